/*
 * Renders communication-log rows from four parallel arrays, where each row's status string chooses
 * between a query layout and a reply layout. The adapter's row count comes from the first array,
 * so the status array must be at least that long, and so must the second and third whenever the
 * second is non-empty. A "Query" row fills the first table with the two texts and a "To :"
 * recipient, and a "Reply" row fills the second table with a "Reply From :" sender. An empty
 * second array hides both tables on every row.
 */
package third.eye.app.communication.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_set_communication_logs extends ArrayAdapter<String> {
    public String[] foods;
    public String[] foods2;
    public String[] foods3;
    public String[] status;



    public Custom_Adapter_set_communication_logs(Context context, String[] foods,String []foods2,String []foods3,String []status) {
        super(context, R.layout.custom_row_set_communication_logs, foods);
        this.foods = foods;
        this.foods2 = foods2;
        this.foods3 = foods3;
        this.status = status;

    }

    /**
     * A new row is inflated on each call; convertView is not reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater InflaterObj = LayoutInflater.from(getContext());
        View custoView = InflaterObj.inflate(R.layout.custom_row_set_communication_logs, parent, false);


        // A null status makes the equals checks below throw NullPointerException.
        String status1 = status[position];

        Log.e("Status",status1);

        TableLayout TableVisibility1 =  (TableLayout)custoView.findViewById(R.id.tableRow1);
        TableLayout TableVisibility2 =  (TableLayout)custoView.findViewById(R.id.tableRow2);


        // The match is case-sensitive; any status other than "Query" or "Reply" leaves both tables
        // at their layout-defined visibility and sets no text.
        if(status1.equals("Query")){
            // An empty second array hides the row's content instead of indexing into it, so rows
            // still render when only the first array and the statuses were supplied.
            if(foods2.length==0){
                TableVisibility1.setVisibility(View.GONE);
                TableVisibility2.setVisibility(View.GONE);


            }
            else{
                // Only one table is made visible per row, so query and reply content never appear
                // together.
                TableVisibility1.setVisibility(View.VISIBLE);
                TableVisibility2.setVisibility(View.GONE);
                String singlefoodItem = foods[position];
                TextView buckytext = (TextView) custoView.findViewById(R.id.label);
                buckytext.setText(singlefoodItem);

                String singlefoodItem2 = foods2[position];
                TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
                buckytext2.setText(singlefoodItem2);

                String singlefoodItem3 = foods3[position];
                TextView buckytext3 = (TextView) custoView.findViewById(R.id.label1);
                buckytext3.setText("To : "+singlefoodItem3);

            }
        }
        else if(status1.equals("Reply")){

            if(foods2.length==0){
                TableVisibility1.setVisibility(View.GONE);
                TableVisibility2.setVisibility(View.GONE);


            }
            else {

                TableVisibility2.setVisibility(View.VISIBLE);
                TableVisibility1.setVisibility(View.GONE);
                String singlefoodItem = foods[position];
                TextView buckytext = (TextView) custoView.findViewById(R.id.reply);
                buckytext.setText(singlefoodItem);


                String singlefoodItem2 = foods2[position];
                TextView buckytext2 = (TextView) custoView.findViewById(R.id.textViewreply1);
                buckytext2.setText(singlefoodItem2);

                String singlefoodItem3 = foods3[position];
                TextView buckytext3 = (TextView) custoView.findViewById(R.id.reply1);
                buckytext3.setText("Reply From : "+singlefoodItem3);



            }


        }
        return custoView ;
    }

}
