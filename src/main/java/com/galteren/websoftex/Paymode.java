/*
 * Lets a collector pick how a chit payment is made (cash, cheque or transfer), shows a matching
 * form, checks the required fields and saves what was entered into the "ChitCollector" shared
 * preferences before opening PaymentDetailsActivity. When the screen is created, Bind_bank posts
 * the collector and branch ids from those same preferences to the server. It appends the returned
 * bank names and codes to public static lists that other classes can read. The back button and the
 * home icon both run BackgroundTaskForMyConnections, but only when a network is active. The logout
 * menu clears the preferences and restarts the app at LoginActivity.
 */
package com.galteren.websoftex;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.BradaVia.BackgroundTaskForMyConnections;
import com.Model.Bank;
import com.fragment.Cashfrag;
import com.fragment.Chequefrag;
import com.fragment.Transferfrag;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class Paymode extends AppCompatActivity {
    /**
     * Filled in step with arrbankcode: index 0 holds a placeholder, and each later index holds one
     * bank from the server response, so a bank's name and its code share the same index.
     */
    public static ArrayList<String> arrbankname;
    public static ArrayList<String> arrbankdetails;
    public static ArrayList<String> arrbankcode;
    /**
     * These form fields are not bound in onCreate. The submit handler looks them up again on each
     * click, from whichever payment form is showing.
     */
    EditText cheque_chequeno;
    EditText cheque_chequedate;
    EditText cheque_custbankname;
    EditText cheque_custbranchname;
    EditText cheque_custaccountno;
    EditText cheque_branchname;
    EditText cheque_accountno;
    Button submit;
    EditText trans_transactionid;
    EditText trans_transactiondate;
    EditText trans_neft;
    EditText trans_debit;
    EditText trans_cust_bankname;
    EditText trans_cust_branchname;
    EditText trans_cust_accno;
    /**
     * Validation reads the text of the selected item and rejects the placeholder "Select bank"
     * that onCreate puts at index 0.
     */
    Spinner trans_bankname, cheque_bankname;
    EditText trans_branchname;
    /**
     * Created and shown in Bind_bank.onPreExecute, and dismissed in its onPostExecute.
     */
    private ProgressDialog progressDialog;
    private RadioButton cash, cheque, transfer;
    private RadioGroup radioGroup;
    private Bank selectedBank;
    private ImageView arrow;
    private ArrayList<Bank> listOfBanks;
    public static ArrayList<Bank> listOfFilteredBanks;
    /**
     * These only ever hold the last bank parsed, because each array element overwrites them before
     * it is appended to the lists.
     */
    private static String bankcode, bankname;
    /**
     * details is first set to the raw response inside doInBackground, then set again in
     * onPostExecute, so it ends up null if loading failed.
     */
    public static String details, deails;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paymode);
        //loading bank list with progress dialog
        new Bind_bank().execute();
        arrbankname = new ArrayList<>();
        arrbankcode = new ArrayList<>();
        // These placeholders sit at index 0 of both lists, so real banks start at index 1, and
        // "Select bank" is the exact text the submit checks treat as "no bank chosen".
        arrbankname.add("Select bank");
        arrbankcode.add("Select code");
//get reference of RadioGroup
        radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
//get reference of RadioButton
        cash = (RadioButton) findViewById(R.id.cash);
        cheque = (RadioButton) findViewById(R.id.cheque);
        transfer = (RadioButton) findViewById(R.id.transfer);


        ImageView imageView = (ImageView) findViewById(R.id.backhome);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActiveNetworkInfo returns null when there is no default network. Only that
                // null case is refused; a non-null network is not checked further for being
                // connected.
                ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWifi = connManager.getActiveNetworkInfo();
                if (mWifi != null) {
                    new BackgroundTaskForMyConnections(Paymode.this).execute();

                } else {
                    Toast.makeText(Paymode.this, "Sorry!! No Internet Connection", Toast.LENGTH_SHORT).show();

                }
            }
        });

