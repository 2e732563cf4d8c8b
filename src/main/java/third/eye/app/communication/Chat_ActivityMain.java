/*
 * Reads the student code from the saved session and, if a connection is detected, starts a
 * background task that posts it to the authority-count URL. The task parses the JSON list
 * "AppCommunicationDataList" into two parallel string arrays of authority types and counts, and
 * onPostExecute binds them to a list through the custom adapter. Tapping a row opens
 * Communication_Logs with that row's label text as "authname". A spinner dialog runs while the
 * task works, with a helper thread that updates it each second until onPostExecute sets the status
 * to 100.
 */
package third.eye.app.communication;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.communication.Adapter.Custom_Adapter_for_authority_type;
import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.StartingScreen.MainScreen;
import third.eye.infolabs.common_url_constant;

public class Chat_ActivityMain extends AppCompatActivity {
	
	/**
	 * Parallel lists: entry i of the first is an authority type and entry i of the second is its
	 * count. Nothing here clears them, so each row read is appended to what is already there.
	 */
	ArrayList<String> arrayOfWebdata1 = new ArrayList<String>();
	ArrayList<String> arrayOfWebdata2 = new ArrayList<String>();

	/** Internet Connection Detector */
	ConnectionDetector cd;
	
	SessionManager session;
	
	String session_mobile,session_studentcode,session_classcode,session_sectionname,session_companycode,session_classname,session_fycode;

	static ArrayList<String> resultRow;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Any exception in setup, including from setContentView or the session lookups, is only
		// logged, so the activity can stay open with no list and no alert.
		try{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainpersonal);
          setToolbar();


		session = new SessionManager(getApplicationContext());
		session.checkLogin();
		// get user data from session
		HashMap<String, String> user = session.getUserDetails();
		session_mobile= user.get("SMSMobile");
		session_studentcode = user.get("StudentCode");
		session_classname = user.get("ClassName");
		session_classcode = user.get("ClassCode");
		session_sectionname = user.get("ClassSection");
		session_companycode = user.get("CompanyCode");
		session_fycode = user.get("FYCode");
		cd = new ConnectionDetector(getApplicationContext());
		
		// Check if Internet present
		isInternetPresent = cd.isConnectingToInternet();
		Log.e("isinternetpresent",""+isInternetPresent);
		    	
