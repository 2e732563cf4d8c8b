/*
 * Backs the main screen's menu grid. Each cell shows a label from result and an icon from imageId
 * at the same index, and tapping a cell compares its label with fixed names and starts the
 * matching activity from the stored context. The label and icon arrays are parallel, and getCount
 * uses the label array's length.
 */
package third.eye.infolabs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import third.eye.app.assignment.Check_Assignment_Dates;
import third.eye.app.attendance.Calender;
import third.eye.app.communication.Adapter.BadgeView;
import third.eye.app.communication.Chat_ActivityMain;
import third.eye.app.fees.FeesMain;
import third.eye.app.frontPage.FrontPageActivity;
import third.eye.app.gallery.Gallery_Tab;
import third.eye.app.profile.Profile_Tab;
import third.eye.app.survey.Current_Survey;
import third.eye.app.timetable.TimeTable_Tab;
import third.eye.infolabs.StartingScreen.MainScreen;

public class CustomAdapter extends BaseAdapter {
	String result[];
	Context context;
	int imageId[];
	/**
	 * Because this field is static, the inflater set by the most recently constructed adapter is
	 * the one every instance uses.
	 */
	private static LayoutInflater inflater = null;

	String name, email, S_id;
	InputStream is;
	String result1 = null;
	String line = null;
	EditText pass;
	BadgeView badge4;
	SessionManager session;
	String session_fycode;
	TextView tv1;
	private ProgressDialog progressBar;
	private int progressBarStatus = 0;
	private Handler progressBarbHandler = new Handler();
	private long fileSize = 0;
	String S_assignment, S_code, S_classname, S_studentcode,
			S_message,S_assignmentid,S_section;
	String S_regno,S_fathername, S_mothername, S_mobile1,S_mobile2, S_dateofbirth,
	S_emailid,S_addrs, S_address, S_city, S_state, S_busno, S_house, S_bloodgroup;
	/**
	 * The screen is kept as the context both for inflating rows and for starting activities on
	 * tap.
	 */
	public CustomAdapter(MainScreen grid_main1, String[] prgmNameList, int[] prgmImages) {
		result = prgmNameList;
		context = grid_main1;
		imageId = prgmImages;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// The position itself serves as the item, so callers get an Integer rather than the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView tv;
		ImageView img;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		// A new row and holder are made on each call without reusing convertView. With a null
		// parent, the layout root's own layout parameters are not applied.
		rowView = inflater.inflate(R.layout.front_page_gallery, null);
		holder.tv = (TextView) rowView.findViewById(R.id.id_index_gallery_item_text);
		ImageView gallery_img = (ImageView) rowView.findViewById(R.id.id_index_gallery_item_image);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
		holder.tv.setText(result[position]);
		// imageId must have at least as many entries as result, or this index runs past its end.
		holder.img.setImageResource(imageId[position]);

		// open the screen that matches the tapped menu entry
		rowView.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				String resultposition = result[position];
				
				// StrictMode defaults are switched on for the whole process on every tap, before
				// any activity is started.
				StrictMode.enableDefaults();

				session = new SessionManager(context);
				
				// Each label is tested in its own if. Because the names differ, at most one
				// activity starts per tap, and a label that matches none of them does nothing.
				if (resultposition.equals("Profile")) {
					Intent i = new Intent(context, Profile_Tab.class);
					context.startActivity(i);
				}
				
				
				if (resultposition.equals("Chats")) {
					Intent i = new Intent(context, Chat_ActivityMain.class);
					context.startActivity(i);
				}
				if (resultposition.equals("Attendance")) {
					Intent i = new Intent(context, Calender.class);
					context.startActivity(i);
				}
				
				if (resultposition.equals("Time table")) {
					Intent i = new Intent(context, TimeTable_Tab.class);
					context.startActivity(i);
				}
				
				if (resultposition.equals("Assignments")) {
					Intent i = new Intent(context, Check_Assignment_Dates.class);
					context.startActivity(i);
				}
				if (resultposition.equals("Event Gallery")) {
					Intent i = new Intent(context, Gallery_Tab.class);
					context.startActivity(i);
				}
				if (resultposition.equals("Fees")) {
					Intent i = new Intent(context, FeesMain.class);
					context.startActivity(i);
				}
				
				if (resultposition.equals("Survey Poll")) {
					Intent i = new Intent(context, Current_Survey.class);
					context.startActivity(i);
				}	
				
				if (resultposition.equals("Academics")) {
					Intent i = new Intent(context, FrontPageActivity.class);
					context.startActivity(i);
				}	
			}
		});
		return rowView;
	}
}
