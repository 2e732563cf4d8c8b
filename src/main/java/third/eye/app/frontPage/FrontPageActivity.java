/*
 * Loads the current academic days of the logged-in student's class and turns them into tabs over a
 * ViewPager. onCreate checks the login and the connection, then starts Download_Academic_Dates.
 * That task posts the class codes, parses up to MAX_DAYS days into three parallel lists off the
 * main thread, and reports whether parsing succeeded. onPostExecute turns the lists into arrays,
 * adds one tab per day, hands the arrays to Pager, and links tab taps and page swipes in both
 * directions. A failed load shows an error dialog; an empty answer shows a toast and no tabs.
 */
package third.eye.app.frontPage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.academic.Adapter.Pager;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * Academics screen: fetches the current academic days of the student's class and shows one tab per
 * day ("date/month/year"), each holding that day's Academic_DayN fragment.
 */
public class FrontPageActivity extends AppCompatActivity {

    /** academic.Adapter.Pager has fragments for six days only. */
    static final int MAX_DAYS = 6;

    SessionManager session;
    ConnectionDetector cd;
    /**
     * Checked once in onCreate. The screen does not retry when a connection appears later.
     */
    Boolean isInternetPresent = false;
    String session_classcode, session_sectionname, session_companycode;
    /**
     * Set by doInBackground. It stays empty when the request throws, so new JSONArray("") then
     * fails and the server error dialog is shown.
     */
    String result = "";
    private ProgressDialog progressBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Appended to on the background thread and read in onPostExecute, which AsyncTask runs after
     * doInBackground finishes.
     */
    ArrayList<String> year_array = new ArrayList<String>();
    ArrayList<String> month_array = new ArrayList<String>();
    ArrayList<String> date_array = new ArrayList<String>();
    /**
     * Start empty and are replaced in onPostExecute only after a successful parse.
     */
    String[] year_data = {}, month_data = {}, date_data = {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_page_academic);
        setToolbar();

        tabLayout = (TabLayout) findViewById(R.id.academic_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.academic_pager);
        // Scrollable so all the date tabs fit without being squeezed.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        // When the login check fails, nothing is loaded and the tab layout stays empty.
        if (session.checkLogin()) {
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");

            cd = new ConnectionDetector(this);
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                new Download_Academic_Dates().execute();
            } else {
                Alert_Dialog_Error.showAlertDialog(FrontPageActivity.this,
                        getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
            }
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.academic_toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.academic_title);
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

    /**
     * Posts classcode, classsection and companycode and reads a top-level array of
     * {"year","month","date"} objects, keeping at most six days.
     */
    private class Download_Academic_Dates extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(FrontPageActivity.this);
            // Cancelable lets the user close the spinner. The task still runs and still builds the
            // tabs.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("classsection", session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));
            try {
                User_Authenticate ua = new User_Authenticate();
                result = ua.get_user_requested_data(common_url_constant.academic_dates_current_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONArray jArray = new JSONArray(result);
                // Stops at MAX_DAYS: an answer with nine days yields six tabs.
                for (int i = 0; i < jArray.length() && i < MAX_DAYS; i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    year_array.add(json_data.getString("year"));
                    month_array.add(json_data.getString("month"));
                    date_array.add(json_data.getString("date"));
                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                // Days parsed before the bad one stay in the lists, but onPostExecute returns
                // before using them.
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean parsed) {
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Checked after dismissing the spinner, so the spinner is closed even when the
            // activity is finishing.
            if (isFinishing()) {
                return;
            }
            if (!parsed) {
                Alert_Dialog_Error.showAlertDialog(FrontPageActivity.this,
                        getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
                return;
            }
            // A day that fails to parse returns above, so the three lists have the same length and
            // index i of each array is the same day.
            year_data = year_array.toArray(new String[0]);
            month_data = month_array.toArray(new String[0]);
            date_data = date_array.toArray(new String[0]);
            int count = date_data.length;
            // A well-formed but empty array is not an error. It gets a toast instead of the error
            // dialog.
            if (count == 0) {
                Toast.makeText(FrontPageActivity.this, R.string.academic_no_days, Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < count; i++) {
                // Tab text is the date, month and year exactly as the server sent them, joined by
                // slashes with no padding or reformatting.
                tabLayout.addTab(tabLayout.newTab().setText(date_data[i] + "/" + month_data[i] + "/" + year_data[i]));
            }
            // count tells Pager how many pages exist. It equals the number of tabs, so tab i and
            // page i are the same day.
            Pager adapter = new Pager(getSupportFragmentManager(), count, year_data, month_data, date_data);
            viewPager.setAdapter(adapter);
            // These two listeners keep tabs and pages in step both ways: swiping selects the tab,
            // and tapping a tab moves the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        }
    }
}
