/*
 * Binds a list of feed entries to RecyclerView rows. onCreateViewHolder inflates front_feed_row
 * and caches its views in MyHolder, and onBindViewHolder fills them from the entry at that
 * position. The entry's date string is split on "/" into month, day and year and passed to
 * LocalClass.DateofFeed, which writes into the date view. The image is loaded through Glide. A
 * slide-in animation runs only for positions beyond the furthest one bound so far.
 */
package third.eye.infolabs.StartingScreen.FeedAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import third.eye.infolabs.LocalClass;
import third.eye.infolabs.R;

public class DataFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    DataFeedGetter current;
    List<DataFeedGetter> data = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    private int lastPosition = -1;
    /**
     * The inflater is created only when the context is non-null. The list is stored as given, not
     * copied, so later changes to it show up once the adapter is notified.
     */
    public DataFeedAdapter(Context context, List<DataFeedGetter> data) {
        this.context = context;
        if(context!=null) {
            inflater = LayoutInflater.from(context);
        }
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.front_feed_row, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        DataFeedGetter current = data.get(position);
        // notificationDate must have three "/"-separated parts. For example, "3/14/2017" gives
        // month "3", date "14" and year "2017". Fewer parts make nextToken throw
        // NoSuchElementException.
        StringTokenizer stringTokenizer = new StringTokenizer(current.notificationDate);
        String monthh =  stringTokenizer.nextToken("/");
        String date = stringTokenizer.nextToken("/");
        String year = stringTokenizer.nextToken("/");
        LocalClass.DateofFeed(monthh, myHolder.notificationDates,date,year);

        myHolder.classname.setText(current.header);
        myHolder.message.setText(current.feed_message);
        myHolder.link.setText(current.link_address);
        myHolder.postedby.setText(current.posted_by);


        // The check is for the literal text "null", not a null reference. Both branches set
        // visibility because recycled holders keep the state of their previous row.
        if ("null".equals(current.link_address)){
            myHolder.link.setVisibility(View.GONE);
        } else {
            myHolder.link.setVisibility(View.VISIBLE);
        }
        // Glide first shows a thumbnail at 10% size. It caches both the source and the result on
        // disk, shows loader while loading, and shows no_image on error.
        Glide.with(context)
                .load(current.image_icon)
                .thumbnail(0.1f)
                .animate(R.anim.alpha)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.no_image)
                .placeholder(R.drawable.loader)
                .into(myHolder.classimage);

        // After positions 0 to 5 are bound, each of them has animated. Scrolling back to position
        // 3 does not animate, because 3 is not greater than lastPosition 5.
        if (position>lastPosition){
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.move_right_in_activity);
            myHolder.itemView.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each row view once when the holder is created, so binding does not repeat
     * findViewById calls.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        TextView classname;
        TextView notificationDates,message, link, postedby;
        ImageView classimage, birthicon;

        public MyHolder(View itemView) {
            super(itemView);

            classname = (TextView) itemView.findViewById(R.id.feed_title);
            message =  (TextView) itemView.findViewById(R.id.feed_message);
            link =  (TextView) itemView.findViewById(R.id.feed_link);
            postedby =  (TextView) itemView.findViewById(R.id.feed_posted_by);
            notificationDates = (TextView) itemView.findViewById(R.id.feed_date_time);
            classimage = (ImageView) itemView.findViewById(R.id.feed_image);
        }
    }
}
