/*
 * Collects one chit instalment for the customer held in the session, posts it to the server and
 * prints a receipt on a Bluetooth printer. onCreate fills the screen from SessionManager's user
 * and customer details, keeps the amount-to-be-received box summed as the charge fields change,
 * and starts the printer service with mHandler reporting connection state into tvStatus. The pay
 * button checks the typed amount and runs JSONParse, which builds an inserttemppayment URL from
 * session data and the pay mode saved in the "ChitCollector" preferences. JSONParse then stores
 * each returned receipt in the session and opens a popup. From the popup, the chosen language sets
 * locale, and senddate reads the stored receipt back and prints it.
 */
package com.galteren.websoftex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;
import com.ngx.BluetoothPrinter;
import com.ngx.DebugLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by onCreate, the text watchers, JSONParse and senddate. The
 * charge boxes are read again at send time and at print time, so whatever the user leaves in them
 * is what is sent and printed.
 */
public class PaymentDetailsActivity extends AppCompatActivity {
	private TextView textViewForWelcome;
	/**
	 * Status captions that mHandler writes into tvStatus; the connected caption is followed by
	 * mConnectedDeviceName.
	 */
	static public final String title_connected_to="connected: ";
	static public final String title_connecting="connecting...";
	static public final String title_not_connected="not connected";
	private TextView tvStatus;
	private TextView textViewForWelcomeName,textViewForCustomerName, textViewChitGroupName,
	textViewAmountTobePaid,textViewPaidAmount,textViewBalanceAmount,	textViewBounceCharges,
			textViewForCustomerNameToShow, textViewChitGroupNameToShow,
			textViewAmountTobePaidToShow,textViewPaidAmountToShow,textViewBalanceAmountToShow,textViewEnterAmount;
	private EditText editTextEnterAmount, editTextPenalty, editTextOtherCharges,editTextAdmissionFees,editTextAmountToBeReceived;
	private SessionManager session;
	private Button buttonPay;
	/**
	 * Copies of the session's customer values, taken once in onCreate. balanceAmount is the base
	 * that every text watcher adds the charges to, and nothing re-reads it after onCreate.
	 */
	private String customerName,collectorName,chitGroupName,amountToBePaid,paidAmount
			,balanceAmount,penalty,bounceCharges,otherCharges,admissionFees;
	/**
	 * Set by JSONParse.doInBackground for the Cash, Cheque and Transfer pay modes, then handed to
	 * JSONParser.
	 */
	private String url;
	private LinearLayout linearLayout;
	/**
	 * Receipt popup, opened by initiatePopupWindow after the server returns at least one receipt
	 * row.
	 */
	private PopupWindow pwindo;
	/**
	 * Static reference to the library's single printer instance, so every holder talks to the same
	 * connection; this activity forwards its lifecycle calls and activity results to it.
	 */
	public static BluetoothPrinter mBtp = BluetoothPrinter.INSTANCE;
	private Toolbar toolbar;
	/** Name of the connected device */
	private String mConnectedDeviceName = "";
	/**
	 * Language code picked in the print dialog. senddate branches on it, and senddate is only
	 * called right after one of the five codes has been assigned.
	 */
	private String locale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);

		toolbar=(Toolbar)findViewById(R.id.tool_chit_payment);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo);
		getSupportActionBar().setTitle(" Chit Payment Page");

		/**Printer*/
		tvStatus = (TextView) findViewById(R.id.tvStatus);

		// Enabling ngx debug service
		mBtp.setDebugService(true);

		// Ask for a printer to connect to
		mBtp.showDeviceList(this);

		try {
			// initService is given mHandler, so connection changes, the device name and status
			// text come back through handleMessage. A failure here is only printed, and onCreate
			// carries on.
			mBtp.initService(this, mHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
        /*Find view By ID*/
		linearLayout = (LinearLayout) findViewById(R.id.layoutSettings);
		textViewForWelcome = (TextView) findViewById(R.id.textViewWelcome);
		textViewForWelcomeName = (TextView) findViewById(R.id.textViewWelcomeUserName);
		textViewForCustomerName = (TextView) findViewById(R.id.textViewCustomerName);
		textViewForCustomerNameToShow = (TextView) findViewById(R.id.textViewCustomerNametoShow);
		textViewChitGroupName = (TextView) findViewById(R.id.textViewChitGroupName);
		textViewChitGroupNameToShow = (TextView) findViewById(R.id.textViewChitGroupNameToShow);
		textViewAmountTobePaid = (TextView) findViewById(R.id.textViewAmountToBePaidInPaymentPage);
		textViewAmountTobePaidToShow = (TextView) findViewById(R.id.textViewAmountToBePaidToShowInPaymentPage);
		textViewPaidAmount = (TextView) findViewById(R.id.textViewPaidAmountInPaymentPage);
		textViewPaidAmountToShow = (TextView) findViewById(R.id.textViewPaidAmountToShowInPaymentPage);
		textViewBalanceAmount = (TextView) findViewById(R.id.textViewBalanceAmountInPaymentPage);
		textViewBalanceAmountToShow = (TextView) findViewById(R.id.textViewBalanceAmountToShowInPaymentPage);
		textViewEnterAmount = (TextView) findViewById(R.id.textViewEnterAmount);
		editTextEnterAmount = (EditText) findViewById(R.id.editTextEnterAmount);
		editTextEnterAmount.requestFocus();

		// SessionManager class
		session = new SessionManager(getApplicationContext());

		session.checkLogin();

		// SessionManager class
		session = new SessionManager(getApplicationContext());

		session.checkLogin();

		// The collector's details come from getUserDetails and the selected customer's ticket
		// details from getCustomerDetails; the keys read below must match those two maps.
		HashMap<String, String> user = session.getUserDetails();

		// Customer Details
		HashMap<String, String> user1 = session.getCustomerDetails();

		customerName = user1.get("customername");

		// Collector Name from the session
		collectorName = user.get("contactname");

		// Chit Group Name from the customer details
		chitGroupName = user1.get("groupname");

		penalty = user1.get("penaltycharges");

		bounceCharges = user1.get("bouncecharges");

		otherCharges = user1.get("othercharges");

		admissionFees = user1.get("admissionfees");


		textViewForWelcomeName.setText(collectorName);
		textViewChitGroupNameToShow.setText(chitGroupName);
		textViewForCustomerNameToShow.setText(customerName);


		// Bounce charges are display-only text, while penalty, other charges and admission fees
		// are editable boxes that feed the watchers below.
		textViewBounceCharges = (TextView) findViewById(R.id.textViewBounceCharges);
		editTextPenalty = (EditText) findViewById(R.id.editTextPenalty);
		editTextOtherCharges = (EditText) findViewById(R.id.editTextOtherCharges);
		editTextAdmissionFees = (EditText) findViewById(R.id.editTextAdmissionFees);
		editTextAmountToBeReceived = (EditText) findViewById(R.id.editTextAmountToBeReceived);

		// The charge boxes are filled before any TextWatcher is attached, so these setText calls
		// trigger no recalculation; the starting total is worked out by hand just below instead.
		textViewBounceCharges.setText(bounceCharges);
		editTextPenalty.setText(penalty);
		editTextOtherCharges.setText(otherCharges);
		editTextAdmissionFees.setText(admissionFees);

		// Total, paid and balance amounts are shown exactly as the session holds them, with no
		// formatting.
		amountToBePaid = user1.get("totalamount");
		textViewAmountTobePaidToShow.setText(amountToBePaid);

		paidAmount =  user1.get("paidamount");
		textViewPaidAmountToShow.setText(paidAmount);

		balanceAmount =  user1.get("balanceamount");
		textViewBalanceAmountToShow.setText(balanceAmount);

		// Every value is parsed as a number, so each session entry must hold numeric text; a null
		// or non-numeric entry throws here and stops onCreate. Example: balance 1000, penalty 50,
		// other 20, bounce 0 and admission 0 give 1070.0. The box shows "1070.0" because the
		// double is concatenated onto a string.
		double totalAmountToBePaid = Double.parseDouble(balanceAmount)+Double.parseDouble(penalty)+Double.parseDouble(otherCharges) +
				Double.parseDouble(bounceCharges)+Double.parseDouble(admissionFees);
		editTextAmountToBeReceived.setText(totalAmountToBePaid + "");





		// Each watcher recomputes the full total from balanceAmount and the current text of the
		// other charge boxes, taking its own box's new text from s. Editing any one box therefore
		// keeps editTextAmountToBeReceived in step.
		editTextPenalty.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// onTextChanged fires on every keystroke, so a partial entry such as "12." is
				// parsed as it stands, and an empty box counts as 0. Example: balance 1000, other
				// 20, bounce 0, admission 0 and penalty typed as 75 give 1095.0.
				String editedPenalty = s.toString();
				// editTextPenalty.length() is the length of the new text here, the same test the
				// other two watchers make on s.
				if(editTextPenalty.length() >0) {
					{
						double penalty = Double.parseDouble(editedPenalty);
						double amountToBePaidWithAllCharges = Double.parseDouble(balanceAmount) +
								penalty +
								charge(editTextOtherCharges) +
								Double.parseDouble(textViewBounceCharges.getText().toString()) +
								charge(editTextAdmissionFees);

						// Writing to editTextAmountToBeReceived does not loop back, since none of
						// the watchers listens on that box.
						editTextAmountToBeReceived.setText(amountToBePaidWithAllCharges + "");
					}
				}else {
					double amountToBePaidWithAllCharges = Double.parseDouble(balanceAmount) +
							0 +
							charge(editTextOtherCharges) +
							Double.parseDouble(textViewBounceCharges.getText().toString()) +
							charge(editTextAdmissionFees);
					editTextAmountToBeReceived.setText(amountToBePaidWithAllCharges + "");
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editTextOtherCharges.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Same recalculation as the penalty watcher: the new other-charges text replaces
				// its own term, and an empty box adds 0.
				String otherCharges = s.toString();
				if(otherCharges.length() > 0) {
					{
						double othercharge = Double.parseDouble(otherCharges);
						double amountToBePaidWithAllCharges = Double.parseDouble(balanceAmount) +
								charge(editTextPenalty) +
								othercharge +
								Double.parseDouble(textViewBounceCharges.getText().toString()) +
								charge(editTextAdmissionFees);
						editTextAmountToBeReceived.setText(amountToBePaidWithAllCharges + "");
					}
				}else {
					double amountToBePaidWithAllCharges = Double.parseDouble(balanceAmount) +
							charge(editTextPenalty) +
							0 +
							Double.parseDouble(textViewBounceCharges.getText().toString()) +
							charge(editTextAdmissionFees);
					editTextAmountToBeReceived.setText(amountToBePaidWithAllCharges + "");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		editTextAdmissionFees.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Mirror of the penalty watcher: the new admission-fee text replaces its own term,
				// an empty box adds 0, and the remaining terms come from the other boxes and
				// textViewBounceCharges.
				String admissionFees = s.toString();
				if(admissionFees.length() > 0) {
					{
						double admissionfees = Double.parseDouble(admissionFees);
						double amountToBePaidWithAllCharges = Double.parseDouble(balanceAmount) +
								charge(editTextPenalty) +
								charge(editTextOtherCharges) +
								Double.parseDouble(textViewBounceCharges.getText().toString()) +
								admissionfees;
						editTextAmountToBeReceived.setText(amountToBePaidWithAllCharges + "");
					}
				}else {
					double amountToBePaidWithAllCharges = Double.parseDouble(balanceAmount) +
							charge(editTextPenalty) +
							charge(editTextOtherCharges) +
							Double.parseDouble(textViewBounceCharges.getText().toString()) +
							0;
					editTextAmountToBeReceived.setText(amountToBePaidWithAllCharges + "");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});


		buttonPay = (Button) findViewById(R.id.buttonSubmitPayment);

		buttonPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ConnectivityManager cm;
				NetworkInfo ni;
				// The network is looked up as soon as the button is pressed, but it is only
				// consulted once the amount passes the check below.
				cm = (ConnectivityManager) PaymentDetailsActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
				ni = cm.getActiveNetworkInfo();

				// Minimum acceptable payment: the sum of bounce, penalty, other and admission
				// charges, without the balance. Example: bounce 0, penalty 50, other 20 and
				// admission 0 make 70, so 60 is refused and 70 is accepted.
				double ticketAmount  = Double.parseDouble(
						textViewBounceCharges.getText().toString())+
						charge(editTextPenalty)+
						charge(editTextOtherCharges)+
						charge(editTextAdmissionFees);

				// The empty test comes first, so parseDouble is never reached on an empty box. An
				// entry of exactly "0" is refused outright, and any amount below ticketAmount
				// opens the same alert.
				if (editTextEnterAmount.getText().toString().trim().length() == 0 ||
						editTextEnterAmount.getText().toString().equalsIgnoreCase("0") ||
						   Double.parseDouble(editTextEnterAmount.getText().toString())<ticketAmount
						) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PaymentDetailsActivity.this);

					// Setting Dialog Title
					alertDialogBuilder.setTitle("Payment Details");
					// Setting Dialog Message
					alertDialogBuilder.setMessage("Please Enter Valid Amount")
							.setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alertDialog = alertDialogBuilder.create();

					// show Alert
					alertDialog.show();
				}

				else {
					// The request starts only when there is an active network that reports itself
					// connected. JSONParse reads all its inputs itself, so execute is called with
					// no arguments.
					if (ni == null) {
						// There are no active networks.
						Toast.makeText(PaymentDetailsActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
					} else if (ni.isConnected()) {
						new JSONParse().execute();
					}
				}
			}
		});
	}

	/** A charge box left empty counts as 0. */
	private static double charge(TextView box) {
		String text = box.getText().toString().trim();
		return text.length() == 0 ? 0 : Double.parseDouble(text);
	}

	/**
	 * Posts the payment off the main thread. onPreExecute shows a progress dialog, doInBackground
	 * assembles the URL and fetches a JSONArray through JSONParser, and onPostExecute stores each
	 * returned receipt in the session before showing the popup. An exception in either step is
	 * caught and dropped.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONArray> {
		private ProgressDialog pDialog;
		private JSONArray json;
		/**
		 * Values gathered from the session and preferences for one request; receiptno and balance
		 * are filled from the server reply.
		 */
		private int branch_id,receiptno;
		private String reg_no;
		private String groupId, balance;
		/**
		 * Cheque and transfer details read from the "ChitCollector" preferences; pay_mode decides
		 * which of them go into the URL.
		 */
		private String cheque_no,account_no,company_bank_name,company_branch_name,cust_bank_name
				,cust_branch_name,cheque_date,cheque_accounting_no,pay_mode,company_bank_name_code,
				trans_company_bankname,trans_company_branchname,trans_debit,trans_neft,trans_transactionid,
				trans_transactiondate,trans_accounting_no,trans_cust_bankname,trans_cust_branchname;
		private String collectorId, paymentDate, paymentAmount, appKey;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PaymentDetailsActivity.this);
			pDialog.setMessage("please wait ...");
			pDialog.setIndeterminate(false);
			// The dialog is cancelable, so back can close it early; the task keeps running, and
			// onPostExecute still calls dismiss.
			pDialog.setCancelable(true);
			pDialog.show();
		}


		@Override
		protected JSONArray doInBackground(String... args) {
			try {
				JSONParser jParser = new JSONParser();

				editTextEnterAmount = (EditText) findViewById(R.id.editTextEnterAmount);


				// SessionManager class
				session = new SessionManager(getApplicationContext());

				// Collector details
				HashMap<String, String> user = session.getUserDetails();

				// branchid must be an integer string. Anything else throws, the catch below leaves
				// json null, and onPostExecute then shows the "Enter Valid Data..." toast.
				branch_id = Integer.parseInt(user.get("branchid"));

				// Customer Details
				HashMap<String, String> user1 = session.getCustomerDetails();

				// The customer's ticketno is sent as TicketNo and groupid as groupid; collectorid
				// comes from the collector's details, not the customer's.
				reg_no = user1.get("ticketno");

				groupId = user1.get("groupid");

				collectorId = user.get("collectorid");



				// The amount is taken from the box as typed, trimmed but not parsed, and sent as
				// text.
				paymentAmount = editTextEnterAmount.getText().toString().trim();


				// The base address comes from a string resource and is joined directly to
				// "inserttemppayment" with nothing in between; the app key also comes from
				// resources.
				String URL = getString(R.string.loginURL);
				appKey = getString(R.string.key);


				SharedPreferences sharedPreferences = getSharedPreferences("ChitCollector", 0);
				// pay_mode is read under the key "pay_maode", and its exact text, "Cash", "Cheque"
				// or "Transfer", selects the URL below. A missing entry defaults to empty text.
				pay_mode = sharedPreferences.getString("pay_maode", "");
				// Cheque Details
				cheque_no = sharedPreferences.getString("cheque_no", "");
				account_no = sharedPreferences.getString("cheque_accountno", "");
				company_bank_name = sharedPreferences.getString("company_bank_name", "");
				company_branch_name = sharedPreferences.getString("cheque_branchname", "");
				cust_bank_name = sharedPreferences.getString("cheque_custbankname", "");
				cust_branch_name = sharedPreferences.getString("cheque_custbranchname", "");
				cheque_date = sharedPreferences.getString("cheque_date", "");
				cheque_accounting_no = sharedPreferences.getString("cheque_custaccountno","");
				company_bank_name_code = sharedPreferences.getString("company_bank_name_code","");
				// Transfer Details
				trans_company_bankname = sharedPreferences.getString("company_bank_name","");
				trans_company_branchname = sharedPreferences.getString("trans_branchname","");
				trans_cust_bankname = sharedPreferences.getString("trans_cust_bankname","");
				trans_cust_branchname = sharedPreferences.getString("trans_cust_branchname","");
				trans_debit = sharedPreferences.getString("trans_debit","");
				trans_neft = sharedPreferences.getString("trans_neft","");
				trans_transactionid = sharedPreferences.getString("trans_transactionid","");
				trans_transactiondate = sharedPreferences.getString("trans_transactiondate","");
				trans_accounting_no = sharedPreferences.getString("trans_cust_accno","");





				// Request inputs are written to the error log before the URL is built.
				Log.e("branch_id", String.valueOf(branch_id));
				Log.e("groupId", String.valueOf(groupId));
				Log.e("Ticketno", reg_no);
				Log.e("collectorId", String.valueOf(collectorId));
				Log.e("finalpaymnet", paymentAmount);
				Log.e("textViewBounceCharges", textViewBounceCharges.getText().toString().replaceAll(" ", "%20"));
				Log.e("editTextOtherCharges", editTextOtherCharges.getText().toString().replaceAll(" ", "%20"));
				Log.e("editTextPenalty", editTextPenalty.getText().toString());
				Log.e("editTextAdmissionFees", editTextAdmissionFees.getText().toString());

				Log.e("cheque_date", cheque_date);
				Log.e("trans_transactiondate", trans_transactiondate);


				// All three modes send the same fixed parameters and fill the rest according to
				// mode. Text values are URL-encoded, and parameters a mode does not use are
				// still sent, with empty values.
				if (pay_mode.equals("Cash")) {

					// Cash sends no cheque or transfer details: every bank, cheque and transaction
					// parameter is empty.
					url = URL + "inserttemppayment?branchid="
							+ branch_id
							+ "&&groupid="
							+ groupId
							+ "&&TicketNo="
							+ reg_no
							+ "&&collectorid="
							+ collectorId
							+ "&&finalpayment="
							+ paymentAmount
							+ "&&bankcharges="
							+ URLEncoder.encode(textViewBounceCharges.getText().toString(), "UTF-8")
							+ "&&othercharges="
							+ URLEncoder.encode(editTextOtherCharges.getText().toString(), "UTF-8")
							+ "&&penalty="
							+ URLEncoder.encode(editTextPenalty.getText().toString(), "UTF-8")
							+ "&&admissionfees="
							+ URLEncoder.encode(editTextAdmissionFees.getText().toString(), "UTF-8")
							+ "&&AppKey="
							+ appKey.replaceAll(" ", "%20")
							+ "&&paymode="+ "Cash" +
							"&&chequeno=" +  "" +
							"&&chequedate=" + "" +
							"&&compbankid=" + "" +
							"&&compbankname=" + "" +
							"&&compbankbranchname=" + "" +
							"&&compaccno="  + "" +
							"&&custbankname=" + "" +
							"&&custbankbranchname=" + "" +
							"&&custaccno=" + "" +
							"&&crdr="+  "" +
							"&&neftrtgs=" + "" +
							"&&tranid=" + "" +
							"&&trandate=";

				} else if (pay_mode.equals("Cheque")) {

					// Cheque fills the cheque number and date, the company bank code, name, branch
					// and account, and the customer's bank, branch and account; crdr, neftrtgs,
					// tranid and trandate stay empty.
					url = URL + "inserttemppayment?branchid="
							+ branch_id
							+ "&&groupid="
							+ groupId
							+ "&&TicketNo="
							+ reg_no
							+ "&&collectorid="
							+ collectorId
							+ "&&finalpayment="
							+ paymentAmount
							+ "&&bankcharges="
							+ URLEncoder.encode(textViewBounceCharges.getText().toString(), "UTF-8")
							+ "&&othercharges="
							+ URLEncoder.encode(editTextOtherCharges.getText().toString(), "UTF-8")
							+ "&&penalty="
							+ URLEncoder.encode(editTextPenalty.getText().toString(), "UTF-8")
							+ "&&admissionfees="
							+ URLEncoder.encode(editTextAdmissionFees.getText().toString(), "UTF-8")
							+ "&&AppKey="
							+ appKey.replaceAll(" ", "%20")
							+ "&&paymode="+ "Cheque" +
							"&&chequeno=" + URLEncoder.encode(cheque_no, "UTF-8")+
							"&&chequedate=" + URLEncoder.encode(cheque_date, "UTF-8")+
							"&&compbankid=" + company_bank_name_code+
							"&&compbankname=" + URLEncoder.encode(company_bank_name, "UTF-8")+
							"&&compbankbranchname=" + URLEncoder.encode(company_branch_name, "UTF-8")+
							"&&compaccno="  + URLEncoder.encode(account_no, "UTF-8")+
							"&&custbankname=" + URLEncoder.encode(cust_bank_name, "UTF-8") +
							"&&custbankbranchname=" + URLEncoder.encode(cust_branch_name, "UTF-8") +
							"&&custaccno=" + URLEncoder.encode(cheque_accounting_no, "UTF-8")+
							"&&crdr="+  "" +
							"&&neftrtgs=" + "" +
							"&&tranid=" + "" +
							"&&trandate=";

				}
				else if (pay_mode.equals("Transfer"))
				{

					// Transfer leaves the cheque number, cheque date and company account empty. It
					// fills the customer bank fields, crdr, neftrtgs, tranid and trandate from the
					// trans_ preferences.
					url = URL + "inserttemppayment?branchid="
							+ branch_id
							+ "&&groupid="
							+ groupId
							+ "&&TicketNo="
							+ reg_no
							+ "&&collectorid="
							+ collectorId
							+ "&&finalpayment="
							+ paymentAmount
							+ "&&bankcharges="
							+ URLEncoder.encode(textViewBounceCharges.getText().toString(), "UTF-8")
							+ "&&othercharges="
							+ URLEncoder.encode(editTextOtherCharges.getText().toString(), "UTF-8")
							+ "&&penalty="
							+ URLEncoder.encode(editTextPenalty.getText().toString(), "UTF-8")
							+ "&&admissionfees="
							+ URLEncoder.encode(editTextAdmissionFees.getText().toString(), "UTF-8")
							+ "&&AppKey="
							+ appKey.replaceAll(" ", "%20")
							+ "&&paymode="+ "Transfer" +
							"&&chequeno=" +  "" +
							"&&chequedate=" +  "" +
							"&&compbankid=" + company_bank_name_code +
							"&&compbankname=" + URLEncoder.encode(company_bank_name, "UTF-8")+
							"&&compbankbranchname=" + URLEncoder.encode(trans_company_branchname, "UTF-8")+
							"&&compaccno="  +  "" +
							"&&custbankname=" + URLEncoder.encode(trans_cust_bankname, "UTF-8") +
							"&&custbankbranchname=" + URLEncoder.encode(trans_cust_branchname, "UTF-8") +
							"&&custaccno=" + URLEncoder.encode(trans_accounting_no, "UTF-8")+
							"&&crdr=" + URLEncoder.encode(trans_debit, "UTF-8")+
							"&&neftrtgs=" + URLEncoder.encode(trans_neft, "UTF-8")+
							"&&tranid=" + URLEncoder.encode(trans_transactionid, "UTF-8")+
							"&&trandate=" + URLEncoder.encode(trans_transactiondate, "UTF-8");

				}

				// Log the request without the app key
				Log.e("URL:", url.substring(0, url.indexOf("&&AppKey=")));

				// json keeps whatever the fetch returns. If any step above throws, json is never
				// assigned, and null reaches onPostExecute.
				json = jParser.getJSONfromURL(url);

			} catch (Exception localException) {
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			// The dialog is dismissed first, so it closes whether or not the reply parses.
			pDialog.dismiss();

			try {
				// A null or empty array gets a toast and no popup.
				if (json != null && json.length() != 0) {
					// Each row overwrites receiptno, balance and paymentDate and is passed to the
					// session together with the typed amount. senddate later reads the receipt
					// values back through getReceptNoAndPayamentDate.
					for (int i = 0; i < json.length(); i++) {
						JSONObject obj1 = json.getJSONObject(i);
						// getInt and getString throw if a key is missing; the outer catch then
						// skips the remaining rows and the popup.
						receiptno = obj1.getInt("ReceiptNo");
						balance = obj1.getString("Balance");
						paymentDate = obj1.getString("PaymentDate");

						Log.e("receiptno", String.valueOf(receiptno));
						paymentAmount = editTextEnterAmount.getText().toString().trim();
						session.insertLoanReceiptNoAndPayamentDate(receiptno, paymentDate,paymentAmount,balance);
					}
					// The popup opens only after every row has been handed to the session, so
					// printing from it reads the stored receipt.
					initiatePopupWindow();
				} else {
					Toast.makeText(PaymentDetailsActivity.this, "Enter Valid Data...", Toast.LENGTH_SHORT).show();

				}

			} catch (Exception localException) {
			}
		}
	}

	// method to show popup window
	private void initiatePopupWindow() {
		// Inflates screen_popup into a 500 by 500 window centred on screen and wires its four
		// controls. new_payment and close both return to Home and finish this activity, print asks
		// for a language, and conn reopens the printer list. Any exception is printed.
		try {
			// We need to get the instance of the LayoutInflater
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.screen_popup,
					(ViewGroup) findViewById(R.id.popup_element));
			// The last argument makes the window focusable, so it takes input away from the screen
			// behind it.
			pwindo = new PopupWindow(layout, 500, 500, true);
			pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

			Button make_payment = (Button) layout.findViewById(R.id.new_payment);
			make_payment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PaymentDetailsActivity.this, Home.class);
					startActivity(intent);
					// finish removes this screen from the back stack once Home has been started.
					finish();
				}
			});

			Button print = (Button) layout.findViewById(R.id.print);
			print.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// onClick matches on the label text rather than the index, so any label added
					// here needs its own branch below that sets locale.
					List<String> mLanguages = new ArrayList<String>();
					mLanguages.add("English");
					mLanguages.add("Kannada");
					mLanguages.add("Hindi");
					mLanguages.add("Telugu");
					mLanguages.add("Tamil");
					final CharSequence[] Languages = mLanguages.toArray(new String[mLanguages.size()]);
					AlertDialog.Builder build =new AlertDialog.Builder(PaymentDetailsActivity.this);
					build.setTitle("Select Language");
					build.setItems(Languages, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// Each branch sets locale before calling senddate, because senddate
							// chooses its text by locale; a label with no branch only shows the
							// toast.
							String selectedText = Languages[item].toString();  //Selected item in the dialog list
							Toast.makeText(PaymentDetailsActivity.this, selectedText, Toast.LENGTH_SHORT).show();
							if (selectedText.equals("English"))
							{
								locale="en";
								senddate();
							}
							else if (selectedText.equals("Kannada"))
							{
								locale="kn";
								senddate();
							}
							else if(selectedText.equals("Hindi"))
							{
								locale="hi";
								senddate();
							}
							else if(selectedText.equals("Telugu"))
							{
								locale="te";
								senddate();
							}
							else if(selectedText.equals("Tamil"))
							{
								locale="ta";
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
					Intent intent = new Intent(PaymentDetailsActivity.this, Home.class);
					startActivity(intent);
					finish();
				}
			});

			Button conn = (Button) layout.findViewById(R.id.conn);
			conn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reopens the printer chooser, so a printer can be picked after the receipt
					// has been stored.
					mBtp.showDeviceList(PaymentDetailsActivity.this);
				}
			});
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Created on the main thread together with the activity, so handleMessage may update tvStatus
	 * directly. what 1 reports a connection change in arg1, what 4 carries a name under
	 * "device_name", and what 5 carries text under "status_text"; other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// printer connection state changed
				case 1:
					// arg1 3 shows the connected caption followed by the last saved device name, 2
					// shows the connecting caption, and 1 or 0 show the not-connected caption; any
					// other value leaves tvStatus unchanged.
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
				case 4:
					// save the connected device's name
					mConnectedDeviceName = msg.getData().getString(
							"device_name");
					break;
				case 5:
					tvStatus.setText(msg.getData().getString(
							"status_text"));
					break;
			}
		}
	};

	/* Builds the receipt in the selected language and prints it */
	private void senddate() {
		// The receipt is built as four blocks printed separately: BILL0 header, BILL1 details,
		// BILL2 signature line and BILL3 closing line, each with its own alignment and paint.
		String BILL0="";
		String BILL1="";
		String BILL2="";
		String BILL3="";
		// tp and tp2 are both bold at size 25, and tp1 is regular at size 25; all three draw in
		// black.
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

		// Customer name, group and ticket number are read fresh from the session rather than from
		// the fields set in onCreate.
		session = new SessionManager(getApplicationContext());

		HashMap<String, String> user1 = session.getCustomerDetails();

		String customerName = user1.get("customername");
		String groupName = user1.get("groupname");
		String customerCode = user1.get("ticketno");

		HashMap<String, String> userForReceptLoanNo = session.getReceptNoAndPayamentDate();

		Object loanReceiptNo = userForReceptLoanNo.get("receiptno");

		String paymentDate = userForReceptLoanNo.get("paymentdate");

		// paidAmount is read back as text and must be numeric, since emiAmount parses it.
		String paidAmount = userForReceptLoanNo.get("paidiamt");

		String balance = userForReceptLoanNo.get("balance");

		String companyName = session.getCompanyName();

		double admissionFees, otherCharges, penaltyCharges;

		// Empty charge boxes count as 0 here, while bounce charges are always parsed from
		// textViewBounceCharges.
		if(editTextAdmissionFees.getText().toString().length() == 0)
		{
			admissionFees=0;
		}
		else
		{
			admissionFees = charge(editTextAdmissionFees);
		}
		if(editTextOtherCharges.getText().toString().length() == 0)
		{
			otherCharges=0;
		}
		else
		{
			otherCharges = charge(editTextOtherCharges);

		}

		if(editTextPenalty.getText().toString().length() == 0)
		{
			penaltyCharges=0;
		}
		else
		{
			penaltyCharges = charge(editTextPenalty);
		}

		// The instalment part is what remains of the paid amount after all charges. Example: paid
		// 1070, bounce 0, other 20, admission 0 and penalty 50 give 1000.0, and the EMI line is
		// printed only when this is above zero.
		double emiAmount = Double.parseDouble(paidAmount) - Double.parseDouble(textViewBounceCharges.getText().toString()) -
				otherCharges - admissionFees - penaltyCharges;


		// Every language branch builds the same layout. English takes the company name from the
		// session and uses literal labels; the other languages use their own resource strings for
		// every label, including the company name.
		if (locale.equals("en")) {

			BILL0=BILL0 + companyName + "\n";

			BILL0 =BILL0 +"\n      "+getResources().getString(R.string.chitname)+"       "+"\n";
			BILL0 =BILL0 +"--------Chit Collection--------";
			BILL0 =BILL0 + "\n";

			BILL1 = BILL1 + "Receipt No           : "+loanReceiptNo + "\n";
			BILL1 = BILL1 +  "Date                      : "+paymentDate + "\n";
			BILL1 = BILL1 +  "Group Name        : "+groupName + "\n";
			BILL1 = BILL1 +  "Customer Name : "+customerName + "\n";
			BILL1 = BILL1 +  "Ticket Number   : "+customerCode + "\n";

			// Charge lines are printed only for amounts above zero. The bounce line shows the text
			// as displayed, while the others show the parsed double, so 50 prints as 50.0.
			if (Double.parseDouble(textViewBounceCharges.getText().toString()) > 0) {
				BILL1 = BILL1 +  "Bounce Charges: " + "Rs." + textViewBounceCharges.getText().toString() + "\n";
			}

			if (penaltyCharges > 0) {
				BILL1 = BILL1 +  "Penalty                : " + "Rs." + penaltyCharges + "\n";
			}

			if (otherCharges > 0) {
				BILL1 = BILL1 +  "Other Charges    : " + "Rs." + otherCharges + "\n";
			}

			if (admissionFees > 0) {
				BILL1 = BILL1 +  "Admission Fees : " + "Rs." + admissionFees + "\n";
			}

			if (emiAmount > 0) {
				BILL1 = BILL1 +  "EMI Amount       : " + "Rs." + emiAmount + "\n";
			}

			// The paid amount line is always printed, whatever the charges.
			BILL1 = BILL1 +  "Paid Amount      : "+"Rs."+paidAmount + "\n";

			BILL2 = BILL2 + "signature"+ "\n";


			BILL3 = BILL3 + "Thank you for making the payment" + "\n";
			BILL3 =BILL3 + "--------------------------------";
			BILL3 =BILL3 + "\n\n";



		} else if (locale.equals("kn")) {

			BILL0= BILL0 + getResources().getString(R.string.companyname_kannada) + "\n";

			BILL0 =BILL0 +"\n      "+getResources().getString(R.string.chitname_kannada)+"       "+"\n";
			BILL0 =BILL0 + "--------"+getResources().getString(R.string.chitcollection_kannada)+"--------";
			BILL0 = BILL0 +"\n";

			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_kannada)+loanReceiptNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_kannada)+  paymentDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_kannada)+groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_kannada)+customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_kannada)+customerCode + "\n";

			if (Double.parseDouble(textViewBounceCharges.getText().toString()) > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_kannada) + "Rs." + textViewBounceCharges.getText().toString() + "\n";
			}

			if (penaltyCharges > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.penalty_kannada) + "Rs." + penaltyCharges + "\n";
			}

			if (otherCharges > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.other_charges_kannada) + "Rs." + otherCharges + "\n";
			}

			if (admissionFees > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_kannada) + "Rs." + admissionFees + "\n";
			}

			if (emiAmount > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.emi_kannada) + "Rs." + emiAmount + "\n";
			}

			BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_kannada)+"Rs."+paidAmount + "\n";

			BILL2 = BILL2 + getResources().getString(R.string.signature_kannada)+ "\n";


			BILL3 = BILL3 + getResources().getString(R.string.thanks_kannada) + "\n";
			BILL3 =BILL3 + "--------------------------------";
			BILL3 =BILL3 + "\n\n";

		}else if (locale.equals("hi")) {

			BILL0= BILL0 + getResources().getString(R.string.companyname_hindi) + "\n";

			BILL0 =BILL0 +"\n      "+getResources().getString(R.string.chitname_hindi)+"       "+"\n";
			BILL0 =BILL0 +"--------"+getResources().getString(R.string.chitcollection_hindi)+"--------";
			BILL0 = BILL0 +"\n";

			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_hindi)+loanReceiptNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_hindi)+  paymentDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_hindi)+groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_hindi)+customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_hindi)+customerCode + "\n";

			if (Double.parseDouble(textViewBounceCharges.getText().toString()) > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_hindi)  + "Rs." + textViewBounceCharges.getText().toString() + "\n";
			}

			if (penaltyCharges > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.penalty_hindi)  + "Rs." + penaltyCharges + "\n";
			}

			if (otherCharges > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.other_charges_hindi) +   "Rs." + otherCharges + "\n";
			}

			if (admissionFees > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_hindi)  + "Rs." + admissionFees + "\n";
			}

			if (emiAmount > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.emi_hindi) + "Rs." + emiAmount + "\n";
			}

			BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_hindi)+"Rs."+paidAmount + "\n";

			BILL2 = BILL2 + getResources().getString(R.string.signature_hindi)+ "\n";

			BILL3 = BILL3 + getResources().getString(R.string.thanks_hindi) + "\n";
			BILL3 =BILL3 + "--------------------------------";
			BILL3 =BILL3 + "\n\n";

		}else if (locale.equals("te")) {

			BILL0= BILL0 + getResources().getString(R.string.companyname_telugu) + "\n";

			BILL0 =BILL0 +"\n      "+getResources().getString(R.string.chitname_telugu)+"       "+"\n";
			BILL0 =BILL0 +"--------"+getResources().getString(R.string.chitcollection_telugu)+"--------";
			BILL0 = BILL0 +"\n";

			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_telugu)+loanReceiptNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_telugu)+  paymentDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_telugu)+groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_telugu)+customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_telugu)+customerCode + "\n";

			if (Double.parseDouble(textViewBounceCharges.getText().toString()) > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_telugu)   + "Rs." + textViewBounceCharges.getText().toString() + "\n";
			}

			if (penaltyCharges > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.penalty_telugu)  + "Rs." + penaltyCharges + "\n";
			}

			if (otherCharges > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.other_charges_telugu)  +    "Rs." + otherCharges + "\n";
			}

			if (admissionFees > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_telugu)    + "Rs." + admissionFees + "\n";
			}

			if (emiAmount > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.emi_telugu) + "Rs." + emiAmount + "\n";
			}

			BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_telugu)+"Rs."+paidAmount + "\n";

			BILL2 = BILL2 + getResources().getString(R.string.signature_telugu)+ "\n";



			BILL3 = BILL3 + getResources().getString(R.string.thanks_telugu) + "\n";
			BILL3 =BILL3 + "--------------------------------";
			BILL3 =BILL3 + "\n\n";

		}else if (locale.equals("ta")) {

			BILL0= BILL0 + getResources().getString(R.string.companyname_tamil) + "\n";

			BILL0 =BILL0 +"\n      "+getResources().getString(R.string.chitname_tamil)+"       "+"\n";
			BILL0 =BILL0 +"--------"+getResources().getString(R.string.chitcollection_tamil)+"--------";
			BILL0 = BILL0 +"\n";

			BILL1 = BILL1 + getResources().getString(R.string.receiptNo_tamil)+loanReceiptNo + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.payment_Date_tamil)+  paymentDate + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.group_name_tamil)+groupName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.custname_tamil)+customerName + "\n";
			BILL1 = BILL1 + getResources().getString(R.string.ticketno_tamil)+customerCode + "\n";

			if (Double.parseDouble(textViewBounceCharges.getText().toString()) > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.bounce_charges_tamil)  + "Rs." + textViewBounceCharges.getText().toString() + "\n";
			}

			if (penaltyCharges > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.penalty_tamil)  + "Rs." + penaltyCharges + "\n";
			}

			if (otherCharges > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.other_charges_tamil) +  "Rs." + otherCharges + "\n";
			}

			if (admissionFees > 0) {
				BILL1 = BILL1 + getResources().getString(R.string.Admission_fee_tamil)  + "Rs." + admissionFees + "\n";
			}

			if (emiAmount > 0) {
				BILL1 = BILL1 +getResources().getString(R.string.emi_tamil)   + "Rs." + emiAmount + "\n";
			}

			BILL1 = BILL1 +getResources().getString(R.string.total_paidamt_tamil) +"Rs."+paidAmount + "\n";

			BILL2 = BILL2 + getResources().getString(R.string.signature_tamil)   + "\n";



			BILL3 = BILL3 + getResources().getString(R.string.thanks_tamil) + "\n";
			BILL3 =BILL3 + "--------------------------------";
			BILL3 =BILL3 + "\n\n";

		}
		//printing
		mBtp.printUnicodeText(BILL0, Layout.Alignment.ALIGN_CENTER,tp2);
		// BILL0 has just been sent centred in bold. The details follow in regular type with normal
		// alignment, the signature goes to the opposite edge, and the closing block is centred.
		mBtp.printUnicodeText(BILL1, Layout.Alignment.ALIGN_NORMAL,tp1);
		mBtp.printUnicodeText(BILL2, Layout.Alignment.ALIGN_OPPOSITE,tp);
		mBtp.printUnicodeText(BILL3, Layout.Alignment.ALIGN_CENTER,tp);
	}

	/**
	 * Has the signature of an android:onClick handler. Unlike the popup buttons, it opens Home
	 * without finishing this activity.
	 */
	public void onHomePaymentDetails(View view){
		Intent intent = new Intent(PaymentDetailsActivity.this, Home.class);
		startActivity(intent);
	}


	@Override
	public void onPause() {

		// Lifecycle events are forwarded to the shared printer instance; in onPause, onResume and
		// onDestroy it is notified before the superclass.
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
		// Every activity result is passed on to mBtp together with this activity, after the
		// superclass has handled it.
		mBtp.onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.bluetooth_printer_main, menu);
		return super.onCreateOptionsMenu(menu);
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Logout returns the superclass result, the three printer items return true after opening
		// their list or dialog, and any other item goes to the superclass.
		switch (id) {
			case R.id.logout:
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

				// Setting Dialog Title
				alertDialogBuilder.setTitle("Logout");
				// Setting Dialog Message
				alertDialogBuilder.setMessage("Are You Sure?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								SessionManager s = new SessionManager(PaymentDetailsActivity.this);
								s.logoutUser();
							}
						})

						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alertDialogBuilder.create();

				// show Alert
				alertDialog.show();
				return super.onOptionsItemSelected(item);
			case R.id.action_connect_device:

				mBtp.showDeviceList(this);

				break;
			case R.id.action_unpair_device:
				AlertDialog.Builder u = new AlertDialog.Builder(this);
				u.setTitle("Bluetooth Printer unpair");
				u.setMessage("Are you sure you want to unpair all Bluetooth printers ?");
				u.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The toast appears only when unPairBluetoothPrinters returns
								// true; a false result closes the dialog with no message.
								if (mBtp.unPairBluetoothPrinters()) {
									Toast.makeText(
											getApplicationContext(),
											"All NGX Bluetooth printer(s) unpaired",
											Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
				u.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				u.show();
				break;

			case R.id.action_clear_device:
				AlertDialog.Builder d = new AlertDialog.Builder(this);
				d.setTitle("NGX Bluetooth Printer");
				d.setMessage("Are you sure you want to delete your preferred Bluetooth printer ?");
				d.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The confirmation toast is shown every time clearPreferredPrinter
								// returns.
								mBtp.clearPreferredPrinter();
								Toast.makeText(getApplicationContext(),
										"Preferred Bluetooth printer cleared",
										Toast.LENGTH_SHORT).show();
							}
						});
				d.setNegativeButton(android.R.string.no,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});
				d.show();
				break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

}
