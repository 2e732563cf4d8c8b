/*
 * Lists the members of the logged-in student's class in a RecyclerView. onCreateView checks
 * connectivity and opens Splashscreen when offline; otherwise intl binds the views, copies session
 * values into fields and, for a logged-in session, starts AsyncFetch. AsyncFetch shows a
 * ProgressBar polled by a helper thread, posts the session codes to the class-members URL on a
 * worker thread, and parses each StudentDataList entry into a DataGetter in data. It then wraps
 * data in a new DataAdapter. progressBarStatus, data and results are shared by the UI thread, the
 * AsyncTask worker and the progress thread.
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
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.Splashscreen;
import third.eye.infolabs.StartingScreen.ProfileAdapter.DataAdapter;
import third.eye.infolabs.StartingScreen.ProfileAdapter.DataGetter;
import third.eye.infolabs.common_url_constant;

/**
 * List of the members of the student's class
 *
 */
public class ClassFragment extends Fragment{

    private DataAdapter mAdapter;
    private RecyclerView mRVFishPrice;
SessionManager session;
  public String person_id1;
    private ProgressBar progressBarnew;
    private ProgressDialog progressBar;
    private int progressBarStatus = 0;
    /**
     * Created when the fragment is constructed, so it runs posted work on that thread's Looper.
     * The progress updates and the JSON error toast go through it because they start on threads
     * other than the one that owns the views.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    ConnectionDetector cd;
    /**
     * Starts true, but onCreateView overwrites it before the only read, so this initial value
     * never decides anything.
     */
    Boolean isInternetPresent = true;

    //Variable for Session Values
    String session_mobile;
    String session_studentcode;
    String session_classname;
    String session_classcode;
    String session_sectionname;
    String session_companycode;
    String session_fycode;

    /**
     * Holds the last server response. If a request throws, the previous value is parsed again; on
     * the first fetch that is "", which new JSONObject rejects with a JSONException, so the toast
     * branch runs.
     */
    String results = "";
    /**
     * Each fetch clears this list and appends its rows to it. The adapter is built over this
     * same list in onPostExecute.
     */
    List<DataGetter> data = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_fragment_main, container, false);
        cd = new ConnectionDetector(getActivity());
        // Checked once per view creation; a connection lost later is not checked again before the
        // fetch.
        isInternetPresent = cd.isConnectingToInternet();
        //Checking Internet Connectivity
        if (isInternetPresent) {
            intl(rootView);
        } else {
            // The inflated view is still returned, but intl is skipped, so no views are bound and
            // no fetch starts.
            startActivity(new Intent(getActivity(), Splashscreen.class));
        }
        return rootView;
    }

    public void intl(View view) {
        progressBarnew = (ProgressBar) view.findViewById(R.id.progressBarNew);
        mRVFishPrice = (RecyclerView) view.findViewById(R.id.card_recycler_view);
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        // When this is false, the session fields stay null and no fetch runs, so the list stays
        // empty.
        if(session.checkLogin()){
            // Get values from session
            session_mobile = user.get("SMSMobile");
            // HashMap.get returns null for an absent key, and doInBackground later puts that null
            // into its request pair.
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");

            //Calling Asyntask for the class members
            new AsyncFetch().execute();
        }
    }

    //Asyntask for Fetching the class members
    private class AsyncFetch extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread before doInBackground, so the bar is visible and the counters are
         * reset before the worker or the progress thread reads them.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //-----------ProgressBar Initilization---------------------
            progressBarnew.setVisibility(View.VISIBLE);
            // Without this reset, a status left at 100 by an earlier fetch would make the new
            // progress thread skip its loop and go straight to hiding the bar.
            progressBarStatus = 0;
            fileSize = 0;

            // The helper thread wakes every 1000 ms and posts a read of progressBarStatus to the
            // bar. Only onPostExecute changes that field after the reset, so the bar gets 0 until
            // the fetch ends. Example: a fetch of 3.5 s gives three posts reading 0. The fourth
            // post follows the wake at 4 s, and the loop then sees 100 and exits.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Alert_Dialog_Error.showAlertDialog(getActivity(),
                                    getString(R.string.server_title_problem),
                                    getString(R.string.server_subject_problem),false,true);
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
                        // The loop exits only once status reaches 100, so this 2000 ms wait always
                        // follows it before the bar is set to GONE.
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            Alert_Dialog_Error.showAlertDialog(getActivity(),
                                    getString(R.string.server_title_problem),
                                    getString(R.string.server_subject_problem),false,true);
                            e.printStackTrace();
                        }
                        progressBarnew.setVisibility(View.GONE);
                    }
                }

                // Simulated download progress
                public int downloadFile() {
                    // Counts on from the current fileSize. Starting at 0, the first call returns
                    // 10 at 100000, the second returns 90 at 900000, and the third runs past
                    // 1000000 and returns 100, as does every later call. onPreExecute resets
                    // fileSize to 0, so the sequence restarts for each fetch.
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
         * Runs on the AsyncTask worker thread. data is cleared before the request, so a failure
         * leaves only the rows parsed before it.
         */
        @Override
        protected String doInBackground(String... strings) {
            //Building Parameters
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            data.clear();
            nameValuePairs.add(new BasicNameValuePair("SMSMobile",session_mobile));
            nameValuePairs.add(new BasicNameValuePair("ClassCode",session_classcode));
            nameValuePairs.add(new BasicNameValuePair("ClassSection",session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode",session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode",session_fycode));
            // An exception from the request is only printed, so parsing then runs on whatever
            // results already held.
            try {
                User_Authenticate ua = new User_Authenticate();
                // Server Connection
                results = ua.get_user_requested_data(common_url_constant.show_class_members_URL,nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject jsonObject = new JSONObject(results);
                // Getting JSON Array
                JSONArray contacts = jsonObject.getJSONArray("StudentDataList");
                // org.json's getJSONArray and getString throw JSONException for a missing key. If
                // the third entry lacks DateOfBirth, the first two rows stay in data and the toast
                // shows.
                for (int i = 0; i < contacts.length(); i++) {
                    JSONObject json_data = contacts.getJSONObject(i);
                    DataGetter studentData = new DataGetter();
                    studentData.header = json_data.getString("StudentName");
                    studentData.image_icon = json_data.getString("StudentImagePath");
                    studentData.notificationDate = json_data.getString("DateOfBirth");
                    //Adding Values to Array
                    data.add(studentData);
                }
            } catch (final JSONException e) {
                // A Toast needs a Looper thread, so it is posted through the handler and not shown
                // from the worker. e is final so the Runnable can capture it.
                progressBarbHandler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(progressBarnew.getContext(),e.toString(),Toast.LENGTH_LONG).show();
                    }
                });
            }
            // onPostExecute ignores its argument and reads data directly, so null is enough here.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns, so it sees every row the worker
         * added. A new adapter is built whether or not parsing succeeded, so a failed fetch shows
         * an empty or partial list.
         */
        @Override
        protected void onPostExecute(String s) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            progressBarnew.setVisibility(View.GONE);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            // Added and removed rows each animate over 1000 ms.
            itemAnimator.setAddDuration(1000);
            itemAnimator.setRemoveDuration(1000);
            mRVFishPrice.setItemAnimator(itemAnimator);
            //Giving Data to Adapter
            mAdapter = new DataAdapter(getActivity(), data);
            mRVFishPrice.setAdapter(mAdapter);
            mRVFishPrice.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }

}
