package com.gk.care.bodyscale.ui;

import com.bradalin.message.CloudException;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class VerifyCodeCallback implements com.bradalin.cloudservice.s {
	final ChangePasswordActivity activity;
	VerifyCodeCallback(ChangePasswordActivity activity){this.activity=activity;}
	@Override
	public void a() {
		activity.showToast(activity.getString(R.string.send_verify_code));
	}

	@Override
	public void a(CloudException e) {
		activity.showToast(e.getErrorCode() + "-->" + e.getMessage());
	}

}
