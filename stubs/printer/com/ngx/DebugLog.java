// Stand-in for the NGX printer SDK's debug log: trace lines go to the log when debug mode is on.
package com.ngx;

import android.util.Log;

public class DebugLog {
    private static boolean debug;

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    public static void logTrace(String message) {
        if (debug) {
            Log.d("NGX", message);
        }
    }
}
