package com.gk.care.bodyscale.ui;

import android.util.Log;
import android.view.View;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class ChangePasswordCallback implements com.bradalin.cloudservice.r {
	final ChangePasswordActivity activity;
	ChangePasswordCallback(ChangePasswordActivity activity){this.activity=activity;}
	@Override
	public void a(com.bradalin.b.d exception) {
		activity.progressBar.setVisibility(View.GONE);
		switch (exception.a()) {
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

	public void onChangePasswordSuccess(com.bradalin.b.l userInfo) {
		Log.e("changePassword", "success");
		activity.progressBar.setVisibility(View.GONE);
		activity.showToast(activity.getString(R.string.change_password_success));

		com.bradalin.c.d.a(activity, "password", "");
		
	      LoginActivity.instance.passwordEdit.setText("");

		activity.finish();
	}

	@Override
	public void a(Object object) {
		this.onChangePasswordSuccess((com.bradalin.b.l) object);
	}

}
