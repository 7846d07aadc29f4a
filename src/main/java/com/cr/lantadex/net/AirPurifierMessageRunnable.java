/*
 * Carries one received DataFrame so that the air-purifier service's handleError runs on whichever
 * thread executes this runnable.
 */
package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

class AirPurifierMessageRunnable implements Runnable {
	private final DataFrame message;
	final NettyServiceAirPurifier service;

	AirPurifierMessageRunnable(NettyServiceAirPurifier service,
			DataFrame message) {
		this.service = service;
		this.message = message;
	}

	@Override
	public void run() {
		service.handleError(message);
	}
}
