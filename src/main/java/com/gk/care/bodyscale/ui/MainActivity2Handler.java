/*
 * Message handler for MainActivity2. A message whose what is 2 carries a UserProfile in obj. That
 * profile becomes App.currentUser, its id is saved as curr_userid, and then its info and history
 * are shown. Other codes are ignored.
 */
package com.gk.care.bodyscale.ui;

import android.os.Handler;
import android.os.Message;

import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.util.AppHelper;

class MainActivity2Handler extends Handler {
	final MainActivity2 activity;
	MainActivity2Handler(MainActivity2 activity){
		this.activity=activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			// 替换当前用户信息
			App.currentUser = (UserProfile) msg.obj;
			AppHelper.savePreference("curr_userid", App.currentUser.userId);

			activity.showUserInfo();
			activity.loadHistory();

			break;
		}
	}
}
