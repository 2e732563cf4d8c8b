/*
 * Robolectric tests of the notifications activity and its three tab fragments against the stub
 * server. The tall h1500dp screen lets every row be laid out as a child of its RecyclerView. setUp
 * starts the server, clears the FileProvider roots, logs in, records the live threads and builds
 * the activity. The helpers find a tab's fragment, wait until its list has the expected rows both
 * in the adapter and on screen, and read the messages of the laid-out rows. The last test drives
 * the circular adapter's download and open buttons, editing the models in the fragment's
 * employeeList to choose which file a row points at.
 */
package third.eye.app.notificationew.activity;

import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import third.eye.StubServer;
import third.eye.app.notificationew.adapter.CircularAdapter;
import third.eye.app.notificationew.adapter.Model;
import third.eye.infolabs.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** The notifications screen: Personal, Common and Circular tabs, and downloading and opening a circular. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // tall enough to lay out every row
public class MainNotificationTest {

    private MainNotification screen;
    private Set<Thread> before;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.forgetFileProviderRoots();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0); // S1001, class 5
        // The snapshot is taken after login and just before the screen is built, so only threads
        // started by the screen's tasks count as new.
        before = Thread.getAllStackTraces().keySet();
        screen = Robolectric.buildActivity(MainNotification.class).setup().get();
    }

    /**
     * Returns the first attached fragment of the class. If none is attached it fails with the
     * tab's name, rather than with a null later.
     */
    private <T extends Fragment> T tab(Class<T> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) return tab.cast(f);
        throw new AssertionError("no tab " + tab.getSimpleName());
    }

    /** The list of the tab's fragment, once its rows have been laid out. */
    private RecyclerView list(Class<? extends Fragment> tab, int rows) throws Exception {
        final RecyclerView list = tab(tab).getView().findViewById(R.id.recyclerView);
        // Both counts must match. The adapter can hold every row before layout has made the views,
        // and messages reads only laid-out children.
        StubServer.waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /**
     * Reads laid-out children rather than adapter positions, so only rows on screen are listed.
     * This is why the tall qualifier is needed.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            shown.add(text(list.getChildAt(i), R.id.noti_message));
        return shown;
    }

    @Test
    public void eachTabListsItsRows() throws Exception {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("Personal", tabs.getTabAt(0).getText());
        assertEquals("Common", tabs.getTabAt(1).getText());
        assertEquals("Circular", tabs.getTabAt(2).getText());

        RecyclerView personal = list(PersonalFragment.class, 3);
        assertEquals("Class test copies are to be signed by a parent and returned on Monday.", messages(personal).get(0));
        View first = personal.getChildAt(0);
        // The date is split into a day cell and a month-name cell.
        assertEquals("17", text(first, R.id.noti_date));
        assertEquals("Dec", text(first, R.id.noti_month));
        assertEquals("Alert", text(first, R.id.alert_type));

        // The order of the expected list is the order in which the rows are laid out.
        assertEquals(List.of("School closes at 12:30 on 23 December after the Christmas celebration.",
                "Class V: bring colour pencils and a scrapbook on Monday.",
                "Parent-teacher meeting on 19 December, 9 am to 12 noon."), messages(list(CommonFragment.class, 3)));
        assertEquals(List.of("Winter vacation circular.", "Class V zoo visit on 22 December.",
                "Uniform: blazers are compulsory from 1 December.", "Revised school timings for winter."),
                messages(list(CircularFragment.class, 4)));
    }

    @Test
    public void tabsShownAgainFetchTheirRowsOnceAndTheProgressThreadsEnd() throws Exception {
        list(PersonalFragment.class, 3);
        list(CommonFragment.class, 3);
        list(CircularFragment.class, 4);
        FragmentManager fm = screen.getSupportFragmentManager();
        // A copy is iterated, so the detach and attach transactions cannot disturb the loop over
        // the manager's fragments.
        for (Fragment f : new ArrayList<>(fm.getFragments())) { // same instance, new view: it fetches again
            // commitNow runs each transaction at once, so the view read next is the new one made
            // by the attach.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            RecyclerView again = f.getView().findViewById(R.id.recyclerView);
            StubServer.waitFor(() -> again.getAdapter() != null);
            // The fragment's class name is the failure message. Circular expects 4 rows and the
            // others 3, as on first load, so fetching again neither adds nor repeats rows.
            assertEquals(f.getClass().getSimpleName(), f instanceof CircularFragment ? 4 : 3, again.getAdapter().getItemCount());
        }
        for (Class<?> tab : List.of(PersonalFragment.class, CommonFragment.class, CircularFragment.class))
            assertTrue("the progress threads of " + tab.getSimpleName() + " end", StubServer.threadsEnd(before, tab));
    }

    @Test
    public void circularDownloadsThenOpensThroughTheFileProvider() throws Exception {
        // The expected file name joins the message type, the digits of the creation date and the
        // linked file's name. It is deleted first so a file left by an earlier run cannot pass the
        // check.
        File saved = new File(Environment.getExternalStorageDirectory(), "FASTUP/Circular16122026_circular2.jpeg");
        saved.delete();
        final RecyclerView circulars = list(CircularFragment.class, 4);
        final View row = circulars.getChildAt(0); // Winter vacation circular, 12/16/2026
        View uniform = circulars.getChildAt(2); // no LinkAddress: neither button
        assertEquals(View.GONE, uniform.findViewById(R.id.download_circular).getVisibility());
        assertEquals(View.GONE, uniform.findViewById(R.id.open_circular).getVisibility());
        // Before any download, a linked circular shows the download button but not the open
        // button.
        assertEquals(View.GONE, row.findViewById(R.id.open_circular).getVisibility());

        // A failed download (the link is gone) leaves no file, keeps the download button and announces nothing.
        File failed = new File(Environment.getExternalStorageDirectory(), "FASTUP/Trip9122026_gone.jpeg");
        failed.delete();
        // The model is changed in place without notifying the adapter; the click below is expected
        // to use the new link, which the server does not serve.
        tab(CircularFragment.class).employeeList.get(1).linkAddress = System.getProperty("newhostname") + "/files/gone.jpg";
        circulars.getChildAt(1).findViewById(R.id.download_circular).performClick();
        // With no toast on failure, the closing of the adapter's progress dialog marks the end of
        // the download attempt.
        StubServer.waitFor(() -> !((CircularAdapter) circulars.getAdapter()).pDialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(failed.exists());
        assertEquals(View.VISIBLE, circulars.getChildAt(1).findViewById(R.id.download_circular).getVisibility());

        assertNotNull(((ImageView) row.findViewById(R.id.download_circular)).getDrawable());
        row.findViewById(R.id.download_circular).performClick();
        StubServer.waitFor(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        // The saved bytes must equal the stub server's source file, which is read through a path
        // relative to the working directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/circular2.jpg").toPath()), Files.readAllBytes(saved.toPath()));
        // Rows are looked up again by position because the row may be rebound once the download
        // ends.
        StubServer.waitFor(() -> circulars.getChildAt(0).findViewById(R.id.open_circular).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, circulars.getChildAt(0).findViewById(R.id.download_circular).getVisibility());
        // Another circular of the same type and date has its own file, not yet downloaded.
        Model same = tab(CircularFragment.class).employeeList.get(1);
        // Row 1 is given the same type and date as row 0 but a different link, so the file name
        // must also depend on the linked file for this row to stay undownloaded.
        same.messageType = "Circular";
        same.createdOn = "12/16/2026";
        same.linkAddress = System.getProperty("newhostname") + "/files/circular1.jpg";
        // notifyItemChanged rebinds row 1 so that it reads the edited model.
        circulars.getAdapter().notifyItemChanged(1);
        StubServer.waitFor(() -> circulars.getChildAt(1).findViewById(R.id.download_circular).getVisibility() == View.VISIBLE);

        assertNotNull(((ImageView) circulars.getChildAt(0).findViewById(R.id.open_circular)).getDrawable());
        circulars.getChildAt(0).findViewById(R.id.open_circular).performClick();
        // Opening starts a view intent instead of reading the file in the app.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("image/jpeg", open.getType());
        // The URI goes through the content provider's fastup path, not a file path.
        assertEquals("content://third.eye.infolabs.provider/fastup/Circular16122026_circular2.jpeg", open.getData().toString());
        // The read grant lets the receiving viewer open the provider's URI.
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
