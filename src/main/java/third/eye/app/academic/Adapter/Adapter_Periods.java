/*
 * Turns an array of period strings into list rows, each showing its string in black on an
 * lv_periods layout whose second text view is hidden.
 */
package third.eye.app.academic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Adapter_Periods extends ArrayAdapter<String> {

    TextView label;
    ImageView image;
    View row;
    String arr[];
    TextView tx1;


    public Adapter_Periods(Context context, String[] arr) {
        super(context, android.R.layout.simple_list_item_1,arr);
        this.arr=arr;
    }
    /**
     * Builds a new row for every position rather than recycling convertView; an exception is
     * caught silently and the row field is returned as it stands.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            row=LayoutInflater.from(getContext()).inflate(R.layout.lv_periods,parent,false);
            label=(TextView)row.findViewById(R.id.item_title);
            tx1=(TextView)row.findViewById(R.id.textview1);
            // Hiding textview1 leaves only the title text visible in each row.
            tx1.setVisibility(View.GONE);
            label.setText(arr[position]);
            label.setTextColor(Color.BLACK);

        }
        catch(Exception e){}
        return row;
    }

}
