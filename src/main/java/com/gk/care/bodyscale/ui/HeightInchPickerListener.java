/*
 * Listener for the height dialog's inch picker: it stores the value, from 0 to 11, in
 * heightInches; nothing is shown or saved until HeightInchesUpdater runs.
 */
package com.gk.care.bodyscale.ui;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

class HeightInchPickerListener implements OnValueChangeListener{
	final UserSettingActivity activity;
	HeightInchPickerListener(UserSettingActivity activity){this.activity=activity;}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		activity.heightInches = newVal;
	}
}
