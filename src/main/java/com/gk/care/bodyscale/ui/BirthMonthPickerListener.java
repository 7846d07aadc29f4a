/*
 * Listener for the birth-date dialog's month picker: it stores the chosen month on the activity,
 * then recomputes the day picker's maximum from the stored year and the new month.
 */
package com.gk.care.bodyscale.ui;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

class BirthMonthPickerListener implements OnValueChangeListener{
	final UserSettingActivity activity;
	BirthMonthPickerListener(UserSettingActivity activity){this.activity=activity;}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		activity.birthMonth = newVal;
		activity.updateDayRange(activity.birthYear,activity.birthMonth);
	}
}
