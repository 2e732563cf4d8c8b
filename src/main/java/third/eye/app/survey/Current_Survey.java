/*
 * Shows the active surveys for the logged-in user's class and opens the tapped one in Show_Survey.
 * onCreate reads class, company and financial-year codes from the session and starts
 * DownloadWebPageTask only when a connection is detected. The task posts those codes to the
 * active-survey URL off the UI thread and parses the JSON into parallel per-field lists and
 * arrays. Back on the UI thread it binds questions and day counts to the list and passes the
 * tapped position's survey id and four options on. A spinner dialog and a helper thread run
 * meanwhile, and the task's end sets the shared status field that stops that thread.
 */
package third.eye.app.survey;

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

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.survey.Adapter.Custom_Adapter_for_Surveys;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Current_Survey extends AppCompatActivity {
    /**
     * These lists grow in step, one entry per JSON survey. Index i in every list, and in its
     * matching array below, refers to the same survey.
     */
    ArrayList<String> arrayOfquestions = new ArrayList<String>();
    ArrayList<String> arrayOfsurveyid = new ArrayList<String>();
    ArrayList<String> arrayOfoption1 = new ArrayList<String>();
    ArrayList<String> arrayOfoption2 = new ArrayList<String>();
    ArrayList<String> arrayOfoption3 = new ArrayList<String>();
    ArrayList<String> arrayOfoption4 = new ArrayList<String>();
    ArrayList<String> arrayofnoofdays = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();

    String[] myData2;
    String[] question_Data;
    String[] option_Data1;
    String[] option_Data2;
    String[] option_Data3;
    String[] option_Data4;
    String[] noofdays_Data;
/**
 * The arrays stay null until at least one survey has been parsed. onPostExecute checks
 * question_Data for null to decide whether to show the "No Survey Left" row.
 */
String[] surveyid_Data;
    SessionManager session;
    String session_mobile,session_studentcode,session_companycode,session_fycode,session_classcode,session_classname,session_sectionname;
    ConnectionDetector cd;
    /**
     * Holds the raw response text. If the request throws, it stays empty, and parsing empty text
     * then fails with a JSONException that is logged.
     */
    String result="";

    static ArrayList<String> resultRow;
    public String person_id1;

    private ProgressDialog progressBar;
    /**
     * Written by onPostExecute on the UI thread and polled by the helper thread started in
     * onPreExecute. Once it reaches 100, that thread's loop ends.
     */
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    Boolean isInternetPresent = false;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.mainpersonal);
            setToolbar();

            session = new SessionManager(getApplicationContext());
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
            Log.e("isinternetpresent",""+isInternetPresent);
            if (isInternetPresent)
            {

                // With no connection, no task runs and the list is never given an adapter; only
                // the error dialog appears.
                new DownloadWebPageTask().execute();
            } else {
                Alert_Dialog_Error.showAlertDialog(Current_Survey.this,
                        getString(R.string.no_internet_title_problem),
                        getString(R.string.no_internet_subject_problem), false, true);

            }

        } catch (Exception e) {
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();

        }
    }



    /**
     * Counts fileSize upward from its current value and returns at checkpoints. Starting from 0,
     * the first call stops at 100000 and returns 10, the next stops at 900000 and returns 90, and
     * a later call runs past 1000000 and returns 100. The count lives in a field, so each result
     * depends on earlier calls; onPreExecute resets it to 0.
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


    private void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Current Survey");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean sc = false;
        int id = item.getItemId();
        switch (id){
            // The toolbar's back arrow arrives as android.R.id.home and is handled exactly like
            // the Back key.
            case android.R.id.home:
                onBackPressed();
                sc =true;
                break;
            default:
                sc = super.onOptionsItemSelected(item);
        }
        return sc;
    }

    /**
     * Async task that fetches the active surveys as JSON and fills the survey list.
     **/
    private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The survey list is scoped by the session's financial-year, class and company codes,
            // read once in onCreate.
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));
            nameValuePairs.add(new BasicNameValuePair("ClassCode",
                    session_classcode));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode",
                    session_companycode));
            try {
                User_Authenticate ua = new User_Authenticate();
                result = ua.get_user_requested_data(common_url_constant.active_survey_URL, nameValuePairs);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The response must be an object holding an AppSurveyPollDataList array, and each
                // element needs all seven keys. getString throws on a missing key, and the catch
                // then stops the loop, keeping only the surveys read before that element.
                JSONArray contacts = new JSONObject(result).getJSONArray("AppSurveyPollDataList");
                if (contacts != null) {
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject json_data = contacts.getJSONObject(i);
                        String question = json_data.getString("Question");
                        String surveyid = json_data.getString("SurveyId");
                        String optioni = json_data.getString("OptionI");
                        String optionii = json_data.getString("OptionII");
                        String optioniii = json_data.getString("OptionIII");
                        String optioniv = json_data.getString("OptionIV");
                        String noofdays=json_data.getString("NoOfDay");


                        arrayOfquestions.add(question);
                        arrayOfsurveyid.add(surveyid);
                        arrayOfoption1.add(optioni);
                        arrayOfoption2.add(optionii);
                        arrayOfoption3.add(optioniii);
                        arrayOfoption4.add(optioniv);
                        arrayofnoofdays.add(noofdays);


                        // The arrays are rebuilt from the lists after every element, so after the
                        // loop they hold every parsed survey. When the JSON array is empty the
                        // loop never runs and the arrays stay null.
                        question_Data = new String[arrayOfquestions.size()];
                        arrayOfquestions.toArray(question_Data);

                        option_Data1 = new String[arrayOfoption1.size()];
                        arrayOfoption1.toArray(option_Data1);

                        option_Data2 = new String[arrayOfoption2.size()];
                        arrayOfoption2.toArray(option_Data2);


                        option_Data3 = new String[arrayOfoption3.size()];
                        arrayOfoption3.toArray(option_Data3);


                        option_Data4 = new String[arrayOfoption4.size()];
                        arrayOfoption4.toArray(option_Data4);


                        noofdays_Data = new String[arrayofnoofdays.size()];
                        arrayofnoofdays.toArray(noofdays_Data);

                        surveyid_Data = new String[arrayOfsurveyid.size()];
                        arrayOfsurveyid.toArray(surveyid_Data);

                    }

                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();

            }
            return null;
        }



        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground, so the dialog is already
            // showing while the request is in flight.
            progressBar = new ProgressDialog(Current_Survey.this.findViewById(android.R.id.content).getRootView().getContext());

            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            //reset progress bar status
            progressBarStatus = 0;

            //reset filesize
            fileSize = 0;
            // Every second, the helper thread posts the current status to the dialog through the
            // handler, which was created on the UI thread. When onPostExecute sets the status to
            // 100, the thread waits two more seconds and dismisses the dialog. Nothing sets values
            // between 0 and 100, so the spinner itself is the only visible progress.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progressBarStatus < 100) {

                        // sleep 1 second
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // Update the progress bar
                        progressBarbHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    if (progressBarStatus >= 100) {

                        // sleep 2 seconds
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        progressBar.dismiss();
                    }
                }

                // Counts the same shared fileSize field with the same checkpoints as the
                // activity's downloadFile.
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

            // This closes the dialog right away. The helper thread's own dismiss follows about two
            // seconds later.
            progressBar.dismiss();

            if (question_Data != null) {
                // Rows follow question_Data order, so a tapped position indexes the survey id and
                // option arrays directly.
                ListAdapter buckysAdapter = new Custom_Adapter_for_Surveys(Current_Survey.this, question_Data, noofdays_Data);

                ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
                buckyListView.setAdapter(buckysAdapter);

                buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The question passed on is read from the row's label text rather than
                        // from question_Data, so it is whatever the adapter wrote into that label.
                        RelativeLayout rl = (RelativeLayout)view;
                        TextView tv = (TextView) rl.findViewById(R.id.label);
                        String category = tv.getText().toString();
                        Log.e("message", category);
                        Intent i = new Intent(getApplicationContext(),
                                Show_Survey.class);
                        i.putExtra("question", category);
                        i.putExtra("surveyid", surveyid_Data[position]);
                        i.putExtra("optioni", option_Data1[position]);
                        i.putExtra("optionii", option_Data2[position]);
                        i.putExtra("optioniii", option_Data3[position]);
                        i.putExtra("optioniv", option_Data4[position]);
                        Log.e("Optioni", option_Data1[position]+option_Data2[position]+option_Data3[position]+option_Data4[position]);
                        startActivity(i);
                    }

                });
            } else
            {
                // These local arrays shadow the fields. The placeholder row gets no click
                // listener, so tapping it opens nothing.
                String[] question_Data = {"No Survey Left"};
                String[] noofdays_Data={"0"};
                ListAdapter buckysAdapter = new Custom_Adapter_for_Surveys(Current_Survey.this, question_Data, noofdays_Data);

                ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
                buckyListView.setAdapter(buckysAdapter);
            }

        }
    }
}
