/*
 * GET request returning the answer as a JSON array, or null when there is none; the request itself
 * is JSONParser's.
 */
package com.httpparsers;

import com.galteren.websoftex.JSONParser;

import org.json.JSONArray;

public class JSONParserGETRequest {

    public JSONArray makeRequestForJSONArray(String url) {
        return new JSONParser().getJSONfromURL(url);
    }
}
