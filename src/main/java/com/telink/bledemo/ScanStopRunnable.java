/*
 * Runs 20 seconds after a resume: it clears the scanning flag, stops the scan and refreshes the
 * menu, and does nothing if the activity has no controller.
 */
package com.telink.bledemo;

class ScanStopRunnable implements Runnable {
    final ScanningActivity activity;

    ScanStopRunnable(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
	public void run() {
        if (activity.scanner != null) {
            activity.scanning = false;
            activity.scanner.stopScanning();
            activity.invalidateOptionsMenu();
        }
	}

}
