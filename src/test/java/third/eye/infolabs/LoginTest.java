/*
 * Robolectric tests of login against StubServer. A registered number reaches OTPScreen with
 * mobile, code and studentcode extras; a wrong code is refused, and the right one opens MainScreen
 * and stores the student code in the session. Other tests deny the phone permission, point the
 * login URL at a missing path, and submit an unknown number and a too-short one. READ_PHONE_STATE
 * is granted before each test, and one test denies it again.
 */
package third.eye.infolabs;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;

import third.eye.StubServer;
import third.eye.infolabs.StartingScreen.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login by mobile number and code (Login_Screen, OTPScreen, SessionManager). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Opens a fresh login screen, enters the number and clicks. The request runs in the
     * background, so callers wait for its effects.
     */
    private Login_Screen submit(String mobile) {
        Login_Screen login = Robolectric.buildActivity(Login_Screen.class).setup().get();
        ((EditText) login.findViewById(R.id.editText1)).setText(mobile);
        login.findViewById(R.id.button1).performClick();
        return login;
    }

    @Test
    public void registeredNumberAndRightCodeOpenHome() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        final Login_Screen login = submit(StubServer.TWO_WARDS_MOBILE);
        // peek leaves the intent in place, so the next line still receives it.
        StubServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent otp = shadowOf(login).getNextStartedActivity();
        assertEquals(OTPScreen.class.getName(), otp.getComponent().getClassName());
        assertEquals(StubServer.TWO_WARDS_MOBILE, otp.getStringExtra("mobile"));

        // The OTP screen is built from the very intent that login started, so it carries the same
        // extras.
        OTPScreen screen = Robolectric.buildActivity(OTPScreen.class, otp).setup().get();
        ((EditText) screen.findViewById(R.id.editText3)).setText("wrong");
        screen.findViewById(R.id.button2).performClick();
        assertEquals("Login Failure\n\n Try Again Later", ShadowToast.getTextOfLatestToast());
        // A wrong code neither opens a screen nor logs the session in.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(!new SessionManager(screen).isLoggedIn());

        ((EditText) screen.findViewById(R.id.editText3)).setText(otp.getStringExtra("code"));
        screen.findViewById(R.id.button2).performClick();
        assertEquals(MainScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(otp.getStringExtra("studentcode"), new SessionManager(screen).getUserDetails().get(SessionManager.KEY_STUDENTCODE));
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Login_Screen.class));
    }

    @Test
    public void deniedPhonePermissionStillSendsTheCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // as a device does: getDeviceId throws without the permission
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Login_Screen login = submit(StubServer.TWO_WARDS_MOBILE);
        StubServer.waitFor(() -> "Code Send Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new ComponentName(login, OTPScreen.class), shadowOf(login).getNextStartedActivity().getComponent());
    }

    @Test
    public void failedRequestEndsTheAttemptWithAMessage() throws Exception {
        String url = common_url_constant.login_URL;
        // login_URL is a static field seen by later tests, so it is put back in finally even when
        // an assertion fails.
        common_url_constant.login_URL = common_url_constant.newhostname + "/api/none"; // the server answers 404
        try {
            Login_Screen login = submit(StubServer.TWO_WARDS_MOBILE);
            // Exactly one toast for the failed request, and no screen opened.
            StubServer.waitFor(() -> ShadowToast.shownToastCount() == 1);
            assertNull(shadowOf(login).getNextStartedActivity());
        } finally {
            common_url_constant.login_URL = url;
        }
    }

    @Test
    public void unknownAndShortNumbersAreRefused() throws Exception {
        Login_Screen login = submit("9999999999");
        StubServer.waitFor(() -> "This number is Not registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // Five digits give an error on the field right after the click, so no waiting is needed
        // here.
        Login_Screen shortNumber = submit("98765");
        assertEquals("Enter Valid Mobile", ((EditText) shortNumber.findViewById(R.id.editText1)).getError().toString());
    }
}
