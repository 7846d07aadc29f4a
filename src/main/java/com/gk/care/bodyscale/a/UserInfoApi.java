package com.gk.care.bodyscale.a;

import com.bradalin.message.h;
import com.bradalin.cloudservice.r;

public class UserInfoApi
{
	public static void fetchUserInfo(long userId, r callback){
		h request = new h();
		request.a("fatscale_user_info_find");
		// The id is boxed as a Long and stored under the "userId" key.
		request.a("userId", Long.valueOf(userId));
		com.bradalin.cloudservice.a_2.a("fatscale", "FatScaleService", 1, request, callback);
	}
}
