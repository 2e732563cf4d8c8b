/*
 * Robolectric test of the fees screen. After a stub-server login it waits for the installment
 * RecyclerView and checks the header totals. It then scrolls to a paid installment and a due
 * installment and inspects each row and its nested receipt list. The row helper scrolls first
 * because a RecyclerView binds only the rows it lays out, so an off-screen position has no holder.
 * The thread snapshot taken before the screen is built lets threadsEnd check that
 * NewFeesActivity's progress thread has ended.
 */
package third.eye.app.newfees.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import third.eye.StubServer;
import third.eye.infolabs.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static third.eye.StubServer.text;

/** The fees screen of the icon strip (NewFeesActivity with its installment and receipt adapters). */
@RunWith(RobolectricTestRunner.class)
public class NewFeesActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // scrollToPosition only requests a layout, so the holder is waited for instead of read at
        // once; without the wait it would be null.
        list.scrollToPosition(position);
        StubServer.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void totalsAndPaidAndDueInstallmentsWithTheirReceipts() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        NewFeesActivity screen = Robolectric.buildActivity(NewFeesActivity.class).setup().get();
        RecyclerView installments = screen.findViewById(R.id.event_recycler_view_parent);
        StubServer.waitFor(() -> installments.getAdapter() != null);
        assertEquals(4, installments.getAdapter().getItemCount());
        // The due figure follows from the header totals: payable 48000 minus paid 29000 gives
        // 19000, shown bare in textView5.
        assertEquals("Payable: 48000", text(screen.getWindow().getDecorView(), R.id.textView3));
        assertEquals("Paid: 29000", text(screen.getWindow().getDecorView(), R.id.textView4));
        assertEquals("19000", text(screen.getWindow().getDecorView(), R.id.textView5));
        assertEquals("Aarav Sharma (V-A)", text(screen.getWindow().getDecorView(), R.id.TextView6));

        View paid = row(installments, 0);
        assertEquals("Installment 1 (Apr-Jun)", text(paid, R.id.installment_name));
        assertEquals("Total: 12000", text(paid, R.id.total_amount));
        assertEquals("Paid", text(paid, R.id.due_paid_money));
        // A paid installment removes its due date from the layout (GONE, not just INVISIBLE).
        assertEquals(View.GONE, paid.findViewById(R.id.due_date).getVisibility());
        RecyclerView receipts = paid.findViewById(R.id.event_recycler_view_child);
        // The nested receipt list is bound along with its row, so its holders are read directly
        // with no scroll or wait.
        assertEquals(2, receipts.getAdapter().getItemCount());
        View receipt = receipts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("R-2026-0187", text(receipt, R.id.reference_number));
        // Receipt dates are shown in month/day/year form.
        assertEquals("4/28/2026", text(receipt, R.id.paid_date));
        assertEquals("5000", text(receipt, R.id.paid_amount));

        View due = row(installments, 2);
        assertEquals("Installment 3 (Oct-Dec)", text(due, R.id.installment_name));
        // On a due row, the cell that reads Paid on a paid row shows the remaining amount instead.
        assertEquals("Due: 7000", text(due, R.id.due_paid_money));
        assertEquals(View.VISIBLE, due.findViewById(R.id.due_date).getVisibility());
        assertEquals("Due Date: 10/31/2026", text(due, R.id.due_date));
        // A due installment can still list a receipt: here it has one even though money is still
        // owed.
        assertEquals(1, ((RecyclerView) due.findViewById(R.id.event_recycler_view_child)).getAdapter().getItemCount());
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, NewFeesActivity.class));
    }
}
