package third.eye.app.profile;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import third.eye.infolabs.R;

/**
 * Hosts the "Profile" (Profile_Main) and "Class Mates" (Class_Mates) tabs through Pager. Both
 * fragments look their views up through this activity, so their layouts are attached here.
 */
public class Profile_Tab extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_tab);
        setToolbar();

        tabLayout = (TabLayout) findViewById(R.id.profile_tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.profile_tab_profile));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.profile_tab_class_mates));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) findViewById(R.id.profile_pager);
        // Pager only knows positions 0 and 1, so the count is the two tabs added above.
        Pager adapter = new Pager(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.profile_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.profile_tab_title);
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

}
