/*
 * Android service that keeps one TCP link to the foot-warmer device and relays its traffic as
 * broadcasts. Its connectivity receiver, registered in onCreate, starts a LAN link through
 * connectLan. When a link comes up the other one is closed and two timers start: a 500 ms
 * connected-state broadcast and a 5 s heartbeat. A failed link stops the timers, closes both links
 * and reconnects LAN. Frames from the device are broadcast with their type and payload, and some
 * types also raise toasts.
 */
package com.cr.lantadex.net;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.cr.lantadex.net.frame.DataFrame;
import com.cr.lantadex.net.order.StatusOrder;
import com.telink.bledemo.ByteUtil;
import com.example.bluetooth.le.util.ToastUtil;
import com.example.resource.StringRes;

import java.util.Timer;

public class NettyServiceNJQ extends Service implements ServiceLinkListener {

	/**
	 * Set in onCreate to the running service.
	 */
	private static NettyServiceNJQ instance;

	/**
	 * Created during construction, so it posts to the thread that created the service; link
	 * callbacks arrive on Netty and connect threads and use it to reach that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new NettyServiceNJQHandler(this);

	/**
	 * Null means not scheduled; the start methods check this so repeated link-ups do not stack
	 * timers.
	 */
	private Timer stateTimer;

	private Timer heartbeatTimer;

	/**
	 * After a successful link-up, onLinkChanged closes the other type, so at most one of these
	 * stays in use.
	 */
	private NettyLink lanLink;
	private NettyLink wanLink;
	private BroadcastReceiver networkReceiver = new NettyServiceNJQNetworkReceiver(
			this);

	/**
	 * Both fields are written by the connectivity receiver on each broadcast.
	 */
	ConnectivityManager connectivityManager;

	NetworkInfo networkInfo;

	/**
	 * Sent on every frame with type and payload as extras, via the app-wide sendBroadcast rather
	 * than a local one.
	 */
	private void broadcastData(int type, byte[] data) {
		Intent intent = new Intent("com.cr.lantadex.net.ACTION_DATA_heater");
		intent.putExtra("com.cr.lantadex.net.EXTRA_DATA_TYPE_heater", type);
		intent.putExtra("com.cr.lantadex.net.EXTRA_DATA_heater", data);
		sendBroadcast(intent);
	}

	private void broadcastLinkState(boolean state) {
		Intent intent = new Intent("com.cr.lantadex.net.ACTION_LINK_STATE_heater");
		intent.putExtra("com.cr.lantadex.net.EXTRA_LINK_STATE_heater", state);
		sendBroadcast(intent);
	}

