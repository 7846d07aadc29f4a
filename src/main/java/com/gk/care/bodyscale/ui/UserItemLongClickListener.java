/*
 * On a long press on a user row, shows a confirm dialog. When its Runnable runs, the user and
 * their measurements are deleted from BodyScaleDatabase, the static list is reloaded and the
 * adapter is refreshed.
 */
package com.gk.care.bodyscale.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.b.UserProfile;
import com.gk.care.bodyscale.c.BodyScaleDatabase;
import com.gk.care.bodyscale.util.AppHelper;

/**
 * Asks first, then deletes the user with its measurements and reloads the list.
 */
class UserItemLongClickListener implements OnItemLongClickListener {
	final UserListActivity activity;
	UserItemLongClickListener(UserListActivity activity){this.activity=activity;}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
		// The user is read now and held as final, so the Runnable deletes this user even if the
		// list changes before the user confirms.
		final UserProfile user = (UserProfile) UserListActivity.users.get(index);
		AppHelper.showConfirmDialog(activity, activity.getString(R.string.tips),
				activity.getString(R.string.user_delete) + " " + user.name + "?", new Runnable() {
					@Override
					public void run() {
						BodyScaleDatabase.instance.deleteUser(user.userId);
						BodyScaleDatabase.instance.deleteMeasurements(user.userId);
						// The list is reloaded after both deletes, so it no longer holds the user.
						// The adapter reads this static list, so notifying it is enough.
						UserListActivity.users = BodyScaleDatabase.instance.getUsers();
						activity.adapter.notifyDataSetChanged();
					}
				});
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
