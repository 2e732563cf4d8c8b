/*
 * Robolectric tests of the timetable screen. Each test runs against StubServer, with the two-ward
 * mobile logged in as ward 0 before it starts. One test reads the Wednesday and Friday lists,
 * rebuilds every day fragment's view and checks that the counts hold after the refetch. One moves
 * the session to section C and expects the server's alerts with no progress dialog. One destroys
 * the screen while its tasks are held back.
 */
package third.eye.app.timetable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

import third.eye.StubServer;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Timetable: the Wednesday (weekday 3) and Friday (weekday 5) periods of the student's class. */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    /**
     * Builds a fresh row view, since convertView is null, and joins its three TextViews with
     * single spaces, so a whole row compares as one string.
     */
    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.label)).getText() + " " + ((TextView) row.findViewById(R.id.textView1)).getText()
                + " " + ((TextView) row.findViewById(R.id.textView2)).getText();
    }

    /** How many dialogs of exactly that class are showing. */
    private static long showing(Class<? extends Dialog> kind) {
        // Classes are compared exactly because ProgressDialog extends AlertDialog, so instanceof
        // would count progress dialogs as alerts. isShowing drops dialogs that were shown and
        // later dismissed, which getShownDialogs still lists.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.getClass() == kind && d.isShowing()).count();
    }

    @Test
    public void eachDayListsItsPeriods() throws Exception {
        // Live threads before the screen opens, so threads started by its tasks can be told apart
        // at the end.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        TimeTable_Tab tab = Robolectric.buildActivity(TimeTable_Tab.class).setup().get();
        ListView wed = tab.findViewById(R.id.list_wed);
        ListView fri = tab.findViewById(R.id.list_fri);
        // The adapters are set only when the fetches finish, so the test waits for both before
        // reading counts.
        StubServer.waitFor(() -> wed.getAdapter() != null && fri.getAdapter() != null);
        assertEquals(6, wed.getAdapter().getCount());
        assertEquals("Period 1 English Mrs. Roy", row(wed, 0));
        assertEquals("Period 6 Games Mr. Singh", row(wed, 5));
        assertEquals(5, fri.getAdapter().getCount());
        assertEquals("Period 1 Mathematics Mr. Patel", row(fri, 0));

        // The pager detaches a page and attaches it again, which recreates its view and fetches again.
        FragmentManager fm = tab.getSupportFragmentManager();
        // commitNow runs each transaction at once, so the detach tears the view down fully before
        // the attach rebuilds it.
        for (Fragment day : fm.getFragments()) {
            fm.beginTransaction().detach(day).commitNow();
            fm.beginTransaction().attach(day).commitNow();
        }
        // Looked up again because the earlier ListView objects belonged to the views that were
        // torn down.
        ListView wedAgain = tab.findViewById(R.id.list_wed);
        ListView friAgain = tab.findViewById(R.id.list_fri);
        StubServer.waitFor(() -> wedAgain.getAdapter() != null && friAgain.getAdapter() != null);
        // The counts match the first load, so the refetch replaces rows rather than adding to
        // them.
        assertEquals(6, wedAgain.getAdapter().getCount());
        assertEquals(5, friAgain.getAdapter().getCount());
        assertTrue("the progress threads end with the tasks",
                StubServer.threadsEnd(before, Wed.class) && StubServer.threadsEnd(before, Fri.class));
    }

    @Test
    public void aSectionWithNoTimetableShowsTheServerAlertWithoutTheProgressDialog() throws Exception {
        // commit writes synchronously, so the section is in place before the screen reads the
        // session.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER SESSION", 0).edit()
                .putString(SessionManager.KEY_SECTIONNAME, "C").commit();   // class 5C: no periods entered yet
        Robolectric.buildActivity(TimeTable_Tab.class).setup();
        StubServer.waitFor(() -> showing(AlertDialog.class) == 2);
        assertEquals(0, showing(ProgressDialog.class));
    }

    @Test
    public void leavingBeforeThePeriodsArriveClosesTheDialogWithoutACrash() throws Exception {
        CountDownLatch slowNetwork = new CountDownLatch(1);   // the days' tasks queue behind this one
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back every task
        // queued after it until the latch opens.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { slowNetwork.await(); } catch (InterruptedException ignored) { } });
        ActivityController<TimeTable_Tab> tab = Robolectric.buildActivity(TimeTable_Tab.class).setup();
        // Destroyed while the tasks still wait. They run only after countDown, against a screen
        // that is gone.
        tab.pause().stop().destroy();   // the user goes back while the days load
        slowNetwork.countDown();
        // Passing means every progress dialog was closed and no alert was raised once the late
        // results came in.
        StubServer.waitFor(() -> showing(ProgressDialog.class) == 0);
        assertEquals(0, showing(AlertDialog.class));
    }
}
