/*
 * Shows the dates that have assignments for the logged-in student's class, each paired with a
 * count, and opens the assignment detail screen for the date the user taps. onCreate reads class
 * and company codes from the session, then starts a background task only when a connection is
 * reported. The task posts those codes to the check-assignment URL and parses the reply into two
 * parallel arrays, dates and counts. Its post-execute step fills the list from them. A spinner
 * dialog is shown in the meantime and is closed through a shared status field.
 */
package third.eye.app.assignment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.assignment.Adapter.Custom_Adapter_for_dates;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Check_Assignment_Dates extends AppCompatActivity {
    /**
     * Not read or written anywhere in this class.
     */
    static ArrayList<String> resultRow;
    public String person_id1;
    public String person_id2;
    /**
     * Dates and counts are collected here in the same order, so index i of each list belongs to
     * the same reply entry.
     */
    ArrayList<String> arrayOfWebdata1 = new ArrayList<>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<>();
    /**
     * Array copies of the two lists, built at the end of the background task; the list adapter
     * receives these.
     */
    String[] myData;
    String[] myData2;
    SessionManager session;
    String session_mobile, session_studentcode,session_classcode,session_sectionname,session_classname,session_companycode,
            session_fycode;
    private ProgressDialog progressBar;
    /**
     * Shared with the helper thread started in onPreExecute: it stays 0 while the request runs,
     * and onPostExecute sets it to 100 to end that thread's loop.
     */
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    /**
     * Counter used by downloadFile; it is reset to 0 before each download.
     */
    private long fileSize = 0;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String result = "";


    @SuppressLint("NewApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.checkassignment1);
            setToolbar();
            session = new SessionManager(getApplicationContext());
            // checkLogin is called again below for logging and for the if test; each call goes
            // through SessionManager.
            session.checkLogin();
            Log.e("Session checkLogin", ""+session.checkLogin());
            HashMap<String, String> user = session.getUserDetails();
            // The session fields are filled only when checkLogin returns true; otherwise they stay
            // null and are still used to build the request.
            if(session.checkLogin()){
                session_mobile = user.get("SMSMobile");
                session_studentcode = user.get("StudentCode");
                session_classname = user.get("ClassName");
                session_classcode = user.get("ClassCode");
                session_sectionname = user.get("ClassSection");
                session_companycode = user.get("CompanyCode");
                session_fycode = user.get("FYCode");
            }
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            Log.e("isinternetpresent", "" + isInternetPresent);
            // With no connection no request is made, and only the error dialog is shown, so the
            // list stays empty.
            if (isInternetPresent) {
                new DownloadWebPageTask().execute();
            }
            else {
                Alert_Dialog_Error.showAlertDialog(Check_Assignment_Dates.this, getString(R.string.no_internet_title_problem),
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
            toolbar.setTitle("Daily Assignment");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }


    /**
     * Each call picks up counting where fileSize last stopped. Starting from 0, the first call
     * stops at 100000 and returns 10, the second stops at 900000 and returns 90, and the third
     * runs past 1000000 and returns 100. Every call after that returns 100 at once.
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
     * The toolbar's back arrow arrives as android.R.id.home and acts like the system Back key; any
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


    /**
     * Makes the network request and parses the reply off the main thread, then builds the list on
     * the main thread in onPostExecute.
     */
    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));
            nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("ClassSection", session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode",session_companycode));
            try {
                User_Authenticate ua = new User_Authenticate();
                // If this request throws, result keeps its empty default, and parsing it below
                // raises a JSONException.
                result = ua.get_user_requested_data(common_url_constant.checkassignment_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONObject json_data;
            try {
                // The reply must be a JSON object with an AssignmentDataList array whose entries
                // have AssignmentDate and Count strings. Any parse failure is logged, and the
                // entries read before it are kept.
                JSONObject jsonResponse = new JSONObject(result);
                JSONArray contacts = jsonResponse.getJSONArray("AssignmentDataList");
                for (int i = 0; i < contacts.length(); i++) {
                    json_data = contacts.getJSONObject(i);
                    person_id1 = json_data.getString("AssignmentDate");
                    // The count is kept as text; it is not parsed as a number.
                    String person_id2 = json_data.getString("Count");
                    arrayOfWebdata1.add(person_id1);
                    arrayOfWebdata2.add(person_id2);
                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }
            // Runs even after a failed parse, so an empty or unreadable reply gives zero-length
            // arrays and an empty list, never null arrays.
            myData = new String[arrayOfWebdata1.size()];
            arrayOfWebdata1.toArray(myData);

            myData2 = new String[arrayOfWebdata2.size()];
            arrayOfWebdata2.toArray(myData2);

            return null;
        }
        @Override
        protected void onPreExecute() {
            // The dialog is built on the context of the activity's root content view and can be
            // cancelled with Back.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");

            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            progressBarStatus = 0;
            fileSize = 0;
            // Helper thread that wakes once a second and posts the current status to the dialog
            // through a Handler. The Handler was created with the activity, so the posted update
            // runs on the main thread.
            new Thread(new Runnable() {
                public void run() {
                    // progressBarStatus is 0 until onPostExecute sets it, so every tick before
                    // then posts a progress of 0.
                    while (progressBarStatus < 100) {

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
                    // progress reached 100
                    if (progressBarStatus >= 100) {
                        // sleep 2 seconds, so that you can see the 100%
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Runs two seconds after the status reaches 100, on this helper thread,
                        // even though onPostExecute has already dismissed the dialog.
                        progressBar.dismiss();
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
                try {
                    // The dialog is dismissed here before the list is built, so it closes as soon
                    // as the data is ready and does not wait for the helper thread.
                    progressBar.dismiss();
                    // Dates and counts go to the adapter as parallel arrays, matched by index.
                    ListAdapter buckysAdapter = new Custom_Adapter_for_dates(Check_Assignment_Dates.this,myData,myData2);
                    ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
                    buckyListView.setAdapter(buckysAdapter);
                    buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // Expects each row's root view to be a RelativeLayout that contains a
                            // TextView with id label. A different row layout would throw here, at
                            // tap time.
                            RelativeLayout vwParentRow = (RelativeLayout) view;
                            TextView tv = (TextView) vwParentRow.findViewById(R.id.label);
                            // The row's label text is the tapped date. It is passed on as the
                            // "category" extra, which Get_Assignment_Data reads and sends as the
                            // Date parameter.
                            String category = tv.getText().toString();
                            Intent i = new Intent(Check_Assignment_Dates.this, Get_Assignment_Data.class);
                            i.putExtra("category", category);
                            startActivity(i);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }
}
