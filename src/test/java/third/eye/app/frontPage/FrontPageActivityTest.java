/*
 * Opens the academics screen, FrontPageActivity, which shows one tab per academic day, and checks
 * the tab labels, the third day's fragment with its period and link lists, and that clicking a
 * link starts a view intent for that link's file on the stub server. The single test starts the
 * server and logs in itself, since there is no setUp.
 */
package third.eye.app.frontPage;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import third.eye.StubServer;
import third.eye.app.academic.Academic_Day3;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** Academics: the current academic days as tabs, and one day's periods and links (Academic_DayN). */
@RunWith(RobolectricTestRunner.class)
public class FrontPageActivityTest {

    /**
     * Reads the title view of a freshly built row, with no layout needed.
     */
    private static String label(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list), R.id.item_title);
    }

    @Test
    public void dayTabsShowEachDaysPeriodsAndLinks() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
        FrontPageActivity academics = Robolectric.buildActivity(FrontPageActivity.class).setup().get();
        TabLayout tabs = academics.findViewById(R.id.academic_tab_layout);
        StubServer.waitFor(() -> tabs.getTabCount() > 0);
        // the class has seven days up to the server's today (12/18/2026): the latest six are shown
        assertEquals(6, tabs.getTabCount());
        // Tab labels are day/month/year, so the tabs run from 11 December to 18 December.
        assertEquals("11/12/2026", tabs.getTabAt(0).getText().toString());
        assertEquals("18/12/2026", tabs.getTabAt(5).getText().toString());

        tabs.getTabAt(2).select();
        // Idling lets the pager create the fragment for the selected tab before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // position 2 is the third tab, served by Academic_Day3.
        Fragment day = academics.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.academic_pager + ":2");
        assertTrue(day instanceof Academic_Day3);
        View root = day.getView();
        ListView periods = root.findViewById(R.id.academic_list_periods);
        ListView links = root.findViewById(R.id.academic_list_links);
        // The periods list gets its adapter once the day's data arrives; the links list is read
        // after that.
        StubServer.waitFor(() -> periods.getAdapter() != null);
        assertEquals(3, periods.getAdapter().getCount());
        assertEquals("Period 1 : Odia", label(periods, 0));
        assertEquals(4, links.getAdapter().getCount());
        assertEquals("SOP-Parent", label(links, 3));

        // Clicking the fourth link starts an ACTION_VIEW intent whose data is the link's file
        // under the server's files path.
        links.performItemClick(links.getAdapter().getView(3, null, links), 3, 3);
        Intent open = shadowOf(academics).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(System.getProperty("newhostname") + "/files/sop_parent.pdf", open.getDataString());
    }
}
