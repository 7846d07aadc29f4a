package com.gk.care.bodyscale.ui;

import android.util.Log;

class FindUserCallback implements com.bradalin.cloudservice.r {
	final LoginActivity activity;
	FindUserCallback(LoginActivity activity){this.activity=activity;}
	@Override
	public void a(com.bradalin.b.d exception) {
		Log.e("error", exception.getMessage());
	}

	public void onFindUserSuccess(com.bradalin.b.h serviceRequest) {
		Log.e("findUser success", serviceRequest.d("result")+"");
		activity.pickPhoto();
	}

	@Override
	public void a(Object object) {
		this.onFindUserSuccess((com.bradalin.b.h) object);
	}

}
