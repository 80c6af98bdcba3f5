package com.galteren.websoftex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;
import java.nio.file.Paths;

import stub.ChitService;

/**
 * Runs the app as a collector does: the service stand-in answers at R.string.loginURL (started
 * fresh from its seed for each test), the app's background work runs when settle() is called, and each
 * activity the app starts is started from its intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static ChitService service;
    private static PausedExecutorService background;

    @Before
    public void startService() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.loginURL)).getPort();
        service = new ChitService(port, Paths.get("stubs/service/seed.txt"));
        service.start();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Lets the app's background tasks and the main thread run until both are idle. */
    static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        } while (background.runAll() > 0);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    /** Starts the app through its launcher intent. */
    static LoginActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galteren.websoftex");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static Home login(String user, String password) {
        LoginActivity login = launch();
        type(login, R.id.editTextUserName, user);
        type(login, R.id.editTextPassword, password);
        click(login, R.id.buttonSubmit);
        return next(Home.class);
    }

    /** Starts the next activity the app asked for, which must be of the given class. */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        settle();
        return activity;
    }

    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Clicks the view that shows this text, as a person would. */
    static void click(Activity activity, String label) {
        View view = find(activity.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no view shows " + label);
        }
        view.performClick();
        settle();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(text(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void select(Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        settle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        return text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message));
    }

    /** Presses Yes / OK on the dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A view of the popup window shown last. */
    static View popup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Picks a language in the print dialog and returns what the printer printed for it. */
    static String printIn(int language) {
        ShadowLog.clear();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(language);
        settle();
        return printed();
    }

    /** Everything the printer stand-in printed since the log was last cleared. */
    static String printed() {
        StringBuilder paper = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BluetoothPrinter")) {
            paper.append(item.msg);
        }
        return paper.toString();
    }
}
