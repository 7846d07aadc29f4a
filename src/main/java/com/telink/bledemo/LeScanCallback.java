/*
 * Gives every GattCallback method except onScanResult an empty body. A subclass, or an anonymous
 * class, then has to supply only that one method to receive BleController scan results. Because
 * the class is abstract, it cannot be created without supplying it.
 */
package com.telink.bledemo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * A GattCallback for scanning alone: every event but a scan result is ignored.
 */
public abstract class LeScanCallback implements GattCallback {
    /**
     * If a controller using this callback also connects, the connect, disconnect and RSSI events
     * end in these empty bodies.
     */
    @Override
    public void onConnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void onRssiRead(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
    }

    @Override
    public void onCharacteristicsDiscovered(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List<BluetoothGattCharacteristic> characteristics) {
    }

    @Override
    public void onNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
    }

    /**
     * Reads and notifications decoded in BleController.valueChanged are discarded here, together
     * with their timestamp.
     */
    @Override
    public void onValueChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String stringValue, int intValue, byte[] rawValue, String timestamp) {
    }

    /**
     * Write outcomes are also dropped, so a caller using this callback cannot tell whether a write
     * succeeded.
     */
    @Override
    public void onWriteSuccess(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value) {
    }

    @Override
    public void onWriteFailed(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value) {
    }
}
