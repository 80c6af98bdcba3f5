package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherOpensLoginAndEmptyUserNameIsRefused() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galteren.websoftex");
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.findViewById(R.id.editTextUserName).isShown());
        login.findViewById(R.id.buttonSubmit).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Please Enter Your Username", message.getText().toString());
    }
}
