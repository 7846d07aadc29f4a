package com.cr.lantadex.net;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class IpChangeBroadcaster {

	/**
	 * Rewrites the shared inner host ip and LAN port, then notifies local receivers with cmd 1.
	 */
	public void changeLanIp(String ip, String port) {
		NetworkConfig.innerHostIp = ip;
		NetworkConfig.lanPort = port;

		logDebug("changeLanIP");
		Intent intent = new Intent();
		intent.setAction("com.gk.wifictr.ui");
		intent.putExtra("cmd", 1);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

		logDebug("发送IP变化广播");
	}

	Context context;

	public IpChangeBroadcaster(Context context) {
		this.context = context;
	}

	public void logDebug(String msg) {
		Log.v("BroadcastHelper", msg);
	}

}
