package third.eye.infolabs.StartingScreen;

import android.app.AlertDialog;
import android.content.Intent;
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

import com.onesignal.OneSignal;

import third.eye.StubServer;
import third.eye.app.profile.Profile_Tab;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** The home screen: header, tabs with feed and class mates, menu grid, ward picker. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private JSONObject student;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        student = StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
        MainScreen.count = 0;
    }

    private static RecyclerView pageList(MainScreen home, int page) {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(page);
        return (RecyclerView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(page).findViewById(R.id.card_recycler_view);
    }

    @Test
    public void homeShowsStudentTabsFeedAndClassMates() throws Exception {
        final MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        View root = home.getWindow().getDecorView();
        assertEquals(student.getString("StudentName"), text(root, R.id.student_name));
        assertEquals("Class: V | Section: A", text(root, R.id.student_class_section_name));
        TabLayout tabs = home.findViewById(R.id.detail_tabs);
        assertEquals("Feeds", tabs.getTabAt(0).getText());
        assertEquals("Class Mates", tabs.getTabAt(2).getText());
        StubServer.waitFor(() -> pageList(home, 0).getAdapter().getItemCount() > 0);
        StubServer.waitFor(() -> pageList(home, 2).getAdapter().getItemCount() > 0);
        RecyclerView mates = pageList(home, 2);
        assertNotNull(((ImageView) mates.getAdapter().createViewHolder(mates, 0).itemView.findViewById(R.id.birthday_icon)).getDrawable());
        assertEquals(student.getString("StudentCode"), OneSignal.getTags().getString("RegistrationNo0"));
    }

    @Test
    public void wardPickerSwitchesTheSessionAndRefreshAsksAgain() throws Exception {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        AlertDialog picker = awaitPicker();
        picker.dismiss();
        shadowOf(home).clickMenuItem(R.id.action_search);
        picker = awaitPicker();
        assertEquals(2, picker.getListView().getCount());
        shadowOf(picker.getListView()).performItemClick(1);
        assertEquals("S1002", new SessionManager(home).getUserDetails().get(SessionManager.KEY_STUDENTCODE));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue("the logout closes the screens below", (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static AlertDialog awaitPicker() throws Exception {
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void menuGridEntryOpensItsScreen() {
        MainScreen home = Robolectric.buildActivity(MainScreen.class).setup().get();
        GridView grid = home.findViewById(R.id.menu_grid);
        assertEquals(12, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Profile_Tab.class.getName(), next.getComponent().getClassName());
    }
}
