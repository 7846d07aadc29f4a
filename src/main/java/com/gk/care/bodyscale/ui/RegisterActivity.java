/*
 * Runs the email sign-up form. One button asks the account manager to send a verification code;
 * the other checks the fields locally and submits the registration. Fields and accountService are
 * bound in onCreate, so both actions need it to have run first. Results arrive in
 * RegisterVerifyCallback and RegisterCallback.
 */
package com.gk.care.bodyscale.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

public class RegisterActivity extends BaseViewActivity {

	private EditText emailInput;
	private EditText verifyCodeInput;
	private EditText passwordInput;
	private EditText passwordRepeatInput;
	ProgressBar progressBar;
	com.bradalin.b.AccountManager accountService;

	public void requestVerifyCode() {
		String email = emailInput.getText().toString();
		if (email.isEmpty()) {
			showToast(getString(R.string.prompt_email_tips));
		} else {
			accountService.sendVerifyCode(email, 1, new RegisterVerifyCallback(this));
		}
	}

	public void register() {
		String email = emailInput.getText().toString();
		String verifyCode = verifyCodeInput.getText().toString();
		String password = passwordInput.getText().toString();
		String password2 = passwordRepeatInput.getText().toString();
		// Checks stop at the first failure: empty email, then empty password, then a mismatched
		// repeat. The verification code is not checked here and may be sent empty.
		if (email.isEmpty()) {
			showToast(getString(R.string.prompt_email_tips));
		} else if (password.isEmpty()) {
			showToast(getString(R.string.prompt_password_tips));
		} else if (!password.equals(password2)) {
			showToast(getString(R.string.repeat_password_error));
		} else {
			// The progress bar is shown before the request starts, and nothing in this class hides
			// it.
			progressBar.setVisibility(View.VISIBLE);
			accountService.register("", email, password, "", verifyCode,
					new RegisterCallback(this));

		}
	}

	public void onClick(View v) {
		// Only the verify-code and register button ids do anything; taps on other views are
		// ignored.
		switch (v.getId()) {
		case R.id.btn_get_verify_code:
			requestVerifyCode();
			break;
		case R.id.btn_register:
			register();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addContentLayout(R.layout.register);

		titleView.setText(R.string.register);

		emailInput = (EditText) findViewById(R.id.edt_account);
		verifyCodeInput = (EditText) findViewById(R.id.edt_verify_code);
		passwordInput = (EditText) findViewById(R.id.edt_password);
		passwordRepeatInput = (EditText) findViewById(R.id.edt_password2);
		progressBar = (ProgressBar) findViewById(R.id.pb_register);
		accountService = com.bradalin.cloudservice.CloudClient.accountManager();
	}
}
