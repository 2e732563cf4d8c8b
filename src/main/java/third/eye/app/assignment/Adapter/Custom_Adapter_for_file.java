/*
 * Shows each string of an array as one list row, rendering it as HTML in the row's label through
 * Html.fromHtml, so tags in the data appear as formatting rather than as text.
 */
package third.eye.app.assignment.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_for_file extends ArrayAdapter<String> {

    public String[] foods,foods2;

    public Custom_Adapter_for_file(Context context, String[] foods, String[] These_foods2) {
        super(context, R.layout.custom_row3, foods);

        this.foods=foods;
        this.foods2 = These_foods2;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row3, parent, false);

        String singlefoodItem = foods[position];

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        // A new row is inflated on each call, and the HTML is parsed again each time the row is
        // shown.
        buckytext.setText(Html.fromHtml(singlefoodItem));


        return custoView;
    }
}
