/*
 * Fetches one student's per-subject marks for a named exam and draws them as a bar chart of
 * percentages. onCreate reads the exam name from the launching intent and the student, company and
 * financial-year codes from the session, then starts an AsyncTask. Its background step posts those
 * codes to the exam bar-chart endpoint and fills a subject-name list and a parallel list of bar
 * entries whose indexes line up. The UI step then builds the chart from both lists. While the task
 * runs, a spinner dialog is shown and a helper thread polls a shared status field that
 * onPostExecute sets to 100.
 */
package third.eye.app.examresult.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import third.eye.app.config.User_Authenticate;
import third.eye.infolabs.ConnectionDetector;
import third.eye.infolabs.R;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

public class Bar_Charts extends Activity {

    private ProgressDialog progressBar;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    SessionManager session;
    String result="";

    ArrayList<String> array_SubjectName = new ArrayList<String>();
    ArrayList<String> array_MaxMarks = new ArrayList<String>();
    ArrayList<String> array_ObtMarks = new ArrayList<String>();
    ArrayList<String> array_Present = new ArrayList<String>();
    ArrayList<Float> array_grade = new ArrayList<>();
    ArrayList<BarEntry> array_percent_marks = new ArrayList<>();
    String session_mobile,session_studentcode,session_classname,session_classcode,session_sectionname,session_companycode,session_fycode;
    static ArrayList<String> resultRow;

    String[] Data_SubjectName;
    String[] Data_MaxMarks;
    String[] Data_ObtMarks;
    String[] Data_Present;
    Float[] Data_Grade;
    BarEntry[] Data_percent_marks;

    BarChart chart;

    protected BarChart mChart;

    private SeekBar mSeekBarX, mSeekBarY;
    private TextView tvX, tvY;
    private Typeface mTf;
    BarData data;
    ArrayList<String> xVals = new ArrayList<>();
    ArrayList<BarEntry> yVals1 = new ArrayList<>();
    String ExamName;
    public String person_id1;
    /**
     * Subject names in server order; position i labels the bar whose entry index is i.
     */
    ArrayList xAxis1;
    BarEntry values;
    /**
     * Filled in onPostExecute with the single bar data set; null until then.
     */
    ArrayList yAxis;
    /**
     * Bar entries appended in doInBackground and read in onPostExecute, which AsyncTask runs only
     * after doInBackground returns, so the list is complete when read.
     */
    ArrayList yValues;

    /**
     * Shared with the helper thread started in onPreExecute, which keeps looping until this
     * reaches 100.
     */
    private int progressBarStatus = 0;
    private Handler progressBarbHandler = new Handler();
    private long fileSize = 0;

