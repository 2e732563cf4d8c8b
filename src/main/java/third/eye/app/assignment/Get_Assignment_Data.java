/*
 * Shows every assignment given on one date to the student's class, listed in a RecyclerView. The
 * date comes in as the "category" intent extra from the date list screen and is also shown as the
 * toolbar subtitle. onCreate reads the class and company codes from the session. When a connection
 * is present, it starts a background task that posts the date and those codes to the
 * assignment-data URL. The task turns each reply entry into an AssignmentDataGetter. onPostExecute
 * then hands the filled list to AssignmentAdapter. An inline progress bar stays visible until the
 * task finishes.
 */
package third.eye.app.assignment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.assignment.NewAdapter.AssignmentAdapter;
import third.eye.app.assignment.NewAdapter.AssignmentDataGetter;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.Permission;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Get_Assignment_Data extends AppCompatActivity {

    /**
     * Not read or written anywhere in this class.
     */
    static ArrayList<String> resultRow;
    /**
     * None of these fields is read or written in the shown code; parsed values are stored on
     * AssignmentDataGetter objects instead.
     */
    public String assignment,assignmentDate,assignmentFile,subjectName,submissionDate,category;
    ArrayList<String> arrayOfWebdata1 = new ArrayList<>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<>();
    ArrayList<String> arrayOfWebdata3 = new ArrayList<>();
    /**
     * A field rather than a local, so the request pairs are appended to one list for each activity
     * instance. The task runs once from onCreate, giving five pairs.
     */
    ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
    String[] myData;
    String[] myData2;
    String[] myData3;
    SessionManager session;
    String session_mobile, session_studentcode,session_classcode,session_sectionname,session_classname,session_companycode,
            session_fycode,submitdate;
    private ProgressDialog progressBar;
    private ProgressBar progressBarnew;
    /**
     * Shared with the helper thread from onPreExecute: it stays 0 while the request runs, and
     * onPostExecute sets it to 100 to end that thread's loop.
     */
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Filled on the background thread and handed to the adapter only after doInBackground returns.
     */
    List<AssignmentDataGetter> data = new ArrayList<>();
    String result = "";
    private RecyclerView recyclerView;
    private AssignmentAdapter mAdapter;
    /**
     * Built and configured in onCreate but never shown in this class.
     */
    public static ProgressDialog pDialog;
    AppCompatActivity activity;

    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.assignment_data_activity);
            activity = this;
            progressBarnew = (ProgressBar) findViewById(R.id.progressBarNew);
            // If the activity is started without extras, getExtras returns null. The exception is
            // then caught below, and the rest of onCreate, including the download, is skipped.
            submitdate = getIntent().getExtras().getString("category");
            pDialog = new ProgressDialog(this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            // Must come after submitdate is read, because the toolbar subtitle uses it, for
            // example "(the date)" in brackets.
            setToolbar();
            
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view_assignment);

            session = new SessionManager(getApplicationContext());
            // Unlike the date list screen, the session values below are read whether or not
            // checkLogin succeeds.
            session.checkLogin();
            HashMap<String, String> user = session.getUserDetails();
            session_mobile = user.get("SMSMobile");
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            Log.e("isinternetpresent", "" + isInternetPresent);
            // The permission check runs before the download starts; with no connection, only the
            // error dialog is shown.
            if (isInternetPresent) {
                /****Permissions For Updated Phones****/
                Permission.check_permission(activity);
                new DownloadWebPageTask().execute();
            }
            else {
                Alert_Dialog_Error.showAlertDialog(Get_Assignment_Data.this, getString(R.string.no_internet_title_problem),
                        getString(R.string.no_internet_subject_problem), false, true);
            }
        } catch (Exception e) {
            Log.e("Error","ERROR IN CODE:"+e.toString());
            e.printStackTrace();
        }
    }


    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Subject Assignments");
            toolbar.setSubtitle("("+submitdate+")");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Each call continues from the shared fileSize. Starting from 0, calls return 10 at 100000,
     * then 90 at 900000, then 100 once the count passes 1000000, and 100 on every call after that.
     */
    public int downloadFile() {

        while (fileSize <= 1000000) {

            fileSize++;
            if (fileSize == 100000) {
                return 10;
            } else if (fileSize == 900000) {
                return 90;
            }
        }
        return 100;
    }

    /**
     * The toolbar's back arrow arrives as android.R.id.home and behaves like the Back key; any
     * other item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnvalue = false;
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                returnvalue = true;
                break;
            default:
                returnvalue = super.onOptionsItemSelected(item);
                break;
        }
        return returnvalue;
    }

    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // The date chosen on the previous screen filters the reply to that day's assignments.
            nameValuePairs.add(new BasicNameValuePair("Date", submitdate));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));
            nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("ClassSection", session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode",session_companycode));
            try {
                User_Authenticate ua = new User_Authenticate();
                // On an exception, result keeps its empty default, so the JSON parse below fails
                // and the list stays empty.
                result = ua.get_user_requested_data(common_url_constant.get_assignment_data_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json_data;
            try {
                // Each entry of AssignmentDataList must carry all six keys read below. A missing
                // key throws, stops the loop and keeps only the entries already added to data.
                JSONObject jsonResponse = new JSONObject(result);
                JSONArray contacts = jsonResponse.getJSONArray("AssignmentDataList");
                for (int i = 0; i < contacts.length(); i++) {
                    // A new holder for each entry, so every row in the adapter has its own object.
                    AssignmentDataGetter assgdata = new AssignmentDataGetter();
                    json_data = contacts.getJSONObject(i);
                    assgdata.categorys = json_data.getString("Category");
                    assgdata.assignments = json_data.getString("Assignment");
                    assgdata.assignmentdate = json_data.getString("AssignmentDate");
                    assgdata.assignmentfile = json_data.getString("AssignmentFileName");
                    assgdata.subjectnames = json_data.getString("SubjectName");
                    assgdata.submissiondate = json_data.getString("SubmissionDate");
                    data.add(assgdata);
                }

            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inline bar is shown here and hidden in onPostExecute once parsing is done.
            progressBarnew.setVisibility(View.VISIBLE);
            progressBarStatus = 0;
            fileSize = 0;
            // Helper thread that wakes each second and posts the status to the progress bar
            // through the Handler, which runs the update on the main thread. The status stays 0
            // until onPostExecute sets it to 100.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Update the progress bar
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBarnew.setProgress(progressBarStatus);
                            }
                        });
                    }
                    // progress reached 100
                    if (progressBarStatus >= 100) {
                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Runs on this helper thread two seconds after the status reaches 100,
                        // after onPostExecute has already hidden the bar.
                        progressBarnew.setVisibility(View.GONE);
                    }
                }
                // Same counting scheme as the activity's downloadFile, working on the same
                // fileSize field.
                public int downloadFile() {

                    while (fileSize <= 1000000) {

                        fileSize++;
                        if (fileSize == 100000) {
                            return 10;
                        } else if (fileSize == 900000) {
                            return 90;
                        }

                    }

                    return 100;
                }

            }).start();
        }

        @Override
        protected void onPostExecute(Void s) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;

            // Hides the bar as soon as the data is ready, without waiting for the helper thread's
            // two-second delay.
            progressBarnew.setVisibility(View.GONE);

            // The adapter receives the data list itself, filled with one holder per parsed entry.
            mAdapter = new AssignmentAdapter(Get_Assignment_Data.this, data);

            recyclerView.setAdapter(mAdapter);

            // The layout manager is set after the adapter; the items are laid out in a single
            // vertical column.
            recyclerView.setLayoutManager(new LinearLayoutManager(Get_Assignment_Data.this));
        }
    }
}
