/*
 * Restarts the Bluetooth adapter, but only when it exists and is switched on.
 */
package com.example.bluetooth.le.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public class BleUtils {

    /**
     * Turns an enabled adapter off and on again.
     */
    public static void resetBle(Context context) {
        // getAdapter gives null on a device without Bluetooth, and a disabled adapter is left off.
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        if (adapter != null && adapter.isEnabled()) {
            adapter.disable();
            adapter.enable();
        }
    }
}