    @Override
    @Nullable
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.mapbarchart);

        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, so this activity must be
        // started with an "examname" extra or it throws here.
        ExamName = extras.getString("examname");
        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        // get user data from session
        HashMap<String, String> user = session.getUserDetails();

        // Student Mobile
        session_mobile = user.get("SMSMobile");
        session_studentcode = user.get("StudentCode");
        session_classname = user.get("ClassName");

        session_classcode = user.get("ClassCode");
        session_sectionname = user.get("ClassSection");
        session_companycode = user.get("CompanyCode");
        session_fycode = user.get("FYCode");

        tvX = (TextView) findViewById(R.id.tvXMax);
        tvY = (TextView) findViewById(R.id.tvYMax);

        mSeekBarX = (SeekBar) findViewById(R.id.seekBar1);
        mSeekBarY = (SeekBar) findViewById(R.id.seekBar2);

        chart = (BarChart) findViewById(R.id.chart1);

        // The lists start empty so the background step only has to append to them.
        xAxis1 = new ArrayList();
        yAxis = null;
        yValues = new ArrayList();
        // Started after the chart view is found, because onPostExecute writes to chart.
        new Make_Bar_Graph().execute();


    }

    private class Make_Bar_Graph extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params) {

            // Form fields sent with the request: the exam name plus the financial-year, student
            // and company codes.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("ExamName",ExamName));
            nameValuePairs.add(new BasicNameValuePair("FYCode",session_fycode));
            nameValuePairs.add(new BasicNameValuePair("StudentCode",session_studentcode));
            nameValuePairs.add(new BasicNameValuePair("CompanyCode",session_companycode));



            try
            {
                User_Authenticate ua = new User_Authenticate();
                // If the request throws, result keeps its empty initial string, JSONObject then
                // throws JSONException on it, and the chart is drawn with no bars.
                result = ua.get_user_requested_data(common_url_constant.get_exam_barchart_URL,nameValuePairs);
            }
            catch (
                    Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                JSONObject jsonObj = new JSONObject(result);
                JSONArray contacts = jsonObj.getJSONArray("ExamDataList");

                // A JSONException part-way through, such as a missing key in one element, stops
                // the loop but keeps the bars already added, so the chart shows only the subjects
                // before the bad one.
                for(int i = 0; i < contacts.length(); i++)
                {
                    JSONObject json_data = contacts.getJSONObject(i);

                    String SubjectName = json_data.getString("SubjectName");
                    String MaxMarks = json_data.getString("MaxMarks");
                    String ObtMarks = json_data.getString("ObtMarks");

                    // A non-numeric MaxMarks throws NumberFormatException here, which the
                    // JSONException handler below does not catch.
                    Float MaxMarks_final = Float.parseFloat(MaxMarks);

                    // A blank or non-numeric obtained mark (an absent student) counts as 0.
                    Float Obtmarks_final = (float) json_data.optDouble("ObtMarks", 0);

                    // The value is discarded; the call only requires every element to carry a
                    // "Present" key, since getString throws JSONException when it is absent.
                    json_data.getString("Present");


                    // Example: 45 obtained out of 60 gives (45/60)*100 = 75.0. With MaxMarks 0 the
                    // float division gives Infinity, or NaN when the obtained mark is also 0,
                    // instead of throwing.
                    Float percentage_marks = (Obtmarks_final/MaxMarks_final)*100;

                    xAxis1.add(SubjectName);
                    // The entry's index i matches the position of SubjectName in xAxis1, which is
                    // how each bar gets its label.
                    values = new BarEntry( percentage_marks, i);
                    yValues.add(values);
                }
            }
            catch (JSONException e)
            {
                Log.e("log_tag3", "Error Parsing data" + e.toString());
                e.printStackTrace();
            }

            return null;
        }


        @Override
        protected void onPreExecute()
        {

            // The dialog is built from the context of the content view's root, which belongs to
            // this activity.
            progressBar = new ProgressDialog(findViewById(android.R.id.content).getRootView().getContext());
            progressBar.setCancelable(true);
            progressBar.setMessage("Getting Data ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.show();
            // Resets the shared state so the helper thread starts fresh if the task is run again.
            progressBarStatus = 0;
            fileSize = 0;
            // The helper thread wakes each second and posts the current status to the dialog
            // through the Handler created on the UI thread; once onPostExecute sets the status to
            // 100, it waits two more seconds and dismisses the dialog.
            new Thread(new Runnable() {
                public void run() {
                    while (progressBarStatus < 100) {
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

                        // sleep 2 seconds
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // close the progress bar dialog
                        progressBar.dismiss();
                    }
                }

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
        protected void onPostExecute(Void s) {
            // The work is done: this ends the progress thread's loop.
            progressBarStatus = 100;
            // Runs on the UI thread after doInBackground has returned, so the chart reads the
            // completed lists.
            chart.setDrawBarShadow(false);
            chart.setDrawValueAboveBar(true);
            chart.setPinchZoom(false);
            chart.setDrawGridBackground(false);

            // All bars form one data set labelled with the exam name, which appears in the legend.
            BarDataSet barDataSet1 = new BarDataSet(yValues, ExamName);
            barDataSet1.setColor(Color.rgb(0, 82, 159));

            Legend l = chart.getLegend();
            l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
            l.setForm(Legend.LegendForm.SQUARE);
            l.setFormSize(9f);
            l.setTextSize(11f);
            l.setXEntrySpace(4f);

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTypeface(mTf);
            xAxis.setDrawGridLines(false);
            xAxis.setSpaceBetweenLabels(2);
            // Labels are rotated -90 degrees so long subject names stand vertically under their
            // bars.
            xAxis.setLabelRotationAngle(-90);

            yAxis = new ArrayList();
            yAxis.add(barDataSet1);

            // toArray with a sized String array returns a String[], so the cast succeeds; its
            // order supplies the x labels that match each BarEntry's index.
            String[] MapValue = (String[]) xAxis1.toArray(new String[xAxis1.size()]);

            // BarData pairs the x labels with the list that holds the single data set.
            data = new BarData(MapValue, yAxis);

            chart.setData(data);
            chart.setDescription("");
            // Animates both axes over 2000 ms.
            chart.animateXY(2000, 2000);
            progressBar.dismiss();


        }

    }
}