		// Check for Internet Connection
		if (isInternetPresent) {
			// Internet Connection is Present
			// make HTTP requests  
			new DownloadWebPageTask().execute();
			} else {
			// Internet connection is not present
				
			Alert_Dialog_Error.showAlertDialog(Chat_ActivityMain.this,getString(R.string.no_internet_title_problem),getString(R.string.no_internet_subject_problem),false,true);
			}

		}catch (Exception e) {
			Log.e("Error", "ERROR IN CODE:"+ e.toString());
			e.printStackTrace();
		}	
	}

	private void setToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// If the layout has no toolbar, there is no title, no back icon and no support action bar,
		// so the home button below never fires.
		if (toolbar != null) {
			toolbar.setTitle("Chat");
			toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
			setSupportActionBar(toolbar);
		}
	}

	/**
	 * progressBar and progressBarStatus are shared by the UI thread, the helper thread started in
	 * onPreExecute and onPostExecute, which writes the status that ends the helper's loop.
	 */
	private ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	
	/**
	 * Counts fileSize up from wherever it stands and returns at fixed marks. Starting from 0, the
	 * first call returns 10 at 100000, the next resumes there and returns 90 at 900000, and a
	 * third returns 100 once fileSize passes 1000000.
	 */
	public int downloadFile(){
	  while (fileSize <= 1000000) {
	    fileSize++;
	    if (fileSize == 100000) {
	      return 10;
	    } else if(fileSize == 900000){
	      return 90;
	    } 
	  }
	return 100;
	}

    Boolean isInternetPresent = false;
		
		/**
		 * If the request throws, result keeps its earlier value, "" on the first run. new
		 * JSONObject("") then throws JSONException, which is caught below, so myData stays null.
		 */
		String result = "";

	private class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {


		@Override
		protected Void doInBackground(Void... none) {
			
			// Add your data
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("StudentCode",session_studentcode));	
			
			
			try {
		        
		        User_Authenticate ua = new User_Authenticate();
 		        // The only parameter sent is StudentCode, so the counts returned depend on that
 		        // session value alone.
 		        result = ua.get_user_requested_data(common_url_constant.authority_with_count_URL, nameValuePairs);
				
			} catch (Exception e) {
		           e.printStackTrace();
		      }

			try{
				
		        // json_data first holds the whole response and is then reused to hold each row in
		        // the loop.
		        JSONObject json_data = new JSONObject(result);
				JSONArray jArray = json_data.getJSONArray("AppCommunicationDataList");
				// An empty list gives empty arrays, so the screen shows an empty list.
				myData = new String[0];
				myData2 = new String[0];
				for(int i=0;i<jArray.length();i++){
				json_data = jArray.getJSONObject(i);
				String AuthorityName = json_data.getString("AuthorityType");
				String count = json_data.getString("Count");
				arrayOfWebdata1.add(AuthorityName);
				arrayOfWebdata2.add(count);
				    Log.e("Data1", "Here");
				// These arrays are rebuilt on every pass, so after the loop they hold every row.
				// If the request or parsing fails before the list is read, they stay null.
				myData = new String[arrayOfWebdata1.size()];
				arrayOfWebdata1.toArray(myData);
				myData2 = new String[arrayOfWebdata2.size()];
				arrayOfWebdata2.toArray(myData2);
				    Log.e("Data2", "Came to onpost");
				}
				}catch(JSONException e1){
			    	Log.e("log_tag3", "Error Parsing data"+e1.toString());
		             e1.printStackTrace();
		        }
		        return null;
		}

		@Override
    	protected void onPreExecute() {
			//ProgressBar...........
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
	        progressBar.setCancelable(true);
	        progressBar.setMessage("Getting Data ...");
	        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressBar.setProgress(0);
	        progressBar.setMax(100);
	        progressBar.show();
	      //reset progress bar status
	  		progressBarStatus = 0;
	  		
	  		fileSize = 0;
	  		
	  		// The handler was created when the activity was built, so each posted setProgress runs
	  		// on the UI thread. The loop checks the status only once per second, so the helper can
	  		// run up to a second after the task ends. After that it sleeps 2 s and calls dismiss,
	  		// which onPostExecute has already called.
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
	  						// if 100.. wait 2 sec then remove the dialog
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

	  								// file size download
	  				public int downloadFile() {
	    			// Same counting as the activity's downloadFile, and it moves the same fileSize
	    			// field that onPreExecute set to 0 just before starting this thread.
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

	  				// start a new thread to process job
	  		}).start();
	  		
		}

		@Override
		protected void onPostExecute(Void s) {
			// The work is done: this ends the progress thread's loop.
			progressBarStatus = 100;
			try{
			progressBar.dismiss();
				// Row i pairs myData[i] with myData2[i]. If building or binding the list throws,
				// the server-problem alert is shown in its place.
				ListAdapter buckysAdapter = new Custom_Adapter_for_authority_type (Chat_ActivityMain.this, myData , myData2);
				ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
				buckyListView.setAdapter(buckysAdapter);
				
				buckyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				    @Override
				    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				        // Assumes each row view the adapter returns is a RelativeLayout holding
				        // R.id.label. The text shown in that label becomes the "authname" extra.
				        RelativeLayout itemLayout = (RelativeLayout)view;
				            TextView tv = (TextView) itemLayout.findViewById(R.id.label);
				            String authname = tv.getText().toString();
				            Intent i = new Intent(getApplicationContext(), Communication_Logs.class);
				            i.putExtra("authname", authname);
				            startActivity(i);
				    }
				});
				
			}catch(Exception e1)
			{
				Alert_Dialog_Error.showAlertDialog(Chat_ActivityMain.this,getString(R.string.server_title_problem),getString(R.string.server_subject_problem),false,true);
			}

		}
	}
	String[] myData;
	String[] myData2;

	@Override
		public void onBackPressed() {
			// super.onBackPressed is not called, so this activity is not finished. MainScreen is
			// started on top of it, and this activity stays on the back stack.
			Intent intent = new Intent(Chat_ActivityMain.this,MainScreen.class);
			startActivity(intent);
		}
		
		
	public String person_id1;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's back icon arrives here as android.R.id.home and goes through the same
			// back handling.
			case android.R.id.home:
				this.onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