	/**
	 * 发送连接状态广播
	 */
	protected void broadcastConnectedState(boolean connected) {
		// Sent by the state timer every 500 ms, unlike broadcastLinkState, which is sent once per
		// link change.
		Intent intent = new Intent(
				"com.cr.lantadex.net.ACTION_CONNECTED_STATE_heater");
		intent.putExtra("com.cr.lantadex.net.EXTRA_CONNECTED_STATE_heater",
				connected);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 连接内网
	 */
	final void connectLan() {
		// An existing lanLink is reused, but each call still starts a new ConnectThread even if an
		// earlier one is running.
		if (lanLink == null) {
			lanLink = new NettyLink();
			lanLink.setListener(this);
		}
		Log.e("暖脚器Service", "连接内网" + NetworkConfig.lanHostIp);
		lanLink.setLinkType(NettyLink.LAN);
		lanLink.connectTo(NetworkConfig.lanHostIp, NetworkConfig.hostPort);
	}

	/**
	 * 注册网络监听Receiver
	 */
	private void registerNetworkReceiver() {
		IntentFilter filter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		// Nothing else in onCreate starts a link; the first connect attempt comes from this
		// receiver.
		registerReceiver(networkReceiver, filter);
	}

	@Override
	public void onCreate() {
		instance = this;
		registerNetworkReceiver();
		super.onCreate();
	}

	@Override
	public void onLinkChanged(int linkType, boolean linkState) {
		Log.i("暖脚器Service",
				(linkType == NettyLink.WAN ? "Wan" : "Lan") + "==>"
						+ linkState);
		broadcastLinkState(linkState);
		// Example: LAN reports true, so any WAN link is closed and both timers start. Any false
		// report, from either type, posts the failure toast instead and leaves the timers running.
		if (linkType == NettyLink.LAN && linkState) {
			closeWan();
			startStateTimer();
			startHeartbeat();
		} else if (linkType == NettyLink.WAN && linkState) {
			closeLan();
			startStateTimer();
			startHeartbeat();
		} else {
			// Posted through the handler because this callback runs on a Netty or connect thread.
			handler.post(new NettyServiceNJQConnectFailedToast(this));
		}
	}

	private void closeLan() {
		if (lanLink != null) {
			Log.e("暖脚器Service", "close Lan");
			// Disconnect before nulling so the link's event loop is shut down; the next connectLan
			// then builds a fresh NettyLink.
			lanLink.disconnect();
			lanLink = null;
		}
	}

	private void closeWan() {
		if (wanLink != null) {
			Log.e("暖脚器Service", "close Wan");
			wanLink.disconnect();
			wanLink = null;
		}
	}

	private void startStateTimer() {
		if (stateTimer == null) {
			stateTimer = new Timer();
			// java.util.Timer runs the task on its own background thread, first after 500 ms and
			// then every 500 ms.
			stateTimer.schedule(new NettyServiceNJQStateTask(this), 500, 500);
		}

	}

	/**
	 * 启动心跳包确保连接正常
	 */
	private void startHeartbeat() {
		if (heartbeatTimer == null) {
			heartbeatTimer = new Timer();
			// The heartbeat first goes out 5000 ms after link-up and then every 5000 ms.
			heartbeatTimer
					.schedule(new NettyServiceNJQHeartbeatTask(this), 5000, 5000);
		}
	}

	@Override
	public void onMessage(DataFrame data) {
		Log.e("暖脚器Service接收",
				"body:" + ByteUtil.toHexString(data.payload));
		if (data != null) {
			// A 0x42 status frame whose StatusOrder code is 0 shows the base1 toast directly; the
			// flag frames 0x10, 0x12 and 0x13 are posted so showErrorMessage runs on the handler
			// thread.
			if (data.type == 0x42) {
				StatusOrder orderProxy = new StatusOrder(data);
				if (orderProxy.code == 0) {
					ToastUtil.show(NettyServiceNJQ.this,
							getString(StringRes.base1));
				}
			} else if (data.type == 0x10 || data.type == 0x12
					|| data.type == 0x13) {
				handler.post(new NettyServiceNJQMessageRunnable(this, data));
			}

			// 无论数据类型如何，都会广播数据
			broadcastData(data.type, data.payload);
		}
	}

	@Override
	public void onLinkFailed() {
		// NettyLink calls this after a connect failure, a send exception or a pipeline exception,
		// so a failed attempt leads straight to a new LAN attempt with no delay in this code.
		disconnectAll();
		connectLan();
	}

	public boolean isConnected() {
		// && binds tighter than ||, so this is true when either link exists and reports connected.
		return lanLink != null && lanLink.connected
				|| (wanLink != null && wanLink.connected);
	}

	/**
	 * LAN is preferred when both are up; it returns false when neither link is connected or the
	 * send throws.
	 */
	public boolean sendData(byte[] body) {
		boolean success = false;
		if (lanLink != null && lanLink.connected) {
			Log.e("暖脚器Service", "Lan Send");
			success = lanLink.sendData(body);
		} else if (wanLink != null && wanLink.connected) {
			Log.e("暖脚器Service", "Wan Send");
			success = wanLink.sendData(body);
		}
		return success;
	}

	public void stopTimers() {
		if (heartbeatTimer != null) {
			// A cancelled Timer cannot be reused, so the field is nulled for the start methods to
			// build a new one.
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
		if (stateTimer != null) {
			stateTimer.cancel();
			stateTimer = null;
		}
	}

	@Override
	public void onDestroy() {
		// Links and timers are torn down before the receiver goes, so no further network broadcast
		// can reconnect.
		disconnectAll();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}

	final void disconnectAll() {
		// Timers stop first so the heartbeat cannot send on links that are being closed.
		stopTimers();
		closeLan();
		closeWan();
	}

	/**
	 * 判断是否含有错误，并弹出相应提示
	 */
	protected void showErrorMessage(DataFrame message) {
		// Nothing is shown while lockOn is set. Otherwise the flags are tested in a fixed order
		// and only the first true one picks a message; for example, sleepOn and heatOn both true
		// shows only ERR_PASSWD_WRONG.
		if (!message.lockOn) {
			if (message.sleepOn)
				ToastUtil.show(NettyServiceNJQ.this,
						getString(StringRes.ERR_PASSWD_WRONG));
			else if (message.heatOn)
				ToastUtil.show(NettyServiceNJQ.this,
						getString(StringRes.ERR_SN_WRONG));
			else if (message.mistOn)
				ToastUtil.show(NettyServiceNJQ.this,
						getString(StringRes.ERR_VERSION_NO_WRONG));
			else if (message.ionOn)
				ToastUtil.show(NettyServiceNJQ.this,
						getString(StringRes.ERR_OUTOF_MAXTCPLINK));
			else if (message.ledOn)
				ToastUtil.show(NettyServiceNJQ.this,
						getString(StringRes.ERR_OPERATION_FAILURE));
		}

	}
}
