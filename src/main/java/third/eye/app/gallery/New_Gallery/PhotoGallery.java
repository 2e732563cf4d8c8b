/*
 * Shows one album's photos. onCreate reads the album id and name from the intent, titles the
 * toolbar, sets up the ImageLoader and reads CompanyCode and FYCode from the session, then starts
 * View_Album_Photos only when a network is active. That task shows a spinner and posts the three
 * fields on a background thread. It parses the photo URLs and, back on the main thread, hands them
 * to PhotoGridAdapter, which loads each one into a grid cell. albumid and the two session fields
 * must be set before execute, because doInBackground reads them; progressBar is shared with
 * onDestroy, which dismisses it if the screen closes during the load.
 */
package third.eye.app.gallery.New_Gallery;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.app.gallery.Adapter.Photo_Adapter_List;
import third.eye.app.errormessage.Alert_Dialog_Error;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

/**
 * The photos of one album (extras "albumid" and "albumname") in a grid. Posts photo_URL with
 * AlbumId, CompanyCode and FYCode and reads AppGalleryDetailsList[].PhotoPath.
 */
public class PhotoGallery extends AppCompatActivity {

    SessionManager session;
    ConnectionDetector cd;
    String session_companycode, session_fycode;
    String albumid, albumname;
    /**
     * If the request throws, result keeps its earlier value, "" on the first run; parsing ""
     * raises JSONException, so the grid gets an empty list.
     */
    String result = "";
    /**
     * onPostExecute replaces this with the list the task parsed.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();
    private ProgressDialog progressBar;
    private ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_gallery);

        albumid = getIntent().getStringExtra("albumid");
        albumname = getIntent().getStringExtra("albumname");
        setToolbar();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        session_companycode = user.get("CompanyCode");
        session_fycode = user.get("FYCode");

        cd = new ConnectionDetector(getApplicationContext());
        // Without a network only the error dialog shows; the grid gets no adapter and no empty
        // view.
        if (cd.isConnectingToInternet()) {
            new View_Album_Photos().execute();
        } else {
            Alert_Dialog_Error.showAlertDialog(PhotoGallery.this, getString(R.string.no_internet_title_problem),
                    getString(R.string.no_internet_subject_problem), false, true);
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // A missing "albumname" extra gives an empty title rather than a null one.
            toolbar.setTitle(albumname != null ? albumname : "");
            toolbar.setNavigationIcon(R.drawable.arrow_icn_back);
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's back arrow behaves like the Back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private class View_Album_Photos extends AsyncTask<Void, Void, ArrayList<String>> {

        @Override
        protected void onPreExecute() {
            progressBar = new ProgressDialog(PhotoGallery.this);
            // Cancelling the dialog with Back only hides the spinner; the task keeps running and
            // still fills the grid.
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();
        }

        @Override
        protected ArrayList<String> doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("AlbumId", albumid));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode", session_companycode));
            nameValuePairs.add(new BasicNameValuePair("FYCode", session_fycode));

            try {
                User_Authenticate ua = new User_Authenticate();
                // This runs off the main thread; a failed request is printed and swallowed, and
                // parsing still goes ahead.
                result = ua.get_user_requested_data(common_url_constant.photo_URL, nameValuePairs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ArrayList<String> paths = new ArrayList<String>();
            try {
                // For example
                // {"AppGalleryDetailsList":[{"PhotoPath":"a.jpg"},{"PhotoPath":"b.jpg"}]} gives
                // ["a.jpg","b.jpg"]. If a later entry lacks PhotoPath, the paths added before it
                // are still returned.
                JSONArray photos = new JSONObject(result).getJSONArray("AppGalleryDetailsList");
                for (int i = 0; i < photos.length(); i++) {
                    paths.add(photos.getJSONObject(i).getString("PhotoPath"));
                }
            } catch (JSONException e) {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
            }
            return paths;
        }

        @Override
        protected void onPostExecute(ArrayList<String> paths) {
            // The dialog may already be gone, cancelled by the user or dismissed in onDestroy.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }
            photoPaths = paths;
            GridView grid = (GridView) findViewById(R.id.photo_gallery_grid);
            grid.setAdapter(new PhotoGridAdapter(PhotoGallery.this, photoPaths));
            // Set only now, so "no photos" does not show while the list is loading.
            grid.setEmptyView(findViewById(R.id.photo_gallery_empty));
        }
    }

    /** One square ImageView per photo URL. */
    private class PhotoGridAdapter extends ArrayAdapter<String> {
        /**
         * Cell height in pixels: 110 dp, so on a screen with density 2.0 it is 220 px.
         */
        private final int size;

        PhotoGridAdapter(Context context, ArrayList<String> paths) {
            // Resource 0 is never inflated, because getView below builds its own ImageView.
            super(context, 0, paths);
            size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell this adapter creates is an ImageView, so a recycled view can be cast
            // directly.
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(getContext());
                // Width fills the grid column and height is fixed at size; CENTER_CROP fills that
                // box and crops the overflow.
                image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageLoader.displayImage(getItem(position), image, Photo_Adapter_List.ImageCaching());
            return image;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes, so it does not outlive its window.
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.dismiss();
        }
        super.onDestroy();
    }
}
