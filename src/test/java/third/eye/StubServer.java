package third.eye;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import third.eye.app.config.User_Authenticate;
import third.eye.infolabs.SessionManager;
import third.eye.infolabs.common_url_constant;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the stand-in school server from stubs/, a logged-in session, waiting for background work, and reading a shown text. */
public final class StubServer {

    public static final String TWO_WARDS_MOBILE = "9876543210";

    private static Process server;

    public static synchronized void start() throws Exception {
        if (server != null || listening()) return;
        ProcessBuilder builder = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath(),
                "--port", port("hostname"), "--api-port", port("newhostname"));
        builder.environment().put("STUB_TODAY", "2026-12-18");
        builder.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD);
        server = builder.start();
        for (int i = 0; i < 100 && !listening(); i++) Thread.sleep(100);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
    }

    private static String port(String host) {
        return System.getProperty(host).replaceAll(".*:", "");
    }

    private static boolean listening() {
        try (Socket socket = new Socket("127.0.0.1", Integer.parseInt(port("newhostname")))) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Logs in as the index-th student of the mobile number, as OTPScreen does once the code matches. */
    public static JSONObject login(Context context, String mobile, int index) throws Exception {
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("SMSMobile", mobile));
        JSONObject s = new JSONObject(new User_Authenticate().get_user_requested_data(common_url_constant.login_URL, pairs))
                .getJSONArray("StudentDataList").getJSONObject(index);
        new SessionManager(context).createLoginSession(s.getString("SMSMobile"), s.getString("StudentName"), s.getString("StudentCode"),
                s.getString("ClassName"), s.getString("ClassCode"), s.getString("ClassSection"), s.getString("CompanyCode"),
                s.getString("FYCode"), s.getString("FatherName"), s.getString("MotherName"), s.getString("EmailId"),
                s.getString("FatherMobile"), s.getString("DateOfBirth"), s.getString("HouseName"), s.getString("StudentImagePath"),
                s.getString("RegistrationNo"));
        return s;
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, but Robolectric gives every test
     * its own external storage folder: forget the roots a test before this one saw.
     */
    public static void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The text of the TextView with that id under view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Whether, within 5 s, every thread not among before has stopped running code of the screen's inner classes. */
    public static boolean threadsEnd(Set<Thread> before, Class<?> screen) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            boolean running = false;
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
                for (StackTraceElement frame : thread.getValue())
                    running |= !before.contains(thread.getKey()) && frame.getClassName().startsWith(screen.getName() + "$");
            if (!running) return true;
        }
        return false;
    }

    /** Runs the main looper until the condition holds, while AsyncTasks talk to the server. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (RuntimeException ignored) {
                // views not there yet
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(50);
        }
    }
}
