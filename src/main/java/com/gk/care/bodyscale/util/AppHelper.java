/*
 * Holds app-wide settings in static fields. The constructor stores the context, opens a private
 * SharedPreferences file named after the package, loads four flags, and records the screen size
 * and language. After that, the static helpers read and write those preferences. It also builds
 * OK/Cancel dialogs whose OK runs a given Runnable, converts dp values and formats timestamps.
 */
package com.gk.care.bodyscale.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppHelper {
    private static Context appContext;
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;
    public static boolean clickSoundEnabled;
    public static boolean clickStbSoundEnabled;
    public static boolean clickVibratorEnabled;
    public static boolean autoUnlockEnabled;
    public static boolean defaultEnabled = true;
    public static String packageName = "";
    public static int screenWidth;
    public static int screenHeight;
    public static String language;
    public static AppHelper instance;
    // 点击音效
    static MediaPlayer clickPlayer = null;
    static MediaPlayer stbClickPlayer = null;
    static Vibrator vibrator = null;

    /**
     * Must run before any static preference helper, since prefs and prefsEditor are null until
     * here. Each call replaces all the static state from the given context.
     */
    public AppHelper(Context context) {
        appContext = context;
        packageName = appContext.getPackageName();
        prefs = appContext.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Absent keys read as true, so all four flags start enabled until saved otherwise.
        clickSoundEnabled = AppHelper.getBooleanPreference("click_sound");
        clickStbSoundEnabled = AppHelper.getBooleanPreference("click_stb_sound");
        clickVibratorEnabled = AppHelper.getBooleanPreference("click_vibrator");
        autoUnlockEnabled = AppHelper.getBooleanPreference("isUnLockAuto");
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Read once from the default display, so these values reflect the orientation at
        // construction and are not updated later.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The language code of the default locale at this moment, such as "en".
        language = Locale.getDefault().getLanguage();
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Divides by 1.5 on top of the density: 10 dp at density 3.0 gives 10 * 3.0 / 1.5 = 20 px,
        // and the cast truncates any fraction.
        return (int) (dp * metrics.density / 1.5);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long curTime, String formatString) {
        // A new formatter is made on each call, using the default locale. A malformed pattern
        // makes the constructor throw IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatString);
        // java.sql.Date extends java.util.Date, so the formatter accepts it and formats the given
        // millisecond value.
        return dateFormat.format(new Date(curTime));
    }

    public static void showDialog(Context context, String title, String message, View view, Runnable runnable) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        // Message and custom view are optional, and null skips each; the title is always set.
        if (message != null) {
            alertDialogBuilder.setMessage(message);
        }
        if (view != null) {
            alertDialogBuilder.setView(view);
        }
        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), new ConfirmWithViewClickListener(runnable));
        // The null listener makes Cancel just dismiss the dialog without running the Runnable.
        alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel), null);
        alertDialogBuilder.show();
    }

    public static void showConfirmDialog(Context context, String title, String message,
                                         Runnable runnable) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(context.getString(R.string.ok), new ConfirmClickListener(runnable));
        alertDialogBuilder.setNegativeButton(context.getString(R.string.cancel), null);
        alertDialogBuilder.show();
    }

    public static void savePreference(String key, String value) {
        prefsEditor.putString(key, value);
        // commit writes to storage synchronously before returning.
        prefsEditor.commit();
    }

    public static boolean getBooleanPreference(String key) {
        return prefs.getBoolean(key, true);
    }

    public static String getStringPreference(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }
}
