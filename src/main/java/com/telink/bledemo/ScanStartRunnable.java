/*
 * Runnable that onCreate starts on a new thread, holding the scanning activity.
 */
package com.telink.bledemo;

class ScanStartRunnable implements Runnable {
    final ScanningActivity activity;

    ScanStartRunnable(ScanningActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }

}
