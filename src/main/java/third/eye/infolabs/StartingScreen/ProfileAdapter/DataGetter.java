/*
 * One person's entry: a name, an image source or empty string, and a month/day date.
 */
package third.eye.infolabs.StartingScreen.ProfileAdapter;

public class DataGetter {
    public String header;
    public String image_icon;
    public String notificationDate;
}
