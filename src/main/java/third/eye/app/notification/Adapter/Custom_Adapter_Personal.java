/*
 * Declares an empty class in the notification adapter package, with no members.
 */
package third.eye.app.notification.Adapter;

public class Custom_Adapter_Personal {
}
