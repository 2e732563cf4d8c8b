package third.eye.app.profile;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import third.eye.StubServer;
import third.eye.infolabs.OvalImage;
import third.eye.infolabs.R;
import third.eye.infolabs.common_url_constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static third.eye.StubServer.text;

/** Profile screen: the student's details and photo (Profile_Main) and the class-mates (Class_Mates). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    /** Until every task of the screen has finished, each dismissing its progress dialog. */
    private static void awaitTasks() throws Exception {
        StubServer.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void detailsAndPhotoAreShown() throws Exception {
        // an earlier visit whose photo request failed (the server answered with an error), so that,
        // as on a device, there was no image data to decode and no bitmap: it caches nothing
        String photoUrl = common_url_constant.get_profile_image_URL;
        common_url_constant.get_profile_image_URL = common_url_constant.hostname + "/gone.php";
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        try {
            Robolectric.buildActivity(Profile_Tab.class).setup();
            awaitTasks();
        } finally {
            common_url_constant.get_profile_image_URL = photoUrl;
            ShadowBitmapFactory.setAllowInvalidImageData(true);
        }
        assertFalse(new File(Environment.getExternalStorageDirectory(), "FastUp-Data/S1001.jpg").exists());

        // so this visit fetches the photo
        Profile_Tab tab = Robolectric.buildActivity(Profile_Tab.class).setup().get();
        View root = tab.getWindow().getDecorView();
        ImageView photo = tab.findViewById(R.id.image_profile);
        StubServer.waitFor(() -> photo.getBackground() instanceof OvalImage);
        assertEquals("Aarav Sharma", text(root, R.id.tv_name1));
        assertEquals("REG2019041", text(root, R.id.tv_regno));
        assertEquals("3/14/2016", text(root, R.id.tv_dob));
        assertEquals("Blue", text(root, R.id.tv_house));
        assertEquals("9876500001", text(root, R.id.tv_mobile2));
        // the 32x32 JPEG sent as base64, decoded, cached and fitted into 200x200
        assertEquals(200, photo.getBackground().getIntrinsicWidth());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "FastUp-Data/S1001.jpg").isFile());
    }

    @Test
    public void classMatesAreListed() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Profile_Tab tab = Robolectric.buildActivity(Profile_Tab.class).setup().get();
        ListView list = tab.findViewById(R.id.buckyListView);
        StubServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Kabir Mehta", text(list.getAdapter().getView(1, null, list), R.id.label));
        assertEquals("Rohan Das", text(list.getAdapter().getView(3, null, list), R.id.label));

        // the tab's view is made again on the same fragment (as the pager or a return from the back stack does)
        FragmentManager fm = tab.getSupportFragmentManager();
        Fragment mates = fm.getFragments().stream().filter(f -> f instanceof Class_Mates).findFirst().get();
        fm.beginTransaction().detach(mates).commitNow();
        fm.beginTransaction().attach(mates).commitNow();
        ListView again = tab.findViewById(R.id.buckyListView);
        StubServer.waitFor(() -> again.getAdapter() != null);
        assertEquals(4, again.getAdapter().getCount());
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Class_Mates.class));
    }

    @Test
    public void leavingTheScreenBeforeTheTasksFinishDoesNotCrash() throws Exception {
        // the screen's tasks wait on the shared serial executor until the user has left
        CountDownLatch left = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
        });
        try {
            ActivityController<Profile_Tab> screen = Robolectric.buildActivity(Profile_Tab.class).setup();
            screen.pause().stop().destroy();
        } finally {
            left.countDown();
        }
        // the details and class-mates tasks then end on detached fragments
        awaitTasks();
    }
}
