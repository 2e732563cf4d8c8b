/*
 * Shows notices in a RecyclerView with their date, month, year, type and message, and offers
 * nothing to download or open. Each bind splits createdOn on "/" in month, day, year order and
 * fills the row's text views from the Model.
 */
package third.eye.app.notificationew.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class PersonalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Holds the caller's list by reference; getItemCount and onBindViewHolder read it directly.
     */
    List<Model> data = Collections.emptyList();

    Model current;
    int currentPos = 0;
    int lastPosition = -1;
    int totalMonth = 32;
    private Context context;


    /**
     * inflater is set only for a non-null context, and onCreateViewHolder dereferences it, so a
     * null context fails at the first row.
     */
    public PersonalAdapter(Context context, List<Model> data) {
        this.context = context;
        if (context != null) {
            inflater = LayoutInflater.from(context);
        }
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fake_notification, parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView notifDate;
        TextView notifMonth;
        TextView notifYear;
        TextView alertType;
        TextView notifMessage;
        ImageView birthicon;
        ImageView classimage;


        public MyHolder(View itemView) {
            super(itemView);

            notifDate = (TextView) itemView.findViewById(R.id.noti_date);
            notifMonth = (TextView) itemView.findViewById(R.id.noti_month);
            notifYear = (TextView) itemView.findViewById(R.id.noti_year);
            alertType = (TextView) itemView.findViewById(R.id.alert_type);
            notifMessage = (TextView) itemView.findViewById(R.id.noti_message);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // MyHolder is the only holder onCreateViewHolder creates, so this cast holds.
        MyHolder myHolder = (MyHolder) holder;
        Model current = data.get(position);
        String monthString = "";
        String dateString = "";
        String yearString = "";
        // createdOn needs at least three "/"-separated tokens, else nextToken throws
        // NoSuchElementException; "03/15/2020" shows day "15" and year "2020".
        StringTokenizer st = new StringTokenizer(current.createdOn, "/");
        monthString = st.nextToken();
        dateString = st.nextToken();
        yearString = st.nextToken();

        myHolder.notifDate.setText(dateString);
        myHolder.notifYear.setText(yearString);
        LocalClass.MonthofValue(monthString, myHolder.notifMonth);
        // The font is loaded from assets on each bind, and the asset must exist or createFromAsset
        // throws.
        Typeface mytypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Semibold.ttf");
        myHolder.notifMessage.setTypeface(mytypeface);
        myHolder.notifMessage.setText(current.messageNew);
        myHolder.alertType.setText(current.messageType);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
