package third.eye.app.profile;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import third.eye.StubServer;
import third.eye.infolabs.OvalImage;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void detailsAndPhotoAreShown() throws Exception {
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
        Profile_Tab tab = Robolectric.buildActivity(Profile_Tab.class).setup().get();
        ListView list = tab.findViewById(R.id.buckyListView);
        StubServer.waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Kabir Mehta", text(list.getAdapter().getView(1, null, list), R.id.label));
        assertEquals("Rohan Das", text(list.getAdapter().getView(3, null, list), R.id.label));
    }
}
