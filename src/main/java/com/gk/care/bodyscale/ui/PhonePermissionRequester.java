/*
 * Runnable that asks the system for READ_PHONE_STATE on behalf of LoginActivity, using request
 * code 0.
 */
package com.gk.care.bodyscale.ui;

import android.Manifest;

class PhonePermissionRequester implements Runnable{
	final LoginActivity activity;
	PhonePermissionRequester(LoginActivity activity){this.activity=activity;}
	@Override
	public void run() {
		activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},0);
	}
}
