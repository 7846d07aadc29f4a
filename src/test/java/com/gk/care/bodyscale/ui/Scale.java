/*
 * Sets up a Robolectric-shadowed BLE peripheral for tests: a primary service with a notifying,
 * readable data characteristic that carries a client-configuration descriptor. Call bluetoothOn
 * first. Call connect only after the app has opened a GATT link to the address. sendReading and
 * drop depend on the gatt that connect stores. connect, sendReading and drop each idle the main
 * looper so that callbacks posted there run before the test goes on.
 */
package com.gk.care.bodyscale.ui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import com.example.bluetooth.le.BleUuids;
import com.telink.bledemo.DescriptorUuids;

/** A shadow scale: service ffe0 with the ffe1 characteristic that notifies packets. */
class Scale {
    final BluetoothGattService service = new BluetoothGattService(BleUuids.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    final BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(BleUuids.characteristicUuid,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
            BluetoothGattCharacteristic.PERMISSION_READ);
    final String address;
    BluetoothGatt gatt;

    /**
     * When withData is false, the characteristic is still built but never added, so discovery
     * finds the service without it.
     */
    Scale(String address, boolean withData) {
        this.address = address;
        data.addDescriptor(new BluetoothGattDescriptor(DescriptorUuids.clientConfigDescriptorUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE));
        if (withData) {
            service.addCharacteristic(data);
        }
    }

    static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Takes the link the app opened, offers the service and connects. */
    void connect() {
        // get(0) throws if the app has not yet opened a link to this address.
        gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts().get(0);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(address);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A packet: weight 1400 raw (70.0 kg), fat 23.5, water 55.0, muscle 40.0, bone 3.0, 1600 kcal. */
    void sendReading() {
        data.setValue(new byte[]{1, 2, 0, 0x78, 0x05, (byte) 0xEB, 0, 0x26, 0x02, (byte) 0x90, 0x01, 0x1E, 0, 0x40, 0x06});
        // Invokes the app's callback directly, as an incoming notification would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void drop() {
        shadowOf(gatt).notifyDisconnection(address);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
