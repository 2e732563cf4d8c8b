/*
 * Loads photo albums and opens one album's gallery when a row is tapped. onCreateView reads FYCode
 * and CompanyCode from the session and starts View_Photos when a connection is present; otherwise
 * it shows an error dialog and no adapter is ever set. The task posts both codes to the album URL
 * in the background and parses AppGalleryMasterList into parallel arrays of names, cover paths and
 * ids. On the main thread it then binds names and covers to Photo_List, and on a tap it uses the
 * same index to pick the id and name handed to PhotoGallery. A side thread polls progressBarStatus
 * once a second and closes the dialog about two seconds after onPostExecute sets it to 100.
 */
package third.eye.app.gallery;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import third.eye.app.gallery.Adapter.Photo_Adapter_List;
import third.eye.app.gallery.New_Gallery.PhotoGallery;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Photo_Activity extends Fragment {

	// User Session Manager Class
	SessionManager session;
	private ProgressDialog progressBar;

	ConnectionDetector cd;
	/**
	 * The progress thread uses this as its stop flag: it loops while the value is below 100, and
	 * onPostExecute sets it to 100.
	 */
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;

	public String person_id1;

	/**
	 * The lists grow during the parse loop, but the adapter and the click handler read only the
	 * matching arrays below. Those arrays stay null when the response has no entries or fails to
	 * parse.
	 */
	ArrayList<String> array_albumname = new ArrayList<String>();
	ArrayList<String> array_coverpicpath = new ArrayList<String>();
	ArrayList<String> array_albumid = new ArrayList<String>();
	String[] albumname_Data;
	String[] coverpicpath_Data;
	String[] albumid_Data;
	String session_mobile,session_studentcode,session_fycode,
			session_companycode,session_classname,session_classcode,session_sectionname;
	Boolean isInternetPresent = false;
	static ArrayList<String> resultRow;
	String result = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		try{
			getActivity().setTheme(R.style.AppThemeNoActionBar);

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
			if (isInternetPresent) {
				// Internet connection is available
				new View_Photos().execute();

			} else {
				// No internet connection
				Alert_Dialog_Error.showAlertDialog(getActivity(), getString(R.string.no_internet_title_problem),
						getString(R.string.no_internet_subject_problem), false,true);

			}

			// imageView1 is looked up in the activity's views because this fragment's own layout
			// is inflated only at the return below; tapping it finishes the whole activity.
			ImageView img1 = (ImageView) getActivity().findViewById(R.id.imageView1);
			img1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					getActivity().finish();

				}


			});


		}catch(Exception e1){
			// Any setup exception, such as a missing imageView1, is logged and swallowed, so the
			// layout is still returned.
			Log.e("Error","ERROR IN CODE:"+e1.toString());
			e1.printStackTrace();
		}

		return inflater.inflate(R.layout.mainphoto, container, false);

	}

	private class View_Photos extends AsyncTask<Void, Void, Void> {


		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

			nameValuePairs.add(new BasicNameValuePair("CompanyCode",
					session_companycode));

			try {


				User_Authenticate ua = new User_Authenticate();
				// If this call throws, result keeps its earlier value ("" on the first run), so
				// new JSONObject below throws a JSONException that is only logged.
				result = ua.get_user_requested_data(
						common_url_constant.album_URL,
						nameValuePairs);

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject jObj = new JSONObject(result);
				JSONArray contacts = jObj.getJSONArray("AppGalleryMasterList");

				for (int i = 0; i < contacts.length(); i++) {

					JSONObject json_data = contacts.getJSONObject(i);

					String albumname = json_data.getString("AlbumName");

					String coverpicpath = json_data.getString("CoverPicPath");
					String albumid = json_data.getString("AlbumId");

					String imagepath = coverpicpath.substring(coverpicpath
							.lastIndexOf('/') + 1);

					array_albumname.add(albumname);

					array_coverpicpath.add(coverpicpath);

					array_albumid.add(albumid);

					// The arrays are rebuilt from the lists after every element, so after the loop
					// each holds every entry in response order. With 3 albums, the last pass
					// leaves three arrays of length 3 whose index i describes the same album.
					albumname_Data = new String[array_albumname.size()];
					array_albumname.toArray(albumname_Data);

					coverpicpath_Data = new String[array_coverpicpath.size()];
					array_coverpicpath.toArray(coverpicpath_Data);

					albumid_Data = new String[array_albumid.size()];
					array_albumid.toArray(albumid_Data);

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
			progressBar.setCancelable(true);
			progressBar.setMessage("Please Wait...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			// reset progress bar status
			progressBarStatus = 0;

			// reset filesize
			fileSize = 0;
			// The side thread wakes each second and posts setProgress with the current status. It
			// leaves the loop only after onPostExecute sets progressBarStatus to 100, then waits
			// two seconds and dismisses the dialog.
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

			// Only names and cover paths go to the adapter, while ids stay in albumid_Data and are
			// read by position on a tap, so all three arrays must keep the same order.
			ListAdapter buckysAdapter = new Photo_Adapter_List(getActivity(), albumname_Data,coverpicpath_Data);
			ListView buckyListView = (ListView) getActivity().findViewById(R.id.Photo_List);
			buckyListView.setAdapter(buckysAdapter);
			buckyListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							RelativeLayout buckyRow = (RelativeLayout) view;

							TextView buckyTextView = (TextView) buckyRow
									.findViewById(R.id.label);
							// The label text is read only for the log; the album is chosen by
							// position.
							String category = buckyTextView.getText().toString();
							Log.e("message",category);
							Intent i = new Intent(getActivity(), PhotoGallery.class);
							i.putExtra("albumid", albumid_Data[position]);
							i.putExtra("albumname", albumname_Data[position]);
							startActivity(i);

						}
					});
		}

	}



}
