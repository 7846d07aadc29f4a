/*
 * Carries one DataFrame so NettyService.handleError runs on whatever thread executes this
 * runnable.
 */
package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

class NettyServiceMessageRunnable implements Runnable
{
	private final DataFrame message;
	final NettyService service;

	NettyServiceMessageRunnable(NettyService service, DataFrame message)
	{
		this.service = service;
		this.message = message;
	}

	@Override
	public void run()
	{
		service.handleError(message);
	}
}
