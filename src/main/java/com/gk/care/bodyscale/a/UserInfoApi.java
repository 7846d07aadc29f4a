/*
 * Sends a remote service request with the user-info lookup action and the given user id; the reply
 * goes to the supplied callback.
 */
package com.gk.care.bodyscale.a;

import com.bradalin.cloudservice.CloudClient;
import com.bradalin.message.ServiceRequest;
import com.bradalin.cloudservice.ResponseCallback;

public class UserInfoApi
{
	public static void fetchUserInfo(long userId, ResponseCallback callback){
		ServiceRequest request = new ServiceRequest();
		request.setAction("fatscale_user_info_find");
		request.put("userId", userId);
		CloudClient.sendToService("fatscale", "FatScaleService", 1, request, callback);
	}
}
