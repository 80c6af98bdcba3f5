/*
 * Lists a collector's pigmy receipts fetched from the server and reprints a chosen one on an NGX
 * Bluetooth printer in one of five languages. LoadReceipts runs once from onCreate, POSTs branch,
 * collector and app key to a Fixed or NonFixed endpoint, and fills the list plus a flat
 * five-entries-per-row receipt array. Tapping a row maps its position to a receipt number and runs
 * Pigmyprintreceipt, which fetches that receipt's details into the slipNo2…TotalDepositAmt fields.
 * The Submit button then asks for a language and senddate formats those fields into four text
 * blocks sent to the printer. The shared printer instance reports its connection state through
 * mHandler and is told of every lifecycle event.
 */
package com.galteren.websoftex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.BradaVia.BackgroundTaskForGetPigmy;
import com.Model.Orders;
import com.OrderAdapter;
import com.example.session.SessionManager;
import com.ngx.BluetoothPrinter;
import com.ngx.DebugLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all fetched data in instance fields that the AsyncTasks write on the UI thread in
 * onPostExecute and that senddate reads later, so a print shows whatever receipt was fetched last.
 */
public class DuplicatePigmyPrintReceiptActivity extends AppCompatActivity {

    private TextView tvStatus;
    private Toolbar toolbar;
    OrderAdapter orderAdapter;
    /**
     * One printer object shared by every activity that uses it; this screen registers its own
     * handler in onCreate and forwards its lifecycle events to it.
     */
    public static BluetoothPrinter mBtp = BluetoothPrinter.INSTANCE;

    /**
     * Status-line labels that mHandler writes into tvStatus as the printer connection changes.
     */
    public static final String title_not_connected = "not connected";
    public static final String title_connecting = "connecting...";
    public static final String title_connected_to = "connected: ";
    /**
     * Filled by handler message 4 and appended to the connected label when message 1 later reports
     * arg1 = 3; it stays empty if no name message has arrived yet.
     */
    private String mConnectedDeviceName = "";
    private SessionManager session;
    /**
     * Shared by both AsyncTasks: each onPreExecute replaces it with a new dialog and the matching
     * onPostExecute cancels whichever one is current.
     */
    ProgressDialog dialog;

    /**
     * Intent extra "DuplicatePrint"; it decides both the toolbar title and which list endpoint
     * LoadReceipts calls, and onCreate needs it to be non-null.
     */
    private String duplicatePrintType;

    /**
     * One of "en", "kn", "hi", "te" or "ta", set by the language dialog just before senddate runs;
     * senddate picks its text branch from it.
     */
    private String locale;

    /**
     * Backing list for the adapter; LoadReceipts appends one Orders per JSON element and it is
     * never cleared, so it holds only the rows of the single load run from onCreate.
     */
    ArrayList<Orders> orderList;

    String slipNo, slipNo2;
    String pigmyno, pigmyno2;
    /**
     * Fields ending in 2, together with InstAmount, BounceCharges, TotalPaidAmt and
     * TotalDepositAmt, come from Pigmyprintreceipt and are what senddate prints; the ones without
     * 2 are overwritten per row while LoadReceipts parses the list.
     */
    String customerCode, customername2, customerCode2, paymentdate2, InstAmount, BounceCharges, TotalPaidAmt, TotalDepositAmt, TotalAmnt, TotalAmnt2, paidAmt2;
    String paidAmt;
    String mobileno, customerid, receiptno;
    /**
     * Position of the last tapped row; receiptno is the value that actually reaches the print
     * request.
     */
    int global_position = 0;

    private PopupWindow pwindo;
    ListView listview;

    private String receiptsURL;

    /**
     * Flat list with five entries per list row in the order receipt, pigmy number, customer code,
     * paid amount, total amount, so row n's receipt number sits at index n * 5.
     */
    final ArrayList<String> arrayOfRecieptNos = new ArrayList<String>();

    /**
     * Grows by nine entries (receipt through total deposit) each time a receipt's print details
     * are fetched.
     */
    final ArrayList<String> arrayofprintpigmynos = new ArrayList<String>();


