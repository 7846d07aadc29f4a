/*
 * Handler created with the activity, on its thread, that maps message codes to activity calls: 0
 * carries an Integer RSSI for onRssiRead, 1 opens the device scan, and other codes are ignored.
 */
package com.lantadex.car_luosuoqi;

import android.os.Handler;
import android.os.Message;

class DeviceControlHandler extends Handler {

    final DeviceControlActivity activity;

    DeviceControlHandler(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Integer rssi = (Integer) msg.obj;
                activity.onRssiRead(rssi);
                break;
            case 1:
                activity.startDeviceScan();
                break;
        }
    }
}
