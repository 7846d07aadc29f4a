/*
 * Resets the account password. It reuses the registration layout with relabelled hints and an OK
 * button. One button asks the account service to send a verification code to the entered account.
 * The other validates the fields, then passes the account, new password and code to resetPassword
 * with a callback bound to this activity.
 */
package com.gk.care.bodyscale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bradalin.util.PreferenceUtils;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class ChangePasswordActivity extends BaseViewActivity {
    /**
     * Obtained from CloudClient in onCreate; both click paths use it, so onCreate must have run
     * first.
     */
    com.bradalin.b.AccountManager accountService;
    private EditText emailEdit;
    private EditText verifyCodeEdit;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private Button registerButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the sign-up layout, so the view ids below are the registration ones.
        addContentLayout(R.layout.register);
        titleView.setText(R.string.change_password);
        emailEdit = (EditText) findViewById(R.id.edt_account);
        verifyCodeEdit = (EditText) findViewById(R.id.edt_verify_code);
        passwordEdit = (EditText) findViewById(R.id.edt_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.edt_password2);
        registerButton = (Button) findViewById(R.id.btn_register);
        progressBar = (ProgressBar) findViewById(R.id.pb_register);

        passwordEdit.setHint(getString(R.string.prompt_new_password));
        repeatPasswordEdit.setHint(getString(R.string.repeat_new_password));
        registerButton.setText(android.R.string.ok);
        // Prefills the account saved under "phone", the same key LoginActivity reads.
        emailEdit.setText(PreferenceUtils.getString(this, "phone"));
        accountService = com.bradalin.cloudservice.CloudClient.accountManager();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                changePassword();
                break;
            case R.id.btn_get_verify_code:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: empty account,
     * empty password, then a mismatch. For example, "abc" and "abd" pass the first two checks and
     * fail the third. The verify code is sent as typed.
     */
    private void changePassword() {
        String account = emailEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        String repeatPassword = repeatPasswordEdit.getText().toString();
        if (account.isEmpty()) {
            showToast(getString(R.string.prompt_email_tips));
            return;
        }
        if (password.isEmpty()) {
            showToast(getString(R.string.prompt_password_tips));
            return;
        }
        if (!password.equals(repeatPassword)) {
            showToast(getString(R.string.repeat_password_error));
            return;
        }
        // Shown while the asynchronous request is in flight.
        progressBar.setVisibility(View.VISIBLE);
        accountService.resetPassword(account, password, verifyCode, new
        ChangePasswordCallback(this));
    }

    public void requestVerifyCode() {
        String account = emailEdit.getText().toString();
        if (account.isEmpty()) {
            showToast(getString(R.string.prompt_email_tips));
            return;
        }
        // Only the account is checked before asking for a code.
        accountService.sendVerifyCode(account, 1, new VerifyCodeCallback(this));
    }
}
