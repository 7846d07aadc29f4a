/*
 * Lists nearby BLE devices and returns the chosen one to its caller. Each resume asks for
 * Bluetooth if it is off, makes a new list, starts scanning and schedules a stop 20 seconds later;
 * onPause stops the scan, cancels that timer and empties the list. Scan results go through
 * ScanCallbackAdapter to onDeviceFound. A tapped device, or one found with a particular name, is
 * packed into a result intent before the activity finishes.
 */
package com.telink.bledemo;

import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class ScanningActivity extends ListActivity {
    private static final String TAG = ScanningActivity.class.getSimpleName();
    /**
     * Points at the live activity from onCreate until onDestroy sets it back to null.
     */
    public static ScanningActivity instance;
    /**
     * True from a scan start until its stop; openPeripheral checks it.
     */
    boolean scanning = false;
    /**
     * Created on the main thread, so the delayed stop runs there; onPause removes every post
     * pending on it.
     */
    private Handler handler = new Handler();

    DeviceListAdapter adapter = null;
    BleController scanner = null;

    int audioResId = R.raw.lullaby_001_raw_decdb;
    String audioFileName = "pcm.pcm";
    DecodeMode decodeMode = DecodeMode.DECODE_AND_SAVE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getListView().setPadding(8, 8, 8, 8);
        getListView().setDividerHeight(8);
        instance = this;
        // ScanCallbackAdapter routes scan results to onDeviceFound.
        scanner = new BleController(this, new ScanCallbackAdapter(this));
        if (!scanner.isBleHardwareAvailable())
            showBleUnsupported();
        new Thread(new ScanStartRunnable(this)).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        // Request code 1; onActivityResult ends the activity if the user refuses.
        if (!scanner.isBtEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
        scanner.initialize();
        adapter = new DeviceListAdapter(this);
        setListAdapter(adapter);
        scanning = true;
        // The stop is queued before scanning starts, so each resume scans for at most 20 seconds.
        scheduleScanStop();
        scanner.startScanning();
        invalidateOptionsMenu();
    }

    private void scheduleScanStop() {
        handler.postDelayed(new ScanStopRunnable(this), 20000L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanning = false;
        scanner.stopScanning();
        // The stop timer is set again on resume, 20 s after it.
        handler.removeCallbacksAndMessages(null);
        invalidateOptionsMenu();
        adapter.clearList();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BluetoothDevice device = adapter.getDevice(position);
        if (device != null) {
            final int rssi = adapter.getRssi(position);
            openPeripheral(device, rssi);
        }
    }

    final void onDeviceFound(BluetoothDevice device, int rssi, byte[] data) {

        // Runs on the scan callback thread; a null device is dropped.
        if (device != null) {
	        // A device with exactly this name is opened at once without entering the list; with
	        // the constant first, a device with no name is just a non-match.
	        if("CARE SCALE".equals(device.getName()) ){
	        	 openPeripheral(device,rssi);
	        	}
	        else{
	            // List changes must happen on the UI thread.
	            this.runOnUiThread(new DeviceFoundRunnable(this, device, rssi, data));}
        	}
        }

    /**
     * Packs the device into an intent aimed at PeripheralActivity, with the same extra keys
     * SPPServiceActivity reads, returns it as this activity's result and finishes.
     */
    private void openPeripheral(BluetoothDevice device, int rssi) {
        Intent result = new Intent(this, PeripheralActivity.class);
        result.putExtra("BLE_DEVICE_NAME", device.getName());
        result.putExtra("BLE_DEVICE_ADDRESS", device.getAddress());
        result.putExtra("BLE_DEVICE_RSSI", rssi);
        // Stops a scan still running so that no results come after finishing.
        if (scanning) {
            scanning = false;
            invalidateOptionsMenu();
            scanner.stopScanning();
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private void showBluetoothDisabled() {
        Toast.makeText(this, "Sorry, BT has to be turned ON for us to work!", Toast.LENGTH_LONG)
                .show();
        finish();
    }

    private void showBleUnsupported() {
        Toast.makeText(this, "BLE Hardware is required but not available!", Toast.LENGTH_LONG)
                .show();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 is the enable-Bluetooth prompt from onResume; cancelling it ends this activity.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_CANCELED) {
                showBluetoothDisabled();
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