//handle RadioButton's click based on its ID
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each check change puts a new fragment into fragment_place with replace, so only
                // one payment form is ever attached. Any unexpected id, such as -1 after the group
                // is cleared, falls back to the cash form.
                Fragment fr;
                if (checkedId == R.id.cash) {
                    fr = new Cashfrag();
                } else if (checkedId == R.id.cheque) {
                    fr = new Chequefrag();
                } else if (checkedId == R.id.transfer) {
                    fr = new Transferfrag();
                } else {
                    fr = new Cashfrag();
                }
                FragmentManager fm = getFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_place, fr);
                fragmentTransaction.commit();
            }
        });


        submit = (Button) findViewById(R.id.buttonSubmitPaymode);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no button is checked this returns -1, which matches none of the three
                // branches, so the click does nothing.
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // One editor serves whichever branch runs. apply() writes to disk in the
                // background, but the in-memory values are visible at once to the activity started
                // next.
                SharedPreferences preferences = getSharedPreferences("ChitCollector", Context.MODE_PRIVATE);
                SharedPreferences.Editor collectorEditor = preferences.edit();

                if (selectedId == cash.getId()) {
                    collectorEditor.putString("pay_maode", "Cash");
                    collectorEditor.apply();
                    Intent intent_cash = new Intent(Paymode.this, PaymentDetailsActivity.class);
                    startActivity(intent_cash);
                }
                else if (selectedId == cheque.getId()) {
                    // findViewById searches the activity's whole view hierarchy, which includes
                    // the form the radio listener placed in fragment_place.
                    cheque_chequeno = (EditText) findViewById(R.id.edittext_cheque_chequeno);
                    cheque_chequedate = (EditText) findViewById(R.id.edittext_cheque_chequedate);
                    cheque_custbankname = (EditText) findViewById(R.id.edittext_cheque_cust_bank_name);
                    cheque_custbranchname = (EditText) findViewById(R.id.edittext_cheque_cust_branch_name);
                    cheque_custaccountno = (EditText) findViewById(R.id.edittext_cheque_accting_no);

                    cheque_bankname = (Spinner) findViewById(R.id.edittext_cheque_company_bank_name);

                    cheque_branchname = (EditText) findViewById(R.id.edittext_cheque_company_branchname);
                    cheque_accountno = (EditText) findViewById(R.id.edittext_cheque_accountno);
                    // The checks run in order and only the first match shows a message. If both
                    // the cheque number and the bank are missing, a general message appears. For
                    // example, with cheque number "123456" and the spinner still on "Select bank",
                    // the third branch shows "Enter Bank Name".
                    if (cheque_chequeno.getText().toString().equals("") & cheque_bankname.getSelectedItem().toString().equals("Select bank")) {
                        Toast.makeText(Paymode.this, "Enter All Mandatory the details", Toast.LENGTH_SHORT).show();
                    } else if (cheque_chequeno.getText().toString().equals("")) {
                        Toast.makeText(Paymode.this, "Enter Cheque No", Toast.LENGTH_SHORT).show();
                    } else if(cheque_bankname.getSelectedItem().toString().equals("Select bank")) {
                        Toast.makeText(Paymode.this, "Enter Bank Name", Toast.LENGTH_SHORT).show();
                    } else {
                        // Values are stored exactly as typed, so optional fields left blank are
                        // saved as empty strings.
                        collectorEditor.putString("cheque_no", cheque_chequeno.getText().toString());
                        collectorEditor.putString("cheque_date", cheque_chequedate.getText().toString());
                        collectorEditor.putString("company_bank_name", cheque_bankname.getSelectedItem().toString());
                        collectorEditor.putString("company_bank_name_code", arrbankcode.get(cheque_bankname.getSelectedItemPosition()));
                        collectorEditor.putString("cheque_custbankname", cheque_custbankname.getText().toString());
                        collectorEditor.putString("cheque_custbranchname", cheque_custbranchname.getText().toString());
                        collectorEditor.putString("cheque_custaccountno", cheque_custaccountno.getText().toString());
                        collectorEditor.putString("cheque_branchname", cheque_branchname.getText().toString());
                        collectorEditor.putString("cheque_accountno", cheque_accountno.getText().toString());
                        // pay_maode records the chosen mode under that exact key for the next
                        // screen. The cash and transfer branches write the same key.
                        collectorEditor.putString("pay_maode", "Cheque");
                        collectorEditor.apply();
                        Intent intent_cheque = new Intent(Paymode.this, PaymentDetailsActivity.class);
                        startActivity(intent_cheque);
                    }

                } else if (selectedId == transfer.getId()) {
                    trans_transactionid = (EditText) findViewById(R.id.edittext_trans_id);
                    trans_transactiondate = (EditText) findViewById(R.id.edittext_trans_transactiondate);
                    trans_neft = (EditText) findViewById(R.id.edittext_trans_neft_rtgs);
                    trans_debit = (EditText) findViewById(R.id.edittext_trans_credit_debit);
                    trans_cust_bankname = (EditText) findViewById(R.id.edittext_trans_cust_bank_name);
                    trans_cust_branchname = (EditText) findViewById(R.id.edittext_trans_cust_branch_name);
                    trans_cust_accno = (EditText) findViewById(R.id.edittext_trans_accounting_no);

                    trans_bankname = (Spinner) findViewById(R.id.edittext_trans_company_bank_name);

                    trans_branchname = (EditText) findViewById(R.id.edittext_trans_company_branch_name);

                    // The general message appears only when all three required values are missing.
                    // Otherwise the bank is checked first, then the id, then the date. For
                    // example, with a bank chosen and an id entered but no date, the toast reads
                    // "Enter Transaction Date".
                    if (trans_transactionid.getText().toString().equals("") & trans_transactiondate.getText().toString().equals("") & trans_bankname.getSelectedItem().toString().equals("Select bank")) {
                        Toast.makeText(Paymode.this, "Enter All the Mandatory details", Toast.LENGTH_SHORT).show();
                    } else if(trans_bankname.getSelectedItem().toString().equals("Select bank")){
                        Toast.makeText(Paymode.this, "Select Company Bank Name", Toast.LENGTH_SHORT).show();
                    }else if(trans_transactionid.getText().toString().equals("")){
                        Toast.makeText(Paymode.this, "Enter Transaction Id", Toast.LENGTH_SHORT).show();
                    }else if(trans_transactiondate.getText().toString().equals("")){
                        Toast.makeText(Paymode.this, "Enter Transaction Date", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        collectorEditor.putString("trans_transactionid", trans_transactionid.getText().toString());
                        collectorEditor.putString("trans_transactiondate", trans_transactiondate.getText().toString());
                        collectorEditor.putString("company_bank_name", trans_bankname.getSelectedItem().toString());
                        collectorEditor.putString("company_bank_name_code", arrbankcode.get(trans_bankname.getSelectedItemPosition()));
                        collectorEditor.putString("trans_neft", trans_neft.getText().toString());
                        collectorEditor.putString("trans_debit", trans_debit.getText().toString());
                        collectorEditor.putString("trans_cust_bankname", trans_cust_bankname.getText().toString());
                        collectorEditor.putString("trans_cust_branchname", trans_cust_branchname.getText().toString());
                        collectorEditor.putString("trans_cust_accno", trans_cust_accno.getText().toString());
                        collectorEditor.putString("trans_branchname", trans_branchname.getText().toString());
                        collectorEditor.putString("pay_maode", "Transfer");
                        collectorEditor.apply();
                        Intent intent_transfer = new Intent(Paymode.this, PaymentDetailsActivity.class);
                        startActivity(intent_transfer);
                    }

                }
            }
        });

    }

    //called when the back button is pressed
    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen by itself. It
        // behaves like the home icon and runs BackgroundTaskForMyConnections when a network is
        // active.
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getActiveNetworkInfo();
        if (mWifi != null) {
            new BackgroundTaskForMyConnections(Paymode.this).execute();

        } else {
            Toast.makeText(this, "Sorry!! No Internet Connection", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.itemForLogout:
                AlertDialog.Builder builer = new AlertDialog.Builder(this);
                builer.setMessage("Are you sure to log off?");
                builer.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // clear() removes every key in ChitCollector, including branchid and
                        // collid, which Bind_bank reads. commit() writes synchronously, so the
                        // data is gone before LoginActivity starts.
                        SharedPreferences spf = getSharedPreferences("ChitCollector", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = spf.edit();
                        editor.clear();
                        editor.commit();
                        Intent i = new Intent(Paymode.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every existing activity from
                        // the task, so pressing back from the login screen cannot return here.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();


                    }
                });
                // The handler is empty; choosing No only closes the dialog and leaves the session
                // as it is.
                builer.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                AlertDialog alert = builer.create();
                alert.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the R.id.itemForLogout item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.logout, menu);
        return true;
    }

    /**
     * Called with no arguments. It fills arrbankname and arrbankcode from the server while the
     * progress dialog blocks the screen.
     */
    class Bind_bank extends AsyncTask<String, Void, String> {

        private String collid;
        private String branchid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Paymode.this);
            progressDialog.setMessage("please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Sends a form-encoded POST to the loginURL string resource with "Bind_Bank" appended. For
         * example, collid "12" and branchid "3" give the body CollectorID=12&branchid=3&AppKey=
         * followed by the encoded key resource.
         */
        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {

                SharedPreferences sharedpreferences = getSharedPreferences("ChitCollector", MODE_PRIVATE);
                // Both ids default to empty strings when missing, for example after logout has
                // cleared the preferences. The request is still sent with empty values.
                branchid = sharedpreferences.getString("branchid", "");
                collid = sharedpreferences.getString("collid", "");
                Log.e("kbranchid", branchid);
                Log.e("kcollid", collid);
                String urlsamp = getString(R.string.loginURL) + "Bind_Bank";
                URL url = new URL(urlsamp);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                OutputStream outputstream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedwriter = new BufferedWriter(new OutputStreamWriter(outputstream, "UTF-8"));
                String data = URLEncoder.encode("CollectorID", "UTF-8") + "=" + URLEncoder.encode(collid, "UTF-8") + "&" +
                        URLEncoder.encode("branchid", "UTF-8") + "=" + URLEncoder.encode(branchid, "UTF-8") + "&" +
                        URLEncoder.encode("AppKey", "UTF-8") + "=" + URLEncoder.encode(getResources().getString(R.string.key), "UTF-8");
                bufferedwriter.write(data);
                bufferedwriter.flush();
                bufferedwriter.close();

                InputStream inputstream = httpURLConnection.getInputStream();
                // The response is decoded as ISO-8859-1. Lines are joined with no separator, which
                // leaves a JSON array parseable unless a line break sat inside a string value.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputstream, "iso-8859-1"));
                String line;
                result = "";


                while ((line = bufferedReader.readLine()) != null) {
                    result += line;
                }
                Log.e("bind_bank", result);
                bufferedReader.close();
                inputstream.close();
                httpURLConnection.disconnect();

                details = result;
                // Expects a top-level JSON array of objects that each have BankName and bankcode.
                // For example, [{"BankName":"X","bankcode":"7"}] adds "X" at index 1 of
                // arrbankname and "7" at index 1 of arrbankcode. A missing key throws, and banks
                // added before that element stay in the lists.
                JSONArray jsonArray = new JSONArray(details);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jb = jsonArray.getJSONObject(i);
                    bankname = jb.getString("BankName");
                    bankcode = jb.getString("bankcode");
                    arrbankname.add(bankname);
                    arrbankcode.add(bankcode);

                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, whether network, HTTP or JSON, makes the result null, even when the
                // response was read in full.
                result = null;
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Always dismisses the dialog, whether loading succeeded or not. details is then
            // replaced by the result, so it is null after any failure.
            progressDialog.dismiss();
            details = result;
            if (result == null) {
                Toast.makeText(Paymode.this, "Could not load the banks. Please retry.", Toast.LENGTH_SHORT).show();
            }


        }
    }
}
