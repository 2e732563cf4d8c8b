/*
 * Declares an AppCompatActivity subclass that adds no members or behaviour of its own.
 */
package third.eye.app.notification;

import android.support.v7.app.AppCompatActivity;

public class Notification_tabs extends AppCompatActivity {
}
