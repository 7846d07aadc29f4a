/*
 * Listener for the birth-date dialog's year picker: it stores the chosen year, then resizes the
 * day picker so that February follows the leap-year rule, e.g. year 2000 gives 29 days.
 */
package com.gk.care.bodyscale.ui;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

class BirthYearPickerListener implements OnValueChangeListener{
	final UserSettingActivity activity;
	BirthYearPickerListener(UserSettingActivity activity){this.activity=activity;}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		activity.birthYear = newVal;
		activity.updateDayRange(activity.birthYear, activity.birthMonth);
	}
}
