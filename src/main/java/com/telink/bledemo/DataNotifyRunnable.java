/*
 * Logs the received bytes in hex at error level under the tag "data", then passes them to
 * PeripheralActivity.onBytesReceived.
 */
package com.telink.bledemo;

import android.util.Log;

class DataNotifyRunnable implements Runnable {

    private final byte[] data;
    final PeripheralActivity activity;

    DataNotifyRunnable(PeripheralActivity peripheralActivity, byte[] data) {
        this.activity = peripheralActivity;
        this.data = data;
    }

    @Override
	public void run() {
        Log.e("data", ByteUtil.toHexString(this.data));
        activity.onBytesReceived(this.data);
	}

}
