/*
 * Opens UserSettingActivity from the user list with the int extra flag; the list stays open
 * underneath and is not finished.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens UserSettingActivity with flag 1, which creates a new user.
 */
class UserAddClickListener implements OnClickListener {
	final UserListActivity activity;
	UserAddClickListener(UserListActivity activity){this.activity=activity;}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserSettingActivity.class);
		intent.putExtra("flag", 1);
		activity.startActivity(intent);
	}
}
