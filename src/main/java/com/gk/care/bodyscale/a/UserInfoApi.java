package com.gk.care.bodyscale.a;

import com.bradalin.message.ServiceRequest;
import com.bradalin.cloudservice.ResponseCallback;

public class UserInfoApi
{
	public static void fetchUserInfo(long userId, ResponseCallback callback){
		ServiceRequest request = new ServiceRequest();
		request.setAction("fatscale_user_info_find");
		// The id is boxed as a Long and stored under the "userId" key.
		request.put("userId", Long.valueOf(userId));
		com.bradalin.cloudservice.a_2.a("fatscale", "FatScaleService", 1, request, callback);
	}
}
