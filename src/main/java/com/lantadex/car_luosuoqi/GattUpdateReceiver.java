/*
 * Relays the three GATT broadcasts this receiver handles to the activity. On a connection it sets
 * the activity's connected flag and then reports true. On a disconnection it clears the flag,
 * reports false and then calls onDisconnected. On data it passes the characteristic index and the
 * byte payload. Every other action is ignored.
 */
package com.lantadex.car_luosuoqi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the service's GATT broadcasts into the activity's hooks.
 */
class GattUpdateReceiver extends BroadcastReceiver {
    final DeviceControlActivity activity;

    GattUpdateReceiver(DeviceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            activity.connected = true;
            activity.onConnectionChanged(true);
        } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
            activity.connected = false;
            activity.onConnectionChanged(false);
            activity.onDisconnected();
        } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
            // The index extra falls back to 0 when absent, so a broadcast without it is handled as
            // the first characteristic.
            activity.onDataReceived(intent.getIntExtra("com.example.bluetooth.le.EXTRA_DATA.Which_cha", 0),
                    intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA"));
        }
    }
}
