/*
 * Reports a registration outcome on RegisterActivity. The progress bar is hidden either way;
 * success shows a toast and finishes the screen, and failure shows a toast chosen by the error
 * code.
 */
package com.gk.care.bodyscale.ui;

import android.view.View;

import com.bradalin.cloudservice.ResponseCallback;
import com.bradalin.message.CloudException;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class RegisterCallback implements ResponseCallback {
	final RegisterActivity activity;
	RegisterCallback(RegisterActivity activity){this.activity=activity;}
	@Override
	public void onFailure(CloudException exception) {
		activity.progressBar.setVisibility(View.GONE);
		// 3502 and 3505 get their own messages. Every other code, including the client codes in
		// CloudException, gets the generic failure text.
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

	@Override
	public void onResult(Object object) {
		activity.progressBar.setVisibility(View.GONE);
		activity.showToast(activity.getString(R.string.register_success));
		activity.finish();
	}

}
