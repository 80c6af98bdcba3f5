/*
 * Main menu after login: the chit menu, pigmy collection (BackgroundTaskForGetPigmy opens
 * PigmyActivity with the branch's accounts) and the Fixed / NonFixed pigmy receipt reprints. The
 * options menu logs out. Chitside is the same kind of screen with its own layout and title.
 */
package com.galteren.websoftex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.BradaVia.BackgroundTaskForGetPigmy;
import com.example.session.SessionManager;

public class Home extends AppCompatActivity {
    int layout = R.layout.activity_home;
    int toolbar = R.id.tool_home;
    String title = " Home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        setSupportActionBar((Toolbar) findViewById(toolbar));
        getSupportActionBar().setIcon(R.drawable.logo);
        getSupportActionBar().setTitle(title);
    }

    public void onChit(View view) {
        startActivity(new Intent(this, Chitside.class));
    }

    public void onPigmyCollection(View view) {
        new BackgroundTaskForGetPigmy(this).execute();
    }

    public void onPigmyFixedReceipt(View view) {
        startActivity(new Intent(this, DuplicatePigmyPrintReceiptActivity.class).putExtra("DuplicatePrint", "Fixed"));
    }

    public void onPigmyNonFixedReceipt(View view) {
        startActivity(new Intent(this, DuplicatePigmyPrintReceiptActivity.class).putExtra("DuplicatePrint", "NonFixed"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemForLogout) {
            confirmLogout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Asks "Are You Sure?" and, on Yes, clears the session and opens the login screen. */
    static void confirmLogout(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Logout")
                .setMessage("Are You Sure?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new SessionManager(activity).logoutUser();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
