/*
 * Shows a long toast saying that writing the activity's current sentText failed.
 */
package com.telink.bledemo;

import android.widget.Toast;

class WriteFailedRunnable implements Runnable {
    final SPPServiceActivity activity;
    WriteFailedRunnable(SPPServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast toast = Toast.makeText(activity.getApplicationContext(), "Writing \"" + activity.sentText + "\" FAILED!", Toast.LENGTH_LONG);
        toast.show();
    }
}
