/*
 * Handles the server's reply to a password change for ChangePasswordActivity. Both outcomes hide
 * the progress bar first. A failure maps its error code to a toast. A success clears the saved
 * password and closes the screen.
 */
package com.gk.care.bodyscale.ui;

import android.util.Log;
import android.view.View;

import com.bradalin.message.CloudException;
import com.bradalin.cloudservice.ResponseCallback;
import com.bradalin.util.PreferenceUtils;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class ChangePasswordCallback implements ResponseCallback {
	final ChangePasswordActivity activity;
	ChangePasswordCallback(ChangePasswordActivity activity){this.activity=activity;}
	@Override
	public void onFailure(CloudException exception) {
		activity.progressBar.setVisibility(View.GONE);
		// Codes 3502 and 3505 each get their own message; any other code falls back to the
		// register_failed string.
		switch (exception.getErrorCode()) {
		case 3502:
			activity.showToast(activity.getString(R.string.account_already_exit));
			break;
		case 3505:
			activity.showToast(activity.getString(R.string.verify_code_error));
			break;
		default:
			activity.showToast(activity.getString(R.string.register_failed));
		}
	}

	public void onChangePasswordSuccess(com.bradalin.b.UserInfo userInfo) {
		Log.e("changePassword", "success");
		activity.progressBar.setVisibility(View.GONE);
		activity.showToast(activity.getString(R.string.change_password_success));

		// Blanking both the stored password and the login screen's password field keeps the old
		// password from being filled in again; this needs LoginActivity.instance to be non-null.
		PreferenceUtils.putString(activity, "password", "");
		
	      LoginActivity.instance.passwordEdit.setText("");

		activity.finish();
	}

	@Override
	public void onResult(Object object) {
		// The result is cast to UserInfo, so a result of any other type throws ClassCastException.
		this.onChangePasswordSuccess((com.bradalin.b.UserInfo) object);
	}

}
