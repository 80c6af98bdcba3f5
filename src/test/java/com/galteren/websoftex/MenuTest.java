/*
 * Checks that each button on Home and on the chit menu opens the expected screen or passes the
 * expected DuplicatePrint extra, and that logout clears the session. Buttons are found by the text
 * they show, so changing a label breaks these tests.
 */
package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.example.session.SessionManager;

import org.junit.Test;

public class MenuTest extends AppTest {

    @Test
    public void homeOpensChitMenuAndPigmyAccounts() {
        Home home = login("ravi", "ravi@123");
        // The next click is made on home again, not on the chit menu that next() just built.
        click(home, "Chit");
        next(Chitside.class);
        click(home, "Pigmy Collection");
        PigmyActivity pigmy = next(PigmyActivity.class);
        Spinner accounts = pigmy.findViewById(R.id.spinnerPigmy);
        // The count and the name at position 1 depend on the pigmy accounts the seeded service
        // returns for the collector's branch.
        assertEquals(5, accounts.getCount());
        assertEquals("Venkatesh H", accounts.getItemAtPosition(1));
    }

    @Test
    public void homeOpensPigmyReprints() {
        Home home = login("ravi", "ravi@123");
        click(home, "Pigmy Fixed Receipt");
        assertEquals("Fixed", nextIntent().getStringExtra("DuplicatePrint"));
        click(home, "Pigmy NonFixed Receipt");
        assertEquals("NonFixed", nextIntent().getStringExtra("DuplicatePrint"));
    }

    @Test
    public void chitMenuOpensGroupsReprintsAndDates() {
        login("ravi", "ravi@123");
        // Chitside is built directly instead of through home's button; login() still runs first so
        // a collector is logged in when the groups are fetched.
        Chitside chit = org.robolectric.Robolectric.buildActivity(Chitside.class).setup().get();
        click(chit, "Chit Collection");
        GroupTicket groups = next(GroupTicket.class);
        // Three rows are expected from the collector's groups in the seed.
        assertEquals(3, ((Spinner) groups.findViewById(R.id.spinnerGroup)).getCount());
        click(chit, "Non Confirmed Receipt");
        assertEquals("NotConfirmed", nextIntent().getStringExtra("DuplicatePrint"));
        click(chit, "Confirmed Receipt");
        assertEquals("Confirmed", nextIntent().getStringExtra("DuplicatePrint"));
        click(chit, "View Total Collection");
        assertEquals(EnterDatesToShowViewTotalCollectionActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void logoutClearsSessionAndReturnsToLogin() {
        Home home = login("ravi", "ravi@123");
        // The logout item only opens a confirmation dialog; the session is cleared when confirm()
        // presses Yes.
        shadowOf(home).clickMenuItem(R.id.itemForLogout);
        confirm();
        Intent intent = nextIntent();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(new SessionManager(home).getUserDetails().get("collectorid"));
    }
}
