package third.eye.app.timetable;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import third.eye.StubServer;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;

/** Timetable: the Wednesday (weekday 3) and Friday (weekday 5) periods of the student's class. */
@RunWith(RobolectricTestRunner.class)
public class TimeTableTest {

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.label)).getText() + " " + ((TextView) row.findViewById(R.id.textView1)).getText()
                + " " + ((TextView) row.findViewById(R.id.textView2)).getText();
    }

    @Test
    public void eachDayListsItsPeriods() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
        TimeTable_Tab tab = Robolectric.buildActivity(TimeTable_Tab.class).setup().get();
        ListView wed = tab.findViewById(R.id.list_wed);
        ListView fri = tab.findViewById(R.id.list_fri);
        StubServer.waitFor(() -> wed.getAdapter() != null && fri.getAdapter() != null);
        assertEquals(6, wed.getAdapter().getCount());
        assertEquals("Period 1 English Mrs. Roy", row(wed, 0));
        assertEquals("Period 6 Games Mr. Singh", row(wed, 5));
        assertEquals(5, fri.getAdapter().getCount());
        assertEquals("Period 1 Mathematics Mr. Patel", row(fri, 0));
    }
}
