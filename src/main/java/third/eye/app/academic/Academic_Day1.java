/*
 * Shows one academic day as two lists, periods and links, loaded in the background. onCreateView
 * inflates the layout, reads the day from the arguments and the class, section and company codes
 * from the session, then starts Download_Day_Data. dayParams builds the same six form fields for
 * both requests. The task parses both answers off the main thread into periods_data and
 * links_data. Its onPostExecute then fills the lists, or shows a server error dialog when
 * parsed_ok stayed false.
 */
package third.eye.app.academic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.academic.Adapter.Adapter_Links;
import third.eye.app.academic.Adapter.Adapter_Periods;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * One academic day: its periods ("PeriodName : SUBJECTNAME") and its links, fetched for the day's
 * year, month and date. Several days live in the pager at once, so views are looked up in this
 * fragment's own layout, never through the activity.
 */
public class Academic_Day1 extends Fragment {

    /** Adapter_Links has labels for seven links. */
    static final int MAX_LINKS = 7;

    String year, month, date;
    String session_classcode, session_sectionname, session_companycode;
    SessionManager session;
    ListView list_periods, list_links;
    /**
     * Start empty and are replaced only when both answers parse. The click listener indexes
     * links_data by list position, so it must be the same array Adapter_Links was given.
     */
    String[] periods_data = {}, links_data = {};
    /**
     * Written by doInBackground and read by onPostExecute, which AsyncTask runs after it. Stays
     * false when either answer fails to parse.
     */
    boolean parsed_ok;

    /**
     * Needed by the system to re-create the fragment. It sets no arguments, so year, month and
     * date stay null and are posted as empty values by User_Authenticate.
     */
    public Academic_Day1() {
    }

    public Academic_Day1(String year, String month, String date) {
        // Kept as arguments too, so a fragment re-created by the system keeps its day.
        Bundle args = new Bundle();
        args.putString("year", year);
        args.putString("month", month);
        args.putString("date", date);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.academic_day, container, false);
        list_periods = (ListView) rootView.findViewById(R.id.academic_list_periods);
        list_links = (ListView) rootView.findViewById(R.id.academic_list_links);

        // Read here rather than in the constructor so the day survives re-creation. args is null
        // only for an instance made with the empty constructor.
        Bundle args = getArguments();
        if (args != null) {
            year = args.getString("year");
            month = args.getString("month");
            date = args.getString("date");
        }

        session = new SessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        session_classcode = user.get("ClassCode");
        session_sectionname = user.get("ClassSection");
        session_companycode = user.get("CompanyCode");

        // Each call of onCreateView starts its own request. The result goes to whichever lists the
        // fields hold when the request finishes.
        new Download_Day_Data().execute();
        return rootView;
    }

    /**
     * Called once per request, so each post gets its own list, in the order classcode,
     * classsection, companycode, year, month, date.
     */
    private ArrayList<NameValuePair> dayParams() {
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("classcode", session_classcode));
        nameValuePairs.add(new BasicNameValuePair("classsection", session_sectionname));
        nameValuePairs.add(new BasicNameValuePair("companycode", session_companycode));
        nameValuePairs.add(new BasicNameValuePair("year", year));
        nameValuePairs.add(new BasicNameValuePair("month", month));
        nameValuePairs.add(new BasicNameValuePair("date", date));
        return nameValuePairs;
    }

    /**
     * Posts the day to academic_periods_URL (top-level array of {"PeriodName","SUBJECTNAME"}) and
     * to academic_links_URL (top-level array of {"Link"}), then fills both lists.
     */
    private class Download_Day_Data extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Stay empty if a request throws. An empty string then makes new JSONArray throw
            // JSONException, which leaves parsed_ok false and brings up the error dialog.
            String periods_result = "", links_result = "";
            try {
                User_Authenticate ua = new User_Authenticate();
                periods_result = ua.get_user_requested_data(common_url_constant.academic_periods_URL, dayParams());
                // Runs only after the periods request returns. If the first request throws, this
                // one is skipped and links_result stays empty.
                links_result = ua.get_user_requested_data(common_url_constant.academic_links_URL, dayParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ArrayList<String> periods_array = new ArrayList<String>();
                JSONArray jArray = new JSONArray(periods_result);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    // Each row shows as, for example, "P1 : MATHS". A row missing either key
                    // throws JSONException and discards the whole day.
                    periods_array.add(json_data.getString("PeriodName") + " : " + json_data.getString("SUBJECTNAME"));
                }
                ArrayList<String> links_array = new ArrayList<String>();
                JSONArray lArray = new JSONArray(links_result);
                // Keeps at most MAX_LINKS links: an answer with 10 links shows the first 7. A
                // link's list position is its index into links_data.
                for (int i = 0; i < lArray.length() && i < MAX_LINKS; i++) {
                    links_array.add(lArray.getJSONObject(i).getString("Link"));
                }
                // Both arrays are assigned only after both answers parsed, so a bad links answer
                // also leaves the periods list unfilled.
                periods_data = periods_array.toArray(new String[0]);
                links_data = links_array.toArray(new String[0]);
                parsed_ok = true;
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            // The user may have left the screen while the request ran.
            if (!isAdded() || getActivity() == null) {
                return;
            }
            if (!parsed_ok) {
                Alert_Dialog_Error.showAlertDialog(getActivity(),
                        getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
                return;
            }
            // An empty array gives an empty list without any error.
            list_periods.setAdapter(new Adapter_Periods(getActivity(), periods_data));
            list_links.setAdapter(new Adapter_Links(getActivity(), links_data));
            list_links.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Opens the link with whatever app handles ACTION_VIEW for its URI. A link
                        // that no app can open is only logged, with nothing shown to the user.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links_data[position])));
                    } catch (ActivityNotFoundException e) {
                        Log.e("Error", "No application can open " + links_data[position]);
                    }
                }
            });
        }
    }
}
