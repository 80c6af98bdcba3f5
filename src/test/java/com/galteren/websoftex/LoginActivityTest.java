/*
 * Drives the login screen against the service at R.string.loginURL: an empty or wrong login is
 * answered by a dialog, a seeded collector reaches Home with the session filled in, and the portal
 * and logo buttons hand links to other apps through ACTION_VIEW intents. Each test starts from the
 * launcher intent through AppTest's launch().
 */
package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.example.session.SessionManager;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherOpensLoginAndEmptyUserNameIsRefused() {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.editTextUserName).isShown());
        // Nothing has been typed, so the check on the empty user name is the one that answers; the
        // message is read from the dialog shown last.
        click(login, R.id.buttonSubmit);
        assertEquals("Please Enter Your Username", dialogMessage());
    }

    @Test
    public void seededCollectorLogsInToHome() {
        Home home = login("ravi", "ravi@123");
        SessionManager session = new SessionManager(home);
        // The values are read back through a new SessionManager built on Home, so they must have
        // been stored by the login, not just held by the login screen.
        assertEquals("7", session.getUserDetails().get("collectorid"));
        assertEquals("1", session.getUserDetails().get("branchid"));
        assertEquals("Sri Lakshmi Chits Pvt Ltd", session.getCompanyName());
        // The collector id is also expected in the separate ChitCollector preferences file, while
        // the session file must not hold the password at all.
        assertEquals("7", home.getSharedPreferences("ChitCollector", Context.MODE_PRIVATE).getString("collid", null));
        assertFalse(home.getSharedPreferences("AndroidHivePref", Context.MODE_PRIVATE).contains(SessionManager.KEY_PASSWORD));
    }

    @Test
    public void portalShowsItsPageHandsPhoneLinksOnAndBackReturnsToLogin() {
        click(launch(), R.id.btnportallogin);
        PortalLogin portal = next(PortalLogin.class);
        WebView page = portal.findViewById(R.id.webportallogin);
        assertEquals(portal.getString(R.string.PortalLoginURL), shadowOf(page).getLastLoadedUrl());
        // A tel: link is claimed by the page client (true) and must start exactly one ACTION_VIEW
        // intent carrying the same number; the null check that follows proves no second activity
        // was asked for.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:+911234567890"));
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:+911234567890", call.getDataString());
        assertNull(nextIntent());
        // Any other link returns false, so the WebView loads it itself and no intent is started.
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/portal/help"));
        // Two history entries are pushed and pending intents cleared so back is pressed from a
        // page deeper than the portal's first one; the test still expects LoginActivity to open
        // and the portal to finish rather than the WebView stepping back.
        shadowOf(page).pushEntryToHistory(portal.getString(R.string.PortalLoginURL));
        shadowOf(page).pushEntryToHistory("http://127.0.0.1:8765/portal/help");
        shadowOf(portal.getApplication()).clearNextStartedActivities();
        portal.onBackPressed();
        next(LoginActivity.class);
        assertTrue(portal.isFinishing());
    }

    @Test
    public void vendorLogoOpensTheVendorSite() {
        // The click runs synchronously and starts no background work, so the view intent can be
        // read without settle().
        launch().findViewById(R.id.websoftlogo).performClick();
        Intent site = nextIntent();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://vendor.example/", site.getDataString());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // The user name is a seeded one, so only the password makes this login fail, with a
        // different message from the empty-name case.
        LoginActivity login = launch();
        type(login, R.id.editTextUserName, "ravi");
        type(login, R.id.editTextPassword, "wrong");
        click(login, R.id.buttonSubmit);
        assertEquals("Please Enter Valid Username and Password", dialogMessage());
    }
}
