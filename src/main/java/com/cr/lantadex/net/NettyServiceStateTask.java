/*
 * Timer task that broadcasts NettyService's current connected state each time it fires.
 */
package com.cr.lantadex.net;

import java.util.TimerTask;

class NettyServiceStateTask extends TimerTask {
	final NettyService service;

	NettyServiceStateTask(NettyService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendConnectedStateBroadcast(service.isConnected());
	}
}
