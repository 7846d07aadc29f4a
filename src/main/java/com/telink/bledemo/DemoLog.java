/*
 * Wraps android.util.Log under one fixed tag with the caller's tag in brackets; debug and info
 * print only while debugEnabled is set.
 */
package com.telink.bledemo;

import android.util.Log;

public class DemoLog {
    public static boolean debugEnabled = true;

    public static void debug(String tag, String msg) {
        if (DemoLog.debugEnabled) Log.d("BLE_DEMO", "[" + tag + "] " + msg);
    }

    public static void info(String tag, String msg) {
        if (DemoLog.debugEnabled) Log.i("BLE_DEMO", "[" + tag + "] " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e("BLE_DEMO", "[" + tag + "] " + msg);
    }
}
