/*
 * Runs the login, register, change-password and settings screens against a CloudStandIn HTTP
 * server on a local port, with HttpConfig.serviceUrl pointed at it before each test. Helpers type
 * into fields and click buttons, idling the main looper so click handlers run. Server answers
 * arrive later, so their results are awaited through the latest toast text. Registration uses the
 * verify code the server issued, read back from cloud. Login state is checked through
 * PreferenceUtils values, the next started activity and the requests the server received.
 */
package com.gk.care.bodyscale.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradalin.cloudservice.CloudConfig;
import com.bradalin.net.HttpConfig;
import com.bradalin.util.PreferenceUtils;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudStandIn;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final CloudStandIn cloud = new CloudStandIn();

    @Before
    public void startCloud() throws Exception {
        cloud.start(0);
        // Port 0 lets the system pick a free port, which is put into the base URL.
        HttpConfig.serviceUrl = "http://127.0.0.1:" + cloud.port();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /**
     * Polls because server answers come back after the click; a leftover toast with the same text
     * would satisfy it at once, which is why tests wait for texts that differ from step to step.
     */
    private static void awaitToast(String text) throws InterruptedException {
        Await.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets the text directly; no key events or focus changes are involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers an account through RegisterActivity, with the code the stand-in sent. */
    private RegisterActivity register(String email, String password, String code) throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.edt_account, email);
        click(activity, R.id.btn_get_verify_code);
        awaitToast("The verify code has been sent");
        // A null code means the one the server issued for this email; any other string is typed as
        // it is, to test a wrong code.
        type(activity, R.id.edt_verify_code, code != null ? code : cloud.verifyCode(email));
        type(activity, R.id.edt_password, password);
        type(activity, R.id.edt_password2, password);
        click(activity, R.id.btn_register);
        return activity;
    }

    private LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_account, account);
        type(activity, R.id.edt_password, password);
        click(activity, R.id.btn_login);
        return activity;
    }

    @Test
    public void loginChecksItsFieldsAndOpensTheMainScreen() throws Exception {
        // An empty account is rejected before any request, so this toast is read at once without
        // waiting.
        login("", "pw");
        assertEquals("Please enter the account and the password", ShadowToast.getTextOfLatestToast());
        login("nobody@example.com", "pw");
        awaitToast("This account does not exist");
        register("ann@example.com", "pw1", null);
        awaitToast("Registered");
        login("ann@example.com", "wrong");
        awaitToast("Wrong password");

        // A good login finishes the screen, starts MainActivity, stores account, password and a
        // positive userId, and asks the server for the user's info.
        LoginActivity activity = login("ann@example.com", "pw1");
        Await.until(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann@example.com", PreferenceUtils.getString(CloudConfig.context, "phone"));
        assertEquals("pw1", PreferenceUtils.getString(CloudConfig.context, "password"));
        assertTrue(PreferenceUtils.getLong(CloudConfig.context, "userId", 0L) > 0);
        assertTrue(cloud.received.contains("FatScaleService/fatscale_user_info_find"));

        // A new login screen is prefilled from the stored account and password.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("ann@example.com", ((TextView) next.findViewById(R.id.edt_account)).getText().toString());
        assertEquals("pw1", next.passwordEdit.getText().toString());
    }

    @Test
    public void registerChecksItsFieldsAndTheServersAnswers() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // These checks fail locally, so each toast is read right after the click.
        click(activity, R.id.btn_get_verify_code);
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_account, "bob@example.com");
        click(activity, R.id.btn_register);
        assertEquals("Please enter a password", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_password, "a");
        type(activity, R.id.edt_password2, "b");
        click(activity, R.id.btn_register);
        assertEquals("The passwords do not match", ShadowToast.getTextOfLatestToast());

        // A code that isn't the issued one is refused by the server.
        register("bob@example.com", "pw2", "000000x");
        awaitToast("Wrong verify code");
        RegisterActivity done = register("bob@example.com", "pw2", null);
        awaitToast("Registered");
        // A successful registration finishes the register screen; registering the same email again
        // is refused.
        assertTrue(done.isFinishing());
        register("bob@example.com", "pw2", null);
        awaitToast("This account already exists");

        LoginActivity login = login("bob@example.com", "pw2");
        Await.until(login::isFinishing);
    }

    @Test
    public void changePasswordSetsTheNewOneAndClearsTheStoredOne() throws Exception {
        register("cat@example.com", "old", null);
        awaitToast("Registered");
        LoginActivity loginScreen = login("cat@example.com", "old");
        Await.until(loginScreen::isFinishing);
        // This login screen is built before the password change, so the test can check that the
        // change also empties its password field.
        loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // The account field is prefilled with the logged-in email.
        assertEquals("cat@example.com", ((TextView) activity.findViewById(R.id.edt_account)).getText().toString());
        click(activity, R.id.btn_get_verify_code);
        awaitToast("The verify code has been sent");
        type(activity, R.id.edt_verify_code, cloud.verifyCode("cat@example.com"));
        type(activity, R.id.edt_password, "new");
        type(activity, R.id.edt_password2, "new");
        click(activity, R.id.btn_register);
        awaitToast("Password changed");

        assertTrue(activity.isFinishing());
        // After the change, the stored password is empty; the old password fails and the new one
        // logs in.
        assertEquals("", PreferenceUtils.getString(CloudConfig.context, "password"));
        assertEquals("", loginScreen.passwordEdit.getText().toString());
        login("cat@example.com", "old");
        awaitToast("Wrong password");
        LoginActivity again = login("cat@example.com", "new");
        Await.until(again::isFinishing);
    }

    @Test
    public void logOutAsksFirstThenLogsOutAndClosesSettings() throws Exception {
        // The stored token is set before the screen is built.
        PreferenceUtils.putString(CloudConfig.context, "ablecloud_private_token", "t");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View logout = activity.findViewById(R.id.rl_exist_login);
        // The log-out row starts hidden and is made visible only so it can be clicked.
        assertEquals(View.GONE, logout.getVisibility());
        logout.setVisibility(View.VISIBLE);
        click(activity, R.id.rl_exist_login);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The click only opens the confirm dialog; the screen stays open until the positive button
        // is pressed.
        assertTrue(!activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // Confirming clears the stored token and finishes the settings screen.
        assertEquals("", PreferenceUtils.getString(CloudConfig.context, "ablecloud_private_token"));
    }
}
