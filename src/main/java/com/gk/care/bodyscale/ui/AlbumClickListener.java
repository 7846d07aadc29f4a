/*
 * Handles the album choice: closes the activity's dialog, stores the current time in milliseconds
 * as a decimal string in its userId, then calls pickPhoto.
 */
package com.gk.care.bodyscale.ui;

import android.view.View;
import android.view.View.OnClickListener;

class AlbumClickListener implements OnClickListener {
	final BaseActivity activity;
	AlbumClickListener(BaseActivity activity){this.activity=activity;}
	@Override
	public void onClick(View view) {
		activity.dialog.dismiss();
		activity.userId = System.currentTimeMillis() + "";
		activity.pickPhoto();
	}
}
