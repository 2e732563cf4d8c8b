/*
 * Fetches the timetable for weekday 3 for the logged-in student's class and shows it in a list.
 * onCreateView reads the class, section and company codes from the session and, when a connection
 * is present, starts Download_Day_Data. Its background step posts those codes and parses the JSON
 * reply into parallel lists and arrays held in fragment fields, and its post step hands those
 * arrays to Time_table_adapter. A thread started in onPreExecute keeps the spinner dialog updated
 * until onPostExecute sets progressBarStatus to 100.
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

public class Wed extends Fragment {

	public Wed() {
	}
	
	public String person_id1;
	String session_mobile,session_classcode,session_classname,session_studentcode,session_sectionname,session_companycode,session_fycode;
	private ProgressDialog progressBar;

	/**
	 * These lists are filled row by row in doInBackground as the working copy; the arrays below
	 * are what the adapter receives.
	 */
	ArrayList<String> periodcode_array = new ArrayList<String>();
	ArrayList<String> periodname_array = new ArrayList<String>();
	ArrayList<String> subject_name_array = new ArrayList<String>();
	ArrayList<String> teacher_name_array = new ArrayList<String>();
	ArrayList<String> ImagePath_array = new ArrayList<String>();
	
	static ArrayList<String> resultRow;
	String[] periodcode_data,periodname_data,ImagePath_data;
	
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	SessionManager session;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	String result = "";
	String studentcode,weekday;
	/**
	 * These arrays are replaced as soon as the first reply row is parsed; when no row is parsed
	 * they keep these eight entries.
	 */
	String[] subjectname_data={"English","Hindi","Sanskrit","History","Economy","Geography","Games","Punjabi"};
	String[] teachername_data={"HGC","SDF","FVD","FGR","FGR","FGT","GHT","JJH"};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		try {
			// ------------------ Checking netwrok connection--------------
			session = new SessionManager(getActivity());
			session.checkLogin();

			// get user data from session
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

			Log.e("isinternetpresent", "" + isInternetPresent);

			// Without a connection no request is made and the list stays empty; only the alert is
			// shown.
			if (isInternetPresent) {
				new Download_Day_Data().execute();

			} else {
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
			}

		} catch (Exception e ) {
			Log.e("Error", "ERROR IN CODE:" + e.toString());
			e.printStackTrace();
		}

		// The layout is inflated after the task starts. This works because onPostExecute runs
		// later on the main thread, after this view has been returned, and finds the list through
		// the activity.
		return inflater.inflate(R.layout.wed_fragment, container, false);
	}
	private class Download_Day_Data extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			// A rerun on this instance (its view recreated) starts from no rows.
			periodname_array.clear();
			subject_name_array.clear();
			teacher_name_array.clear();
			ImagePath_array.clear();
			// These are the four form fields sent to the timetable service. Weekday is fixed at 3,
			// and the other three values come from the session map, so they are null for any key
			// the map lacks.
			ArrayList<NameValuePair> nameValuePairs2 = new ArrayList<NameValuePair>();
			nameValuePairs2.add(new BasicNameValuePair("classcode", session_classcode));
			nameValuePairs2.add(new BasicNameValuePair("classsection", session_sectionname));
			nameValuePairs2.add(new BasicNameValuePair("weekday", "3"));
			nameValuePairs2.add(new BasicNameValuePair("companycode", session_companycode));
			// A failed request only prints its trace, and result keeps its previous value, which
			// is the empty string on a first run. Parsing that throws a JSONException, which is
			// logged below, and the arrays stay as they were.
			try {
				User_Authenticate ua=new User_Authenticate();
				result=ua.get_user_requested_data(common_url_constant.get_period_subject_teacher_name_URL,nameValuePairs2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					// getString throws if any of the four keys is missing, which ends parsing at
					// that row. For example, a failure at row 3 leaves rows 0 to 2 in both the
					// lists and the arrays.
					String period_name = json_data.getString("PeriodName");
					String subject_name = json_data.getString("SUBJECTNAME");
					String teacher_name = json_data.getString("SHORTNAME");
					String ImagePath = json_data.getString("ImagePath");

					periodname_array.add(period_name);
					subject_name_array.add(subject_name);
					teacher_name_array.add(teacher_name);					
					ImagePath_array.add(ImagePath);
					
					// The arrays are rebuilt after every row, so after the loop they match the
					// lists.
					periodname_data = new String[periodname_array.size()];
					periodname_array.toArray(periodname_data);

					subjectname_data = new String[subject_name_array.size()];
					subject_name_array.toArray(subjectname_data);
					
					teachername_data = new String[teacher_name_array.size()];
					teacher_name_array.toArray(teachername_data);
					
					ImagePath_data = new String[ImagePath_array.size()];
					ImagePath_array.toArray(ImagePath_data);
				}
			} catch (JSONException e) {
				Log.e("log_tag3", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}
			
			return null;
		}
		
		protected void onPreExecute() {
			// The dialog is built on the context of the activity's root view, so the fragment must
			// be attached when the task starts.
			progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();

			// reset progress bar status
			progressBarStatus = 0;

			// reset filesize
			fileSize = 0;
			// This thread sleeps one second per pass and posts the current progressBarStatus to
			// the dialog through the handler. It leaves the loop only once onPostExecute sets the
			// status to 100, then waits two more seconds and dismisses the dialog, which
			// onPostExecute has usually closed already.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {

						try {
							// sleep 1 seconds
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

					// ok, file is downloaded,
					if (progressBarStatus >= 100) {

						// sleep 2 seconds, so that you can see the 100%
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// close the progress bar dialog
						progressBar.dismiss();
					}
				}

				// file download simulator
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
		protected void onPostExecute(Void s) {
			// The work is done: this ends the progress thread's loop.
			progressBarStatus = 100;
			try {
				// Any exception while building the list, such as findViewById returning null for
				// list_wed, goes to the catch below, which closes the dialog and shows the server
				// alert.
				ListAdapter buckysAdapter = new Time_table_adapter(getActivity(), periodname_data, subjectname_data, teachername_data, ImagePath_data);
				ListView buckyListView = (ListView) getActivity().findViewById(R.id.list_wed);
				buckyListView.setAdapter(buckysAdapter);
				progressBar.dismiss();
			} catch (Exception e) {
				progressBar.dismiss();
				// Once the user has left, the fragment is detached and has no screen for the alert.
				if (!isAdded()) return;
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
			}
		}
	}
}
