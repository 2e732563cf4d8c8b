/*
 * Binds one row per Events item of a single exam date, inside the nested list that
 * EventListParentAdapter builds for each date. Each bind parses the mark strings to Double, prints
 * them through one shared DecimalFormat, shades even rows and passes the event name's first letter
 * to LocalClass.textdrawable with the srno view.
 */
package third.eye.app.examresult.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import third.eye.app.examresult.model.EventInformation;
import third.eye.app.examresult.model.Events;
import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class EventListChildAdapter extends RecyclerView.Adapter<EventListChildAdapter.MyViewHolder> {

    private ArrayList<Events> eventsArrayList;
    private EventInformation eventInformation;
    private Activity activity;
    /**
     * Shared by every bind; the default pattern prints at most three fraction digits, so 33.3333
     * shows as 33.333.
     */
    DecimalFormat format=new DecimalFormat();

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView subject_name, maximum_marks, obtained_marks,srno;
        public TableRow tr1;
        String examIndex;

        public MyViewHolder(View view) {
            super(view);
            subject_name = (TextView) view.findViewById(R.id.subject_name);
            maximum_marks = (TextView) view.findViewById(R.id.maximum_marks_txt);
            obtained_marks = (TextView) view.findViewById(R.id.obtained_marks_txt);
            srno=(TextView)view.findViewById(R.id.srnos);
            tr1=(TableRow)view.findViewById(R.id.tablenew) ;
        }
    }


    public EventListChildAdapter(Activity activity, ArrayList<Events> eventsArrayList) {
        this.eventsArrayList = eventsArrayList;
        this.activity = activity;
    }

    @Override
    public EventListChildAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list_child_item, parent, false);

        return new EventListChildAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(EventListChildAdapter.MyViewHolder holder, int position) {
        // With this off, a whole number prints with no trailing separator: 100.0 becomes "100"
        // while 37.5 stays "37.5".
        format.setDecimalSeparatorAlwaysShown(false);
        Events events = eventsArrayList.get(position);
        // Marks arrive as text. A null or non-numeric maximum throws; a blank obtained mark (an
        // absent student) shows as 0, as on the bar chart.
        Double max=Double.valueOf(events.getMaxmarks());
        Double min=events.getObtmarks().isEmpty() ? 0.0 : Double.valueOf(events.getObtmarks());
        holder.subject_name.setText(events.getEventName());
        holder.maximum_marks.setText(format.format(max));
        holder.obtained_marks.setText(format.format(min));
        // Positions 0, 2, 4 and so on get the light grey background, giving stripes that start
        // with the first row.
        if(position%2==0){
            holder.tr1.setBackgroundResource(R.color.lightgrey);

        }
        // The name must be non-empty: an empty name throws StringIndexOutOfBoundsException and a
        // null one NullPointerException before the letter is set.
        char firstletter=(events.getEventName().charAt(0));
        String first_letter_concat=""+firstletter;
        holder.srno.setText(""+firstletter);
        // Receives the same one-letter string that the srno view was just given, together with
        // that view.
        LocalClass.textdrawable(first_letter_concat,holder.srno);
    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, which the adapter holds by reference rather
        // than copying into a new list.
        return eventsArrayList.size();
    }
}
