/*
 * Robolectric tests of the scheduler, where a Caldroid month calendar shows the class's events
 * from the stub server, coloured by type, above a ListView of the shown month's events. The first
 * test moves the calendar to a month and idles the main looper so the move's work runs, reads list
 * rows and cell backgrounds, then pages back one month. The second holds the events task on
 * AsyncTask's serial executor until the activity has stopped, then checks that the calendar is
 * still added and the list gets an adapter after restart. The third drives the row adapter
 * directly with start dates in two forms.
 */
package third.eye.app.scheduler;

import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import hirondelle.date4j.DateTime;
import third.eye.StubServer;
import third.eye.app.scheduler.Adapter.Castom_Adapter_for_Scheduler;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scheduler: the class's events coloured by type on the month, and the list of the shown month's events. */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0); // class 5A
    }

    private static String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void coloursEventDaysAndListsTheShownMonth() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        final Scheduler screen = Robolectric.buildActivity(Scheduler.class).setup().get();
        // The calendar fragment is only present once the events have arrived, so it is waited for
        // before use.
        StubServer.waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.calendar1) != null);
        CaldroidFragment caldroid = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // GregorianCalendar counts months from zero, so 11 is December.
        caldroid.moveToDate(new GregorianCalendar(2026, 11, 15).getTime());
        // Idling the main looper runs the work the move posted, which refreshes the list for the
        // new month.
        shadowOf(Looper.getMainLooper()).idle();

        // December: the examination week, PTM, the class V zoo visit, Christmas, the winter vacation.
        ListView list = screen.findViewById(R.id.buckyListView);
        assertEquals(5, list.getAdapter().getCount());
        // Row 0 shows the start day as two digits, the category with the end date, and the
        // weekday.
        assertEquals("07", rowText(list, 0, R.id.label));
        assertEquals("EXAMINATION To : 12/12/2026", rowText(list, 0, R.id.category1));
        assertEquals("Mon", rowText(list, 0, R.id.day));
        assertEquals("Class V visit to the zoo", rowText(list, 2, R.id.textView1));

        // 12/10 lies inside the examination week, 12/31 inside the vacation running into January.
        CaldroidGridAdapter month = caldroid.getDatePagerAdapters().get(caldroid.getCurrentVirtualPosition() % 4);
        // Days between an event's start and end are coloured too, not only start days. Colours are
        // compared as ints taken from the ColorDrawable.
        assertEquals(screen.getColor(R.color.new_sky), cellColour(month, new DateTime(2026, 12, 10, 0, 0, 0, 0)));
        assertEquals(screen.getColor(R.color.new_orange), cellColour(month, new DateTime(2026, 12, 31, 0, 0, 0, 0)));

        caldroid.getLeftArrowButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up again after the month change before its rows are read.
        list = screen.findViewById(R.id.buckyListView);
        assertEquals(3, list.getAdapter().getCount());   // November: Children's Day, drawing competition, holiday
        assertEquals("Children's Day celebration in the assembly", rowText(list, 0, R.id.textView1));
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Scheduler.class));
    }

    @Test
    public void theCalendarIsAddedWhenTheEventsArriveInTheBackground() throws Exception {
        CountDownLatch slowNetwork = new CountDownLatch(1);   // the events task queues behind this one
        // This task blocks on the latch and occupies the serial executor, so the screen's events
        // task cannot run until countDown.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> { try { slowNetwork.await(); } catch (InterruptedException ignored) { } });
        ActivityController<Scheduler> screen = Robolectric.buildActivity(Scheduler.class).setup();
        screen.pause().saveInstanceState(new Bundle()).stop();   // the user switches to another app
        // Releasing the blocker lets the events task finish after the state has been saved, so the
        // calendar fragment has to be added while the activity is stopped.
        slowNetwork.countDown();
        StubServer.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentById(R.id.calendar1) != null);
        screen.restart().resume();   // back on the screen: the calendar lists its month
        assertNotNull(((ListView) screen.get().findViewById(R.id.buckyListView)).getAdapter());
    }

    @Test
    public void aStartDateInAnotherFormShowsNoWeekday() {
        // The same array serves as both starts and ends. One date is in ISO form and one in
        // month/day/year form.
        String[] starts = {"2026-12-08", "12/07/2026"};
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new Castom_Adapter_for_Scheduler(RuntimeEnvironment.getApplication(), starts, starts,
                new String[]{"Sports day", "Examinations"}, new String[]{"ACTIVITY", "EXAMINATION"}));
        assertEquals("", rowText(list, 0, R.id.day));   // first row drawn: no date parsed before it
        assertEquals("Mon", rowText(list, 1, R.id.day));
        assertEquals("", rowText(list, 0, R.id.day));   // not the Monday of the row drawn before
        // The title is still shown on a row whose weekday could not be filled.
        assertEquals("Sports day", rowText(list, 0, R.id.textView1));
    }

    /**
     * Finds the cell by the day's index in the adapter's date list and builds its view fresh. A
     * day not in the grid gives index -1, and a background other than ColorDrawable makes the cast
     * throw.
     */
    private static int cellColour(CaldroidGridAdapter month, DateTime day) {
        View cell = month.getView(month.getDatetimeList().indexOf(day), null, null);
        return ((ColorDrawable) cell.getBackground()).getColor();
    }
}
