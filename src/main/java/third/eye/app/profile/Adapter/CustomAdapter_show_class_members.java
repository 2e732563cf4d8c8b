/*
 * Builds each row of a list of class members from parallel arrays. The position picks a name for
 * the row's label and an image URI, which Universal Image Loader loads into the row's ImageView
 * with rounded corners, placeholder drawables and caching. The shared ImageLoader is fetched and
 * initialised in the constructor, so it is ready before any row is drawn.
 */
package third.eye.app.profile.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import third.eye.infolabs.R;

public class CustomAdapter_show_class_members extends ArrayAdapter<String>
{
    View custoView;
    public String name[],studentcode[],studentimagedata [];
	private ImageLoader imageLoader;

	 public CustomAdapter_show_class_members(Context context, String[] name, String[] studentcode,String[] studentimagedata)
    {
        // The row count comes from name, so studentimagedata must hold at least as many entries as
        // name, or getView throws for the extra positions.
        super(context, R.layout.custom_row_for_class, name);
        this.name = name;
        this.studentcode = studentcode;
        this.studentimagedata = studentimagedata;

		 imageLoader = ImageLoader.getInstance();
		 imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
       custoView = LayoutInflater.from(getContext()).inflate(R.layout.custom_row_for_class, parent, false);
        TableRow tr1 = (TableRow)custoView.findViewById(R.id.tablerow1);
        tr1.setVisibility(custoView.GONE);

        String examname1 = name[position];
        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(""+examname1);

		String studentimagedata1 = studentimagedata[position];
		ImageView imgv = (ImageView) custoView.findViewById(R.id.imageview);
		imageLoader.displayImage(studentimagedata1,imgv,ImageCaching());

        return custoView;
    }



	/**
	 * A new options object is built for every row: the loading drawable shows while fetching and
	 * on failure, logo1 shows when the URI is empty, and results are cached in memory and on disc.
	 */
	public DisplayImageOptions ImageCaching()

	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(500))
				.showImageOnLoading(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.logo1)
				.showImageOnFail(R.drawable.loading)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		return options;
	}




}
