/*
 * Timer task that rebroadcasts the humidifier service's current connected state each time it
 * fires.
 */
package com.cr.lantadex.net;

import java.util.TimerTask;

class HumidifierStateTask extends TimerTask {
	final NettyServiceHumidifier service;

	HumidifierStateTask(NettyServiceHumidifier service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendConnectedStateBroadcast(service.isConnected());
	}
}
