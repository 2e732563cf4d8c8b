/*
 * Binds a list of people to classmate_row rows. Each row shows a name with either a circular photo
 * loaded through Glide or, when the image string is empty, a text drawable of the name's first
 * letter. Each entry's month and day are compared with today's date. The birthday icon and date
 * are shown only for birthdays today or later in the current month, and are hidden for all other
 * rows. Rows animate in only when their position is beyond the furthest one bound so far.
 */
package third.eye.infolabs.StartingScreen.ProfileAdapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import third.eye.infolabs.CircularImage;
import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    DataGetter current;
    List<DataGetter> data = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    int lastPosition = -1;
    int totalMonth = 32;

    public DataAdapter(Context context, List<DataGetter> data) {
        this.context = context;
        if(context!=null) {
            inflater = LayoutInflater.from(context);
        }
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.classmate_row, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataGetter current = data.get(position);

        // Calendar.MONTH is zero-based, so 1 is added to match the one-based month in the date
        // string. For example, March gives 2, which becomes 3.
        Calendar calendar = Calendar.getInstance();
        int thisMonth = calendar.get(Calendar.MONTH)+1;
        int thisDtae = calendar.get(Calendar.DATE);
        // The date must start with month and day separated by "/". For example, "3/14" gives "3"
        // and "14", and any later part is ignored. Non-numeric parts make parseInt throw
        // NumberFormatException.
        StringTokenizer stringTokenizer = new StringTokenizer(current.notificationDate);
        String monthh =  stringTokenizer.nextToken("/");
        String date = stringTokenizer.nextToken("/");

        // The color is set on every bind because holders are recycled from other rows.
        myHolder.notificationDates.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        LocalClass.DateofValues(monthh,myHolder.notificationDates,date);
        // Only show birthdays still to come in the current month
        if(thisMonth==Integer.parseInt(monthh))
        {
            // With today as 3/14, an entry "3/10" hides the icon and date, "3/14" shows "Today is
            // birthday", and "3/20" keeps the text DateofValues wrote.
            if(thisDtae>Integer.parseInt(date))
            {
                myHolder.birthicon.setVisibility(View.GONE);
                myHolder.notificationDates.setVisibility(View.GONE);
            }
            else if(thisDtae==Integer.parseInt(date))
            {
                myHolder.notificationDates.setText("Today is birthday");
                myHolder.birthicon.setVisibility(View.VISIBLE);
                myHolder.notificationDates.setVisibility(View.VISIBLE);
            }
            else
            {
                myHolder.birthicon.setVisibility(View.VISIBLE);
                myHolder.notificationDates.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            myHolder.birthicon.setVisibility(View.GONE);
            myHolder.notificationDates.setVisibility(View.GONE);
        }
        myHolder.classname.setText(current.header);


        // charAt(0) throws on an empty header. The single letter is turned into a String for
        // setText and textdrawable.
        char firstletter = current.header.charAt(0);
        String first_letter_concat = "" + firstletter;

        String nullimage = current.image_icon;
        // An empty image string selects the letter badge, and any other value is loaded as a
        // photo. A null value would throw here. Both branches set visibility on both views so that
        // recycled rows don't keep the wrong one.
        if(nullimage.isEmpty())
        {
            myHolder.srno.setText(first_letter_concat);
            LocalClass.textdrawable(first_letter_concat, myHolder.srno);
            myHolder.srno.setVisibility(View.VISIBLE);
            myHolder.classimage.setVisibility(View.GONE);
        }
        else
        {
            myHolder.srno.setVisibility(View.GONE);
            myHolder.classimage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(current.image_icon)
                    .placeholder(R.drawable.nullimage)
                    .transform(new CircularImage(context))
                    .into(myHolder.classimage);
        }

        // This follows the same rule as the feed adapter: only a position greater than any
        // previously bound one plays up_from_bottom, and that position becomes the new high mark.
        if (position>lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.up_from_bottom);
            myHolder.itemView.startAnimation(animation);
            lastPosition = position;
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Resolves the row's views once per holder. birthicon is the view toggled by the birthday
     * check.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView srno;
        TextView classname;
        TextView notificationDates;
        ImageView classimage, birthicon;

        public MyHolder(View itemView) {
            super(itemView);
            srno = (TextView) itemView.findViewById(R.id.profilepick);
            classname = (TextView) itemView.findViewById(R.id.class_person_name);
            notificationDates = (TextView) itemView.findViewById(R.id.class_person_path);
            classimage = (ImageView) itemView.findViewById(R.id.class_person_image);
            birthicon = (ImageView) itemView.findViewById(R.id.birthday_icon);

        }
    }
}
