/*
 * Passes each scan result straight to ScanningActivity.onDeviceFound, on the thread that delivers
 * it.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothDevice;

class ScanCallbackAdapter extends LeScanCallback {
    final ScanningActivity scanner;
    ScanCallbackAdapter(ScanningActivity activity) {
        this.scanner = activity;
    }

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.scanner.onDeviceFound(device, rssi, scanRecord);
    }
}
