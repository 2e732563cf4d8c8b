/*
 * Shows one card per exam date from EventInformation, titled with the date and showing total
 * maximum and obtained marks, a nested list of that date's events and a graph button. Each bind
 * reads the EventDates at its position, builds a fresh EventListChildAdapter over that date's
 * events and wires the button to open Bar_Charts for that date. The item count and every bind both
 * read eventInformation.getEventsDatesList(), so that list must not change size without notifying
 * the adapter.
 */
package third.eye.app.examresult.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import third.eye.app.examresult.activity.Bar_Charts;
import third.eye.app.examresult.model.EventDates;
import third.eye.app.examresult.model.EventInformation;
import third.eye.infolabs.R;

public class EventListParentAdapter extends RecyclerView.Adapter<EventListParentAdapter.MyViewHolder> {
    /**
     * Shared formatter; each bind turns off the always-shown separator, so a total of 250.0 prints
     * as "250".
     */
    DecimalFormat format=new DecimalFormat();


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title_exam, total_marks, total_obt,srno;
        public RecyclerView event_recycler_view_child;
        ImageView showBarGraph;

        public MyViewHolder(View view) {
            super(view);
            title_exam = (TextView) view.findViewById(R.id.title_exam);
            total_marks = (TextView) view.findViewById(R.id.total_max_marks);
            total_obt = (TextView) view.findViewById(R.id.total_obt_marks);
            event_recycler_view_child = (RecyclerView) view.findViewById(R.id.event_recycler_view_child);
            showBarGraph=(ImageView)view.findViewById(R.id.graph_show);
        }
    }

    private EventInformation eventInformation;
    private Activity activity;

    public EventListParentAdapter(EventInformation eventInformation, Activity activity) {
        this.eventInformation = eventInformation;
        this.activity = activity;
    }

    @Override
    public EventListParentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_list_parent_item, parent, false);

        return new EventListParentAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final EventListParentAdapter.MyViewHolder holder, int position) {
        final EventDates eventDates = eventInformation.getEventsDatesList().get(position);
        holder.title_exam.setText(eventDates.getDate());
        format.setDecimalSeparatorAlwaysShown(false);
        // Unlike the child rows, the totals get no blank check: an empty, null or non-numeric
        // total throws while binding.
        Double max=Double.valueOf(eventDates.getTotal_marks());
        Double min=Double.valueOf(eventDates.getTotal_obt_marks());
        holder.total_marks.setText(format.format(max));
        holder.total_obt.setText(format.format(min));
        // A recycled holder may have shown another date, so each bind installs a new layout
        // manager and a new child adapter for this position's events.
        LinearLayoutManager hs_linearLayout =new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        holder.event_recycler_view_child.setLayoutManager(hs_linearLayout);
        // Lets the inner list skip re-measuring itself when its own adapter contents change.
        holder.event_recycler_view_child.setHasFixedSize(true);
        final EventListChildAdapter eventListChildAdapter = new EventListChildAdapter(activity, eventInformation.getEventsDatesList().get(position).getEventsArrayList());
        holder.event_recycler_view_child.setAdapter(eventListChildAdapter);
        holder.showBarGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(activity, Bar_Charts.class);
                // The date string serves as the exam name that Bar_Charts receives under the
                // "examname" key; the click uses the eventDates captured at this bind.
                i.putExtra("examname",eventDates.getDate()) ;
                activity.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventInformation.getEventsDatesList().size();
    }
}
