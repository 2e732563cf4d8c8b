/*
 * Builds the timetable screen. onCreate inflates timetable_tab and sets a toolbar whose back arrow
 * finishes the activity. It adds two tabs by hand and gives the ViewPager a DayPager. Two
 * listeners keep the tab strip and the pager in step: swiping changes the selected tab, and
 * picking a tab moves the pager. The tabs are not built from the adapter, so the order of the
 * addTab calls must match DayPager's positions.
 */
package third.eye.app.timetable;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import third.eye.infolabs.R;

/**
 * Hosts the timetable day fragments that exist: "Wednesday" (Wed) and "Friday" (Fri). Each
 * fragment finds its list through this activity.
 */
public class TimeTable_Tab extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable_tab);
        setToolbar();

        tabLayout = (TabLayout) findViewById(R.id.timetable_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.timetable_tab_wednesday));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.timetable_tab_friday));
        // The two tabs share the strip's width.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.timetable_pager);
        viewPager.setAdapter(new DayPager(getSupportFragmentManager()));
        // Page swipes update the selected tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps set the pager's current page.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.timetable_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.timetable_tab_title);
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow closes the screen directly, not through onOptionsItemSelected.
                    finish();
                }
            });
        }
    }

    /**
     * Position 0 is Wed, position 1 is Fri.
     */
    private static class DayPager extends FragmentPagerAdapter {

        DayPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives Fri.
            if (position == 0) {
                return new Wed();
            }
            return new Fri();
        }

        @Override
        public int getCount() {
            // This must equal the two tabs added in onCreate; a larger count would create pages
            // with no tab to select them.
            return 2;
        }
    }
}
