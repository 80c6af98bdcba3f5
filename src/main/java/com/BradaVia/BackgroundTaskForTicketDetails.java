/*
 * Fetches the tickets of one chosen group within the session's branch and fills a ticket spinner
 * with their ticket numbers. onPreExecute shows a progress dialog. doInBackground builds the GET
 * URL from the branch id and the group's code and returns the parsed JSON array. onPostExecute
 * closes the dialog, turns each element into a Ticket and puts a "Select Ticket" placeholder with
 * register number 0 first. The same Ticket list is appended to the static
 * GroupTicket.listOfFilteredTickets, so its indices match the spinner rows.
 */
package com.BradaVia;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.CustomProgressDialog;
import com.Model.Group;
import com.Model.Ticket;
import com.galteren.websoftex.GroupTicket;
import com.galteren.websoftex.R;
import com.example.session.SessionManager;
import com.httpparsers.JSONParserGETRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundTaskForTicketDetails extends AsyncTask<String, String, JSONArray> {
    Activity context;
    private Dialog dialog;
    Group selectedGroup;

    private String groupAPI;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Holds the placeholder followed by the fetched tickets, and is filled only when the response
     * has at least one element.
     */
    private ArrayList<Ticket> listOfTickets;
    Spinner spinnerTicket;

    public BackgroundTaskForTicketDetails(Activity context, Group selectedGroup, Spinner spinnerTicket) {
        this.context = context;
        this.selectedGroup = selectedGroup;
        this.spinnerTicket = spinnerTicket;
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

        int branch_id = Integer.parseInt(user.get("branchid"));
        int collectorid = Integer.parseInt(user.get("collectorid"));

        // selectedGroup must be non-null, because its group code is read on the background thread
        // and placed in the URL next to the branch id.
        groupAPI = context.getString(R.string.loginURL) + "GroupwiseTicketDetails?branchid=" + branch_id + "&&groupid=" + selectedGroup.getGroupCode() +
                "&&AppKey=" +context.getString(R.string.key);

        Log.e("groupAPI", groupAPI);

        try {

            JSONParserGETRequest parser = new JSONParserGETRequest();
            jsonArray = parser.makeRequestForJSONArray(groupAPI);

        } catch (Exception e) {
            // On failure jsonArray stays null on a first run, so onPostExecute shows only the
            // placeholder.
            Log.e("Exception Login Parse:", e.toString());
        }
        return jsonArray;
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {

        try {
            dialog.cancel();
            int i;
            ArrayList<Ticket> ticketArrayList = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {
                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Ticket item = new Ticket(obj);
                    ticketArrayList.add(item);
                }

                if (ticketArrayList != null && ticketArrayList.size() > 0) {
                    listOfTickets = new ArrayList<Ticket>();

                    // The placeholder takes index 0, so fetched ticket n appears at spinner
                    // position n; for example, three tickets give four rows.
                    Ticket ticket = new Ticket();
                    ticket.setRegisterNo(0);
                    ticket.setTicketNo("Select Ticket");
                    listOfTickets.add(0, ticket);
                    i = 0;
                    for (Ticket tick : ticketArrayList) {
                        i += 1;
                        listOfTickets.add(i, tick);
                    }

                    ArrayList<String> ticketStringArrayList = new ArrayList<>();
                    for (int l = 0; l < listOfTickets.size(); l++) {
                        // Each row shows getTicketNo, and row l here matches entry l of
                        // listOfTickets.
                        ticketStringArrayList.add(listOfTickets.get(l).getTicketNo());
                    }
                    if (ticketStringArrayList != null && ticketStringArrayList.size() > 0) {
                        ArrayAdapter<String> adapterForTicket = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, ticketStringArrayList);
                        spinnerTicket.setAdapter(adapterForTicket);
                    }
                } else {
                    ArrayList<String> ticketStringArrayList = new ArrayList<>();
                    ticketStringArrayList.add(0, "Select Ticket");

                    ArrayAdapter<String> adapterForTicket = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, ticketStringArrayList);
                    spinnerTicket.setAdapter(adapterForTicket);
                }
                // This appends rather than replaces, so repeated runs grow the shared static list
                // unless it is cleared before the task starts.
                GroupTicket.listOfFilteredTickets.addAll(listOfTickets);

            } else {
                // A null or empty response still gets a single placeholder row, and a matching
                // register-0 entry is added to the shared list, so the spinner and the list stay
                // index-aligned.
                ArrayList<String> ticketStringArrayList = new ArrayList<>();
                ticketStringArrayList.add(0, "Select Ticket");

                ArrayAdapter<String> adapterForTicket = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, ticketStringArrayList);
                spinnerTicket.setAdapter(adapterForTicket);

                Ticket tic = new Ticket();
                tic.setRegisterNo(0);
                tic.setTicketNo("Select Ticket");
                GroupTicket.listOfFilteredTickets.add(tic);

            }

        }catch (Exception e) {
            // A malformed element ends up here, and the spinner keeps its previous adapter.
            dialog.cancel();
            e.printStackTrace();
        }
    }

}
