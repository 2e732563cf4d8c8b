/*
 * Shows circular notifications for the logged-in session in a RecyclerView. onCreateView checks
 * connectivity and either opens the splash screen or calls intl, which reads codes from the
 * session and starts AsyncFetchs. The task clears the shared employeeList, shows a progress bar
 * and starts a thread that polls progressBarStatus. It then posts FYCode, ClassCode and
 * CompanyCode to the circular URL in the background and parses the reply into Model rows that
 * include LinkAddress. onPostExecute sets the status to 100, hides the bar and binds a
 * CircularAdapter over the filled list.
 */
package third.eye.app.notificationew.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import third.eye.app.notificationew.adapter.CircularAdapter;
import third.eye.app.notificationew.adapter.Model;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.Splashscreen;
import third.eye.infolabs.common_url_constant;

public class CircularFragment extends Fragment {
    private RecyclerView mRVFishPrice;
    private CircularAdapter mAdapter;
    public String person_id1;
    String result = "";
    ConnectionDetector cd;
    SessionManager session;
    String session_studentcode, session_companycode, session_classcode, session_classname, session_sectionname, session_mobile, session_fycode;
    AppCompatActivity activity;
    private ProgressDialog progressBar;
    private ProgressBar progressBarnew;
    private int progressBarStatus = 0;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and the progress
     * thread's posted updates run there.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    Boolean isInternetPresent = true;
    String results = "";
    /**
     * Filled by doInBackground and then handed as is to the adapter in onPostExecute, which runs
     * only once parsing has ended.
     */
    List<Model> employeeList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personal_notification, container, false);
        cd = new ConnectionDetector(getActivity());
        // Without a connection no views are looked up and no fetch starts; the splash screen opens
        // and the bare layout is still returned.
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            intl(rootView);
        } else
            startActivity(new Intent(getActivity(), Splashscreen.class));
        return rootView;
    }

    public void intl(View view) {
        // Both views must be found before the task starts, because onPreExecute and onPostExecute
        // use them straight away.
        this.progressBarnew = (ProgressBar) view.findViewById(R.id.progressBarNew);
        this.mRVFishPrice = (RecyclerView) view.findViewById(R.id.recyclerView);
        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        // Only a logged-in session leads to a fetch; otherwise the list stays empty and no adapter
        // is set.
        if (session.checkLogin()) {
            session_mobile = user.get("SMSMobile");
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");

            // execute runs onPreExecute on this thread first, then doInBackground on a worker
            // thread.
            new AsyncFetchs().execute();
        }
    }

    private class AsyncFetchs extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A fetch on the same fragment again (its view recreated) starts the list afresh.
            employeeList.clear();
            progressBarnew.setVisibility(View.VISIBLE);
            // Resetting the status to 0 lets the polling loop below run again for this fetch.
            progressBarStatus = 0;
            fileSize = 0;
            new Thread(new Runnable() {
                public void run() {
                    // The status stays 0 until onPostExecute sets it to 100, so each pass sleeps a
                    // second and posts the current value to the bar; a reply that takes 3.5 s
                    // gives four passes, and the check at 4 s ends the loop.
                    while (progressBarStatus < 100) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
                            e.printStackTrace();
                        }
                        progressBarbHandler.post(new Runnable() {
                            public void run() {
                                progressBarnew.setProgress(progressBarStatus);
                            }
                        });
                    }
                    // The loop exits only once the status has reached 100, so this branch runs and
                    // the bar is hidden after two more seconds.
                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
                            e.printStackTrace();
                        }
                        progressBarnew.setVisibility(View.GONE);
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
        protected String doInBackground(String... f_url) {
            // The three codes come from the session fields set in intl; a key missing from the
            // session gives a null value here.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));
            nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));

            try {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, the exception is printed and result keeps whatever it
                // held before, so the parse below runs on that older text.
                result = ua.get_user_requested_data(common_url_constant.get_circular_notifi_msg_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A JSONException stops parsing, whether the text is not an object,
                // AppNotificationDataList is missing, or an element lacks one of the four keys.
                // Rows added before it stay, so with three elements where the second lacks
                // LinkAddress only the first is shown.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("AppNotificationDataList");

                for (int i = 0; i < jsonArray.length(); i++) {
                    Model sample = new Model();
                    JSONObject json_data = jsonArray.getJSONObject(i);
                    sample.messageNew = json_data.getString("Message");
                    sample.createdOn = json_data.getString("CreatedOn");
                    sample.messageType = json_data.getString("MessageType");
                    sample.linkAddress = json_data.getString("LinkAddress");
                    employeeList.add(sample);
                }
            } catch (JSONException e1) {
                Log.e("log_tag3", "Error Parsing data" + e1.toString());
                e1.printStackTrace();
            }

            // The parsed rows reach onPostExecute through employeeList, so the task's result is
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            // The bar is hidden at once here; the progress thread hides it again after its
            // two-second wait.
            progressBarnew.setVisibility(View.GONE);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            // Add and remove animations each last 1000 ms.
            itemAnimator.setAddDuration(1000);
            itemAnimator.setRemoveDuration(1000);
            mRVFishPrice.setItemAnimator(itemAnimator);
            // A new adapter is built on each run, over the same list object that onPreExecute
            // cleared and doInBackground filled.
            mAdapter = new CircularAdapter(getActivity(), employeeList);
            mRVFishPrice.setAdapter(mAdapter);
            // The default LinearLayoutManager lays the rows out in a single vertical list.
            mRVFishPrice.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
    }
}
