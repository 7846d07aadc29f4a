/*
 * Wraps SettingActivity.logout in a Runnable so it can be passed wherever a Runnable is expected.
 */
package com.gk.care.bodyscale.ui;

/**
 * Logs out and closes the settings screen once the user confirms.
 */
class LogoutListener implements Runnable {
	final SettingActivity activity;
	LogoutListener(SettingActivity activity){this.activity=activity;}
	@Override
	public void run() {
		activity.logout();
	}
}
