/*
 * Drives SPPServiceActivity through one BLE session against Robolectric's Bluetooth shadows. It
 * enables LE and the adapter, builds a GATT service with a notify/read characteristic that carries
 * the client config descriptor plus a write characteristic, and starts the activity with name,
 * address and rssi extras. It then fakes a connection, a notification, a send, a read and a clear,
 * checking the on-screen counters after each step. Finally it checks that pausing closes the gatt.
 * Most steps idle the main looper so work the activity posted there runs before asserting.
 */
package com.telink.bledemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SPPServiceActivityTest {
    private static final String ADDRESS = "00:11:22:33:44:88";

    private static String text(SPPServiceActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void connectsNotifiesCountsWritesReadsAndClears() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);

        // Built with the app's own uuid constants, so the service and characteristics match the
        // ones the activity looks up after discovery.
        BluetoothGattService service = new BluetoothGattService(ServiceUuids.sppServiceUuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic in = new BluetoothGattCharacteristic(CharacteristicUuids.sppNotifyCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(DescriptorUuids.clientConfigDescriptorUuid,
                BluetoothGattDescriptor.PERMISSION_WRITE);
        // After connecting, this descriptor's value must equal ENABLE_NOTIFICATION_VALUE, which
        // shows the activity enabled notifications on the notify characteristic.
        in.addDescriptor(config);
        BluetoothGattCharacteristic out = new BluetoothGattCharacteristic(CharacteristicUuids.sppWriteCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(in);
        service.addCharacteristic(out);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPPServiceActivity.class)
                .putExtra("BLE_DEVICE_NAME", "Telink SPP")
                .putExtra("BLE_DEVICE_ADDRESS", ADDRESS)
                .putExtra("BLE_DEVICE_RSSI", -55);
        ActivityController<SPPServiceActivity> controller = Robolectric.buildActivity(SPPServiceActivity.class, intent).setup();
        SPPServiceActivity activity = controller.get();
        assertEquals("Telink SPP", text(activity, R.id.peripheral_name));
        assertEquals(ADDRESS, text(activity, R.id.peripheral_address));
        // The rssi extra is shown with a " db" suffix.
        assertEquals("-55 db", text(activity, R.id.peripheral_rssi));
        assertEquals("connecting ...", text(activity, R.id.peripheral_status));

        // Setting up the activity opened exactly one gatt to the device; index 0 is that
        // connection.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is added before the connection is reported, so it is there when discovery
        // runs.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected", text(activity, R.id.peripheral_status));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());

        in.setValue(new byte[]{1, 2, (byte) 0xab});
        // Calls the activity's gatt callback directly, as an incoming notification of three bytes
        // would.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, in);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", text(activity, R.id.et_pkt_recv));
        // Each byte is shown as two lowercase hex digits followed by a space: {1, 2, 0xab} becomes
        // "01 02 ab ".
        assertEquals("01 02 ab ", text(activity, R.id.et_data_recv));

        ((TextView) activity.findViewById(R.id.et_input)).setText("abcdefghijklmnopqrstuvwxyz");
        activity.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 26 letters are typed, but the latest write holds only the first 20 bytes and one packet
        // is counted as sent.
        assertArrayEquals("abcdefghijklmnopqrst".getBytes(), shadowOf(gatt).getLatestWrittenBytes());
        assertEquals("1", text(activity, R.id.et_pkt_sent));

        activity.findViewById(R.id.btn_read).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A read counts as a received packet, raising the count from the notification's 1 to 2.
        assertEquals("2", text(activity, R.id.et_pkt_recv));

        activity.findViewById(R.id.btn_clear).performClick();
        // No looper idle is needed here: the clear resets both counters and the data field on the
        // click itself.
        assertEquals("0", text(activity, R.id.et_pkt_recv));
        assertEquals("0", text(activity, R.id.et_pkt_sent));
        assertEquals("", text(activity, R.id.et_data_recv));

        // Pausing the activity must close the gatt.
        controller.pause();
        assertTrue(shadowOf(gatt).isClosed());
    }
}
