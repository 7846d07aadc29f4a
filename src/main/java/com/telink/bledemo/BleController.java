/*
 * Wraps one BluetoothGatt link and forwards each platform event to a single GattCallback.
 * initialize fetches the adapter once, and connect calls it too. connect closes any earlier link
 * before opening a new one. Once connected, the platform callback starts service discovery and an
 * RSSI poll on the main looper. Reads and notifications both go through valueChanged, which
 * decodes the value before reporting it. Every operation works on the shared gatt field and does
 * nothing while that field is null.
 */
package com.telink.bledemo;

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
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One BLE link: scanning, connecting, services, notifications, reads and writes. Every event
 * reaches the GattCallback on the thread it arrives on.
 */
public class BleController {
    /**
     * RSSI poll interval in milliseconds; the first read comes one full period after the link
     * connects.
     */
    private static final long RSSI_PERIOD = 1000L;

    private Context context;
    private GattCallback callback;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked by rssiReader, so a run that was already dequeued when monitoring stopped does not
     * reschedule itself.
     */
    private boolean monitoringRssi = false;

    /**
     * Results are forwarded unfiltered, so the same device can be reported many times while
     * scanning.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice found, int rssi, byte[] scanRecord) {
            callback.onScanResult(found, rssi, scanRecord);
        }
    };

    private final Runnable rssiReader = new Runnable() {
        @Override
        public void run() {
            // The poll reschedules itself only while both the flag is set and a link exists, so
            // close, which nulls gatt, also ends the loop.
            if (monitoringRssi && gatt != null) {
                gatt.readRemoteRssi();
                handler.postDelayed(this, RSSI_PERIOD);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Only the connected and disconnected states are acted on, and the status argument is
            // not checked.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                callback.onConnected(g, device);
                // Discovery starts right after onConnected, so callers learn of the link before
                // its services arrive through onServicesDiscovered.
                g.discoverServices();
                startMonitoringRssi();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                stopMonitoringRssi();
                callback.onDisconnected(g, device);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // When discovery fails, nothing is reported.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onServicesDiscovered(g, device, g.getServices());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped; successful ones reach onValueChanged just as notifications
            // do.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                valueChanged(g, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // A notification produces two callbacks: this one first, then onValueChanged with the
            // decoded value.
            callback.onNotification(g, device, characteristic.getService(), characteristic);
            valueChanged(g, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // The value is decoded as a string before the status is checked, so both outcomes
            // report it.
            String value = characteristic.getStringValue(0);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onWriteSuccess(g, device, characteristic.getService(), characteristic, value);
            } else {
                callback.onWriteFailed(g, device, characteristic.getService(), characteristic, value);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onRssiRead(g, device, rssi);
            }
        }
    };

    public BleController(Context context, GattCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private void valueChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
        byte[] raw = characteristic.getValue();
        // The first byte is read as an unsigned 8-bit value, so the raw bytes {0xFF, 0x01} give
        // 255. The result is an Integer so that a null raw value, or a null from getIntValue,
        // becomes 0 below.
        Integer intValue = raw == null ? null : characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        // A new formatter is built on each call in the default locale, and the time is when the
        // value was handled, not when it arrived.
        String timestamp = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        callback.onValueChanged(g, device, characteristic.getService(), characteristic,
                characteristic.getStringValue(0), intValue == null ? 0 : intValue, raw, timestamp);
    }

    /**
     * False when the phone has no Bluetooth adapter.
     */
    public boolean initialize() {
        // The adapter is cached after the first success; a missing manager leaves it null, and the
        // next call tries again.
        if (adapter == null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager == null ? null : manager.getAdapter();
        }
        return adapter != null;
    }

    public boolean isBleHardwareAvailable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBtEnabled() {
        // Short-circuiting ensures adapter is non-null before isEnabled is called.
        return initialize() && adapter.isEnabled();
    }

    @SuppressWarnings("deprecation")
    public void startScanning() {
        // Requires a prior successful initialize, since adapter stays null until then.
        adapter.startLeScan(scanCallback);
    }

    @SuppressWarnings("deprecation")
    public void stopScanning() {
        adapter.stopLeScan(scanCallback);
    }

    /**
     * A new link to the address; a link already open is closed first.
     */
    public boolean connect(String address) {
        if (!initialize() || address == null) {
            return false;
        }
        // Closing first stops the RSSI poll and releases the old link before device and gatt are
        // replaced.
        close();
        device = adapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct connection attempt. A null gatt makes connect
        // return false.
        gatt = device.connectGatt(context, false, gattCallback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            // gatt is kept, so the disconnect arrives through onConnectionStateChange, and close
            // is still needed to release the link.
            gatt.disconnect();
        }
    }

    public void close() {
        stopMonitoringRssi();
        if (gatt != null) {
            gatt.close();
            // Nulling gatt turns every later operation into a no-op until connect runs again.
            gatt = null;
        }
    }

    /**
     * Closes the link and forgets the adapter and the device; the controller is not used after
     * this.
     */
    public void release() {
        close();
        adapter = null;
        device = null;
    }

    public List<BluetoothGattService> getCachedServices() {
        // With no link, this returns a fresh empty list; otherwise it returns the services from
        // the last discovery.
        return gatt == null ? new ArrayList<BluetoothGattService>() : gatt.getServices();
    }

    public void getCharacteristicsForService(BluetoothGattService service) {
        // No GATT request is made: the service's characteristics are reported at once, on the
        // caller's thread, and gatt may be null here.
        callback.onCharacteristicsDiscovered(gatt, device, service, service.getCharacteristics());
    }

    /**
     * Turns notifications on or off, locally and in the characteristic's 0x2902 descriptor.
     */
    public void setNotificationForCharacteristic(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (gatt == null) {
            return;
        }
        // The local switch only controls what the platform delivers; the descriptor write below
        // tells the peripheral. Without that descriptor, only the local switch changes.
        gatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DescriptorUuids.clientConfigDescriptorUuid);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
    }

    public void requestCharacteristicValue(BluetoothGattCharacteristic characteristic) {
        if (gatt != null) {
            gatt.readCharacteristic(characteristic);
        }
    }

    public void writeDataToCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        if (gatt != null) {
            characteristic.setValue(data);
            // The outcome arrives later through onCharacteristicWrite as onWriteSuccess or
            // onWriteFailed.
            gatt.writeCharacteristic(characteristic);
        }
    }

    private void startMonitoringRssi() {
        monitoringRssi = true;
        handler.postDelayed(rssiReader, RSSI_PERIOD);
    }

    public void stopMonitoringRssi() {
        monitoringRssi = false;
        // removeCallbacks drops a pending run, and the cleared flag stops one that is already
        // executing.
        handler.removeCallbacks(rssiReader);
    }
}
