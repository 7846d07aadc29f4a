/*
 * Marks the SPP screen as disconnected and refreshes the options menu, posted from onDisconnected.
 */
package com.telink.bledemo;

class DisconnectedRunnable implements Runnable {
    final SPPServiceActivity activity;
    DisconnectedRunnable(SPPServiceActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        this.activity.statusView.setText("disconnected");
        this.activity.invalidateOptionsMenu();
	}

}
