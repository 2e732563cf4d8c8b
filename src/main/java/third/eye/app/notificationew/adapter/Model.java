/*
 * Public fields for one notice: date, link, message and type.
 */
package third.eye.app.notificationew.adapter;

public class Model {
    public String createdOn;
    public String linkAddress;
    public String messageNew;
    public String messageType;
}
