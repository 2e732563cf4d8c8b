/*
 * Robolectric tests of app start. A logged-out start is followed from Splashscreen through
 * MainScreen to Login_Screen, and the login screen's visible texts are printed. An offline start
 * must show its error message with Retry and Close, and Retry must restart the splash screen and
 * finish the current one.
 */
package third.eye.infolabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher opens, and a logged-out start ends on the login screen. Also the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void loggedOutStartEndsOnLogin() throws Exception {
        third.eye.StubServer.start();
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        // Advances the main looper's clock by three seconds, so work the splash screen posted with
        // a delay runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(third.eye.infolabs.StartingScreen.MainScreen.class.getName(), main.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(third.eye.infolabs.StartingScreen.MainScreen.class, main).setup().get();
        // No session exists, so MainScreen is expected to send the user on to Login_Screen.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login_Screen.class.getName(), login.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Login_Screen.class, login).setup().get();
        // Prints the screen's name and its visible texts; nothing here is asserted.
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    @Test
    public void offlineStartShowsItsMessageWithRetryAndClose() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the splash screen sees that there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Robolectric.buildActivity(Splashscreen.class).setup().get();
        TextView message = splash.findViewById(R.id.error_txt), retry = splash.findViewById(R.id.open_splash), close = splash.findViewById(R.id.close_splash);
        assertTrue(message.isShown() && retry.isShown() && close.isShown());
        assertEquals("No Internet Connection|Retry|Close", message.getText() + "|" + retry.getText() + "|" + close.getText());
        retry.performClick();
        assertEquals(Splashscreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Walks the view tree depth first and prints each shown TextView, which includes buttons and
     * edit fields. It prints the text when it is not empty, else the hint, and nothing when both
     * are missing.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) System.out.println("  text: " + text);
            else if (hint != null) System.out.println("  hint: " + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
