package third.eye.app.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Adapter for the profile tabs. Only positions 0 and 1 produce a fragment, so the tabCount passed
 * in should be at most 2.
 */
public class Pager extends FragmentPagerAdapter {
 
    //integer to count number of tabs
    int tabCount;

    Fragment fragment1, fragment2;
 
    //Constructor to the class
    public Pager(FragmentManager fm, int tabCount) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
    }
 
    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            case 0:
            	 Profile_Main tab1 = new Profile_Main();
                 fragment1=tab1;
                 return fragment1;
            case 1:
            	  Class_Mates tab2 = new Class_Mates();
            	  fragment2=tab2;
            	  return fragment2;
           
            // Any position from 2 upward yields null.
            default:
                return null;
        }
    }
 
    //Overriden method getCount to get the number of tabs
    @Override
    public int getCount() {
        // The count comes from the constructor, not from the cases handled in getItem.
        return tabCount;
    }
}
