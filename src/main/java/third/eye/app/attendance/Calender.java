/*
 * Shows the logged-in student's attendance on a month calendar, with summary totals and per-month
 * counts of absences and leaves. onCreate reads the student's codes from the session. If a
 * connection is detected it starts Download_Calendar; otherwise it shows a no-internet dialog. The
 * task posts the student, company and FY codes to the attendance URL off the UI thread and parses
 * the JSON into parallel date and status arrays plus totals, all held in activity fields.
 * onPostExecute then fills the summary views, attaches a Caldroid fragment and marks absent dates
 * red and leave dates yellow. The calendar's month listener recounts absences and leaves for
 * whichever month is shown.
 */
package third.eye.app.attendance;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * Fields are shared across onCreate, the background task and the calendar listener, so values
 * written in doInBackground are read later on the UI thread.
 */
public class Calender extends AppCompatActivity {

    // Session Manager Class
    SessionManager session;

    /**
     * Copied from the session's user details in onCreate; the student, company and FY codes become
     * the request parameters of the attendance download.
     */
    String session_mobile;
    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    String session_fycode;

    ConnectionDetector cd;


    /**
     * Set from the month Caldroid reports on each month change, 1 to 12 as func compares it.
     */
    public int current_month;

    /**
     * Totals stay as the strings from the response; onPostExecute parses totalPresent and
     * totalAbsent as integers to get the day count.
     */
    String Percentage;
    String totalPresent;
    String totalAbsent;
    /**
     * Overwritten for each parsed record, so after the loop it holds the last record's status.
     */
    String status;


    /**
     * tx1 shows the month's leave count and tx2 the month's absent count, both written by func.
     */
    TextView tx1;
    TextView tx2;


    /**
     * Reset to zero at the start of each count in func before the records are scanned.
     */
    int countabsent;
    int countleave;


    public CaldroidFragment caldroidFragment;

    public Date person_id1;
    ContentValues l_event = new ContentValues();


    /**
     * Grown one entry per parsed record, in step with status_array, so index i of both lists
     * describes the same record.
     */
    ArrayList<String> attendancedate_array = new ArrayList<String>();


    ArrayList<String> status_array = new ArrayList<String>();

    /**
     * Array copies of the two lists; status_data[i] is the status of attendancedate_data[i], whose
     * text is parsed as MM/dd/yyyy wherever it is used.
     */
    String[] attendancedate_data;
    String[] status_data;


    public int bhai;

    /**
     * progressBarStatus is polled by the progress thread started in onPreExecute and set to 100 by
     * onPostExecute; fileSize is reset there too.
     */
    private ProgressDialog progressBar;
    private int progressBarStatus = 0;
    /**
     * Created with the activity on the UI thread, so runnables posted to it from the progress
     * thread run on the UI thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    // Internet detector
    Boolean isInternetPresent = false;
    /**
     * Raw response text; if the request throws it keeps its earlier value, and an empty string
     * makes the JSONObject constructor throw a JSONException that the parse block catches.
     */
    String result = "";
    final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
    CalendarView calendar;

    /**
     * Argument keys put into the Bundle handed to the Caldroid fragment; of these, only MONTH,
     * YEAR, START_DAY_OF_WEEK and ENABLE_CLICK_ON_DISABLED_DATES are used here.
     */
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    public static final String START_DAY_OF_WEEK = "startDayOfWeek";
    public static final String SHOW_NAVIGATION_ARROWS = "showNavigationArrows";
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";
    public static final String ENABLE_SWIPE = "enableSwipe";
    public static final String ENABLE_CLICK_ON_DISABLED_DATES = "enableClickOnDisabledDates";
    public static final String DISABLE_DATES = "disableDates";
    public static final String SELECTED_DATES = "selectedDates";
    public static final String MIN_DATE = "minDate";
    public static final String MAX_DATE = "maxDate";
    public static final String DIALOG_TITLE = "dialogTitle";
    public static final String SQUARE_TEXT_VIEW_CELL = "squareTextViewCell";
    public static final String THEME_RESOURCE = "themeResource";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setToolbar and findViewById look up views in it.
        setContentView(R.layout.calendar);

        setToolbar();

        // Session manager

        session = new SessionManager(getApplicationContext());
        // The login check runs before the user details are read, so the codes below come from a
        // logged-in session.
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();


        session_mobile = user.get("SMSMobile");


        session_studentcode = user.get("StudentCode");
        session_classname = user.get("ClassName");
        session_classcode = user.get("ClassCode");
        session_sectionname = user.get("ClassSection");


        session_companycode = user.get("CompanyCode");
        session_fycode = user.get("FYCode");


        // creating connection detector class instance
        cd = new ConnectionDetector(getApplicationContext());
        // Internet
        isInternetPresent = cd.isConnectingToInternet();
        Log.e("isinternetpresent", "" + isInternetPresent );

