/*
 * Adds a NettyClientHandler to each new channel, with the owning NettyLink as its listener, so
 * that channel events reach that link.
 */
package com.cr.lantadex.net;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;

class PipelineInitializer extends ChannelInitializer<Channel>
{
	final ConnectThread connectThread;

	PipelineInitializer(ConnectThread thread)
	{
		connectThread = thread;
	}

	public void initPipeline(SocketChannel ch)
	{
		ch.pipeline().addLast(new NettyClientHandler(connectThread.owner));
	}

	@Override
	public void initChannel(Channel ch)
	{
			// The cast holds because ConnectThread's Bootstrap creates NioSocketChannel channels.
			initPipeline((SocketChannel)ch);
	}
	
}
