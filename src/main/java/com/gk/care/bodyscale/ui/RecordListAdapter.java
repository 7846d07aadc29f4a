/*
 * Adapter that lists RecordActivity's records. Each row shows the time, the weight in the current
 * user's unit, and the body fat. getView mirrors the index, so row 0 shows the last element of
 * records.
 */
package com.gk.care.bodyscale.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.ScaleRecord;
import com.gk.care.bodyscale.util.AppHelper;

class RecordListAdapter extends BaseAdapter {
	final RecordActivity activity;
	RecordListAdapter(RecordActivity activity) {
		this.activity = activity;
	};

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int index) {
		return activity.records.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int index, View contentView, ViewGroup parent) {
		
		// A fresh row is inflated on every call, and contentView is never reused.
		View view = View.inflate(activity, R.layout.record_list_item, null);
		
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		TextView tv3 = (TextView) view.findViewById(R.id.tv3);

		// With 3 records, index 0 reads records.get(2) and index 2 reads records.get(0).
		ScaleRecord sr = (ScaleRecord) activity.records.get(activity.records.size()-1-index);
		
		// sr.time must parse as a long; otherwise Long.parseLong throws NumberFormatException.
		tv1.setText(AppHelper.formatDate(Long.parseLong(sr.time), "yyyy-MM-dd HH:mm:ss"));
	
		// weight in the current user's unit: 1 lb, 2 st, otherwise kg
		switch(App.currentUser.unit) {
			case 1:
				tv2.setText(activity.truncateToOneDecimal(sr.measurement.getWeightPounds()));
				break;
			case 2:
				// The stones value is shown as getStones returns it, without the one-decimal
				// truncation applied to the other weights.
				tv2.setText(sr.measurement.getStones()+"");
				break;
			default:
				tv2.setText(activity.truncateToOneDecimal(sr.measurement.getWeight()));
		}
		tv3.setText(activity.truncateToOneDecimal(sr.measurement.fat));

		return view;
	}
}
