/*
 * Carries a flag frame of type 0x10, 0x12 or 0x13 so showErrorMessage runs on the NJQ service's
 * handler thread.
 */
package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

class NettyServiceNJQMessageRunnable implements Runnable {
	private final DataFrame message;
	final NettyServiceNJQ service;

	NettyServiceNJQMessageRunnable(NettyServiceNJQ service, DataFrame message) {
		this.service = service;
		this.message = message;
	}

	@Override
	public void run() {
		service.showErrorMessage(message);
	}
}
