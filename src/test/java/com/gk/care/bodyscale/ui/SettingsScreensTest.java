/*
 * Walks the settings screens from MainActivity2. Each settings row starts its screen with the
 * expected extras. The user list adds, selects and deletes users in BodyScaleDatabase. The target
 * screen checks kg and stones:pounds input. Each about topic shows its title and text. Screens are
 * built by hand from recorded intents through open, so a test goes on only after a click really
 * started the expected class. Shared state lives in App.currentUser and
 * BodyScaleDatabase.instance, which the tests read directly.
 */
package com.gk.care.bodyscale.ui;

import static com.gk.care.bodyscale.ui.MainActivity2Test.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.telink.bledemo.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private MainActivity2 main;

    @Before
    public void startMainScreen() {
        // The field is static, so it is cleared before each new main screen is built.
        ScanningActivity.instance = null;
        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Pops the screen MainActivity2 starts for a result at launch, so open sees only intents
        // from later clicks.
        shadowOf(main).getNextStartedActivityForResult();
    }

    /** Clicks the view and starts the screen it opened. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // Pops the intent the click started and checks its class. It then builds the activity from
        // that intent, so extras reach the new screen. If the click started nothing, getComponent
        // runs on null and the test stops.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void eachSettingsRowOpensItsScreen() {
        SettingActivity settings = open(main, R.id.btn_topbar_set, SettingActivity.class);
        settings.findViewById(R.id.rl_ac_user_setting).performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), intent.getComponent().getClassName());
        // These two rows are checked only by their intents and extras (flag 0 and activity_from
        // 2); their screens are not started here.
        assertEquals(0, intent.getIntExtra("flag", -1));
        settings.findViewById(R.id.rl_user_setting).performClick();
        intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("activity_from", -1));
        open(settings, R.id.rl_record, RecordActivity.class);
        open(settings, R.id.rl_about_us, AboutActivity.class);
    }

    @Test
    public void usersAreListedAddedMadeCurrentAndDeleted() {
        SettingActivity settings = open(main, R.id.btn_topbar_set, SettingActivity.class);
        UserListActivity list = open(settings, R.id.rl_user_setting, UserListActivity.class);
        ListView users = list.findViewById(R.id.lv_users);
        // A fresh main screen leaves exactly one user, the default one.
        assertEquals(1, users.getAdapter().getCount());

        UserSettingActivity add = open(list, R.id.topbar_right_btn, UserSettingActivity.class);
        ((TextView) add.findViewById(R.id.edt_set_nikeName)).setText("Ann");
        add.findViewById(R.id.rl_set_born_date).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the birth date dialog untouched yields 1900-01-01, also stored as birthYear
        // 1900.
        assertEquals("1900-01-01", text(add, R.id.tv_set_born_date));
        add.findViewById(R.id.btn_setting_ok).performClick();
        assertTrue(add.isFinishing());
        // A new list activity is built so the stored users are read again after the add.
        list = Robolectric.buildActivity(UserListActivity.class).setup().get();
        users = list.findViewById(R.id.lv_users);
        assertEquals(2, users.getAdapter().getCount());
        assertEquals("Ann", ((TextView) users.getAdapter().getView(1, null, users)).getText().toString());
        assertEquals(1900, ((UserProfile) BodyScaleDatabase.instance.getUsers().get(1)).birthYear);

        // Tapping position 1 makes Ann current. The main screen shows her name and the list
        // finishes.
        shadowOf(users).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann", text(main, R.id.tv_user_name));
        assertTrue(list.isFinishing());

        // A measurement tied to the current user is stored, so the delete can be shown to remove
        // it with the user.
        ScaleRecord record = new ScaleRecord();
        record.userId = App.currentUser.userId;
        record.time = "1";
        BodyScaleDatabase.instance.insertMeasurement(record);
        list = Robolectric.buildActivity(UserListActivity.class).setup().get();
        users = list.findViewById(R.id.lv_users);
        // Long-press on position 1 with a null view. Both users stay in the database until the
        // dialog is confirmed.
        users.getOnItemLongClickListener().onItemLongClick(users, null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, BodyScaleDatabase.instance.getUsers().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, users.getAdapter().getCount());
        assertEquals(1, BodyScaleDatabase.instance.getUsers().size());
        // Confirming removes the user, the list row and that user's measurement: one user, zero
        // measurements.
        assertEquals(0, BodyScaleDatabase.instance.getMeasurements().size());
    }

    @Test
    public void targetTakesKgLbOrStAndTheMainScreenShowsIt() {
        TargetActivity target = open(main, R.id.rl_user_target_weight, TargetActivity.class);
        // An empty field is refused with a toast.
        target.findViewById(R.id.btn_setting_ok).performClick();
        assertEquals("Please enter a target weight", ShadowToast.getTextOfLatestToast());

        target.findViewById(R.id.btn_st).performClick();
        ((TextView) target.findViewById(R.id.edt_target)).setText("10");
        target.findViewById(R.id.btn_setting_ok).performClick();
        // In stones, input without a colon is refused.
        assertEquals("Enter stones as stones:pounds", ShadowToast.getTextOfLatestToast());
        ((TextView) target.findViewById(R.id.edt_target)).setText("10:14");
        target.findViewById(R.id.btn_setting_ok).performClick();
        // A stone is 14 pounds, so the pounds part runs 0 to 13; 10:14 is refused and 10:13
        // accepted.
        assertEquals("Pounds must be 13 or less", ShadowToast.getTextOfLatestToast());
        ((TextView) target.findViewById(R.id.edt_target)).setText("10:13");
        target.findViewById(R.id.btn_setting_ok).performClick();
        assertTrue(target.isFinishing());

        App.currentUser = (UserProfile) BodyScaleDatabase.instance.getUsers().get(0); // as after a restart
        target = Robolectric.buildActivity(TargetActivity.class).setup().get();
        // The stones unit chosen before survives the reload from the database, as the hint shows.
        assertEquals("0:0ST", ((TextView) target.findViewById(R.id.edt_target)).getHint().toString());
        ((TextView) target.findViewById(R.id.edt_target)).setText("12");
        target.findViewById(R.id.btn_setting_ok).performClick();
        // A plain number is still refused while stones is the unit.
        assertEquals("Enter stones as stones:pounds", ShadowToast.getTextOfLatestToast());
        target.findViewById(R.id.btn_kg).performClick();
        ((TextView) target.findViewById(R.id.edt_target)).setText("65");
        target.findViewById(R.id.btn_setting_ok).performClick();
        MainActivity2 again = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // A new main screen reads the saved 65 kg target from storage.
        assertEquals("65KG", text(again, R.id.tv_user_target_weight));
    }

    @Test
    public void eachAboutTopicShowsItsText() {
        SettingActivity settings = open(main, R.id.btn_topbar_set, SettingActivity.class);
        AboutActivity about = open(settings, R.id.rl_about_us, AboutActivity.class);
        // Parallel arrays: index i pairs a button with its expected title and its text resource.
        int[] buttons = {R.id.btn_about_bodyscale, R.id.btn_about_guzhangpaichu, R.id.btn_about_faq, R.id.btn_about_bmi};
        String[] titles = {"About the body scale", "Troubleshooting", "FAQ", "About BMI"};
        int[] texts = {R.string.about_body_scale_content, R.string.about_Trouble_shooting_content,
                R.string.about_faq_content, R.string.about_bmi_content};
        for (int i = 0; i < buttons.length; i++) {
            AboutContentActivity content = open(about, buttons[i], AboutContentActivity.class);
            assertEquals(titles[i], text(content, R.id.tv_about_content_title));
            // The title appears both in the content and in the top bar.
            assertEquals(titles[i], text(content, R.id.topbar_title_tv));
            assertEquals(about.getString(texts[i]), text(content, R.id.tv_about_content_content));
        }
    }
}
