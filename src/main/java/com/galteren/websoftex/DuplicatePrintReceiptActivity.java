/*
 * Lets a collector reprint one of their recent receipts on a Bluetooth printer, in one of five
 * languages. The intent extra "DuplicatePrint" chooses confirmed or non-confirmed receipts.
 * onCreate starts the shared BluetoothPrinter service and runs JSONParse, which fetches the
 * collector's recent payments and writes up to five of them onto the radio buttons. Checking a
 * button runs fetchCheckedSlip, which stores that button's leading receipt number in the session
 * and runs JSONParseForSlipData. That task fetches the receipt's details, saves them to the
 * session and shows the number in recpt_no. The print button then asks for a language, and
 * print() reads the details back from the session and sends four text blocks to the printer.
 */
package com.galteren.websoftex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;
import com.ngx.BluetoothPrinter;
import com.ngx.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State kept across callbacks: the print type from the intent, the chosen locale and the last
 * checked slip id. The lifecycle overrides pass each event on to the shared printer instance.
 */
public class DuplicatePrintReceiptActivity extends AppCompatActivity {

	// Message types from the BluetoothPrinterService Handler
	private static final int MESSAGE_CONNECTION_STATE_CHANGE = 1;
	/**
	 * Only these three codes are handled in mHandler; any other msg.what falls through the switch
	 * and is ignored.
	 */
	private static final int MESSAGE_DEVICE_NAME = 4;
	private static final int MESSAGE_STATUS = 5;

