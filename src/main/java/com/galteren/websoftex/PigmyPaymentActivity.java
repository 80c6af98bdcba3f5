/*
 * Takes one pigmy deposit for the account PigmyActivity stored in the session, in the pattern of
 * PaymentDetailsActivity: onCreate shows the account and starts the printer service with mHandler
 * reporting its state into tvStatus. Pay checks the amount and runs JSONParse, which sends it to
 * the service's insertpigmypayment; the answer is stored with insertPigmyReceiptNoAndPayamentDate
 * and a popup offers print (in a chosen language, labelled as DuplicatePigmyPrintReceiptActivity's
 * receipt), a new payment, close and the printer list.
 */
package com.galteren.websoftex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.BradaVia.BackgroundTaskForGetPigmy;
import com.example.session.SessionManager;
import com.ngx.BluetoothPrinter;
import com.ngx.DebugLog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PigmyPaymentActivity extends AppCompatActivity {
	/**
	 * These three titles are what mHandler writes into tvStatus for the printer's connection
	 * states.
	 */
	static public final String title_connected_to="connected: ";
	static public final String title_connecting="connecting...";
	static public final String title_not_connected="not connected";
	/**
	 * The shared printer INSTANCE; this screen forwards its pause, resume, destroy and activity
	 * results to it.
	 */
	public static BluetoothPrinter mBtp = BluetoothPrinter.INSTANCE;
	private TextView tvStatus;
	private EditText editTextPigmyAmount;
	private SessionManager session;
	/** The account stored by PigmyActivity, read once in onCreate. */
	private HashMap<String, String> pigmy;
	private PopupWindow pwindo;
	/**
	 * Filled by the handler's device-name message and appended after "connected: " when a
	 * connected state arrives; empty until then.
	 */
	private String mConnectedDeviceName = "";
	/** Language code picked in the print dialog: en, kn, hi, te or ta. */
	private String locale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pigmy_payment);

		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_pigmy_payment);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(R.drawable.logo);
		getSupportActionBar().setTitle(" Pigmy Payment");

		tvStatus = (TextView) findViewById(R.id.tvStatus);
		// The device list is shown at once so a printer can be chosen; a failure in initService is
		// only printed, and the payment still works without a printer.
		mBtp.setDebugService(true);
		mBtp.showDeviceList(this);
		try {
			// mHandler is a field initialised when the activity is constructed, so it already
			// exists when passed here.
			mBtp.initService(this, mHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		session = new SessionManager(getApplicationContext());
		session.checkLogin();
		// The keys read below must match those PigmyActivity stored through SessionManager.
		pigmy = session.getPigmyDetails();

		String account = "Name : " + pigmy.get("membernamepigmy")
				+ "\nPigmy No : " + pigmy.get("pigmyno")
				+ "\nCustomer Code : " + pigmy.get("useridpigmy")
				+ "\nType : " + pigmy.get("pigmytype")
				+ "\nInstalment : Rs." + pigmy.get("amountpigmy") + " " + pigmy.get("frequencypigmy")
				+ "\nTotal Deposit : Rs." + pigmy.get("totalamountpigmy");
		// The charges are stored as text; the line is added only when they parse above zero, so
		// "0" or "0.00" adds nothing.
		if (Double.parseDouble(pigmy.get(SessionManager.KEY_PIGMY_BOUNCE_CHARGES)) > 0) {
			account = account + "\nBounce Charges : Rs." + pigmy.get(SessionManager.KEY_PIGMY_BOUNCE_CHARGES);
		}
		((TextView) findViewById(R.id.textViewPigmyAccount)).setText(account);

		editTextPigmyAmount = (EditText) findViewById(R.id.editTextPigmyAmount);
		editTextPigmyAmount.requestFocus();

		Button buttonPay = (Button) findViewById(R.id.buttonSubmitPigmyPayment);
		buttonPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The network is checked at each tap, not once when the screen opens.
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo ni = cm.getActiveNetworkInfo();
				// As on the chit payment screen: an empty box, "0" or less than the pending
				// bounce charges is refused.
				String amount = editTextPigmyAmount.getText().toString().trim();
				// Checked in order, so parseDouble runs only on non-empty text; with charges of
				// 20, "15" is refused while "20" and "50" pass.
				if (amount.length() == 0 || amount.equalsIgnoreCase("0") ||
						Double.parseDouble(amount) < Double.parseDouble(pigmy.get(SessionManager.KEY_PIGMY_BOUNCE_CHARGES))) {
					new AlertDialog.Builder(PigmyPaymentActivity.this)
							.setTitle("Pigmy Payment")
							.setMessage("Please Enter Valid Amount")
							.setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							}).show();
				} else if (ni == null) {
					Toast.makeText(PigmyPaymentActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
				} else if (ni.isConnected()) {
					new JSONParse().execute();
				}
			}
		});
	}

	/** Sends the deposit and, on an answer, stores the receipt and opens the popup. */
	private class JSONParse extends AsyncTask<String, String, JSONArray> {
		/**
		 * Not cancelable, so it blocks the screen until onPostExecute dismisses it.
		 */
		private ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(PigmyPaymentActivity.this);
			pDialog.setMessage("please wait ...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected JSONArray doInBackground(String... args) {
			HashMap<String, String> user = session.getUserDetails();
			// The amount is read from the box again here, so the request carries whatever the box
			// holds when the task runs; spaces in the app key become %20 so the query stays one
			// token.
			String url = getString(R.string.loginURL) + "insertpigmypayment?BranchID=" + user.get("branchid")
					+ "&&pigmyno=" + pigmy.get("pigmyno") + "&&collectorid=" + user.get("collectorid")
					+ "&&amount=" + editTextPigmyAmount.getText().toString().trim()
					+ "&&AppKey=" + getString(R.string.key).replaceAll(" ", "%20");
			// Null on any failure, which onPostExecute treats like an empty answer.
			return new JSONParser().getJSONfromURL(url);
		}

		@Override
		protected void onPostExecute(JSONArray json) {
			// Dismissed first so the dialog goes away even when the answer is empty or reading it
			// throws.
			pDialog.dismiss();
			try {
				// Only the first object is used; it must carry ReceiptNo as an integer,
				// PaymentDate and TotalAmount, and a missing key throws, is caught below and
				// leaves neither popup nor toast.
				if (json != null && json.length() != 0) {
					JSONObject obj = json.getJSONObject(0);
					// Stored so senddate can read them back through
					// getPigmyReceiptAndPayDateDetails when a language is picked.
					session.insertPigmyReceiptNoAndPayamentDate(obj.getInt("ReceiptNo"), obj.getString("PaymentDate"), obj.getString("TotalAmount"));
					initiatePopupWindow();
				} else {
					// Reached for a null answer or an empty array.
					Toast.makeText(PigmyPaymentActivity.this, "Enter Valid Data...", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initiatePopupWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.screen_popup, (ViewGroup) findViewById(R.id.popup_element));
		// 500 by 500 pixels; focusable, so the popup takes touches and the back key.
		pwindo = new PopupWindow(layout, 500, 500, true);
		pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);

		((Button) layout.findViewById(R.id.new_payment)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reloads the account list through the same task Home's pigmy collection uses,
				// then closes this screen.
				new BackgroundTaskForGetPigmy(PigmyPaymentActivity.this).execute();
				finish();
			}
		});
		((Button) layout.findViewById(R.id.print)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Parallel arrays: the picked index selects the code, e.g. item 2, Hindi, sets
				// "hi".
				final String[] languages = {"English", "Kannada", "Hindi", "Telugu", "Tamil"};
				final String[] codes = {"en", "kn", "hi", "te", "ta"};
				new AlertDialog.Builder(PigmyPaymentActivity.this)
						.setTitle("Select Language")
						.setItems(languages, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								Toast.makeText(PigmyPaymentActivity.this, languages[item], Toast.LENGTH_SHORT).show();
								// Set before senddate, whose text() calls switch on it.
								locale = codes[item];
								senddate();
							}
						}).show();
			}
		});
		((ImageButton) layout.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens Home with a plain intent, then finishes this screen.
				startActivity(new Intent(PigmyPaymentActivity.this, Home.class));
				finish();
			}
		});
		((Button) layout.findViewById(R.id.conn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reopens the printer list so another printer can be picked after a payment.
				mBtp.showDeviceList(PigmyPaymentActivity.this);
			}
		});
	}

	/** The English text, or the resource of the chosen language. */
	private String text(String english, int kannada, int hindi, int telugu, int tamil) {
		// locale must be set before this runs; "en" or any other code returns the English text
		// unchanged.
		switch (locale) {
			case "kn": return getString(kannada);
			case "hi": return getString(hindi);
			case "te": return getString(telugu);
			case "ta": return getString(tamil);
			default: return english;
		}
	}

	/* Builds the pigmy receipt in the selected language and prints it */
	private void senddate() {
		// tp is bold and used for header, signature and thanks; tp1 is regular for the body; both
		// print at size 25.
		TextPaint tp = new TextPaint();
		tp.setColor(Color.BLACK);
		tp.setFakeBoldText(true);
		tp.setTextSize(25);
		TextPaint tp1 = new TextPaint();
		tp1.setColor(Color.BLACK);
		tp1.setTextSize(25);

		HashMap<String, String> receipt = session.getPigmyReceiptAndPayDateDetails();
		// Read from the box again at print time, like the request.
		String paid = editTextPigmyAmount.getText().toString().trim();
		String bounceCharges = pigmy.get(SessionManager.KEY_PIGMY_BOUNCE_CHARGES);
		// The service takes pending bounce charges out of the amount; the rest is the instalment.
		double instAmount = Double.parseDouble(paid) - Double.parseDouble(bounceCharges);

		// The company name comes from the session in English and from a resource in the other
		// languages; the chit name always comes from a resource.
		String BILL0 = text(session.getCompanyName(), R.string.companyname_kannada, R.string.companyname_hindi, R.string.companyname_telugu, R.string.companyname_tamil) + "\n"
				+ "\n      " + text(getString(R.string.chitname), R.string.chitname_kannada, R.string.chitname_hindi, R.string.chitname_telugu, R.string.chitname_tamil) + "       \n"
				+ "--------" + text("Pigmy Collection", R.string.pigmycollection_kannada, R.string.pigmycollection_hindi, R.string.pigmycollection_telugu, R.string.pigmycollection_tamil) + "--------\n";
		// The spaces inside the English labels line up the colons on paper; translated labels come
		// from resources as they are.
		String BILL1 = text("Receipt No          : ", R.string.receiptNo_kannada, R.string.receiptNo_hindi, R.string.receiptNo_telugu, R.string.receiptNo_tamil) + receipt.get("receiptnopigmy") + "\n"
				+ text("Date                      : ", R.string.payment_Date_kannada, R.string.payment_Date_hindi, R.string.payment_Date_telugu, R.string.payment_Date_tamil) + receipt.get("paymentdatepigmy") + "\n"
				+ text("Customer Code  : ", R.string.custcode_kannada, R.string.custcode_hindi, R.string.custcode_telugu, R.string.custcode_tamil) + pigmy.get("useridpigmy") + "\n"
				+ text("Customer Name : ", R.string.custname_kannada, R.string.custname_hindi, R.string.custname_telugu, R.string.custname_tamil) + pigmy.get("membernamepigmy") + "\n"
				+ text("Pigmy Number   : ", R.string.pigmy_No_kannada, R.string.pigmy_No_hindi, R.string.pigmy_No_telugu, R.string.pigmy_No_tamil) + pigmy.get("pigmyno") + "\n";
		// As on screen, the bounce line appears only when the charges parse above zero.
		if (Double.parseDouble(bounceCharges) > 0) {
			BILL1 = BILL1 + text("Bounce Charges: ", R.string.bounce_charges_kannada, R.string.bounce_charges_hindi, R.string.bounce_charges_telugu, R.string.bounce_charges_tamil) + "Rs." + bounceCharges + "\n";
		}
		// instAmount is a double and prints with a decimal point: paid "50" with charges "20"
		// shows "Rs. 30.0" while the paid line shows "Rs. 50" as typed.
		BILL1 = BILL1 + text("EMI Amount       : ", R.string.emi_kannada, R.string.emi_hindi, R.string.emi_telugu, R.string.emi_tamil) + "Rs. " + instAmount + "\n"
				+ text("Paid Amount       : ", R.string.total_paidamt_kannada, R.string.total_paidamt_hindi, R.string.total_paidamt_telugu, R.string.total_paidamt_tamil) + "Rs. " + paid + "\n"
				+ text("Total Deposit      : ", R.string.total_deposit_kannada, R.string.total_deposit_hindi, R.string.total_deposit_telugu, R.string.total_deposit_tamil) + "Rs. " + receipt.get("totalamtafterpayment") + "\n";
		String BILL2 = text("signature", R.string.signature_kannada, R.string.signature_hindi, R.string.signature_telugu, R.string.signature_tamil) + "\n";
		String BILL3 = text("Thank you for making the payment", R.string.thanks_kannada, R.string.thanks_hindi, R.string.thanks_telugu, R.string.thanks_tamil) + "\n"
				+ "--------------------------------\n\n";

		// Four blocks, each with its own alignment and paint: header centred in bold, body at the
		// start, signature at the opposite edge, thanks centred.
		mBtp.printUnicodeText(BILL0, Layout.Alignment.ALIGN_CENTER, tp);
		mBtp.printUnicodeText(BILL1, Layout.Alignment.ALIGN_NORMAL, tp1);
		mBtp.printUnicodeText(BILL2, Layout.Alignment.ALIGN_OPPOSITE, tp);
		mBtp.printUnicodeText(BILL3, Layout.Alignment.ALIGN_CENTER, tp);
	}

	public void onHomePigmyPayment(View view) {
		// Opens Home without finishing this screen.
		startActivity(new Intent(this, Home.class));
	}

	/** Printer state into tvStatus, as on the other printer screens. */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// what 1 carries a state in arg1 (3 shows connected with the last device name, 2
			// connecting, 1 or 0 not connected, others change nothing); what 4 stores device_name;
			// what 5 shows status_text as given.
			switch (msg.what) {
				case 1:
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
					mConnectedDeviceName = msg.getData().getString("device_name");
					break;
				case 5:
					tvStatus.setText(msg.getData().getString("status_text"));
					break;
			}
		}
	};

	@Override
	public void onPause() {
		// The printer object hears of the pause before the activity's own onPause runs, and of the
		// resume before onResume.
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
		// Passed on with this activity so the printer object gets results of activities it
		// started.
		mBtp.onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bluetooth_printer_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.logout:
				// Logout uses the same confirmation as Home.
				Home.confirmLogout(this);
				return true;
			case R.id.action_connect_device:
				mBtp.showDeviceList(this);
				return true;
			case R.id.action_unpair_device:
				// The toast appears only when unPairBluetoothPrinters returns true; the null No
				// listener just closes the dialog.
				new AlertDialog.Builder(this)
						.setTitle("Bluetooth Printer unpair")
						.setMessage("Are you sure you want to unpair all Bluetooth printers ?")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								if (mBtp.unPairBluetoothPrinters()) {
									Toast.makeText(getApplicationContext(), "All NGX Bluetooth printer(s) unpaired", Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setNegativeButton(android.R.string.no, null).show();
				return true;
			case R.id.action_clear_device:
				new AlertDialog.Builder(this)
						.setTitle("NGX Bluetooth Printer")
						.setMessage("Are you sure you want to delete your preferred Bluetooth printer ?")
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Clears the remembered printer, so the next print needs one
								// chosen again from the device list.
								mBtp.clearPreferredPrinter();
								Toast.makeText(getApplicationContext(), "Preferred Bluetooth printer cleared", Toast.LENGTH_SHORT).show();
							}
						})
						.setNegativeButton(android.R.string.no, null).show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
