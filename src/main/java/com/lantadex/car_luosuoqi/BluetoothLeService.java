/*
 * Bound service that owns one GATT connection to a BLE device. A client binds through LocalBinder,
 * calls initialize() and then connect(address). ServiceGattCallback keeps connectionState current
 * and, after service discovery, calls handleServices. That method picks the ffc1 write and ffc2
 * notify characteristics of the ffc0 service, turns notifications on, and posts PasswordSendTask
 * to the handler given by setHandler. Read and notified values of ffc2 and ffe4 are rebroadcast as
 * intents carrying the raw bytes and a which flag, and writes go out only while connectionState is
 * CONNECTED.
 */
package com.lantadex.car_luosuoqi;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
    final static String TAG = BluetoothLeService.class.getSimpleName();
    public static final UUID HEART_RATE_UUID = UUID.fromString(GattUuids.HEART_RATE_MEASUREMENT_UUID_STRING);
    /**
     * Address that connect() last opened a GATT for; a repeat call with the same address, while
     * gatt is still set, reuses that GATT instead of opening a new one.
     */
    private String bluetoothAddress;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * connect() sets this to CONNECTING, disconnect() to DISCONNECTED, and the GATT callback sets
     * CONNECTED or DISCONNECTED. writeCharacteristic refuses every write unless it is CONNECTED.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Wall-clock milliseconds of the last write that writeCharacteristic accepted; static, so it
     * is shared by every instance.
     */
    public static long lastWriteTime = 0;
    public static int writeDelayMs = 400;

    public BluetoothGattCharacteristic primaryCharacteristic;

    /**
     * The ffc1 characteristic that write() sends to; it is null until discovery finds the data
     * service, and write() then returns false.
     */
    public BluetoothGattCharacteristic  writeCharacteristic;

    /**
     * Remembered so that prepareCharacteristic can switch its notifications off when a readable
     * characteristic is prepared later.
     */
    public BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Null before the first connect and after disconnect(); setNotify, readCharacteristic and the
     * reuse check in connect all test it.
     */
    public BluetoothGatt gatt;
    BluetoothGatt discoveredGatt;
    /**
     * Set by the activity through setHandler. handleServices posts to it and RSSI readings are
     * sent to it, so it has to be set before discovery completes.
     */
    Handler callbackHandler;

    private final BluetoothGattCallback gattCallback = new ServiceGattCallback(this);

    public void setHandler(Handler handler) {
        this.callbackHandler = handler;
    }

    @Override

    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly. In this particular example, close() is
        // invoked when the UI is disconnected from the Service.
        disconnect();
        return super.onUnbind(intent);
    }

    private final IBinder binder = new LocalBinder(this);

    /**
     * Must succeed before connect, setNotify or readCharacteristic do anything, because each of
     * them returns early while bluetoothAdapter is null. The manager is cached after the first
     * lookup, but the adapter is fetched again on every call.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();//获取系统蓝牙适配器
        if (bluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Routes by UUID: ffc2 values go out with which=1, ffe4 values with which=0, and any other
     * characteristic produces no broadcast.
     */
    void broadcastUpdate(final String action,
                         final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        if (GattUuids.NOTIFY_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
            broadcastData(intent, characteristic.getValue(), 1);
        } else if (GattUuids.READ_FFE4_UUID.equals(characteristic.getUuid())) {
            broadcastData(intent, characteristic.getValue(), 0);
        }

    }

    /**
     * Null or empty values are dropped. Otherwise the raw bytes and the flag ride as extras on the
     * given intent, and the hex form is only logged.
     */
    private void broadcastData(Intent intent, byte[] data, int which) {
        if (data != null && data.length > 0) {
            final String hexString = bytesToHex(data);
            Log.e("rev data", hexString);
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", data);
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA.Which_cha", which);
            sendBroadcast(intent);
        }
    }

    /**
     * Two uppercase hex digits and a space per byte, so {0x0A, (byte) 0xFF} gives "0A FF " with a
     * trailing space; null input gives null.
     */
    private String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuilder sb = new StringBuilder(bytes.length);
            for (byte byteChar : bytes)
                sb.append(String.format("%02X ", byteChar));
            return sb.toString();
        }
        return null;
    }

    void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * Reads the characteristic if it is readable, switching off any previously remembered one
     * first; if it notifies, remembers it as notifyCharacteristic and turns its notifications on.
     */
    public void prepareCharacteristic(BluetoothGattCharacteristic gattChara) {
        if (gattChara != null) {
            int charaProp = gattChara.getProperties();
            // A characteristic that is both readable and notifying is first read and then becomes
            // the new notify target.
            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                if (notifyCharacteristic != null) {
                    setNotify(notifyCharacteristic, false);
                    notifyCharacteristic = null;
                }
                readCharacteristic(gattChara);
            }

            if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                notifyCharacteristic = gattChara;
                setNotify(gattChara, true);
            }
        }
    }

    /**
     * Does nothing until initialize() has set the adapter and connect() has created the GATT.
     */
    public void setNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (bluetoothAdapter == null || gatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.setCharacteristicNotification(characteristic, enable);
        // Only ffc2 and ffe4 also get their client configuration descriptor written, which asks
        // the device itself to start or stop sending; for any other UUID, only local delivery is
        // toggled.
        if (GattUuids.NOTIFY_CHARACTERISTIC_UUID.equals(characteristic.getUuid())
                || GattUuids.READ_FFE4_UUID.equals(characteristic.getUuid())) {
            BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID
                    .fromString(GattUuids.CLIENT_CONFIG_UUID_STRING));
            clientConfig.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(clientConfig);
        }
    }

    /**
     * true means an attempt has started, not that the link is up: the state becomes CONNECTING,
     * and the callback later moves it to CONNECTED.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (bluetoothAddress != null && address.equals(bluetoothAddress)
                && gatt != null) {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if (gatt.connect()) {
                connectionState = BluetoothProfile.STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        // Any open connection to another device is closed first.
        disconnect();
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        gatt = device.connectGatt(this, false, gattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        // Stored only once a new GATT exists, so the next call with the same address takes the
        // reuse path above.
        bluetoothAddress = address;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        return true;
    }

    /**
     * Synchronized on the service, as writeCharacteristic is, so two callers cannot interleave
     * one's setValue with the other's write.
     */
    public synchronized boolean write(final byte[] valArray) {
        return writeCharacteristic(writeCharacteristic, valArray);
    }

    /**
     * Closes and drops the GATT, so the next connect() builds a new connection instead of reusing
     * one. No callback follows a close, so the state is set to DISCONNECTED here.
     */
    public void disconnect() {
        if (gatt == null) {
            return;
        }
        gatt.close();
        gatt = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Returns false when not CONNECTED or when no characteristic is known; true only means the
     * value was handed to gatt.writeCharacteristic.
     */
    public synchronized boolean writeCharacteristic(BluetoothGattCharacteristic c, final byte[] valArray) {
        if (connectionState != BluetoothProfile.STATE_CONNECTED || c == null) {
            Log.d(TAG, "Not CONNECTED");
            return false;
        }

        long now = System.currentTimeMillis();

        c.setValue(valArray);
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        gatt.writeCharacteristic(c);
        lastWriteTime = now;
        return true;
    }

    /**
     * The value arrives later through onCharacteristicRead, which rebroadcasts it only for ffc2 or
     * ffe4.
     */
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || gatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return;
        }
        gatt.readCharacteristic(characteristic);
    }

    /**
     * Called from onServicesDiscovered after a successful discovery. It selects characteristics
     * only when the ffc0 service is present.
     */
    void handleServices(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(GattUuids.DATA_SERVICE_UUID);
        if (service != null) {
            Log.e("BluetoothLeService", "find service:" + service.getUuid().toString());
            primaryCharacteristic = service.getCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID);
            writeCharacteristic = service.getCharacteristic(GattUuids.WRITE_CHARACTERISTIC_UUID);
            prepareCharacteristic(primaryCharacteristic);
        }
        // Posted whether or not the data service was found; without a write characteristic, the
        // task's write() returns false.
        callbackHandler.postDelayed(new PasswordSendTask(this), 500);
    }
}
