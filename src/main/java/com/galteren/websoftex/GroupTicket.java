/*
 * Lets a logged-in collector pick a chit group and a ticket, fetch that ticket's balance details
 * from a server, store them in the session and then open the payment screen. Groups arrive as a
 * Gson JSON extra on the launching intent and are shown in a spinner behind a "Select Group"
 * placeholder. Choosing a group clears the shared static ticket list and, when a network is
 * active, starts BackgroundTaskForTicketDetails with that group and the ticket spinner. The submit
 * button checks the selections and connectivity, then runs the inner JSONParse task, which builds
 * the balance request and passes the parsed amounts to SessionManager before starting Paymode. The
 * options menu offers logout, the back key goes to Chitside, and onUpload offers a gallery or
 * camera image pick.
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
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.BradaVia.BackgroundTaskForTicketDetails;
import com.Model.Group;
import com.Model.Ticket;
import com.example.session.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The spinner listeners set selectedGroup and selectedTicket, and both the submit handler and
 * JSONParse read them later, so all three share this activity's state.
 */
public class GroupTicket extends AppCompatActivity {
    private LinearLayout linearLayout;
    private TextView textViewForWelcome;
    private TextView textViewForWelcomeName;
    private TextView textViewGroupName;
    private TextView textViewTicketNo;
    private Toolbar toolbar;
    private SessionManager session;
    private String collectorName;
    private Spinner spinnerGroup;
    private Spinner spinnerTicketNo;
    private ArrayList<Group> listOfGroups;
    /**
     * Being static, this list outlives a single activity instance. The ticket listener reads it by
     * spinner position, so its order and size must match the ticket spinner's entries.
     */
    public static ArrayList<Ticket> listOfFilteredTickets;
    /**
     * Stays null until the group spinner reports its first selection; the submit handler treats
     * null the same as the placeholder group.
     */
    Group selectedGroup;
    private Button buttonForSubmitDetails;
    /**
     * Request codes passed to startActivityForResult from onUpload, one for each image source
     * offered in its dialog.
     */
    protected static final int ACTION_REQUEST_GALLERY = 0;
    protected static final int ACTION_REQUEST_CAMERA = 1;
    private String selectedImagePath;
    /**
     * Assigned on the background thread in JSONParse.doInBackground on every request, and holds
     * the full query including the app key.
     */
    private String url;
    /**
     * Set only when listOfFilteredTickets is non-empty at the moment of selection; the submit
     * checks and the request URL read it.
     */
    private Ticket selectedTicket;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_ticket);
        toolbar = (Toolbar) findViewById(R.id.tool_welcome);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logo);
        getSupportActionBar().setTitle(" Chit Details");
        linearLayout = (LinearLayout) findViewById(R.id.layoutSettings);
        textViewForWelcome = (TextView) findViewById(R.id.textViewWelcome);
        textViewForWelcomeName = (TextView) findViewById(R.id.textViewWelcomeCustomerName);
        textViewGroupName = (TextView) findViewById(R.id.textViewGroupName);
        textViewTicketNo = (TextView) findViewById(R.id.textViewticketNo);
        // Recreated here because the field is static and would otherwise still hold tickets from
        // an earlier instance.
        listOfFilteredTickets = new ArrayList<>();
        spinnerGroup = (Spinner) findViewById(R.id.spinnerGroup);
        spinnerTicketNo = (Spinner) findViewById(R.id.spinnerTicketNo);
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds Group objects rather than
        // maps. A missing extra gives a null string, Gson then returns null, and the else branch
        // runs.
        String json = getIntent().getStringExtra("GroupArrayList");
        Type type = new TypeToken<ArrayList<Group>>() {
        }.getType();
        ArrayList<Group> groupArrayList = gson.fromJson(json, type);
        if (groupArrayList != null && groupArrayList.size() > 0) {
            listOfGroups = new ArrayList<Group>();
            // A placeholder Group goes in at index 0 so that spinner position p maps to
            // listOfGroups.get(p). For example, groups A and B become [Select Group, A, B], and
            // position 2 selects B.
            Group group = new Group();
            group.setGroupCode("00");
            group.setGroupName("Select Group");
            listOfGroups.add(0, group);
            int i = 0;
            for (Group groupObject : groupArrayList) {
                // i is incremented before each add, so real groups land at 1, 2, ... right after
                // the placeholder.
                i++;
                listOfGroups.add(i, groupObject);
            }
            //converting arraylist of groups to arraylist of string
            ArrayList<String> groupStringArrayList = new ArrayList<>();
            for (int l = 0; l < listOfGroups.size(); l++) {
                groupStringArrayList.add(listOfGroups.get(l).getGroupName());
            }

            //setting the arraylist of groups to spinner
            if (groupStringArrayList != null && groupStringArrayList.size() > 0) {
                // Labels come only from getGroupName, so two groups with the same name look
                // identical; the position, not the label, picks the Group.
                ArrayAdapter<String> adapterForGroup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, groupStringArrayList);
                spinnerGroup.setAdapter(adapterForGroup);
            }
        } else {
            // With no groups the spinner shows only the placeholder and listOfGroups stays null,
            // so the group listener does nothing.
            ArrayList<String> groupStringArrayList = new ArrayList<>();
            groupStringArrayList.add(0, "Select Group");
            ArrayAdapter<String> adapterForGroup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, groupStringArrayList);
            spinnerGroup.setAdapter(adapterForGroup);
        }
        spinnerGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also fires this for the initial selection, so the placeholder at
                // position 0 triggers a fetch with group code 00 when online.
                if (listOfGroups != null && listOfGroups.size() > 0) {
                    selectedGroup = listOfGroups.get(position);
                    // Cleared first so that no entry from the previous group can be picked by
                    // position, and no ticket stays chosen until one of this group's is.
                    listOfFilteredTickets.clear();
                    selectedTicket = null;
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    // Only the presence of an active network is checked here, not whether it is
                    // connected; without one, a toast appears and the ticket spinner keeps its
                    // current entries.
                    if (activeNetworkInfo != null) {
                        // A new task instance is created for each selection because an AsyncTask
                        // can run only once; it is handed the chosen group and the ticket spinner
                        // itself.
                        new BackgroundTaskForTicketDetails(GroupTicket.this, selectedGroup, spinnerTicketNo).execute();
                    } else {
                        Toast.makeText(GroupTicket.this, "Sorry!! No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });

        //setting the arraylist of tickets to spinner
        ArrayList<String> listOfTickets = new ArrayList<>();
      // Until a group's tickets arrive, the ticket spinner holds only this placeholder label.
      listOfTickets.add(0, "Select Ticket" );
       if (listOfTickets != null && listOfTickets.size() > 0) {
            ArrayAdapter<String> adapterForGroup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listOfTickets);
            spinnerTicketNo.setAdapter(adapterForGroup);
        }
        spinnerTicketNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listOfFilteredTickets != null && listOfFilteredTickets.size() > 0) {
                    // Position p maps straight to listOfFilteredTickets.get(p); if the spinner has
                    // more entries than the list, get throws IndexOutOfBoundsException.
                    selectedTicket = listOfFilteredTickets.get(position);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //for displaying name in welcome bar
        session = new SessionManager(getApplicationContext());
        // checkLogin runs before the details map is read; the contactname entry is shown in the
        // welcome bar.
        session.checkLogin();
        collectorName = this.session.getUserDetails().get("contactname");
        textViewForWelcomeName.setText(collectorName);


//  get Amount Details Action

        buttonForSubmitDetails = (Button) findViewById(R.id.buttonSubmitDetails);
        buttonForSubmitDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order of group, then ticket, then connectivity, so the
                // user sees one dialog or toast at a time and the request starts only when all of
                // them pass.
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // A null group means no selection event has arrived yet, and the case-insensitive
                // name test catches the placeholder.
                if (selectedGroup == null || selectedGroup.getGroupName().equalsIgnoreCase("Select Group")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GroupTicket.this);
                    alertDialogBuilder.setTitle("Details");
                    alertDialogBuilder.setMessage("Please Select Group")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else if (selectedTicket == null || selectedTicket.getTicketNo().equalsIgnoreCase("Select Ticket")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GroupTicket.this);
                    alertDialogBuilder.setTitle("Details");
                    alertDialogBuilder.setMessage("Please Select Ticket")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {  // Checking for Valid connectivity
                    Toast.makeText(GroupTicket.this, "You are not connected to the Internet. Please retry.", Toast.LENGTH_SHORT).show();
                }
                else if (activeNetworkInfo.isConnected()) {
                    // Execute The Class   which  DoInBackGroung for getting data from server
                    new JSONParse().execute();
                }

            }
        });


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds the logout menu resource's items to the toolbar menu.
        getMenuInflater().inflate(R.menu.logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean eventConsumed = false;

        // Only the logout item is handled. Any other id, including the home arrow enabled in
        // onCreate, returns false and is left to default handling.
        switch (item.getItemId()) {

            case R.id.itemForLogout:

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        this);
                // set title
                alertDialogBuilder.setTitle("Logout");

// set dialog message
                alertDialogBuilder
                        .setMessage("Are You Sure?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // Logout is delegated to a fresh SessionManager built on this
                                // activity; this method does not finish the activity itself.
                                SessionManager s=new SessionManager(GroupTicket.this);
                                s.logoutUser();

                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.cancel();
                            }
                        });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
                // Marked as consumed as soon as the dialog is shown, whichever answer the user
                // later gives.
                eventConsumed = true;

        }
        return eventConsumed;
    }

    //Onclick for go to menu page

    public void onHomeWelcomePage(View view) {
        // Opens Home on top of this activity without finishing it.
        Intent intent = new Intent(this, Home.class);
        startActivity(intent);
    }

    // onUpload Menu

    public void onUpload(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
builder.setTitle("Choose Image Source");
        // The index of the tapped item picks the source. Item 0 sends an image GET_CONTENT request
        // through a chooser, and item 1 asks a camera app for a capture; each uses its own request
        // code so the results can be told apart.
        builder.setItems(new CharSequence[]
                        {"Gallery", "Camera"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                Intent intent = new   Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                Intent chooser = Intent.createChooser(intent, "Choose a Picture");
                                startActivityForResult(chooser, ACTION_REQUEST_GALLERY);
                                break;

                            case 1:
                                Intent intentForImageFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intentForImageFromCamera, ACTION_REQUEST_CAMERA);
                                break;

                        }
                    }
                });
        builder.show();
    }


    //Back navigation goes to the Chitside screen
    public void onBackPressed() {
        // Instead of returning to whatever launched this screen, a new Chitside is started and
        // this activity finishes.
        Intent intent = new Intent(this, Chitside.class);
        startActivity(intent);
        finish();

    }


    //JSON PArsing

    private class JSONParse extends AsyncTask<String, String, JSONArray> {
        /**
         * These fields hold values from the last JSON object read in onPostExecute. They last for
         * one execution, since each click creates a new JSONParse.
         */
        private ProgressDialog pDialog;
        private String balanceAmount;
        private String ws_customername;
        private String groupid;
        private String ws_totalamount;
        private String appKey ;
        private int branch_id;
        private String groupName;
        private String customerName;
        private String ws_paidamount;
        private String ws_penalty;
        private String ws_bouncecharges;
        private String ws_othercharges;
        private String ws_admissionfees;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(GroupTicket.this);
            pDialog.setMessage("please wait...");
            pDialog.setIndeterminate(false);
            // Cancelling with back only dismisses the dialog; the request keeps running and
            // onPostExecute still runs.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Runs off the UI thread. It replaces the activity's session field with a new
         * SessionManager, and a missing or non-numeric branchid makes parseInt throw
         * NumberFormatException.
         */
        protected JSONArray doInBackground(String... args) {

            JSONParser jParser = new JSONParser();
            session = new SessionManager(getApplicationContext());
            branch_id = Integer.parseInt(session.getUserDetails().get("branchid"));

            final String URL = GroupTicket.this.getString(R.string.loginURL);
            appKey=GroupTicket.this.getString(R.string.key);
            // The ticketno parameter carries the ticket's register number, not its ticket number,
            // and parameters are joined with double ampersands. Only spaces in the key are encoded
            // as %20, and other values are inserted as they are. For example, branch 3, group code
            // G1 and register 12 give
            // ...GetCustomerBalanceDetails?branchid=3&&groupid=G1&&ticketno=12&&AppKey=...
            url=URL+"GetCustomerBalanceDetails?branchid="+branch_id+"&&groupid="+selectedGroup.getGroupCode()+"&&ticketno="+selectedTicket.getRegisterNo()+"&&AppKey="+appKey.replaceAll(" ", "%20");
            // log the request without the app key
            Log.e("URL:",url.substring(0, url.indexOf("&&AppKey=")));
            // Whatever getJSONfromURL returns goes to onPostExecute, which treats null and an
            // empty array alike.
            JSONArray json = jParser.getJSONfromURL(url);
            return json;

        }

        protected void onPostExecute(JSONArray json) {
            // Dismissed before any parsing so the dialog closes on every path, including a
            // JSONException.
            pDialog.dismiss();
            try {

                if(json!=null&&json.length() != 0) {
                    // Each object overwrites the fields, so with several objects only the last
                    // one's values reach the session. A JSON null comes back from getString as the
                    // text "null", which is why the charge checks below test for it.
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject obj1 = json.getJSONObject(i);

//                        Receiving the Json Data into Given Fields

                        ws_totalamount = obj1.getString("ws_totalamount");
                        ws_paidamount=obj1.getString("ws_paidamount");
                        balanceAmount = obj1.getString("ws_balance");
                        ws_penalty=obj1.getString("ws_penalty");
                        ws_bouncecharges=obj1.getString("ws_bouncecharges");
                        ws_othercharges=obj1.getString("ws_othercharges");
                        ws_admissionfees=obj1.getString("ws_admissionfees");
                        ws_customername=obj1.getString("CustomerName");

                        groupid = obj1.getString("groupid");
                        groupName=obj1.getString("GroupName");
                        Log.e("ws_customername,groupId,balanceAmount", ws_customername + groupid + balanceAmount);
                    }
                    //block for custumer
                    if (ws_customername != null) {
                        // Missing or "null" charges count as zero

                    double ws_penalty_double;
                        double ws_bouncecharges_double;
                        double ws_othercharges_double;
                        double ws_admissionfees_double;
                    // Each charge becomes 0.0 when it is null, "null" in any case, or empty;
                    // otherwise parseDouble is applied, so "150.50" gives 150.5. A
                    // NumberFormatException from non-numeric text is not caught by the
                    // JSONException handler.
                    if(ws_penalty!=null&&!ws_penalty.equalsIgnoreCase("null")&&ws_penalty.length()!=0) {
                            ws_penalty_double = Double.parseDouble(ws_penalty);
                  }
                    else{
                            ws_penalty_double = 0.0;
                    }

                    if(ws_bouncecharges!=null&&!ws_bouncecharges.equalsIgnoreCase("null")&&ws_bouncecharges.length()!=0) {

                            ws_bouncecharges_double = Double.parseDouble(ws_bouncecharges);
                      }
                else{
                            ws_bouncecharges_double = 0.0;
                    }
                    if(ws_othercharges!=null&&!ws_othercharges.equalsIgnoreCase("null")&&ws_othercharges.length()!=0) {

                            ws_othercharges_double = Double.parseDouble(ws_othercharges);
                      }
                else{
                            ws_othercharges_double = 0.0;
                    }
                    if(ws_admissionfees!=null&&!ws_admissionfees.equalsIgnoreCase("null")&&ws_admissionfees.length()!=0) {

                            ws_admissionfees_double = Double.parseDouble(ws_admissionfees);
                      }
                else{
                            ws_admissionfees_double = 0.0;
                    }

                        // The totals and balance are stored as the raw response strings and the
                        // four charges as doubles, with the ticket recorded by the same register
                        // number sent as ticketno. Paymode is started with no extras, so these
                        // details reach it only through the session.
                        session.insertCustomerDetails(ws_customername, groupid, selectedTicket.getRegisterNo() + "", balanceAmount,
                            ws_totalamount, ws_paidamount,groupName, ws_penalty_double, ws_bouncecharges_double, ws_othercharges_double, ws_admissionfees_double);
                Intent intent = new Intent(GroupTicket.this, Paymode.class);
                GroupTicket.this.startActivity(intent);

                    }
                }

                else {
                    // A null or empty response lands here, so the user is asked to recheck the
                    // group and ticket pair.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GroupTicket.this);
                    alertDialogBuilder.setTitle("Welcome Page");
                    alertDialogBuilder.setMessage("Please enter valid pair of group id and ticket number")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();


                }

            } catch (JSONException e) {
                // A missing key makes getString throw, which ends parsing here with only a stack
                // trace and no dialog or navigation.
                e.printStackTrace();
            }

        }
    }
    }
