/*
 * Login screen that asks for a registered mobile number, looks it up on the server and hands the
 * returned student record to OTPScreen for code entry. onCreate shows the login layout only when a
 * connection is present; otherwise it shows an offline layout and an alert. A tap on the button
 * checks the number's length and starts DownloadWebPageTask. Its background step posts the number
 * with the device brand, model and id, then copies the StudentDataList reply into this activity's
 * S_ fields. onPostExecute reads those fields on the UI thread and then reports an unknown number,
 * opens OTPScreen with them, or clears the inputs, while a separate thread keeps the spinner
 * dialog open until the work is marked finished.
 */
package third.eye.infolabs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;

/**
 * File: User Login screen
 */
public class Login_Screen extends AppCompatActivity {

	/* Variables Declaration */

	EditText id, pass;
	RelativeLayout rl;
	InputStream is = null;
	String result = "";
	String line = null;
	/**
	 * S_mobile starts as "unknown" so onPostExecute can tell that no record has been parsed.
	 * Nothing resets these fields before a later lookup, so they keep the last parsed reply's
	 * values until another reply replaces them.
	 */
	String S_code, S_name, S_mobile = "unknown", S_studentcode, S_classname, S_classcode,
			S_section, S_companycode, S_fycode, S_fathername, S_mothername,
			S_emailid, S_fathermobile, S_dateofbirth, S_studentimage, S_regno,
			S_pwd, S_addrs, S_house;
	private SharedPreferences prefs;
	private String prefName = "report";
	private ProgressDialog progressBar;
	String companycode, S_mob;
	/**
	 * Shared between the UI thread and the thread started in onPreExecute: that thread loops while
	 * this is below 100, and onPostExecute sets it to 100.
	 */
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	private TelephonyManager mTelephonyManager;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppThemeNoActionBar);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);

		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is checked once, when the activity is created; losing or regaining the
		// connection later does not swap the layout.
		isInternetPresent = cd.isConnectingToInternet();
		Log.e("isinternetpresent", "" + isInternetPresent);
		if (isInternetPresent) {
			Permission.check_phone_permission(this);
			setContentView(R.layout.loginpage);

		Button b1 = (Button) findViewById(R.id.button1);
		b1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Rejects numbers shorter than 10 characters, which also covers an empty field:
				// "98765" gets an error and no request is sent. Only the length is checked.
				if (id.getText().toString().equals("")
						|| id.getText().toString().equals(null)
						|| id.getText().toString().length() < 10) {
					id.setFocusable(true);
					id.setError("Enter Valid Mobile");
					return;

				}

				// A new task instance is created for each tap, because an AsyncTask can be
				// executed only once.
				new DownloadWebPageTask().execute();
				


			}

		});

		}else {
			setContentView(R.layout.offlinepage);
			Alert_Dialog_Error.showAlertDialog(Login_Screen.this,
					getString(R.string.no_internet_title_problem),
					getString(R.string.no_internet_subject_problem), false,
					true);
		}
		// These run after the listener is set but still inside onCreate, so id is assigned before
		// any click can reach onClick.
		id = (EditText) findViewById(R.id.editText1);
		pass = (EditText) findViewById(R.id.editText2);
	}

	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			
			mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			// getDeviceId throws without the phone permission, which the user may deny: no id is sent then.
			String deviceid = Permission.hasPermissions(Login_Screen.this, android.Manifest.permission.READ_PHONE_STATE) ? mTelephonyManager.getDeviceId() : null;

			nameValuePairs.add(new BasicNameValuePair("SMSMobile", id.getText()
					.toString()));
			nameValuePairs.add(new BasicNameValuePair("BrandName", Build.BRAND));
			nameValuePairs.add(new BasicNameValuePair("ModelName", Build.MODEL));
			nameValuePairs.add(new BasicNameValuePair("DeviceId", deviceid));

			try {

				User_Authenticate ua = new User_Authenticate();
				// If the request throws, result keeps its earlier value, which is empty on the
				// first try. The parse below then fails with a JSONException, and the S_ fields
				// stay as they were.
				result = ua.get_user_requested_data(common_url_constant.login_URL,
						nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// JSON parsing
			try {

				JSONObject jsonnn = new JSONObject(result);
				JSONArray jArray = jsonnn.getJSONArray("StudentDataList");

				// Each entry overwrites the same fields, so with several entries the last one
				// wins, and an empty array leaves S_mobile at its previous value.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					S_code = json_data.getString("OTPCode");
					Log.e("Mobile 2", S_mobile);
					S_name = json_data.getString("StudentName");
					S_mobile = json_data.getString("SMSMobile");
					S_studentcode = json_data.getString("StudentCode");
					S_classname = json_data.getString("ClassName");
					S_classcode = json_data.getString("ClassCode");
					S_section = json_data.getString("ClassSection");
					S_companycode = json_data.getString("CompanyCode");
					S_fycode = json_data.getString("FYCode");
					S_fathername = json_data.getString("FatherName");
					S_mothername = json_data.getString("MotherName");
					S_emailid = json_data.getString("EmailId");
					S_fathermobile = json_data.getString("FatherMobile");
					S_regno = json_data.getString("RegistrationNo");
					S_dateofbirth = json_data.getString("DateOfBirth");
					S_studentimage = json_data.getString("StudentImagePath");
					S_house = json_data.getString("HouseName");

				}

			} catch (JSONException e) {
				Log.e("log_tag3 login_error", "Error Parsing data" + e.toString());
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread before doInBackground, so the dialog is visible for the whole
		 * request.
		 */
		protected void onPreExecute() {
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Sending SMS Please Wait...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			progressBarStatus=0;
			// reset filesize

			fileSize = 0;

			new Thread(new Runnable() {
				public void run() {
					// Polls once a second. The only way out of the loop is progressBarStatus
					// reaching 100, which is set only in onPostExecute.
					while (progressBarStatus < 100) {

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

					// After the loop ends, this waits two more seconds before dismissing the
					// dialog, which each branch of onPostExecute also dismisses.
					if (progressBarStatus >= 100) {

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
		}

		protected void onPostExecute(Void x) {
			// The work is done: this ends the progress thread's loop.
			progressBarStatus = 100;

			try

			{

				Log.e("S_mobile", S_mobile);

				// A value still equal to "unknown" means no reply entry has been parsed for any
				// lookup so far.
				if (S_mobile.equals("unknown")) {

					progressBar.dismiss();

					Toast.makeText(getApplicationContext(),
							"This number is Not registered", Toast.LENGTH_LONG)
							.show();

				}

				else if (S_mobile.equals(id.getText().toString())) {
					Toast.makeText(getBaseContext(), "Code Send Successfully",
							Toast.LENGTH_SHORT).show();
					// These extra keys must match the ones OTPScreen reads. "code" carries the
					// OTPCode from the reply, which the user must type there.
					Intent i = new Intent(Login_Screen.this, OTPScreen.class);

					i.putExtra("code", S_code);
					i.putExtra("name", S_name);
					i.putExtra("mobile", S_mobile);
					i.putExtra("studentcode", S_studentcode);
					i.putExtra("classname", S_classname);
					i.putExtra("classcode", S_classcode);
					i.putExtra("section", S_section);
					i.putExtra("companycode", S_companycode);
					i.putExtra("fycode", S_fycode);
					i.putExtra("fathername", S_fathername);
					i.putExtra("mothername", S_mothername);
					i.putExtra("fathermobile", S_fathermobile);
					i.putExtra("house", S_house);
					i.putExtra("emailid", S_emailid);
					i.putExtra("dateofbirth", S_dateofbirth);
					i.putExtra("studentimage", S_studentimage);
					i.putExtra("regno", S_regno);

					startActivity(i);
					progressBar.dismiss();
				} else {
					// Reached when the parsed number differs from the one typed, for example when
					// this reply had no entry but an earlier one did.
					Toast.makeText(getBaseContext(),
							"Login Failure \n\n Try Again", Toast.LENGTH_LONG)
							.show();
					id.setText("");
					pass.setText("");
					progressBar.dismiss();
				}

			}

			catch (Exception e)

			{
				progressBar.dismiss();
				e.printStackTrace();
				Log.e("In Catch", "In Catch");
				Toast.makeText(getApplicationContext(),
						"Login Failure \n\n Try Again", Toast.LENGTH_LONG)
						.show();

			}

		}
	}

	/**
	 * Back sends the user to the home screen instead of finishing this activity, so the activity
	 * stays in its task.
	 */
	public void onBackPressed() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory( Intent.CATEGORY_HOME );
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(homeIntent);
	}

}
