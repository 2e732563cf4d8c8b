/*
 * Shows circular notices in a RecyclerView and lets each one with a link be downloaded to, then
 * opened from, a FASTUP folder on external storage. onBindViewHolder splits each Model's createdOn
 * date, builds a file name from the type, date and link, and checks whether that file exists to
 * choose between the download and open icons. The download icon starts a DownloadFiles task that
 * fetches the link into that file behind the shared progress dialog, then rebinds every row so the
 * same row now offers the open icon. The open icon hands the file to a viewer through a
 * FileProvider URI.
 */
package third.eye.app.notificationew.adapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import third.eye.app.assignment.Adapter.FileDownloader;
import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class CircularAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Replaced by the constructor's list, which is held by reference and not copied, so a caller
     * that changes it must notify the adapter.
     */
    List<Model> data = Collections.emptyList();

    Model current;
    int currentPos = 0;
    int lastPosition = -1;
    int totalMonth = 32;
    private Context context;
    /**
     * One dialog serves every download task: it cannot be cancelled, and it is shown in
     * onPreExecute and hidden in onPostExecute.
     */
    public ProgressDialog pDialog;

    /**
     * inflater stays null when context is null, and onCreateViewHolder dereferences it, so a real
     * context is required before the first row is created.
     */
    public CircularAdapter(Context context, List<Model> data) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);

        }
        this.data = data;
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Downloding Circular...");
        pDialog.setCancelable(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself.
        View view = inflater.inflate(R.layout.circular_new_row, parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView notifDate;
        TextView notifMonth;
        TextView notifYear;
        TextView alertType;
        TextView notifMessage;
        ImageView cir_download;
        ImageView cir_open;


        public MyHolder(View itemView) {
            super(itemView);

            notifDate = (TextView) itemView.findViewById(R.id.noti_date);
            notifMonth = (TextView) itemView.findViewById(R.id.noti_month);
            notifYear = (TextView) itemView.findViewById(R.id.noti_year);
            alertType = (TextView) itemView.findViewById(R.id.alert_type);
            notifMessage = (TextView) itemView.findViewById(R.id.noti_message);
            cir_download = (ImageView) itemView.findViewById(R.id.download_circular);
            cir_open = (ImageView) itemView.findViewById(R.id.open_circular);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MyHolder.
        MyHolder myHolder = (MyHolder) holder;
        final Model current = data.get(position);
        String monthString = "";
        String dateString = "";
        String yearString = "";
        // createdOn is read as month/day/year: "03/15/2020" gives month "03", date "15" and year
        // "2020". Fewer than three tokens makes nextToken throw NoSuchElementException, and any
        // fourth token is ignored.
        StringTokenizer st = new StringTokenizer(current.createdOn, "/");
        monthString = st.nextToken();
        dateString = st.nextToken();
        yearString = st.nextToken();
        // Day, month and year are joined with no separator, so the example gives "15032020", and the
        // link's own name (what follows its last '/', less ".jpg") is added, so two circulars of one
        // type and date are kept apart. The same string names the downloaded file, so the check
        // here, DownloadPdf and showpdf must build the name identically.
        final String newdate = dateString + monthString + yearString + "_" + current.linkAddress.replaceFirst(".*/", "").replaceFirst("\\.jpg$", "");
        // The saved file always ends in ".jpeg", whatever the link's extension: type "Exam" with
        // newdate "15032020_notice" gives "Exam15032020_notice.jpeg".
        String fileName = current.messageType + newdate + ".jpeg";

        //getting sd card path
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        File folder = new File(extStorageDirectory, "FASTUP");
        File pdfFile = new File(folder, fileName);
        // isFile is true only for an existing regular file, so a missing file or a directory of
        // that name leaves a linked row on the download icon.
        boolean isFileCreated = pdfFile.isFile();

        myHolder.notifDate.setText(dateString);
        myHolder.notifYear.setText(yearString);
        LocalClass.MonthofValue(monthString, myHolder.notifMonth);
        Typeface mytypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Semibold.ttf");
        myHolder.notifMessage.setTypeface(mytypeface);
        myHolder.notifMessage.setText(current.messageNew);
        myHolder.alertType.setText(current.messageType);

        // linkAddress must be non-null here and when newdate is built above; an empty link means
        // there is nothing to fetch, so both icons are hidden.
        if (current.linkAddress.isEmpty()) {
            myHolder.cir_download.setVisibility(View.GONE);
            myHolder.cir_open.setVisibility(View.GONE);
        } else if (isFileCreated) {
            myHolder.cir_download.setVisibility(View.GONE);
            myHolder.cir_open.setVisibility(View.VISIBLE);

        } else {
            myHolder.cir_download.setVisibility(View.VISIBLE);
            myHolder.cir_open.setVisibility(View.GONE);

        }

        // Listeners are set on every bind because holders are recycled; each one replaces the
        // previous row's listener and captures this row's current and newdate.
        myHolder.cir_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf(current.linkAddress, current.messageType, newdate);
            }
        });

        myHolder.cir_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpdf(current.messageType, newdate);
            }
        });


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The name built here must equal fileName in onBindViewHolder, or the bind-time check never
     * finds the saved file.
     */
    public void DownloadPdf(String pdf_path, String messageType, String newdate) {
        new DownloadFiles().execute(pdf_path, messageType + newdate + ".jpeg");


    }

    private class DownloadFiles extends AsyncTask<String, Void, Void> {
        // Whether the file was saved, so a failed download is not announced as complete.
        boolean downloaded;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showpDialog();

        }

        @Override
        protected Void doInBackground(String... strings) {
            // strings[0] is the link and strings[1] the file name, both passed in order by
            // DownloadPdf.
            String fileUrl = strings[0];
            String fileName = strings[1];

            //getting sd card path
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File folder = new File(extStorageDirectory, "FASTUP");
            // If mkdir creates the folder, the second mkdir returns false because the folder now
            // exists; if the folder was already there, the first returns false. In both cases
            // success ends false and the file step below runs.
            boolean success = folder.mkdir();
            if (success) {
                success = folder.mkdir();
                Log.e("No Dir Available", String.valueOf(success));

            }
            if (success == false) {
                File pdfFile = new File(folder, fileName);
                Log.e("Dir Available", String.valueOf(true));
                try {
                    // createNewFile makes an empty file only when none exists and returns false
                    // otherwise; an IOException is printed and the download is still attempted.
                    success = pdfFile.createNewFile();
                    if (!success) {
                        Log.e("File Created", String.valueOf(true));
                    }
                    if (success) {
                        success = pdfFile.createNewFile();
                        Log.e("No File created", String.valueOf(success));
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // A failed download deletes the file, so the row offers the download again.
                FileDownloader.downloadFile(fileUrl, pdfFile);
                downloaded = pdfFile.isFile();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hidepDialog();
            // Rebinding every row reruns the isFile check, which swaps the downloaded row's
            // download icon for the open icon once the file exists.
            notifyDataSetChanged();
            if (downloaded)
                Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
            Log.d("Download complete", "----------");
        }
    }

    /**
     * Checking isShowing first means a call while the dialog is already up does nothing.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();

    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showpdf(String messageType, String newdate) {
        // Rebuilds the same path that onBindViewHolder checks, so messageType and newdate must be
        // the values from that row's bind.
        File pdfFile = new File(Environment.getExternalStorageDirectory() + "/FASTUP/" + messageType + newdate + ".jpeg");
        // The authority must match a FileProvider the app declares and the file must lie under one
        // of its configured paths, or getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(context, "third.eye.infolabs.provider", pdfFile);
        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "image/jpeg");
        // setFlags replaces all flags, so it must come before addFlags; the read grant lets the
        // viewer open the content URI it receives.
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no app handles image/jpeg, startActivity throws ActivityNotFoundException and a
            // toast is shown instead.
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }
}
