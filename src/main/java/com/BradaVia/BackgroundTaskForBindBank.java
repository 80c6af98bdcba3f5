/*
 * Fetches the bank list for the logged-in user's branch and collector from a web service and fills
 * a spinner with the bank names. onPreExecute shows a progress dialog. doInBackground reads both
 * ids from the session, builds the GET URL and returns the parsed JSON array. onPostExecute runs
 * on the UI thread, closes the dialog, turns each element into a Bank and binds the names. A
 * "Select Bank" placeholder with code "0" is put first. The same Bank entries are appended to the
 * static Paymode.listOfFilteredBanks in spinner order.
 */
package com.BradaVia;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.CustomProgressDialog;
import com.Model.Bank;
import com.galteren.websoftex.Paymode;
import com.galteren.websoftex.R;
import com.example.session.SessionManager;
import com.httpparsers.JSONParserGETRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundTaskForBindBank extends AsyncTask<String, String, JSONArray> {
    private Dialog dialog;
    private String bankAPI;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Holds the placeholder followed by the fetched banks, in spinner order, and is built only
     * when the response has elements.
     */
    private ArrayList<Bank> listOfBanks;
    Activity context;
    Spinner spinnerBank;

    public BackgroundTaskForBindBank(Activity context, Spinner spinnerBank) {
        this.context = context;
        this.spinnerBank = spinnerBank;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = new Dialog(context);
        new CustomProgressDialog(context).showCustomizedDialog("Please wait...", dialog);

    }

    @Override
    protected JSONArray doInBackground(String... args) {

        SessionManager session = new SessionManager(context);
        HashMap<String, String> user = session.getUserDetails();

        // parseInt throws NumberFormatException if a session value is missing or not numeric, and
        // this code sits outside the try block below.
        int branch_id = Integer.parseInt(user.get("branchid"));
        int collectorId = Integer.parseInt(user.get("collectorid"));

        bankAPI = context.getString(R.string.loginURL) + "Bind_Bank?branchid=" + branch_id + "&&CollectorID=" + collectorId + "&&AppKey=" +
                context.getString(R.string.key);

        Log.e("bankAPI", bankAPI);

        try {

            JSONParserGETRequest parser = new JSONParserGETRequest();
            // If the request throws, jsonArray keeps its earlier value, which is null on a first
            // run, and onPostExecute then takes the empty branch.
            jsonArray = parser.makeRequestForJSONArray(bankAPI);

        } catch (Exception e) {
            Log.e("Exception Login Parse:", e.toString());
        }
        return jsonArray;
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {

        try {
            // The dialog is closed first so the progress indicator goes away before any parsing
            // that might throw.
            dialog.cancel();
            int i;
            ArrayList<Bank> BankArrayList = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {

                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Bank item = new Bank(obj);
                    BankArrayList.add(item);
                }

                if (BankArrayList != null && BankArrayList.size() > 0) {
                    listOfBanks = new ArrayList<Bank>();

                    // The placeholder takes index 0, so fetched bank n lands at spinner position
                    // n; for example, two banks give the rows Select Bank, bank 1, bank 2.
                    Bank bank = new Bank();
                    bank.setbankcode("0");
                    bank.setBankName("Select Bank");
                    listOfBanks.add(0, bank);
                    i = 0;
                    for (Bank bnk : BankArrayList) {
                        i += 1;
                        listOfBanks.add(i, bnk);
                    }

                    ArrayList<String> BankStringArrayList = new ArrayList<>();
                    for (int l = 0; l < listOfBanks.size(); l++) {
                        BankStringArrayList.add(listOfBanks.get(l).getBankName());
                    }
                    if (BankStringArrayList != null && BankStringArrayList.size() > 0) {
                        ArrayAdapter<String> adapterForBank = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, BankStringArrayList);
                        spinnerBank.setAdapter(adapterForBank);
                    }
                } else {
                    ArrayList<String> BankStringArrayList = new ArrayList<>();
                    BankStringArrayList.add(0, "Select Bank");

                    ArrayAdapter<String> adapterForBank = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, BankStringArrayList);
                    spinnerBank.setAdapter(adapterForBank);
                }
                // This appends rather than replaces, so each run adds to whatever the static list
                // already holds.
                Paymode.listOfFilteredBanks.addAll(listOfBanks);

            } else {
                // On a null or empty response the spinner gets only the placeholder, and the
                // shared list gets a matching code "0" entry, so both keep the same order.
                ArrayList<String> BankStringArrayList = new ArrayList<>();
                BankStringArrayList.add(0, "Select Bank");

                ArrayAdapter<String> adapterForBank = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, BankStringArrayList);
                spinnerBank.setAdapter(adapterForBank);

                Bank bnk = new Bank();
                bnk.setbankcode("0");
                bnk.setBankName("Select Bank");
                Paymode.listOfFilteredBanks.add(bnk);
            }

        } catch (Exception e) {
            // An element that fails to parse, through getJSONObject or the Bank constructor, lands
            // here; the spinner then keeps whatever adapter it had before.
            dialog.cancel();
            e.printStackTrace();
        }
    }
}
