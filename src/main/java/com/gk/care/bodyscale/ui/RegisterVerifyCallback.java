/*
 * Callback for sending a registration verification code. Success shows the send_verify_code toast;
 * failure shows the error code and the message joined by an arrow.
 */
package com.gk.care.bodyscale.ui;

import com.bradalin.message.CloudException;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class RegisterVerifyCallback implements com.bradalin.cloudservice.VoidCallback {
	final RegisterActivity activity;
	RegisterVerifyCallback(RegisterActivity activity){this.activity=activity;}
	@Override
	public void onSuccess() {
		activity.showToast(activity.getString(R.string.send_verify_code));
	}

	@Override
	public void onFailure(CloudException e) {
		activity.showToast(e.getErrorCode() + "-->" + e.getMessage());
	}

}
