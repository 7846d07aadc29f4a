/*
 * Tests ScanningActivity's LE scan against Robolectric shadows. The @Before method declares LE
 * hardware and enables the default adapter. device() makes a named remote device, and found()
 * delivers a scan result through the activity's scan callback and idles the main looper so the
 * list refreshes. The tests cover four cases: a repeated device is listed once and the tapped one
 * is returned; a device named CARE SCALE is returned without a tap; the scan stops after 20 s; and
 * both a refused enable request and missing LE hardware close the activity with a toast.
 */
package com.telink.bledemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScanningActivityTest {
    private BluetoothAdapter adapter;

    @Before
    public void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    private void found(BluetoothDevice device, int rssi) {
        // Relies on the activity having started a scan during setup; the scan record is left
        // empty.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, rssi, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsDevicesOnceWithRssiAndReturnsTheTappedOne() {
        ScanningActivity activity = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        found(device("00:11:22:33:44:55", "Scale A"), -70);
        found(device("00:11:22:33:44:66", "Scale B"), -50);
        // Same address again, now at -60: the list still has two rows, and the first row shows the
        // newer rssi.
        found(device("00:11:22:33:44:55", "Scale A"), -60);

        assertEquals(2, activity.getListAdapter().getCount());
        TextView row = (TextView) activity.getListAdapter().getView(0, null, activity.getListView());
        // Each row reads name, address and "rssi db" on three lines.
        assertEquals("Scale A\n00:11:22:33:44:55\n-60 db", row.getText().toString());

        // Scale B was found second, so it sits at position 1; its name, address and rssi -50 come
        // back as extras.
        shadowOf(activity.getListView()).performItemClick(1);

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("Scale B", result.getStringExtra("BLE_DEVICE_NAME"));
        assertEquals("00:11:22:33:44:66", result.getStringExtra("BLE_DEVICE_ADDRESS"));
        assertEquals(-50, result.getIntExtra("BLE_DEVICE_RSSI", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void careScaleIsReturnedAtOnceAndTheScanStopsAfter20s() {
        ScanningActivity activity = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        // With no results, 20 s of looper time ends the scan and leaves no registered callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // A second activity starts a new scan. Reporting "CARE SCALE" returns it, finishes the
        // activity and stops the scan inside the callback itself, since no looper idle follows.
        activity = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device("00:11:22:33:44:77", "CARE SCALE"), -40, new byte[0]);

        assertEquals("00:11:22:33:44:77", shadowOf(activity).getResultIntent().getStringExtra("BLE_DEVICE_ADDRESS"));
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndARefusalCloses() {
        shadowOf(adapter).setEnabled(false);
        ActivityController<ScanningActivity> controller = Robolectric.buildActivity(ScanningActivity.class).setup();
        ScanningActivity activity = controller.get();

        // With the adapter off, the activity asks for ACTION_REQUEST_ENABLE through
        // startActivityForResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        // Feeding back RESULT_CANCELED must finish the activity and show the refusal toast.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

        assertTrue(activity.isFinishing());
        assertEquals("Sorry, BT has to be turned ON for us to work!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noBleSaysSoAndCloses() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        // Only create() runs: the missing-LE check finishes the activity and shows a toast already
        // in onCreate.
        ScanningActivity activity = Robolectric.buildActivity(ScanningActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("BLE Hardware is required but not available!", ShadowToast.getTextOfLatestToast());
    }
}
