/*
 * Feeds a tabbed pager with day fragments, Academic_Day1 to Academic_Day6, each built from the
 * year, month and date strings at the index that matches its tab. The three arrays are kept as
 * given and read only when the pager asks for a page, so each needs an entry at every tab index
 * that is shown. The page count comes from the caller and is not tied to the number of cases.
 */
package third.eye.app.academic.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import third.eye.app.academic.Academic_Day1;
import third.eye.app.academic.Academic_Day2;
import third.eye.app.academic.Academic_Day3;
import third.eye.app.academic.Academic_Day4;
import third.eye.app.academic.Academic_Day5;
import third.eye.app.academic.Academic_Day6;

public class Pager extends FragmentPagerAdapter {

    // integer to count number of tabs
    int tabCount;
    String year_data[];
    String month_data[];
    String date_data[];

    // Constructor to the class
    public Pager(FragmentManager fm, int tabCount,String[] year_data,String[] month_data, String[] date_data) {
        super(fm);
        //Initializing tab count
        this.tabCount= tabCount;
        this.year_data=year_data;
        this.month_data=month_data;
        this.date_data=date_data;
    }

    //Overriding method getItem
    @Override
    public Fragment getItem(int position) {
        //Returning the current tabs
        switch (position) {
            // Tab position and array index are the same: tab 0 gets year_data[0], month_data[0]
            // and date_data[0], and tab 5 gets the entries at index 5.
            case 0:
                Academic_Day1  day1= new Academic_Day1(year_data[0],month_data[0],date_data[0]);
                return day1;
            case 1:
                Academic_Day2 day2= new Academic_Day2(year_data[1],month_data[1],date_data[1]);
                return day2;
            case 2:
                Academic_Day3 day3= new Academic_Day3(year_data[2],month_data[2],date_data[2]);
                return day3;
            case 3:
                Academic_Day4 day4= new Academic_Day4(year_data[3],month_data[3],date_data[3]);
                return day4;
            case 4:
                Academic_Day5 day5= new Academic_Day5(year_data[4],month_data[4],date_data[4]);
                return day5;
            case 5:
                Academic_Day6 day6= new Academic_Day6(year_data[5],month_data[5],date_data[5]);
                return day6;
            // Only positions 0 to 5 are mapped to a fragment.
            default :
                return null;

        }
    }

    /**
     * Returns the tabCount passed to the constructor, unchanged.
     */
    @Override
    public int getCount() {
        return tabCount;
    }
}
