/*
 * Starts a WAN connection on the NettyService's wanClient when it exists; when it is null, running
 * this does nothing.
 */
package com.cr.lantadex.net;

class NettyServiceConnectRunnable implements Runnable
{
	final NettyService service;

	NettyServiceConnectRunnable(NettyService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		if (service.wanClient != null)
		{
			service.wanClient.connectWan();
		}
	}
}
