/*
 * Fills a list row from two parallel string arrays: the first array sets the row's main label and
 * the second sets a second text view, while the table row with id tablerow1 is hidden in every
 * row.
 */
package third.eye.app.assignment.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_for_dates extends ArrayAdapter<String> {

    public String[] foods,foods2;

    public Custom_Adapter_for_dates(Context context, String[] foods, String[] These_foods2) {
        // Only foods goes to the base adapter, so the row count follows its length; foods2 must
        // hold at least as many entries or getView runs past its end.
        super(context, R.layout.custom_row, foods);

        this.foods=foods;
        this.foods2 = These_foods2;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater buckysInflater = LayoutInflater.from(getContext());
        View custoView = buckysInflater.inflate(R.layout.custom_row, parent, false);

        String singlefoodItem = foods[position];

        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(""+singlefoodItem+"");

        /*************SECOND LABEL************/

        String singlefoodItem2 = foods2[position];

        TableRow tr = (TableRow) custoView.findViewById(R.id.tablerow1);
        tr.setVisibility(View.GONE);


        TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);
        buckytext2.setText(" "+singlefoodItem2+" ");


        return custoView;
    }
}
