/*
 * Resets the SPP screen on connection: it shows the status, refreshes the menu, empties the
 * service list and clears counters and fields.
 */
package com.telink.bledemo;

class ConnectedRunnable implements Runnable {
    final SPPServiceActivity activity;
    ConnectedRunnable(SPPServiceActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        this.activity.statusView.setText("connected");
        this.activity.invalidateOptionsMenu();
        this.activity.services.clear();
        this.activity.onClearBtn(null);
	}

}
