/*
 * Receives GATT events for the service and writes their results back into it. Connection changes
 * update connectionState and broadcast connect or disconnect. A successful discovery hands the
 * GATT to handleServices. Read and changed values go out as ACTION_DATA_AVAILABLE, and RSSI
 * readings reach the activity's handler as message 0.
 */
package com.lantadex.car_luosuoqi;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.os.Message;
import android.util.Log;

class ServiceGattCallback extends BluetoothGattCallback {

    ServiceGattCallback(BluetoothLeService service) {
        this.service = service;
    }

    final BluetoothLeService service;



    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        String intentAction;
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            intentAction = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
            // The state is set before the broadcast, so a receiver that writes at once already
            // sees CONNECTED.
            service.connectionState = BluetoothProfile.STATE_CONNECTED;
            service.broadcastAction(intentAction);
            Log.e(BluetoothLeService.TAG, "Connected to GATT server.");
            // Attempts to discover services after successful connection.
            Log.i(BluetoothLeService.TAG, "Attempting to start service discovery:" +
                    service.gatt.discoverServices());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // status is not examined, so a failed attempt lands here as DISCONNECTED; other states
            // such as CONNECTING change nothing.
            intentAction = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
            service.connectionState = BluetoothProfile.STATE_DISCONNECTED;
            Log.e(BluetoothLeService.TAG, "Disconnected from GATT server.");
            // discoveredGatt is non-null only between a successful discovery and the next
            // disconnect.
            service.discoveredGatt = null;
            service.broadcastAction(intentAction);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // When discovery fails, no characteristics are selected and the password task is not
        // scheduled.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.discoveredGatt = gatt;
            service.handleServices(gatt);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            service.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", characteristic);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications arrive here, and broadcastUpdate forwards only ffc2 and ffe4, each with
        // its own which flag.
        service.broadcastUpdate("com.example.bluetooth.le.ACTION_DATA_AVAILABLE",
                characteristic);
    }

    @Override

    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status){
        // The RSSI is boxed into msg.obj, and DeviceControlHandler casts it back to Integer;
        // status is not checked.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = rssi;
        service.callbackHandler.sendMessage(msg);
    }
}
