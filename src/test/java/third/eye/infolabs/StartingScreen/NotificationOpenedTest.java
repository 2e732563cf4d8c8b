/*
 * Robolectric tests of opening push notifications through OneSignal.openNotification, on a home
 * screen built with a ward 0 session and no picker. The open helper fires a notification of one
 * type and confirms the OK dialog that an active app raises. It then returns the class name of the
 * screen started, or null.
 */
package third.eye.infolabs.StartingScreen;

import android.app.AlertDialog;
import android.content.Intent;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import third.eye.StubServer;
import third.eye.app.communication.Chat_ActivityMain;
import third.eye.app.notificationew.activity.MainNotification;
import third.eye.app.survey.Current_Survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push notifications opened through the OneSignal stand-in, routed by MainScreen.ExampleNotificationOpenedHandler. */
@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedTest {

    private MainScreen home;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
        MainScreen.count = 1; // the ward list was already fetched in this process: no picker dialog
        home = Robolectric.buildActivity(MainScreen.class).setup().get();
    }

    /** Opens a notification of the type; an active app asks first, and OK is pressed. Returns the screen started. */
    private String open(String type, boolean isActive) throws Exception {
        // The newest dialog before the notification, so a freshly raised one can be told apart.
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        OneSignal.openNotification("Hello", new JSONObject().put("notificationtype", type), isActive);
        // A chat message opens at once even in an active app, so only the other types are
        // confirmed.
        if (isActive && !type.equals("commmessage")) {
            AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotSame(before, asked);
            asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Lets the main looper run what the OK click posted before the started activity is
            // read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // that its own notification opened.
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachNotificationTypeOpensItsScreen() throws Exception {
        // Every type is tried first with the app in the background, then with it active.
        for (boolean isActive : new boolean[]{false, true}) {
            assertEquals(MainNotification.class.getName(), open("personalnotification", isActive));
            assertEquals(MainNotification.class.getName(), open("commonnotification", isActive));
            assertEquals(Chat_ActivityMain.class.getName(), open("commmessage", isActive));
            assertEquals(Current_Survey.class.getName(), open("survey", isActive));
        }
        // An unknown type in an active app only raises a message dialog and starts nothing.
        assertNull(open("other", true)); // only a message dialog
        OneSignal.openNotification("Hello", null, true); // no additional data: a message dialog too
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no data, the dialog shows the notification's title followed by a fixed
        // personal-message line.
        assertEquals("Hello\n\nYou Got a Personal Message", shadowOf(shown).getMessage().toString());
        assertTrue(shown.isShowing());
    }
}
