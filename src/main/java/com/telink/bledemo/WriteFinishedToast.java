/*
 * Shows a long toast saying that the write to the given target name finished successfully, using
 * the application context rather than the activity.
 */
package com.telink.bledemo;

import android.widget.Toast;

class WriteFinishedToast implements Runnable {
    private final String targetName;
    final PeripheralActivity activity;

    WriteFinishedToast(PeripheralActivity peripheralActivity, String targetName) {
        this.activity = peripheralActivity;
        this.targetName = targetName;
    }

    @Override
	public void run() {
        Toast toast = Toast.makeText(this.activity.getApplicationContext(),"Writing to " + targetName + " was finished successfully!", Toast.LENGTH_LONG);
        toast.show();
	}

}
