/*
 * Robolectric tests of the home screen, each starting StubServer and logging in the two-ward
 * mobile as ward 0. They check the header texts and tab titles, and that the feed and class mates
 * pages fill and keep their row counts when their views are rebuilt. They check that failing feed,
 * class mate and ward requests give toasts, empty lists and a no-connection alert. They also check
 * that picking the second ward switches the session and restarts the screen, and that the first
 * menu entry opens the profile.
 */
package third.eye.infolabs.StartingScreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import com.onesignal.OneSignal;

import third.eye.StubServer;
import third.eye.app.profile.Profile_Tab;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** The home screen: header, tabs with feed and class mates, menu grid, ward picker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The student record returned for ward 0, used to check the header and the OneSignal tag.
     */
    private JSONObject student;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        student = StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
        // count is static, and NotificationOpenedTest sets it to 1 to skip the picker. Resetting
        // it to 0 lets each home screen here show the ward picker.
        MainScreen.count = 0;
    }

    /**
     * Selecting the page makes the pager build it. The child at the same index is then taken,
     * which assumes the pager's children sit in page order.
     */
    private static RecyclerView pageList(MainScreen home, int page) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(page);
        return (RecyclerView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.card_recycler_view);
    }

    @Test
    public void homeShowsStudentTabsFeedAndClassMates() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        final MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        View root = home.getWindow().getDecorView();
        assertEquals(student.getString("StudentName"), text(root, R.id.student_name));
        // Class and section of the logged-in ward, here V and A.
        assertEquals("Class: V | Section: A", text(root, R.id.student_class_section_name));
        TabLayout tabs = home.findViewById(R.id.detail_tabs);
        assertEquals("Feeds", tabs.getTabAt(0).getText());
        assertEquals("Class Mates", tabs.getTabAt(2).getText());
        // Pages 0 and 2 fill from background requests, so each is waited for. The pageList calls
        // in these lambdas keep moving the pager between them.
        StubServer.waitFor(() -> pageList(home, 0).getAdapter().getItemCount() > 0);
        StubServer.waitFor(() -> pageList(home, 2).getAdapter().getItemCount() > 0);
        RecyclerView mates = pageList(home, 2);
        // Builds a row of view type 0 straight from the adapter and checks that the birthday icon
        // got an image.
        assertNotNull(((ImageView) mates.getAdapter().createViewHolder(mates, 0).itemView.findViewById(R.id.birthday_icon)).getDrawable());
        // The OneSignal tag under RegistrationNo0 must carry the logged-in student's code.
        assertEquals(student.getString("StudentCode"), OneSignal.getTags().getString("RegistrationNo0"));
        assertTrue("the progress threads end with their tasks", StubServer.threadsEnd(before, MainScreen.class)
                && StubServer.threadsEnd(before, FeedFragment.class) && StubServer.threadsEnd(before, ClassFragment.class));
    }

    @Test
    public void feedAndClassMatesShowEachRowOnceWhenTheirViewIsMadeAgain() throws Exception {
        final MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        StubServer.waitFor(() -> pageList(home, 0).getAdapter().getItemCount() > 0);
        StubServer.waitFor(() -> pageList(home, 2).getAdapter().getItemCount() > 0);
        FragmentManager fragments = home.getSupportFragmentManager();
        // Only the feed and class mate pages are rebuilt. Each must show the same row count as
        // before, so the refetch does not append duplicates.
        for (final Fragment page : fragments.getFragments()) {
            if (!(page instanceof FeedFragment || page instanceof ClassFragment)) continue;
            final int rows = ((RecyclerView) page.getView().findViewById(R.id.card_recycler_view)).getAdapter().getItemCount();
            fragments.beginTransaction().detach(page).commitNow();
            fragments.beginTransaction().attach(page).commitNow();
            // The rebuilt view holds a new RecyclerView, whose adapter is set only when the
            // refetch ends.
            final RecyclerView again = page.getView().findViewById(R.id.card_recycler_view);
            StubServer.waitFor(() -> again.getAdapter() != null);
            assertEquals(rows, again.getAdapter().getItemCount());
        }
    }

    @Test
    public void failedRequestsShowTheirMessagesAndEmptyLists() throws Exception {
        // The three URLs are static, so they are saved here and restored in finally for the other
        // tests.
        String login = common_url_constant.login_URL, feed = common_url_constant.dashboard_feed_URL, mates = common_url_constant.show_class_members_URL;
        common_url_constant.login_URL = common_url_constant.dashboard_feed_URL = common_url_constant.show_class_members_URL
                = common_url_constant.newhostname + "/api/none"; // the server answers 404
        try {
            final MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
            ((ViewPager) home.findViewById(R.id.viewpager)).setOffscreenPageLimit(2); // each page fetches once
            StubServer.waitFor(() -> pageList(home, 0).getAdapter() != null && pageList(home, 2).getAdapter() != null);
            assertEquals(0, pageList(home, 0).getAdapter().getItemCount() + pageList(home, 2).getAdapter().getItemCount());
            // Two toasts, one for each of the two failed page requests.
            StubServer.waitFor(() -> ShadowToast.shownToastCount() == 2);
            boolean noInternet = false;
            // Every shown dialog is cast to AlertDialog, and any one titled No Internet Connection
            // sets the flag.
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
                noInternet |= "No Internet Connection".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
            assertTrue("the failed ward list request is told", noInternet);
        } finally {
            common_url_constant.login_URL = login;
            common_url_constant.dashboard_feed_URL = feed;
            common_url_constant.show_class_members_URL = mates;
        }
    }

    @Test
    public void wardPickerSwitchesTheSessionAndRefreshAsksAgain() throws Exception {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        // count is 0, so the picker opens by itself on start. It is dismissed to show that the
        // menu action opens it again.
        AlertDialog picker = awaitPicker();
        picker.dismiss();
        shadowOf(home).clickMenuItem(R.id.action_search);
        picker = awaitPicker();
        assertEquals(2, picker.getListView().getCount());
        // Picking the second of the two wards stores its student code, S1002, in the session.
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals("S1002", new SessionManager(home).getUserDetails().get(SessionManager.KEY_STUDENTCODE));
        // After the switch MainScreen is started again through the application, with
        // FLAG_ACTIVITY_CLEAR_TOP set.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue("the logout closes the screens below", (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Waits until the newest dialog is a showing AlertDialog with a list, which tells the picker
     * apart from message alerts.
     */
    private static AlertDialog awaitPicker() throws Exception {
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuGridEntryOpensItsScreen() {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        GridView grid = home.findViewById(R.id.menu_grid);
        // Twelve entries. A view built for position 0 and clicked must start Profile_Tab.
        assertEquals(12, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Profile_Tab.class.getName(), next.getComponent().getClassName());
    }
}
