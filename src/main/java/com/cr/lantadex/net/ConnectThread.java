package com.cr.lantadex.net;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.EventExecutor;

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
		NioEventLoopGroup group = owner.eventLoopGroup = new NioEventLoopGroup();
		try
		{
			Bootstrap bs = new Bootstrap();
			bs.group(group);
			bs.channel(NioSocketChannel.class);
			bs.option(ChannelOption.TCP_NODELAY, true);
			bs.handler(new PipelineInitializer(this));

			ChannelFuture cf = bs.connect(host, port).sync();
			// channel is only assigned once the connect call has returned without an exception.
			owner.channel = cf.sync().channel();

			cf.channel().closeFuture().sync();
			// A link the host closed is reported down. One closed by NettyLink.disconnect had its
			// loop shut down first, and has not been lost.
			if (!cf.channel().eventLoop().isShuttingDown())
			{
				owner.onLinkState(false);
			}

		} catch (Exception e)
		{
			// On failure the listener first gets a false link change, then onLinkFailed. The NJQ
			// service responds to that by reconnecting LAN. A link closed on purpose, by
			// NettyLink.disconnect shutting down this thread's group loop by loop, has not failed.
			for (EventExecutor loop : group)
			{
				if (loop.isShuttingDown()) return;
			}
			e.printStackTrace();
			Log.d("NettyLink", owner.linkType + "连接失败");
			owner.onLinkState(false);
			owner.listener.onLinkFailed();
		} finally
		{
			// Runs after success and failure alike, on this thread's own group: a newer connect may
			// have replaced owner.eventLoopGroup by now.
			group.shutdownGracefully();

		}
	}
}
