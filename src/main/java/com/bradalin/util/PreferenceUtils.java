/*
 * Reads and writes strings and longs in one private SharedPreferences file. Every call looks the
 * file up again from the given context, so that context must not be null.
 */
package com.bradalin.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The cloud SDK's own preferences file.
 */
public class PreferenceUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cloud_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, which ClientInfo and AccountManager treat as no
        // token.
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously before it returns, so the value is stored when this call
        // ends; the calling thread blocks while it writes.
        prefs(context).edit().putString(key, value).commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return prefs(context).getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }
}
