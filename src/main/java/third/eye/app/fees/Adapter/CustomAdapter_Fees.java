/*
 * Fills each row of a fees list from six parallel string arrays that share one index per
 * installment. The adapter is backed by the payable array, so its length sets the row count, and
 * the other arrays are read at the same position. getView inflates a new row on each call and
 * rounds the amount strings to whole numbers. It shows the receipt row only when something was
 * paid, and switches the due line between a red due amount and a green Paid.
 */
package third.eye.app.fees.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.StringTokenizer;

import third.eye.infolabs.R;

public class CustomAdapter_Fees extends ArrayAdapter<String> {
	/**
	 * The amounts in payable, paidmoney and duemoney are numeric strings read with
	 * Float.parseFloat, so a non-numeric entry makes getView throw NumberFormatException.
	 */
	public String[] payable;
	public String[] duedate;
	public String[] paidmoney;
	Context context;
	public String[] receipt;
	public String[] duemoney;
	public String[] installmentname;

	public CustomAdapter_Fees(Context context, String[] payable,String[] duedate,String[] paidmoney,String[] receipt,String[] duemoney,String[] installmentname ) {
		// Passing payable to super makes getCount return payable.length; the other arrays are only
		// read by index in getView.
		super(context, R.layout.fees_row, payable);
		this.payable = payable;
		this.duedate = duedate;
		this.paidmoney = paidmoney;
		this.receipt = receipt;
		this.duemoney = duemoney;
		this.installmentname = installmentname;
	}

	@Override
	public @NonNull
	View getView(int position, View convertView, @NonNull ViewGroup parent) {
		LayoutInflater buckysInflater = LayoutInflater.from(getContext());
		// convertView is never reused, so no row carries views or visibility left over from an
		// earlier position.
		View custoView = buckysInflater.inflate(R.layout.fees_row, parent, false);

		String singlefoodItem = payable[position];
		float payablemoney = Float.parseFloat(singlefoodItem);
		// Math.round on a float gives the nearest int with halves rounding up, so "1250.5" shows
		// as "Total : 1251".
		int payablemoneyfinal=Math.round(payablemoney);

		TextView buckytext = (TextView) custoView.findViewById(R.id.total_amount);

		buckytext.setText("Total : "+payablemoneyfinal);
		String singlefoodItem2 = duedate[position];
		TextView buckytext2 = (TextView) custoView.findViewById(R.id.due_date);
		buckytext2.setText("Due Date : "+singlefoodItem2);

		String singlefoodItem3 = paidmoney[position];
		float paidmoney = Float.parseFloat(singlefoodItem3);
		int paidmoneyfinal=Math.round(paidmoney);
		paidmoney = Float.parseFloat(singlefoodItem3);
		// The receipt row appears only when the paid amount is above 1.
		if(paidmoney>1){
			TableRow tableRow;
			tableRow = (TableRow) custoView.findViewById(R.id.tablerowreceipt);
			tableRow.setVisibility(View.VISIBLE);
			String singlefoodItem4 = receipt [position];
			// Receipt is stored as "reference:date:amount"
			StringTokenizer st=new StringTokenizer(singlefoodItem4,":");
			TextView buckytext4 = (TextView) custoView.findViewById(R.id.receipt_date);
			TextView buckytext7 = (TextView) custoView.findViewById(R.id.paid_money);
			TextView buckytext8 = (TextView) custoView.findViewById(R.id.reference_code);

			// Tokens are taken in the order reference, date, amount. A receipt with fewer than
			// three colon-separated parts makes nextToken throw NoSuchElementException, and empty
			// parts between doubled colons are skipped.
			buckytext8.setText(st.nextToken());
			buckytext4.setText(st.nextToken());
			buckytext7.setText(st.nextToken());

		}else
		{
			TableRow tableRow2;
			tableRow2 = (TableRow) custoView.findViewById(R.id.tablerowreceipt);
			tableRow2.setVisibility(View.GONE);
		}
		// While anything is due the row shows the due amount with its due date; only a row with
		// nothing due is marked Paid and has its due date blanked.
		if (Float.parseFloat(duemoney [position])>0){
			String singlefoodItem5 = duemoney [position];
			int duesmoneyfinal=Math.round(Float.parseFloat(singlefoodItem5));
			TextView buckytext5 = (TextView) custoView.findViewById(R.id.due_paid_money);
			buckytext5.setTextColor(ContextCompat.getColor(getContext(), R.color.red_light));
			buckytext5.setText("Due : "+duesmoneyfinal);
		}else
		{
			// Any due value of 0 or less, "-20" included, takes this branch.
			TextView buckytext5 = (TextView) custoView.findViewById(R.id.due_paid_money);
			buckytext5.setTextColor(ContextCompat.getColor(getContext(), R.color.darkgreen));
			buckytext5.setText("Paid");
			buckytext2.setText(" ");
		}
		String singlefoodItem6 = installmentname [position];

		TextView buckytext6 = (TextView) custoView.findViewById(R.id.installment_name);
		buckytext6.setText(singlefoodItem6);


		return custoView;

	}


}
