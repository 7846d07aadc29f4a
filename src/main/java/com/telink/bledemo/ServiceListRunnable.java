/*
 * For each service, in list order, logs its UUID and asks the activity's GATT manager for its
 * characteristics, making one request after another without waiting between them.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.List;

class ServiceListRunnable implements Runnable {
    private final List services;

	final PeripheralActivity activity;

    ServiceListRunnable(PeripheralActivity peripheralActivity,List services) {
		activity = peripheralActivity;
        this.services = services;
    }

    @Override
	public void run() {
        for (BluetoothGattService s : (List<BluetoothGattService>) services) {
            Log.e("PeripheralActivity", "S:" + s.getUuid().toString());
            this.activity.gattManager.getCharacteristicsForService(s);
        }
	}
}
