package com.gk.care.bodyscale.ui;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Date;

class TimestampDialogClickListener implements OnClickListener {
	final BaseActivity activity;
	TimestampDialogClickListener(BaseActivity activity){this.activity=activity;}
	@Override
	public void onClick(View arg0) {
		activity.dialog.dismiss();
		Date date = new Date(System.currentTimeMillis());
		activity.userId = date.getTime() + "";
		activity.pickPhoto();
	}
}
