/*
 * Reports a finished SPP write: it shows a toast with the current sentText, raises the sent count
 * under the shared lock, and shows sentBytes in hex.
 */
package com.telink.bledemo;

import android.widget.Toast;

class WriteSuccessRunnable implements Runnable {
    final SPPServiceActivity activity;
    WriteSuccessRunnable(SPPServiceActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        Toast toast = Toast.makeText(this.activity.getApplicationContext(), "Writing \"" + activity.sentText + "\" was finished successfully!", Toast.LENGTH_LONG);
        toast.show();
        synchronized (activity.lock) {
            activity.pktSentView.setText(Integer.toString(++activity.sentCount));
        }
        this.activity.dataSentView.setText(ByteUtil.toHexString(this.activity.sentBytes));
	}

}
