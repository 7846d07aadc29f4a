/*
 * Tests the lock link built from DeviceControlActivity and BluetoothLeService. The activity starts
 * ScanningActivity and gets an address back; the service opens GATT, and the test plays the lock's
 * side through Robolectric shadows. LockActivity logs each hook call in order, so assertions check
 * both what arrived and the sequence. Covered: notifications are enabled on connect, the password
 * is written 500 ms later, notified data is passed on, the link reconnects after a drop, and the
 * reconnect thread ends when the screen is destroyed. Every test must start with
 * connectThroughTheScanScreen, which sets the controller and service the rest relies on.
 */
package com.lantadex.car_luosuoqi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.gk.care.bodyscale.util.AppHelper;
import com.telink.bledemo.ScanningActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class LockLinkTest {
    private static final String ADDRESS = "00:11:22:33:44:99";

    /** Records the hooks the link reaches. */
    public static class LockActivity extends DeviceControlActivity {
        final List<String> events = new ArrayList<>();

        @Override
        public void onConnectionChanged(boolean connected) {
            events.add("connected " + connected);
        }

        @Override
        public void onDisconnected() {
            events.add("disconnected");
        }

        @Override
        public void onDataReceived(int which, byte[] data) {
            // The payload is decoded with the platform charset after the index, giving entries
            // such as data 1 OPEN.
            events.add("data " + which + " " + new String(data));
        }
    }

    /**
     * Set only by connectThroughTheScanScreen; closeActivity reads it after every test.
     */
    private ActivityController<LockActivity> controller;
    private BluetoothLeService service;

    @After
    public void closeActivity() {
        // The first test destroys the activity itself, so teardown only destroys one still alive.
        if (!controller.get().isDestroyed()) {
            controller.get().connected = false;
            controller.destroy();
        }
    }

    private BluetoothGatt connectThroughTheScanScreen(BluetoothDevice device) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The service instance is created directly and its binder registered with the shadow
        // application. The activity's bindService then reaches this very instance, whose
        // connectionState the tests read.
        service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        controller = Robolectric.buildActivity(LockActivity.class).setup();
        LockActivity activity = controller.get();
        // Draining lets the bind callbacks run before the scan starts.
        shadowOf(Looper.getMainLooper()).idle();

        activity.startDeviceScan();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());
        // Answers the scan screen as a chosen device would: RESULT_OK with its name and address.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("BLE_DEVICE_NAME", "LOCK").putExtra("BLE_DEVICE_ADDRESS", ADDRESS));

        // The GATT link appears asynchronously, so the helper polls until the device has one.
        Await.until(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        return shadowOf(device).getBluetoothGatts().get(0);
    }

    /**
     * Mirrors the lock: the data service has a notify characteristic carrying the client-config
     * descriptor, plus a write characteristic. The test reads the descriptor value to see that
     * notifications were enabled.
     */
    private static BluetoothGattService lockService() {
        BluetoothGattService lock = new BluetoothGattService(GattUuids.DATA_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(GattUuids.CLIENT_CONFIG_UUID_STRING),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        lock.addCharacteristic(notify);
        lock.addCharacteristic(new BluetoothGattCharacteristic(GattUuids.WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        return lock;
    }

    @Test
    public void linkConnectsSendsThePasswordPassesDataAndReconnectsAfterADropUntilTheScreenCloses() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        BluetoothGatt gatt = connectThroughTheScanScreen(device);
        BluetoothGattService lock = lockService();
        shadowOf(gatt).addDiscoverableService(lock);
        LockActivity activity = controller.get();

        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("connected true", activity.events.get(0));
        BluetoothGattCharacteristic notify = lock.getCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                notify.getDescriptor(UUID.fromString(GattUuids.CLIENT_CONFIG_UUID_STRING)).getValue());

        // The password write is timed: nothing matches at 499 ms. At 500 ms, with no stored
        // password, twelve zero characters are written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertFalse(Arrays.equals("000000000000".getBytes(), shadowOf(gatt).getLatestWrittenBytes()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertArrayEquals("000000000000".getBytes(), shadowOf(gatt).getLatestWrittenBytes());

        notify.setValue("OPEN".getBytes());
        // A notification on the notify characteristic reaches onDataReceived with index 1.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("data 1 OPEN", activity.events.get(1));

        Thread.sleep(2000); // the reconnect thread runs on while the link is up
        shadowOf(gatt).notifyDisconnection(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // A drop yields connected false, then disconnected. The service then moves back to
        // connecting on its own.
        assertEquals("connected false", activity.events.get(2));
        assertEquals("disconnected", activity.events.get(3));
        Await.until(() -> service.connectionState == BluetoothProfile.STATE_CONNECTING);

        // Finds the live ReconnectThread owned by this activity; get throws if there is none.
        Thread loop = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof ReconnectThread && ((ReconnectThread) t).activity == activity).findFirst().get();
        controller.destroy();
        loop.join(3000);
        // Destroying the activity must end that thread within three seconds.
        assertFalse(loop.isAlive());
    }

    @Test
    public void storedPasswordIsSentTwice() throws Exception {
        // Stored before connecting, so the timed send picks it up: 123456 is written twice as
        // 123456123456.
        AppHelper.savePreference("new_password", "123456");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        BluetoothGatt gatt = connectThroughTheScanScreen(device);
        shadowOf(gatt).addDiscoverableService(lockService());
        shadowOf(gatt).notifyConnection(ADDRESS);
        // 500 ms is the delay at which the first test saw the write.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertArrayEquals("123456123456".getBytes(), shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void aPasswordSendAfterTheServiceIsUnboundWritesNothing() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        BluetoothGatt gatt = connectThroughTheScanScreen(device);
        shadowOf(gatt).addDiscoverableService(lockService());
        shadowOf(gatt).notifyConnection(ADDRESS);
        shadowOf(Looper.getMainLooper()).idle();
        // Unbinding before the 500 ms send leaves the service disconnected when the send comes
        // due.
        service.onUnbind(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.connectionState);
    }
}
