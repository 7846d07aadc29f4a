/*
 * Reacts to system connectivity broadcasts for the air-purifier service. It stores the current
 * ConnectivityManager and active NetworkInfo on the service, then starts a LAN connection when a
 * network is available or calls closeAll when none is.
 */
package com.cr.lantadex.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

class AirPurifierNetworkReceiver extends BroadcastReceiver {
	final NettyServiceAirPurifier service;

	AirPurifierNetworkReceiver(NettyServiceAirPurifier service) {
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

			// getActiveNetworkInfo returns null when there is no default network, so the null test
			// sends that case to the disconnect branch.
			if (service.networkInfo != null && service.networkInfo.isAvailable()) {

				// The type checks only choose a log line; any other available network type still
				// falls through to connectLan.
				if(service.networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
				{
					Log.e("空气净化器Service", "WiFi网络");
				}
				else if (service.networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				{
					Log.e("空气净化器Service", "移动网络");
				}
				
				service.connectLan();

			} else {

				Log.e("空气净化器Service", "网络断开 ");

				service.closeAll();
			}
		}
	}
}
