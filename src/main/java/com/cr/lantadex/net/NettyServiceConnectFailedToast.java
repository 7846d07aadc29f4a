/*
 * Shows a "connection failed, check the network" toast for NettyService once posted to a thread
 * that can display it.
 */
package com.cr.lantadex.net;

import com.example.bluetooth.le.util.ToastUtil;

class NettyServiceConnectFailedToast implements Runnable
{
	final NettyService service;

	NettyServiceConnectFailedToast(NettyService service)
	{
		this.service = service;
	}

	@Override
	public void run()
	{
		ToastUtil.show(service, "连接失败,请检查网络环境");
	}
}
