/*
 * Handler that passes an IP change delivered as message 0 on to the NettyService's
 * ipChangeListener, if one is set; every other what code is ignored.
 */
package com.cr.lantadex.net;

import android.os.Handler;
import android.os.Message;

class IpChangeHandler extends Handler
{

	final NettyService service;

	IpChangeHandler(NettyService service)
	{
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) //接受消息的方法
	{
		switch (msg.what)
		{
		case 0:
			// Message 0 must carry a String array of at least two entries, the ip at index 0 and
			// the port at index 1.
			String[] ips = (String[]) msg.obj;
			if (service.ipChangeListener != null)
			{
				service.ipChangeListener.onIpChanged(ips[0], ips[1]);
			}
			break;
		default:
			break;
		}
	}
}
