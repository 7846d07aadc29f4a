/*
 * Builds the settings menu and routes each row tap to its screen. onCreate inflates the layout and
 * registers this as click listener on the rows and the logout button. It then hides the account
 * row and logout button and shows the user-list row. onClick starts UserSettingActivity,
 * UserListActivity, RecordActivity or AboutActivity, and sign-out first asks for confirmation
 * through LogoutListener. logout signs out through the account manager and closes this screen.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.util.AppHelper;
import com.view.circleimageview.CircleImageView;

public class SettingActivity extends BaseViewActivity implements
		View.OnClickListener {
	LinearLayout userSettingRow;
	CircleImageView headImage;
	TextView userNameText;
	RelativeLayout userListRow;
	Button logoutButton;

	final void logout() {
		com.bradalin.cloudservice.CloudClient.accountManager().logout();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_ac_user_setting:
			Intent toUserSetting = new Intent(this, UserSettingActivity.class);
			toUserSetting.putExtra("flag", 0);
			startActivity(toUserSetting);
			break;
		case R.id.rl_user_setting:
			Intent toUserList = new Intent(this, UserListActivity.class);
			// UserListActivity stores this value in fromSource; without the extra it would read 1.
			toUserList.putExtra("activity_from", 2);
			startActivity(toUserList);
			break;
		case R.id.rl_record:
			Intent toRecord = new Intent(this, RecordActivity.class);
			startActivity(toRecord);
			break;

		case R.id.rl_about_us:
			Intent toAbout = new Intent(this, AboutActivity.class);
			startActivity(toAbout);
			break;

		case R.id.rl_exist_login:
			// The prompt text is the sign-out string followed by a question mark.
			AppHelper.showConfirmDialog(this, getString(R.string.tips),
					getString(R.string.setting_sign_out) + "?",
					new LogoutListener(this));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(getString(R.string.setting));

		addContentLayout(R.layout.setting);

		userSettingRow = findLinearLayout(R.id.rl_ac_user_setting);
		userSettingRow.setOnClickListener(this);

		headImage = (CircleImageView) findImageView(R.id.iv_user_head);

		userNameText = findTextView(R.id.tv_user_name);
		userListRow = findRelativeLayoutWithClick(R.id.rl_user_setting, this);

		findRelativeLayoutWithClick(R.id.rl_device_setting, this);
		findRelativeLayoutWithClick(R.id.rl_about_us, this);

		findRelativeLayoutWithClick(R.id.rl_record, this);
		logoutButton = findButtonWithClick(R.id.rl_exist_login, this);

		// hide the account rows and show the local user list
		logoutButton.setVisibility(View.GONE);
		// While these stay hidden, the account-setting and sign-out cases in onClick can't be
		// reached by a tap.
		userSettingRow.setVisibility(View.GONE);
		userListRow.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
