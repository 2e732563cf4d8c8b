/*
 * Robolectric tests of the event gallery against the stub server, logged in as
 * StubServer.TWO_WARDS_MOBILE with argument 0. One test waits for the album list to fill and
 * checks its labels, then taps a row and follows the started intent into the photo grid. The other
 * does the same for the video list and checks that a tap starts a view intent. Each test records
 * the live threads before building the screen, so StubServer.threadsEnd can check that the
 * progress threads of the named activity class have ended.
 */
package third.eye.app.gallery;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import third.eye.StubServer;
import third.eye.app.gallery.New_Gallery.PhotoGallery;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event gallery: the albums (Photo_Activity), an album's photos (PhotoGallery) and the videos (Video_Activity). */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before login, so each test begins with a session stored for the
        // gallery screens to use.
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    /**
     * Finds the list on the tab activity and waits until its adapter is set and holds exactly rows
     * items. The list fills after setup, so reading it at once could see no adapter or a partial
     * count.
     */
    private static ListView loaded(Gallery_Tab gallery, int listId, int rows) throws Exception {
        ListView list = gallery.findViewById(listId);
        StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static TextView cell(ListView list, int position, int id) {
        // Builds a fresh row from the adapter with no recycled view, so the check does not depend
        // on which rows the list has laid out.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void albumsAreListedAndAnAlbumShowsItsPhotos() throws Exception {
        // Threads alive before the screen starts its tasks; threadsEnd compares against this set
        // to tell the new threads apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Gallery_Tab gallery = Robolectric.buildActivity(Gallery_Tab.class).setup().get();
        ListView albums = loaded(gallery, R.id.Photo_List, 3);
        assertEquals("Annual Day 2026", cell(albums, 0, R.id.label).getText().toString());
        assertEquals("Science Exhibition", cell(albums, 2, R.id.label).getText().toString());

        // The click at position 1 fires the list's item-click listener. The intent it starts is
        // captured by the shadow and is not launched.
        albums.performItemClick(albums.getAdapter().getView(1, null, albums), 1, 1);
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoGallery.class.getName(), open.getComponent().getClassName());
        // The album id travels as the string extra albumid; row 1 carries 12.
        assertEquals("12", open.getStringExtra("albumid"));

        // The captured intent is passed to a new PhotoGallery, so it gets the same extras as a
        // real launch.
        PhotoGallery photos = Robolectric.buildActivity(PhotoGallery.class, open).setup().get();
        GridView grid = photos.findViewById(R.id.photo_gallery_grid);
        StubServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid items are full URLs built from the newhostname system property plus the file path,
        // so the expected value follows the host the stub serves.
        assertEquals(System.getProperty("newhostname") + "/files/photo5.jpg", grid.getAdapter().getItem(1));
        assertEquals("Sports Meet", ((Toolbar) photos.findViewById(R.id.toolbar)).getTitle().toString());
        // The progress thread checked belongs to Photo_Activity, the album list, not to
        // PhotoGallery.
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Photo_Activity.class));
    }

    @Test
    public void aVideoRowOpensItsOwnUrl() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Gallery_Tab gallery = Robolectric.buildActivity(Gallery_Tab.class).setup().get();
        // The video list has its own id inside the same tab activity and also holds three rows.
        ListView videos = loaded(gallery, R.id.Vedio_List, 3);
        assertEquals("Sports Meet relay", cell(videos, 1, R.id.label).getText().toString());
        assertEquals("11/28/2026", cell(videos, 1, R.id.video_adapter_date).getText().toString());
        // This is checked before the tap, so the thread of the list load and the thread of the tap
        // are verified separately.
        assertTrue("the list's progress thread ends with the task", StubServer.threadsEnd(before, Video_Activity.class));

        videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
        Intent view = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data is the tapped row's own video URL, so each row opens its own link rather than a
        // shared one.
        assertEquals("https://www.youtube.com/watch?v=stubSports02", view.getDataString());
        assertTrue("the tap's progress thread ends", StubServer.threadsEnd(before, Video_Activity.class));
    }
}
