/*
 * Runs a two-task flow around one chat log. onCreate reads the authority name from the intent and
 * the student, company and year codes from the session, wires the send button, and calls loadLogs.
 * loadLogs starts Load_Logs only when a connection is present. Send_Message posts the trimmed text
 * with the same codes. Its onPostExecute re-enables the button and, on success, calls loadLogs
 * again, so after a send the list is rebuilt from the server rather than appended to. Both tasks
 * share progressBar and the views, and both skip UI work once the activity is finishing.
 */
package third.eye.app.communication;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.communication.Adapter.Custom_Adapter_set_communication_logs;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * The messages between the student and one authority (extra "authname"), and a field to send a new
 * one. The log comes from communication_logs_URL (AppCommunicationDataList rows of Message,
 * CreatedOn, Status "Query"/"Reply", Name); a message goes to insert_comm_msg_URL, and on Status
 * "Success" the field is cleared and the log is loaded again.
 */
public class Communication_Logs extends AppCompatActivity {

    SessionManager session;
    ConnectionDetector cd;
    /**
     * Read once in onCreate and sent with every request. A key missing from the session gives
     * null, which User_Authenticate posts as an empty value.
     */
    String session_studentcode, session_companycode, session_fycode;
    /**
     * Used both as the toolbar title and as the AuthorityType field of each request. It is null if
     * the intent carries no such extra.
     */
    String authname;

