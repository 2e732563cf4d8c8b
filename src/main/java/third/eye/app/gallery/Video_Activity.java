/*
 * Connectivity at view creation decides whether View_Videos runs. The task posts the session codes
 * to the event-video URL in the background, fills three parallel arrays from AppVideoDetailsList,
 * and onPostExecute binds them to Vedio_List. progressBar, progressBarStatus and fileSize are
 * shared by the loading task and by every row tap. Each of them builds a new dialog, resets the
 * status to 0 and starts its own polling thread, which ends when the status next reaches 100.
 */
package third.eye.app.gallery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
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
import third.eye.app.gallery.Adapter.Video_Adapter;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * Lists event videos (date, title, URL) for the session's FYCode and CompanyCode. Tapping a row
 * shows a progress dialog and opens that row's Url through ACTION_VIEW.
 */
public class Video_Activity extends Fragment {
	// User Session Manager Class
	SessionManager session;
	/**
	 * The loading dialog and each tap's dialog share this field, and every new dialog overwrites
	 * it, so a later dismiss from any thread acts on the dialog stored last.
	 */
	private ProgressDialog progressBar;

	ConnectionDetector cd;
	/**
	 * This is the stop flag shared by every polling thread; each new dialog resets it to 0, and
	 * the matching completion sets it to 100.
	 */
	private int progressBarStatus = 0;
	/**
	 * Handler() binds to the looper of the thread that constructs this fragment, and the polling
	 * threads post setProgress through it onto that thread.
	 */
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;

	public String person_id1;

	/**
	 * The lists are parallel by index, so entry i of each array describes the same video as filled
	 * by one pass of the parse loop. The arrays remain null if no entry is parsed.
	 */
	ArrayList<String> eventdate_array = new ArrayList<String>();
	ArrayList<String> eventtitle_array = new ArrayList<String>();
	ArrayList<String> url_array = new ArrayList<String>();
	String[] eventdate_data;
	String[] eventtitle_data;
	String[] url_data;
	String session_mobile,session_studentcode,session_fycode,
			session_companycode,session_classname,session_classcode,session_sectionname;
	Boolean isInternetPresent = false;
	static ArrayList<String> resultRow;

	String result = "";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try{
			// Session class instance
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

			Log.e("isinternetpresent",""+isInternetPresent);
			// Without a connection the task never runs, so the list gets no adapter and there is
			// nothing to tap.
			if (isInternetPresent) {
				// Internet connection is available
				new View_Videos().execute();

			} else {
				// No internet connection
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem),
						getString(R.string.no_internet_subject_problem), false,true);

			}

			// imageView1 is searched for in the activity's views because this fragment's layout is
			// inflated only at the return below; a tap on it finishes the activity.
			ImageView img1 = (ImageView) getActivity().findViewById(R.id.imageView1);
			img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					getActivity().finish();

				}


			});


		}catch(Exception e1){
			Log.e("Error","ERROR IN CODE:"+e1.toString());
			e1.printStackTrace();
		}

		return inflater.inflate(R.layout.main_event_video, container, false);
	}

	private class View_Videos extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

			nameValuePairs.add(new BasicNameValuePair("CompanyCode",
					session_companycode));

			try {


				User_Authenticate ua = new User_Authenticate();
				// When this call throws, result keeps its previous value ("" at first), and new
				// JSONObject below throws a JSONException that is only logged.
				result = ua.get_user_requested_data(
						common_url_constant.event_video_URL,
						nameValuePairs);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject jObj = new JSONObject(result);
				JSONArray contacts = jObj.getJSONArray("AppVideoDetailsList");

				for (int i = 0; i < contacts.length(); i++) {

					JSONObject json_data = contacts.getJSONObject(i);

					String eventdate = json_data.getString("EventDate");

					String eventtitle = json_data.getString("EventTitle");
					String url = json_data.getString("Url");

					eventdate_array.add(eventdate);

					eventtitle_array.add(eventtitle);

					url_array.add(url);

					// The arrays are rebuilt after each entry from the growing lists; for example,
					// with 2 videos the second pass leaves arrays of length 2 holding both entries
					// in response order.
					eventdate_data = new String[eventdate_array.size()];
					eventdate_array.toArray(eventdate_data);

					eventtitle_data = new String[eventtitle_array.size()];
					eventtitle_array.toArray(eventtitle_data);

					url_data = new String[url_array.size()];
					url_array.toArray(url_data);

				}

			} catch (JSONException e) {
				Log.e("log_tag3",
						"Error Parsing data" + e.toString());
				e.printStackTrace();

			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			// Showing progress dialog before sending http request
			progressBar = new ProgressDialog(getActivity().findViewById(android.R.id.content).getRootView().getContext());
			// Unlike the tap dialog, this one is not cancelable, so it stays up until
			// onPostExecute or the polling thread dismisses it.
			progressBar.setCancelable(false);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// reset progress bar status
			progressBarStatus = 0;

			// reset filesize
			fileSize = 0;
			// The thread polls every second, posting setProgress with the shared status. Once the
			// status reaches 100, it sleeps two more seconds and calls dismiss on the dialog then
			// stored in progressBar.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {

						// sleep 1 second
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

				// Simulated download progress
				public int downloadFile() {
					// Counting resumes from the shared fileSize: starting at 0, the first call
					// returns 10 at 100000, the next returns 90 at 900000, and a third runs past
					// 1000000 and returns 100.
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
			progressBar.dismiss();



			ListAdapter buckysAdapter = new Video_Adapter(getActivity(), eventdate_data,eventtitle_data,url_data);
			ListView buckyListView = (ListView) getActivity().findViewById(R.id.Vedio_List);
					buckyListView.setAdapter(buckysAdapter);
			buckyListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// The row's root view must be a LinearLayout for this cast; the label
							// is looked up only to read its text.
							LinearLayout buckyRow = (LinearLayout) view;
							TextView buckyTextView = (TextView) buckyRow.findViewById(R.id.label);

								// The tap builds a new horizontal, cancelable dialog on the row's
								// context and stores it in the shared field, replacing the
								// reference to the loading dialog.
								progressBar = new ProgressDialog(view.getContext());
								progressBar.setCancelable(true);
								progressBar.setMessage("Getting Data ...");
								progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressBar.setProgress(0);
								progressBar.setMax(100);
								progressBar.show();

								//reset progress bar status
								progressBarStatus = 0;

								//reset filesize
								fileSize = 0;

								// This thread works like the loading one: it exits one poll after
								// the status is set to 100 below, then closes the dialog two
								// seconds later.
								new Thread(new Runnable() {
									public void run() {
										while (progressBarStatus < 100) {

											// sleep 1 second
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
								}).start();


							String category = buckyTextView.getText().toString();
							// Each row opens its own Url. startActivity throws
							// ActivityNotFoundException if no app handles ACTION_VIEW for it.
							String video_url=url_data[position];
							Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(video_url));
							startActivity(intent);
							// The video is handed over: this ends the tap's progress thread.
							progressBarStatus = 100;

						}
					});
		}

	}

}
