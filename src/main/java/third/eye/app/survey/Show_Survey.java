/*
 * Shows one survey question with four answer options taken from the launching intent, and posts
 * the chosen answer to the survey poll endpoint together with the signed-in student's class,
 * section and company codes from the session. Clicking any option only reveals the submit button.
 * The button's click stores the checked button and its index in fields, then starts Submitanswer.
 * That task reads those fields on a background thread and keeps the reply's Status in code.
 * onPostExecute then either opens the main screen or shows an error toast. A side thread only
 * drives the spinner until onPostExecute sets the status to 100.
 */
package third.eye.app.survey;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.StartingScreen.MainScreen;
import third.eye.infolabs.common_url_constant;

public class Show_Survey extends AppCompatActivity {
    private ProgressDialog progressBar;
    /**
     * selectedId, idx and radioselectedtext are filled by the submit click and read later by
     * Submitanswer on its background thread, so they must be set before the task is executed.
     */
    int selectedId, idx; RadioGroup radioselected; RadioButton radioselectedtext; Button b1;
    /**
     * result and code carry the server reply from doInBackground to onPostExecute; code is
     * compared with "Success" there.
     */
    String result = "", surveyid, code, optioni, optionii, optioniii, optioniv, category;
    /**
     * progressBarStatus is written on the UI thread and polled by the spinner thread, whose loop
     * runs while it is below 100.
     */
    private int progressBarStatus = 0; private Handler progressBarbHandler = new Handler(); private long fileSize = 0;
    InputStream is = null;
    String line = null, session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname, session_companycode, session_fycode;
    ConnectionDetector cd; Boolean isInternetPresent = false;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surveypoll);
        setToolbar();

        // The launching intent must carry the question, surveyid and four option texts under these
        // keys; a key missing from the bundle yields a null text.
        Bundle bundle = getIntent().getExtras();
        category = bundle.getString("question");
        surveyid = bundle.getString("surveyid");
        optioni = bundle.getString("optioni");
        optionii = bundle.getString("optionii");
        optioniii = bundle.getString("optioniii");
        optioniv = bundle.getString("optioniv");

        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        Log.e("Session checkLogin", "" + session.checkLogin());
        // Each key read below that is absent from the map gives null, which is then sent as that
        // field's value in the request.
        HashMap<String, String> user = session.getUserDetails();

        session_mobile = user.get("SMSMobile");
        session_studentcode = user.get("StudentCode");
        session_classname = user.get("ClassName");
        session_classcode = user.get("ClassCode");
        session_sectionname = user.get("ClassSection");
        session_companycode = user.get("CompanyCode");
        session_fycode = user.get("FYCode");

        TextView tx1 = (TextView) findViewById(R.id.textView1);
        tx1.setText(category);

        // The four listeners below only make b1 visible and do not record the choice; the choice
        // is read from the group when b1 is clicked.
        b1 = (Button) findViewById(R.id.button1);

        RadioButton rb1 = (RadioButton) findViewById(R.id.radiooption1);
        rb1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b1.setVisibility(View.VISIBLE);
            }
        });
        RadioButton rb2 = (RadioButton) findViewById(R.id.radiooption2);
        rb2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b1.setVisibility(View.VISIBLE);
            }
        });
        RadioButton rb3 = (RadioButton) findViewById(R.id.radioption3);
        rb3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b1.setVisibility(View.VISIBLE);
            }
        });
        RadioButton rb4 = (RadioButton) findViewById(R.id.radiooption4);
        rb4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                b1.setVisibility(View.VISIBLE);
            }
        });

        // The group's first four children must be RadioButtons in display order: child i gets
        // option i, so getChildAt(2) shows optioniii, and a child of another type makes its cast
        // throw.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        ((RadioButton) (radioGroup.getChildAt(0))).setText(optioni);
        ((RadioButton) (radioGroup.getChildAt(1))).setText(optionii);
        ((RadioButton) (radioGroup.getChildAt(2))).setText(optioniii);
        ((RadioButton) (radioGroup.getChildAt(3))).setText(optioniv);

        b1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // idx is the checked button's position within the group, so choosing the third
                // option gives idx 2, which is sent as OptionIndex.
                radioselected = (RadioGroup) findViewById(R.id.radioGroup);
                selectedId = radioselected.getCheckedRadioButtonId();
                radioselectedtext = (RadioButton) findViewById(selectedId);
                int radioButtonID = radioselected.getCheckedRadioButtonId();
                View radioButton = radioselected.findViewById(radioButtonID);
                idx = radioselected.indexOfChild(radioButton);
                Log.e("selectedid", "" + idx);

                Log.e("Other Value", String.valueOf(idx));


                // Each click builds a new task, because an AsyncTask instance can be executed only
                // once.
                new Submitanswer().execute();


            }

        });

    }

    //Toolbar
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Show Survey");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Sends the stored answer and session codes in the background, showing a spinner dialog from
     * onPreExecute until onPostExecute.
     */
    private class Submitanswer extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {

            // Seven form fields are sent; OptionIndex is 0-based and SelectedOption is the visible
            // text of the checked button.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("SurveyId", surveyid));
            nameValuePairs.add(new BasicNameValuePair("OptionIndex", String.valueOf(idx)));
            nameValuePairs.add(new BasicNameValuePair("SelectedOption", radioselectedtext.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("SectionName", session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            // If the request throws, result stays empty and the parse below fails.
            try {

                User_Authenticate ua = new User_Authenticate();
                // The call blocks this background thread until the reply arrives or an exception
                // is thrown.
                result = ua.get_user_requested_data(common_url_constant.insert_survey_poll_URL, nameValuePairs);

            }

            catch (Exception e) {
                e.printStackTrace();

            }
            try {

                // Expects a JSON object carrying "Status". Any other reply throws here, is logged,
                // and leaves code null.
                JSONObject json_data = new JSONObject(result);
                code = (json_data.getString("Status"));
                Log.e("Poll Status Json", result);

            } catch (Exception e) {
                Log.e("Fail 3", e.toString());

            }

            return null;

        }

        @Override
        protected void onPreExecute() {

            // The dialog's context comes from the activity's root content view, so it is shown
            // over this screen.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Sending Poll ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            // Resetting the status to 0 lets the spinner thread's loop run again for this submit.
            progressBarStatus = 0;
            fileSize = 0;
            // A new submit starts with no reply, so an earlier one's success is not reported again.
            result = "";
            code = null;

            // The thread wakes once a second and posts the current status to the dialog through
            // the handler, leaves its loop once onPostExecute has set 100, then waits two seconds
            // and calls dismiss.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {

                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBar.setProgress(progressBarStatus);
                            }
                        });
                    }

                    if (progressBarStatus >= 100) {

                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                        progressBar.dismiss();
                    }
                }

                // Counts fileSize up from its current value and returns 10 when it reaches 100000,
                // 90 at 900000, and 100 once it passes 1000000; starting from 0, successive calls
                // return 10, then 90, then 100.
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
        protected void onPostExecute(Void result) {

            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            // Dismissing here hides the dialog at once, without waiting for the spinner thread's
            // two-second delay.
            progressBar.dismiss();

            // code stays null when the request or the parsing failed
            if("Success".equals(code)){

                Toast.makeText(Show_Survey.this, "Survey Submitted Successfully", Toast.LENGTH_SHORT).show();

                // The survey screen is not finished here, so it stays on the back stack beneath
                // the main screen.
                Intent i=new Intent(Show_Survey.this,MainScreen.class);
                startActivity(i);

            }

            else{

                // Any other status, including a null code, is reported as a failed submit.
                Toast.makeText(Show_Survey.this, "Sorry Survey Could Not Be Submitted, Try Again", Toast.LENGTH_LONG).show();

            }

        }

    }

}
