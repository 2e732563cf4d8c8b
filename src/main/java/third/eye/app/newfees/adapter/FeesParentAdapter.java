/*
 * Renders one card per fee installment from the parent list in EventInformations: its name, a
 * rounded total, a Paid or Due status, a due date when one applies, and a nested list of its
 * receipts. onBindViewHolder reads the EventDatess at the position, parses and rounds its amount
 * strings, and gives the nested RecyclerView a fresh layout manager and a new FeesChildAdapter on
 * every bind. The item count is read from the same list each time.
 */
package third.eye.app.newfees.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import third.eye.app.newfees.model.EventDatess;
import third.eye.app.newfees.model.EventInformations;
import third.eye.infolabs.R;

public class FeesParentAdapter extends RecyclerView.Adapter<FeesParentAdapter.MyViewHolder> {
	/**
	 * The object the activity filled; getEventsParentList supplies both the count and each row's
	 * data.
	 */
	private EventInformations eventInformation;
	private Activity activity;
	
	//set your constructor
	public FeesParentAdapter(EventInformations eventInformation, Activity activity) {
		this.eventInformation = eventInformation;
		this.activity = activity;
	}
	
	@Override
	public FeesParentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		//inflate the layout and initialize the Holder
		
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.event_fees_parent_item, parent, false);
		
		return new MyViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(FeesParentAdapter.MyViewHolder holder, int position) {
		
		//getting data from model class according to position
		final EventDatess eventDates = eventInformation.getEventsParentList().get(position);
		
		//getting data from model and inserting it into your widget
		holder.install_name.setText(eventDates.getInstallmentname());
		
		String feesAmount = eventDates.getFeeamount();
		// The amount string is parsed as a float and rounded to the nearest whole number, so
		// "1499.5" shows 1500 and "1499.4" shows 1499. A value that is not a number makes
		// parseFloat throw.
		float feemoney = Float.parseFloat(feesAmount);
		int feemoneyfinal = Math.round(feemoney);
		holder.install_total_amount.setText("Total: " + String.valueOf(feemoneyfinal));
		
		String duePaidAmount = eventDates.getDueamount();
		float duemoney = Float.parseFloat(duePaidAmount);
		int duesmoneyfinal = Math.round(duemoney);
		
		// Only a due of exactly zero shows "Paid". Any other value, including a negative one,
		// shows "Due". The colour is applied to that status text.
		if (duemoney == 0) {
			holder.install_due_paid.setText("Paid");
			holder.install_due_paid.setTextColor(ContextCompat.getColor(activity, R.color.darkgreen));
			
		} else {
			holder.install_due_paid.setText("Due: " + String.valueOf(duesmoneyfinal));
			holder.install_due_paid.setTextColor(ContextCompat.getColor(activity, R.color.red_light));
		}
		
		
		// The due date appears only for dues above 1. A due of 1, or 0.5 (which rounds to 1),
		// shows "Due: 1" with no date.
		if (duemoney > 1) {
			holder.install_due_date.setVisibility(View.VISIBLE);
			holder.install_due_date.setText("Due Date: " + eventDates.getLastduedate());
		} else {
			holder.install_due_date.setVisibility(View.GONE);
		}
		
		
		// Recycled holders keep the layout manager and adapter of the installment they showed
		// before. Replacing both on each bind makes the nested list show this position's receipts.
		LinearLayoutManager hs_linearLayout = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		holder.event_recycler_view_child.setLayoutManager(hs_linearLayout);
		holder.event_recycler_view_child.setHasFixedSize(true);
		
		// Passes this installment's receipt list by reference, so the child rows read the same
		// objects.
		FeesChildAdapter eventListChildAdapter = new FeesChildAdapter(activity, eventInformation.getEventsParentList().get(position).getFeesArrayList());
		holder.event_recycler_view_child.setAdapter(eventListChildAdapter);
		
		
	}
	
	@Override
	public int getItemCount() {
		// returns the size of Data array
		return eventInformation.getEventsParentList().size();
		
		
	}
	
	/**
	 * Caches the card's views once per inflated card, including the nested RecyclerView that holds
	 * the receipt rows.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView srno;
		public TextView install_name, install_due_paid, install_due_date, install_total_amount;
		
		public RecyclerView event_recycler_view_child;
		
		
		public MyViewHolder(View view) {
			super(view);
			install_name = (TextView) view.findViewById(R.id.installment_name);
			install_due_paid = (TextView) view.findViewById(R.id.due_paid_money);
			install_due_date = (TextView) view.findViewById(R.id.due_date);
			install_total_amount = (TextView) view.findViewById(R.id.total_amount);
			
			
			event_recycler_view_child = (RecyclerView) view.findViewById(R.id.event_recycler_view_child);
			
			
		}
	}
}
