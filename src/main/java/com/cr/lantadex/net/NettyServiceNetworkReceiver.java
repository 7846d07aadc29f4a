/*
 * Connectivity receiver for NettyService. It refreshes the stored ConnectivityManager and
 * NetworkInfo on each change, then calls startLinks when a network is available or closeAll when
 * none is.
 */
package com.cr.lantadex.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

class NettyServiceNetworkReceiver extends BroadcastReceiver {
	final NettyService service;

	NettyServiceNetworkReceiver(NettyService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"android.net.conn.CONNECTIVITY_CHANGE")) {
			service.connectivityManager = (ConnectivityManager) service
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			service.networkInfo = service.connectivityManager
					.getActiveNetworkInfo();

			// A null NetworkInfo, meaning no default network, goes to closeAll like an unavailable
			// one.
			if (service.networkInfo != null && service.networkInfo.isAvailable()) {

				if(service.networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					Log.e("NettyService", "WiFi网络");
				}
				else if (service.networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					Log.e("NettyService", "移动网络");
				}
				
				service.startLinks();

			} else {

				Log.e("NettyService", "网络断开 ");

				service.closeAll();
			}
		}
	}
}
