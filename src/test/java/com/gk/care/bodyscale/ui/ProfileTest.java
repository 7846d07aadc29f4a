/*
 * Exercises UserSettingActivity, reached from MainActivity2's avatar. It fills the name, gender,
 * activity level, height and birth date through number-picker dialogs, switches units, and sets an
 * avatar from the camera or the album. It then checks the screen fields, App.currentUser, the
 * first stored UserProfile and the main screen. Dialogs are found with
 * ShadowDialog.getLatestDialog, so each one has to be read right after the click that opens it,
 * before another dialog appears.
 */
package com.gk.care.bodyscale.ui;

import static com.gk.care.bodyscale.ui.MainActivity2Test.text;
import static com.gk.care.bodyscale.ui.SettingsScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.photoselector.FakeMediaStore;
import com.photoselector.ui.PhotoSelectorActivity;
import com.telink.bledemo.ScanningActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    private MainActivity2 main;
    private UserSettingActivity profile;

    @Before
    public void openProfileFromTheMainScreen() {
        // The field is static, so it is cleared before each new main screen is built.
        ScanningActivity.instance = null;
        main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        // Pops the screen MainActivity2 starts for a result as it launches, so open later reads
        // the intent from the avatar click instead.
        shadowOf(main).getNextStartedActivityForResult();
        profile = open(main, R.id.iv_user_head, UserSettingActivity.class);
    }

    /** Turns the picker as a user would, then confirms the dialog. */
    private static void pick(NumberPicker picker, int value) {
        // Only the change listener fires, with the old and new values. The picker's own value is
        // never set, so the dialog result must come from what the listener recorded. Confirming is
        // a separate call to confirm.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, picker.getValue(), value);
    }

    /**
     * Returns the index-th NumberPicker in the dialog window, in depth-first order. For the birth
     * date, 0, 1 and 2 take year, month and day: 1990, 2, 28 gives 1990-02-28. In inches, 0 and 1
     * take feet and inches.
     */
    private static NumberPicker picker(AlertDialog dialog, int index) {
        List<NumberPicker> found = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), found);
        return found.get(index);
    }

    private static void collect(View view, List<NumberPicker> found) {
        // Stops at a NumberPicker without walking into it, so the views inside a picker are never
        // counted.
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper after OK lets the dialog's result reach the screen before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileIsSavedAndTheMainScreenShowsTheNewName() {
        ((TextView) profile.findViewById(R.id.edt_set_nikeName)).setText("Ann");
        profile.findViewById(R.id.tv_gender_g).performClick();
        profile.findViewById(R.id.btn_yundong).performClick();

        profile.findViewById(R.id.rl_set_height).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(picker(dialog, 0), 172);
        confirm(dialog);
        assertEquals("172cm", text(profile, R.id.tv_set_height));

        profile.findViewById(R.id.rl_set_born_date).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(picker(dialog, 0), 1990);
        pick(picker(dialog, 1), 2);
        pick(picker(dialog, 2), 28);
        confirm(dialog);
        assertEquals("1990-02-28", text(profile, R.id.tv_set_born_date));

        // Switching to pounds makes the height dialog offer feet and inches.
        profile.findViewById(R.id.btn_lb).performClick();
        profile.findViewById(R.id.rl_set_height).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        pick(picker(dialog, 0), 5);
        pick(picker(dialog, 1), 9);
        confirm(dialog);
        // 5 feet 9 inches is 5×12+9 = 69 inches.
        assertEquals("69in", text(profile, R.id.tv_set_height));

        profile.findViewById(R.id.btn_setting_ok).performClick();
        assertTrue(profile.isFinishing());
        assertEquals("Ann", text(main, R.id.tv_user_name));
        UserProfile saved = (UserProfile) BodyScaleDatabase.instance.getUsers().get(0);
        assertEquals("Ann", saved.name);
        assertEquals(1, saved.gender);
        assertEquals(1, saved.athleticAbility);
        assertEquals(1, saved.unit);
        // Height is stored in centimetres whatever the unit. The last pick of 69 in is 69×2.54 =
        // 175.26, stored as 175, replacing the earlier 172.
        assertEquals(175, saved.height);
        assertEquals(1990, saved.birthYear);
        assertEquals(2, saved.birthMonth);
        assertEquals(28, saved.birthDay);
    }

    @Test
    public void okOnTheHeightDialogKeepsTheHeightItShows() {
        profile.findViewById(R.id.rl_set_height).performClick(); // the default user has no height yet
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no stored height, the dialog starts at some default. OK must keep exactly that
        // shown value, both on screen and in App.currentUser.
        int shown = picker(dialog, 0).getValue();
        confirm(dialog);
        assertEquals(shown + "cm", text(profile, R.id.tv_set_height));
        assertEquals(shown, App.currentUser.height);

        // A height set straight on the current user must be the dialog's start value once the
        // screen reopens.
        App.currentUser.height = 170;
        profile = open(main, R.id.iv_user_head, UserSettingActivity.class);
        profile.findViewById(R.id.rl_set_height).performClick();
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        assertEquals("170cm", text(profile, R.id.tv_set_height));

        profile.findViewById(R.id.btn_lb).performClick();
        profile.findViewById(R.id.rl_set_height).performClick();
        confirm((AlertDialog) ShadowDialog.getLatestDialog());
        // 170 cm ÷ 2.54 = 66.9 in, shown as 67in. The next line shows that confirming in inches
        // without a change leaves the stored centimetres at 170.
        assertEquals("67in", text(profile, R.id.tv_set_height));
        assertEquals(170, App.currentUser.height);
    }

    private static void writePhoto(File file) throws Exception {
        // Parent folders are created first, since FileOutputStream fails when the folder is
        // missing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // One opaque colour fills the whole picture, so any pixel can be checked after JPEG
        // compression.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private void assertAvatarSaved() {
        String path = App.currentUser.headImgPath;
        // The avatar must exist as a file, be stored on the first user in the database, and be
        // drawn on both the profile and the main screen.
        assertTrue(new File(path).exists());
        assertEquals(path, ((UserProfile) BodyScaleDatabase.instance.getUsers().get(0)).headImgPath);
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_set_user_head)).getDrawable()).getBitmap();
        // The low byte of the pixel is its blue channel. JPEG is lossy, so it is matched to the
        // fill colour's 0xcc within 8.
        assertTrue(Math.abs((shown.getPixel(10, 10) & 0xff) - 0xcc) < 8);
        assertNotNull(((BitmapDrawable) ((ImageView) main.findViewById(R.id.iv_user_head)).getDrawable()).getBitmap());
    }

    @Test
    public void avatarFromTheCameraIsSavedAndShown() throws Exception {
        FakeMediaStore.register();
        profile.findViewById(R.id.iv_set_user_head).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.camera_pic).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes into tempImageFile. The test puts the photo there and returns
        // RESULT_OK with an empty intent, so the app has to read the file, not the result data.
        assertEquals("temp.jpg", profile.tempImageFile.getName());
        writePhoto(profile.tempImageFile);
        shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertAvatarSaved();
    }

    @Test
    public void avatarFromTheAlbumIsSavedAndShown() throws Exception {
        profile.findViewById(R.id.iv_set_user_head).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.album_pic).performClick();
        ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), album.intent.getComponent().getClassName());
        File photo = new File(profile.getFilesDir(), "photo.jpg");
        writePhoto(photo);
        // The album returns the chosen file's path as a single string in the "photos" extra.
        shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("photos", photo.getPath()));
        assertAvatarSaved();
    }
}
