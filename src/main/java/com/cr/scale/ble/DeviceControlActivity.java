/*
 * An Activity meant to be subclassed. onCreate builds a BleController with the callback below and
 * starts a scan; onDestroy stops the scan and releases the controller. The first scan result that
 * arrives while scanning stops the scan and connects to that device's address. Link events are
 * moved onto the UI thread before the connected flag changes or a hook runs, so subclasses can
 * update views directly from onConnectionChanged, onServicesDiscovered and onDataReceived.
 */
package com.cr.scale.ble;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.telink.bledemo.BleController;
import com.telink.bledemo.LeScanCallback;

import java.util.List;

/**
 * Base of a screen that scans, connects the first device found and hands the link's events to
 * the hooks below on the UI thread.
 */
public class DeviceControlActivity extends Activity {
    protected Handler handler;
    private BleController controller;
    /**
     * Set by scanDevice; it makes only the first result of a scan lead to a connect.
     */
    private boolean scanning = false;
    /**
     * Mirrors the link state as last reported. disconnect reads it to decide whether it must
     * report the drop itself.
     */
    private boolean connected = false;

    private final LeScanCallback callback = new LeScanCallback() {
        @Override
        public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // scanDevice(false) clears the flag before stopping, so results that are still in
            // flight are ignored and only one connect is made.
            if (scanning) {
                scanDevice(false);
                controller.connect(device.getAddress());
            }
        }

        @Override
        public void onConnected(BluetoothGatt gatt, BluetoothDevice device) {
            // runOnUiThread runs the body right away when already on the UI thread and posts it
            // otherwise, so connected and the hook always change on that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connected = true;
                    onConnectionChanged(true);
                }
            });
        }

        @Override
        public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connected = false;
                    onConnectionChanged(false);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, BluetoothDevice device, List<BluetoothGattService> services) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The call is qualified because the anonymous class has its own
                    // onServicesDiscovered. An unqualified call would only look at that
                    // three-argument overload and would not compile.
                    DeviceControlActivity.this.onServicesDiscovered(gatt);
                }
            });
        }

        @Override
        public void onValueChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String stringValue, int intValue, final byte[] rawValue, String timestamp) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // rawValue is final so the posted Runnable can capture it; the string, int and
                    // timestamp forms of the value are dropped.
                    onDataReceived(rawValue);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller exists before initContentView runs, so a subclass may use it there;
        // scanning starts last.
        controller = new BleController(this, callback);
        controller.initialize();
        initContentView();
        scanDevice(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is stopped before release; both calls only touch the controller that onCreate
        // created.
        scanDevice(false);
        controller.release();
    }

    /**
     * Starts or stops a scan; while scanning, the first device found is connected.
     */
    public void scanDevice(boolean enable) {
        // With Bluetooth off the call does nothing and the scanning flag keeps its old value, so
        // onCreate starts no scan in that case.
        if (!controller.isBtEnabled()) {
            return;
        }
        scanning = enable;
        if (enable) {
            controller.startScanning();
        } else {
            controller.stopScanning();
        }
    }

    public void enableNotification(BluetoothGattCharacteristic characteristic) {
        // Only ever turns notifications on; nothing in this class turns them off.
        controller.setNotificationForCharacteristic(characteristic, true);
    }

    /**
     * Drops the link by closing it. A closed link sends no event, so a drop of a connected link
     * reaches onConnectionChanged(false) from here, once.
     */
    public void disconnect() {
        controller.close();
        if (connected) {
            connected = false;
            onConnectionChanged(false);
        }
    }

    /**
     * An empty hook for subclasses, run from onCreate after the controller is built.
     */
    public void initContentView() {
    }

    /**
     * Called on the UI thread, either from the link callbacks or directly from disconnect.
     */
    public void onConnectionChanged(boolean connected) {
    }

    public void onServicesDiscovered(BluetoothGatt gatt) {
    }

    /**
     * Receives the raw bytes of each changed characteristic, on the UI thread.
     */
    public void onDataReceived(byte[] data) {
    }

    public void onClick(View view) {
    }
}
