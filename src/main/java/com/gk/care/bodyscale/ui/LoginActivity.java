/*
 * Sign-in screen. It fills the account and password from saved preferences and asks for the
 * phone-state permission when created. On login it checks both fields, then calls the account
 * service with a LoginCallback that holds the entered credentials. onLoginSuccess fetches the
 * user's profile by id through UserInfoApi, and openMainActivity replaces this screen with
 * MainActivity. Two links open the registration and password-reset screens.
 */
package com.gk.care.bodyscale.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bradalin.util.PreferenceUtils;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.example.bluetooth.le.util.DialogUtils;
import com.gk.care.bodyscale.util.AppHelper;
import com.gk.care.bodyscale.a.UserInfoApi;

public class LoginActivity extends BaseViewActivity {
    com.bradalin.b.AccountManager accountService;
    private EditText accountEdit;
    public EditText passwordEdit;
    ProgressBar progressBar;
    /**
     * Static reference, set in onCreate to the latest instance, so other classes can reach it.
     */
    public static LoginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentLayout(R.layout.activity_login);
        // INVISIBLE rather than GONE, so the button keeps its space and the title stays in place.
        backButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.action_sign_in_short);
        accountEdit = (EditText) findViewById(R.id.edt_account);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        progressBar = (ProgressBar) findViewById(R.id.pb_login);
        instance = this;
        accountEdit.setText(PreferenceUtils.getString(this, "phone"));
        // The password is restored from the "password" preference too, so saved credentials can be
        // submitted without typing.
        passwordEdit.setText(PreferenceUtils.getString(this, "password"));
        accountService = com.bradalin.cloudservice.CloudClient.accountManager();
        checkPhonePermission();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                this.startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forget_pw:
                this.startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        String account = accountEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // Either field being empty stops with one shared toast.
        if (account.length() == 0 || password.length() == 0) {
            showToast(getString(R.string.password_tips));
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The callback is given the account and password so it still has them after this call
        // returns.
        accountService.login(account, password, new LoginCallback(this, account, password));
    }

    final void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        // Finishing removes the login screen from the back stack, so Back from the main screen
        // does not return here.
        this.finish();
    }

    @SuppressLint("NewApi")
    private boolean checkPhonePermission() {
        // Before API 23 permissions are granted at install, so only newer systems check at
        // runtime; true means already granted.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        // If the user denied before, an explanation comes first and its OK runs
        // PhonePermissionRequester; otherwise the system request is made directly.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
            AppHelper.showConfirmDialog(this, getString(R.string.tips), getString(R.string.permission_rationale),
                    new PhonePermissionRequester(LoginActivity.this));
        } else {
            // Request code 0 must match the check in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    0);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        if (requestCode == 0) {
            // Needs exactly one granted result. A denial or a cancelled request, which gives empty
            // arrays, shows the alert.
            if (grantResults.length == 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("re", "coarse read phone state permission granted");
            } else {
                DialogUtils.showAlertDialog(this, getString(R.string.tips),
                        getString(R.string.alert_msg_permissions));
            }
        }

    }

    public void onLoginSuccess(com.bradalin.b.UserInfo userInfo) {
        // The fetch result is delivered to a FindUserCallback bound to this activity.
        UserInfoApi.fetchUserInfo(userInfo.getUserId(), new FindUserCallback(this));
    }
}
