/*
 * Fetches the groups for the session's collector and branch and, when the list is not empty, opens
 * GroupTicket with them. onPreExecute shows a progress dialog. doInBackground reads both ids from
 * the session, sends a GET request and returns the parsed JSON array. onPostExecute closes the
 * dialog, builds a Group for each element, serializes the list with Gson and passes it as the
 * "GroupArrayList" extra. An empty or failed response shows a toast and starts nothing.
 */
package com.BradaVia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.CustomProgressDialog;
import com.Model.Group;
import com.galteren.websoftex.GroupTicket;
import com.galteren.websoftex.R;
import com.example.session.SessionManager;
import com.google.gson.Gson;
import com.httpparsers.JSONParserGETRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundTaskForMyConnections extends AsyncTask<String, String, JSONArray> {
    Activity context;
    private Dialog dialog;
    private ProgressDialog progressDialog;

    private String groupAPI;
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public BackgroundTaskForMyConnections(Activity context) {
        this.context = context;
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


        // Both values must be numeric strings, because parseInt throws otherwise and this code is
        // outside the try block.
        int branch_id = Integer.parseInt(user.get("branchid"));
        int collectorid = Integer.parseInt(user.get("collectorid"));

        // Unlike the Pigmy request, this URL sends both the collector id and the branch id.
        groupAPI = context.getString(R.string.loginURL) + "GroupDetails?CollectorID="+collectorid+"&&branchid=" + branch_id +
                "&&AppKey=" +context.getString(R.string.key);

        Log.e("groupAPI", groupAPI);

        try {

            JSONParserGETRequest parser = new JSONParserGETRequest();
            jsonArray = parser.makeRequestForJSONArray(groupAPI);

        } catch (Exception e) {
            // The exception is only logged, and a null result then goes to onPostExecute as "no
            // data".
            Log.e("Exception Login Parse:", e.toString());
        }
        return jsonArray;
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {
        // The toast is raised before the dialog is cancelled; the try block below then skips the
        // activity launch for this case.
        if (jsonArray == null || jsonArray.length() == 0) {
            Toast.makeText(context, "Enter proper details or Add Details Properly", Toast.LENGTH_LONG).show();
        }
        try {
            dialog.cancel();
            int i;

            ArrayList<Group> groupArrayList = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {

                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Group item = new Group(obj);
                    groupArrayList.add(item);
                }
                Intent intent = new Intent(context, GroupTicket.class);

                Gson gson = new Gson();
                // The list travels as one JSON string, so GroupTicket must read "GroupArrayList"
                // and deserialize it into Group objects.
                String objJSON = gson.toJson(groupArrayList);
                intent.putExtra("GroupArrayList", objJSON);

                context.startActivity(intent);
            }

        }catch (Exception e) {
            dialog.cancel();
            e.printStackTrace();
        }
    }

}
