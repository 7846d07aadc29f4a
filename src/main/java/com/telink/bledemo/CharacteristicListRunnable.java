/*
 * Hands each characteristic in the list, in order, to PeripheralActivity.onCharacteristicChanged
 * on whatever thread runs it; the list must hold only BluetoothGattCharacteristic objects, or the
 * cast in the loop fails.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.List;

class CharacteristicListRunnable implements Runnable {
    private final List characteristics;
    final PeripheralActivity activity;

    CharacteristicListRunnable(PeripheralActivity peripheralActivity, List characteristics) {
		activity = peripheralActivity;
        this.characteristics = characteristics;
    }

    @Override
	public void run() {
        for(BluetoothGattCharacteristic c : (List<BluetoothGattCharacteristic>) characteristics) {
            activity.onCharacteristicChanged(c);
        }
	}
}
