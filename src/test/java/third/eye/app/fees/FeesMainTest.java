/*
 * Checks FeesMain's fee ledger: the payable, paid and balance totals, the student line, and rows
 * for a fully paid, a part-paid and an unpaid installment, each built from the list adapter. The
 * second test points the fee URL at a path the server answers with 404 and expects the
 * server-problem alert. That URL is a static field shared with later tests, so it is restored in
 * finally.
 */
package third.eye.app.fees;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import third.eye.StubServer;
import third.eye.infolabs.R;
import third.eye.infolabs.common_url_constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static third.eye.StubServer.text;

/** The fee ledger of the menu grid (FeesMain with CustomAdapter_Fees). */
@RunWith(RobolectricTestRunner.class)
public class FeesMainTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.login(RuntimeEnvironment.getApplication(), StubServer.TWO_WARDS_MOBILE, 0);
    }

    @Test
    public void ledgerShowsTotalsAPaidInstallmentWithItsReceiptAPartPaidOneAndADueOne() throws Exception {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        FeesMain screen = Robolectric.buildActivity(FeesMain.class).setup().get();
        ListView ledger = screen.findViewById(R.id.listView1);
        StubServer.waitFor(() -> ledger.getAdapter() != null);
        View root = screen.getWindow().getDecorView();
        // The balance is payable minus paid: 48000 − 29000 = 19000.
        assertEquals("Payable: 48000", text(root, R.id.textView3));
        assertEquals("Paid: 29000", text(root, R.id.textView4));
        assertEquals("19000", text(root, R.id.textView5));
        assertEquals("Aarav Sharma (V-A)", text(root, R.id.TextView6));
        assertEquals(4, ledger.getAdapter().getCount());

        // Rows are built through getView with a null convert view, so no layout is needed.
        View paid = ledger.getAdapter().getView(0, null, ledger);
        assertEquals("Installment 1 (Apr-Jun)", text(paid, R.id.installment_name));
        assertEquals("Total : 12000", text(paid, R.id.total_amount));
        assertEquals("Paid", text(paid, R.id.due_paid_money));
        // A paid installment shows the receipt row with its reference, date and amount.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tablerowreceipt).getVisibility());
        assertEquals("R-2026-0142", text(paid, R.id.reference_code));
        assertEquals("4/12/2026", text(paid, R.id.receipt_date));
        assertEquals("7000", text(paid, R.id.paid_money));

        View partPaid = ledger.getAdapter().getView(2, null, ledger);
        // A part-paid installment shows the amount still due and its due date alongside the part
        // paid.
        assertEquals("Due : 7000", text(partPaid, R.id.due_paid_money));
        assertEquals("Due Date : 10/31/2026", text(partPaid, R.id.due_date));
        assertEquals("5000", text(partPaid, R.id.paid_money));

        View due = ledger.getAdapter().getView(3, null, ledger);
        assertEquals("Installment 4 (Jan-Mar)", text(due, R.id.installment_name));
        assertEquals("Due : 12000", text(due, R.id.due_paid_money));
        assertEquals("Due Date : 1/31/2027", text(due, R.id.due_date));
        // With no payment, the receipt row is hidden.
        assertEquals(View.GONE, due.findViewById(R.id.tablerowreceipt).getVisibility());
        assertTrue("the progress thread ends with the task", StubServer.threadsEnd(before, FeesMain.class));
    }

    @Test
    public void aFailedFeeRequestShowsTheServerProblemAlert() throws Exception {
        String fees = common_url_constant.fees_URL;
        // Changing the static URL makes the screen request this path in place of the real fee
        // endpoint.
        common_url_constant.fees_URL = common_url_constant.newhostname + "/api/FeeDataAPI/Missing"; // answered 404
        try {
            FeesMain screen = Robolectric.buildActivity(FeesMain.class).setup().get();
            ListView ledger = screen.findViewById(R.id.listView1);
            // The adapter is set even when the request fails, so its presence marks the end of the
            // attempt here as well.
            StubServer.waitFor(() -> ledger.getAdapter() != null);
            AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
            // The alert's title must equal the server-problem string resource.
            assertEquals(screen.getString(R.string.server_title_problem), shadowOf(alert).getTitle());
        } finally {
            common_url_constant.fees_URL = fees;
        }
    }
}
