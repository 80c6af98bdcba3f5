/*
 * Exercises the chit and pigmy receipt reprints: a receipt is listed, chosen (which fetches it)
 * and printed, and the printed text is read back from the log. It checks that the confirmed
 * reprint adds a balance line the not-confirmed one lacks, that each of the four language label
 * sets is used while zero charges are left out, and that the pigmy reprint refuses to print until
 * a receipt has been fetched, also after a fetch fails.
 */
package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReprintTest extends AppTest {

    /**
     * Logs in, opens the chit menu directly, clicks the named reprint button and returns the
     * reprint screen built from the intent that click started.
     */
    private static DuplicatePrintReceiptActivity chitReprint(String menuButton) {
        login("ravi", "ravi@123");
        click(Robolectric.buildActivity(Chitside.class).setup().get(), menuButton);
        return next(DuplicatePrintReceiptActivity.class);
    }

    /** Chooses a slip, which fetches it. */
    private static void choose(DuplicatePrintReceiptActivity reprint, int slip) {
        ((RadioButton) reprint.findViewById(slip)).setChecked(true);
        // Checking the radio button starts the fetch as background work, so settle() is needed
        // before the fetched fields can be read.
        settle();
    }

    @Test
    public void notConfirmedSlipIsFetchedAndPrinted() {
        DuplicatePrintReceiptActivity reprint = chitReprint("Non Confirmed Receipt");
        // Slips are listed in descending receipt order and each label begins with the receipt
        // number; radioSlip4 keeps its layout text because no fourth receipt is listed.
        assertTrue(text(reprint, R.id.radioSlip1).startsWith("1006 "));
        assertTrue(text(reprint, R.id.radioSlip3).startsWith("1004 "));
        assertEquals("slip", text(reprint, R.id.radioSlip4));
        // Print with no slip chosen shows a toast instead of opening the language dialog.
        click(reprint, R.id.print_recpt);
        assertEquals("Submit the receipt and Print", ShadowToast.getTextOfLatestToast());

        choose(reprint, R.id.radioSlip2);
        assertEquals("1005", text(reprint, R.id.recpt_no));
        click(reprint, R.id.print_recpt);
        String paper = printIn(0);
        assertTrue(paper.contains("Receipt No : 1005"));
        assertTrue(paper.contains("Customer Name : Ramesh Gowda"));
        assertTrue(paper.contains("Paid amount : Rs.2600"));
        // A not-confirmed slip has no balance line; the next test shows the confirmed case that
        // has one.
        assertFalse(paper.contains("Balance amount"));
    }

    @Test
    public void confirmedSlipAddsTheBalanceLine() {
        DuplicatePrintReceiptActivity reprint = chitReprint("Confirmed Receipt");
        choose(reprint, R.id.radioSlip1);
        click(reprint, R.id.print_recpt);
        String paper = printIn(0);
        assertTrue(paper.contains("Receipt No : 1003"));
        assertTrue(paper.contains("Balance amount : Rs.30000"));
    }

    /** Receipt 1005: 2600 paid with 100 bounce charges, no other charges. */
    @Test
    public void everyLanguageLabelsTheLinesAndLeavesOutZeroCharges() {
        // Receipt 1005 is fetched once and printed four times; its 2600 splits into 2500 EMI plus
        // 100 bounce charges.
        DuplicatePrintReceiptActivity reprint = chitReprint("Non Confirmed Receipt");
        choose(reprint, R.id.radioSlip2);
        String[] languages = {"kannada", "hindi", "telugu", "tamil"};
        for (int i = 0; i < languages.length; i++) {
            click(reprint, R.id.print_recpt);
            // Positions 1 to 4 in the print dialog match the order of the array above, so i + 1
            // picks languages[i].
            String paper = printIn(i + 1);
            assertTrue(paper.contains(label(reprint, "receiptNo", languages[i]) + "1005"));
            assertTrue(paper.contains(label(reprint, "bounce_charges", languages[i]) + "Rs.100"));
            assertTrue(paper.contains(label(reprint, "emi", languages[i]) + "Rs.2500"));
            // Penalty is zero and the slip is not confirmed, so neither label may appear in any
            // language.
            assertFalse(paper.contains(label(reprint, "penalty", languages[i])));
            assertFalse(paper.contains(label(reprint, "balanceamt", languages[i])));
        }
    }

    private static String label(DuplicatePrintReceiptActivity activity, String name, String language) {
        // Labels are found by resource name, so "receiptNo" with "tamil" gives
        // R.string.receiptNo_tamil; a missing string makes getIdentifier return 0 and getString
        // throw.
        return activity.getString(activity.getResources().getIdentifier(name + "_" + language, "string", activity.getPackageName()));
    }

    @Test
    public void fixedPigmyReceiptIsListedAndPrinted() {
        Home home = login("ravi", "ravi@123");
        click(home, "Pigmy Fixed Receipt");
        DuplicatePigmyPrintReceiptActivity reprint = next(DuplicatePigmyPrintReceiptActivity.class);
        ListView list = reprint.findViewById(R.id.list);
        // Two fixed receipts are expected in the list for the collector.
        assertEquals(2, list.getAdapter().getCount());
        // Clicking position 1 fetches that receipt in the background; settle() lets it arrive
        // before Submit, and printIn(4) then picks the Tamil labels.
        list.performItemClick(null, 1, 1);
        settle();
        click(reprint, R.id.buttonSubmit);
        String paper = printIn(4);
        assertTrue(paper.contains(reprint.getString(R.string.receiptNo_tamil) + "5001"));
        assertTrue(paper.contains(reprint.getString(R.string.custname_tamil) + "Venkatesh H"));
        assertTrue(paper.contains(reprint.getString(R.string.total_deposit_tamil) + "Rs. 2400"));
    }

    /** Submit prints only a fetched receipt; a fetch that gets no answer is reported and drops the one before. */
    @Test
    public void pigmyReprintNeedsAFetchedReceipt() {
        Home home = login("ravi", "ravi@123");
        click(home, "Pigmy Fixed Receipt");
        DuplicatePigmyPrintReceiptActivity reprint = next(DuplicatePigmyPrintReceiptActivity.class);
        click(reprint, R.id.buttonSubmit);
        assertEquals("Select a receipt to print", ShadowToast.getTextOfLatestToast());
        ListView list = reprint.findViewById(R.id.list);
        list.performItemClick(null, 1, 1);
        settle();

        // With the service stopped, choosing another receipt fails and is reported, and Submit
        // refuses again, so the receipt fetched earlier at position 1 was dropped rather than
        // kept.
        service.stop();
        list.performItemClick(null, 0, 0);
        settle();
        assertEquals("Could not reach the server. Please retry.", ShadowToast.getTextOfLatestToast());
        click(reprint, R.id.buttonSubmit);
        assertEquals("Select a receipt to print", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts means the last assert can only see a toast raised when the newly
        // opened reprint screen fails to load its list.
        ShadowToast.reset();
        click(home, "Pigmy Fixed Receipt");
        next(DuplicatePigmyPrintReceiptActivity.class);
        assertEquals("Could not reach the server. Please retry.", ShadowToast.getTextOfLatestToast());
    }
}
