/*
 * Shows the fee ledger of the logged-in student: onCreate reads codes and names from
 * SessionManager and, when ConnectionDetector reports a connection, sets the toolbar and runs
 * DownloadWebPageTask once. The task posts the student, company and financial-year codes to the
 * fees URL off the UI thread, parses each FeeDataList entry into six parallel string lists and
 * running int totals, then copies the lists to arrays. onPostExecute, which AsyncTask runs on the
 * UI thread afterwards, feeds those arrays to CustomAdapter_Fees and writes the totals and the
 * student heading. Results pass from the background step to the UI step only through activity
 * fields.
 */
package third.eye.app.fees;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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
import third.eye.app.fees.Adapter.CustomAdapter_Fees;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class FeesMain extends AppCompatActivity {
	String session_studentname;
	private ProgressDialog progressBar; 
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	String session_studentcode;
	String session_classname;
	String session_sectionname;
	String session_classcode;
	TextView Tx6;
	SessionManager session;
	public String person_id1;
	/**
	 * Per-row amounts, plus running sums from 0 in the names ending in 1; rows with FeeAmount 5000
	 * and 3000 leave payable1 at 8000. As ints, sums past Integer.MAX_VALUE wrap to negative.
	 */
	int payable,paid,due,payable1=0,paid1=0,due1=0;
	String session_mobile;
	/**
	 * Parallel lists: index i in each belongs to the same installment, holding FeeAmount,
	 * LastDueDate, PaidAmount, ReceiptDetails, DueAmount and InstallmentName in lists 1 to 6.
	 */
	ArrayList<String> arrayOfWebdata1 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata3 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata4 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata5 = new ArrayList<String>();
    ArrayList<String> arrayOfWebdata6 = new ArrayList<String>();
    ArrayList<String> array_name = new ArrayList<String>();
	/**
	 * Array copies of the six lists in the same order, made at the end of doInBackground for
	 * CustomAdapter_Fees.
	 */
	String myData[]; 
	String myData2[]; 
	String myData3[]; 
	String myData4[]; 
	String myData5[]; 
	String myData6[]; 
	static ArrayList<String> resultRow;
	ConnectionDetector cd;
	String session_companycode;
	String session_fycode;String result = "";
	String result1 = "";
	Boolean isInternetPresent = false;
	String[] Data_name;
 
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	// Any exception here, including from setContentView or the session lookups, is only
    	// logged, and the screen stays as far as it got.
    	try{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfees);
        Tx6 =(TextView) findViewById(R.id.TextView6);
         session = new SessionManager(getApplicationContext());
		 session.checkLogin(); // Check login status of the user  
		 HashMap<String, String> user = session.getUserDetails();
		 session_mobile = user.get("SMSMobile");
		 session_studentcode=user.get("StudentCode");
		 session_classname=user.get("ClassName");
		 session_classcode=user.get("ClassCode");
		 session_sectionname=user.get("ClassSection");
		session_companycode=user.get("CompanyCode");
			session_fycode=user.get("FYCode");
		session_studentname=user.get("StudentName");
        cd = new ConnectionDetector(getApplicationContext());
		// Without a connection no toolbar is set and no request is made; only the alert appears.
		isInternetPresent = cd.isConnectingToInternet();
		Log.e("isinternetpresent", "" + isInternetPresent);
		if(isInternetPresent){
        setToolbar();
        new DownloadWebPageTask().execute();
        }
		else
		{
			Alert_Dialog_Error.showAlertDialog(FeesMain.this, getString(R.string.no_internet_title_problem),getString(R.string.no_internet_subject_problem), false,true);

		}
    	}
    	catch(Exception e)
    	{
    		Log.e("Error", "ERROR IN CODE:" + e.toString());
    		e.printStackTrace();
    	}
    	
}
  private void setToolbar() {
		// Initializing Toolbar and setting it as the actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		if (toolbar != null) {
			toolbar.setTitle("Fee Ledger");
			toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
			setSupportActionBar(toolbar);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			// Once the toolbar is the support action bar, its navigation icon arrives as
			// android.R.id.home, so tapping it acts like Back.
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
   
   private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Runs on a worker thread, so the server alert goes through runOnUiThread and all results
		 * are left in fields for onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("StudentCode", session_studentcode));
			nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
			nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));
			try {
				  User_Authenticate ua = new User_Authenticate();
		        	// If the request throws, the server-problem alert says so; result1 keeps its
		        	// earlier value and the parse below may fail, leaving empty lists with zero totals.
		        	result1 =ua.get_user_requested_data(common_url_constant.fees_URL, nameValuePairs);
		        
		           
		        } 
		        catch (Exception e) 
		        { 
		            e.printStackTrace();
		            runOnUiThread(new Runnable() {
		            	public void run() {
		            		Alert_Dialog_Error.showAlertDialog(FeesMain.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
		            	}
		            });
		          
		        }
			//parse json data
			try{
				// Expects a root object whose FeeDataList array holds one object per installment
				// with all six keys. A missing key, or a non-numeric amount for getInt, throws
				// JSONException and ends the loop: earlier rows stay in the lists and totals,
				// later ones are dropped.
				JSONObject jsonRootObject = new JSONObject(result1);			 
				//Get the instance of JSONArray that contains JSONObjects
				JSONArray jsonArray = jsonRootObject.getJSONArray("FeeDataList");			 
				//Iterate the jsonArray and collect the fee rows and totals
				for(int i=0; i < jsonArray.length(); i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);					 
				    // person_id1 is a field, so after the loop it holds the last row's FeeAmount.
				    person_id1 = jsonObject.getString("FeeAmount");						
					String person_id2 = jsonObject.getString("LastDueDate");					
					String person_id3 = jsonObject.getString("PaidAmount");
					String person_id4 = jsonObject.getString("ReceiptDetails");
					String person_id5 = jsonObject.getString("DueAmount");
					String person_id6 = jsonObject.getString("InstallmentName");
					// Each amount is read twice, as text for display and as int for the totals;
					// getInt drops a fraction, so 1250.75 adds 1250 while the list shows the text.
					payable = jsonObject.getInt("FeeAmount");	
					paid=jsonObject.getInt("PaidAmount");
					due=jsonObject.getInt("DueAmount");
					arrayOfWebdata1.add(person_id1);					
					arrayOfWebdata2.add(person_id2);					
					arrayOfWebdata3.add(person_id3);					
					arrayOfWebdata4.add(person_id4);					
					arrayOfWebdata5.add(person_id5);					
					arrayOfWebdata6.add(person_id6);					
					payable1=payable1+payable;
					paid1=paid1+paid;
					due1=due1+due;
					Log.e("Data1", String.valueOf(jsonArray));
				}
				}
				catch (JSONException e) {
					Log.e("log_tag3-1", "Error Parsing data" + e.toString());	
					e.printStackTrace();
				}
			
			// Runs even when parsing failed; with no rows the arrays have length 0 and the list
			// shows nothing.
			myData = new String[arrayOfWebdata1.size()]; 
			arrayOfWebdata1.toArray(myData);
			myData2 = new String[arrayOfWebdata2.size()]; 
			arrayOfWebdata2.toArray(myData2);
			myData3 = new String[arrayOfWebdata3.size()]; 
			arrayOfWebdata3.toArray(myData3);
			myData4 = new String[arrayOfWebdata4.size()]; 
			arrayOfWebdata4.toArray(myData4);
			myData5 = new String[arrayOfWebdata5.size()]; 
			arrayOfWebdata5.toArray(myData5);
			myData6 = new String[arrayOfWebdata6.size()]; 
			arrayOfWebdata6.toArray(myData6);
			return null;
		}
		/**
		 * Runs on the UI thread before doInBackground; setCancelable(true) lets Back hide the
		 * dialog without stopping the task.
		 */
		@Override
		protected void onPreExecute() {
			// show progress bar here
			
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());	
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			//reset progress bar status
			progressBarStatus = 0;
			//reset filesize
			fileSize = 0;
			// Once a second this thread posts progressBarStatus to the dialog through
			// progressBarbHandler, created with the activity on the UI thread; the loop ends when
			// onPostExecute sets the status to 100, then it waits 2 seconds and dismisses the
			// dialog again.
			new Thread(new Runnable() {
			public void run() {  
			  while (progressBarStatus < 100) {
				   
				 try {
					Thread.sleep(1000);
				} 
				   catch (InterruptedException e) {
					e.printStackTrace();
				}
				//Update the progress bar
		progressBarbHandler.post(new Runnable() {
		public void run() {  
				progressBar.setProgress(progressBarStatus);
				 }
				 }); 
					   }
					   if(progressBarStatus >= 100){
						   try {
									Thread.sleep(2000);
								} 
								   catch (InterruptedException e) {
									e.printStackTrace();
								}
						   
						   progressBar.dismiss();
					   }
					   }
				 
					   public int downloadFile(){
					  // Counts fileSize up from its current value: from 0, the first call returns
					  // 10 at 100000, the next returns 90 at 900000, and a third returns 100 once
					  // fileSize passes 1000000.
					  while(fileSize <= 1000000){
					   fileSize++;
					   if(fileSize==100000){
						return 10;
					   }
					   else if(fileSize==900000){
						return 90;
					   }
					  }
					  return 100;
					  }
					  }).start(); 
		}

		/**
		 * Runs on the UI thread after doInBackground returns, so the arrays and totals it filled
		 * are complete here.
		 */
		@Override
		protected void onPostExecute(Void s) {
			// The work is done: this ends the progress thread's loop.
			progressBarStatus = 100;
			progressBar.dismiss();
			Log.e("Payable1",""+ payable1);
			//get handles
			TextView TextView1 = (TextView) findViewById(R.id.textView3);
			TextView TextView2 = (TextView) findViewById(R.id.textView4);
			TextView TextView3 = (TextView) findViewById(R.id.textView5);
			// Argument order matches the list order: amount, due date, paid, receipt details, due
			// amount, installment name.
			ListAdapter buckysAdapter = new CustomAdapter_Fees(FeesMain.this, myData,myData2,myData3,myData4,myData5,myData6);
			
			ListView buckyListView = (ListView) findViewById(R.id.listView1); 
			buckyListView.setAdapter(buckysAdapter);
			//set values
			TextView1.setText("Payable: "+payable1);
			TextView2.setText("Paid: "+paid1);
			// The due total is written with no prefix, unlike payable and paid.
			TextView3.setText(""+due1);
			try{
				// A null session value prints as "null"; the catch covers Tx6 being null when the
				// layout lacks TextView6.
				Tx6.setText(session_studentname+" ("+session_classname+"-"+ session_sectionname +")");
			}
			catch(Exception e){
				Log.e("Error Setting Textbox", e.toString());
			}
			buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			 	@Override 
				public void onItemClick(AdapterView<?> parent, View view, 
			 			int position, long id) { 
				} 
		 	}); 
		}
	}
}
