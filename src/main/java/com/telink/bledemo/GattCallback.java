/*
 * Receives everything BleController reports for one link. It is called in this order: a
 * connection, then discovered services, then characteristic lists and value events. A notification
 * is always followed by onValueChanged for the same characteristic.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * What BleController reports: scan results and every GATT event, on the thread they arrive on.
 */
public interface GattCallback {
    void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord);

    void onConnected(BluetoothGatt gatt, BluetoothDevice device);

    void onDisconnected(BluetoothGatt gatt, BluetoothDevice device);

    /**
     * Sent about once per second while the link stays connected.
     */
    void onRssiRead(BluetoothGatt gatt, BluetoothDevice device, int rssi);

    void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services);

    /**
     * Called synchronously from getCharacteristicsForService; gatt may be null if no link is open.
     */
    void onCharacteristicsDiscovered(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> characteristics);

    void onNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic);

    /**
     * intValue is the first byte read unsigned, or 0 when the value is null. timestamp uses the
     * pattern yyyy.MM.dd HH:mm:ss.SSS.
     */
    void onValueChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String stringValue, int intValue, byte[] rawValue, String timestamp);

    /**
     * value is the characteristic decoded as a string after the write completes.
     */
    void onWriteSuccess(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value);

    void onWriteFailed(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value);
}
