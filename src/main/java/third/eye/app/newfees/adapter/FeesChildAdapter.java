/*
 * Binds one installment's receipts to rows of a nested RecyclerView, one row per Eventss, showing
 * receipt number, date and amount as given. FeesParentAdapter creates one of these for each
 * installment row and passes in the activity and that installment's list. The list is held as
 * passed rather than copied, so the row count follows its current size.
 */
package third.eye.app.newfees.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import third.eye.app.newfees.model.EventInformations;
import third.eye.app.newfees.model.Eventss;
import third.eye.infolabs.R;

public class FeesChildAdapter extends RecyclerView.Adapter<FeesChildAdapter.MyViewHolder> {
	/**
	 * Set only by the constructor; every bind and count reads from it.
	 */
	private ArrayList<Eventss> eventsArrayList;
	private Activity activity;
	DecimalFormat format = new DecimalFormat();
	private EventInformations eventInformation;
	
	//set your constructor
	public FeesChildAdapter(Activity activity, ArrayList<Eventss> eventsArrayList) {
		this.eventsArrayList = eventsArrayList;
		this.activity = activity;
	}
	
	@Override
	public FeesChildAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		//inflate the layout and initialize the Holder
		
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.event_fees_child_item, parent, false);
		
		return new MyViewHolder(itemView);
	}
	
	@Override
	public void onBindViewHolder(FeesChildAdapter.MyViewHolder holder, int position) {
		
		format.setDecimalSeparatorAlwaysShown(false);
		
		//getting data from model class according to position
		Eventss events = eventsArrayList.get(position);
		
		//getting data from model and inserting it into your widget
		holder.fee_ref_number.setText(events.getReceiptname());
		holder.fee_paid_date.setText(events.getReceiptdate());
		
		// The amount is shown as the raw string, unlike the parent rows, which round their totals.
		holder.fee_paid_amount.setText(events.getAmount());
	}
	
	@Override
	public int getItemCount() {
		// returns the size of Data array
		return eventsArrayList.size();
		
	}
	
	/**
	 * Looks up the row's views once per inflated row so that binding does not search the layout
	 * again.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		public TextView fee_ref_number, fee_paid_date, fee_paid_amount;
		public TableRow tr1;
		
		public MyViewHolder(View view) {
			super(view);
			
			fee_ref_number = (TextView) view.findViewById(R.id.reference_number);
			
			fee_paid_date = (TextView) view.findViewById(R.id.paid_date);
			
			fee_paid_amount = (TextView) view.findViewById(R.id.paid_amount);
			
			tr1 = (TableRow) view.findViewById(R.id.tablenew);
		}
	}
}
