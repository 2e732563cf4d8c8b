/*
 * Renders each scheduler event as a list row from four parallel string arrays indexed by position:
 * start dates, end dates, descriptions and event types. The start dates also serve as the
 * ArrayAdapter's item list. Each getView call builds a new row. A start date equal to the text
 * "null" hides both table rows. Otherwise the row gets the trimmed description, a caption with the
 * event type (plus the end date when it differs), the two-digit day of month colored by event
 * type, and a three-letter weekday.
 */
package third.eye.app.scheduler.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import third.eye.infolabs.R;

public class Castom_Adapter_for_Scheduler extends ArrayAdapter<String> {
    TextView buckytext;
    /**
     * Holds the date parsed for the row being built. It is a field, so each getView call
     * overwrites it, and later steps in the same call read it back.
     */
    Date startdate;
    public String[] start_date;
    public String[] end_data;
    public String[] description_data;
    public String[] event_type;


    /**
     * The start date array sets the row count. The end, description and type arrays are read at
     * the same position, so each must be at least as long as start_date1.
     */
    public Castom_Adapter_for_Scheduler(Context context, String[] start_date1,String[] end_date1,String[] description_data1,String[] event_type1) {
        super(context, R.layout.custom_row_for_scheduler, start_date1);
        this.start_date=start_date1;
        this.end_data=end_date1;
        this.description_data=description_data1;
        this.event_type=event_type1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater buckysInflater=LayoutInflater.from(getContext());
        // convertView is never reused. Each call inflates a fresh row, so visibility changes made
        // here cannot carry over to another row.
        View custoView=buckysInflater.inflate(R.layout.custom_row_for_scheduler, parent,false);

        // Rows without a start date are hidden
        if (start_date[position].equals("null")) {
           TableRow tableRow = (TableRow) custoView.findViewById(R.id.tablerow);
            tableRow.setVisibility(View.GONE);

            TableRow tableRow1=(TableRow) custoView.findViewById(R.id.tablerow1);
            tableRow1.setVisibility(View.GONE);

        }

        else
        {
            TableRow tableRow1=(TableRow) custoView.findViewById(R.id.tablerow1);
            tableRow1.setVisibility(View.VISIBLE);
            TextView desc=(TextView) custoView.findViewById(R.id.textView1);
            desc.setText(description_data[position].trim());

            TextView event_type_view=(TextView) custoView.findViewById(R.id.category1);
            // Equal start and end text marks a single-day event, which shows only the type.
            // Otherwise a HOLIDAY ending on a later day shows "HOLIDAY To : " followed by the end
            // date text.
            if(start_date[position].equals(end_data[position])){

            event_type_view.setText(event_type[position]);
            }
            else
            {
                event_type_view.setText(event_type[position]+" To : "+end_data[position]);
            }


        buckytext=(TextView) custoView.findViewById(R.id.label);

            String start_date1=start_date[position];
            // The pattern expects month/day/year. Text in another shape throws ParseException and
            // goes to the catch below.
            SimpleDateFormat sdf=new SimpleDateFormat("MM/dd/yyyy");

            try {
                startdate=sdf.parse(start_date1);
                Calendar cal=Calendar.getInstance();
                cal.setTime(startdate);
                // Day of month, padded to two digits
                String s=String.valueOf(startdate.getDate());
                // getDate gives the day of month from 1 to 31. A one-digit value such as 7 is
                // shown as "07", while 12 stays "12".
                if(s.length()==1) {
                    buckytext.setText("0" + startdate.getDate());
                }
            else{
                    buckytext.setText("" + startdate.getDate());
            }

            }catch (ParseException e) {
                // If parsing fails, the row is returned as it is: the label keeps its layout text
                // and no weekday is shown, as startdate holds another row's date here, or null.
                e.printStackTrace();
                return custoView;
            }
            String event_type1 =event_type[position];
            // Matching is exact and case-sensitive. A type outside these seven leaves the day
            // label with the size and color set in the layout.
            if(event_type1.equals("HOLIDAY")){

                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(), R.color.new_red));

            }
            else if(event_type1.equals("VACATION")){
                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(),R.color.new_orange));
            }
            else if(event_type1.equals("CELEBRATION")){

                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(),R.color.new_pink));

            }
            else if(event_type1.equals("ACTIVITY")){

                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(), R.color.new_purple));

            }
            else if(event_type1.equals("EXAMINATION")){

                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(),R.color.new_sky));

            }
            else if(event_type1.equals("PTM")){
                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(),R.color.new_yellow));

            }
            else if(event_type1.equals("SCHEDULE")){
                buckytext.setTextSize(22);
                buckytext.setTextColor(ContextCompat.getColor(getContext(),R.color.new_green));

            }


            TextView day =(TextView) custoView.findViewById(R.id.day);
            // getDay returns 0 for Sunday through 6 for Saturday, so these seven branches cover
            // every possible value.
            if(startdate.getDay()==1)
            {
                day.setText("Mon");
            }
            else if(startdate.getDay()==2){
                day.setText("Tue");
            }
            else if(startdate.getDay()==3){

                day.setText("Wed");
            }
            else if(startdate.getDay()==4){
                day.setText("Thu");
            }
            else if(startdate.getDay()==5){
                day.setText("Fri");
            }
            else if(startdate.getDay()==6){
                day.setText("Sat");
            }
            else if(startdate.getDay()==0){

                day.setText("Sun");
            }

        }

        return custoView;
    }
}
