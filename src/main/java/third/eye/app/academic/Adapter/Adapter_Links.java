/*
 * Supplies rows for a list whose titles come from a fixed table of seven link categories, picked
 * by row position; the strings passed to the constructor are only written to the log.
 */
package third.eye.app.academic.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Adapter_Links extends ArrayAdapter<String> {

    TextView label;
    ImageView image;
    View row;
    String arr[];
    /**
     * Row titles are read from here by position, so row 0 shows Sample and row 6 shows Home
     * Assignment.
     */
    String category[] = {"Sample", "SOP-Coordinator", "SOP-Teacher", "SOP-Parent", "Video", "Class Work", "Home Assignment"};

    public Adapter_Links(Context context, String[] arr) {
        super(context, android.R.layout.simple_list_item_1, arr);
        this.arr = arr;
    }

    /**
     * Inflates a fresh lv_categories row on every call instead of reusing convertView; any
     * exception is swallowed and whatever the row field holds is returned.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            row = LayoutInflater.from(getContext()).inflate(R.layout.lv_categories, parent, false);
            label = (TextView) row.findViewById(R.id.item_title);
            Log.e("Value", arr[position]);
            label.setText(category[position]);
            label.setTextColor(Color.BLACK);

        } catch (Exception e) {
        }
        return row;
    }

}
