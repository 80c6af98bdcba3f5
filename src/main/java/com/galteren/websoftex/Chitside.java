/*
 * Chit menu: chit collection (BackgroundTaskForMyConnections opens GroupTicket with the
 * collector's groups), the NotConfirmed / Confirmed receipt reprints and the total collection
 * report. Toolbar and logout menu as on Home.
 */
package com.galteren.websoftex;

import android.content.Intent;
import android.view.View;

import com.BradaVia.BackgroundTaskForMyConnections;

public class Chitside extends Home {

    public Chitside() {
        layout = R.layout.activity_chitside;
        toolbar = R.id.tool_chitside;
        title = " Chit";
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
}
