/*
 * Fires every 500 ms once a link is up and broadcasts whether NettyServiceNJQ currently has a
 * connected link.
 */
package com.cr.lantadex.net;

import java.util.TimerTask;

class NettyServiceNJQStateTask extends TimerTask {
	final NettyServiceNJQ service;

	NettyServiceNJQStateTask(NettyServiceNJQ service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.broadcastConnectedState(service.isConnected());
	}
}
