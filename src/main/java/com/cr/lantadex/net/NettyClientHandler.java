/*
 * Last handler in each link's Netty pipeline, bridging channel events to a LinkListener. Outgoing
 * writes are logged and passed on unchanged. Incoming buffers are copied into a byte array, parsed
 * as a DataFrame and forwarded only when the frame's errorCode is 0. Connection up and exceptions
 * go to the listener; the link-down report is made by ConnectThread when the channel's close
 * future completes.
 */
package com.cr.lantadex.net;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;

import android.util.Log;

import com.cr.lantadex.net.frame.DataFrame;
import com.cr.lantadex.net.order.NetworkConfigOrder;
import com.telink.bledemo.ByteUtil;

public class NettyClientHandler extends ChannelDuplexHandler {
	LinkListener listener;

	public NettyClientHandler(LinkListener listener) {
		this.listener = listener;// 设置传出的listener
	}

	@Override
	public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
		// The cast means every write through this pipeline must be a ByteBuf, which is what
		// NettyLink.sendData writes.
		Log.e("MyClientHandler", "发送数据：" + ((ByteBuf) msg).readableBytes());
		ctx.write(msg, promise);
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) // 与服务器连接成功
	{
		Log.e("MyClientHandler", "连接成功");
		// This is the only place a link is reported up; NettyLink records it and tells the
		// service.
		listener.onLinkState(true);
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) // 与服务器关闭连接
	{

		// Only logged here; ConnectThread reports the link down once closeFuture completes.
		Log.e("MyClientHandler", "连接关闭");
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) // 接收到服务器的消息
	{
		ByteBuf buff = (ByteBuf) msg;// 接收到的对象转为Bytebuff
		int bufflen = buff.readableBytes();// 获取buff长度
		Log.e("MyClientHandler", "接收:" + bufflen);

		byte[] b = new byte[bufflen];
		buff.readBytes(b);// 获取buff中的内容，并写入字节数组b中
		Log.e("MyClientHandler",
				"接收:" + ByteUtil.toHexString(b));
		// A frame with a nonzero errorCode is logged and dropped; the listener never sees it.
		DataFrame data = new DataFrame(b);
		if (data.errorCode == 0) {

			// For type 0x43 a NetworkConfigOrder is built from the payload before the frame is
			// forwarded like any other.
			if (data.type == 0x43) {
				new NetworkConfigOrder(data.payload);
			}

			listener.onMessage(data);// 发送消息
		} else {
			Log.e("MyClientHandler", "BadData:" + data.toString());
		}
		// This handler consumes the message instead of passing it on, so it must release the
		// buffer itself to return it to the allocator.
		buff.release();// 释放buff
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) // 发生异常
	{
		Log.e("MyClientHandler", "异常");
		cause.printStackTrace();
		// NettyLink turns this into connected = false plus onLinkFailed on its service.
		listener.onError();
	}

}
