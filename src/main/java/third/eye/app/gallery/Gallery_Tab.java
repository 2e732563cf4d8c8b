/*
 * Builds the event gallery screen. onCreate inflates gallery_tab and makes the header back arrow
 * finish the activity. It then gives the ViewPager a TabPagerAdapter and links the TabLayout to
 * it, so the tab strip takes its titles from getPageTitle.
 */
package third.eye.app.gallery;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import third.eye.infolabs.R;

/**
 * Event gallery: a "Photos" tab (album list) and a "Videos" tab (event videos). The back arrow
 * imageView1 in the header finishes the screen; both fragments look it up in this activity.
 */
public class Gallery_Tab extends AppCompatActivity {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_tab);

        ImageView back = (ImageView) findViewById(R.id.imageView1);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        // This comes after setAdapter, so the TabLayout builds its tabs from the adapter set just
        // above.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 is the album list; every other position gets the video list.
            if (position == 0) {
                return new Photo_Activity();
            }
            return new Video_Activity();
        }

        @Override
        public int getCount() {
            // Two pages, so positions are only 0 and 1, matching the two branches in getItem and
            // getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "Photos" : "Videos";
        }
    }
}
