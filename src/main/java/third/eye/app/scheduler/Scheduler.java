/*
 * Shows the school's events on a month calendar. onCreate reads class, company and year codes from
 * the session and, when a connection is present, starts DownloadWebPageTask. That task posts the
 * codes to the scheduler URL and parses EventSchedulerDataList into five parallel activity-level
 * arrays indexed by event. In onPostExecute it builds a CaldroidFragment, colours each event's
 * days by type, and lists the events of whichever month is shown. A spinner dialog stays up during
 * the fetch while a helper thread polls progressBarStatus, which onPostExecute sets to 100.
 */
package third.eye.app.scheduler;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.app.scheduler.Adapter.Castom_Adapter_for_Scheduler;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Scheduler extends AppCompatActivity {

	public static final String SQUARE_TEXT_VIEW_CELL = "squareTextViewCell";

	public CaldroidFragment caldroidFragment;
	/**
	 * String keys for the Bundle handed to CaldroidFragment.setArguments; MONTH, YEAR,
	 * START_DAY_OF_WEEK, ENABLE_CLICK_ON_DISABLED_DATES and SIX_WEEKS_IN_CALENDAR are put into
	 * that Bundle below.
	 */
	public static final String THEME_RESOURCE = "themeResource";

	public static final String YEAR = "year";

	public static final String MONTH = "month";

	public static final String START_DAY_OF_WEEK = "startDayOfWeek";

	public static final String SHOW_NAVIGATION_ARROWS = "showNavigationArrows";

	public static final String ENABLE_CLICK_ON_DISABLED_DATES = "enableClickOnDisabledDates";

	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

	public static final String MIN_DATE = "minDate";

	public static final String MAX_DATE = "maxDate";

	public static final String DISABLE_DATES = "disableDates";

	public static final String SELECTED_DATES = "selectedDates";

	public static final String ENABLE_SWIPE = "enableSwipe";

	public static final String DIALOG_TITLE = "dialogTitle";


	CalendarView calendar;
	TextView tx1, tx2, tx3, tx4, tx5;
	public int bhai,current_month;
	int current_data_month,new_year;
	public Date person_id1;
	SessionManager session;
	String session_studentcode ,session_classname,session_classcode,session_sectionname,session_companycode
			,session_fycode;
	ConnectionDetector cd;
	int countabsent,countleave;
	String settext5, settext5combined ="";
	String session_mobile;
	ContentValues l_event = new ContentValues();

	/**
	 * Filled by doInBackground with one entry per event, in server order, so index i refers to the
	 * same event in all five lists.
	 */
	ArrayList<String>	startdate_array 	= new ArrayList<String>();
	ArrayList<String>	enddate_array 		= new ArrayList<String>();
	ArrayList<String>	eventtype_array 	= new ArrayList<String>();
	ArrayList<String>	subject_array 		= new ArrayList<String>();
	ArrayList<String>	description_array 	= new ArrayList<String>();

	private ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	Boolean isInternetPresent = false;

	String result = "";
	String startdate,enddate,eventtype,subject,description;
	/**
	 * Array snapshots of the lists above, rebuilt after every parsed event, so after the loop they
	 * hold every event. They stay null if no event was parsed.
	 */
	String[] startdate_data,enddate_data,eventtype_data,subject_data,description_data;


	final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scheduler);
		setToolbar();

		session = new SessionManager(getApplicationContext());
		session.checkLogin();
		// ClassCode, CompanyCode and FYCode from this map become the request parameters of the
		// fetch.
		HashMap<String, String> user = session.getUserDetails();
		session_mobile 			= user.get("SMSMobile");
		session_studentcode 	= user.get("StudentCode");
		session_classname 		= user.get("ClassName");
		session_classcode 		= user.get("ClassCode");
		session_sectionname 	= user.get("ClassSection");
		session_companycode 	= user.get("CompanyCode");
		session_fycode		 	= user.get("FYCode");

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent 		=    cd.isConnectingToInternet();
		Log.e("isinternetpresent", "" + isInternetPresent);

		// Without a connection only the error dialog is shown; the fetch never starts, so no
		// calendar is built.
		if(isInternetPresent==true)
		{
			new DownloadWebPageTask().execute();
		}
		else
		{
			Alert_Dialog_Error.showAlertDialog(Scheduler.this, getString(R.string.no_internet_title_problem), getString(R.string.no_internet_subject_problem), false, true);
		}

		tx2 = (TextView) findViewById(R.id.textView4);
	}



	/**
	 * With the toolbar set as the support action bar, a tap on its navigation icon arrives in
	 * onOptionsItemSelected as android.R.id.home.
	 */
	private void setToolbar() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("Scheduler");
			toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
			setSupportActionBar(toolbar);
		}
	}

	/**
	 * The home item, sent by the toolbar's back arrow, goes back; other items go to the default
	 * handling.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches and parses off it,
	 * and onPostExecute builds the calendar back on the UI thread. The four lists and arrays here
	 * hold only the events of the month being shown.
	 */
	class DownloadWebPageTask extends AsyncTask<Void, Void, Void> {

		ArrayList<String>	array_startdate 	= new ArrayList<String>();
		ArrayList<String>	array_enddate 		= new ArrayList<String>();
		ArrayList<String>	array_desc 			= new ArrayList<String>();
		ArrayList<String>	array_eventtype		= new ArrayList<String>();

		String[] new_startdate_data,new_enddate_data,new_desc_data,new_eventtype_data;

		@Override
		public Void doInBackground(Void... voids) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("ClassCode", session_classcode));
			nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
			nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

			// If the request throws, result keeps its earlier value, the empty string, so the
			// JSONObject constructor below throws and is caught. The arrays then stay null.
			try {
				User_Authenticate ua = new User_Authenticate();
				result = ua.get_user_requested_data(common_url_constant.scheduler_URL, nameValuePairs);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject json = new JSONObject(result);
				JSONArray contacts = json.getJSONArray("EventSchedulerDataList");

				// A row missing any of the five keys throws JSONException, which ends the loop.
				// Rows parsed before it stay in the lists and arrays.
				for (int i = 0; i < contacts.length(); i++) {

					JSONObject json_data = contacts.getJSONObject(i);
					startdate = json_data.getString("StartDate");
					enddate = json_data.getString("EndDate");
					eventtype = json_data.getString("EventType");
					subject = json_data.getString("Subject");
					description = json_data.getString("Description");


					startdate_array.add(startdate);
					enddate_array.add(enddate);
					eventtype_array.add(eventtype);
					subject_array.add(subject);
					description_array.add(description);

					startdate_data = new String[startdate_array.size()];
					startdate_array.toArray(startdate_data);

					enddate_data = new String[enddate_array.size()];
					enddate_array.toArray(enddate_data);

					eventtype_data = new String[eventtype_array.size()];
					eventtype_array.toArray(eventtype_data);

					subject_data = new String[subject_array.size()];
					subject_array.toArray(subject_data);

					description_data = new String[description_array.size()];
					description_array.toArray(description_data);

				}
			} catch (JSONException je) {
				Log.e("log_tag3", "Error Parsing data" + je.toString());
				je.printStackTrace();
			}
			return null;
		}



		@Override
		public void onPreExecute() {

			// The dialog is created from the content root view's context.
			progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
			progressBar.setCancelable(true);
			progressBar.setMessage("Getting Data ...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			//reset progress bar and filesize status
			progressBarStatus = 0;
			fileSize = 0;

			// Wakes every second and posts the current progressBarStatus to the dialog through the
			// handler. When onPostExecute sets the status to 100, the loop ends, the thread waits
			// two more seconds and then dismisses the dialog.
			new Thread(new Runnable() {
				public void run() {
					while (progressBarStatus < 100) {

						// sleep 1 second between updates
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


		@Override
		public void onPostExecute(Void s) {
			// The work is done: this ends the progress thread's loop.
			progressBarStatus = 100;

			// This local fragment is separate from the caldroidFragment field. Calendar.MONTH
			// counts from 0, so it gets 1 added: in March it gives 2 and the argument is 3, the
			// 1-based month the listener's comparison also uses.
			CaldroidFragment caldroidFragment = new CaldroidFragment();
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			args.putInt( MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(YEAR, cal.get(Calendar.YEAR));
			caldroidFragment.setArguments(args);
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.replace(R.id.calendar1, caldroidFragment);
			// The state may be saved already (app in the background, or rotating): a recreated
			// activity fetches and builds the calendar again, so losing that state loses nothing.
			t.commitAllowingStateLoss();

			// onSelectDate does nothing; only a month change acts, by rebuilding the event list
			// below the calendar for that month.
			final CaldroidListener listener = new CaldroidListener() {
				@Override
				public void onSelectDate(Date date, View view) {

				}

				@Override
				public void onChangeMonth(int month, int year) {

					current_month = month;

					String text = "month: " + month + " year: " + year;
					func(month,year);
				}

				// lists the events that start in the shown month and year
				private void func(int month,int year)
				{
					try
					{

					// Cleared first so the list shows only the newly shown month, not events
					// gathered for earlier months.
					array_startdate.clear();
					array_enddate.clear();
					array_desc.clear();
					array_eventtype.clear();

					// If no events were parsed, startdate_data is null, and reading its length
					// throws. The outer catch then shows the server-problem dialog.
					if (startdate_data.length > 0)
					{
						for (int i = 0; i < startdate_data.length; i++)
						{
							String strdate = startdate_data[i];
							// Start dates must be in month/day/year form, such as 03/10/2017.
							// Dates in any other form fail to parse and the event is skipped.
							SimpleDateFormat sdf123 = new SimpleDateFormat("MM/dd/yyyy");
							try {
								Date date1 = sdf123.parse(strdate);
								Calendar cal = Calendar.getInstance();
								cal.setTime(date1);
								current_data_month = date1.getMonth() + 1;
								// getYear counts from 1900, so subtracting 100 and adding 2000
								// gives the full year: 2017 gives 117, then 117 - 100 + 2000 =
								// 2017.
								new_year = date1.getYear()-100 + 2000;
								Log.e("Data Year", "" +  new_year);
								Log.e("Current Year", "" +  year);
							} catch (ParseException e) {
								// No month matches 0, so the event is not listed under the
								// previous row's month.
								current_data_month = 0;
								e.printStackTrace();
							}

							if(current_data_month == month && new_year == year)
							{
								// The same index i is read from each parallel array, so the four
								// filtered lists stay aligned. Start, end and description are
								// trimmed; the event type is not.
								array_startdate.add(startdate_data[i].trim());
								array_enddate.add(enddate_data[i].trim());
								array_desc.add(description_data[i].trim());
								array_eventtype.add(eventtype_data[i]);
							}
						}//end of for


						new_startdate_data = new String[array_startdate.size()];
						array_startdate.toArray(new_startdate_data);

						new_enddate_data = new String[array_enddate.size()];
						array_enddate.toArray(new_enddate_data);

						new_desc_data = new String[array_desc.size()];
						array_desc.toArray(new_desc_data);

						new_eventtype_data = new String[array_eventtype.size()];
						array_eventtype.toArray(new_eventtype_data);

						// A new adapter is set on every month change and is fed the four filtered
						// arrays, which stay aligned by index.
						ListAdapter buckysAdapter = new Castom_Adapter_for_Scheduler(Scheduler.this,new_startdate_data,new_enddate_data,new_desc_data,new_eventtype_data);
						ListView buckyListView = (ListView) findViewById(R.id.buckyListView);
						buckyListView.setAdapter(buckysAdapter);
					}
					}catch (Exception e){
						Alert_Dialog_Error.showAlertDialog(Scheduler.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);

					}


				}
			};
			// commitAllowingStateLoss only queues the transaction, so the listener and the
			// arguments below are set before the fragment is attached.
			caldroidFragment.setCaldroidListener(listener);

			args.putInt(START_DAY_OF_WEEK, CaldroidFragment.SUNDAY);
			caldroidFragment.setArguments(args);

			args.putBoolean(ENABLE_CLICK_ON_DISABLED_DATES, true);
			caldroidFragment.setArguments(args);

			args.putBoolean(SIX_WEEKS_IN_CALENDAR, false);
			caldroidFragment.setArguments(args);

			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");

			// colour every day of each event by its type
			try
			{
				// The type is matched case-insensitively against seven names, each with its own
				// colour; an event of any other type is not coloured. A date that fails to parse,
				// or null arrays when no event was parsed, throws and ends the whole loop, so
				// later events stay uncoloured and the server-problem dialog is shown.
				for (int i = 0; i < startdate_data.length; i++)
				{
					if (eventtype_data[i].equalsIgnoreCase("HOLIDAY"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						// Whole days between start and end, rounded (a span across a daylight-saving
						// change is an hour off), plus one so both ends are coloured. For example,
						// 03/10 to 03/12 gives 2, so 3 days are coloured.
						// An end before the start gives no days.
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_red), startdate);
							// Steps one calendar day with Calendar.add, which keeps the time of
							// day, rather than adding a fixed 24 hours.
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						// Redraws the grid so that this event's colours appear.
						caldroidFragment.refreshView();
					}
					if (eventtype_data[i].equalsIgnoreCase("VACATION"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_orange), startdate);
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						caldroidFragment.refreshView();
					}
					if (eventtype_data[i].equalsIgnoreCase("CELEBRATION"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_pink), startdate);
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						caldroidFragment.refreshView();
					}
					if (eventtype_data[i].equalsIgnoreCase("ACTIVITY"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_purple), startdate);
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						caldroidFragment.refreshView();
					}
					if (eventtype_data[i].equalsIgnoreCase("EXAMINATION"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_sky), startdate);
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						caldroidFragment.refreshView();
					}
					if (eventtype_data[i].equalsIgnoreCase("PTM"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_yellow), startdate);
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						caldroidFragment.refreshView();
					}
					if (eventtype_data[i].equalsIgnoreCase("SCHEDULE"))
					{
						Date startdate = sdf.parse(startdate_data[i]);
						Date enddate = sdf.parse(enddate_data[i]);
						int diffInDays = (int) Math.round((enddate.getTime() - startdate.getTime()) / (1000 * 60 * 60 * 24.0));
						int plusonediff = diffInDays + 1;
						for (int dif = 0; dif < plusonediff; dif++) {
							caldroidFragment.setBackgroundDrawableForDate(ContextCompat.getDrawable(Scheduler.this, R.color.new_green), startdate);
							Calendar c = Calendar.getInstance();
							c.setTime(startdate);
							c.add(Calendar.DATE, 1);
							startdate = c.getTime();
						}
						caldroidFragment.refreshView();
					}
				}

			}catch (Exception e){
				e.printStackTrace();
				Alert_Dialog_Error.showAlertDialog(Scheduler.this, getString(R.string.server_title_problem), getString(R.string.server_subject_problem), false, true);
			}

			// Redraws once more after all events are coloured and closes the dialog; the polling
			// thread also ends now that progressBarStatus is 100.
			caldroidFragment.refreshView();
			progressBar.dismiss();
		}
	}


}
