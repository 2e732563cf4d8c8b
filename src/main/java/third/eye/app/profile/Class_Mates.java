/*
 * Lists the signed-in student's classmates, fetched from the server for the class and section held
 * in the session. onCreateView reads the session codes and, when a connection is present, starts
 * Download_ClassMates before returning the inflated layout. The task clears three index-aligned
 * lists, posts the codes, parses StudentDataList into the lists and arrays, and in onPostExecute
 * binds the arrays to the activity's buckyListView. While it runs, a separate thread polls
 * progressBarStatus once a second, and onPostExecute setting it to 100 is what lets that thread
 * stop. Without a connection only an error dialog appears and the list is never bound.
 */
package third.eye.app.profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import third.eye.app.profile.Adapter.CustomAdapter_show_class_members;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Class_Mates extends Fragment {

    ImageView imageView1;

    public String person_id1;
    private ProgressDialog progressBar;
    /**
     * Copies of the lists handed to the list adapter; null until a parse adds a row, and left as
     * they were when a response holds no rows.
     */
    String[] Data_Name, Data_studentcode, Data_StudentImagePath, Data_ExamName, Data_examcode;
    SessionManager session;
    static ArrayList<String> resultRow;
    String session_mobile, session_studentcode, session_sectionname, session_classname, session_classcode;
    /**
     * Working lists filled by the parse loop, one entry per student, kept index-aligned with
     * array_StudentImagePath.
     */
    ArrayList<String> array_Name = new ArrayList<>();
    ArrayList<String> array_studentcode = new ArrayList<String>();
    /**
     * Set to 0 in onPreExecute and to 100 in onPostExecute, the only values these tasks give it;
     * the progress thread reads it to decide when to stop.
     */
    private int progressBarStatus = 0;
    /**
     * Made on the thread that creates the fragment, so Runnables posted by the progress thread run
     * on that thread.
     */
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;
    Boolean isInternetPresent = false;
    // Connection detector class
    ConnectionDetector cd;
    String session_companycode, session_fycode;
    /**
     * Response text shared by both tasks; empty until the first request returns.
     */
    String result = "";
    ArrayList<String> studentimagearray = new ArrayList<String>();
    ArrayList<String> array_StudentImagePath = new ArrayList<String>();
    String[] studentimagedata = {""};

    /**
     * Starts the fetch before the layout is returned; onPostExecute later finds buckyListView
     * through the activity, so the list must be in the activity's view hierarchy by then. Any
     * exception in the setup is logged and the layout is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // Looked up in the activity, not in this fragment's layout, which is inflated only at
            // the end of this method.
            imageView1 = (ImageView) getActivity().findViewById(R.id.imageView1);
            // User Session Manager Class
            session = new SessionManager(getActivity());

            // Check User Login Method
            session.checkLogin();
            // These keys must match the ones SessionManager stores; a missing key leaves that
            // field null before it is posted.
            HashMap<String, String> user = session.getUserDetails();
            session_mobile = user.get("SMSMobile");
            session_studentcode = user.get("StudentCode");
            session_classname = user.get("ClassName");
            session_classcode = user.get("ClassCode");
            session_sectionname = user.get("ClassSection");
            session_companycode = user.get("CompanyCode");
            session_fycode = user.get("FYCode");


            // get Internet status
            cd = new ConnectionDetector(getActivity());
            // Connectivity is read once here; a connection lost later shows up as a failed
            // request, not as this dialog.
            isInternetPresent = cd.isConnectingToInternet();
            Log.e("isinternetpresent", "" + isInternetPresent);

            // check for Internet status
            if (isInternetPresent) {

                // The task runs on its own, so onCreateView returns at once and the list is filled
                // later in onPostExecute.
                new Download_ClassMates().execute();

            } else {
                // No task starts, so the list stays unbound until the fragment's view is created
                // again with a connection.
                Alert_Dialog_Error.showAlertDialog(getActivity(),
                        getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);

            }

        } catch (Exception e) {
            Log.e("Error", "ERROR IN CODE:" + e.toString());
            e.printStackTrace();
        }
        // The same layout is returned whether the task started, was skipped or the setup threw.
        return inflater.inflate(R.layout.list_for_clas_members, container, false);
    }

    /**
     * Posts the mobile, class, section, company and year codes, parses StudentDataList into three parallel
     * arrays, then binds them to the list.
     */
    private class Download_ClassMates extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            // A new fetch replaces the rows of an earlier one.
            array_Name.clear();
            array_studentcode.clear();
            array_StudentImagePath.clear();
            // The five form fields come from the session values read in onCreateView, which must
            // run before this task.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("SMSMobile", session_mobile));
            nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
            nameValuePairs.add(new BasicNameValuePair("ClassSection", session_sectionname));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

            try {

                User_Authenticate ua = new User_Authenticate();

                // A failed request is only printed, and result keeps its previous value. On a
                // first run that value is "". The JSONObject constructor then throws JSONException,
                // and the Data arrays stay null.
                result = ua.get_user_requested_data(common_url_constant.show_class_members_URL, nameValuePairs);


            } catch (Exception e) {
                e.printStackTrace();


            }


            try {
                // A response without a StudentDataList array throws JSONException here, before any
                // row is added.
                JSONArray jArray = new JSONObject(result).getJSONArray("StudentDataList");
                // Each StudentDataList object must have StudentName, StudentCode and StudentImagePath. getString throws
                // on a missing key, which ends the loop and keeps the rows parsed so far.
                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    String Name = json_data.getString("StudentName");
                    String studentcode = json_data.getString("StudentCode");
                    String StudentImagePath = json_data.getString("StudentImagePath");

                    // The three lists stay index-aligned, so entry i in each belongs to the same
                    // student. The lists are cleared when the task starts, so another run
                    // replaces the earlier results.
                    array_Name.add(Name);
                    array_studentcode.add(studentcode);
                    array_StudentImagePath.add(StudentImagePath);


                    // Rebuilt after every row, so after the loop the arrays match the lists; with
                    // an empty StudentDataList the loop body never runs and the arrays keep
                    // whatever they held before.
                    Data_Name = new String[array_Name.size()];
                    array_Name.toArray(Data_Name);
                    Data_studentcode = new String[array_studentcode.size()];
                    array_studentcode.toArray(Data_studentcode);
                    Data_StudentImagePath = new String[array_StudentImagePath.size()];
                    array_StudentImagePath.toArray(Data_StudentImagePath);

                }


            } catch (JSONException e) {
                // A parse failure is only logged and doInBackground still returns, so
                // onPostExecute binds whatever the arrays hold.
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPreExecute() {


            // The dialog takes its context from the activity's content root, so the fragment must
            // be attached when the task starts.
            progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();

            // Reset so this run's progress thread does not see the 100 left by an earlier run and
            // stop at once.
            progressBarStatus = 0;
            fileSize = 0;
            // The thread wakes every second and posts the current status to progressBarbHandler;
            // with progressBarStatus still 0, each update sets 0 until onPostExecute runs.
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
                    // Once the loop ends, the thread waits 2 seconds and calls dismiss on whatever
                    // dialog progressBar then refers to.
                    if (progressBarStatus >= 100) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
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
        protected void onPostExecute(Void s) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            try {

                // The dialog is closed first, so it goes away even if binding the list below
                // throws.
                progressBar.dismiss();
                // The three arrays are passed in matching index order and are null if no row has
                // parsed yet.
                ListAdapter buckysAdapter = new CustomAdapter_show_class_members(getActivity(), Data_Name, Data_studentcode, Data_StudentImagePath);
                // Found through the activity, so this works only while the fragment's layout is
                // attached there.
                ListView buckyListView = (ListView) getActivity().findViewById(R.id.buckyListView);
                buckyListView.setAdapter(buckysAdapter);

                buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each row's root must be a RelativeLayout holding R.id.label, or the cast
                        // throws when the row is clicked.
                        TextView tv = (TextView) ((RelativeLayout) view).findViewById(R.id.label);
                        String Cls = tv.getText().toString();

                    }
                });

            } catch (Exception e) {
                // Any exception while binding shows the server-problem dialog instead of the list,
                // unless the user has left and the fragment is detached.
                if (isAdded())
                Alert_Dialog_Error.showAlertDialog(getActivity(),
                        getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
            }

        }

        /**
         * Repeats Download_ClassMates step for step and writes the same fragment fields. Running
         * both leaves the later result in the same lists.
         */
        private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {


            @Override
            protected Void doInBackground(Void... params) {
                // Cleared first because both tasks append to the same fragment lists.
                array_Name.clear();
                array_studentcode.clear();
                array_StudentImagePath.clear();
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("SMSMobile", session_mobile));
                nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
                nameValuePairs.add(new BasicNameValuePair("ClassSection", session_sectionname));
                nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
                nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

                try {

                    User_Authenticate ua = new User_Authenticate();

                    result = ua.get_user_requested_data(common_url_constant.show_class_members_URL, nameValuePairs);


                } catch (Exception e) {
                    e.printStackTrace();


                }


                try {
                    // Only StudentDataList is read; other keys in the response object are ignored.
                    JSONArray jArray = new JSONObject(result).getJSONArray("StudentDataList");
                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject json_data = jArray.getJSONObject(i);
                        String Name = json_data.getString("StudentName");
                        String studentcode = json_data.getString("StudentCode");
                        String StudentImagePath = json_data.getString("StudentImagePath");

                        array_Name.add(Name);
                        array_studentcode.add(studentcode);
                        array_StudentImagePath.add(StudentImagePath);


                        // Fresh arrays are built per row rather than once after the loop, so the
                        // adapter gets every fully read row.
                        Data_Name = new String[array_Name.size()];
                        array_Name.toArray(Data_Name);
                        Data_studentcode = new String[array_studentcode.size()];
                        array_studentcode.toArray(Data_studentcode);
                        Data_StudentImagePath = new String[array_StudentImagePath.size()];
                        array_StudentImagePath.toArray(Data_StudentImagePath);

                    }


                } catch (JSONException e) {
                    Log.e("log_tag3", "Error Parsing data" + e.toString());
                    e.printStackTrace();
                }

                return null;

            }

            @Override
            protected void onPreExecute() {


                progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
                progressBar.setCancelable(true);
                progressBar.setMessage("Getting Data ...");
                progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                progressBar.setProgress(0);
                progressBar.setMax(100);
                progressBar.show();

                // Both tasks reset the same status and size fields, so their progress threads read
                // one shared status.
                progressBarStatus = 0;
                fileSize = 0;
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

                    progressBar.dismiss();
                    ListAdapter buckysAdapter = new CustomAdapter_show_class_members(getActivity(), Data_Name, Data_studentcode, Data_StudentImagePath);
                    ListView buckyListView = (ListView) getActivity().findViewById(R.id.buckyListView);
                    // setAdapter replaces any adapter an earlier run attached, so the list shows
                    // only this run's rows.
                    buckyListView.setAdapter(buckysAdapter);

                    buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView tv = (TextView) ((RelativeLayout) view).findViewById(R.id.label);
                            String Cls = tv.getText().toString();

                        }
                    });

                } catch (Exception e) {
                    // isAdded is checked first because getString needs the fragment attached to an
                    // activity.
                    if (isAdded())
                    Alert_Dialog_Error.showAlertDialog(getActivity(),
                            getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
                }

            }
        }
    }
}
