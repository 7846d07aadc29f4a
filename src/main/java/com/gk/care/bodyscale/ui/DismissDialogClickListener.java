/*
 * Click listener that closes the activity's current dialog; the activity's dialog field must be
 * non-null when the click arrives.
 */
package com.gk.care.bodyscale.ui;

import android.view.View;
import android.view.View.OnClickListener;

class DismissDialogClickListener implements OnClickListener{
	final BaseActivity activity;
	DismissDialogClickListener(BaseActivity activity){this.activity=activity;}
	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
	}
}
