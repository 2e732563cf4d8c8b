package third.eye.app.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import third.eye.infolabs.R;

/**
 * One row per event video: its title in R.id.label and its date. eventdate and eventtitle are
 * parallel arrays (the urls stay with Video_Activity); null (no videos parsed) gives an empty list. The row root is a LinearLayout, as
 * Video_Activity's click handler expects.
 */
public class Video_Adapter extends ArrayAdapter<String> {
    public String[] eventdate;
    public String[] eventtitle;

    public Video_Adapter(Context context, String[] eventdate, String[] eventtitle, String[] url) {
        super(context, R.layout.video_adapter, eventtitle == null ? new String[0] : eventtitle);
        this.eventdate = eventdate == null ? new String[0] : eventdate;
        this.eventtitle = eventtitle == null ? new String[0] : eventtitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.video_adapter, parent, false);
        }

        TextView title = (TextView) row.findViewById(R.id.label);
        title.setText(eventtitle[position]);

        TextView date = (TextView) row.findViewById(R.id.video_adapter_date);
        date.setText(eventdate[position]);

        return row;
    }
}
