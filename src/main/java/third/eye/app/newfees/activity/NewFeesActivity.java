/*
 * Shows a student's fee installments and the receipts paid against each, loaded from a server for
 * the student held in the login session. onCreate reads the session values and starts AsyncFetch
 * only when the login check passes. The background step sends the student, company and FY codes,
 * parses the JSON reply into EventDatess parents that each hold an Eventss receipt list, stores
 * them in the shared eventInformation, and adds each installment's fee, paid and due amounts to
 * running totals. onPostExecute then runs on the UI thread, writes those totals and the student's
 * name and class into text views, and hands eventInformation to a FeesParentAdapter for the list.
 */
package third.eye.app.newfees.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.newfees.adapter.FeesParentAdapter;
import third.eye.app.newfees.model.EventDatess;
import third.eye.app.newfees.model.EventInformations;
import third.eye.app.newfees.model.Eventss;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class NewFeesActivity extends AppCompatActivity {
	
	
	/**
	 * Copied from the SessionManager user map in onCreate. The three codes form the request, and
	 * the name, class and section fill the header line.
	 */
	String session_mobile, session_studentcode, session_classname, session_classcode, session_sectionname, session_companycode, session_fycode, session_studentname;
	SessionManager session;
	/**
	 * Filled by doInBackground and read by FeesParentAdapter once onPostExecute attaches it. Its
	 * list is set only when the whole reply parses without error.
	 */
	EventInformations eventInformation = new EventInformations();
	RecyclerView event_recycler_view_parent;
	FeesParentAdapter fees_parent_adapter;
	private ProgressDialog progressBar;
	/**
	 * Shared with the progress thread started in onPreExecute, which keeps looping until
	 * onPostExecute sets this to 100.
	 */
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	Boolean isInternetPresent = false;
	/**
	 * Holds the raw reply text. If the request throws, the parse below works on whatever value
	 * this still holds.
	 */
	String results = "";
	
	/**
	 * The fields ending in 1 hold one installment's amounts during parsing. The fields ending in 2
	 * are sums over all installments; they start at zero with the activity and are shown as the
	 * totals.
	 */
	int feeamount1, feeamount2, paidamount1, paidamount2, due1, due2;
	ConnectionDetector cd;
	ImageView imageView1;
	public String feeamount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fees);
		session = new SessionManager(this);
		HashMap<String, String> user = session.getUserDetails();
		setToolbar();
		
		// The fields are filled and the fetch is started only when checkLogin returns true;
		// otherwise nothing is loaded.
		if (session.checkLogin()) {
			session_mobile = user.get("SMSMobile");
			session_studentcode = user.get("StudentCode");
			session_classname = user.get("ClassName");
			session_classcode = user.get("ClassCode");
			
			session_sectionname = user.get("ClassSection");
			session_companycode = user.get("CompanyCode");
			session_fycode = user.get("FYCode");
			session_studentname = user.get("StudentName");
			// AsyncTask runs onPreExecute on the UI thread, doInBackground on a worker thread, and
			// onPostExecute back on the UI thread, in that order.
			new AsyncFetch().execute();
		}
		
	}
	
	/**
	 * Title and back icon are set only if the layout contains the toolbar, which then becomes the
	 * action bar.
	 */
	private void setToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		if (toolbar != null) {
			toolbar.setTitle("Fees");
			toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
			setSupportActionBar(toolbar);
		}
	}
	
	private class AsyncFetch extends AsyncTask<String, String, String> {
		ProgressDialog pdLoading = new ProgressDialog(NewFeesActivity.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//this method will be running on UI thread
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);//you can cancel it by pressing back button
			progressBar.setMessage("Loading ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//progress is not visible
			progressBar.setProgress(0);   //initially progress is 0
			progressBar.setMax(100);  //sets the maximum value 100
			progressBar.show();        //enables the progress bar to be visible.
			
			progressBarStatus = 0;  //resets the progress bar status to zero
			fileSize = 0;           //resets the filesize to zero
			
			// Each second, a helper thread posts the current progressBarStatus to the dialog
			// through the handler, because the dialog belongs to the UI thread. The loop ends only
			// after onPostExecute sets the status to 100, and the thread then sleeps two more
			// seconds before calling dismiss.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {
						
						try {
							Thread.sleep(1000);     //the thread is made to sleep for 1 second
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						progressBarbHandler.post(new Runnable() {
							// Using the handler to post the updated progress bar status
							public void run() {
								progressBar.setProgress(progressBarStatus);
								//this sets the progress bar to the status value
							}
						});
					}
					
					if (progressBarStatus >= 100) {
						// if the progress bar has reached a hundred percent,
						// it disappears after 2 seconds
						try {
							Thread.sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						progressBar.dismiss();
						// makes the progress bar invisible
					}
				}
				
				public int downloadFile() {
					
					while (fileSize <= 1000000l) {
						fileSize++;
						if (fileSize == 100000l) {
							return 10;
						} else if (fileSize == 900000l) {
							return 90;
						}
					}
					return 100;
				}
				
			}).start();
			
		}
		
		@Override
		protected String doInBackground(String... params) {
			
			
			// Form fields that identify the student, school and financial year, all taken from the
			// session.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
			nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));
			
			
			try {
				User_Authenticate ua = new User_Authenticate();
				// Sends the pairs to fees_URL and returns the response text. Any exception is only
				// printed, so parsing still runs.
				results = ua.get_user_requested_data(common_url_constant.fees_URL, nameValuePairs);
				
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			
			//Parsing the fetched Json String
			try {
				// Expects an object with a FeeDataList array. Each entry needs FeeAmount,
				// LastDueDate, PaidAmount, DueAmount, InstallmentName and a ReceiptDetailList
				// array of ReceiptNo, ReceiptDate and Amount. Any missing key throws JSONException
				// and ends the whole parse.
				JSONObject jsonObject = new JSONObject(results);
				
				JSONArray jsonDatesArray = jsonObject.getJSONArray("FeeDataList");
				ArrayList<EventDatess> eventDatesArrayList = new ArrayList<>();
				for (int indexDates = 0; indexDates < jsonDatesArray.length(); indexDates++) {
					
					EventDatess parent = new EventDatess();
					
					JSONObject json_data = jsonDatesArray.getJSONObject(indexDates);
					// The string forms are kept for display. The same keys are read again below
					// with getInt for the totals, which throws if a value is not a number.
					feeamount = json_data.getString("FeeAmount");
					String lastdue = json_data.getString("LastDueDate");
					String paidamount = json_data.getString("PaidAmount");
					String dueamount = json_data.getString("DueAmount");
					String installmentname = json_data.getString("InstallmentName");
					
					feeamount1 = json_data.getInt("FeeAmount");
					paidamount1 = json_data.getInt("PaidAmount");
					due1 = json_data.getInt("DueAmount");
					
					parent.setDueamount(dueamount);
					parent.setFeeamount(feeamount);
					parent.setInstallmentname(installmentname);
					parent.setLastduedate(lastdue);
					parent.setPaidamount(paidamount);
					// Fees of 5000 and 3000 with payments of 5000 and 1000 give totals of 8000 and
					// 6000. The due total adds each DueAmount as sent, for example 0 + 2000 =
					// 2000; it is not derived as fee minus paid.
					feeamount2 = feeamount2 + feeamount1;
					paidamount2 = paidamount2 + paidamount1;
					due2 = due2 + due1;
					
					
					// Each receipt becomes an Eventss child of this installment. An empty array
					// gives an empty list, so that installment shows no receipt rows.
					JSONArray jsonArrayevents = json_data.getJSONArray("ReceiptDetailList");
					
					
					ArrayList<Eventss> modelArrayList = new ArrayList<>();
					
					for (int indexEvents = 0; indexEvents < jsonArrayevents.length(); indexEvents++) {
						
						JSONObject eventObj = jsonArrayevents.getJSONObject(indexEvents);
						Eventss child = new Eventss();
						
						child.setReceiptname(eventObj.getString("ReceiptNo"));
						child.setReceiptdate(eventObj.getString("ReceiptDate"));
						child.setAmount(eventObj.getString("Amount"));
						
						
						modelArrayList.add(child);
						
						
					}
					parent.setFeesArrayList(modelArrayList);
					eventDatesArrayList.add(parent);
				}
				// Reached only if every entry parsed. On a JSONException the list is never set,
				// while the sums above already include the entries added before the failure.
				eventInformation.setEventsParentList(eventDatesArrayList);
				
				Log.d("message", eventInformation.toString());
				
			} catch (JSONException e) {
				
				// a Toast must be shown on the UI thread
				final String error = e.toString();
				// The error text is copied into a final local so that the Runnable can capture it.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(NewFeesActivity.this, error, Toast.LENGTH_LONG).show();
					}
				});
			}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// The work is done: this ends the progress thread's loop.
			progressBarStatus = 100;
			
			//Hiding the Progress Dialog
			progressBar.dismiss();
			
			TextView TextView1 = (TextView) findViewById(R.id.textView3);
			TextView TextView2 = (TextView) findViewById(R.id.textView4);
			TextView TextView3 = (TextView) findViewById(R.id.textView5);
			
			TextView Tx6 = (TextView) findViewById(R.id.TextView6);
			
			// The totals come from the sums built in doInBackground and stay zero if no entry was
			// summed. The due total is shown without a label.
			TextView1.setText("Payable: " + String.valueOf(feeamount2));
			TextView2.setText("Paid: " + String.valueOf(paidamount2));
			TextView3.setText(String.valueOf(due2));
			
			try {
				// Built from session values; a failure here is only logged, so the list below is
				// still set up.
				Tx6.setText(session_studentname + " (" + session_classname + "-" + session_sectionname + ")");
			} catch (Exception e) {
				
				
				Log.e("Error Setting Textbox", e.toString());
				
			}
			
			
			event_recycler_view_parent = (RecyclerView) findViewById(R.id.event_recycler_view_parent);
			
			// The adapter reads eventInformation's list by reference, so it shows exactly what
			// doInBackground stored.
			fees_parent_adapter = new FeesParentAdapter(eventInformation, NewFeesActivity.this);
			
			
			event_recycler_view_parent.setHasFixedSize(true);
			
			RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
			event_recycler_view_parent.setLayoutManager(mLayoutManager);
			event_recycler_view_parent.setItemAnimator(new DefaultItemAnimator());
			event_recycler_view_parent.setAdapter(fees_parent_adapter);
			
			
		}
	}
	
	
}