    ListView logList;
    EditText messageText;
    Button sendButton;
    /**
     * Shared by every Load_Logs run. Each run replaces it with a new dialog, and onDestroy
     * dismisses whichever dialog is current.
     */
    private ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.communication_logs);

        authname = getIntent().getStringExtra("authname");
        setToolbar();

        logList = (ListView) findViewById(R.id.communication_logs_list);
        messageText = (EditText) findViewById(R.id.communication_logs_message);
        sendButton = (Button) findViewById(R.id.communication_logs_send);

        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        session_studentcode = user.get("StudentCode");
        session_companycode = user.get("CompanyCode");
        session_fycode = user.get("FYCode");

        cd = new ConnectionDetector(getApplicationContext());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a message of only spaces counts as empty, and a real message is sent
                // without its outer whitespace.
                String message = messageText.getText().toString().trim();
                // An empty message shows the error on the field itself and sends nothing.
                if (message.length() == 0) {
                    messageText.setError(getString(R.string.communication_logs_empty_message));
                    return;
                }
                if (cd.isConnectingToInternet()) {
                    // Disabled so a second tap cannot post the same text before the answer
                    // arrives. Send_Message's onPostExecute turns it back on.
                    sendButton.setEnabled(false);
                    new Send_Message().execute(message);
                } else {
                    Alert_Dialog_Error.showAlertDialog(Communication_Logs.this, getString(R.string.no_internet_title_problem),
                            getString(R.string.no_internet_subject_problem), false, true);
                }
            }
        });

        // This first load runs on every creation of the activity, including after a configuration
        // change.
        loadLogs();
    }

    private void loadLogs() {
        if (cd.isConnectingToInternet()) {
            new Load_Logs().execute();
        } else {
            Alert_Dialog_Error.showAlertDialog(Communication_Logs.this, getString(R.string.no_internet_title_problem),
                    getString(R.string.no_internet_subject_problem), false, true);
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Falls back to "Chat" when the intent had no authname extra.
            toolbar.setTitle(authname != null ? authname : "Chat");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Once the toolbar is the support action bar, its navigation icon arrives here as
            // android.R.id.home.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here because a dialog still showing when its activity is destroyed leaks its
        // window.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }

    /** Fetches the whole log again; each run builds fresh arrays, so nothing is shown twice. */
    private class Load_Logs extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled by doInBackground and read by onPostExecute. The four arrays are parallel: index
         * i of each is the same row.
         */
        String[] messages = new String[0];
        String[] dates = new String[0];
        String[] names = new String[0];
        String[] statuses = new String[0];

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(Communication_Logs.this);
            // Cancelable lets the user close the spinner. The request itself keeps running, and
            // its result is still shown.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
        }

        @Override
        protected Boolean doInBackground(Void... none) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("AuthorityType", authname));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

            // Stays empty when the request throws. new JSONObject("") then throws JSONException,
            // so the failure path shows an empty list and the server error dialog.
            String result = "";
            try {
                User_Authenticate ua = new User_Authenticate();
                result = ua.get_user_requested_data(common_url_constant.communication_logs_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<String> messageList = new ArrayList<String>();
            ArrayList<String> dateList = new ArrayList<String>();
            ArrayList<String> nameList = new ArrayList<String>();
            ArrayList<String> statusList = new ArrayList<String>();
            try {
                // The answer must be an object holding the array under AppCommunicationDataList. A
                // top-level array or a missing key fails the whole parse.
                JSONArray jArray = new JSONObject(result).getJSONArray("AppCommunicationDataList");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // All four are read before any is added, so the lists stay in step.
                    String message = json_data.getString("Message");
                    String createdOn = json_data.getString("CreatedOn");
                    String status = json_data.getString("Status");
                    String name = json_data.getString("Name");
                    messageList.add(message);
                    dateList.add(createdOn);
                    statusList.add(status);
                    nameList.add(name);
                }
            } catch (JSONException e1) {
                Log.e("log_tag3", "Error Parsing data" + e1.toString());
                // The finally block still runs after this return, so rows parsed before the bad
                // one are kept. For example, with three rows where the third lacks Name, two rows
                // are shown and the error dialog follows.
                return false;
            } finally {
                messages = messageList.toArray(new String[0]);
                dates = dateList.toArray(new String[0]);
                names = nameList.toArray(new String[0]);
                statuses = statusList.toArray(new String[0]);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            // Checked after dismissing the spinner, so the spinner is closed even when the
            // activity is finishing, but before the list is touched.
            if (isFinishing()) {
                return;
            }
            // A new adapter on each run replaces the old rows instead of adding to them.
            logList.setAdapter(new Custom_Adapter_set_communication_logs(Communication_Logs.this,
                    messages, dates, names, statuses));
            if (messages.length > 0) {
                // Scrolls to the last row, which is the last entry the server returned.
                logList.setSelection(messages.length - 1);
            }
            // Shown after the list is set, so partly parsed rows stay visible under the dialog.
            if (!ok) {
                Alert_Dialog_Error.showAlertDialog(Communication_Logs.this, getString(R.string.server_title_problem),
                        getString(R.string.server_subject_problem), false, true);
            }
        }
    }

    /** Posts one message; the answer's Status decides whether it was stored. */
    private class Send_Message extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... message) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("AuthorityType", authname));
            // message[0] is the only argument that execute is given in the click listener.
            nameValuePairs.add(new BasicNameValuePair("Message", message[0]));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

            // Stays empty when sending or parsing fails, which onPostExecute treats like any
            // Status other than Success.
            String code = "";
            try {
                User_Authenticate ua = new User_Authenticate();
                String result = ua.get_user_requested_data(common_url_constant.insert_comm_msg_URL, nameValuePairs);
                // Only the Status field of the answer is read. A body without it throws and leaves
                // code empty.
                code = new JSONObject(result).getString("Status");
            } catch (Exception e) {
                Log.e("log_tag3", "Error sending message" + e.toString());
            }
            return code;
        }

        @Override
        protected void onPostExecute(String code) {
            if (isFinishing()) {
                return;
            }
            // Re-enabled whatever the outcome, so the user can retry. On failure the typed text is
            // kept in the field.
            sendButton.setEnabled(true);
            if ("Success".equals(code)) {
                messageText.setText("");
                Toast.makeText(Communication_Logs.this, "Message Sent", Toast.LENGTH_SHORT).show();
                // Reloads the whole log so the sent message appears as the server stored it. The
                // connection is checked again first.
                loadLogs();
            } else {
                Toast.makeText(Communication_Logs.this, "Sorry Message Could Not Be Sent, Try Again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
