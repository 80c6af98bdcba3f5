// Stand-in for the NGX Bluetooth receipt printer SDK (a device this machine does not have): only
// the members the app calls. One printer, "NGX stand-in printer", is always in range; printed
// blocks go to the log (tag BluetoothPrinter) and to standard output instead of paper.
package com.ngx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.TextPaint;
import android.util.Log;

public enum BluetoothPrinter {
    INSTANCE;

    private static final String TAG = "BluetoothPrinter";
    private static final String PRINTER = "NGX stand-in printer";
    // Connection states as the screens' handlers read them (message what 1, arg1)
    private static final int STATE_NONE = 0, STATE_CONNECTING = 2, STATE_CONNECTED = 3;

    private Handler handler;
    private int state = STATE_NONE;
    private boolean paired, preferred;

    public void setDebugService(boolean debug) {
        DebugLog.setDebugMode(debug);
    }

    /** Reports to this handler from now on and connects to the preferred printer, if there is one. */
    public void initService(Context context, Handler handler) {
        this.handler = handler;
        if (preferred) {
            connect();
        } else {
            report(state);
        }
    }

    /** The device list: the stand-in printer is the one found, so it is paired, preferred and connected. */
    public void showDeviceList(Activity activity) {
        paired = true;
        preferred = true;
        connect();
    }

    public void clearPreferredPrinter() {
        preferred = false;
        Message msg = obtain(5);
        if (msg != null) {
            msg.getData().putString("status_text", "Preferred printer cleared");
            msg.sendToTarget();
        }
    }

    /** @return true when a printer was paired */
    public boolean unPairBluetoothPrinters() {
        boolean had = paired;
        paired = false;
        preferred = false;
        state = STATE_NONE;
        report(state);
        return had;
    }

    public void printUnicodeText(String text, Layout.Alignment alignment, TextPaint paint) {
        Log.i(TAG, text);
        System.out.println("[" + PRINTER + ", " + alignment + "]\n" + text);
    }

    public void onActivityPause() {
        DebugLog.logTrace("onActivityPause");
    }

    public void onActivityResume() {
        DebugLog.logTrace("onActivityResume");
    }

    public void onActivityDestroy() {
        DebugLog.logTrace("onActivityDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        DebugLog.logTrace("onActivityResult " + requestCode + " " + resultCode);
    }

    private void connect() {
        report(STATE_CONNECTING);
        Message msg = obtain(4);
        if (msg != null) {
            msg.getData().putString("device_name", PRINTER);
            msg.sendToTarget();
        }
        state = STATE_CONNECTED;
        report(state);
    }

    private void report(int newState) {
        Message msg = obtain(1);
        if (msg != null) {
            msg.arg1 = newState;
            msg.sendToTarget();
        }
    }

    private Message obtain(int what) {
        if (handler == null) {
            return null;
        }
        Message msg = handler.obtainMessage(what);
        msg.setData(new Bundle());
        return msg;
    }
}
