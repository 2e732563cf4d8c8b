/*
 * Tests the chat screens: Chat_ActivityMain listing authorities with unread-reply badges, and
 * Communication_Logs showing one authority's queries and replies and sending a new message. The
 * tall-screen qualifier lets every row be laid out, so rows are read as list children. setUp only
 * starts the server; each test logs in itself because the ward or student differs. The send test
 * checks that a blank message is refused on the device and that a real one is posted, confirmed by
 * a toast and appended to the log.
 */
package third.eye.app.communication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import third.eye.StubServer;
import third.eye.app.communication.Adapter.BadgeView;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** Chats: authorities with unread badges (Chat_ActivityMain), one authority's log and sending (Communication_Logs). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // tall enough to lay out every row
public class ChatTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    private static ListView shown(final ListView list, int rows) throws Exception {
        // The laid-out children lag behind the adapter, so both counts must reach the expected
        // number before rows are read.
        StubServer.waitFor(() -> list.getAdapter().getCount() == rows && list.getChildCount() == rows);
        return list;
    }

    /** The badge over a row's count view, or null. */
    private static BadgeView badge(View row) {
        // The badge is added as a sibling inside the count view's parent, so the parent's children
        // are searched; the first BadgeView is returned, and null means the row has no badge.
        View target = row.findViewById(R.id.textView1);
        ViewGroup box = (ViewGroup) target.getParent();
        for (int i = 0; i < box.getChildCount(); i++)
            if (box.getChildAt(i) instanceof BadgeView) return (BadgeView) box.getChildAt(i);
        return null;
    }

    /** Each row of the log as "status text: message | date | name". */
    private static List<String> log(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row shows exactly one of its two table rows, tableRow1 for the student's query
            // and tableRow2 for a reply; the assertion fails when both or neither are visible.
            boolean query = row.findViewById(R.id.tableRow1).getVisibility() == View.VISIBLE;
            assertTrue(query != (row.findViewById(R.id.tableRow2).getVisibility() == View.VISIBLE));
            // The query views or the reply views are read in the same order of message, date and
            // name, so both kinds of row compare as one string form.
            rows.add(text(row, query ? R.id.label : R.id.reply) + " | " + text(row, query ? R.id.textView1 : R.id.textViewreply1)
                    + " | " + text(row, query ? R.id.label1 : R.id.reply1));
        }
        return rows;
    }

    private static Communication_Logs logOf(String authname) {
        // The authname extra picks which authority's log the screen loads.
        return Robolectric.buildActivity(Communication_Logs.class,
                new Intent(RuntimeEnvironment.getApplication(), Communication_Logs.class).putExtra("authname", authname)).setup().get();
    }

    @Test
    public void authoritiesListedWithUnreadBadgesAndARowOpensItsLog() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The index 1 picks the second ward, the student whose Accounts reply is unread.
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 1); // S1002: one unread reply from Accounts
        Chat_ActivityMain chat = Robolectric.buildActivity(Chat_ActivityMain.class).setup().get();
        ListView list = shown(chat.findViewById(R.id.buckyListView), 4);
        String[] names = {"Principal", "Class Teacher", "Accounts", "Transport"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.label));
            BadgeView badge = badge(list.getChildAt(i));
            if (names[i].equals("Accounts")) {
                // isShown also needs every ancestor to be visible, so the badge is really on
                // screen and not just set visible.
                assertTrue(badge.isShown() && badge.getVisibility() == View.VISIBLE);
                assertEquals("1", badge.getText().toString());
            } else {
                assertNull(badge);
            }
        }

        // Position 2 is Accounts in the order checked above, and the started intent must carry
        // that name as authname.
        shadowOf(list).performItemClick(2);
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(Communication_Logs.class.getName(), next.getComponent().getClassName());
        assertEquals("Accounts", next.getStringExtra("authname"));
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, Chat_ActivityMain.class));
    }

    @Test
    public void anEmptyAuthorityListShowsAnEmptyListAndNoAlert() throws Exception {
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
        // The server answers an empty list for a student it does not know.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER SESSION", 0).edit().putString("StudentCode", "S0000").commit();
        ListView list = Robolectric.buildActivity(Chat_ActivityMain.class).setup().get().findViewById(R.id.buckyListView);
        // Waits until the latest dialog is no longer a showing progress dialog, meaning the load
        // has finished or another dialog has replaced it.
        StubServer.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        // The latest dialog still being the progress dialog rules out an alert raised after the
        // load.
        assertTrue("no server-problem alert", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void logShowsQueriesAndRepliesWithThatAuthority() throws Exception {
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0); // S1001
        Communication_Logs logs = logOf("Principal");
        assertEquals(List.of("Can the school bus stop at Green Park? | 12/1/2026 | To : Principal",
                "We are checking the route with the transport team. | 12/3/2026 | Reply From : Principal",
                "The stop at Green Park starts from January. | 12/4/2026 | Reply From : Principal"),
                log(shown(logs.findViewById(R.id.communication_logs_list), 3)));
    }

    @Test
    public void messageSentAppearsInTheLogAndAnEmptyOneIsNotSent() throws Exception {
        StubServer.login(RuntimeEnvironment.getApplication(), "9123456780", 0); // S1003
        Communication_Logs logs = logOf("Transport");
        ListView list = logs.findViewById(R.id.communication_logs_list);
        // The log must have at least one row so that the appended message can be found at index
        // before.
        StubServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        int before = list.getAdapter().getCount();
        EditText field = logs.findViewById(R.id.communication_logs_message);
        View send = logs.findViewById(R.id.communication_logs_send);

        // Text of only spaces counts as empty: the field gets an error and send stays enabled,
        // showing nothing was posted.
        field.setText("   ");
        send.performClick();
        assertEquals("Please enter a message", field.getError().toString());
        assertTrue(send.isEnabled()); // nothing was posted

        field.setText("Please wait at the gate till 7:40.");
        send.performClick();
        // Send is disabled at once after a real message, while the post is running.
        assertFalse(send.isEnabled());
        StubServer.waitFor(() -> "Message Sent".equals(ShadowToast.getTextOfLatestToast()));
        // The sent message is added as the last row, at the index equal to the old count.
        List<String> rows = log(shown(list, before + 1));
        assertEquals("Please wait at the gate till 7:40. | 12/18/2026 | To : Transport", rows.get(before));
        // A successful send clears the field.
        assertEquals("", field.getText().toString());
    }
}
