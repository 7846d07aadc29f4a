/*
 * Tests MainActivity2 against the Scale helper, whose address the test hands back as the scan
 * screen's result. Before each test the static ScanningActivity.instance is cleared and Bluetooth
 * is turned on. startAndChoose then launches the screen, answers its scan request and connects the
 * scale, after which sendReading pushes a measurement that the screen shows in the current user's
 * unit. Other tests cover how the dial draws, saving a reading, and switching users through the
 * static MainActivity2.handler.
 */
package com.gk.care.bodyscale.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.telink.bledemo.DescriptorUuids;
import com.telink.bledemo.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {
    private static final String ADDRESS = "00:11:22:33:44:AA";

    /**
     * Also used by HistoryTest.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Before
    public void noScanScreenOpen() {
        ScanningActivity.instance = null;
        Scale.bluetoothOn();
    }

    /** Starts the main screen and picks the scale on the scan screen it opens. */
    private MainActivity2 startAndChoose(Scale scale) {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // The screen asks for the scan screen as soon as it starts; the result carries the device
        // name and the scale's address. The scale connects only after that result has been
        // delivered.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("BLE_DEVICE_NAME", "CARE SCALE").putExtra("BLE_DEVICE_ADDRESS", scale.address));
        scale.connect();
        return activity;
    }

    @Test
    public void startShowsTheDefaultUserWithNoHistoryAndAsksForTheScanScreen() {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();

        assertEquals("Default user", text(activity, R.id.tv_user_name));
        for (int id : new int[]{R.id.tv_user_weight, R.id.tv_user_tizhi, R.id.tv_user_shuifen,
                R.id.tv_user_jirou, R.id.tv_user_guliang, R.id.tv_user_kaluli, R.id.tv_user_bmi}) {
            assertEquals("---", text(activity, id));
        }
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScanningActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan is requested with request code 1.
        assertEquals(1, scan.requestCode);
    }

    /**
     * Samples the centre pixel of the Bluetooth icon; real pixels need the NATIVE graphics mode
     * set on the tests that call this.
     */
    private static int iconColour(Activity activity) {
        Bitmap icon = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_bt_statue)).getDrawable()).getBitmap();
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReadingShowsInTheUsersUnitAndADropScansAgain() {
        App.currentUser.height = 170;
        Scale scale = new Scale(ADDRESS, true);
        MainActivity2 activity = startAndChoose(scale);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_disconnected).getVisibility());
        int on = iconColour(activity);
        assertNotEquals(0xFF1E88E5, on); // the top bar's blue
        // Connecting must have written the enable-notification value to the client config
        // descriptor of the scale's data characteristic.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                scale.data.getDescriptor(DescriptorUuids.clientConfigDescriptorUuid).getValue());

        scale.sendReading();
        assertEquals("70.0", text(activity, R.id.tv_user_weight));
        assertEquals("KG", text(activity, R.id.tv_user_weight_kg));
        assertEquals("23.5", text(activity, R.id.tv_user_tizhi));
        assertEquals("55.0", text(activity, R.id.tv_user_shuifen));
        assertEquals("40.0", text(activity, R.id.tv_user_jirou));
        assertEquals("3.0", text(activity, R.id.tv_user_guliang));
        assertEquals("1600", text(activity, R.id.tv_user_kaluli));
        // With height 170, BMI is 70 / 1.7² ≈ 24.22, shown as 24.2.
        assertEquals("24.2", text(activity, R.id.tv_user_bmi));
        assertEquals(R.drawable.zhengchang, shadowOf(activity.findViewById(R.id.tv_zhengchang).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bmi_p, shadowOf(activity.findViewById(R.id.tv_piandi).getBackground()).getCreatedFromResId());

        App.currentUser.unit = 1;
        scale.sendReading();
        assertEquals("154.2", text(activity, R.id.tv_user_weight));
        assertEquals("LB", text(activity, R.id.tv_user_weight_kg));
        App.currentUser.unit = 2;
        scale.sendReading();
        // Unit 2 shows stone and pounds: 154.2 lb / 14 ≈ 11.01, so 11 stone 0 pounds.
        assertEquals("11:0", text(activity, R.id.tv_user_weight));
        assertEquals("ST", text(activity, R.id.tv_user_weight_kg));

        // A drop shows the disconnected label, changes the icon colour and asks for the scan
        // screen again.
        scale.drop();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_disconnected).getVisibility());
        assertNotEquals(on, iconColour(activity));
        assertEquals(ScanningActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theDialFillsAViewWiderThanItsPicture() {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ThermometerView1 dial = activity.findViewById(R.id.weightView);
        // An exact 400×400 measure and layout come before drawing into a bitmap of the same size.
        int size = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        dial.measure(size, size);
        dial.layout(0, 0, 400, 400);
        Bitmap drawn = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        dial.draw(new Canvas(drawn));
        // A non-transparent pixel at x=390, next to the right edge, shows the dial is drawn across
        // the full view width.
        assertNotEquals(0, Color.alpha(drawn.getPixel(390, 200)));
    }

    @Test
    public void saveStoresTheReadingForTheCurrentUserAndItShowsOnTheNextStart() {
        Scale scale = new Scale(ADDRESS, true);
        MainActivity2 activity = startAndChoose(scale);
        scale.sendReading();
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(1, BodyScaleDatabase.instance.getMeasurements().size());

        UserProfile first = App.currentUser;
        UserProfile other = new UserProfile();
        other.name = "Other";
        BodyScaleDatabase.instance.insertUser(other);
        // Index 1 is the new user; index 0 is the default one.
        other = (UserProfile) BodyScaleDatabase.instance.getUsers().get(1);
        MainActivity2 restarted = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // A restarted screen shows the last saved reading, but saving again is refused because no
        // new reading has come in.
        assertEquals("70.0", text(restarted, R.id.tv_user_weight));
        restarted.findViewById(R.id.btn_save).performClick();
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());
        assertEquals(1, BodyScaleDatabase.instance.getMeasurements().size());

        // Message what=2 with a UserProfile switches the shown user; the other user has no
        // records, so the fields read "---".
        Message.obtain(MainActivity2.handler, 2, other).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Other", text(restarted, R.id.tv_user_name));
        assertEquals("---", text(restarted, R.id.tv_user_weight));

        first.unit = 1;
        // Switching back, with unit 1, shows the saved 70.0 as 154.2.
        Message.obtain(MainActivity2.handler, 2, first).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("154.2", text(restarted, R.id.tv_user_weight));
        assertEquals("23.5", text(restarted, R.id.tv_user_tizhi));
    }
}
