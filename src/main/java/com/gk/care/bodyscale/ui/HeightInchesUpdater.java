/*
 * Confirm action of the feet-and-inches height dialog: it shows the total in inches and stores the
 * height in centimetres on the profile.
 */
package com.gk.care.bodyscale.ui;

import com.cr.lantadex.fatscale.healthy_body_tracker.R;

class HeightInchesUpdater implements Runnable {
	final UserSettingActivity activity;
	HeightInchesUpdater(UserSettingActivity activity){this.activity=activity;}
	@Override
	public void run() {
		int inches = activity.heightFeet * 12 + activity.heightInches;
		activity.heightView.setText(inches
				+ activity.getString(R.string.setting_in));
		// Rounds to whole centimetres, e.g. 5 ft 9 in is 69 in, which is 175.26 cm and is stored
		// as 175.
		activity.userInfo.height = (int) Math.round(inches * 2.54);
	}
}
