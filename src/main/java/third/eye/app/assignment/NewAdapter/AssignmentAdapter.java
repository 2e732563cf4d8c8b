/*
 * Binds assignment records to RecyclerView cards and handles downloading and opening each card's
 * PDF attachment. onBindViewHolder fills the texts, derives a local file name from category, date
 * and attachment URL, and checks whether that file already exists in the FASTUP folder of external
 * storage to choose between the download and open icons. A download runs in the DownloadFiles task
 * behind a modal progress dialog; on completion notifyDataSetChanged rebinds the cards so the open
 * icon replaces the download one. Opening hands the file to a PDF viewer through a FileProvider
 * URI.
 */
package third.eye.app.assignment.NewAdapter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import third.eye.app.assignment.Adapter.FileDownloader;
import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class AssignmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount works before data is set; the constructor then assigns the
     * caller's list directly.
     */
    List<AssignmentDataGetter> data= Collections.emptyList();
    AssignmentDataGetter current;
    int currentPos=0;


    public AssignmentAdapter(Context context, List<AssignmentDataGetter> data){
        this.context = context;
        inflater= LayoutInflater.from(context);

        this.data=data;
        notifyDataSetChanged();
        // One dialog per adapter is shared by every download, and setCancelable(false) keeps the
        // user from dismissing it while a file is fetched.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Downloding Assignment...");
        pDialog.setCancelable(false);

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        timeStamp = df.format(new Date());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.assignment_new_row, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView asg_cat;
        TextView asg_date;
        TextView asg;
        TextView asg_subjectname;
        TextView asgfile;
        TextView srnoo;
        TextView asg_name;
        TextView asg_sub_date;
        ImageView downloadfile;
        ImageView openfile;
        public MyHolder(View itemView) {
            super(itemView);

            srnoo = (TextView)itemView.findViewById(R.id.srnoo) ;

            asg = (TextView) itemView.findViewById(R.id.asg_matter);
            asg_date = (TextView) itemView.findViewById(R.id.asg_assignment_date);
            asg_name = (TextView) itemView.findViewById(R.id.assg_name);
            asg_sub_date = (TextView) itemView.findViewById(R.id.asg_submission_date);
            downloadfile = (ImageView) itemView.findViewById(R.id.download_matter);
            openfile = (ImageView) itemView.findViewById(R.id.open_matter);
        }
    }

    @Override

    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyHolder myHolder= (MyHolder)holder;
        // This local shadows the field of the same name; the click listeners capture it, so each
        // card acts on its own record.
        final AssignmentDataGetter current = data.get(position);
        myHolder.asg_name.setText(current.subjectnames);
        myHolder.asg_date.setText(current.assignmentdate);
        myHolder.asg.setText(current.assignments);
        myHolder.asg_sub_date.setText(current.submissiondate);

        // subjectnames must be non-empty; its first character feeds the badge, which
        // textdrawablecolor styles together with the name view.
        char firstletter = current.subjectnames.charAt(0);
        String first_letter_concat = firstletter+"";
        myHolder.srnoo.setText(first_letter_concat);
        LocalClass.textdrawablecolor(first_letter_concat,myHolder.srnoo,myHolder.asg_name);

        // assignmentdate needs at least three '/'-separated parts, otherwise nextToken throws
        // NoSuchElementException. The parts are joined without separators, so "aa/bb/cccc" gives
        // "aabbcccc". The attachment's own name (what follows the URL's last '/', less ".pdf") is
        // added, so two attachments of one category and date are kept apart.
        StringTokenizer st = new StringTokenizer(current.assignmentdate, "/");

        final String date = st.nextToken();
        final String month = st.nextToken();
        final String year = st.nextToken();

        final String newdate = date+month+year+"_"+current.assignmentfile.replaceFirst(".*/", "").replaceFirst("\\.pdf$", "");

        // Category plus joined date and attachment name, e.g. "X", "aa/bb/cccc" and ".../y.pdf" give
        // "Xaabbcccc_y.pdf". DownloadPdf and showpdf rebuild the same name, so all three must change
        // together.
        final String fileName = current.categorys + newdate+".pdf";
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "FASTUP");

        final File pdfFile = new File(myDir, fileName);

        // Checked on every bind, so after a download and notifyDataSetChanged the card switches
        // icons by itself.
        final boolean isFileCreated = pdfFile.isFile();

        // Three cases: no attachment URL hides both icons; a file already on disk shows only open;
        // otherwise only download shows.
        if(current.assignmentfile.isEmpty())
        {
            myHolder.downloadfile.setVisibility(View.GONE);
            myHolder.openfile.setVisibility(View.GONE);
        }
        else
        {
            if (isFileCreated) {
                myHolder.downloadfile.setVisibility(View.GONE);
                myHolder.openfile.setVisibility(View.VISIBLE);
            }
            else
            {
                myHolder.downloadfile.setVisibility(View.VISIBLE);
                myHolder.openfile.setVisibility(View.GONE);
            }
        }

        myHolder.downloadfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadPdf(current.assignmentfile,current.categorys,newdate);
            }
        });

        myHolder.openfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showpdf(current.categorys,newdate);
            }
        });

        // lastPosition only grows, so a card slides in from the bottom the first time it is bound
        // while scrolling down, and not when scrolling back up or when rebinding after
        // notifyDataSetChanged.
        int animateposition = position;
        if(animateposition>lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
            myHolder.itemView.startAnimation(animation);
            lastPosition = animateposition;
        }
    }

    @Override

    public int getItemCount() {
        return data.size();
    }

    int lastPosition = -1;
    private int STORAGE_PERMISSION_CODE = 23;

    /**
     * Each call starts a new AsyncTask, so taps on several cards run separate tasks that share one
     * dialog.
     */
    public void DownloadPdf(String fileUrl,String name,String date){

        String file_name = name+date+".pdf";

        new DownloadFiles().execute(fileUrl, file_name);

    }
    private Context context;

    public ProgressDialog pDialog;

    String timeStamp;

    private class DownloadFiles extends AsyncTask<String,Void,Void>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background work, so the dialog is visible for the
            // whole fetch.
            showpDialog();
        }

        @Override
        protected Void doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];

            //create folder

            String root = Environment.getExternalStorageDirectory().toString();
            // Whether mkdir makes the folder now or it already exists, isDirectoryCreated ends
            // false: a first mkdir that succeeds is followed by a second that finds the folder
            // present and returns false. So the download block below runs in both cases.
            File myDir = new File(root, "FASTUP");
            boolean isDirectoryCreated = myDir.mkdir();
            if(isDirectoryCreated){
                isDirectoryCreated = myDir.mkdir();
                Log.e("No Dir Available",String.valueOf(isDirectoryCreated));
            }
            if (!isDirectoryCreated){
                File pdfFile = new File(myDir,fileName);
                Log.e("Dir Available",String.valueOf(true));
                try {
                    // createNewFile returns false if a file of that name already exists; neither
                    // result stops the download below, and an IOException is only printed.
                    boolean isFileCreated = pdfFile.createNewFile();
                    if (!isFileCreated){
                        Log.e("File Created",String.valueOf(true));
                    }
                    if (isFileCreated){
                        Log.e("No File created",String.valueOf(pdfFile.createNewFile()));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A failed download deletes the file, so the card offers the download again
                // instead of opening an empty file.
                FileDownloader.downloadFile(fileUrl,pdfFile);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Back on the UI thread this closes the dialog and rebinds every card, so each
            // re-checks its file and shows the open icon. The toast appears whatever the outcome
            // of the download.
            hidepDialog();
            notifyDataSetChanged();
            Toast.makeText(context,"Download Complete",Toast.LENGTH_SHORT).show();
            Log.d("Download complete", "----------");
        }
    }

    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    private void showpdf(String category,String date) {



        File ListFile = new File(Environment.getExternalStorageDirectory() + "/FASTUP/" + category+date+".pdf");
        // getUriForFile needs the authority third.eye.infolabs.provider to match a FileProvider
        // declared by the app that covers the FASTUP folder; otherwise it throws
        // IllegalArgumentException.
        Uri path =FileProvider.getUriForFile(context, "third.eye.infolabs.provider",ListFile);

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
        pdfIntent.setDataAndType(path, "application/pdf");
        pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The read grant lets the viewer app open the content URI without storage permission of
        // its own.
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With no app that handles application/pdf, a toast replaces the crash startActivity would
        // otherwise cause.
        try {
            context.startActivity(pdfIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No Application available to view PDF", Toast.LENGTH_SHORT).show();
        }
    }


}
