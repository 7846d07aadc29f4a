/*
 * Adds one scan result, with its RSSI and raw scan record, to the scanning list and refreshes it;
 * onDeviceFound posts it to the UI thread.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothDevice;

class DeviceFoundRunnable implements Runnable {
    final ScanningActivity scanner;
    private final byte[] data;
    private final BluetoothDevice device;
    private final int rssi;

    DeviceFoundRunnable(ScanningActivity scanner, BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.scanner = scanner;
        this.device = device;
        this.rssi = rssi;
        this.data = scanRecord;
    }

    @Override
    public void run() {
        scanner.adapter.addDevice(device, rssi, data);
        scanner.adapter.notifyDataSetChanged();
    }

}
