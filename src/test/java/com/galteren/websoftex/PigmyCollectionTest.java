/*
 * Follows one pigmy deposit from account choice to printed receipt, and checks that pigmy and chit
 * bounce charges are kept under separate session keys. Every expected number comes from the seeded
 * service and the single 200 deposit.
 */
package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.session.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class PigmyCollectionTest extends AppTest {

    @Test
    public void depositIsCheckedRecordedAndPrinted() {
        click(login("ravi", "ravi@123"), "Pigmy Collection");
        PigmyActivity accounts = next(PigmyActivity.class);
        // With the spinner left untouched the submit is refused by a dialog and no payment screen
        // is started.
        click(accounts, R.id.buttonSubmitDetails_Pigmy);
        assertEquals("Please Select Pigmy No", dialogMessage());

        // Position 2 is the account the following asserts expect, pigmy number 12 with 10 bounce
        // charges.
        select(accounts, R.id.spinnerPigmy, 2);
        click(accounts, R.id.buttonSubmitDetails_Pigmy);
        PigmyPaymentActivity payment = next(PigmyPaymentActivity.class);
        String account = text(payment, R.id.textViewPigmyAccount);
        assertTrue(account.contains("Savitha R"));
        assertTrue(account.contains("Pigmy No : 12"));
        assertTrue(account.contains("Bounce Charges : Rs.10"));

        click(payment, R.id.buttonSubmitPigmyPayment);
        assertEquals("Please Enter Valid Amount", dialogMessage());

        // A valid amount is posted; the receipt number and new total come back from the service
        // and are kept in the session, from which the printed slip repeats them.
        type(payment, R.id.editTextPigmyAmount, "200");
        click(payment, R.id.buttonSubmitPigmyPayment);
        Map<String, String> receipt = new SessionManager(payment).getPigmyReceiptAndPayDateDetails();
        assertEquals("5007", receipt.get("receiptnopigmy"));
        assertEquals("4190", receipt.get("totalamtafterpayment"));

        popup(R.id.print).performClick();
        // Position 0 in the print dialog gives the plain labels; positions 1 to 4 are the language
        // sets used in ReprintTest.
        String paper = printIn(0);
        assertTrue(paper.contains("Receipt No          : 5007"));
        assertTrue(paper.contains("Customer Name : Savitha R"));
        assertTrue(paper.contains("Bounce Charges: Rs.10"));
        // The EMI line is printed as a decimal (190.0) while the paid and total amounts are
        // printed as they were given, so each line has its own format.
        assertTrue(paper.contains("EMI Amount       : Rs. 190.0"));
        assertTrue(paper.contains("Paid Amount       : Rs. 200"));
        assertTrue(paper.contains("Total Deposit      : Rs. 4190"));
    }

    @Test
    public void pigmyDetailsKeepApartFromTheTicketsBounceCharges() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The customer insert stores bounce charges that read back as "100.0" and the pigmy insert
        // stores "10"; the two asserts prove each read uses its own key and the second insert does
        // not overwrite the first.
        session.insertCustomerDetails("Lakshmi Devi", "G101", "102", "65000", "100000", "35000", "Lakshmi 1 Lakh", 50, 100, 20, 0);
        session.insertPigmyDetails(3, "u3", "Savitha R", "1", "100", "Daily", "30", "01/12/2026", "Fixed", "12", "4000", "10");
        assertEquals("100.0", session.getCustomerDetails().get(SessionManager.KEY_BOUNCE_CHARGES));
        assertEquals("10", session.getPigmyDetails().get(SessionManager.KEY_PIGMY_BOUNCE_CHARGES));
    }
}
