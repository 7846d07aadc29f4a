/*
 * Connects to the device whose address came in the launch intent, turns on notifications from its
 * SPP notify characteristic, shows the bytes received with a packet count, and sends typed text to
 * the SPP write characteristic. onResume connects. Discovery then runs from onServicesDiscovered,
 * which asks for the SPP service's characteristics, to onCharacteristicsDiscovered, which turns on
 * notifications. GATT callbacks pass UI work to small Runnables through runOnUiThread, and the
 * counters and their views are changed under lock. onPause disconnects and closes, so each resume
 * connects again.
 */
package com.telink.bledemo;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.lantadex.car_luosuoqi.GattUuids;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class SPPServiceActivity extends Activity implements GattCallback {

    private static final String TAG = SPPServiceActivity.class.getSimpleName();
    private BleController controller;

    private String deviceName;
    private String deviceAddress;
    String rssiText;

    private TextView nameView;
    private TextView addressView;
    TextView rssiView;

    TextView statusView;

    EditText pktRecvView;
    EditText pktSentView;
    EditText dataRecvView;
    EditText dataSentView;
    private EditText inputView;

    /**
     * Shown in the sent and received packet fields; reset by onClearBtn.
     */
    int sentCount = 0;
    int receivedCount = 0;

    /**
     * Guards both counters and their fields across DataReceivedRunnable, WriteSuccessRunnable and
     * onClearBtn.
     */
    Object lock = new Object();

    /**
     * Copy of the controller's cached services, refilled on each discovery and emptied by
     * ConnectedRunnable.
     */
    ArrayList<BluetoothGattService> services = new ArrayList<>();
    // Refilled on the GATT callback thread while Send and Read walk it on the UI thread.
    private List<BluetoothGattCharacteristic> characteristics = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spp);
        bindViews();
        Intent intent = getIntent();
        deviceName = intent.getStringExtra("BLE_DEVICE_NAME");
        deviceAddress = intent.getStringExtra("BLE_DEVICE_ADDRESS");
        // Shows "0 db" when the scan did not supply an RSSI.
        rssiText = intent.getIntExtra("BLE_DEVICE_RSSI", 0) + " db";
        nameView.setText(deviceName);
        addressView.setText(deviceAddress);
        rssiView.setText(rssiText);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(deviceName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The controller is created once and reused on later resumes.
        if (controller == null) {
            controller = new BleController(this, this);
        }
        if (!controller.initialize()) {
            finish();
        }
        statusView.setText("connecting ...");
        controller.connect(deviceAddress);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // RSSI monitoring is stopped before the link is dropped; the next onResume connects again.
        controller.stopMonitoringRssi();
        controller.disconnect();
        controller.close();
    }

    private void logServices() {
        StringBuilder builder = new StringBuilder();
        builder.append("Servece :");
        // An empty list logs only the header; services are numbered from 1 and named from their
        // lowercase UUID.
        if (services.size() != 0) {
            int sn = 0;
            for (BluetoothGattService service : services) {
                builder.append(" (" + ++sn + ")");
                builder.append(GattUuids.resolveServiceName(service.getUuid().toString().toLowerCase(Locale.getDefault())));
            }
        }
        DemoLog.debug(TAG, builder.toString());
    }

    private void logCharacteristics() {
        StringBuilder builder = new StringBuilder();
        builder.append("Characteristic :");
        if (characteristics.size() != 0) {
            int sn = 0;
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                builder.append(" (" + ++sn + ")");
                builder.append(GattUuids.resolveCharacteristicName(characteristic.getUuid().toString()
                        .toLowerCase(Locale.getDefault())));
                builder.append(",");
                builder.append(characteristic.getProperties());
            }
        }
        DemoLog.debug(TAG, builder.toString());
    }

    @Override
    public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {

    }

    @Override
    public void onConnected(BluetoothGatt gatt, BluetoothDevice device) {
        this.runOnUiThread(new ConnectedRunnable(this));
    }

    @Override
    public void onRssiRead(BluetoothGatt gatt, BluetoothDevice device, int rssi) {
        this.runOnUiThread(new RssiUpdateRunnable(this, rssi));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, BluetoothDevice device, List services) {
        DemoLog.info(TAG, "uiAvailableServices");
        this.services.clear();
        // The services argument is not read; the controller's cache is copied instead.
        for (BluetoothGattService service : controller.getCachedServices()) {
            this.services.add(service);
        }
        logServices();

        for (BluetoothGattService service : this.services) {
            // Only the first service with the SPP UUID has its characteristics requested; without
            // such a service no characteristics arrive, and Send and Read find nothing.
            if (ServiceUuids.sppServiceUuid.equals(service.getUuid())) {
                controller.getCharacteristicsForService(service);
                break;
            }
        }
    }

    @Override
    public void onCharacteristicsDiscovered(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, List characteristics) {
        // Each discovery replaces the whole list.
        this.characteristics.clear();
        for (BluetoothGattCharacteristic characteristic : (List<BluetoothGattCharacteristic>) characteristics) {
            this.characteristics.add(characteristic);
        }
        logCharacteristics();
        for (BluetoothGattCharacteristic characteristic : this.characteristics) {
            if (CharacteristicUuids.sppNotifyCharacteristicUuid.equals(characteristic.getUuid())) {
                // Notifications are turned on only when the characteristic has PROPERTY_NOTIFY.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    DemoLog.info(TAG, "setNotificationForCharacteristic");
                    controller.setNotificationForCharacteristic(characteristic, true);
                }
            }

            if (CharacteristicUuids.sppWriteCharacteristicUuid.equals(characteristic.getUuid())) {
            }
        }
    }

    @Override
    public void onNotification(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic) {
        DemoLog.info(TAG, "uiGotNotification");
    }

    @Override
    public void onValueChanged(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String stringValue, int intValue, byte[] rawValue, String timestamp) {
        DemoLog.info(TAG, "uiNewValueForCharacteristic : " + ByteUtil.toHexString(rawValue));
        DemoLog.info(TAG, "UUID : " + characteristic.getUuid().toString());
        // Only values from the notify characteristic reach the screen; others are only logged.
        if (CharacteristicUuids.sppNotifyCharacteristicUuid.equals(characteristic.getUuid())) {
            this.runOnUiThread(new DataReceivedRunnable(this, rawValue));
        }

    }

    @Override
    public void onWriteSuccess(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value) {
        DemoLog.info(TAG, "uiSuccessfulWrite : " + value);
        // The runnable reads sentText and sentBytes as they are when it runs.
        this.runOnUiThread(new WriteSuccessRunnable(this));
    }

    @Override
    public void onWriteFailed(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service, BluetoothGattCharacteristic characteristic, String value) {
        DemoLog.info(TAG, "uiFailedWrite : " + value);
        this.runOnUiThread(new WriteFailedRunnable(this));
    }

    @Override
    public void onDisconnected(BluetoothGatt gatt, BluetoothDevice device) {
        DemoLog.error(TAG, "uiDeviceDisconnected");
        this.runOnUiThread(new DisconnectedRunnable(this));
    }

    private void bindViews() {
        nameView = (TextView) this.findViewById(R.id.peripheral_name);
        addressView = (TextView) this.findViewById(R.id.peripheral_address);
        rssiView = (TextView) this.findViewById(R.id.peripheral_rssi);
        statusView = (TextView) this.findViewById(R.id.peripheral_status);
        pktRecvView = (EditText) this.findViewById(R.id.et_pkt_recv);
        pktSentView = (EditText) this.findViewById(R.id.et_pkt_sent);
        dataRecvView = (EditText) this.findViewById(R.id.et_data_recv);
        dataSentView = (EditText) this.findViewById(R.id.et_data_sent);
        inputView = (EditText) this.findViewById(R.id.et_input);
    }

    public void onSendBtn(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);

        BluetoothGattCharacteristic writeCharacteristic = null;
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            if (CharacteristicUuids.sppWriteCharacteristicUuid.equals(characteristic.getUuid())) {
                writeCharacteristic = characteristic;
                break;
            }
        }
        // Nothing is sent until discovery has found the write characteristic.
        if (writeCharacteristic == null) {
            return;
        }
        int properties = writeCharacteristic.getProperties();
        // Either write property is accepted; with neither, the tap does nothing.
        if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0) {

            sentText = inputView.getText().toString();
            // An empty input sends nothing and leaves the fields as they are.
            if (sentText.length() == 0) {
                return;
            }
            // The limit counts characters: 25 typed characters send the first 20. getBytes uses
            // the default charset, so text outside ASCII can take more than 20 bytes.
            if (sentText.length() > 20) {
                sentText = sentText.substring(0, 20);
            }
            sentBytes = sentText.getBytes();
            // The sent counter rises only later, when onWriteSuccess posts WriteSuccessRunnable.
            controller.writeDataToCharacteristic(writeCharacteristic, sentBytes);
            inputView.setText("");
            dataSentView.setText(ByteUtil.toHexString(sentBytes));
            DemoLog.debug(TAG, "input : " + sentText);
            DemoLog.debug(TAG, "byte : " + ByteUtil.toHexString(sentBytes));
        }
    }

    /**
     * Last text and bytes sent; the write result runnables read them.
     */
    String sentText;
    byte[] sentBytes;

    /**
     * The view argument is never read, so ConnectedRunnable can call this with null.
     */
    public void onClearBtn(View view) {
        synchronized (lock) {
            receivedCount = sentCount = 0;
            pktRecvView.setText(Integer.toString(receivedCount));
            pktSentView.setText(Integer.toString(sentCount));
            dataRecvView.setText("");
            dataSentView.setText("");
            inputView.setText("");
        }
    }

    public void onReadBtn(View view) {
        BluetoothGattCharacteristic readCharacteristic = null;
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            // Reads the notify characteristic; a value that comes back through onValueChanged with
            // this UUID is shown as received data.
            if (CharacteristicUuids.sppNotifyCharacteristicUuid.equals(characteristic.getUuid())) {
                readCharacteristic = characteristic;
                break;
            }
        }
        if (readCharacteristic != null) {
            controller.requestCharacteristicValue(readCharacteristic);
        }
    }

}
