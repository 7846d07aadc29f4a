package com.gk.care.bodyscale.ui;

import android.view.View;
import android.view.View.OnClickListener;

import java.util.Date;

class DateDialogClickListener implements OnClickListener{
	final BaseActivity activity;
	DateDialogClickListener(BaseActivity activity){this.activity=activity;}
	@Override
	public void onClick(View arg0) {
		activity.dialog.dismiss();
		Date date = new Date(System.currentTimeMillis());
		activity.userId = date.getTime() + "";
		activity.captureImage();
	}
}
