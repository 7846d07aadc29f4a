/*
 * Activity base for one BLE device. On create it binds BluetoothLeService and registers a receiver
 * for the four GATT actions the service broadcasts. The device is picked in ScanningActivity under
 * request code 2, and the returned address starts a ReconnectThread that calls reconnect() every
 * 1.5 s while connected is false. The service reference sits in a static field that
 * DeviceServiceConnection sets and clears, and onDestroy clears it again. The hooks onRssiRead,
 * onDataReceived, onConnectionChanged, onDisconnected, initBluetooth and onClick have empty bodies
 * here.
 */
package com.lantadex.car_luosuoqi;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.telink.bledemo.ScanningActivity;
import com.example.bluetooth.le.helper.ScanHelper;

public class DeviceControlActivity extends Activity {
    final static String TAG = DeviceControlActivity.class.getSimpleName();

    /**
     * Static so that the reconnect thread can read it; it is null until binding completes and
     * again after onDestroy.
     */
    public static BluetoothLeService bluetoothLeService;
    /**
     * Volatile because ReconnectThread polls it from its own thread; while it is false, that
     * thread keeps calling reconnect().
     */
    public volatile boolean connected = false;
    private String deviceName;
    private String deviceAddress;


    ScanHelper scanHelper;
    private ReconnectThread reconnectThread;

    private final ServiceConnection serviceConnection = new DeviceServiceConnection(this);

    private final BroadcastReceiver gattUpdateReceiver = new GattUpdateReceiver(this);

    Handler handler = new DeviceControlHandler(this);

    final void reconnect(){
        // One read of the static field, which the main thread may clear at any time.
        BluetoothLeService service = bluetoothLeService;
        // Skips while unbound, before a device is chosen, or once CONNECTED. A CONNECTING state
        // still counts as not connected, so connect() can run again during an attempt.
        if (service != null && deviceAddress != null && service.connectionState != BluetoothProfile.STATE_CONNECTED) {
            boolean result = service.connect(deviceAddress);
            Log.e(TAG, "reconnected ===>>" + result);
        }
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        // These strings must match exactly the ones ServiceGattCallback and BluetoothLeService
        // broadcast, or the receiver never fires.
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    public void initBluetooth() {
    }

    public void onRssiRead(int rssi) {
    }

    public void onDataReceived(int which, byte[] data) {
    }

    public void onConnectionChanged(boolean connected) {
    }

    public void onDisconnected() {
    }


    /**
     * Because of the null check, a later scan result only replaces deviceAddress, and the running
     * thread uses the new address on its next pass.
     */
    protected void startReconnectThread() {
        if (reconnectThread == null) {
            reconnectThread = new ReconnectThread(this);
            reconnectThread.start();
        }
    }

    public void startDeviceScan() {
        Intent intent = new Intent(this, ScanningActivity.class);
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen address feeds the reconnect loop, which also makes the first connect.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                deviceName = data.getStringExtra("BLE_DEVICE_NAME");
                deviceAddress = data.getStringExtra("BLE_DEVICE_ADDRESS");
                Log.e(TAG, "search complete:" + deviceName);
                this.startReconnectThread();
            }
        }
    }

    public void onClick(View view){}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBluetooth();
        final Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // The binder arrives asynchronously in DeviceServiceConnection, so bluetoothLeService
        // stays null for a while after this call.
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        IntentFilter filter = makeGattUpdateIntentFilter();
        registerReceiver(gattUpdateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(gattUpdateReceiver);
        // When this is the last client, unbinding leads to the service's onUnbind, which closes
        // the GATT.
        unbindService(serviceConnection);
        bluetoothLeService = null;
        if (reconnectThread != null) {
            // Ends the thread whether it is sleeping, where the catch returns, or checking
            // isInterrupted.
            reconnectThread.interrupt();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
