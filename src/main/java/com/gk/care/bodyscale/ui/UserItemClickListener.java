/*
 * Passes the tapped profile to MainActivity2 through its static handler, with what set to 2 and
 * the profile as obj.
 */
package com.gk.care.bodyscale.ui;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

/**
 * Makes the tapped user current on the main screen (message 2) and closes the list.
 */
class UserItemClickListener implements OnItemClickListener {
	final UserListActivity activity;
	UserItemClickListener(UserListActivity activity){this.activity=activity;}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Message.obtain takes a message from the shared pool, and sendToTarget queues it on the
		// handler instead of calling the handler directly.
		Message msg = Message.obtain(MainActivity2.handler, 2, UserListActivity.users.get(index));
		msg.sendToTarget();
		activity.finish();
	}
}
