/*
 * Drives the assignment screens under Robolectric against the stub server: the dates list with
 * counts, one date's cards, and downloading and opening a card's PDF. Each test logs in, builds
 * Check_Assignment_Dates, waits for its rows, clicks a date and replays the started intent into
 * Get_Assignment_Data to reach its RecyclerView of cards. Cards are read by binding a fresh view
 * holder at a position, so every read reflects the adapter's state at that moment rather than a
 * stale laid-out child. The last test puts in its own AssignmentAdapter with two same-date cards
 * to check that their download state stays apart.
 */
package third.eye.app.assignment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Set;

import third.eye.StubServer;
import third.eye.app.assignment.NewAdapter.AssignmentAdapter;
import third.eye.app.assignment.NewAdapter.AssignmentDataGetter;
import third.eye.infolabs.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** Assignments: the dates with their counts, a date's cards, download and open of a card's PDF. */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.forgetFileProviderRoots();
        // The third argument picks one of the mobile number's wards by index; the dates and cards
        // expected below belong to the class named in the trailing note.
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0); // class 5A
    }

    private static ListView dateList() throws Exception {
        // setup() runs the activity through create, start and resume, which starts its load; the
        // rows arrive later, so the next line polls until at least one exists.
        final ListView list = Robolectric.buildActivity(Check_Assignment_Dates.class).setup().get().findViewById(R.id.buckyListView);
        StubServer.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Clicks the date's row and opens the screen it starts; returns that screen's cards once loaded. */
    private static RecyclerView openDate(ListView list, String date) throws Exception {
        // Rows are built fresh with a null convert view, and every row whose label equals the date
        // is clicked; if none matches, no activity is started and the test fails on the intent
        // below.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.label).equals(date)) list.performItemClick(row, i, i);
        }
        // Robolectric records the started activity instead of launching it; passing that intent to
        // buildActivity carries its extras into the cards screen.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(Get_Assignment_Data.class.getName(), intent.getComponent().getClassName());
        Get_Assignment_Data screen = Robolectric.buildActivity(Get_Assignment_Data.class, intent).setup().get();
        final RecyclerView cards = screen.findViewById(R.id.recycler_view_assignment);
        // The adapter is only set once the cards have loaded, so its presence marks the end of
        // loading.
        StubServer.waitFor(() -> cards.getAdapter() != null);
        return cards;
    }

    @Test
    public void datesShowTheirCountsAndADateOpensItsCards() throws Exception {
        // Threads alive before any screen is built; threadsEnd compares later thread sets against
        // this snapshot.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ListView list = dateList();
        String[] shown = new String[list.getAdapter().getCount()];
        for (int i = 0; i < shown.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Label and count are joined without a separator; openDate matches the label
            // "12/16/2026" exactly, so the count view holds " 2 " and the row reads "12/16/2026 2
            // ".
            shown[i] = text(row, R.id.label) + text(row, R.id.textView1);
        }
        // Dates come newest first, each with its number of assignments.
        assertArrayEquals(new String[]{"12/17/2026 1 ", "12/16/2026 2 ", "12/14/2026 3 "}, shown);

        RecyclerView cards = openDate(list, "12/16/2026");
        assertEquals(2, cards.getAdapter().getItemCount());
        View english = cardAt(cards, 0);
        assertEquals("English", text(english, R.id.assg_name));
        assertEquals("Write a letter to a friend about your holidays", text(english, R.id.asg_matter));
        assertEquals("12/18/2026", text(english, R.id.asg_submission_date));
        // A card with a file shows the download button, and the next line checks that it carries
        // an image.
        assertEquals(View.VISIBLE, english.findViewById(R.id.download_matter).getVisibility());
        assertNotNull(((ImageView) english.findViewById(R.id.download_matter)).getDrawable());
        // A card without a file shows neither button.
        View evs = cardAt(cards, 1);
        assertEquals("EVS", text(evs, R.id.assg_name));
        assertEquals(View.GONE, evs.findViewById(R.id.download_matter).getVisibility());
        assertEquals(View.GONE, evs.findViewById(R.id.open_matter).getVisibility());
        assertTrue("the progress threads end with the tasks", StubServer.threadsEnd(before, Check_Assignment_Dates.class)
                && StubServer.threadsEnd(before, Get_Assignment_Data.class));
    }

    @Test
    public void aCardDownloadsItsPdfThenOpensIt() throws Exception {
        // 12/14/2026 is the date the list shows with three assignments.
        final RecyclerView cards = openDate(dateList(), "12/14/2026");
        assertEquals(3, cards.getAdapter().getItemCount());
        // A subject starting with "O" shows with its letter and colour.
        View odia = cardAt(cards, 2);
        // The srnoo view shows the subject's first letter, and the subject name is drawn in that
        // letter's colour.
        assertEquals("O", text(odia, R.id.srnoo));
        assertEquals(Color.parseColor("#009688"), ((TextView) odia.findViewById(R.id.assg_name)).getCurrentTextColor());

        View maths = cardAt(cards, 0);
        assertEquals("Mathematics", text(maths, R.id.assg_name));
        // Before any download, only the download button is offered.
        assertEquals(View.GONE, maths.findViewById(R.id.open_matter).getVisibility());
        maths.findViewById(R.id.download_matter).performClick();
        // cardAt rebinds on every poll, so this waits until the progress dialog is gone and the
        // adapter now binds the card with the open button visible.
        StubServer.waitFor(() -> !((AssignmentAdapter) cards.getAdapter()).pDialog.isShowing()
                && cardAt(cards, 0).findViewById(R.id.open_matter).getVisibility() == View.VISIBLE);
        // The saved name joins the category "Homework", the date without slashes (12/14/2026
        // becomes 12142026) and the server's file name.
        File pdf = new File(Environment.getExternalStorageDirectory(), "FASTUP/Homework12142026_homework_maths.pdf");
        // The saved file must match byte for byte the file the stub server serves.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/homework_maths.pdf").toPath()), Files.readAllBytes(pdf.toPath()));
        // Once downloaded, the download button is hidden in favour of open.
        assertEquals(View.GONE, cardAt(cards, 0).findViewById(R.id.download_matter).getVisibility());

        assertNotNull(((ImageView) cardAt(cards, 0).findViewById(R.id.open_matter)).getDrawable());
        cardAt(cards, 0).findViewById(R.id.open_matter).performClick();
        // Opening the PDF goes out as an ACTION_VIEW intent, recorded rather than launched.
        Intent view = shadowOf((Activity) cards.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The file is shared through a content URI whose fastup path maps to the FASTUP folder the
        // download wrote to.
        assertEquals("content://third.eye.infolabs.provider/fastup/Homework12142026_homework_maths.pdf", view.getData().toString());
        // Masking leaves only the read-grant bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void homeworksOfOneDateKeepTheirOwnFilesAndAFailedDownloadIsOfferedAgain() throws Exception {
        // The screen is opened only to get a context and a RecyclerView for the test's own
        // adapter.
        RecyclerView cards = openDate(dateList(), "12/14/2026");
        // Two homeworks of one date; the second one's file is missing on the server.
        String files = System.getProperty("newhostname") + "/files/";
        // Both cards share category, subject and date and differ only in their file URL, so the
        // second card still offering download shows that the first card's saved file is not taken
        // as the second's.
        AssignmentAdapter adapter = new AssignmentAdapter(cards.getContext(),
                Arrays.asList(homework(files + "homework_maths.pdf"), homework(files + "missing.pdf")));
        cards.setAdapter(adapter);
        cardAt(cards, 0).findViewById(R.id.download_matter).performClick();
        StubServer.waitFor(() -> cardAt(cards, 0).findViewById(R.id.open_matter).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, cardAt(cards, 1).findViewById(R.id.download_matter).getVisibility());

        cardAt(cards, 1).findViewById(R.id.download_matter).performClick();
        // A failed download changes no button, so the test can only wait for the progress dialog
        // to close.
        StubServer.waitFor(() -> !adapter.pDialog.isShowing());
        // After the failure, download stays visible and open stays hidden, so the user can try
        // again.
        assertEquals(View.VISIBLE, cardAt(cards, 1).findViewById(R.id.download_matter).getVisibility());
        assertEquals(View.GONE, cardAt(cards, 1).findViewById(R.id.open_matter).getVisibility());
    }

    /**
     * Only the four fields the card view and the saved file name draw on are filled; the rest stay
     * at their defaults.
     */
    private static AssignmentDataGetter homework(String file) {
        AssignmentDataGetter card = new AssignmentDataGetter();
        card.categorys = "Homework";
        card.subjectnames = "Mathematics";
        card.assignmentdate = "12/14/2026";
        card.assignmentfile = file;
        return card;
    }

    /** The card as the list binds it at that position. */
    private static View cardAt(RecyclerView cards, int position) {
        // View type 0 with createViewHolder and bindViewHolder skips layout; each call makes a new
        // view, and clicks reach whatever listeners the bind attached.
        RecyclerView.ViewHolder holder = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
