/*
 * Runs one BLE peripheral session: the activity serves as the GattCallback of a BleController,
 * lets the user pick a device through ScanningActivity, and connects to the chosen address.
 * onResume creates the controller once and finishes the activity when initialize fails. onDestroy
 * disconnects, closes and releases the controller, in that order. GATT events arrive through the
 * callback methods, which wrap their data in Runnables and pass them to runOnUiThread so the work
 * happens on the UI thread. Connection changes reach onReadyChanged as true or false.
 */
package com.telink.bledemo;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

import java.util.List;

public class PeripheralActivity extends Activity implements GattCallback {

    private GattItemType gattState = GattItemType.GATT_SERVICES;
    private boolean autoConnect = false;
    private String deviceAddress;
    private String deviceName;
    String rssiText;

    private AdpcmAudioPlayer audioPlayer = null;

    private final String TAG = "PeripheralActivity";

    public void initViews() {


    }

    public BleController gattManager;

    boolean writing = false;
    boolean reading = false;

    int packetCount = 0;
    byte[] buffer = new byte[80];

    int bufferLength = 0;

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    /**
     * Reused for every connect event; runOnUiThread runs it at once when already on the UI thread
     * and otherwise posts it.
     */
    private Runnable setConnected = new Runnable() {
        @Override
        public void run() {
            onReadyChanged(true);
        }
    };

    @Override
    public void onConnected(BluetoothGatt gatt, BluetoothDevice device) {
        Log.e(TAG, "Connected");
        runOnUiThread(setConnected);
    }

    /**
     * Reused for every disconnect event, so onReadyChanged receives false each time a link drops.
     */
    private Runnable setDisconnected = new Runnable() {
        @Override
        public void run() {
            onReadyChanged(false);
        }
    };


    @Override
    public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
        Log.e(TAG, "Disconnected");
        runOnUiThread(setDisconnected);
    }


    /**
     * Builds the UI-thread work for a value change: DataNotifyRunnable receives this activity and
     * the raw notified bytes.
     */
    private Runnable dataNotifyTask(final BluetoothGatt gatt, final BluetoothGattService service, final BluetoothGattCharacteristic characteristic, final String uuid, final int property, final byte[] data, final String string) {
        return new DataNotifyRunnable(this, data);
    }

    /**
     * Service and characteristic lists are wrapped together with this activity so the runnables
     * can act on it from the UI thread.
     */
    private Runnable characteristicListTask(final BluetoothGatt gatt, final BluetoothGattService service, final List<BluetoothGattCharacteristic> characteristics) {
        return new CharacteristicListRunnable(this, characteristics);
    }

    private Runnable serviceListTask(final BluetoothGatt gatt, final List<BluetoothGattService> services) {
        return new ServiceListRunnable(this, services);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device, final List<BluetoothGattService> services) {
        runOnUiThread(serviceListTask(gatt, services));
    }

    @Override
    public void onCharacteristicsDiscovered(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, final List<BluetoothGattCharacteristic> characteristics) {
        runOnUiThread(characteristicListTask(gatt, service, characteristics));
    }

    private Runnable characteristicReadTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable rssiTask(final int rssi) {
        return new Runnable() {
            @Override
            public void run() {

            }
        };
    }

    @Override
    public void onRssiRead(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
        runOnUiThread(rssiTask(rssi));
    }

    @Override
    public void onNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        runOnUiThread(characteristicReadTask);
    }

    private Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onWriteSuccess(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String string) {
        // The characteristic's UUID string is handed to WriteFinishedToast, which runs on the UI
        // thread.
        runOnUiThread(new WriteFinishedToast(this, characteristic.getUuid().toString()));
    }

    @Override
    public void onValueChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, final String uuid, final int property, final byte[] data, final String string) {
        runOnUiThread(dataNotifyTask(gatt, service, characteristic, uuid, property, data, string));
    }

    @Override
    public void onWriteFailed(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, final String value) {
        runOnUiThread(notifyTask);
    }

    public void onCharacteristicChanged(BluetoothGattCharacteristic characteristic) {
    }

    public void onBytesReceived(byte[] inputBytes) {

    }

    public void onReadyChanged(final boolean ready) {

    }

    /**
     * A non-null ScanningActivity.instance stops a second scan screen from launching; request code
     * 1 is matched in onActivityResult.
     */
    public void startScan() {
        if (ScanningActivity.instance == null) {
            Intent intent = new Intent(this, ScanningActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Closes the scan screen only if one exists; otherwise nothing happens.
     */
    public void stopScan() {
        if (ScanningActivity.instance != null) {
            ScanningActivity.instance.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for request 1 from startScan is used; the picked device's name,
        // address and RSSI come back as extras. Example: an RSSI extra of -60 gives rssiText "-60
        // db", and a missing one gives "0 db".
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            deviceName = data.getStringExtra("BLE_DEVICE_NAME");
            deviceAddress = data.getStringExtra("BLE_DEVICE_ADDRESS");
            rssiText = data.getIntExtra("BLE_DEVICE_RSSI", 0) + " db";
            // gattManager exists here because onResume created it before the scan screen was
            // opened.
            gattManager.connect(deviceAddress);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_scan:
                startScan();
                break;
            case R.id.btn_connected:
                // Reconnects to the address kept from the last scan result.
                gattManager.connect(deviceAddress);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gattManager.disconnect();
        gattManager.close();
        gattManager.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created only once, so a resume after a pause keeps the same controller; initialize is
        // still called on every resume, and a false result closes the activity.
        if (gattManager == null) {
            gattManager = new BleController(this, this);
        }
		if (!gattManager.initialize()) {
			finish();
        }
    }

    /**
     * Item clicks are handled by ItemClickHandler, which holds this activity.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

}
