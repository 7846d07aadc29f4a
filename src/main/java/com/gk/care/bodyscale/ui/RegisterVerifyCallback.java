package com.gk.care.bodyscale.ui;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class RegisterVerifyCallback implements com.bradalin.cloudservice.s {
	final RegisterActivity activity;
	RegisterVerifyCallback(RegisterActivity activity){this.activity=activity;}
	@Override
	public void a() {
		activity.showToast(activity.getString(R.string.send_verify_code));
	}

	@Override
	public void a(com.bradalin.b.d e) {
		activity.showToast(e.a() + "-->" + e.getMessage());
	}

}
