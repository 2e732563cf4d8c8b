/*
 * Supplies the album list rows. The constructor sets up the shared ImageLoader before any row is
 * drawn. getView then reuses or inflates a photo_adapter_list row, writes the album name for the
 * position and asks the loader to fetch that position's cover path into the row's ImageView.
 * ImageCaching supplies the display options, and PhotoGallery's grid calls it too, so both screens
 * use the same placeholder and caching rules.
 */
package third.eye.app.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import third.eye.infolabs.R;

/**
 * One row per album: its name in R.id.label and its cover picture. albumname and coverpicpath are
 * parallel arrays; null (no albums parsed) gives an empty list. The row root is a RelativeLayout,
 * as Photo_Activity's click handler expects.
 */
public class Photo_Adapter_List extends ArrayAdapter<String> {
    public String[] albumname;
    public String[] coverpicpath;
    private ImageLoader imageLoader;

    public Photo_Adapter_List(Context context, String[] albumname, String[] coverpicpath) {
        // The superclass gets the same array as albumname, so getCount is its length; coverpicpath
        // is read at the same positions in getView, so it must be at least as long or the later
        // rows throw.
        super(context, R.layout.photo_adapter_list, albumname == null ? new String[0] : albumname);
        this.albumname = albumname == null ? new String[0] : albumname;
        this.coverpicpath = coverpicpath == null ? new String[0] : coverpicpath;

        imageLoader = ImageLoader.getInstance();
        // This must run before the first displayImage call in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.photo_adapter_list, parent, false);
        }

        TextView label = (TextView) row.findViewById(R.id.label);
        label.setText(albumname[position]);

        ImageView cover = (ImageView) row.findViewById(R.id.photo_adapter_list_cover);
        // A null or empty path shows logo1 through showImageForEmptyUri instead of loading
        // anything.
        imageLoader.displayImage(coverpicpath[position], cover, ImageCaching());

        return row;
    }

    /** Also used by PhotoGallery's grid. */
    public static DisplayImageOptions ImageCaching() {
        // Each call builds a new options object: the loading drawable while fetching, logo1 for an
        // empty URI or a failed load, cached in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.logo1)
                .showImageOnFail(R.drawable.logo1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
