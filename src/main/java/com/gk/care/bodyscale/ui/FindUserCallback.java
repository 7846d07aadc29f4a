/*
 * Response callback for a user lookup started from LoginActivity. A failure logs the exception
 * message and shows the login-failed toast. A result is logged and then opens the main screen.
 */
package com.gk.care.bodyscale.ui;

import android.util.Log;

import com.bradalin.message.CloudException;
import com.bradalin.cloudservice.ResponseCallback;
import com.bradalin.message.ServiceRequest;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class FindUserCallback implements ResponseCallback {
	final LoginActivity activity;
	FindUserCallback(LoginActivity activity){this.activity=activity;}
	@Override
	public void onFailure(CloudException exception) {
		Log.e("error", exception.getMessage());
		activity.showToast(activity.getString(R.string.login_failed));
	}

	public void onFindUserSuccess(ServiceRequest serviceRequest) {
		Log.e("findUser success", serviceRequest.get("result")+"");
		activity.openMainActivity();
	}

	@Override
	public void onResult(Object object) {
		// Casts the result to ServiceRequest before passing it on.
		this.onFindUserSuccess((ServiceRequest) object);
	}

}
