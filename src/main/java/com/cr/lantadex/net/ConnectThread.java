package com.cr.lantadex.net;

import a.a.a.b;

import android.util.Log;

/**
 * Runs one connection attempt off the caller's thread for its owner NettyLink.
 */
class ConnectThread extends Thread
{
	private final String host;
	private final int port;
	final NettyLink owner;

	ConnectThread(NettyLink link, String host, int port)
	{
		owner = link;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run()
	{
		owner.eventLoopGroup = new a.a.c.a.k();
		try
		{
			b bs = new b();
			bs.a(owner.eventLoopGroup);
			bs.a(a.a.c.b.a.a_2.class);
			bs.a(a.a.c.al.l, Boolean.valueOf(true));
			bs.a(new PipelineInitializer(this));

			a.a.c.w cf = bs.a(host, port).e();
			// channel is only assigned once the connect call has returned without an exception.
			owner.channel = cf.e().d();

			cf.d().l().e();

		} catch (Exception e)
		{
			// On failure the listener first gets a false link change, then onLinkFailed. The NJQ
			// service responds to that by reconnecting LAN.
			e.printStackTrace();
			Log.d("NettyLink", owner.linkType + "连接失败");
			owner.onLinkState(false);
			owner.listener.onLinkFailed();
		} finally
		{
			// Runs after success and failure alike.
			owner.eventLoopGroup.n();

		}
	}
}
