/*
 * Click listener that ends its BaseViewActivity by calling finish on any click.
 */
package com.gk.care.bodyscale.ui;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener{
	final BaseViewActivity activity;
	FinishClickListener(BaseViewActivity activity){this.activity=activity;}
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
