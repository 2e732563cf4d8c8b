/*
 * Plain data record for one feed row, read field by field by DataFeedAdapter.
 */
package third.eye.infolabs.StartingScreen.FeedAdapter;

public class DataFeedGetter {
    public String header;
    public String image_icon;
    public String feed_message;
    public String link_address;
    public String notificationDate;
    public String posted_by;

}
