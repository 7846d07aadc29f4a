/*
 * Timer task that sends a one-byte heartbeat through the humidifier service and logs whether the
 * send was reported as successful.
 */
package com.cr.lantadex.net;

import android.util.Log;

import java.util.TimerTask;

class HumidifierHeartbeatTask extends TimerTask {
	final NettyServiceHumidifier service;

	HumidifierHeartbeatTask(NettyServiceHumidifier service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The frame is a single byte of value -1 (0xFF); the logged boolean is sendData's result.
		Log.i("heart", "" + service.sendData(new byte[] { -1 }));
	}
}