    /**
     * Runs on the main thread's looper, so it can update tvStatus directly from printer callbacks.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what selects the kind of notice: 1 carries a state code in arg1, 5 a status
            // string and 4 a device name, both in the Bundle.
            switch (msg.what) {
                // printer state changed
                case 1:
                    // arg1 3 shows the connected label plus the remembered device name, 2 the
                    // connecting label, and 1 or 0 the not-connected label; any other value leaves
                    // the text unchanged.
                    switch (msg.arg1) {
                        case 3:
                            tvStatus.setText(title_connected_to);
                            tvStatus.append(mConnectedDeviceName);
                            break;
                        case 2:
                            tvStatus.setText(title_connecting);
                            break;
                        case 1:
                        case 0:
                            tvStatus.setText(title_not_connected);
                            break;
                    }
                    break;
                // status text
                case 5:
                    tvStatus.setText(msg.getData().getString("status_text"));
                    break;
                // connected device name
                case 4:
                    // Only stored here; it becomes visible when the next state-3 message rebuilds
                    // the status line.
                    mConnectedDeviceName = msg.getData().getString("device_name");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_pigmy_print_receipt);

        tvStatus = (TextView) findViewById(R.id.tvStatus);
        toolbar = (Toolbar) findViewById(R.id.tool_duplicate_pigmy_print_receipt);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo);

        // The title test ignores case, while LoadReceipts picks its endpoint by exact match, so
        // only "Fixed" and "NonFixed" both set a title and choose a URL.
        duplicatePrintType = getIntent().getStringExtra("DuplicatePrint");
        if (duplicatePrintType.equalsIgnoreCase("NonFixed")) {
            getSupportActionBar().setTitle(" Non Fixed Receipt");
        } else if (duplicatePrintType.equalsIgnoreCase("Fixed")) {
            getSupportActionBar().setTitle(" Fixed Receipt");
        }

        // Turns on verbose logging in the printer library and its DebugLog helper.
        mBtp.setDebugService(true);
        DebugLog.setDebugMode(true);

        // initService binds the shared printer to this activity and its handler; a failure is only
        // logged, the screen still loads, and the printer stays unbound.
        try {
            mBtp.initService(this, mHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Must exist before LoadReceipts runs, since its onPostExecute hands this list to the
        // adapter and appends to it.
        orderList = new ArrayList<Orders>();

        // Starts the single list load; nothing on screen is tappable until its onPostExecute sets
        // the adapter and click listener.
        new LoadReceipts().execute();

        // Prints the receipt currently held in the ...2 fields; slipNo2 stays null until a tapped
        // row's Pigmyprintreceipt has read them, and until then there is nothing to print.
        Button submit = (Button) findViewById(R.id.buttonSubmit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (slipNo2 == null) {
                    Toast.makeText(DuplicatePigmyPrintReceiptActivity.this, "Select a receipt to print", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog items come from this list in order, and the click handler maps each
                // label to a locale code, e.g. item 2 "Hindi" becomes "hi".
                List<String> mLanguages = new ArrayList<String>();
                mLanguages.add("English");
                mLanguages.add("Kannada");
                mLanguages.add("Hindi");
                mLanguages.add("Telugu");
                mLanguages.add("Tamil");

                final CharSequence[] Languages = mLanguages.toArray(new String[mLanguages.size()]);


                AlertDialog.Builder build = new AlertDialog.Builder(DuplicatePigmyPrintReceiptActivity.this);
                build.setTitle("Select Language");
                build.setItems(Languages, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        // item is the index of the tapped entry in Languages, so the label matches
                        // the list built above and every branch below can be reached.
                        String selectedText = Languages[item].toString();  //Selected language
                        Toast.makeText(DuplicatePigmyPrintReceiptActivity.this, selectedText, Toast.LENGTH_SHORT).show();
                        if (selectedText.equals("English")) {
                            locale = "en";
                            senddate();
                        } else if (selectedText.equals("Kannada")) {
                            locale = "kn";
                            senddate();
                        } else if (selectedText.equals("Hindi")) {
                            locale = "hi";
                            senddate();
                        } else if (selectedText.equals("Telugu")) {
                            locale = "te";
                            senddate();
                        } else if (selectedText.equals("Tamil")) {
                            locale = "ta";
                            senddate();
                        }
                    }
                }).create().show();
            }
        });
    }

    /**
     * Builds a 500 by 500 pixel focusable popup centred on screen with four actions: start a new
     * payment, reprint, go home, and choose a printer. Any exception while inflating or wiring it
     * is only logged.
     */
    private void initiatePopupWindow() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.screen_popup,
                    (ViewGroup) findViewById(R.id.popup_element));
            // The last argument makes the popup focusable, so it takes touch and key input while
            // it is shown.
            pwindo = new PopupWindow(layout, 500, 500, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);


            Button make_payment = (Button) layout.findViewById(R.id.new_payment);
            make_payment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Starts the pigmy fetch task with this activity as its context and then
                    // finishes this screen at once, without waiting for the task.
                    new BackgroundTaskForGetPigmy(DuplicatePigmyPrintReceiptActivity.this).execute();
                    finish();
                }
            });


            Button print = (Button) layout.findViewById(R.id.print);
            print.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<String> mLanguages = new ArrayList<String>();
                    mLanguages.add("English");
                    mLanguages.add("Kannada");
                    mLanguages.add("Hindi");
                    mLanguages.add("Telugu");
                    mLanguages.add("Tamil");

                    final CharSequence[] Languages = mLanguages.toArray(new String[mLanguages.size()]);


                    AlertDialog.Builder build = new AlertDialog.Builder(DuplicatePigmyPrintReceiptActivity.this);
                    build.setTitle("Select Language");
                    build.setItems(Languages, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int item) {
                            String selectedText = Languages[item].toString();  //Selected language
                            Toast.makeText(DuplicatePigmyPrintReceiptActivity.this, selectedText, Toast.LENGTH_SHORT).show();
                            if (selectedText.equals("English")) {
                                locale = "en";
                                senddate();
                            } else if (selectedText.equals("Kannada")) {
                                locale = "kn";
                                senddate();
                            } else if (selectedText.equals("Hindi")) {
                                locale = "hi";
                                senddate();
                            } else if (selectedText.equals("Telugu")) {
                                locale = "te";
                                senddate();
                            } else if (selectedText.equals("Tamil")) {
                                locale = "ta";
                                senddate();
                            }
                        }
                    }).create().show();

                }
            });

            ImageButton close = (ImageButton) layout.findViewById(R.id.close);
            close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Opens Home and finishes this screen so it is not left on the back stack.
                    Intent intent = new Intent(DuplicatePigmyPrintReceiptActivity.this, Home.class);
                    startActivity(intent);
                    finish();
                }
            });

            Button conn = (Button) layout.findViewById(R.id.conn);
            conn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Lets the user pick a paired printer through the library's device list, whose
                    // result comes back through onActivityResult.
                    mBtp.showDeviceList(DuplicatePigmyPrintReceiptActivity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds four text blocks from the ...2 fields and prints them in order: a bold centred
     * header, a plain left-aligned body, a bold signature line on the opposite side, and a bold
     * centred footer. Only the English branch takes the company name from the session; the others
     * read translated resource strings.
     */
    private void senddate() {

        String BILL0 = "";
        String BILL1 = "";
        String BILL2 = "";
        String BILL3 = "";


        // tp and tp2 are set up the same way (black, fake bold, size 25), and tp1 differs only in
        // not being bold.
        TextPaint tp = new TextPaint();
        tp.setColor(Color.BLACK);
        tp.setFakeBoldText(true); // this is the trick for bold text
        tp.setTextSize(25);

        TextPaint tp1 = new TextPaint();
        tp1.setColor(Color.BLACK);
        tp1.setTextSize(25);

        TextPaint tp2 = new TextPaint();
        tp2.setColor(Color.BLACK);
        tp2.setFakeBoldText(true); // this is the trick for bold text
        tp2.setTextSize(25);


        // Reads the company name from the session each time a receipt is printed.
        session = new SessionManager(getApplicationContext());
        String companyName = session.getCompanyName();


        // Exactly one branch runs for the five codes the language dialog can set; any other value
        // would leave all four blocks empty.
        if (locale.equals("en")) {
            // Print Header
            BILL0 = BILL0 + companyName + "\n";
            BILL0 = BILL0 + "\n" + "      " + getResources().getString(R.string.chitname) + "       \n";

            // Header title with eight dashes on each side, then a newline so the body starts on a
            // new printed line.
            BILL0 = BILL0 + "--------" + "Pigmy Collection" + "--------";
            BILL0 = BILL0 + "\n";

            // print Content
            BILL1 = BILL1 + "Receipt No          : " + slipNo2 + "\n";
            BILL1 = BILL1 + "Date                      : " + paymentdate2 + "\n";
            BILL1 = BILL1 + "Customer Code  : " + customerCode2 + "\n";
            BILL1 = BILL1 + "Customer Name : " + customername2 + "\n";
            BILL1 = BILL1 + "Pigmy Number   : " + pigmyno2 + "\n";

            // BounceCharges must be a numeric string; the line is printed only when it is above
            // zero, so "0.00" is left out and "50" prints as "Bounce Charges: Rs.50".
            if (Double.parseDouble(BounceCharges) > 0) {
                BILL1 = BILL1 + "Bounce Charges: Rs." + BounceCharges + "\n";
            }

            BILL1 = BILL1 + "EMI Amount       : Rs. " + InstAmount + "\n";
            BILL1 = BILL1 + "Paid Amount       : Rs. " + TotalPaidAmt + "\n";
            BILL1 = BILL1 + "Total Deposit      : Rs. " + TotalDepositAmt + "\n";

            BILL2 = BILL2 + "signature" + "\n";
            // The dash rule and the two trailing newlines close the slip and feed blank paper
            // after it.
            BILL3 = BILL3 + "Thank you for making the payment" + "\n--------------------------------";

            BILL3 = BILL3 + "\n\n";

        } else if (locale.equals("kn")) {

            //print Header
            BILL0 = BILL0 + getResources().getString(R.string.companyname_kannada) + "\n";
            BILL0 = BILL0 + "\n" + "      " + getResources().getString(R.string.chitname_kannada) + "       \n";
            // Each translated branch uses the same layout as English: header, body lines with
            // values appended after the translated label, an optional bounce line, signature and
            // footer.
            BILL0 += "--------" + getResources().getString(R.string.pigmycollection_kannada) + "--------";
            BILL0 += "\n";

            //print Content

            BILL1 = BILL1 + getResources().getString(R.string.receiptNo_kannada) + slipNo2 + "\n";
            BILL1 = BILL1 + getResources().getString(R.string.payment_Date_kannada) + paymentdate2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custcode_kannada) + customerCode2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custname_kannada) + customername2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.pigmy_No_kannada) + pigmyno2+"\n";

            // Same zero test as in English: the translated bounce line appears only for a charge
            // above zero.
            if (Double.parseDouble(BounceCharges) > 0)
            {
                BILL1 = BILL1  + getResources().getString(R.string.bounce_charges_kannada)+"Rs."+BounceCharges+"\n";
            }

            BILL1 = BILL1  +getResources().getString(R.string.emi_kannada)+ "Rs. " + InstAmount+"\n";
            BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_kannada)+ "Rs. " + TotalPaidAmt+"\n";
            BILL1 = BILL1  +getResources().getString(R.string.total_deposit_kannada)+ "Rs. " + TotalDepositAmt+"\n";

            //print Footer
            BILL2 = BILL2 + getResources().getString(R.string.signature_kannada) + "\n";
            BILL3 = BILL3 + getResources().getString(R.string.thanks_kannada) + "\n";
            BILL3 += "--------------------------------";
            BILL3 += "\n\n";

        } else if (locale.equals("hi")) {

            //print Header
            BILL0 = BILL0 + getResources().getString(R.string.companyname_hindi) + "\n";
            BILL0 = BILL0 + "\n" + "      " + getResources().getString(R.string.chitname_hindi) + "       \n";
            BILL0 += "--------" + getResources().getString(R.string.pigmycollection_hindi) + "--------";
            BILL0 += "\n";


            //print Content
            BILL1 = BILL1 + getResources().getString(R.string.receiptNo_hindi) + slipNo2 + "\n";
            BILL1 = BILL1 + getResources().getString(R.string.payment_Date_hindi) + paymentdate2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custcode_hindi) + customerCode2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custname_hindi) + customername2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.pigmy_No_hindi) + pigmyno2+"\n";

            if (Double.parseDouble(BounceCharges) > 0)
            {
                BILL1 = BILL1  + getResources().getString(R.string.bounce_charges_hindi)+"Rs."+BounceCharges+"\n";
            }

            BILL1 = BILL1  +getResources().getString(R.string.emi_hindi)+ "Rs. " + InstAmount+"\n";
            BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_hindi)+ "Rs. " + TotalPaidAmt+"\n";
            BILL1 = BILL1  +getResources().getString(R.string.total_deposit_hindi)+ "Rs. " + TotalDepositAmt+"\n";

            //print Footer
            BILL2 = BILL2 + getResources().getString(R.string.signature_hindi) + "\n";
            BILL3 = BILL3 + getResources().getString(R.string.thanks_hindi) + "\n";
            BILL3 += "--------------------------------";
            BILL3 += "\n\n";

        } else if (locale.equals("te")) {

            //print Header
            BILL0 = BILL0 + getResources().getString(R.string.companyname_telugu) + "\n";
            BILL0 = BILL0 + "\n" + "      " + getResources().getString(R.string.chitname_telugu) + "       \n";
            BILL0 += "--------" + getResources().getString(R.string.pigmycollection_telugu) + "--------";
            BILL0 += "\n";


            //print Content
            BILL1 = BILL1 + getResources().getString(R.string.receiptNo_telugu) + slipNo2 + "\n";
            BILL1 = BILL1 + getResources().getString(R.string.payment_Date_telugu) + paymentdate2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custcode_telugu) + customerCode2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custname_telugu) + customername2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.pigmy_No_telugu) + pigmyno2+"\n";

            if (Double.parseDouble(BounceCharges) > 0)
            {
                BILL1 = BILL1  + getResources().getString(R.string.bounce_charges_telugu)+"Rs."+BounceCharges+"\n";
            }

            BILL1 = BILL1  +getResources().getString(R.string.emi_telugu)+ "Rs. " + InstAmount+"\n";
            BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_telugu)+ "Rs. " + TotalPaidAmt+"\n";
            BILL1 = BILL1  +getResources().getString(R.string.total_deposit_telugu)+ "Rs. " + TotalDepositAmt+"\n";

            //print Footer
            BILL2 = BILL2 + getResources().getString(R.string.signature_telugu) + "\n";
            BILL3 = BILL3 + getResources().getString(R.string.thanks_telugu) + "\n";
            BILL3 += "--------------------------------";
            BILL3 += "\n\n";

        } else if (locale.equals("ta")) {

            //print Header
            BILL0 = BILL0 + getResources().getString(R.string.companyname_tamil) + "\n";
            BILL0 = BILL0 + "\n" + "      " + getResources().getString(R.string.chitname_tamil) + "       \n";
            BILL0 += "--------" + getResources().getString(R.string.pigmycollection_tamil) + "--------";
            BILL0 += "\n";


            //print Content
            BILL1 = BILL1 + getResources().getString(R.string.receiptNo_tamil) + slipNo2 + "\n";
            BILL1 = BILL1 + getResources().getString(R.string.payment_Date_tamil) + paymentdate2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custcode_tamil) + customerCode2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.custname_tamil) + customername2+"\n";
            BILL1 = BILL1 + getResources().getString(R.string.pigmy_No_tamil) + pigmyno2+"\n";

            if (Double.parseDouble(BounceCharges) > 0)
            {
                BILL1 = BILL1  + getResources().getString(R.string.bounce_charges_tamil)+"Rs."+BounceCharges+"\n";
            }

            BILL1 = BILL1  +getResources().getString(R.string.emi_tamil)+ "Rs. " + InstAmount+"\n";
            BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_tamil)+ "Rs. " + TotalPaidAmt+"\n";
            BILL1 = BILL1  +getResources().getString(R.string.total_deposit_tamil)+ "Rs. " + TotalDepositAmt+"\n";

            //print Footer
            BILL2 = BILL2 + getResources().getString(R.string.signature_tamil) + "\n";
            BILL3 = BILL3 + getResources().getString(R.string.thanks_tamil) + "\n";
            BILL3 += "--------------------------------";
            BILL3 += "\n\n";

        }

        // Each call renders its block with the given alignment and paint; the calls run in this
        // order, which is the top-to-bottom order of the slip.
        mBtp.printUnicodeText(BILL0, Layout.Alignment.ALIGN_CENTER, tp2);
        mBtp.printUnicodeText(BILL1, Layout.Alignment.ALIGN_NORMAL, tp1);
        // ALIGN_OPPOSITE pushes the signature to the far edge, the right side for left-to-right
        // text.
        mBtp.printUnicodeText(BILL2, Layout.Alignment.ALIGN_OPPOSITE, tp);
        mBtp.printUnicodeText(BILL3, Layout.Alignment.ALIGN_CENTER, tp);

    }

    @Override
    public void onPause() {
        // Tells the printer library before the activity pauses; onResume and onDestroy below do
        // the same for their events.
        mBtp.onActivityPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mBtp.onActivityResume();
        DebugLog.logTrace("onResume");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mBtp.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, including the device-list pick, to the library, which handles the
        // request codes it started.
        mBtp.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Clearing the preferred printer asks for confirmation first; "No" only dismisses the
            // dialog.
            case R.id.action_clear_device: {
                AlertDialog.Builder d = new AlertDialog.Builder(this);
                d.setTitle("NGX Bluetooth Printer");
                d.setMessage("Are you sure you want to delete your preferred Bluetooth printer ?");
                d.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        mBtp.clearPreferredPrinter();
                        Toast.makeText(getApplicationContext(), "Preferred Bluetooth printer cleared",
                                Toast.LENGTH_SHORT).show();
                    }
                });
                d.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                d.show();
            }
            break;

            case R.id.action_connect_device: {
                mBtp.showDeviceList(this);
                break;
            }

            case R.id.action_unpair_device: {

                AlertDialog.Builder u = new AlertDialog.Builder(this);
                u.setTitle("Bluetooth Printer unpair");
                u.setMessage("Are you sure you want to unpair all Bluetooth printers ?");
                u.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // The toast appears only when the library reports that unpairing
                        // succeeded.
                        if (mBtp.unPairBluetoothPrinters())
                            Toast.makeText(getApplicationContext(), "All NGX Bluetooth printer(s) unpaired",
                                    Toast.LENGTH_SHORT).show();
                    }
                });
                u.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                u.show();
            }
            break;

            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bluetooth_printer_main, menu);
        return true;
    }

    @SuppressLint("InlinedApi")
    private static void lockOrientation(Activity activity) {
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int rotation = display.getRotation();
        int tempOrientation = activity.getResources().getConfiguration().orientation;

        // Only landscape and portrait are handled; any other configuration value leaves the
        // requested orientation unchanged.
        switch (tempOrientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            default:
                break;
        }
    }

    /**
     * Opens Home but does not finish this activity, so Back returns here.
     */
    public void onHomePrintToPrint(View v) {
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }


    /**
     * Loads the list of receipts for this collector: it POSTs branch id, collector id and app key,
     * gets back a JSON array, and fills orderList, arrayOfRecieptNos and the row click handler.
     */
    public class LoadReceipts extends AsyncTask<String, Void, String> {

        /**
         * Read once when the task object is created on the UI thread; a missing key gives an empty
         * string, which is still sent.
         */
        SharedPreferences sharedPreferences = getSharedPreferences("ChitCollector", MODE_PRIVATE);
        String branchid = sharedPreferences.getString("branchid", "");
        String collid = sharedPreferences.getString("collid", "");
        String appkey = sharedPreferences.getString("appkey", "");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user waits until onPostExecute cancels it.
            dialog = new ProgressDialog(DuplicatePigmyPrintReceiptActivity.this);
            dialog.setTitle("Loading the details");
            dialog.setMessage("please be patient");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {


            try {

                // The endpoint name is appended to the loginURL resource; an exact match is needed
                // here, otherwise receiptsURL stays unset and the URL constructor throws, which is
                // caught and gives a null result.
                if (duplicatePrintType.equals("Fixed")) {
                    receiptsURL = getString(R.string.loginURL).concat("Show_Pigmy_Fixed_PayDetails");
                } else if (duplicatePrintType.equals("NonFixed")) {
                    receiptsURL = getString(R.string.loginURL).concat("Show_Pigmy_NonFixed_PayDetails");
                }
                URL url = new URL(receiptsURL);


                HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection(); // cast it to HttpURLConnection
                httpurlconnection.setRequestMethod("POST");
                httpurlconnection.setDoInput(true);
                httpurlconnection.setDoOutput(true);

                OutputStream outputstream = httpurlconnection.getOutputStream();
                BufferedWriter bufferwriter = new BufferedWriter(
                        new OutputStreamWriter(outputstream, "UTF-8"));
                // Body is form-encoded: each key and value is URL-encoded and the pairs are joined
                // with "&", e.g. branchid=...&collid=...&AppKey=....
                String Data = URLEncoder.encode("branchid", "UTF-8") + "=" + URLEncoder.encode(branchid, "UTF-8")
                        + "&" + URLEncoder.encode("collid", "UTF-8") + "=" + URLEncoder.encode(collid, "UTF-8")
                        + "&" + URLEncoder.encode("AppKey", "UTF-8") + "=" + URLEncoder.encode(appkey, "UTF-8");

                bufferwriter.write(Data);
                bufferwriter.flush();
                bufferwriter.close();

                InputStream inputStream = httpurlconnection.getInputStream();
                // Decodes the response as ISO-8859-1 and joins the lines without separators, so
                // any line breaks in the JSON are dropped.
                BufferedReader bufferreader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String return_data = "";
                String line = "";

                while ((line = bufferreader.readLine()) != null) {
                    return_data += line;

                }
                Log.e("duplicatepigmyprintrec", return_data);

                bufferreader.close();
                inputStream.close();
                httpurlconnection.disconnect();

                return return_data;


            } catch (Exception ex) {

                ex.printStackTrace();
                // Any network or encoding failure ends up here as a null result, which
                // onPostExecute reports.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Cancels the dialog first so it is closed even when parsing below fails.
            dialog.cancel();
            if (result == null) {
                Toast.makeText(DuplicatePigmyPrintReceiptActivity.this, "Could not reach the server. Please retry.", Toast.LENGTH_SHORT).show();
                return;
            }

            listview = (ListView) findViewById(R.id.list);

            // Built on orderList before parsing; rows added in the loop are shown through
            // notifyDataSetChanged and setAdapter.
            orderAdapter = new OrderAdapter(getApplicationContext(), R.layout.list_row, orderList);

            try {
                // Any JSONException, including a missing key read with getString, skips the rest
                // of this block, so neither the adapter nor the click listener gets set.
                JSONArray jArray = new JSONArray(result);


                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jobj = jArray.getJSONObject(i);

                    Orders orders = new Orders();
                    // The receipt number is read with optString for the row but with getString
                    // just below, so a missing "ReceiptNo" still throws.
                    orders.setRecno(jobj.optString("ReceiptNo"));
                    orders.setPigmyno(jobj.getString("PigmyNo"));
                    orders.setCustcode(jobj.getString("CustomerCode"));
                    orders.setPaidamt(jobj.getString("PaidAmount"));
                    orders.setTotalamt(jobj.getString("TotalAmount"));


                    orderList.add(orders);

                    slipNo = jobj.getString("ReceiptNo");
                    pigmyno = jobj.getString("PigmyNo");
                    customerCode = jobj.getString("CustomerCode");
                    paidAmt = jobj.getString("PaidAmount");
                    TotalAmnt = jobj.getString("TotalAmount");
                    // Keeps the five-per-row layout that the click handler indexes into; appending
                    // in any other order would shift every lookup.
                    arrayOfRecieptNos.add(slipNo);
                    arrayOfRecieptNos.add(pigmyno);
                    arrayOfRecieptNos.add(customerCode);
                    arrayOfRecieptNos.add(paidAmt);
                    arrayOfRecieptNos.add(TotalAmnt);

                    Log.e("slipNo", slipNo);
                    Log.e("size", arrayOfRecieptNos.size() + "");
                }

                // Notifies first and then attaches the adapter, so the list reads the full
                // orderList when it is first shown.
                orderAdapter.notifyDataSetChanged();
                listview.setAdapter(orderAdapter);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {

                        // each row occupies five entries, the receipt number comes first
                        if (position == 0) {
                            // Each branch sets receiptno to the entry at position * 5: for example
                            // row 3 reads index 15, which is the receipt number of the fourth row.
                            global_position = position;
                            receiptno = arrayOfRecieptNos.get(0);
                        } else if (position == 1) {
                            global_position = position;
                            receiptno = arrayOfRecieptNos.get(5);
                        } else if (position == 2) {
                            global_position = position;
                            receiptno = arrayOfRecieptNos.get(10);
                        } else if (position == 3) {
                            global_position = position;
                            receiptno = arrayOfRecieptNos.get(15);
                        } else if (position == 4) {
                            global_position = position;
                            receiptno = arrayOfRecieptNos.get(20);
                        } else {
                            global_position = position;
                            receiptno = arrayOfRecieptNos.get(position * 5);
                        }
                        // Starts a fresh print-details fetch for every tap; each one replaces the
                        // ...2 fields when it finishes.
                        new Pigmyprintreceipt().execute();

                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches one receipt's full print details by receipt number and stores the first array
     * element in the fields senddate prints.
     */
    class Pigmyprintreceipt extends AsyncTask<String, Void, String> {

        SharedPreferences sharedPreferences = getSharedPreferences("ChitCollector", MODE_PRIVATE);
        String branchid = sharedPreferences.getString("branchid", "");
        String collid = sharedPreferences.getString("collid", "");
        String appkey = sharedPreferences.getString("appkey", "");

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(DuplicatePigmyPrintReceiptActivity.this);
            dialog.setTitle("Getting Printing Details");
            dialog.setMessage("please be patient");
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Single fixed endpoint under loginURL, used whether the list type is Fixed or
                // NonFixed.
                String k = getString(R.string.loginURL).concat("Pigmy_PrintReceipt");
                URL url = new URL(k);
                HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection(); // cast it to HttpURLConnection
                httpurlconnection.setRequestMethod("POST");
                httpurlconnection.setDoInput(true);
                httpurlconnection.setDoOutput(true);

                OutputStream outputstream = httpurlconnection.getOutputStream();
                BufferedWriter bufferwriter = new BufferedWriter(
                        new OutputStreamWriter(outputstream, "UTF-8"));
                // Sends the receipt number chosen in the row click and the app key, form-encoded
                // like the list request.
                String Data = URLEncoder.encode("receiptno", "UTF-8") + "=" + URLEncoder.encode(receiptno, "UTF-8")
                        + "&" + URLEncoder.encode("AppKey", "UTF-8") + "=" + URLEncoder.encode(appkey, "UTF-8");

                bufferwriter.write(Data);
                bufferwriter.flush();
                bufferwriter.close();

                InputStream inputStream = httpurlconnection.getInputStream();
                BufferedReader bufferreader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String return_data = "";
                String line = "";

                while ((line = bufferreader.readLine()) != null) {
                    return_data += line;

                }
                Log.e("pigmyprintreceipt", return_data);

                bufferreader.close();
                inputStream.close();
                httpurlconnection.disconnect();

                // The raw response text is returned; the onPostExecute below parses it as a JSON
                // array.
                return return_data;
            } catch (Exception ex) {

                ex.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before parsing, so it always goes away.
            dialog.cancel();
            if (result == null) {
                // The tapped receipt was not fetched, so none is ready to print.
                slipNo2 = null;
                Toast.makeText(DuplicatePigmyPrintReceiptActivity.this, "Could not reach the server. Please retry.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {

                JSONArray jArray = new JSONArray(result);
                // Only the first element is used; more elements in the array are ignored.
                JSONObject jobj = jArray.getJSONObject(0);


                slipNo2 = jobj.getString("ReceiptNo");
                Log.e("slipno2", slipNo2);
                pigmyno2 = jobj.getString("PigmyNo");
                Log.e("pigmyno2", pigmyno2);
                customerCode2 = jobj.getString("CustomerCode");
                Log.e("custcode2", customerCode2);
                customername2 = jobj.getString("CustomerName");
                Log.e("custname2", customername2);
                paymentdate2 = jobj.getString("PaymentDate");
                Log.e("pay2", paymentdate2);
                InstAmount = jobj.getString("InstAmount");
                Log.e("InstAmount", InstAmount);
                // Kept as a string and parsed as a number later in senddate to decide whether the
                // bounce line prints.
                BounceCharges = jobj.getString("BounceCharges");
                Log.e("BounceCharges", BounceCharges);
                TotalPaidAmt = jobj.getString("TotalPaidAmount");
                Log.e("TotalPaidAmt", TotalPaidAmt);
                TotalDepositAmt = jobj.getString("TotalDepositAmount");
                Log.e("TotalDepositAmt", TotalDepositAmt);

                // The print fields are set above; this list only collects a copy of each fetched
                // receipt in groups of nine.
                arrayofprintpigmynos.add(slipNo2);
                arrayofprintpigmynos.add(pigmyno2);
                arrayofprintpigmynos.add(customerCode2);
                arrayofprintpigmynos.add(customername2);
                arrayofprintpigmynos.add(paymentdate2);
                arrayofprintpigmynos.add(InstAmount);
                arrayofprintpigmynos.add(BounceCharges);
                arrayofprintpigmynos.add(TotalPaidAmt);
                arrayofprintpigmynos.add(TotalDepositAmt);
            } catch (JSONException e) {
                // The tapped receipt was not read whole, so none is ready to print.
                slipNo2 = null;
                e.printStackTrace();
            }
        }
    }

}
