/*
 * Checks the attendance screen, Calender, against the stub server: the totals shown after loading,
 * the coloured cells Caldroid draws for absent and leave days, and the absent and leave counts for
 * whichever month is on show. The first test moves the calendar to December 2026 and then back one
 * month, idling the main looper after each move so that the page change and count update run
 * before the reads. The second logs in as a student with no attendance rows and expects zero
 * totals without an alert.
 */
package third.eye.app.attendance;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.Set;

import hirondelle.date4j.DateTime;
import third.eye.StubServer;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** Attendance: totals, absent and leave days marked on the month, and the month's counts. */
@RunWith(RobolectricTestRunner.class)
public class CalenderTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    /** The background of the shown cell of that day, as Caldroid draws it. */
    private static int cellBackground(CaldroidFragment caldroid, DateTime day) {
        // Caldroid cycles four page adapters, and the current page's adapter sits at the virtual
        // position modulo 4; the day's index in that adapter's date list picks the cell, and
        // getCreatedFromResId returns the drawable resource the background came from.
        CaldroidGridAdapter adapter = caldroid.getDatePagerAdapters().get(caldroid.getCurrentVirtualPosition() % 4);
        View cell = adapter.getView(adapter.getDatetimeList().indexOf(day), null, null);
        return shadowOf(cell.getBackground()).getCreatedFromResId();
    }

    /**
     * date4j counts months from 1, so 12 is December, while GregorianCalendar below counts from 0
     * and uses 11.
     */
    private static DateTime day(int december2026) {
        return new DateTime(2026, 12, december2026, 0, 0, 0, 0);
    }

    @Test
    public void showsTotalsMarksDaysAndCountsTheShownMonth() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        final Calender screen = Robolectric.buildActivity(Calender.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The total is empty until the load ends, so its text marks completion.
        StubServer.waitFor(() -> text(root, R.id.total_days).length() > 0);
        // S1001: 23 days, 5 of them absent or on leave.
        assertEquals("18", text(root, R.id.total_present));
        assertEquals("5", text(root, R.id.total_absent));
        assertEquals("78.26%", text(root, R.id.percentage));
        assertEquals("Total: 23 Days", text(root, R.id.total_days));

        CaldroidFragment caldroid = (CaldroidFragment) screen.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        caldroid.moveToDate(new GregorianCalendar(2026, 11, 15).getTime());
        // Idling runs the queued page change, so the month and the counts are updated before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, caldroid.getMonth());
        assertEquals("1", text(root, R.id.textView4));   // absent 12/03
        assertEquals("2", text(root, R.id.textView5));   // leave 12/09, 12/10
        assertEquals(R.drawable.round_circle_border_padded_red, cellBackground(caldroid, day(3)));
        assertEquals(R.drawable.round_circle_border_padded_yellow, cellBackground(caldroid, day(9)));

        // The left arrow moves back one month, to November, and the counts change to that month's
        // days.
        caldroid.getLeftArrowButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, caldroid.getMonth());
        assertEquals("1", text(root, R.id.textView4));   // absent 11/20
        assertEquals("1", text(root, R.id.textView5));   // leave 11/27
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Calender.class));
    }

    @Test
    public void aStudentWithNoAttendanceYetSeesZerosAndNoAlert() throws Exception {
        StubServer.login(RuntimeEnvironment.getApplication(), "9000000004", 0); // S1004: no attendance rows
        View root = Robolectric.buildActivity(Calender.class).setup().get().getWindow().getDecorView();
        StubServer.waitFor(() -> text(root, R.id.total_days).length() > 0);
        assertEquals("Total: 0 Days", text(root, R.id.total_days));
        // The progress dialog still being the latest dialog means no alert was shown after it.
        assertTrue("no server-problem alert", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }
}
