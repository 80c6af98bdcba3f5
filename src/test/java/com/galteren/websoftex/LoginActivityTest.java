package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.session.SessionManager;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherOpensLoginAndEmptyUserNameIsRefused() {
        LoginActivity login = launch();
        assertTrue(login.findViewById(R.id.editTextUserName).isShown());
        click(login, R.id.buttonSubmit);
        assertEquals("Please Enter Your Username", dialogMessage());
    }

    @Test
    public void seededCollectorLogsInToHome() {
        Home home = login("ravi", "ravi@123");
        SessionManager session = new SessionManager(home);
        assertEquals("7", session.getUserDetails().get("collectorid"));
        assertEquals("1", session.getUserDetails().get("branchid"));
        assertEquals("Sri Lakshmi Chits Pvt Ltd", session.getCompanyName());
        assertEquals("7", home.getSharedPreferences("ChitCollector", Context.MODE_PRIVATE).getString("collid", null));
    }

    @Test
    public void wrongPasswordIsRefused() {
        LoginActivity login = launch();
        type(login, R.id.editTextUserName, "ravi");
        type(login, R.id.editTextPassword, "wrong");
        click(login, R.id.buttonSubmit);
        assertEquals("Please Enter Valid Username and Password", dialogMessage());
    }
}
