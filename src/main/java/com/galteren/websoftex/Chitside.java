/*
 * Chit menu: chit collection (BackgroundTaskForMyConnections opens GroupTicket with the
 * collector's groups), the NotConfirmed / Confirmed receipt reprints and the total collection
 * report. The options menu logs out.
 */
package com.galteren.websoftex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.BradaVia.BackgroundTaskForMyConnections;

public class Chitside extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chitside);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_chitside);
        setSupportActionBar(toolbar);
        getSupportActionBar().setIcon(R.drawable.logo);
        getSupportActionBar().setTitle(" Chit");
    }

    public void onChitCollection(View view) {
        new BackgroundTaskForMyConnections(this).execute();
    }

    public void onNotConfirmedReceipt(View view) {
        startActivity(new Intent(this, DuplicatePrintReceiptActivity.class).putExtra("DuplicatePrint", "NotConfirmed"));
    }

    public void onConfirmedReceipt(View view) {
        startActivity(new Intent(this, DuplicatePrintReceiptActivity.class).putExtra("DuplicatePrint", "Confirmed"));
    }

    public void onViewTotalCollection(View view) {
        startActivity(new Intent(this, EnterDatesToShowViewTotalCollectionActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.itemForLogout) {
            Home.confirmLogout(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
