/*
 * Shows a timetable for the weekday value 5 in the list_fri list. On view creation it reads the
 * class code, section and company code from the session. If a connection is present it starts
 * Download_Day_Data; otherwise it shows a no-internet alert. The task parses the JSON array reply
 * into four parallel lists, copies them into arrays, and onPostExecute hands those arrays to
 * Time_table_adapter. A spinner dialog runs alongside until onPostExecute sets the status to 100.
 * A failure while building the list shows a server alert.
 */
package third.eye.app.timetable;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.timetable.Adapter.Time_table_adapter;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Fri extends Fragment {
	public String person_id1;
	ArrayList<String> periodcode_array=new ArrayList<String>();
	/**
	 * Index i of each list below is one period row: its period name, subject, teacher short name
	 * and image path.
	 */
	ArrayList<String> periodname_array=new ArrayList<String>();
	ArrayList<String> subject_name_array=new ArrayList<String>();
	ArrayList<String> teacher_name_array=new ArrayList<String>();
	ArrayList<String> ImagePath_array=new ArrayList<String>();
	private ProgressDialog progressBar;
	static ArrayList<String> resultRow;
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;

	/**
	 * subjectname_data and teachername_data start with eight fixed entries, which the parse
	 * replaces once a row is read; periodname_data and ImagePath_data stay null until then, so a
	 * reply with no rows reaches the adapter with null period names.
	 */
	String result="",  periodcode_data[], periodname_data[], subjectname_data[] = {"English", "Hindi", "Sanskrit", "History", "Economy", "Geography","Games","Punjabi"}, teachername_data[]={"HGC","SDF","FVD","FGR","FGR","FGT","GHT","JJH"},ImagePath_data[],studentcode,weekday;
	SessionManager session;
	String session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname, session_companycode, session_fycode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Any exception while reading the session or starting the task is logged, and the layout
		// is still inflated and returned.
		try {

			session = new SessionManager(getActivity());
			session.checkLogin();
			HashMap<String, String> user = session.getUserDetails();

			session_mobile = user.get("SMSMobile");
			session_studentcode = user.get("StudentCode");
			session_classname = user.get("ClassName");
			session_classcode = user.get("ClassCode");
			session_sectionname = user.get("ClassSection");
			session_companycode = user.get("CompanyCode");
			session_fycode = user.get("FYCode");

			cd = new ConnectionDetector(getActivity());
			isInternetPresent = cd.isConnectingToInternet();
			Log.e("isinternetpresent",""+ isInternetPresent);

			if (isInternetPresent) {

				new Download_Day_Data().execute();

			} else {

				Alert_Dialog_Error.showAlertDialog(getActivity(),
						getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem),
						false, true);

			}


		} catch (Exception e) {
			Log.e("Error", "ERROR IN CODE:" + e.toString());
			e.printStackTrace();
		}

		
		// The view is returned before the task ends; onPostExecute finds list_fri through the
		// activity, so this layout must be attached by then.
		return inflater.inflate(R.layout.fri_fragment, container, false); 

			}
	private class Download_Day_Data extends AsyncTask<Void, Void, Void> {



		@Override
		protected Void doInBackground(Void... arg0) {

			// A rerun on this instance (its view recreated) starts from no rows.
			periodname_array.clear();
			subject_name_array.clear();
			teacher_name_array.clear();
			ImagePath_array.clear();

			// The weekday is always sent as "5", together with the session's class code, section
			// and company code.
			ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<>();
			nameValuePairs2.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs2.add(new BasicNameValuePair("classsection", session_sectionname));
			nameValuePairs2.add(new BasicNameValuePair("weekday", "5"));
			nameValuePairs2.add(new BasicNameValuePair("companycode", session_companycode));


			try {
				User_Authenticate ua = new User_Authenticate();
				result = ua.get_user_requested_data(common_url_constant.get_period_subject_teacher_name_URL, nameValuePairs2);

			}

			catch (Exception e) {
				e.printStackTrace();

			}

			try {
				// An empty or non-array reply throws JSONException, which is caught below, and no
				// rows are added.
				JSONArray jArray = new JSONArray(result);

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					// getString throws for a missing key, which stops the parse at that row; rows
					// read before it are kept.
					String period_name = json_data.getString("PeriodName");
					String subject_name = json_data.getString("SUBJECTNAME");
					String teacher_name = json_data.getString("SHORTNAME");
					String ImagePath = json_data.getString("ImagePath");

					periodname_array.add(period_name);
					subject_name_array.add(subject_name);
					teacher_name_array.add(teacher_name);
					ImagePath_array.add(ImagePath);

					// The arrays are rebuilt after every row, so a partial parse leaves the rows
					// read so far; a failure in the third object leaves two-element arrays.
					periodname_data=new String[periodname_array.size()];
					periodname_array.toArray( periodname_data);

					subjectname_data=new String[subject_name_array.size()];
					subject_name_array.toArray( subjectname_data);

					teachername_data=new String[teacher_name_array.size()];
					teacher_name_array.toArray( teachername_data);

					ImagePath_data=new String[ImagePath_array.size()];
					ImagePath_array.toArray( ImagePath_data);

				}
			}
			catch(JSONException e){
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPreExecute() {


			// The dialog's context comes from the host activity's root content view.
			progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			progressBarStatus = 0;
			fileSize = 0;

			// The thread wakes once a second and posts the status to the dialog, leaves its loop
			// once onPostExecute sets 100, then waits two seconds and calls dismiss.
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

				// Counts fileSize up and returns 10 at 100000, 90 at 900000, and 100 past 1000000;
				// from 0, successive calls return 10, then 90, then 100.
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

			try{
				// The adapter receives the four arrays, matched by index, one entry per period
				// row.
				ListAdapter buckysAdapter=new Time_table_adapter(getActivity(),periodname_data,subjectname_data,teachername_data,ImagePath_data);
				// If the fragment has left its activity, getActivity() is null and this line
				// throws into the catch below.
				ListView buckyListView = (ListView) getActivity().findViewById(R.id.list_fri);
				buckyListView.setAdapter(buckysAdapter);
				progressBar.dismiss();
			}catch(Exception e){
				// The dialog is dismissed on both the success and the failure path.
				progressBar.dismiss();
				// Once the user has left, the fragment is detached and has no screen for the alert.
				if (!isAdded()) return;
				Alert_Dialog_Error.showAlertDialog(getActivity(),
						getString(R.string.server_title_problem), getString(R.string.server_subject_problem),
						false, true);
			}

		}

	}

}
