/*
 * Runs the login screen. The submit button checks that both fields are non-blank and that a
 * network is connected, then starts JSONParse, which builds a request URL from the entered
 * credentials and an app key string resource and fetches a JSON array off the UI thread. Back on
 * the UI thread, JSONParse stores branch and collector ids in the ChitCollector preferences,
 * creates a session through SessionManager and opens Home; otherwise it shows a toast or an alert.
 * A second button opens PortalLogin, the logo opens a web page, and GetcompanynameEn posts a
 * language code and the app key to a service and saves the returned company name in the same
 * preferences file.
 */
package com.galteren.websoftex;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.session.SessionManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private Button buttonSubmit,btnportallogin;
    private EditText editTextViewUserName, editTextViewPassword;
    private SessionManager session;
    private TextView textViewUserName, textViewPassword;
    /**
     * Set by JSONParse.doInBackground to the full login request URL and rebuilt on every attempt.
     */
    private String url;
    private RelativeLayout websoft;
    private LinearLayout linearLayout;

    /**
     * Language codes; lanen is the one read in this class, as the language parameter sent by
     * GetcompanynameEn.
     */
    public static String lanen="En";
    public static String lankn="kn";
    public static String lanhi="hi";
    public static String lante="te";
    public static String lanta="ta";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        editTextViewUserName = (EditText) findViewById(R.id.editTextUserName);
        editTextViewPassword = (EditText) findViewById(R.id.editTextPassword);
        editTextViewUserName.requestFocus();
        // Must exist before any login finishes, because JSONParse.onPostExecute calls
        // createLoginSession and insertCompanyName on it.
        session = new SessionManager(getApplicationContext());


        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);

        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // Connectivity is read before validation, but it is only used once both fields
                // pass; a null NetworkInfo means there is no active network.
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Trimming makes a whitespace-only entry count as empty, so "   " has length 0,
                // shows this alert and no request is sent.
                if (editTextViewUserName.getText().toString().trim().length() == 0)
                {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle("Login");
                    alertDialogBuilder.setMessage("Please Enter Your Username")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    // Cancelling only closes the alert and leaves the fields as
                                    // typed.
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                } else if (editTextViewPassword.getText().toString().trim().length() == 0)
                {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle("Login");
                    alertDialogBuilder.setMessage("Please Enter Your Password")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                } else if (networkInfo == null)
                {
                    // The null check must come before isConnected, which would otherwise be called
                    // on a null reference.
                    Toast.makeText(LoginActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
                } else if (networkInfo.isConnected())
                {

                    // A new task instance is needed per click because an AsyncTask can run only
                    // once; its non-cancelable progress dialog stays up until onPostExecute
                    // dismisses it.
                    new LoginActivity.JSONParse().execute();
                }
            }
        });
        btnportallogin=(Button)findViewById(R.id.btnportallogin);
        btnportallogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                // Same network test as the submit button, but no field is checked before leaving
                // this screen.
                if (networkInfo == null)
                {
                    Toast.makeText(LoginActivity.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
                } else if (networkInfo.isConnected())
                {
                    Intent intent=new Intent(LoginActivity.this,PortalLogin.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so Back from PortalLogin
                    // does not return here.
                    finish();

                }
            }
        });
        websoft = (RelativeLayout) findViewById(R.id.websoftlogo);
        websoft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String urlString = "http://vendor.example/";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that browser is missing, which routes control to
                // the catch below.
                intent.setPackage("com.android.chrome");
                try
                {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex)
                {
                    // Chrome not installed: open with any browser
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/"));
                    // This intent names no package, so the system picks any app that handles the
                    // URL.
                    startActivity(i);

                }
            }
        });
    }
    /**
     * Takes no arguments and yields the parsed login reply; the fields hold values from the last
     * record read and feed the session and preferences.
     */
    private class JSONParse extends AsyncTask<String, String, JSONArray>
    {
        private ProgressDialog pDialog;
        private String ws_br_username;
        private String ws_br_contactnam;
        private String branchname;
        private int branchid;
        private Object collectorname;
        private int ws_usertypid;
        private int collectorId;
        private String appKey;
        private String companyName;
        /**
         * Also the value returned by doInBackground; it stays null when building the URL or
         * fetching throws, and onPostExecute treats null as an unreachable server.
         */
        private JSONArray json;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it
            // first, so it closes on every outcome.
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("you are logging in...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected JSONArray doInBackground(String... args)
        {
            JSONParser jParser = new JSONParser();

            try
            {
                editTextViewUserName = (EditText) findViewById(R.id.editTextUserName);
                editTextViewPassword = (EditText) findViewById(R.id.editTextPassword);


                String URL = getString(R.string.loginURL);
                // The same key resource is later written to preferences as appkey, so the stored
                // key matches the one sent.
                appKey = getString(R.string.key);

                // Username and password are trimmed and URL-encoded, so "ravi k" is sent as
                // "ravi+k"; in the app key only spaces are replaced with %20 and every other
                // character goes through unchanged.
                url = URL + "collectorLogin?username=" + URLEncoder.encode(editTextViewUserName.getText().toString().trim(), "UTF-8") + "&&password=" + URLEncoder.encode(editTextViewPassword.getText().toString().trim(), "UTF-8")
                        + "&&AppKey=" + appKey.replaceAll(" ", "%20");

                json = jParser.getJSONfromURL(url);//use to connect service and get json data
            } catch (Exception e)
            {
            }

            // Any exception above is swallowed, leaving json null for this fresh task instance.
            return json;
        }

        @Override
        protected void onPostExecute(JSONArray json)
        {
            Log.e("login",String.valueOf(json));
            pDialog.dismiss();
            try {
                // Three outcomes: a non-empty array logs in, null shows the server toast, and an
                // empty array such as "[]" falls to the invalid-credentials alert.
                if (json != null && json.length() != 0) {

                    // Each record overwrites the fields and rewrites the preferences, so with
                    // several records the last one decides the session; a missing key makes getInt
                    // or getString throw JSONException, which skips straight to the catch with no
                    // session created.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj1 = json.getJSONObject(i);
                        collectorId = obj1.getInt("CollectorID");
                        ws_usertypid = obj1.getInt("ws_usertypid");
                        ws_br_username = obj1.getString("ws_br_username");
                        ws_br_contactnam = obj1.getString("ws_br_contactnam");
                        branchname = obj1.getString("branchname");
                        branchid = obj1.getInt("ws_branchid");
                        companyName = obj1.getString("CompanyName");

                        SharedPreferences sharedPreferences = getSharedPreferences("ChitCollector", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Ids are stored as strings, so readers must use getString and parse them
                        // back to numbers.
                        editor.putString("branchid", String.valueOf(branchid));
                        editor.putString("collid", String.valueOf(collectorId));
                        editor.putString("appkey", getString(R.string.key));
                        // apply saves in the background and does not report failure.
                        editor.apply(); // commit changes

                    }


                    // org.json getString never returns null, so this holds whenever at least one
                    // record parsed without throwing.
                    if (ws_br_contactnam != null) {
                        editTextViewUserName = (EditText) findViewById(R.id.editTextUserName);
                        editTextViewPassword = (EditText) findViewById(R.id.editTextPassword);
                        // The session gets the untrimmed field text, while the request used
                        // trimmed values; this activity is not finished, so Back from Home returns
                        // here.
                        session.createLoginSession(editTextViewUserName.getText().toString(), editTextViewPassword.getText().toString(), collectorId, ws_usertypid, ws_br_username, ws_br_contactnam, branchname, branchid);
                        session.insertCompanyName(companyName);

                        Intent intent = new Intent(LoginActivity.this, Home.class);
                        startActivity(intent);
                    }

                } else if (json == null) {
                    // Reached when doInBackground threw before assigning json or getJSONfromURL
                    // returned null.
                    Toast.makeText(LoginActivity.this, "Could not reach the server. Please retry.", Toast.LENGTH_SHORT).show();
                } else {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogBuilder.setTitle("Login");
                    alertDialogBuilder.setMessage("Please Enter Valid Username and Password")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Both fields are cleared so the user re-enters the whole pair
                                    // after a rejected login.
                                    editTextViewUserName.setText("");
                                    editTextViewPassword.setText("");
                                    editTextViewUserName.requestFocus();
                                    dialog.cancel();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();
                }
            } catch (JSONException e)
            {
                // A malformed or incomplete record ends here with no message on screen; the
                // progress dialog is already gone.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a form-encoded language code and app key, joins the reply body into one string, and on
     * success saves the first record's CompanyName to preferences and shows it in a toast.
     */
    class GetcompanynameEn extends AsyncTask<String,Void,String>

    {

        @Override
        protected void onPreExecute()

        {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... strings)
        {
            String s = null;
            try
            {
                String urldata = "http://service.example/service.asmx/getcompanyname";
                URL url = new URL(urldata);
                HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
                httpurlconnection.setRequestMethod("POST");
                httpurlconnection.setDoInput(true);
                // Output must be enabled before getOutputStream can be used to write the request
                // body.
                httpurlconnection.setDoOutput(true);
                OutputStream outputstream = httpurlconnection.getOutputStream();
                BufferedWriter bufferwriter = new BufferedWriter(new OutputStreamWriter(outputstream, "UTF-8"));
                // With lanen the body reads "language=En&AppKey=" followed by the encoded key,
                // each name and value form-encoded separately.
                String Data = URLEncoder.encode("language", "UTF-8") + "=" + URLEncoder.encode(lanen, "UTF-8")+"&"
                        +URLEncoder.encode("AppKey","UTF-8")+"="+URLEncoder.encode(getString(R.string.key),"UTF-8");
                bufferwriter.write(Data);
                bufferwriter.flush();
                bufferwriter.close();
                // getInputStream throws an IOException for an HTTP error status, which the catch
                // turns into a null result.
                InputStream inputStream = httpurlconnection.getInputStream();
                BufferedReader bufferreader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                String line;
                s = "";
                while ((line = bufferreader.readLine()) != null)
                {
                    // readLine drops line breaks, so lines are joined with nothing between them.
                    s += line;
                }
                Log.e("getcompanynameEn", s);
                bufferreader.close();
                inputStream.close();
                httpurlconnection.disconnect();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // Resetting to null makes a half-read body count as failure instead of being
                // parsed.
                s = null;
            }
            return s;

        }

        @Override
        protected void onPostExecute(String s)
        {
            try
            {
                JSONArray jsonArray = new JSONArray(s);
                // Only the first element is used; an empty array makes getJSONObject(0) throw
                // JSONException, and nothing is saved or shown.
                JSONObject Jobj = jsonArray.getJSONObject(0);
                String companynameen = Jobj.getString("CompanyName");
                Toast.makeText(LoginActivity.this, companynameen, Toast.LENGTH_SHORT).show();
                SharedPreferences sharedPreferences = getSharedPreferences("ChitCollector", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Saved in the ChitCollector file, where the login task also stores branch,
                // collector and key values.
                editor.putString("CompanyNameEn", companynameen);
                editor.apply(); // commit changes
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
    }

}
