/*
 * Handler for NettyServiceNJQ; runnables posted to it run on its thread, while every message falls
 * to the default branch and returns.
 */
package com.cr.lantadex.net;

import android.os.Handler;
import android.os.Message;

class NettyServiceNJQHandler extends Handler {
	final NettyServiceNJQ service;

	NettyServiceNJQHandler(NettyServiceNJQ service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) //接受消息的方法
	{
		switch (msg.what) {
		default:
			return;
		}
	}
}
