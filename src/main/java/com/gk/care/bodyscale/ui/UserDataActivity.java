/*
 * Shows one measurement's weight, fat, water, muscle, bone and calorie values, and opens
 * RecordActivity1 for a chosen value. onCreate binds the text views and fills them from the static
 * selectedRecord, formatting weight in App.currentUser.unit. onClick sends a value code from 1 to
 * 5 in the user_data_info extra.
 */
package com.gk.care.bodyscale.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;
import com.gk.care.bodyscale.app.App;
import com.gk.care.bodyscale.b.ScaleRecord;

public class UserDataActivity extends BaseViewActivity {

	/**
	 * Read once in onCreate; if it is null, the text views keep their layout text.
	 */
	public static ScaleRecord selectedRecord;

	TextView weightText;
	TextView fatText;
	TextView waterText;
	TextView muscleText;
	TextView boneText;
	TextView calText;

	public void onClick(View v) {
		Intent toRec1 = new Intent(this, RecordActivity1.class);
		// Any other view id still starts RecordActivity1, with no extra, so it shows the fat chart
		// by default.
		switch (v.getId()) {
		case R.id.rl_user_fat:
			toRec1.putExtra("user_data_info", 1);
			break;
		case R.id.rl_user_water:
			toRec1.putExtra("user_data_info", 2);
			break;
		case R.id.rl_user_muscle:
			toRec1.putExtra("user_data_info", 3);
			break;
		case R.id.rl_user_bone:
			toRec1.putExtra("user_data_info", 4);
			break;
		case R.id.rl_user_cal:
			toRec1.putExtra("user_data_info", 5);
			break;

		default:
			break;
		}
		startActivity(toRec1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleView.setText(getString(R.string.user_msg));

		addContentLayout(R.layout.user_data);
		weightText = findTextView(R.id.tv_user_weight);
		fatText = findTextView(R.id.tv_user_fat);
		waterText = findTextView(R.id.tv_user_water);
		muscleText = findTextView(R.id.tv_user_muscle);
		boneText = findTextView(R.id.tv_user_bone);
		calText = findTextView(R.id.tv_user_cal);

		ScaleRecord newRecord = selectedRecord;
		if (newRecord == null)
			return;

		// weight unit: 1 = pounds, 2 = stones, otherwise kilograms
		switch (App.currentUser.unit) {
		case 1:
			weightText.setText(getString(R.string.main_weight)
					+ " : "
					+ truncateToOneDecimal(newRecord.measurement
							.getWeightPounds()) + "lb");
			break;
		case 2:
			// The stones text comes straight from getStonePounds and is not passed through
			// truncateToOneDecimal.
			weightText.setText(getString(R.string.main_weight)
					+ " : " + newRecord.measurement.getStonePounds() + "st");
			break;

		default:
			weightText.setText(getString(R.string.main_weight)
					+ " : "
					+ truncateToOneDecimal(newRecord.measurement
							.getWeight()) + "kg");
			break;
		}

		fatText.setText(getString(R.string.main_tizhi)
				+ " : "
				+ truncateToOneDecimal(newRecord.measurement.fat)
				+ "%");

		waterText.setText(getString(R.string.main_body_water)
				+ " : "
				+ truncateToOneDecimal(newRecord.measurement.water)
				+ "%");

		muscleText.setText(getString(R.string.main_muscle)
				+ " : "
				+ truncateToOneDecimal(newRecord.measurement.muscle)
				+ "%");

		// Bone is always shown in kilograms, whatever the user's weight unit.
		boneText.setText(getString(R.string.main_guliang)
				+ " : "
				+ truncateToOneDecimal(newRecord.measurement.bone)
				+ "kg");

		// Calories are appended as stored, with no rounding.
		calText.setText(getString(R.string.main_cal)
				+ " : "
				+ newRecord.measurement.calorie
				+ "KCAL");

	}
}
