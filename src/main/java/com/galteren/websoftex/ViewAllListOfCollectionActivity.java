/*
 * Shows a chit collection list received in the intent as a grid, and prints a total collections
 * report on an NGX Bluetooth printer. The shared BluetoothPrinter instance is started in onCreate
 * with mHandler, which turns printer messages into status text. The activity forwards its resume,
 * pause, destroy and activity-result calls to the printer. The printed rows come from default
 * SharedPreferences entries, not from the grid's list, and the report dates and company name come
 * from SessionManager. The menu clears the preferred printer, reconnects, unpairs printers or logs
 * out.
 */
package com.galteren.websoftex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;
import com.ngx.BluetoothPrinter;
import com.ngx.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewAllListOfCollectionActivity extends AppCompatActivity {

    private GridView gridview;
    private ArrayList<String> listOfCollection;
    private TextView tvStatus;
    private Toolbar toolbar;

    /**
     * Held in a static field, so the same printer object outlives any one instance of this
     * activity.
     */
    public static BluetoothPrinter mBtp = BluetoothPrinter.INSTANCE;

    public static final String title_connected_to = "connected: ";
    public static final String title_connecting = "connecting...";
    public static final String title_not_connected = "not connected";
    /**
     * Set by message 4 and appended to the status text when the connected state arrives. It is an
     * empty string until a name is received.
     */
    private String mConnectedDeviceName = "";

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread. Printer messages therefore update tvStatus on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // printer state changed
                    // State codes other than those listed leave the status text unchanged.
                    switch (msg.arg1) {
                        case 3: // connected
                            tvStatus.setText(title_connected_to);
                            tvStatus.append(mConnectedDeviceName);
                            break;
                        case 2: // connecting
                            tvStatus.setText(title_connecting);
                            break;
                        case 1:
                        case 0:
                            tvStatus.setText(title_not_connected);
                            break;
                    }
                    break;
                case 4: // connected device name
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    break;
                case 5: // status text
                    tvStatus.setText(msg.getData().getString("status_text"));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list_collection);

        toolbar = (Toolbar) findViewById(R.id.tool_list_collection_chit);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo);
        getSupportActionBar().setTitle(" Chit Collection List");

        tvStatus = (TextView) findViewById(R.id.tvStatus);
        // Debug output is turned on before the device list is shown and the service starts.
        mBtp.setDebugService(true);
        //On first run will show list of printer to connect
        mBtp.showDeviceList(this);
        try {
            // mHandler is a field initialiser, so it already exists when it is passed here. A
            // failure is only printed, and the screen still opens.
            mBtp.initService(this, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBtp.onActivityResume();
        DebugLog.logTrace("onResume");

        // Read on every resume, not only on create, so returning to this screen rebuilds the grid
        // adapter from the same intent extra.
        listOfCollection = (ArrayList<String>) getIntent().getSerializableExtra("QuestionListExtra");

        // An absent or empty extra shows a toast and leaves the grid without an adapter.
        if (listOfCollection != null && listOfCollection.size() > 0) {
            Log.e("ArryList:", "" + listOfCollection.size());

            gridview = (GridView) findViewById(R.id.gridViewHomePage);
            gridview.setAdapter(new ViewCollectionAdapter(this, listOfCollection));
        } else
            Toast.makeText(this, "Sorry... No Data.", Toast.LENGTH_SHORT).show();


    }


    public void onPause() {
        // The printer is told before super in pause and destroy, but after super in resume and in
        // activity results.
        mBtp.onActivityPause();
        super.onPause();
    }

    public void onDestroy() {
        mBtp.onActivityDestroy();
        super.onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, along with this activity, to the printer library, so results of
        // requests it started reach it.
        mBtp.onActivityResult(requestCode, resultCode, data, this);
    }

    public void onHomeViewAllListCollection(View view) {
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }

    /**
     * Print click handler. It ignores listOfCollection and rebuilds the report rows from
     * preferences.
     */
    public void onPrintCompleteCollectionData(View view) {
        String BILL = "", BILL1 = "", BILL2 = "", BILL3 = "";

        TextPaint tp = new TextPaint();
        tp.setColor(Color.BLACK);
        tp.setFakeBoldText(true);
        tp.setTextSize(25);

        SharedPreferences sPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        ArrayList<String> myAList = new ArrayList<>();
        // Rows are stored as a count under "size" plus entries "val0" to "val(size-1)". For
        // example, size 3 reads val0, val1 and val2. A missing entry becomes an empty line, and
        // size 0 prints nothing.
        int size = sPrefs.getInt("size", 0);

        for (int j = 0; j < size; j++) {
            myAList.add(sPrefs.getString("val" + j, ""));
        }
        Log.e("Size:", "" + myAList.size());

        SessionManager session = new SessionManager(getApplicationContext());
        session.checkLogin();
        // The "fromdate" and "todate" values fill the FD/TD header line and are printed as
        // returned, even if null.
        HashMap<String, String> fieldForDate = session.getDatesForPrint();
        String fromDate = fieldForDate.get("fromdate");
        String toDate = fieldForDate.get("todate");

        // Nothing is sent to the printer when no rows were saved, not even the header.
        if (myAList != null && myAList.size() > 0) {
            String companyName = session.getCompanyName();
            BILL += companyName + "\n";
            BILL += "\n" + "      " + getResources().getString(R.string.chitname) + "       " + "\n";
            BILL += "----Total Chit Collections Report----\n";
            BILL += "FD:" + fromDate + " - " + "TD:" + toDate + "\n";
            // The column heading has no trailing newline and is printed as its own block in
            // smaller, non-bold text.
            BILL1 += "Rcpt No" + " " + "GrpId/TktNo/CCode" + " " + "Amount";
            for (int i = 0; i < myAList.size(); i++) {
                // Each row gets its own line; two rows r1 and r2 give "r1\nr2\n".
                BILL2 += myAList.get(i) + "\n";
            }
            BILL3 += "------------------------------\n";
            BILL3 += "\n" + "\n";

            // Four separate print calls run in this order: a bold size-25 header, a size-22 column
            // heading, size-25 rows, then the bold rule with trailing blank lines.
            mBtp.printUnicodeText(BILL, Layout.Alignment.ALIGN_CENTER, tp);

            TextPaint tp1 = new TextPaint();
            tp1.setColor(Color.BLACK);
            tp1.setTextSize(22);

            mBtp.printUnicodeText(BILL1, Layout.Alignment.ALIGN_CENTER, tp1);

            TextPaint tp2 = new TextPaint();
            tp2.setColor(Color.BLACK);
            tp2.setTextSize(25);

            mBtp.printUnicodeText(BILL2, Layout.Alignment.ALIGN_CENTER, tp2);

            mBtp.printUnicodeText(BILL3, Layout.Alignment.ALIGN_CENTER, tp);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.bluetooth_printer_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        boolean handled = true;
        // handled starts true, so every case that breaks returns true; only the default branch
        // takes super's answer.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_clear_device:
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setTitle("NGX Bluetooth Printer");
                d.setMessage("Are you sure you want to delete your preferred Bluetooth printer ?");
                d.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the library's remembered printer, so the next connection has to
                        // be chosen again.
                        mBtp.clearPreferredPrinter();
                        Toast.makeText(getApplicationContext(), "Preferred Bluetooth printer cleared", Toast.LENGTH_SHORT).show();
                    }
                });
                d.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                d.show();
                break;
            case R.id.action_connect_device:
                // Shows the library's device chooser again, the same call made on first run in
                // onCreate.
                mBtp.showDeviceList(this);
                break;
            case R.id.action_unpair_device:
                AlertDialog.Builder u = new AlertDialog.Builder(this);
                u.setTitle("Bluetooth Printer unpair");
                u.setMessage("Are you sure you want to unpair all Bluetooth printers ?");
                u.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast appears only when the library reports that unpairing
                        // succeeded.
                        if (mBtp.unPairBluetoothPrinters()) {
                            Toast.makeText(getApplicationContext(), "All NGX Bluetooth printer(s) unpaired", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                u.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                u.show();
                break;
            case R.id.logout:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Logout");
                alertDialogBuilder.setMessage("Are You Sure?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, log the user out
                                SessionManager sessionManager = new SessionManager(ViewAllListOfCollectionActivity.this);
                                sessionManager.logoutUser();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show alert
                alertDialog.show();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

}
