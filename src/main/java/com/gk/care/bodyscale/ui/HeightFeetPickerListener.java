/*
 * Listener for the height dialog's feet picker: it stores the value in heightFeet, which
 * HeightInchesUpdater combines with heightInches only when the dialog is confirmed.
 */
package com.gk.care.bodyscale.ui;

import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

class HeightFeetPickerListener  implements OnValueChangeListener{
	final UserSettingActivity activity;
	HeightFeetPickerListener(UserSettingActivity activity){this.activity=activity;}
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		activity.heightFeet = newVal;
	}
}
