/*
 * Builds the notifications screen. onCreate inflates main_notification and sets up the toolbar. It
 * then gives the ViewPager a TabPagerAdapter, raises the offscreen limit and links the TabLayout,
 * so the tab titles come from getPageTitle. The adapter maps position 0, position 1 and any other
 * position to PersonalFragment, CommonFragment and CircularFragment, and getPageTitle uses the
 * same order for the labels, so the two switches and getCount must change together when a tab is
 * added.
 */
package third.eye.app.notificationew.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import third.eye.infolabs.R;

/**
 * Notifications screen: three tabs, Personal, Common and Circular, each a fragment that loads its
 * own list when its view is created.
 */
public class MainNotification extends AppCompatActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_notification);
        setToolbar();

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // The fragments fetch again and append to their lists each time their view is re-created,
        // so all three views are kept alive.
        mViewPager.setOffscreenPageLimit(2);
        // This follows setAdapter, so the tabs are built from the adapter's three titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Notifications");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's back arrow behaves like the Back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 2, and any higher position, falls to the default branch.
            switch (position) {
                case 0:
                    return new PersonalFragment();
                case 1:
                    return new CommonFragment();
                default:
                    return new CircularFragment();
            }
        }

        @Override
        public int getCount() {
            // There are three pages: with the offscreen limit of 2 set in onCreate, no page is
            // more than 2 away from the current one. A larger count needs a larger limit to keep
            // every view alive.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The labels must stay in the same order as the fragments in getItem.
            switch (position) {
                case 0:
                    return "Personal";
                case 1:
                    return "Common";
                default:
                    return "Circular";
            }
        }
    }
}
