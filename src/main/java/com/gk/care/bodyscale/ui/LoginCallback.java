/*
 * Response callback for a LoginActivity sign-in; it keeps the phone and password it was created
 * with. Both outcomes hide the progress bar. A failure maps its error code to a toast. A success
 * saves the user id and the credentials to preferences, then hands the user info back to the
 * activity.
 */
package com.gk.care.bodyscale.ui;

import android.util.Log;
import android.view.View;

import com.bradalin.message.CloudException;
import com.bradalin.cloudservice.ResponseCallback;
import com.bradalin.util.PreferenceUtils;
import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;

class LoginCallback implements ResponseCallback {
	final LoginActivity activity;
	private final String phone;
	private final String password;
	LoginCallback(LoginActivity activity,String phone,String password){
		this.activity=activity;
		this.phone=phone;
		this.password=password;
	}
	@Override
	public void onFailure(CloudException exception) {
		activity.progressBar.setVisibility(View.GONE);
		// Codes 3501 and 3504 get specific messages; any other code shows the generic login-failed
		// text.
		switch (exception.getErrorCode()) {
		case 3501:
			activity.showToast(activity.getString(R.string.account_not_exist));
			break;
		case 3504:
			activity.showToast(activity.getString(R.string.password_error));
			break;
		default:
			activity.showToast(activity.getString(R.string.login_failed));
		}
	}

	public void onLoginSuccess(com.bradalin.b.UserInfo userInfo) {
		Log.e("login success", "userId:"+userInfo.getUserId());
		activity.progressBar.setVisibility(View.GONE);

		PreferenceUtils.putLong(activity, "userId", userInfo.getUserId());
		PreferenceUtils.putString(activity, "phone", phone);
		PreferenceUtils.putString(activity, "password", password);

		// The server's user id is written into the createTime field of App.currentUser, so
		// App.currentUser must be non-null by now.
		App.currentUser.createTime=userInfo.getUserId();
		activity.onLoginSuccess(userInfo);
	}

	@Override
	public void onResult(Object object) {
		// The result is cast to UserInfo, so a result of any other type throws ClassCastException.
		this.onLoginSuccess((com.bradalin.b.UserInfo) object);
	}

}
