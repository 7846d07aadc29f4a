/*
 * Lists users by reading the static UserListActivity.users on every call, so after that list is
 * replaced, notifyDataSetChanged is enough to refresh the view.
 */
package com.gk.care.bodyscale.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gk.care.bodyscale.b.UserProfile;

/**
 * One row per user in UserListActivity.users, showing the name.
 */
class UserAdapter extends BaseAdapter {
	final UserListActivity activity;
	UserAdapter(UserListActivity activity){this.activity=activity;}

	@Override
	public int getCount() {
		return UserListActivity.users.size();
	}

	@Override
	public Object getItem(int index) {
		return UserListActivity.users.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids shift when a user before this one is deleted.
		return index;
	}

	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		// A recycled TextView is reused, otherwise a new one is built. Padding and text are set
		// every time, since a reused row keeps the old ones.
		TextView row = contentView instanceof TextView ? (TextView) contentView : new TextView(activity);
		row.setPadding(24, 24, 24, 24);
		row.setText(((UserProfile) getItem(index)).name);
		return row;
	}
}
