/*
 * Shows the dashboard feed of notifications for the logged-in student in a RecyclerView. After a
 * connectivity check that opens Splashscreen when offline, intl copies session values and starts
 * AsyncFetch for a logged-in session. AsyncFetch shows a ProgressBar driven by a polling thread,
 * posts the student, class, company and FY codes to the feed URL on a worker thread, and turns
 * each AppNotificationDataList entry into a DataFeedGetter with six text fields. The list then
 * goes to a new DataFeedAdapter. progressBarStatus, data and results are shared by the UI thread,
 * the worker and the progress thread.
 */
package third.eye.infolabs.StartingScreen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.Splashscreen;
import third.eye.infolabs.StartingScreen.FeedAdapter.DataFeedAdapter;
import third.eye.infolabs.StartingScreen.FeedAdapter.DataFeedGetter;
import third.eye.infolabs.common_url_constant;

/**
 * Dashboard feed of notifications
 *
 */
public class FeedFragment extends Fragment{

    private DataFeedAdapter mAdapter;
    private RecyclerView mRVFishPrice;
SessionManager session;
  public String person_id1;
    private ProgressBar progressBarnew;
    private ProgressDialog progressBar;
    private int progressBarStatus = 0;
    /**
     * Bound to the Looper of the thread that constructs the fragment. Progress updates and the
     * parse-error toast are posted through it from threads that do not own the views.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    ImageView imageView1;

    ArrayList<String> array_Name = new ArrayList<String>();
    ArrayList<String> array_studentcode = new ArrayList<String>();
    ConnectionDetector cd;
    /**
     * onCreateView assigns this before reading it, so the false default never takes effect.
     */
    Boolean isInternetPresent = false;

    //Variable for Session Values
    String session_mobile;
    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    String session_fycode;

    /**
     * The last response from the server. A failed request leaves the old value in place; on the
     * first fetch that is "", and new JSONObject("") throws JSONException, which leads to the
     * toast.
     */
    String results = "";
    /**
     * Each fetch clears this list and appends its feed rows here. The adapter in onPostExecute
     * wraps this same list.
     */
    List<DataFeedGetter> data = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment_main, container, false);
        cd = new ConnectionDetector(getActivity());
        // Checked only when the view is created, not again before each fetch.
        isInternetPresent = cd.isConnectingToInternet();
        //Checking Internet Connectivity
        if (isInternetPresent) {
            intl(rootView);
        } else {
            // The view is still returned unbound, since intl is skipped, and no fetch is started.
            startActivity(new Intent(getActivity(), Splashscreen.class));
        }
        return rootView;
    }

    public void intl(View view) {
        progressBarnew = (ProgressBar) view.findViewById(R.id.progressBarNew);
        mRVFishPrice = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        // If this is false, no session values are read and no fetch runs, so the feed stays empty.
        if(session.checkLogin()){
            // Get values from session
            session_mobile = user.get("SMSMobile");
            // A key missing from the session map gives null here, and that null is sent as the
            // request value.
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");

            //Calling Asyntask for the feed
            new AsyncFetch().execute();
        }
    }

    //Asyntask for Fetching the feed notifications
    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread before doInBackground, so the visible bar and the zeroed counters
         * are in place before either background thread starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //-----------ProgressBar Initilization---------------------
            progressBarnew.setVisibility(View.VISIBLE);
            // Zeroing here keeps the new progress thread looping; a 100 left from a previous fetch
            // would end its loop at once.
            progressBarStatus = 0;
            fileSize = 0;

            // Each second the thread posts a read of progressBarStatus to the bar. The value stays
            // 0 until onPostExecute sets 100. A fetch that ends at 2.5 s gives two posts of 0,
            // then at the 3 s wake a post and a loop exit.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the sleep short and is printed; the loop goes
                            // on polling.
                            e.printStackTrace();
                        }
                        // Updating the progress bar
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBarnew.setProgress(progressBarStatus);
                            }
                        });
                    }
                    // ------ Hiding the progress bar after 2 seconds-----
                    if (progressBarStatus >= 100) {
                        // Reached only after the loop sees 100, so every completed fetch ends with
                        // this 2000 ms pause before the bar is set to GONE.
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        progressBarnew.setVisibility(View.GONE);
                    }
                }

                // Simulated download progress
                public int downloadFile() {
                    // Continues from the current fileSize: from 0 it returns 10 at 100000, then 90
                    // at 900000, then 100 once it passes 1000000. Any call after that returns 100
                    // without looping until onPreExecute zeroes fileSize again.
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

        /**
         * Runs on the worker thread. Clearing data first means a failed fetch keeps only the rows
         * parsed before the failure.
         */
        @Override
        protected String doInBackground(String... strings) {
            //Building Parameters
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            data.clear();
            nameValuePairs.add(new BasicNameValuePair("StudentCode",session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("ClassCode",session_classcode));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode",session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode",session_fycode));
            // A request exception is printed and swallowed, so the parse below uses the previous
            // contents of results.
            try {
                User_Authenticate ua = new User_Authenticate();
                // Server Connection
                results = ua.get_user_requested_data(common_url_constant.dashboard_feed_URL,nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(results);
                // Getting JSON Array
                JSONArray contacts = jsonObject.getJSONArray("AppNotificationDataList");
                // getJSONArray and each getString throw JSONException for a missing key. If entry
                // two lacks PostedBy, only entry one stays in data and the error is toasted.
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject json_data = contacts.getJSONObject(i);
                    DataFeedGetter studentData = new DataFeedGetter();
                    studentData.header = json_data.getString("Subject");
                    studentData.image_icon = json_data.getString("ImagePath");
                    studentData.notificationDate = json_data.getString("NotificationDate");
                    studentData.feed_message = json_data.getString("Message");
                    studentData.link_address = json_data.getString("LinkAddress");
                    // All six keys must be present on every entry for it to be added.
                    studentData.posted_by = json_data.getString("PostedBy");

                    //Adding Values to Array
                    data.add(studentData);
                }
            } catch (final JSONException e) {
                // The Toast is posted to the handler's thread because the worker has no Looper; e
                // is declared final so the Runnable can capture it.
                progressBarbHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(progressBarnew.getContext(),e.toString(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            // The return value is not read; onPostExecute uses data instead.
            return null;
        }

        /**
         * Runs on the UI thread once doInBackground finishes, so every row added by the worker is
         * visible here. The adapter is built even after a parse error, giving an empty or partial
         * feed.
         */
        @Override
        protected void onPostExecute(String s) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            progressBarnew.setVisibility(View.GONE);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            // Rows fade in and out over 1000 ms each.
            itemAnimator.setAddDuration(1000);
            itemAnimator.setRemoveDuration(1000);
            mRVFishPrice.setItemAnimator(itemAnimator);
            //Giving Data to Adapter
            mAdapter = new DataFeedAdapter(getActivity(), data);
            mRVFishPrice.setAdapter(mAdapter);
            mRVFishPrice.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }
}