	// Key names received from the BluetoothPrinterService Handler
	private static final String DEVICE_NAME = "device_name";
	private static final String STATUS_TEXT = "status_text";
	/**
	 * Status texts written to tvStatus by mHandler; title_connected_to is always followed by
	 * mConnectedDeviceName.
	 */
	public static final String title_not_connected = "not connected";
	public static final String title_connecting = "connecting...";
	public static final String title_connected_to = "connected: ";
	private TextView tvStatus;
	private Toolbar toolbar;
	/**
	 * Assigned by JSONParseForSlipData.onPostExecute and passed on to the session; print() and
	 * senddate() declare their own local penalty, read back from the session, which hides this
	 * field.
	 */
	private String penalty;
	/**
	 * Assigned only by the language dialog, to one of en, kn, hi, te or ta, right before print()
	 * is called; print() picks its branch with equals on this value.
	 */
	private String locale;
	private RadioGroup radioGroupForSlips;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private RadioButton radioButton4;
	private RadioButton radioButton5;
	/**
	 * Id of the checked radio button; RadioGroup returns -1 when nothing is checked, which matches
	 * no case in fetchCheckedSlip.
	 */
	private int selectedId;
	private SessionManager session;
	private TextView textViewForHeadingText;
	/**
	 * Shared by both AsyncTasks and assigned on their background threads; if duplicatePrintType
	 * matches neither value, the task leaves it at whatever it held before.
	 */
	private String url;
	/**
	 * Compared case-insensitively with "NotConfirmed" and "Confirmed" in onCreate, in both tasks
	 * and in the print methods; if the extra is absent, the first equalsIgnoreCase call in
	 * onCreate throws.
	 */
	private String duplicatePrintType;
	/**
	 * One static printer instance shared with any other code that uses BluetoothPrinter.INSTANCE,
	 * so connection state outlives this activity.
	 */
	public static BluetoothPrinter mBtp = BluetoothPrinter.INSTANCE;
	/**
	 * Starts empty and is filled by MESSAGE_DEVICE_NAME; it is appended only when the connection
	 * state becomes 3.
	 */
	private String mConnectedDeviceName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_to_print_receipt);

		toolbar = (Toolbar) findViewById(R.id.tool_duplicateprintrecpt);
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		getSupportActionBar().setIcon(R.drawable.logo);

		tvStatus = (TextView) findViewById(R.id.tvStatus);

		// The device list is shown before initService registers mHandler; an exception from
		// initService is only printed, and onCreate goes on to set up the slip list.
		mBtp.setDebugService(true);
		mBtp.showDeviceList(this);
		try {
			mBtp.initService(this, mHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// set the radio buttons for the generated slips...
		radioGroupForSlips = (RadioGroup) findViewById(R.id.radioGroup);
		radioButton1 = (RadioButton) findViewById(R.id.radioSlip1);
		radioButton2 = (RadioButton) findViewById(R.id.radioSlip2);
		radioButton3 = (RadioButton) findViewById(R.id.radioSlip3);
		radioButton4 = (RadioButton) findViewById(R.id.radioSlip4);
		radioButton5 = (RadioButton) findViewById(R.id.radioSlip5);
		// Initial value only; fetchCheckedSlip reads the checked id again on every change.
		selectedId = radioGroupForSlips.getCheckedRadioButtonId();
		radioButton1 = (RadioButton) findViewById(R.id.radioSlip1);
		radioButton2 = (RadioButton) findViewById(R.id.radioSlip2);

		// Its column heading is written in onResume so it is set again each time the activity
		// comes back.
		textViewForHeadingText = (TextView) findViewById(R.id.textViewForHeading);


		// get the duplicate print type from the intent
		duplicatePrintType = getIntent().getStringExtra("DuplicatePrint");



		// Any other value leaves the action bar title unchanged and makes neither task build a
		// URL.
		if (duplicatePrintType.equalsIgnoreCase("NotConfirmed"))

		{
			getSupportActionBar().setTitle(" Non Confirmed Receipt");



		} else if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {
			getSupportActionBar().setTitle(" Confirmed Receipt");

		}

		// Json parse
		new JSONParse().execute();

		// when the 5 radio buttons are clicked..
		radioGroupForSlips.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkid) {

				// Every change of selection stores the new slip number and fetches that slip's
				// details again.
				fetchCheckedSlip();

			}
		});

		// Printing needs a fetched slip; the guard below relies on recpt_no still holding its
		// initial text until a fetch succeeds.
		Button recpt = (Button) findViewById(R.id.print_recpt);
		recpt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TextView recpt_no = (TextView) findViewById(R.id.recpt_no);
				// recpt_no keeps the literal "select" until JSONParseForSlipData writes a receipt
				// number into it, so no print is possible before a slip's details are in the
				// session.
				if (recpt_no.getText().toString().equals("select")) {
					Toast.makeText(DuplicatePrintReceiptActivity.this, "Submit the receipt and Print", Toast.LENGTH_SHORT).show();
				} else {
					final List<String> mLanguages = new ArrayList<String>();


					mLanguages.add("English");
					mLanguages.add("Kannada");
					mLanguages.add("Hindi");
					mLanguages.add("Telugu");
					mLanguages.add("Tamil");

					// The dialog needs a CharSequence array; the order here fixes the item index
					// passed to onClick.
					final CharSequence[] Languages = mLanguages.toArray(new String[mLanguages.size()]);


					AlertDialog.Builder build = new AlertDialog.Builder(DuplicatePrintReceiptActivity.this);
					build.setTitle("Select Language");


					build.setItems(Languages, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {



							// item is the tapped index into Languages, so tapping index 2 gives
							// "Hindi" and locale "hi".
							String selectedText = Languages[item].toString();
							Toast.makeText(DuplicatePrintReceiptActivity.this, selectedText, Toast.LENGTH_SHORT).show();

							// Each branch sets locale first and then calls print() on the UI
							// thread, because print() picks its labels by reading locale.
							if (selectedText.equals("English")) {


								locale = "en";

								// calling print method
								print();

							} else if (selectedText.equals("Kannada")) {


								locale = "kn";

								// calling print method
								print();

							} else if (selectedText.equals("Hindi")) {


								locale = "hi";

								// calling print method
								print();

							} else if (selectedText.equals("Telugu")) {


								locale = "te";

								// calling print method
								print();

							} else if (selectedText.equals("Tamil")) {


								locale = "ta";

								// calling print method
								print();

							}

						}
					}).create().show();

				}


			}
		});
	}

	/**
	 * method to get the id of the selected radio button from the radio group...
	 */
	private void fetchCheckedSlip() {


		// The id is read from the group again, and the listener's checkid argument is left unused.
		selectedId = radioGroupForSlips.getCheckedRadioButtonId();
		radioButton1 = (RadioButton) findViewById(R.id.radioSlip1);
		radioButton2 = (RadioButton) findViewById(R.id.radioSlip2);
		radioButton3 = (RadioButton) findViewById(R.id.radioSlip3);
		radioButton4 = (RadioButton) findViewById(R.id.radioSlip4);
		radioButton5 = (RadioButton) findViewById(R.id.radioSlip5);

		// Each case takes the first whitespace-separated token of the button text, which JSONParse
		// writes as the receipt number. For example, text "1205        3        7        C9
		// 500" gives "1205". An id matching no case stores nothing, and the old session value is
		// used below.
		switch (selectedId) {
			case R.id.radioSlip1:


				String textSlip1 = radioButton1.getText().toString();
				Log.e("textSlip1:", textSlip1);


				//to split the string by concatenated <space>

				String delimiterForSlipNo1 = "\\s+";
				// split on \s+ drops the padding between columns; if the text began with
				// whitespace, element 0 would be an empty string.
				String[] concatanatedStringwithSpacesForSlipNo1 = textSlip1.split(delimiterForSlipNo1);

				//method for insert the selected slip number into the session for getting the slip no for fetching the data for printing purpose::

				sendSlipNoForPrint(concatanatedStringwithSpacesForSlipNo1[0]);


				break;

			case R.id.radioSlip2:


				String textSlip2 = radioButton2.getText().toString();
				Log.e("textSlip2:", textSlip2);


				//to split the string by concatenated <space>

				String delimiterForSlipNo2 = "\\s+";
				String[] concatanatedStringwithSpacesForSlipNo2 = textSlip2.split(delimiterForSlipNo2);

				//method for insert the selected slip number into the session for getting the slip no for fetching the data for printing purpose::

				sendSlipNoForPrint(concatanatedStringwithSpacesForSlipNo2[0]);


				break;

			case R.id.radioSlip3:


				String textSlip3 = radioButton3.getText().toString();
				Log.e("textSlip3:", textSlip3);


				//to split the string by concatenated <space>

				String delimiterForSlipNo3 = "\\s+";
				String[] concatanatedStringwithSpacesForSlipNo3 = textSlip3.split(delimiterForSlipNo3);

				//method for insert the selected slip number into the session for getting the slip no for fetching the data for printing purpose::

				sendSlipNoForPrint(concatanatedStringwithSpacesForSlipNo3[0]);


				break;
			case R.id.radioSlip4:


				String textSlip4 = radioButton4.getText().toString();
				Log.e("textSlip4:", textSlip4);


				//to split the string by concatenated <space>

				String delimiterForSlipNo4 = "\\s+";
				String[] concatanatedStringwithSpacesForSlipNo4 = textSlip4.split(delimiterForSlipNo4);

				//method for insert the selected slip number into the session for getting the slip no for fetching the data for printing purpose::

				sendSlipNoForPrint(concatanatedStringwithSpacesForSlipNo4[0]);


				break;
			case R.id.radioSlip5:


				String textSlip5 = radioButton5.getText().toString();
				Log.e("textSlip5:", textSlip5);


				//to split the string by concatenated <space>

				String delimiterForSlipNo5 = "\\s+";
				String[] concatanatedStringwithSpacesForSlipNo5 = textSlip5.split(delimiterForSlipNo5);

				//method for insert the selected slip number into the session for getting the slip no for fetching the data for printing purpose::

				sendSlipNoForPrint(concatanatedStringwithSpacesForSlipNo5[0]);


				break;
		}

		// Reads back what sendSlipNoForPrint just stored, through a SessionManager kept in a
		// field.
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getSlipNoForPrint();
		String slipNo = user.get("slipno");
		Log.e("slipper", slipNo);
		// The literal "slip" counts as no usable selection, so the user gets a toast and no fetch
		// is started.
		if(slipNo.equals("slip")){
			Toast.makeText(DuplicatePrintReceiptActivity.this,"Select Proper Slip",Toast.LENGTH_SHORT).show();
		}



		// JSONParseForSlipData parses this same session value with Integer.parseInt, so a
		// non-numeric token throws NumberFormatException on that task's background thread.
		if (!slipNo.equals("slip")) {

			//call jsonparseforslipdata
			new JSONParseForSlipData().execute();

		}


	}


	/**
	 * method for insert the selected slip number into the session for getting the slip no for fetching the data for printing purpose::
	 *
	 * @param slipNo the selected slip number
	 */
	private void sendSlipNoForPrint(String slipNo) {


		// A fresh SessionManager on each call; the value is read back through getSlipNoForPrint by
		// fetchCheckedSlip and by JSONParseForSlipData.
		SessionManager session = new SessionManager(getApplicationContext());


		session.insertSlipNoForPrint(slipNo);


	}

	/**
	 * method to print the chit receipt - date in english...
	 */
	private void senddate() {
		// The receipt is built as four blocks and printed one by one, so each block can have its
		// own alignment and paint.
		String BILL0 = "";
		String BILL1 = "";
		String BILL2 = "";
		String BILL3 = "";

		// tp and tp2 are bold and tp1 is regular, all at size 25; tp2 is used for the header, tp1
		// for the body and tp for the signature and footer.
		TextPaint tp = new TextPaint();
		tp.setColor(Color.BLACK);
		tp.setFakeBoldText(true);
		tp.setTextSize(25);

		TextPaint tp1 = new TextPaint();
		tp1.setColor(Color.BLACK);
		tp1.setTextSize(25);


		TextPaint tp2 = new TextPaint();
		tp2.setColor(Color.BLACK);
		tp2.setFakeBoldText(true);
		tp2.setTextSize(25);

		SessionManager session = new SessionManager(getApplicationContext());
		//getting the data from the hashmap::

		HashMap<String, String> user1 = session.getDataForPrint();
		// Every value comes from what JSONParseForSlipData last stored, read under these key names
		// as they stand.
		String slipNo = user1.get("slipnoprintfinal");
		String payDate = user1.get("dateforprintfinal");
		String groupName = user1.get("groupnamefinal");
		String customerName = user1.get("customernamefinal");
		String customerCode = user1.get("tktnofinal");
		String paidAmnt = user1.get("paidamtfinal");
		String balAmnt = user1.get("balamountfinal");
		String emi = user1.get(SessionManager.KEY_EMI);
		String penalty = user1.get(SessionManager.KEY_PENALTY_W);
		String otherCharges = user1.get(SessionManager.KEY_OTHER_CHARGES_W);

		String admissionFees = user1.get(SessionManager.KEY_AD_FEES);
		String bankCharges = user1.get(SessionManager.KEY_BANK_CH);
		String companyName = user1.get(SessionManager.KEY_COM_NAME);


		// The company name from the server heads the receipt, followed by the chit name from the
		// string resources.
		BILL0 = BILL0 + (companyName) + "\n";
		BILL0 = BILL0 + "\n      " + getResources().getString(R.string.chitname) + "       ";
		BILL0 = BILL0 + "\n";
		BILL1 = BILL1 + "Receipt No           : " + slipNo + "\n";
		BILL1 = BILL1 + "Date                      : " + payDate + "\n";
		BILL1 = BILL1 + "Group Name        : " + groupName + "\n";
		BILL1 = BILL1 + "Customer Name : " + customerName + "\n";
		BILL1 = BILL1 + "Ticket Number   : " + customerCode + "\n";
		// adding the bounce charges..

		if (Double.parseDouble(bankCharges) > 0) {

			// A charge line appears only when its value parses above zero: "0.00" is left out and
			// "25" prints "Rs. 25". Double.parseDouble throws on null or non-numeric text, so each
			// charge value must be numeric.
			BILL1 = BILL1 + "Bounce Charges: " + "Rs. " + bankCharges + "\n";
		}

		// adding the penalty..
		if (Double.parseDouble(penalty) > 0) {

			BILL1 = BILL1 + "Penalty                : " + "Rs. " + penalty + "\n";
		}
		// other charges..

		if (Double.parseDouble(otherCharges) > 0) {


			BILL1 = BILL1 + "Other Charges    : " + "Rs. " + otherCharges + "\n";
		}
		//Admission charges..

		if (Double.parseDouble(admissionFees) > 0) {

			BILL1 = BILL1 + "Admission Fees : " + "Rs. " + admissionFees + "\n";
		}
		//  emi printing...

		if (Double.parseDouble(emi) > 0) {

			BILL1 = BILL1 + "EMI Amount       : " + "Rs. " + emi + "\n";
		}


		//paid amount in everycondition...
		BILL1 = BILL1 + "Paid Amount      : " + "Rs. " + paidAmnt + "\n";

		// The balance line is added only for confirmed receipts; paid amount is always printed.
		if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {

			BILL1 = BILL1 + "Balance Amount : " + "Rs. " + balAmnt + "\n";
		}

		BILL2 = BILL2 + "\n                    signature" + "\n";
		BILL3 = BILL3 + "Thank you for making the payment" + "\n";
		BILL3 = BILL3 + "--------------------------------";
		BILL3 = BILL3 + "\n\n";
		// Block order and alignment: header centred in bold, body aligned normal, signature on the
		// opposite side, footer centred.
		mBtp.printUnicodeText((BILL0), Layout.Alignment.ALIGN_CENTER, tp2);
		mBtp.printUnicodeText((BILL1), Layout.Alignment.ALIGN_NORMAL, tp1);
		mBtp.printUnicodeText((BILL2), Layout.Alignment.ALIGN_OPPOSITE, tp);
		mBtp.printUnicodeText((BILL3), Layout.Alignment.ALIGN_CENTER, tp);
	}

	/**
	 * print method for print the data in the bluetooth printer...
	 */

	private void print() {


		// Same four-block layout as senddate, but the labels depend on locale; the English labels
		// use "label : value" spacing instead of padded columns.
		String BILL0 = "";
		String BILL1 = "";
		String BILL2 = "";
		String BILL3 = "";

		TextPaint tp = new TextPaint();
		tp.setColor(Color.BLACK);
		tp.setFakeBoldText(true);
		tp.setTextSize(25);

		TextPaint tp1 = new TextPaint();
		tp1.setColor(Color.BLACK);
		tp1.setTextSize(25);


		TextPaint tp2 = new TextPaint();
		tp2.setColor(Color.BLACK);
		tp2.setFakeBoldText(true);
		tp2.setTextSize(25);


		TextPaint tp3 = new TextPaint();
		tp3.setColor(Color.BLACK);
		tp3.setFakeBoldText(true);
		tp3.setTextSize(32);


		// Reads the details stored by the last successful JSONParseForSlipData run; if the user
		// printed after choosing a new slip but before its fetch ended, the previous slip's data
		// is printed.
		SessionManager session = new SessionManager(getApplicationContext());
		//getting the data from the hashmap::

		HashMap<String, String> user1 = session.getDataForPrint();
		String slipNo = user1.get("slipnoprintfinal");
		String payDate = user1.get("dateforprintfinal");
		String groupName = user1.get("groupnamefinal");
		String customerName = user1.get("customernamefinal");
		String customerCode = user1.get("tktnofinal");
		String paidAmnt = user1.get("paidamtfinal");
		String balAmnt = user1.get("balamountfinal");
		String emi = user1.get(SessionManager.KEY_EMI);
		String penalty = user1.get(SessionManager.KEY_PENALTY_W);
		String otherCharges = user1.get(SessionManager.KEY_OTHER_CHARGES_W);

		String admissionFees = user1.get(SessionManager.KEY_AD_FEES);
		String bankCharges = user1.get(SessionManager.KEY_BANK_CH);
		String companyName = user1.get(SessionManager.KEY_COM_NAME);


		// locale is only ever set to these five codes by the language dialog, so exactly one
		// branch fills the blocks.
		if (locale.equals("en")) {


			// Only the English receipt prints the company name returned by the server; the other
			// languages take it from string resources.
			BILL0 = BILL0 + (companyName) + "\n";
			BILL0 = BILL0 + "\n      " + getResources().getString(R.string.chitname) + "       " + "\n";
			BILL0 = BILL0 + "--------Chit Collection--------";
			BILL0 = BILL0 + "\n";
			// English labels produce lines such as "Receipt No : 1205".
			BILL1 = BILL1 + "Receipt No" + " :" + " " + slipNo + "\n";
			BILL1 = BILL1 + "Date" + " :" + " " + payDate + "\n";
			BILL1 = BILL1 + "Group Name" + " :" + " " + groupName + "\n";
			BILL1 = BILL1 + "Customer Name" + " :" + " " + customerName + "\n";
			BILL1 = BILL1 + "Ticket Number" + " :" + " " + customerCode + "\n";

			// adding the bounce charges..

			if (Double.parseDouble(bankCharges) > 0) {

				// As in senddate, each charge line is added only when its value parses above zero,
				// and each value must be numeric or parseDouble throws.
				BILL1 = BILL1 + "Bounce Charges" + " :" + " " + "Rs." + bankCharges + "\n";
			}

			// adding the penalty..
			if (Double.parseDouble(penalty) > 0) {

				BILL1 = BILL1 + "Penalty" + " :" + " " + "Rs." + penalty + "\n";
			}
			// other charges..

			if (Double.parseDouble(otherCharges) > 0) {


				BILL1 = BILL1 + "Other Charges" + " :" + " " + "Rs." + otherCharges + "\n";
			}

			//Admission charges..

			if (Double.parseDouble(admissionFees) > 0) {

				BILL1 = BILL1 + "Admission Fees" + " :" + " " + "Rs." + admissionFees + "\n";
			}

			//  emi printing...

			if (Double.parseDouble(emi) > 0) {

				BILL1 = BILL1 + "EMI Amount" + " :" + " " + "Rs." + emi + "\n";
			}


			//paid amount in everycondition...
			BILL1 = BILL1 + "Paid amount" + " :" + " " + "Rs." + paidAmnt + "\n";

			// Balance is printed only for confirmed receipts, in every language branch.
			if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {


				BILL1 = BILL1 + "Balance amount" + " :" + " " + "Rs." + balAmnt + "\n";
			}


			BILL2 = BILL2 + "signature" + "\n";
			BILL3 = BILL3 + "Thank you for making the payment" + "\n";
			BILL3 = BILL3 + "--------------------------------";
			BILL3 = BILL3 + "\n\n";

		} else if (locale.equals("kn")) {

			// From here on every label comes from string resources ending in _kannada, and no
			// separator is added.
			BILL0 = BILL0 + getResources().getString(R.string.companyname_kannada) + "\n";
			BILL0 = BILL0 + "\n      " + getResources().getString(R.string.chitname_kannada) + "       " + "\n";
			BILL0 = BILL0 + "--------" + getResources().getString(R.string.chitcollection_kannada) + "--------";
			BILL0 = BILL0 + "\n";
			// Labels are joined to values with an empty string, so any separator must be part of
			// the resource text itself.
			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_kannada) + "" + slipNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_kannada) + "" + payDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_kannada) + "" + groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_kannada) + "" + customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_kannada) + "" + customerCode + "\n";

			// adding the bounce charges..

			if (Double.parseDouble(bankCharges) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_kannada) + "" + "Rs." + bankCharges + "\n";
			}

			// adding the penalty..
			if (Double.parseDouble(penalty) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.penalty_kannada) + "" + "Rs." + penalty + "\n";
			}
			// other charges..

			if (Double.parseDouble(otherCharges) > 0) {


				BILL1 = BILL1 + getResources().getString(R.string.other_charges_kannada) + "" + "Rs." + otherCharges + "\n";
			}
			//Admission charges..

			if (Double.parseDouble(admissionFees) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_kannada) + "" + "Rs." + admissionFees + "\n";
			}
			//  emi printing...

			if (Double.parseDouble(emi) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.emi_kannada) + "" + "Rs." + emi + "\n";
			}


			//paid amount in everycondition...
			BILL1 = BILL1 + getResources().getString(R.string.total_paidamt_kannada) + "" + "Rs." + paidAmnt + "\n";

			if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {


				// Unlike the other lines, the balance label is followed by a space before "Rs.".
				BILL1 = BILL1 + getResources().getString(R.string.balanceamt_kannada) + " " + "Rs." + balAmnt + "\n";
			}

			BILL2 = BILL2 + getResources().getString(R.string.signature_kannada) + "\n";
			BILL3 = BILL3 + getResources().getString(R.string.thanks_kannada) + "\n";

			// The footer rule and trailing blank lines are the same in every language.
			BILL3 = BILL3 + "--------------------------------";
			BILL3 = BILL3 + "\n\n";


		} else if (locale.equals("hi")) {


			// Same layout and conditions as the Kannada branch, using the _hindi resources.
			BILL0 = BILL0 + getResources().getString(R.string.companyname_hindi) + "\n";
			BILL0 = BILL0 + "\n      " + getResources().getString(R.string.chitname_hindi) + "       " + "\n";
			BILL0 = BILL0 + "--------" + getResources().getString(R.string.chitcollection_hindi) + "--------";
			BILL0 = BILL0 + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_hindi) + "" + slipNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_hindi) + "" + payDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_hindi) + "" + groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_hindi) + "" + customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_hindi) + "" + customerCode + "\n";

			// adding the bounce charges..

			if (Double.parseDouble(bankCharges) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_hindi) + "" + "Rs." + bankCharges + "\n";
			}

			// adding the penalty..
			if (Double.parseDouble(penalty) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.penalty_hindi) + "" + "Rs." + penalty + "\n";
			}
			// other charges..

			if (Double.parseDouble(otherCharges) > 0) {


				BILL1 = BILL1 + getResources().getString(R.string.other_charges_hindi) + "" + "Rs." + otherCharges + "\n";
			}
			//Admission charges..

			if (Double.parseDouble(admissionFees) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_hindi) + "" + "Rs." + admissionFees + "\n";
			}
			//  emi printing...

			if (Double.parseDouble(emi) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.emi_hindi) + "" + "Rs." + emi + "\n";
			}


			//paid amount in everycondition...
			BILL1 = BILL1 + getResources().getString(R.string.total_paidamt_hindi) + "" + "Rs." + paidAmnt + "\n";

			if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {


				BILL1 = BILL1 + getResources().getString(R.string.balanceamt_hindi) + " " + "Rs." + balAmnt + "\n";
			}

			BILL2 = BILL2 + getResources().getString(R.string.signature_hindi) + "\n";
			BILL3 = BILL3 + getResources().getString(R.string.thanks_hindi) + "\n";

			BILL3 = BILL3 + "--------------------------------";
			BILL3 = BILL3 + "\n\n";

		} else if (locale.equals("te")) {


			// Same layout and conditions as the Kannada branch, using the _telugu resources.
			BILL0 = BILL0 + getResources().getString(R.string.companyname_telugu) + "\n";
			BILL0 = BILL0 + "\n      " + getResources().getString(R.string.chitname_telugu) + "       " + "\n";
			BILL0 = BILL0 + "--------" + getResources().getString(R.string.chitcollection_telugu) + "--------";
			BILL0 = BILL0 + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_telugu) + "" + slipNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_telugu) + "" + payDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_telugu) + "" + groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_telugu) + "" + customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_telugu) + "" + customerCode + "\n";

			// adding the bounce charges..

			if (Double.parseDouble(bankCharges) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_telugu) + "" + "Rs." + bankCharges + "\n";
			}

			// adding the penalty..
			if (Double.parseDouble(penalty) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.penalty_telugu) + "" + "Rs." + penalty + "\n";
			}
			// other charges..

			if (Double.parseDouble(otherCharges) > 0) {


				BILL1 = BILL1 + getResources().getString(R.string.other_charges_telugu) + "" + "Rs." + otherCharges + "\n";
			}
			//Admission charges..

			if (Double.parseDouble(admissionFees) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_telugu) + "" + "Rs." + admissionFees + "\n";
			}
			//  emi printing...

			if (Double.parseDouble(emi) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.emi_telugu) + "" + "Rs." + emi + "\n";
			}


			//paid amount in everycondition...
			BILL1 = BILL1 + getResources().getString(R.string.total_paidamt_telugu) + "" + "Rs." + paidAmnt + "\n";

			if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {


				BILL1 = BILL1 + getResources().getString(R.string.balanceamt_telugu) + " " + "Rs." + balAmnt + "\n";
			}

			BILL2 = BILL2 + getResources().getString(R.string.signature_telugu) + "\n";
			BILL3 = BILL3 + getResources().getString(R.string.thanks_telugu) + "\n";

			BILL3 = BILL3 + "--------------------------------";
			BILL3 = BILL3 + "\n\n";

		} else if (locale.equals("ta")) {

			// Same layout and conditions as the Kannada branch, using the _tamil resources.
			BILL0 = BILL0 + getResources().getString(R.string.companyname_tamil) + "\n";
			BILL0 = BILL0 + "\n      " + getResources().getString(R.string.chitname_tamil) + "       " + "\n";
			BILL0 = BILL0 + "--------" + getResources().getString(R.string.chitcollection_tamil) + "--------";
			BILL0 = BILL0 + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_tamil) + "" + slipNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_tamil) + "" + payDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_tamil) + "" + groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_tamil) + "" + customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_tamil) + "" + customerCode + "\n";

			// adding the bounce charges..

			if (Double.parseDouble(bankCharges) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_tamil) + "" + "Rs." + bankCharges + "\n";
			}

			// adding the penalty..
			if (Double.parseDouble(penalty) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.penalty_tamil) + "" + "Rs." + penalty + "\n";
			}
			// other charges..

			if (Double.parseDouble(otherCharges) > 0) {


				BILL1 = BILL1 + getResources().getString(R.string.other_charges_tamil) + "" + "Rs." + otherCharges + "\n";
			}
			//Admission charges..

			if (Double.parseDouble(admissionFees) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_tamil) + "" + "Rs." + admissionFees + "\n";
			}
			//  emi printing...

			if (Double.parseDouble(emi) > 0) {

				BILL1 = BILL1 + getResources().getString(R.string.emi_tamil) + "" + "Rs." + emi + "\n";
			}


			//paid amount in everycondition...
			BILL1 = BILL1 + getResources().getString(R.string.total_paidamt_tamil) + "" + "Rs." + paidAmnt + "\n";

			if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {


				BILL1 = BILL1 + getResources().getString(R.string.balanceamt_tamil) + " " + "Rs." + balAmnt + "\n";
			}

			BILL2 = BILL2 + getResources().getString(R.string.signature_tamil) + "\n";
			BILL3 = BILL3 + getResources().getString(R.string.thanks_tamil) + "\n";

			BILL3 = BILL3 + "--------------------------------";
			BILL3 = BILL3 + "\n\n";

		}


		// Sent in a fixed order so the header, body, signature and footer come out in sequence;
		// the print uses whatever connection mBtp has.
		mBtp.printUnicodeText((BILL0), Layout.Alignment.ALIGN_CENTER, tp2);
		mBtp.printUnicodeText((BILL1), Layout.Alignment.ALIGN_NORMAL, tp1);
		mBtp.printUnicodeText((BILL2), Layout.Alignment.ALIGN_OPPOSITE, tp);
		mBtp.printUnicodeText((BILL3), Layout.Alignment.ALIGN_CENTER, tp);


	}


	/**
	 * Starts Home on top of this activity without finishing it, so back returns here.
	 */
	public void onHomePrintToPrint(View v) {

		Intent i = new Intent(this, Home.class);
		startActivity(i);


	}


	/*
 * Handler for getting information back from
 * the BluetoothPrinterService
 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, so it can update tvStatus directly.
			switch (msg.what) {
				case MESSAGE_CONNECTION_STATE_CHANGE:
					// State 3 shows "connected: " plus the saved device name, 2 shows connecting,
					// and 1 or 0 show not connected; any other value leaves the text unchanged.
					switch (msg.arg1) {
						case 3:
							tvStatus.setText(title_connected_to);
							// Uses the name from the last MESSAGE_DEVICE_NAME; it is empty if that
							// message has not arrived yet.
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
				case MESSAGE_DEVICE_NAME:
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
					break;
				case MESSAGE_STATUS:
					// Shows whatever status text the service put in the message bundle.
					tvStatus.setText(msg.getData().getString(STATUS_TEXT));
					break;
			}
		}
	};

	@Override
	public void onPause() {
		// The printer is told about the pause before the framework pause runs.
		mBtp.onActivityPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		mBtp.onActivityResume();
		// The columns match the order in which JSONParse joins values into each radio button:
		// receipt number, group id, ticket number, customer code, paid amount.
		textViewForHeadingText.setText("Receipt No  Grp Id  Tkt No  C Code   Paid Amt");
		DebugLog.logTrace("onResume");
		super.onResume();

	}

	@Override
	public void onDestroy() {
		// Passes the destroy event to the shared printer instance before the activity is torn
		// down.
		mBtp.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also passed to mBtp together with this activity.
		mBtp.onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu supplies the clear-device, connect-device, unpair and logout items handled
		// below.
		getMenuInflater().inflate(R.menu.bluetooth_printer_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True is returned for the handled printer and logout items; other items take the result of super.
		boolean retVal = true;
		int id = item.getItemId();
		switch (id) {
			// Clearing the preferred printer happens only after the user confirms, and the toast
			// is shown without checking any result.
			case R.id.action_clear_device:
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("NGX Bluetooth Printer");
				d.setMessage("Are you sure you want to delete your preferred Bluetooth printer ?");

				d.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mBtp.clearPreferredPrinter();
						Toast.makeText(getApplicationContext(), "Preferred Bluetooth printer cleared", Toast.LENGTH_SHORT).show();
					}

				});
				d.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				d.show();
				break;
			case R.id.action_connect_device:
				// Shows the device list again so the user can pick or reconnect a printer.
				mBtp.showDeviceList(this);
				break;
			case R.id.action_unpair_device:
				AlertDialog.Builder u = new AlertDialog.Builder(this);
				u.setTitle("Bluetooth Printer unpair");
				u.setMessage("Are you sure you want to unpair all Bluetooth printers ?");
				u.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The toast appears only when unPairBluetoothPrinters returns true.
						if (mBtp.unPairBluetoothPrinters()) {
							Toast.makeText(getApplicationContext(), "All NGX Bluetooth printer(s) unpaired", Toast.LENGTH_SHORT).show();
						}
					}
				});
				u.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				u.show();
				break;
			case R.id.logout:
				// setCancelable(false) means the dialog closes only through Yes or No; only Yes
				// calls logoutUser on a new SessionManager.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				// set title
				alertDialogBuilder.setTitle("Logout");

				// set dialog message
				alertDialogBuilder
						.setMessage("Are You Sure?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// if this button is clicked, log the user out
								SessionManager s = new SessionManager(DuplicatePrintReceiptActivity.this);

								s.logoutUser();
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

				// show it
				alertDialog.show();
				break;

			default:
				retVal = super.onOptionsItemSelected(item);
				break;
		}
		return retVal;
	}


	/**
	 * class for getting the data for printing... ::
	 */

	private class JSONParseForSlipData extends AsyncTask<String, String, JSONArray> {

		/**
		 * These fields hold copies of the parsed receipt; when the array has several elements, the
		 * last one's values are the ones kept.
		 */
		private String slipNoForPrintFinal;

		private String dateForPrintFinal;

		private String groupNameFinalForPrint;

		private String customerNameFinalForPrint;

		private String ticketNoFinalForPrint;

		private String paidAmountFinalForPrint;

		private String balanceFinalForPrint;
		private String admissionFees;
		private String emi;
		private String otherCharges;
		private String bankCharges;
		private String companyName;
		private String appKey;
		/**
		 * The progress dialog is cancelable, but cancelling only closes the dialog and does not
		 * stop the task.
		 */
		private ProgressDialog pDialog;
		private SessionManager session;
		/**
		 * Kept as an int, so a receipt number that is not numeric stops the task with
		 * NumberFormatException.
		 */
		private int slipNo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DuplicatePrintReceiptActivity.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();


		}

		@Override
		protected JSONArray doInBackground(String... args) {
			JSONParser jParser = new JSONParser();


			// The same base URL resource is used by both tasks; the endpoint name decides the kind
			// of receipt.
			String URL = getString(R.string.loginURL);

			//to get the selected slip no from the session
			session = new SessionManager(getApplicationContext());
			HashMap<String, String> user = session.getSlipNoForPrint();
			String slipString = user.get("slipno");

			// Reads the value fetchCheckedSlip stored; fetchCheckedSlip only starts this task when
			// that value is not "slip".
			slipNo = Integer.parseInt(slipString);


			appKey = getString(R.string.key);


			if (DuplicatePrintReceiptActivity.this.duplicatePrintType.equalsIgnoreCase("NotConfirmed")) {
				// Spaces in the app key become %20. For receipt 1205 the query starts
				// "printtempreceipt?receiptno=1205&&AppKey=".
				url = URL + "printtempreceipt?" + "receiptno=" + slipNo + "&&AppKey=" + appKey.replaceAll(" ", "%20");
			} else if (DuplicatePrintReceiptActivity.this.duplicatePrintType.equalsIgnoreCase("Confirmed")) {
				url = URL + "printpermanentreceipt?" + "receiptno=" + slipNo + "&&AppKey=" + appKey.replaceAll(" ", "%20");
			}
			// the app key is masked in the log
			Log.e("URL:", String.valueOf(url).replace(appKey.replaceAll(" ", "%20"), "****"));

			// Network work runs here, off the main thread; a null or empty result is handled in
			// onPostExecute.
			JSONArray json = jParser.getJSONfromURL(url);


			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			// The dialog is dismissed first, so it closes even when parsing fails or returns
			// early.
			pDialog.dismiss();

			try {
				// On a null or empty response recpt_no keeps its previous text, so an earlier slip
				// can still be printed, or nothing at all if it still reads "select".
				if (json != null) {
					if (json.length() != 0) {


						// Each element is written to the session and to recpt_no in turn, so after
						// the loop only the last element's details remain.
						for (int i = 0; i < json.length(); i++) {
							JSONObject obj1;
							obj1 = json.getJSONObject(i);

							// getString throws JSONException for a missing key; the catch below
							// then stops the loop, and elements already stored stay in the
							// session.
							slipNoForPrintFinal = obj1.getString("ReceiptNo");
							dateForPrintFinal = obj1.getString("PaymentDate");
							groupNameFinalForPrint = obj1.getString("GroupName");
							customerNameFinalForPrint = obj1.getString("CustomerName");
							ticketNoFinalForPrint = obj1.getString("TicketNo");
							paidAmountFinalForPrint = obj1.getString("Amount");
							balanceFinalForPrint = obj1.getString("Balance");
							emi = obj1.getString("EMI");
							// This assigns the activity's penalty field, because the task declares
							// no penalty of its own.
							penalty = obj1.getString("Penalty");
							otherCharges = obj1.getString("OtherCharges");
							admissionFees = obj1.getString("AdmissionFees");
							bankCharges = obj1.getString("BankCharges");
							companyName = obj1.getString("CompanyName");

							//	method for inserting the data for printing purpose::
							session.insertDetailsAsPerPrint(slipNoForPrintFinal, dateForPrintFinal, groupNameFinalForPrint, customerNameFinalForPrint, ticketNoFinalForPrint, paidAmountFinalForPrint, balanceFinalForPrint, emi, penalty, otherCharges, admissionFees, bankCharges, companyName);
							//setting the slip no....

							TextView recpt_no = (TextView) findViewById(R.id.recpt_no);
							// A real receipt number here lifts the "select" guard on the print
							// button.
							recpt_no.setText(slipNoForPrintFinal);


						}
						// Log of the last element's fields, joined with no separator.
						Log.e("slipNoForPrintFinal,dateForPrintFinal,groupNameFinalForPrint,customerNameFinalForPrint,ticketNoFinalForPrint,paidAmountFinalForPrint,balanceFinalForPrint", slipNoForPrintFinal + dateForPrintFinal + groupNameFinalForPrint + customerNameFinalForPrint + ticketNoFinalForPrint + paidAmountFinalForPrint + balanceFinalForPrint);


					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	// async task for json parsing::
	private class JSONParse extends AsyncTask<String, String, JSONArray> {

		/**
		 * Fields are filled on the background thread and then read in onPostExecute, which
		 * AsyncTask runs after doInBackground has finished.
		 */
		private String appKey;
		private String branchId;
		private String collectorCode;
		private ProgressDialog pDialog;
		private SessionManager session;
		/**
		 * Each field holds the current element only; the flat list below keeps every element.
		 */
		private String slipNo;

		private String groupId;

		private String ticketNo;

		private String customerCode;

		private String paidAmnt;

		//creating array for slip no...
		final ArrayList<String> arrayOfRecieptNos = new ArrayList<String>();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Same cancelable progress dialog as the details task; cancelling it does not stop the
			// fetch.
			pDialog = new ProgressDialog(DuplicatePrintReceiptActivity.this);
			pDialog.setMessage("please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();


		}

		@Override
		protected JSONArray doInBackground(String... args) {
			JSONParser jParser = new JSONParser();


			String URL = getString(R.string.loginURL);

			//to get the session vlaues of collector id
			session = new SessionManager(getApplicationContext());
			// Collector id and branch id come from the logged-in user's session and go into the
			// query unencoded.
			HashMap<String, String> user = session.getUserDetails();
			collectorCode = user.get("collectorid");
			branchId = user.get("branchid");
			appKey = getString(R.string.key);


			if (duplicatePrintType.equalsIgnoreCase("NotConfirmed")) {
				// Only the app key has its spaces replaced; collectorCode and branchId are used as
				// they are.
				url = URL + "show_nonconfirmed_paydetails?" + "collid=" + collectorCode + "&&branchid=" + branchId + "&&AppKey=" + appKey.replaceAll(" ", "%20");
			} else if (duplicatePrintType.equalsIgnoreCase("Confirmed")) {

				url = URL + "show_confirmed_paydetails?" + "collid=" + collectorCode + "&&branchid=" + branchId + "&&AppKey=" + appKey.replaceAll(" ", "%20");
			}
			// the app key is masked in the log
			Log.e("URL:", String.valueOf(url).replace(appKey.replaceAll(" ", "%20"), "****"));

			// Called on the background thread; the result decides in onPostExecute whether the
			// buttons are filled or the "no slips" dialog is shown.
			JSONArray json = jParser.getJSONfromURL(url);


			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			pDialog.dismiss();


			try {

				// A null or empty response skips to the "no slips" dialog below.
				if (json != null && json.length() != 0) {
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj1;
						obj1 = json.getJSONObject(i);

						// Any missing key throws JSONException, which skips filling the buttons,
						// since the list is only read after the loop.
						slipNo = obj1.getString("ReceiptNo");

						// get groupid from the json array
						groupId = obj1.getString("ws_groupid");

						//get ticketno from the json array

						ticketNo = obj1.getString("TicketNo");

						// get customer code from the json array
						customerCode = obj1.getString("CustomerCode");

						// get paid amount from the json array

						paidAmnt = obj1.getString("PaidAmt");


						// Five strings are added per payment in a flat list, so payment k takes
						// indices 5k to 5k+4. Two payments give size 10.
						arrayOfRecieptNos.add(slipNo);
						arrayOfRecieptNos.add(groupId);
						arrayOfRecieptNos.add(ticketNo);
						arrayOfRecieptNos.add(customerCode);
						arrayOfRecieptNos.add(paidAmnt);

						Log.e("slipNo", slipNo);


					}

					Log.e("size", arrayOfRecieptNos.size() + "");
					if (arrayOfRecieptNos != null) {
						if (arrayOfRecieptNos.size() != 0) {


							// Once the loop ends without an exception the list holds at least five
							// entries, so indices 0 and 1 exist.
							Log.e("slipNoArray[0]", arrayOfRecieptNos.get(0));
							Log.e("slipNoArray[1]", arrayOfRecieptNos.get(1));


							// set up to five slips on the radio buttons
							try {

								// Each button takes one block of five entries. With two payments
								// (size 10), get(10) throws IndexOutOfBoundsException for button
								// 3. That exception is caught and ignored, so buttons 3 to 5 keep
								// their layout text, and payments after the fifth are never shown.
								radioButton1.setText(arrayOfRecieptNos.get(0) + "        " + arrayOfRecieptNos.get(1) + "        " + arrayOfRecieptNos.get(2) + "        " + arrayOfRecieptNos.get(3) + "       " + arrayOfRecieptNos.get(4));
							} catch (Exception e) {

							}

							try {
								radioButton2.setText(arrayOfRecieptNos.get(5) + "        " + arrayOfRecieptNos.get(6) + "        " + arrayOfRecieptNos.get(7) + "        " + arrayOfRecieptNos.get(8) + "       " + arrayOfRecieptNos.get(9));

							} catch (Exception e) {

							}
							try {
								radioButton3.setText(arrayOfRecieptNos.get(10) + "        " + arrayOfRecieptNos.get(11) + "        " + arrayOfRecieptNos.get(12) + "        " + arrayOfRecieptNos.get(13) + "       " + arrayOfRecieptNos.get(14));
							} catch (Exception e) {


							}
							try {
								radioButton4.setText(arrayOfRecieptNos.get(15) + "        " + arrayOfRecieptNos.get(16) + "        " + arrayOfRecieptNos.get(17) + "        " + arrayOfRecieptNos.get(18) + "        " + arrayOfRecieptNos.get(19));

							} catch (Exception e) {
							}
							try {
								radioButton5.setText(arrayOfRecieptNos.get(20) + "        " + arrayOfRecieptNos.get(21) + "        " + arrayOfRecieptNos.get(22) + "        " + arrayOfRecieptNos.get(23) + "        " + arrayOfRecieptNos.get(24));

							} catch (Exception E) {
							}

						}
					}

				} else {
					// dialog box for display the message...
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DuplicatePrintReceiptActivity.this);

					// set title
					alertDialogBuilder.setTitle("Print to Print Slip Data");

					// set dialog message
					alertDialogBuilder.setMessage("Sorry!! No Last five Slips have found..").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						// Only closes the dialog; the activity stays open with its radio buttons
						// still showing their layout text.
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}


}
