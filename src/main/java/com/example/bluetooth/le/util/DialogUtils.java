/*
 * Builds and shows an alert with the given title and message. The OK button has a null listener,
 * so pressing it only dismisses the dialog.
 */
package com.example.bluetooth.le.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

    /**
     * A dialog with only an OK button.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
