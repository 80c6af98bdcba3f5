/*
 * Fetches a URL with an HTTP GET and parses the body as a JSON array. Any failure (no connection,
 * an HTTP error, a body that is not a JSON array) is logged and gives null, which every caller
 * treats as "no data".
 */
package com.galteren.websoftex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;

public class JSONParser {

    public JSONArray getJSONfromURL(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            connection.disconnect();
            return new JSONArray(body.toString());
        } catch (Exception e) {
            Log.e("JSONParser", e.toString());
            return null;
        }
    }
}
