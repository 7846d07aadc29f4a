/*
 * Stores the new RSSI as "<value> db" in the activity, then shows it, for example -60 shows "-60
 * db".
 */
package com.telink.bledemo;

class RssiUpdateRunnable implements Runnable {
    private final int rssi;
    final SPPServiceActivity activity;
    RssiUpdateRunnable(SPPServiceActivity activity, int rssi) {
        this.activity = activity;
        this.rssi = rssi;
    }

    @Override
	public void run() {
        this.activity.rssiText = rssi + " db";
        this.activity.rssiView.setText(this.activity.rssiText);
	}

}
