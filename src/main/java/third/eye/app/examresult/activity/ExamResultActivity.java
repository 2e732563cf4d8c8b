/*
 * Loads a student's exam summaries and shows them in a RecyclerView, one entry per exam with its
 * subjects nested inside. onCreate sets up the toolbar and, only when the session reports a login,
 * copies the session codes into fields and starts an AsyncTask. The task's background step posts
 * the student, company and financial-year codes to the exam-data endpoint and parses the nested
 * JSON into EventDates objects that hold Events. It stores them in the shared eventInformation,
 * which onPostExecute then binds to an EventListParentAdapter. A spinner dialog and a polling
 * helper thread cover the wait, which ends when onPostExecute sets the shared status to 100.
 */
package third.eye.app.examresult.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.examresult.adapter.EventListParentAdapter;
import third.eye.app.examresult.model.EventDates;
import third.eye.app.examresult.model.EventInformation;
import third.eye.app.examresult.model.Events;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class ExamResultActivity extends AppCompatActivity{
    String session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname, session_companycode, session_fycode;
    RecyclerView event_recycler_view_parent;
    EventListParentAdapter event_list_parent_adapter;
    /**
     * Shared between the task's background step, which fills it, and onPostExecute, which hands it
     * to the adapter; if parsing fails it stays as constructed here.
     */
    EventInformation eventInformation = new EventInformation();
    SessionManager session;
    ImageView imageView1;
    ConnectionDetector cd;
    private ProgressDialog progressBar;
    /**
     * Polled by the helper thread started in onPreExecute, which stops looping once this reaches
     * 100.
     */
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    Boolean isInternetPresent = false;
    String results = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_poti);
        EventInformation event_info = new EventInformation();
        session = new SessionManager(this);
        // User details are read before the login check, but their values are copied into fields
        // only when checkLogin returns true.
        HashMap<String, String> user = session.getUserDetails();
        setToolbar();

        if (session.checkLogin()) {

            // Student Mobile
            session_mobile = user.get("SMSMobile");
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");
            // When checkLogin returns false, no fetch starts and the list is never set up.
            new AsyncFetch().execute();
        }
    }
    /**
     * The toolbar is configured only if the layout contains one, so a layout without it skips the
     * title and back icon.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Result");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }
    private class AsyncFetch extends AsyncTask<String, String, String> {
        ProgressDialog pdLoading = new ProgressDialog(ExamResultActivity.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built from the context of the activity's content root view.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            // Reset so the helper thread loops again if a new task runs.
            progressBarStatus = 0;
            fileSize = 0;
            // Each second the thread posts the current status to the dialog through the Handler
            // created on the UI thread; once the status reaches 100 it waits two more seconds and
            // dismisses the dialog.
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
        protected String doInBackground(String... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

            try {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, results keeps its empty string and parsing below fails
                // with JSONException, which leads to the error toast.
                results = ua.get_user_requested_data(common_url_constant.get_exam_data_URL, nameValuePairs);
            } catch (
                    Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject jsonObject = new JSONObject(results);
                // Expected shape: a top-level "ExamSummaryList" array of exams, each with
                // ExamName, TotalMax, TotalObt and its own nested "ExamSummaryList" array of
                // subjects carrying ExamIndex, SubjectName, MaxMarks and ObtMarks.
                JSONArray jsonDatesArray = jsonObject.getJSONArray("ExamSummaryList");
                ArrayList<EventDates> eventDatesArrayList = new ArrayList<EventDates>();
                for (int indexDates = 0; indexDates < jsonDatesArray.length(); indexDates++) {
                    EventDates eventDates = new EventDates();
                    JSONObject jsonDateobject = jsonDatesArray.getJSONObject(indexDates);
                    String date = jsonDateobject.getString("ExamName");
                    String totalmax = jsonDateobject.getString("TotalMax");
                    String totalobt = jsonDateobject.getString("TotalObt");
                    // The exam name is stored through setDate, so the parent adapter receives it
                    // under that field.
                    eventDates.setDate(date);
                    eventDates.setTotal_marks(totalmax);
                    eventDates.setTotal_obt_marks(totalobt);
                    JSONArray jsonArrayevents = jsonDateobject.getJSONArray("ExamSummaryList");
                    ArrayList<Events> eventsArrayList = new ArrayList<>();
                    // Example: an exam with three subjects yields one EventDates whose list holds
                    // three Events, in server order.
                    for (int indexEvents = 0; indexEvents < jsonArrayevents.length(); indexEvents++) {
                        Events events = new Events();
                        JSONObject eventObj = jsonArrayevents.getJSONObject(indexEvents);

                        String abb = eventObj.getString("ExamIndex");
                        Log.e("EXAM KA INDEX",abb);
                        events.setEventId(eventObj.getString("ExamIndex"));
                        events.setEventName(eventObj.getString("SubjectName"));
                        events.setMaxmarks(eventObj.getString("MaxMarks"));
                        events.setObtmarks(eventObj.getString("ObtMarks"));
                        eventsArrayList.add(events);
                    }
                    eventDates.setEventsArrayList(eventsArrayList);
                    eventDatesArrayList.add(eventDates);
                }
                // The whole list is assigned only after every exam has parsed, so a JSONException
                // anywhere leaves eventInformation with none of the partial results.
                eventInformation.setEventsDatesList(eventDatesArrayList);
                Log.d("message", eventInformation.toString());
            } catch (final JSONException e) {
                // toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast shows the exception's own text, such as the missing-key
                        // message from getString.
                        Toast.makeText(ExamResultActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The return value is unused; onPostExecute reads the parsed data from
            // eventInformation instead.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            // The spinner is dismissed immediately, before the list is bound.
            progressBar.dismiss();
            // The RecyclerView is looked up and configured only here, after the data is ready, so
            // it shows nothing until the task finishes.
            event_recycler_view_parent = (RecyclerView) findViewById(R.id.event_recycler_view_parent);
            event_list_parent_adapter = new EventListParentAdapter(eventInformation, ExamResultActivity.this);
            // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size,
            // so it can skip re-measuring itself.
            event_recycler_view_parent.setHasFixedSize(true);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            event_recycler_view_parent.setLayoutManager(mLayoutManager);
            event_recycler_view_parent.setItemAnimator(new DefaultItemAnimator());
            event_recycler_view_parent.setAdapter(event_list_parent_adapter);


        }
    }
}
