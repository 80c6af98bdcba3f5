/*
 * Lets a logged-in collector choose one pigmy account from a list handed over by the previous
 * screen, fetch that account's details from the web service, save them in the session and open the
 * payment screen. onCreate decodes the Gson-encoded list from the "PigmyArrayList" extra and puts
 * a "Select Pigmy" placeholder in front of it. It then binds the names to a spinner whose listener
 * keeps selectedPigmy in step with the chosen row. The submit button checks the selection and then
 * the network, then starts JSONParse. On the UI thread, JSONParse either reports a failed request,
 * shows a no-data dialog, or stores the record through SessionManager.insertPigmyDetails and then
 * opens PigmyPaymentActivity.
 */
package com.galteren.websoftex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Model.Pigmy;
import com.example.session.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PigmyActivity extends AppCompatActivity {

    private TextView textViewForWelcome, textViewForWelcomeName, textViewPigmyNo;
    private EditText editTextPigmyNo;
    private Button buttonForSubmitDetails;
    private SessionManager session;
    private String collectorName;

    private Spinner spinnerPigmy;
    /**
     * Spinner-order copy of the accounts. Index 0 is the placeholder and index n is the nth
     * account from the extra, so a spinner position is also an index into this list. It stays null
     * when the extra is missing or empty.
     */
    private ArrayList<Pigmy> listOfPigmy;
    /**
     * Set by the spinner listener and read both by the submit check and by
     * JSONParse.doInBackground when it builds the request.
     */
    private Pigmy selectedPigmy;

    private LinearLayout linearLayout;

    private Toolbar toolbar;//Home Toolbar

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pigmy);
        linearLayout = (LinearLayout) findViewById(R.id.layoutPigmy);

        //Home Toolbar
        toolbar = (Toolbar) findViewById(R.id.tool_pigmy);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo);
        getSupportActionBar().setTitle(" Pigmy Details");

        Gson gson = new Gson();
        String json = getIntent().getStringExtra("PigmyArrayList");
        Type type = new TypeToken<ArrayList<Pigmy>>() {
        }.getType();
        // Gson returns null for a null or empty JSON string. The null check below handles that
        // case by showing only the placeholder.
        ArrayList<Pigmy> pigmyArrayList = gson.fromJson(json, type);

        textViewForWelcome = (TextView) findViewById(R.id.textViewWelcome_Pigmy);
        textViewForWelcomeName = (TextView) findViewById(R.id.textViewWelcomeCustomerName_Pigmy);
        textViewPigmyNo = (TextView) findViewById(R.id.textViewPigmyNo);
        spinnerPigmy = (Spinner) findViewById(R.id.spinnerPigmy);

        // The placeholder has pigmy number 0 and the name "Select Pigmy". The submit handler
        // recognises it by that name, not by the number.
        if (pigmyArrayList != null && pigmyArrayList.size() > 0) {
            listOfPigmy = new ArrayList<>();
            Pigmy pigmy = new Pigmy();
            pigmy.setPigmyNo(0);
            pigmy.setPigmyName("Select Pigmy");
            pigmy.setCustomerCode("00");
            listOfPigmy.add(0, pigmy);

            // i counts up from 1, so add(i, ...) simply appends after the placeholder; three
            // accounts a, b, c give [placeholder, a, b, c].
            int i = 0;

            for (Pigmy pigmy1 : pigmyArrayList) {
                i++;
                listOfPigmy.add(i, pigmy1);
            }

            ArrayList<String> pigmyStringArrayList = new ArrayList<>();

            // Names are copied in the same order, so spinner position p shows
            // listOfPigmy.get(p).getPigmyName().
            for (int index = 0; index < listOfPigmy.size(); index++) {
                pigmyStringArrayList.add(listOfPigmy.get(index).getPigmyName());
            }

            if (pigmyStringArrayList != null && pigmyStringArrayList.size() > 0) {
                ArrayAdapter<String> adapterForGroup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, pigmyStringArrayList);
                spinnerPigmy.setAdapter(adapterForGroup);
            }

        } else {
            // With no accounts the spinner shows only the placeholder text and listOfPigmy stays
            // null. selectedPigmy is then never set, so submitting always shows the select-pigmy
            // alert.
            ArrayList<String> groupStringArrayList = new ArrayList<>();
            groupStringArrayList.add(0, "Select Pigmy");
            ArrayAdapter<String> adapterForGroup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, groupStringArrayList);
            spinnerPigmy.setAdapter(adapterForGroup);
        }

        spinnerPigmy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The guard is needed because the listener also fires for the placeholder-only
                // spinner, where listOfPigmy is null. Choosing position 0 stores the placeholder
                // object itself, which the submit check rejects by its name.
                if (listOfPigmy != null && listOfPigmy.size() > 0) {
                    selectedPigmy = listOfPigmy.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        session = new SessionManager(getApplicationContext());
        // checkLogin runs before the profile is read. The profile's "contactname" value becomes
        // the welcome name.
        session.checkLogin();
        HashMap<String, String> profile = session.getUserDetails();
        collectorName = profile.get("contactname");

        textViewForWelcomeName.setText(collectorName);

        buttonForSubmitDetails = (Button) findViewById(R.id.buttonSubmitDetails_Pigmy);

        buttonForSubmitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or placeholder selection is reported before connectivity is checked,
                // so the user is asked to choose a pigmy even when offline.
                ConnectivityManager connectivityManager1 = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo1 = connectivityManager1.getActiveNetworkInfo();
                if (selectedPigmy == null || selectedPigmy.getPigmyName().equalsIgnoreCase("Select Pigmy")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PigmyActivity.this);
                    alertDialogBuilder.setTitle("Pigmy Collection");
                    alertDialogBuilder.setMessage("Please Select Pigmy No")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert
                    alertDialog.show();
                } else if (netInfo1 == null) {
                    // No active network shows a toast. An active network that is not connected
                    // matches neither branch, so the click does nothing.
                    Toast.makeText(PigmyActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
                } else if (netInfo1.isConnected()) {
                    // A fresh task is created on each click, because an AsyncTask instance can be
                    // executed only once.
                    new PigmyActivity.JSONParse().execute();
                }
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. Opens Home without finishing this activity,
     * so this screen stays on the back stack.
     */
    public void onHomePigmyPage(View view) {
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the logout item is reported as handled. Any other item, including the up arrow,
        // returns false without reaching super.
        boolean handled = false;
        switch (item.getItemId()) {
            case R.id.itemForLogout:
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Logout");
                alertDialogBuilder.setMessage("Are You Sure?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, log the user out
                                SessionManager sessionManager = new SessionManager(PigmyActivity.this);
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
                handled = true;
                break;
        }
        return handled;
    }

    // JSONParse fetches the selected pigmy's details from the service layer
    private class JSONParse extends AsyncTask<String, String, JSONArray> {
        /**
         * Filled from the response in onPostExecute and passed together, in one call, to
         * insertPigmyDetails.
         */
        private int ws_id;
        private String userid, memberName, branchid, amount, frequency, ins_date, totalAmount, bouncecharges, pigmy_type, pigmy_no, noofinstallment;
        private String url, appKey;
        private int branch_id;
        private ProgressDialog pDialog;
        /**
         * Stays null unless the request call returns; onPostExecute reports null as a failed
         * request and an empty array as no data.
         */
        private JSONArray json = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PigmyActivity.this);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot use the screen until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected JSONArray doInBackground(String... args) {
            JSONParser jParser = new JSONParser();

            try {
                String URL = getString(R.string.loginURL);
                appKey = getString(R.string.key);

                // Replaces the activity's session field from the background thread. onPostExecute
                // later stores the details through this same instance.
                session = new SessionManager(getApplicationContext());
                HashMap<String, String> profile = session.getUserDetails();
                // parseInt throws if "branchid" is missing or not numeric. The empty catch below
                // swallows that, json stays null, and the user is told the request failed.
                branch_id = Integer.parseInt(profile.get("branchid"));

                // Example: with base URL B, branch 5 and pigmy 12, this builds B +
                // "PigmyDetails?BranchID=5&&pigmyno=12&&AppKey=" followed by the key. Only spaces
                // in the key are replaced with %20; no other character is encoded.
                url = URL + "PigmyDetails?BranchID=" + branch_id + "&&pigmyno=" + selectedPigmy.getPigmyNo() + "&&AppKey=" + appKey.replaceAll(" ", "%20");
                json = jParser.getJSONfromURL(url);

            } catch (Exception e) {
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json) {

            // Dismissed first so the progress dialog closes on every outcome, including a
            // JSONException below.
            pDialog.dismiss();
            try {
                if (json == null) {
                    Toast.makeText(PigmyActivity.this, "Could not reach the server. Please retry.", Toast.LENGTH_SHORT).show();
                } else if (json.length() == 0) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PigmyActivity.this);
                    alertDialogBuilder.setTitle("Pigmy Collection");
                    alertDialogBuilder.setMessage("Sorry!! No data foundon server side.")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Clears and refocuses the field only when it has been bound;
                                    // otherwise just the dialog closes.
                                    if (editTextPigmyNo != null) {
                                        editTextPigmyNo.setText("");
                                        editTextPigmyNo.requestFocus();
                                    }
                                    dialog.cancel();
                                }
                            });
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show alert
                    alertDialog.show();


                } else {

                    // Each pass overwrites the same fields, so with several objects only the last
                    // one's values are stored. A missing key throws JSONException, which skips
                    // both the save and the navigation.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj1 = json.getJSONObject(i);
                        ws_id = obj1.getInt("ws_id");
                        userid = obj1.getString("userid");
                        memberName = obj1.getString("name");
                        branchid = obj1.getString("branchid");
                        amount = obj1.getString("amount");
                        frequency = obj1.getString("frequency");
                        noofinstallment = obj1.getString("noofinstallment");
                        ins_date = obj1.getString("ins_date");
                        pigmy_type = obj1.getString("pigmytype");
                        pigmy_no = obj1.getString("pigmy_no");
                        totalAmount = obj1.getString("TotalAmt");
                        bouncecharges = obj1.getString("bouncecharges");

                        Log.e("memberName", memberName);
                    }

                    // The details are saved before PigmyPaymentActivity starts, because that
                    // screen is launched with no extras.
                    session.insertPigmyDetails(ws_id, userid, memberName, branchid, amount, frequency, noofinstallment, ins_date, pigmy_type, pigmy_no, totalAmount, bouncecharges);
                    Intent intent = new Intent(PigmyActivity.this, PigmyPaymentActivity.class);
                    startActivity(intent);
                }

            } catch (JSONException e) {
                // On a parse failure the progress dialog is already gone and the user stays on
                // this screen with no message.
                e.printStackTrace();
            }
        }
    }
}
