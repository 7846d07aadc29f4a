/*
 * One TCP link to a device, either LAN or WAN, used by a service. connectTo starts a ConnectThread
 * that creates the event loop group and channel and stores them here; NettyClientHandler and
 * ConnectThread then report state back through the LinkListener methods, which update connected
 * and forward to the ServiceLinkListener. A listener must be set before connecting, because every
 * event is forwarded to it.
 */
package com.cr.lantadex.net;

import android.util.Log;

import com.cr.lantadex.net.frame.DataFrame;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.nio.NioEventLoopGroup;

public class NettyLink implements LinkListener {

	private int linkCode = -1;
	/**
	 * Link type codes passed to ServiceLinkListener.onLinkChanged; linkType holds one of them.
	 */
	public static final int LAN = 2;
	public static final int WAN = 1;

	/**
	 * 连接方式 内网还是外网
	 */
	int linkType;

	/**
	 * 当前连接Socket
	 */
	Channel channel;

	/**
	 * 当前连接状态
	 */
	public boolean connected;

	ServiceLinkListener listener;

	/**
	 * Set by ConnectThread when it starts; disconnect shuts down whichever group is stored here
	 * last.
	 */
	NioEventLoopGroup eventLoopGroup;

	public void connectWan() {
		Log.d("NettyLink", "开始连接外网");
		linkType = WAN;
		connectTo(NetworkConfig.wanHost, NetworkConfig.wanPort);
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public void setListener(ServiceLinkListener listener) {
		this.listener = listener;
	}

	public NettyLink() {
	}

	@Override
	public void onMessage(DataFrame data) {
		listener.onMessage(data);
	}

	public void connectTo(String ip, int port) {
		// Returns immediately; each call starts a separate thread and connection attempt.
		new ConnectThread(this, ip, port).start();
	}

	@Override
	public void onLinkState(boolean linkState) {
		this.connected = linkState;
		Log.d("NettyLink", linkType + " connectedState = " + connected);
		// Called from both the Netty event loop and ConnectThread with the linkType current at
		// that moment.
		listener.onLinkChanged(linkType, linkState);
	}

	public boolean sendData(byte[] data) {

		try {
			// Before ConnectThread has set channel, this throws, and the catch reports the link
			// failed and returns false.
			ByteBuf bf = channel.alloc().buffer(data.length);
			bf.writeBytes(data);
			// writeAndFlush is asynchronous, so true means the bytes were queued, not that they
			// reached the device.
			channel.writeAndFlush(bf);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			listener.onLinkFailed();
			return false;
		}

	}

	public void connectLan() {
		Log.d("NettyLink", "开始连接内网");
		linkType = LAN;
		// Uses innerHostIp with the int hostPort, which IpChangeBroadcaster can change at runtime.
		connectTo(NetworkConfig.innerHostIp, NetworkConfig.hostPort);

	}

	public void disconnect() {
		if (eventLoopGroup != null) {
			connected = false;
			// ConnectThread sees the group shutting down and so skips both the down report and
			// onLinkFailed for this link.
			eventLoopGroup.shutdownGracefully();
		}
	}

	@Override
	public void onError() {
		Log.d("NettyLink", "连接异常");
		connected = false;
		// Exceptions from the pipeline are treated as a failed link; the service decides whether
		// to reconnect.
		listener.onLinkFailed();
	}

}
