/*
 * Lists stored users and hands taps, long presses and the add button to their listener classes.
 * onResume reloads users from BodyScaleDatabase each time the screen returns, so changes made
 * elsewhere appear without recreating it.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.c.BodyScaleDatabase;

import java.util.ArrayList;
import java.util.List;

public class UserListActivity extends BaseViewActivity {
	ListView listView;
	/**
	 * Replaced with the result of getUsers on every onResume rather than edited in place.
	 */
	public static List users = new ArrayList();
	int fromSource;
	UserAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(getString(R.string.user_list));
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new UserAddClickListener(this));

		addContentLayout(R.layout.user_list);
		Intent intent = this.getIntent();
		// SettingActivity sends 2; callers that omit the extra get 1.
		fromSource = intent.getIntExtra("activity_from", 1);

		listView = (ListView) findViewById(R.id.lv_users);
		adapter = new UserAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new UserItemClickListener(this));

		listView.setOnItemLongClickListener(new UserItemLongClickListener(
				this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		BodyScaleDatabase db = BodyScaleDatabase.instance;
		users = db.getUsers();
		adapter.notifyDataSetChanged();
	}
}
