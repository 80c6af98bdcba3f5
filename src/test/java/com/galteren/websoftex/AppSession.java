/*
 * Drives the app one typed step at a time. session() starts or reuses the service, launches the
 * app and reads lines; each line goes to step(), which acts on the view, menu, dialog or popup now
 * showing. settle() then runs the main looper and the paused AsyncTask executor until both are
 * idle, and calls follow(), which keeps the controller stack in step with the activities the app
 * started or finished. show() prints the top screen. All of this shares the stack, the background
 * executor, the out stream and the toastsSeen and printedSeen counters, so steps must run in order
 * on the one test thread.
 */
package com.galteren.websoftex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import stub.ChitService;

/**
 * The app's host for a person (./run-app, README "Use the app"): starts the service stand-in unless
 * one already answers at R.string.loginURL's port, starts the app through its launcher intent, then
 * reads steps from standard input, one per line. After each it lets the app's background work
 * finish, starts or ends the activities the app asked for, and prints what a person would see.
 * Runs in a Robolectric sandbox through JUnit; not a test (surefire does not pick it up).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession {
    /**
     * Listed in the unknown-step error so the person sees the accepted words; it must match the
     * cases in step's switch.
     */
    static final String VERBS = "type, click, pick, menu, button, choose, date, link, back, screenshot, quit";

    /**
     * Runs the single test through JUnitCore so the Robolectric runner builds the sandbox; failure
     * traces go to stderr and the exit code is 0 only when session() ended without a failure.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppSession.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Activity controllers with the current screen at the head, so peek() is what the person sees;
     * follow pushes started activities and removes finished ones, and an empty stack ends the read
     * loop.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    /**
     * Every AsyncTask runs on this executor after overrideExecutor, so background work advances
     * only when settle calls runAll.
     */
    private PausedExecutorService background;
    private PrintStream out;
    /**
     * Counts of toasts and printer log entries already printed; show compares against them to
     * print only new ones.
     */
    private int toastsSeen, printedSeen;

    @Test
    public void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PrintStream console = System.out;
        // Writes straight to the process's standard output in UTF-8 with autoflush, so the
        // session's own lines survive the silencing of System.out on the next line.
        out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        System.setOut(new PrintStream(OutputStream.nullOutputStream())); // the printer stand-in's copy: shown from its log
        // The port comes from the app's own service URL; a successful connect means something
        // already listens there and is reused, otherwise the stub is started on that port.
        int port = URI.create(app.getString(R.string.loginURL)).getPort();
        ChitService service = null;
        try (Socket running = new Socket("127.0.0.1", port)) {
            out.println("using the service already answering on port " + port);
        } catch (IOException notRunning) {
            // Stays null when an existing service is used, so the finally block stops only a
            // service this session started.
            service = new ChitService(port, Paths.get("stubs/service/seed.txt"));
            service.start();
            out.println("service stand-in started on port " + port);
        }
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        try {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // NEW_TASK is required when starting from an application context; Robolectric only
            // records the intent, and settle's follow builds the activity.
            app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            settle();
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            // The stack check runs before each read, so the loop ends as soon as the app has no
            // activity left, as well as on end of input or quit.
            for (String line; !stack.isEmpty() && (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped without an echo, so a script
                // of steps can carry comments.
                if (line.isEmpty() || line.startsWith("#")) continue;
                out.println("> " + line);
                // The limit of 2 keeps the argument with its spaces: "type editTextPigmyAmount
                // 150" gives verb "type" and argument "editTextPigmyAmount 150".
                String[] words = line.split("\\s+", 2);
                if (words[0].equals("quit")) break;
                try {
                    // A step error is printed and the screen is still settled and shown; an
                    // exception from the app skips the show for that line, and the loop goes on
                    // with the next one.
                    String error = step(words[0], words.length > 1 ? words[1] : "");
                    if (error != null) out.println("error: " + error);
                    settle();
                    show();
                } catch (Exception e) {
                    out.println("error: the app failed: " + e + (e.getCause() != null ? ", caused by " + e.getCause() : ""));
                }
            }
            out.println(stack.isEmpty() ? "the app was closed" : "session ended");
        } finally {
            // Restores the console stream even when the session throws.
            System.setOut(console);
            if (service != null) service.stop();
        }
    }

    /** Does one step as a person would; returns what went wrong, or null. */
    private String step(String verb, String arg) throws IOException {
        // Splits off the step's first word: for "type" it names the field and the rest is the
        // text, for "pick" it names the spinner and the rest the row; "click" and the others use
        // the whole argument, which may hold spaces.
        String[] words = arg.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        // Looked up once before the switch, so button, choose, date and back act on the dialog
        // showing when the step began.
        Dialog dialog = dialog();
        switch (verb) {
            case "type":
                View field = find(words[0]);
                if (!(field instanceof EditText)) return "no field " + words[0];
                field.requestFocus();
                ((EditText) field).setText(rest);
                return null;
            case "click":
                View view = find(arg);
                if (view == null) return "nothing shown is called " + arg;
                click(view);
                return null;
            case "pick":
                if (!(find(words[0]) instanceof Spinner)) return "no spinner " + words[0];
                Spinner spinner = (Spinner) find(words[0]);
                List<String> rows = new ArrayList<>();
                // The text each row shows, so pick can match a row by what the person sees or,
                // through index, by position.
                for (int i = 0; i < spinner.getCount(); i++) rows.add(row(spinner, i));
                int position = index(rows, rest);
                if (position < 0) return words[0] + " has no row " + rest;
                spinner.setSelection(position);
                return null;
            case "menu":
                // Lets an item be named by its id name (e.g. "home" for the up arrow); a title
                // match overrides it, and 0 means neither was found.
                int id = id(arg);
                RoboMenu menu = menu(top());
                for (int i = 0; i < menu.size(); i++) {
                    if (String.valueOf(menu.getItem(i).getTitle()).equalsIgnoreCase(arg)) id = menu.getItem(i).getItemId();
                }
                if (id == 0) return "no menu item " + arg;
                shadowOf(top()).clickMenuItem(id);
                return null;
            case "button":
                // "positive", "negative" and "neutral" pick an AlertDialog button by role; any
                // other word, or a dialog that is not an AlertDialog, searches the dialog's views
                // by text, so "button Yes" also works.
                int which = arg.equals("positive") ? DialogInterface.BUTTON_POSITIVE : arg.equals("negative")
                        ? DialogInterface.BUTTON_NEGATIVE : arg.equals("neutral") ? DialogInterface.BUTTON_NEUTRAL : 0;
                View button = dialog == null ? null : which != 0 && dialog instanceof AlertDialog
                        ? ((AlertDialog) dialog).getButton(which) : withText(dialog.getWindow().getDecorView(), arg);
                // An AlertDialog's role button can exist but be hidden when no label was set;
                // isShown treats that as missing.
                if (button == null || !button.isShown()) return "no dialog button " + arg;
                button.performClick();
                return null;
            case "choose":
                // items is empty for a dialog without a list, so index returns -1; a found item
                // therefore implies an AlertDialog, which the cast below relies on.
                int item = index(items(dialog), arg);
                if (item < 0) return "no dialog list item " + arg;
                shadowOf((AlertDialog) dialog).clickOnItem(item);
                return null;
            case "date":
                String[] dmy = arg.split("/");
                // Expects day/month/year; DatePickerDialog counts months from 0, so a typed month
                // 3 is passed as 2.
                if (!(dialog instanceof DatePickerDialog) || dmy.length != 3) return "no date picker open, or not day/month/year";
                ((DatePickerDialog) dialog).updateDate(Integer.parseInt(dmy[2]), Integer.parseInt(dmy[1]) - 1, Integer.parseInt(dmy[0]));
                return null;
            case "link":
                // The page's WebViewClient gets the URL first, and loadUrl runs only when the
                // client does not take it over, as a tapped link would.
                WebView page = (WebView) shown(top().getWindow().getDecorView()).stream()
                        .filter(v -> v instanceof WebView).findFirst().orElse(null);
                if (page == null) return "no web page shown";
                if (!shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, arg)) page.loadUrl(arg);
                return null;
            case "back":
                // Closes the innermost thing showing: a dialog, else the popup, else the screen,
                // whose finishing follow then handles.
                if (dialog != null) dialog.onBackPressed();
                else if (popup() != null) popup().dismiss();
                else top().onBackPressed();
                return null;
            case "screenshot":
                screenshot(arg.isEmpty() ? "screen.png" : arg);
                return null;
            default:
                return "unknown step " + verb + " (" + VERBS + ")";
        }
    }

    /** Runs the main thread and the background tasks until both are idle, starting and ending activities as asked. */
    private void settle() throws ClassNotFoundException {
        // Each AsyncTask's result is posted back to the main looper, so the inner loop alternates
        // the two until a pass runs no background task; the outer loop repeats while follow
        // changed the stack, since a new activity's onCreate can start more tasks.
        do {
            do {
                shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            } while (background.runAll() > 0);
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        } while (follow());
    }

    /** The host's part: starts the activities the app asked for, ends the ones that finished. */
    private boolean follow() throws ClassNotFoundException {
        boolean changed = false;
        // Each recorded start since the last call is taken off once.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            ComponentName component = intent.getComponent();
            // Implicit intents and intents for other packages are only reported, since no other
            // app runs here.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                out.println("opens another app: " + intent.getAction() + " " + intent.getDataString());
                continue;
            }
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            // CLEAR_TOP acts only when an instance of the target is already on the stack: with
            // Home, Chitside and a payment screen above it, the two above are ended, then Home
            // itself, and a fresh Home is built.
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    && stack.stream().anyMatch(c -> c.get().getClass() == type);
            if (clearTop || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty() && (!clearTop || stack.peek().get().getClass() != type)) end(stack.pop());
                if (clearTop) end(stack.pop()); // a standard activity is started anew
            } else if (!stack.isEmpty()) {
                // Without a clearing flag the old head stays on the stack, paused and stopped, to
                // be restarted when the screen above it finishes.
                stack.peek().pause().stop();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            changed = true;
        }
        // Remembered so that, when finishing removes the head, the newly exposed activity is
        // restarted and resumed; a head that stays, or was just pushed, is left alone.
        ActivityController<? extends Activity> top = stack.peek();
        // end always returns true, so removeIf removes exactly the finishing controllers and
        // destroys each on the way.
        changed |= stack.removeIf(c -> c.get().isFinishing() && end(c));
        if (!stack.isEmpty() && stack.peek() != top) stack.peek().restart().resume();
        return changed;
    }

    private boolean end(ActivityController<? extends Activity> controller) {
        // Already-destroyed controllers are skipped; only the head is still running, so only it
        // needs pausing and stopping before destroy.
        if (!controller.get().isDestroyed()) {
            if (controller == stack.peek()) controller.pause().stop();
            controller.destroy();
        }
        return true;
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Prints the screen, its menu, an open dialog or popup, a new toast and what was newly printed. */
    private void show() {
        if (stack.isEmpty()) return;
        out.println("== " + top().getClass().getSimpleName() + " ==");
        texts(top().getWindow().getDecorView()).forEach(out::println);
        RoboMenu menu = menu(top());
        List<String> titles = new ArrayList<>();
        // The menu is rebuilt on each show, so items the activity adds or hides in its callbacks
        // are current; the tag lets the person name an item by id.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle() + tag(menu.getItem(i).getItemId()));
        if (!titles.isEmpty()) out.println("menu: " + String.join(" | ", titles));
        Dialog dialog = dialog();
        if (dialog != null) out.println("dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
        if (popup() != null) out.println("popup: " + String.join(" | ", texts(popup().getContentView())));
        // The toast list only grows, so a larger size means something new; only the latest toast's
        // text is printed, even if a step raised several.
        if (shadowOf(app).getShownToasts().size() > toastsSeen) {
            toastsSeen = shadowOf(app).getShownToasts().size();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Printed receipts reach the log under the tag BluetoothPrinter; entries past printedSeen
        // are the ones this step produced.
        List<ShadowLog.LogItem> printed = ShadowLog.getLogsForTag("BluetoothPrinter");
        if (printed.size() > printedSeen) {
            out.println("printer:");
            printed.subList(printedSeen, printed.size()).forEach(block -> out.println(block.msg));
            printedSeen = printed.size();
        }
    }

    /** The visible views under root, in screen order (a spinner or date picker counts as one). */
    private static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            views.add(root);
            // Spinner and DatePicker children are not walked, since texts prints each as one line;
            // a view that is not VISIBLE hides its whole subtree.
            for (int i = 0; root instanceof ViewGroup && !(root instanceof Spinner) && !(root instanceof DatePicker)
                    && i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(shown(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }

    /** One line per visible text; "#name" marks what type, click and pick can name. */
    private List<String> texts(View root) {
        List<String> lines = new ArrayList<>();
        for (View view : shown(root)) {
            String tag = tag(view.getId());
            if (view instanceof Spinner) {
                lines.add("spinner: " + row((Spinner) view, ((Spinner) view).getSelectedItemPosition()) + tag);
            } else if (view instanceof DatePicker) {
                DatePicker date = (DatePicker) view;
                lines.add("date: " + date.getDayOfMonth() + "/" + (date.getMonth() + 1) + "/" + date.getYear());
            } else if (view instanceof WebView) {
                lines.add("web page: " + ((WebView) view).getUrl());
            } else if (view instanceof TextView) {
                TextView label = (TextView) view;
                CharSequence drawn = label.getTransformationMethod() == null ? label.getText()
                        : label.getTransformationMethod().getTransformation(label.getText(), label); // dots, capitals
                // Newlines become " / " so every view stays on one output line, e.g. the account
                // summary's lines.
                String text = drawn.toString().replace("\n", " / ").trim();
                // An empty field shows its hint in brackets, so the person can tell which box to
                // type into.
                if (view instanceof EditText && text.isEmpty()) text = "[" + (label.getHint() == null ? "" : label.getHint()) + "]";
                if (view instanceof CompoundButton) {
                    boolean on = ((CompoundButton) view).isChecked();
                    // Radio buttons show "(x)" or "( )", other checkable views "[x]" or "[ ]".
                    text = (view instanceof RadioButton ? (on ? "(x) " : "( ) ") : (on ? "[x] " : "[ ] ")) + text;
                }
                // The tag is added only to fields and clickable views, the ones a step can act on.
                if (!text.isEmpty()) lines.add(text + (view instanceof EditText || view.isClickable() ? tag : ""));
            } else if (view.getContentDescription() != null) {
                // Views without text, such as image buttons, are listed by content description in
                // parentheses.
                lines.add("(" + view.getContentDescription() + ")" + (view.isClickable() ? tag : ""));
            }
        }
        return lines;
    }

    private String tag(int id) {
        // Android packs the package id into the top 8 bits of a resource id; the app's package is
        // 0x7f, android's is 0x01, and View.NO_ID (-1) shifts to 0xff, so only the app's named
        // views get a tag.
        return id >>> 24 == 0x7f ? "  #" + app.getResources().getResourceEntryName(id) : ""; // the app's own ids only
    }

    /** An id by name: the app's, else android's (e.g. "home", the up arrow). */
    private int id(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // getIdentifier returns 0 when the name is not found, which callers treat as no id.
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** The row showing the given text, else the row at the given position (from 0), else -1. */
    private static int index(List<String> rows, String wanted) {
        for (int i = 0; i < rows.size(); i++) {
            // A text match wins over a position; with rows A, B, C, "b" gives 1, "2" gives 2 and
            // "5" gives -1.
            if (rows.get(i).equalsIgnoreCase(wanted.trim())) return i;
        }
        return wanted.matches("\\d+") && Integer.parseInt(wanted) < rows.size() ? Integer.parseInt(wanted) : -1;
    }

    /** The text a spinner shows for a row. */
    private String row(Spinner spinner, int position) {
        // Out-of-range positions, such as the -1 of a spinner with nothing selected, give an empty
        // text.
        if (position < 0 || position >= spinner.getCount()) return "";
        // Builds the row's view from the adapter and joins its visible texts with spaces.
        return String.join(" ", texts(spinner.getAdapter().getView(position, null, spinner)));
    }

    private static RoboMenu menu(Activity activity) {
        // A fresh menu filled by the activity's own callbacks, so the items match what the app
        // declares for the current state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** The dialog showing over the current screen, if any. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest first; a dialog without an owner activity counts on any screen, one with an owner
        // only on the top screen, so a dialog left on a covered screen is ignored.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Activity owner = dialogs.get(i).getOwnerActivity();
            if (dialogs.get(i).isShowing() && (owner == null || owner == top())) return dialogs.get(i);
        }
        return null;
    }

    /** The rows of an open AlertDialog's list, if it has one. */
    private static List<String> items(Dialog dialog) {
        List<String> items = new ArrayList<>();
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null
                && shadowOf((AlertDialog) dialog).getItems() != null) {
            for (CharSequence item : shadowOf((AlertDialog) dialog).getItems()) items.add(String.valueOf(item));
        }
        return items;
    }

    /** The popup window showing over the current screen, if any (one left open by a closed screen is gone). */
    private PopupWindow popup() {
        // Only the most recently shown popup is considered.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) return null;
        Context owner = popup.getContentView().getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) owner = ((ContextWrapper) owner).getBaseContext();
        return owner == top() ? popup : null;
    }

    /** A shown view named by id name or by its text: in an open dialog, then an open popup, then the screen. */
    private View find(String name) {
        List<View> roots = new ArrayList<>();
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        if (popup() != null) roots.add(popup().getContentView());
        roots.add(top().getWindow().getDecorView());
        for (View root : roots) {
            // An id name is tried first and used only if that view is visible, then a text match;
            // the roots go dialog, popup, screen, so the view on top wins.
            View view = id(name) != 0 ? root.findViewById(id(name)) : null;
            view = view != null && view.isShown() ? view : withText(root, name);
            if (view != null) return view;
        }
        return null;
    }

    private static View withText(View root, String text) {
        for (View view : shown(root)) {
            // A TextView is matched by its text, other views by content description, ignoring case
            // and outer spaces.
            CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            if (shown != null && shown.toString().trim().equalsIgnoreCase(text.trim())) return view;
        }
        return null;
    }

    /** Clicks as a finger would: a list row goes to its list, anything else to the nearest clickable view. */
    private static void click(View view) {
        // List rows take taps through their list, so when any ancestor sits in a non-spinner
        // AdapterView the click becomes an item click at that row's position.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView && !(v.getParent() instanceof Spinner)) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target.isClickable() ? target : view).performClick();
    }

    /** Draws the screen, with an open dialog or popup centred on it, into a PNG file. */
    private void screenshot(String file) throws IOException {
        View screen = top().getWindow().getDecorView();
        // Sized to the screen's laid-out decor view.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (View over : Arrays.asList(dialog() == null ? null : dialog().getWindow().getDecorView(),
                popup() == null ? null : popup().getContentView().getRootView())) {
            if (over == null) continue;
            canvas.save();
            // Each overlay is drawn at its own size, offset by half the size difference: a
            // 500-pixel popup on a 480-pixel-wide screen starts at x = -10.
            canvas.translate((screen.getWidth() - over.getWidth()) / 2f, (screen.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
            canvas.restore();
        }
        try (OutputStream png = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect; the file path is relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("saved " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