        // check for Internet status
        if (isInternetPresent) {

           // tx1 and tx2 are looked up after the task starts, but they are used only from the
           // month listener, which runs on the UI thread after onCreate has returned.
           new Download_Calendar().execute();

        } else {

            // Internet connection is not present
            // Ask user to connect to Internet
            Alert_Dialog_Error.showAlertDialog(Calender.this, getString(R.string.no_internet_title_problem),
                    getString(R.string.no_internet_subject_problem), false, true);
        }


        tx1 = (TextView) findViewById(R.id.textView5);
        tx2 = (TextView) findViewById(R.id.textView4);


    }

    /**
     * The null check lets the screen work with a layout that has no toolbar.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle("Attendance");
            // Once the toolbar is the support action bar, its navigation icon reports as
            // android.R.id.home, which onOptionsItemSelected turns into a back press.
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isProcessed;

        // Only the home item is handled here; any other item goes to the superclass, whose result
        // is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isProcessed = true;
                break;
            default:
                isProcessed = super.onOptionsItemSelected(item);
                break;
        }

        return isProcessed;
    }


    /**
     * doInBackground fills the shared fields off the UI thread; onPreExecute and onPostExecute run
     * on the UI thread before and after it.
     */
    private class Download_Calendar extends AsyncTask<Void, Void, Void> {


        @Override
        public Void doInBackground(Void... params) {

            // The three codes are sent as name-value pairs with the keys the attendance service
            // reads.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

            try {

                User_Authenticate ua = new User_Authenticate();
                // A failed request is only printed, and parsing then runs on whatever result
                // holds.
                result = ua.get_user_requested_data(common_url_constant.attendance_URL, nameValuePairs);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // try parse the string to a JSON object
            try {

                JSONObject jsonObj = new JSONObject(result);

                // Getting JSON Array node
                JSONArray contacts = jsonObj.getJSONArray("AttendanceDataList");
                // An empty list gives empty arrays, so the calendar shows with nothing marked.
                attendancedate_data = new String[0];
                status_data = new String[0];

                for (int i = 0; i < contacts.length(); i++) {

                    // Each element must carry AttendanceDate and Status strings; a missing key
                    // throws and ends parsing for the rest of the list.
                    JSONObject json_data = contacts.getJSONObject(i);

                    final String attendancedate = json_data.getString("AttendanceDate");
                    status = json_data.getString("Status");


                    attendancedate_array.add(attendancedate);
                    status_array.add(status);


                    // The arrays are rebuilt on every pass, so after the loop they hold every record.
                    attendancedate_data = new String[attendancedate_array.size()];
                    // Passing an array of exactly the list's size makes toArray fill that array in
                    // place.
                    attendancedate_array.toArray(attendancedate_data);

                    status_data = new String[status_array.size()];
                    status_array.toArray(status_data);

                    Log.e("Data2----", "Came to onpost");

                }

                // The totals are read after the loop; if any key is missing the JSONException is
                // caught, the totals not yet read stay unset, and onPostExecute's integer parse
                // then fails into its outer catch.
                totalPresent = jsonObj.getString("TotalPresent");
                totalAbsent = jsonObj.getString("TotalAbsent");
                Percentage = jsonObj.getString("Percentage");

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }

            // return null
            return null;
        }

        @Override
        public void onPreExecute() {
            // Create a progressbar
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());

            // Set progressbar message
            progressBar.setMessage("Getting Data ...");
            progressBar.setCancelable(true);
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            // Show progressbar
            progressBar.show();

            //reset progress bar status
            progressBarStatus = 0;

            //reset filesize
            fileSize = 0;

            // The thread wakes every second and posts progressBarStatus to the dialog; once
            // onPostExecute sets it to 100, the loop ends and the dialog is dismissed two seconds
            // later.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {
                        // sleep 1 second between updates
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Update the progress bar
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    if (progressBarStatus >= 100) {

                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        progressBar.dismiss();
                    }
                }

                // Each call resumes counting from fileSize: from 0 the first call stops at 100000
                // and returns 10, the next stops at 900000 and returns 90, and any later call runs
                // past 1000000 and returns 100.
                public int downloadFile() {
                    while (fileSize <= 1000000)
                    {
                        fileSize++;
                        if (fileSize == 100000) {
                            return 10;
                        }
                        else if (fileSize == 900000) {
                            return 90;
                        }

                    }
                    return 100;
                }

            }).start();

        }


        /**
         * Runs on the UI thread once doInBackground returns, reading the fields it filled.
         */
        @Override
        public void onPostExecute(Void s) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;

            try {

                DecimalFormat format = new DecimalFormat();
                format.setDecimalSeparatorAlwaysShown(false);


                final TextView totaldays = (TextView) findViewById(R.id.total_days);
                final TextView totalpresent = (TextView) findViewById(R.id.total_present);
                final TextView totalabsent = (TextView) findViewById(R.id.total_absent);
                final TextView totalpercentage = (TextView) findViewById(R.id.percentage);

                // For example TotalPresent "20" and TotalAbsent "3" give 23, shown as "Total: 23
                // Days"; a non-numeric or unset total throws and lands in the outer catch.
                int total = Integer.parseInt(totalPresent) + Integer.parseInt(totalAbsent);

                totalpresent.setText(totalPresent);
                totalabsent.setText(totalAbsent);
                totalpercentage.setText(Percentage + "%");
                totaldays.setText("Total: " + total + " Days");


                // A new local fragment is built here, and the listener and date marking below use
                // it.
                final CaldroidFragment caldroidFragment = new CaldroidFragment();

                Bundle args = new Bundle();
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so adding 1 hands Caldroid the current month as 1
                // to 12.
                args.putInt(MONTH, cal.get(Calendar.MONTH) + 1);
                args.putInt(YEAR, cal.get(Calendar.YEAR));

                caldroidFragment.setArguments(args);


                // Attach to the activity
                FragmentTransaction t = getSupportFragmentManager().beginTransaction();
                // replace swaps out any fragment already in the calendar1 container; commit
                // schedules the change instead of applying it at once.
                t.replace(R.id.calendar1, caldroidFragment);
                t.commit();

                // Setup listener
                final CaldroidListener listener = new CaldroidListener() {

                    @Override
                    public void onSelectDate(Date date, View view) {

                    }

                    @Override
                    public void onChangeMonth(int month, int year) {

                        // Caldroid calls this as months are paged, passing the month as 1 to 12
                        // with the year.
                        current_month = month;

                        String s = "month: " + month + " year: " + year;
                        func(month, year);
                    }


                    // Counts absences and leaves falling in the shown month
                    private void func(int month, int year) {
                        // Any exception in the counting, such as a null status entry, shows the
                        // server-problem dialog instead of the counts.
                        try {

                            countabsent = 0;
                            for (int i = 0; i < attendancedate_data.length; i++) {
                                // Only records with status "A" are counted here.
                                if (status_data[i].equals("A")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                    try {
                                        Date spotdate = sdf.parse(attendancedate_data[i]);

                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(spotdate);
                                        // Adding 1 to the zero-based Calendar.MONTH matches
                                        // Caldroid's month, so a record dated in month 3 of the
                                        // shown year counts when month 3 is displayed.
                                        if ((cal.get(Calendar.MONTH) + 1) == month && (cal.get(Calendar.YEAR) == year)) {
                                            countabsent++;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            tx2.setText("" + countabsent);

                            countleave = 0;
                            for (int i = 0; i < attendancedate_data.length; i++) {
                                // The same scan as above, counting records with status "L"
                                // instead.
                                if (status_data[i].equals("L")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                                    try {
                                        Date spotdate = sdf.parse(attendancedate_data[i]);

                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(spotdate);
                                        if ((cal.get(Calendar.MONTH) + 1) == month && (cal.get(Calendar.YEAR) == year)) {
                                            countleave++;
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }


                            }
                            tx1.setText("" + countleave);
                        }
                        catch(Exception e)
                        {
                            Alert_Dialog_Error.showAlertDialog(Calender.this, getString(R.string.server_title_problem),
                                    getString(R.string.server_subject_problem), false, true);

                        }
                    }

                    @Override
                    public void onLongClickDate(Date date, View view) {

                    }

                    @Override
                    public void onCaldroidViewCreated() {
                        if (caldroidFragment.getLeftArrowButton() != null) {

                        }
                    }

                };

                // Setup Caldroid
                caldroidFragment.setCaldroidListener(listener);

                //Setting start day of week
                args.putInt(START_DAY_OF_WEEK, CaldroidFragment.MONDAY);
                caldroidFragment.setArguments(args);

                //Setting to enable click of disabled date
                args.putBoolean(ENABLE_CLICK_ON_DISABLED_DATES, true);
                caldroidFragment.setArguments(args);

                //Set background for absent and leave dates
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

                try {

                    // Statuses other than "A" and "L" leave their dates unmarked.
                    for (int i = 0; i < attendancedate_data.length; i++) {

                        // set the background to red
                        if (status_data[i].equals("A")) {
                            Log.e("Status", "statusstart" + status_data[i] + "statusend");
                            Date spotdate = sdf.parse(attendancedate_data[i]);

                            caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calender.this, R.drawable.round_circle_border_padded_red), spotdate);
                            // The view is refreshed after each marked date and once more after the
                            // loop.
                            caldroidFragment.refreshView();
                        }

                        // set the background to yellow
                        if (status_data[i].equals("L")) {
                            Log.e("Status", "statusstart" + status_data[i] + "statusend");
                            Date spotdate = sdf.parse(attendancedate_data[i]);

                            caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Calender.this, R.drawable.round_circle_border_padded_yellow), spotdate);
                            caldroidFragment.refreshView();

                        }


                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();

                    Alert_Dialog_Error.showAlertDialog(Calender.this, getString(R.string.server_title_problem),
                            getString(R.string.server_subject_problem), false, true);

                }

                caldroidFragment.refreshView();
                // The dialog is also dismissed by the progress thread after its loop ends.
                progressBar.dismiss();

            } catch (Exception e) {
                // Failures in building the screen, such as unset or non-numeric totals, show the
                // server-problem dialog and leave the rest of the screen unfilled.
                Alert_Dialog_Error.showAlertDialog(Calender.this, getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);

            }
        }


    }
}
