/*
 * Drives the chit collection flow against the service, which is started fresh for each test:
 * login, the chit menu, the choice of group and ticket, pay mode, then the payment screen with its
 * receipt and printing. The private helpers build on each other: groups() feeds paymode(), which
 * feeds cashPayment(). So the payment tests all start from ticket 102, with balance 65000, penalty
 * 50 and other charges 20. Each step that leaves an activity goes through next(), which checks the
 * activity class and settles background work. Only then do the assertions read views, dialogs,
 * toasts, saved preferences, the service's records or the printer log.
 */
package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.example.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ChitCollectionTest extends AppTest {

    /** Logs in and opens the group list from the chit menu. */
    private static GroupTicket groups() {
        login("ravi", "ravi@123");
        // The chit menu is built directly, with no intent from Home; clicking its label then asks
        // for the group list, which next() starts.
        Chitside chit = Robolectric.buildActivity(Chitside.class).setup().get();
        click(chit, "Chit Collection");
        return next(GroupTicket.class);
    }

    /** Group "Lakshmi 1 Lakh", ticket 2 (register 102: balance 65000, penalty 50, other charges 20) on to Paymode. */
    private static Paymode paymode() {
        GroupTicket groups = groups();
        // Position 0 is the unselected state, which submit rejects (see the first test), so
        // position 1 is the group and position 2 the ticket named above.
        select(groups, R.id.spinnerGroup, 1);
        select(groups, R.id.spinnerTicketNo, 2);
        click(groups, R.id.buttonSubmitDetails);
        return next(Paymode.class);
    }

    private static PaymentDetailsActivity cashPayment() {
        Paymode paymode = paymode();
        ((RadioButton) paymode.findViewById(R.id.cash)).setChecked(true);
        // settle runs the radio button's listener before submit reads the form.
        settle();
        click(paymode, R.id.buttonSubmitPaymode);
        return next(PaymentDetailsActivity.class);
    }

    private static void pay(PaymentDetailsActivity payment, String amount) {
        type(payment, R.id.editTextEnterAmount, amount);
        click(payment, R.id.buttonSubmitPayment);
    }

    @Test
    public void groupAndTicketAreCheckedThenOpenPaymode() {
        GroupTicket groups = groups();
        click(groups, R.id.buttonSubmitDetails);
        // Nothing is chosen yet, so submit stops at the group check and starts no activity.
        assertEquals("Please Select Group", dialogMessage());
        select(groups, R.id.spinnerGroup, 1);
        // Choosing group 1 fetches its tickets, and the ticket spinner then holds 5 entries.
        assertEquals(5, ((Spinner) groups.findViewById(R.id.spinnerTicketNo)).getCount());
        click(groups, R.id.buttonSubmitDetails);
        assertEquals("Please Select Ticket", dialogMessage());
        select(groups, R.id.spinnerTicketNo, 2);
        // Another group, submitted before its tickets arrive: the first group's ticket is not sent.
        ((Spinner) groups.findViewById(R.id.spinnerGroup)).setSelection(2);
        // Only the main looper runs, not the paused background executor, so the tickets for group
        // 2 are still pending. click() performs the click before it settles, so submit sees no
        // ticket.
        shadowOf(Looper.getMainLooper()).idle();
        click(groups, R.id.buttonSubmitDetails);
        assertEquals("Please Select Ticket", dialogMessage());
        select(groups, R.id.spinnerGroup, 1);
        select(groups, R.id.spinnerTicketNo, 2);
        click(groups, R.id.buttonSubmitDetails);
        next(Paymode.class);
        // Submitting saved the chosen ticket's customer record in the session, and the penalty
        // comes back as the string 50.0.
        Map<String, String> customer = new SessionManager(groups).getCustomerDetails();
        assertEquals("Lakshmi Devi", customer.get("customername"));
        assertEquals("102", customer.get("ticketno"));
        assertEquals("65000", customer.get("balanceamount"));
        assertEquals("50.0", customer.get("penaltycharges"));
    }

    @Test
    public void chequeFormIsCheckedAndSavedWithTheBank() {
        Paymode paymode = paymode();
        ((RadioButton) paymode.findViewById(R.id.cheque)).setChecked(true);
        settle();
        select(paymode, R.id.edittext_cheque_company_bank_name, 2);
        click(paymode, R.id.buttonSubmitPaymode);
        // A bank is chosen but the cheque number is empty, so a toast blocks submission and no
        // activity starts yet.
        assertEquals("Enter Cheque No", ShadowToast.getTextOfLatestToast());
        type(paymode, R.id.edittext_cheque_chequeno, "443322");
        type(paymode, R.id.edittext_cheque_chequedate, "16/12/2026");
        click(paymode, R.id.buttonSubmitPaymode);
        next(PaymentDetailsActivity.class);
        // The keys are read as they are stored, pay_maode included; bank position 2 is saved as
        // State Bank of India with code 12.
        SharedPreferences saved = paymode.getSharedPreferences("ChitCollector", Context.MODE_PRIVATE);
        assertEquals("Cheque", saved.getString("pay_maode", null));
        assertEquals("443322", saved.getString("cheque_no", null));
        assertEquals("16/12/2026", saved.getString("cheque_date", null));
        assertEquals("State Bank of India", saved.getString("company_bank_name", null));
        assertEquals("12", saved.getString("company_bank_name_code", null));
    }

    @Test
    public void transferIsSentWithItsDateAndBanksAsTyped() {
        Paymode paymode = paymode();
        ((RadioButton) paymode.findViewById(R.id.transfer)).setChecked(true);
        settle();
        select(paymode, R.id.edittext_trans_company_bank_name, 2);
        type(paymode, R.id.edittext_trans_id, "UTR 7781");
        click(paymode, R.id.buttonSubmitPaymode);
        // The transfer form lacks its date, so the toast blocks submit.
        assertEquals("Enter Transaction Date", ShadowToast.getTextOfLatestToast());
        type(paymode, R.id.edittext_trans_transactiondate, "16/12/2026");
        type(paymode, R.id.edittext_trans_cust_bank_name, "J&K Bank");
        click(paymode, R.id.buttonSubmitPaymode);
        // 5070 covers the 70 in charges plus 5000 of EMI, and the service records the payment
        // under receipt 1008.
        pay(next(PaymentDetailsActivity.class), "5070");
        // Reads what the service received with that payment, to check that the date and both bank
        // names pass through exactly as typed.
        Map<String, String> sent = service.payDetails(1008);
        assertEquals("Transfer", sent.get("paymode"));
        assertEquals("UTR 7781", sent.get("tranid"));
        assertEquals("16/12/2026", sent.get("trandate"));
        assertEquals("12", sent.get("compbankid"));
        assertEquals("State Bank of India", sent.get("compbankname"));
        assertEquals("J&K Bank", sent.get("custbankname"));
    }

    @Test
    public void paymodeBackReopensGroupsAndLogoutClearsItsPreferences() {
        Paymode paymode = paymode();
        // Back on Paymode reopens the group list, and the Paymode instance still takes the logout
        // menu click.
        click(paymode, R.id.backhome);
        next(GroupTicket.class);
        shadowOf(paymode).clickMenuItem(R.id.itemForLogout);
        // Logout waits for Yes; only then does it go to login and empty the ChitCollector
        // preferences.
        confirm();
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(paymode.getSharedPreferences("ChitCollector", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void cashPaymentIsRecordedAndPrinted() {
        PaymentDetailsActivity payment = cashPayment();
        // 65000 balance + 50 penalty + 20 other charges = 65070.0.
        assertEquals("65070.0", text(payment, R.id.editTextAmountToBeReceived));
        type(payment, R.id.editTextPenalty, "75");
        // Typing in a charge box recomputes the total at once, with no settle: 65000 + 75 + 20 =
        // 65095.0.
        assertEquals("65095.0", text(payment, R.id.editTextAmountToBeReceived));
        // A charge box left empty counts as 0, in the amount to be received and in the least accepted.
        type(payment, R.id.editTextOtherCharges, "");
        type(payment, R.id.editTextPenalty, "80");
        // The empty other charges box counts as 0: 65000 + 80 = 65080.0.
        assertEquals("65080.0", text(payment, R.id.editTextAmountToBeReceived));
        pay(payment, "60");
        // 60 is below the 80 in charges, the least accepted, so a dialog rejects it.
        assertEquals("Please Enter Valid Amount", dialogMessage());
        type(payment, R.id.editTextPenalty, "");
        type(payment, R.id.editTextOtherCharges, "20");
        // 65000 + 0 + 20 = 65020.0.
        assertEquals("65020.0", text(payment, R.id.editTextAmountToBeReceived));
        type(payment, R.id.editTextPenalty, "50");

        pay(payment, "60");
        // With penalty 50 and other charges 20 the least accepted is 70, so 60 is still rejected.
        assertEquals("Please Enter Valid Amount", dialogMessage());

        // 5070 pays the 70 in charges and 5000 of EMI, so the session holds receipt 1008 and
        // balance 65000 - 5000 = 60000.
        pay(payment, "5070");
        Map<String, String> receipt = new SessionManager(payment).getReceptNoAndPayamentDate();
        assertEquals("1008", receipt.get("receiptno"));
        assertEquals("60000", receipt.get("balance"));

        // The print button sits in the popup shown after payment, and printIn(0) picks the first
        // language in the print dialog.
        popup(R.id.print).performClick();
        String paper = printIn(0);
        assertTrue(paper.contains("Receipt No           : 1008"));
        assertTrue(paper.contains("Group Name        : Lakshmi 1 Lakh"));
        assertTrue(paper.contains("Customer Name : Lakshmi Devi"));
        assertTrue(paper.contains("EMI Amount       : Rs.5000.0"));
        assertTrue(paper.contains("Paid Amount      : Rs.5070"));
    }

    @Test
    public void printerStatusAndMenuFollowThePrinter() {
        PaymentDetailsActivity payment = cashPayment();
        // Opening the payment screen connects the printer and shows its status.
        assertEquals("connected: NGX stand-in printer", text(payment, R.id.tvStatus));

        shadowOf(payment).clickMenuItem(R.id.action_unpair_device);
        // Unpair waits for confirmation, and the status then reads not connected until the connect
        // item is used.
        confirm();
        assertEquals("All NGX Bluetooth printer(s) unpaired", ShadowToast.getTextOfLatestToast());
        assertEquals("not connected", text(payment, R.id.tvStatus));

        shadowOf(payment).clickMenuItem(R.id.action_connect_device);
        // Connecting completes in background work, hence settle before the status is read.
        settle();
        assertEquals("connected: NGX stand-in printer", text(payment, R.id.tvStatus));

        shadowOf(payment).clickMenuItem(R.id.action_clear_device);
        confirm();
        assertEquals("Preferred Bluetooth printer cleared", ShadowToast.getTextOfLatestToast());
    }

    /** Exactly the charges is the least accepted; the receipt then lists the charges and no EMI. */
    @Test
    public void paymentOfOnlyTheChargesPrintsNoEmiLine() {
        // 70 is exactly penalty 50 plus other charges 20, the least accepted, so nothing goes to
        // EMI.
        pay(cashPayment(), "70");
        popup(R.id.print).performClick();
        // The second language item; its labels are read from the app's string resources rather
        // than written out here.
        String paper = printIn(1);
        assertTrue(paper.contains(RuntimeEnvironment.getApplication().getString(R.string.penalty_kannada) + "Rs.50.0"));
        assertTrue(paper.contains(RuntimeEnvironment.getApplication().getString(R.string.other_charges_kannada) + "Rs.20.0"));
        assertFalse(paper.contains(RuntimeEnvironment.getApplication().getString(R.string.emi_kannada)));
        assertTrue(paper.contains(RuntimeEnvironment.getApplication().getString(R.string.total_paidamt_kannada) + "Rs.70"));
    }
}
