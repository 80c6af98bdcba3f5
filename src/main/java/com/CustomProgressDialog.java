/*
 * Turns a plain Dialog into a small progress box: a spinning indicator beside a message. The
 * caller keeps the Dialog and cancels it when its work is done.
 */
package com;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog {
    private final Activity activity;

    public CustomProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void showCustomizedDialog(String message, Dialog dialog) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(40, 0, 0, 0);
        layout.addView(text);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();
    }
}
