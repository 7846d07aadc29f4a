/*
 * Opens the detail screen for the row tapped in RecordActivity's list.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.gk.care.bodyscale.b.ScaleRecord;

 class RecordItemClickListener implements OnItemClickListener {
     final RecordActivity activity;
	RecordItemClickListener(RecordActivity activity){this.activity=activity;}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// the list shows the newest record first
		UserDataActivity.selectedRecord = (ScaleRecord) activity.records.get(activity.records.size()-1-index);
		// The record travels through the static UserDataActivity.selectedRecord field, not the
		// Intent, so it is set before the activity starts; with 5 records, tapping row 0 selects
		// records.get(4).
		activity.startActivity(new Intent(activity,UserDataActivity.class));
	}
}
