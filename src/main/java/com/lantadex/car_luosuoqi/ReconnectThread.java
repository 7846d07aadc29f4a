package com.lantadex.car_luosuoqi;

import android.util.Log;

/**
 * Every 1.5 s while the activity is not connected, asks it to reconnect, until the thread is
 * interrupted.
 */
class ReconnectThread extends Thread {

    ReconnectThread(DeviceControlActivity activity) {
        this.activity = activity;
    }

    final DeviceControlActivity activity;

    @Override
    public void run() {
        Log.e(DeviceControlActivity.TAG, "Start ReConnectedThread");
        while (!isInterrupted()) {
            if (!activity.connected) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                activity.reconnect();
            }
        }
    }
}
