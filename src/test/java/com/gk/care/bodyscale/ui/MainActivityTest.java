/*
 * Drives MainActivity under Robolectric against shadow scales from Scale. Each advertisement
 * reaches the app through its single LE scan callback. The test checks three things: the app stops
 * scanning to connect to the first device found, it goes back to scanning when that device lacks
 * the data characteristic, and with a proper scale it shows a reading and stores it on save. Calls
 * must run in the order found, connect, sendReading, because connect picks up the GATT link the
 * app opened on the scan result.
 */
package com.gk.care.bodyscale.ui;

import static com.gk.care.bodyscale.ui.MainActivity2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.c.BodyScaleDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Feeds an advertisement for the address, with signal strength -50 and an empty scan record,
     * to the one callback the app registered. getSingleLeScanCallback expects exactly one. It then
     * drains the main looper so work the app posted runs before any assertion.
     */
    private static void found(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(address), -50, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsTheFirstDeviceDropsOneWithoutFfe1ShowsAReadingAndSavesIt() {
        // Enabled before setup so the activity finds the adapter on when it starts.
        Scale.bluetoothOn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Scale wrong = new Scale("00:11:22:33:44:B1", false);
        found(wrong.address);
        // An empty callback list shows scanning stopped once the first device was chosen.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        wrong.connect();
        // One callback again means scanning resumed after connecting to a service without ffe1.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_disconnected).getVisibility());

        Scale scale = new Scale("00:11:22:33:44:B2", true);
        found(scale.address);
        scale.connect();
        // Saving before any reading must store nothing, as the next line checks.
        activity.findViewById(R.id.btn_save).performClick();
        assertTrue(BodyScaleDatabase.instance.getMeasurements().isEmpty());
        scale.sendReading();
        assertEquals("70.0", text(activity, R.id.tv_user_weight));
        assertEquals("23.5", text(activity, R.id.tv_user_tizhi));

        // The second save, after the packet, stores one record whose weight and calories come from
        // that packet.
        activity.findViewById(R.id.btn_save).performClick();
        ScaleRecord saved = (ScaleRecord) BodyScaleDatabase.instance.getMeasurements().get(0);
        assertEquals(70.0, saved.measurement.getWeight(), 0.001);
        assertEquals(1600, saved.measurement.calorie);
    }
}
