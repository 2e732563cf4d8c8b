/*
 * Builds list rows that pair a label from one array with a count from a parallel array, and
 * attaches an animated badge showing that count to the row's second text view whenever the count
 * is positive. The list length comes from the first array, so the second must be at least as long
 * and hold integer strings.
 */
package third.eye.app.communication.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

public class Custom_Adapter_for_authority_type extends ArrayAdapter<String> {
    public String[] foods;
    public String[] foods2;

    BadgeView badge4;


    public Custom_Adapter_for_authority_type(Context context, String[] foods,String []foods2) {
        super(context, R.layout.custom_row, foods);
        this.foods = foods;
        this.foods2 = foods2;

    }

    /**
     * A fresh row is inflated on every call and convertView is never reused, so no badge carries
     * over from a row shown earlier.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater InflaterObj = LayoutInflater.from(getContext());
        View custoView = InflaterObj.inflate(R.layout.custom_row, parent, false);



        String singlefoodItem = foods[position ];
        TextView buckytext = (TextView) custoView.findViewById(R.id.label);
        buckytext.setText(""+singlefoodItem);

        String count = foods2[position];

        TextView buckytext2 = (TextView) custoView.findViewById(R.id.textView1);

        // Integer.parseInt throws NumberFormatException for a blank or non-numeric count; "0" or a
        // negative value leaves the row without a badge.
        int count_value = Integer.parseInt(count);

        // show an animated badge only when there is something to count
        if(count_value > 0 ) {
            badge4 = new BadgeView(getContext(), buckytext2);
            badge4.setText(count);
            badge4.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
            badge4.setBadgeMargin(15, 10);
            badge4.setBadgeBackgroundColor(Color.parseColor("#59B7F4"));
            // The badge slides in horizontally from 100 pixels left of its place over one second,
            // bouncing as it lands.
            TranslateAnimation anim = new TranslateAnimation(-100, 0, 0, 0);
            anim.setInterpolator(new BounceInterpolator());
            anim.setDuration(1000);
            badge4.toggle(anim, null);
        }

        return custoView ;
    }

}
