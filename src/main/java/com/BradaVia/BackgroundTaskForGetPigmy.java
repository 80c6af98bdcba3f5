/*
 * Loads the Pigmy records for the session's branch from a web service and, when any come back,
 * opens PigmyActivity with them. The progress dialog appears in onPreExecute and is closed in
 * onPostExecute. The background step builds the GET URL from the branch id and returns the parsed
 * JSON array. The results become Pigmy objects, which Gson serializes into one JSON string passed
 * as the "PigmyArrayList" intent extra, so the opened screen must read that key.
 */
package com.BradaVia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.CustomProgressDialog;
import com.Model.Pigmy;
import com.galteren.websoftex.PigmyActivity;
import com.galteren.websoftex.R;
import com.example.session.SessionManager;
import com.google.gson.Gson;
import com.httpparsers.JSONParserGETRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackgroundTaskForGetPigmy extends AsyncTask<String, String, JSONArray> {
    Activity context;
    private Dialog dialog;

    private String pigmyAPI;
    private JSONObject jsonObject;
    private JSONArray jsonArray;

    public BackgroundTaskForGetPigmy(Activity context) {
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

        // parseInt throws on a missing or non-numeric session value; only the branch id is used in
        // the URL below.
        int branch_id = Integer.parseInt(user.get("branchid"));
        int collectorid = Integer.parseInt(user.get("collectorid"));

        pigmyAPI = context.getString(R.string.loginURL) + "GetPigmyNo?BranchID=" + branch_id +
                 "&&AppKey=" +context.getString(R.string.key);

        Log.e("pigmyAPI", pigmyAPI);

        try {

            JSONParserGETRequest parser = new JSONParserGETRequest();
            jsonArray = parser.makeRequestForJSONArray(pigmyAPI);

        } catch (Exception e) {
            // Failures are only logged, so jsonArray stays null on a first run and onPostExecute
            // treats that as no data.
            Log.e("Exception Login Parse:", e.toString());
        }
        return jsonArray;
    }

    @Override
    protected void onPostExecute(JSONArray jsonArray) {
        // This message appears before the dialog closes; on null or empty data no activity starts,
        // and the user sees only this message.
        if (jsonArray == null || jsonArray.length() == 0) {
            Toast.makeText(context, "Enter proper details or Add Details Properly", Toast.LENGTH_LONG).show();
        }
        try {
            dialog.cancel();
            int i;

            ArrayList<Pigmy> pigmyArrayList = new ArrayList<>();

            if (jsonArray != null && jsonArray.length() > 0) {

                for (i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    Pigmy item = new Pigmy(obj);
                    pigmyArrayList.add(item);
                }
                Intent intent = new Intent(context, PigmyActivity.class);

                Gson gson = new Gson();
                // Gson writes the fields of each Pigmy as one JSON array string, so the receiving
                // screen needs the same Pigmy class to rebuild the list.
                String objJSON = gson.toJson(pigmyArrayList);
                intent.putExtra("PigmyArrayList", objJSON);

                context.startActivity(intent);
            }

        }catch (Exception e) {
            dialog.cancel();
            e.printStackTrace();
        }
    }

}
