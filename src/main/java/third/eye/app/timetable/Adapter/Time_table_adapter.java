/*
 * Shows one timetable row per period. The constructor keeps four parallel arrays indexed by list
 * position, and getView fills a fresh row layout with the period, subject and teacher text for
 * that position, then hands the image path to the shared image loader. Only the period array goes
 * to the base adapter, so its length sets the row count, and the other three arrays must be at
 * least that long.
 */
package third.eye.app.timetable.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import third.eye.infolabs.R;

public class Time_table_adapter extends ArrayAdapter<String> {
	public String[] periodname;
	public String[] subjectname;
	public String[] teachername;
	public String[] imagepath;
	private ImageLoader imageLoader;
	/**
	 * The shared loader is initialized with default settings from the given context on every
	 * construction, before any row asks it for an image.
	 */
	public Time_table_adapter(Context context, String[] periodname1, String[] subjectname1,String[] teachername1 ,String[] imagepath1) {
		super(context, R.layout.timetable_row, periodname1);
		this.periodname = periodname1;
		this.subjectname = subjectname1;
		this.teachername = teachername1;
		this.imagepath = imagepath1;
		
		// Imageloader initialization
		imageLoader = ImageLoader.getInstance();
		 imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, so scrolling
		// creates fresh views.
		View custoView = LayoutInflater.from(getContext()).inflate(R.layout.timetable_row, parent, false);
		
		String periodnameshow = periodname[position];
		TextView buckytext = (TextView) custoView.findViewById(R.id.label);
		buckytext.setText(periodnameshow);

		String subjectnameshow = subjectname[position];
		TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
		buckytext2.setText(subjectnameshow);

		String teachernameshow = teachername[position];
		TextView buckytext3 = (TextView) custoView.findViewById(R.id.textView2);
		buckytext3.setText(teachernameshow);
		

		
		//-------------Loading the row image from its path;-----------------	
		String studentimagedata1;
		
		ImageView imgv = (ImageView) custoView.findViewById(R.id.imageView1);
		
		
		studentimagedata1 = imagepath[position];
			
			// An empty path skips the loader and leaves the image view as the layout set it. A
			// non-empty path is loaded asynchronously into this row's view.
			if (studentimagedata1.length() > 0) {
				imageLoader.displayImage(studentimagedata1, imgv, ImageCaching());
			}

			Log.e("imagepath", studentimagedata1);
		return custoView;
	}
	
	//**************** Function for loading Image**********************
	public DisplayImageOptions ImageCaching() {
		// Corners are rounded with a 500-pixel radius. The loading drawable shows while loading,
		// for an empty URI and on failure, and results are cached in memory and on disc.
		return new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(500)).showImageOnLoading(R.drawable.loading).showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true).cacheOnDisc(true).build();
	}
	
}
