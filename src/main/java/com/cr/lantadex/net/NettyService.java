/*
 * Keeps a pair of server links built on NettyLink, one LAN and one WAN, and passes their traffic
 * to the rest of the app as broadcasts. startLinks opens the LAN link right away and posts the WAN
 * attempt one second later. When either link reports success, onLinkChanged closes the other one
 * and starts the 500 ms poll timer and the 5 s heartbeat timer. Received frames pass through
 * onMessage, outgoing data goes through sendData over whichever link is connected, and
 * onLinkFailed or onDestroy shuts down both links and both timers.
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

/**
 * 与服务器通信的连接服务，仅有一个实例
 */
public class NettyService extends Service implements ServiceLinkListener {

    /**
     * Assigned in onCreate and returned by getInstance, so it stays null until the service has
     * been created.
     */
    private static NettyService instance = null;
    private NettyLink lanClient;
    NettyLink wanClient;
    /**
     * The delayed WAN attempt, failure toasts and frames of types 16, 18 and 19 are all posted to
     * this handler as runnables.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new IpChangeHandler(this);

    /**
     * Each timer is created lazily by its start method and set back to null by stopTimers, so null
     * means not running and a later connection can start it again.
     */
    private Timer heartbeatTimer, pollTimer;

    /**
     * Registered for connectivity changes in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new NettyServiceNetworkReceiver(this);
    IpChangeListener ipChangeListener;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    /**
     * 获取连接的实例
     *
     * @return 实例指针
     */
    public static NettyService getInstance() {
        // Returns null if onCreate has not run yet.
        return NettyService.instance;
    }

    /**
     * Returning null refuses binding, so the service is only ever used as a started service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        instance = this;
        registerNetworkReceiver();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Links and timers are shut down before the receiver is unregistered, so nothing keeps
        // running once the service is gone.
        closeAll();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }

    /**
     * Every non-null received frame ends up here; receivers get the frame type as an int extra and
     * the raw payload bytes.
     */
    private void sendDataBroadcast(int type, byte[] body) {
        Intent intent = new Intent("com.cr.lantadex.net.ACTION_DATA");
        intent.putExtra("com.cr.lantadex.net.EXTRA_DATA_TYPE", type);
        intent.putExtra("com.cr.lantadex.net.EXTRA_DATA", body);
        sendBroadcast(intent);
    }

    /**
     * Sends one boolean connection state under its own action, separate from the data broadcast.
     */
    void sendConnectedStateBroadcast(boolean connected) {
        Intent intent = new Intent("com.cr.lantadex.net.ACTION_CONNECTED_STATE");
        intent.putExtra("com.cr.lantadex.net.EXTRA_CONNECTED_STATE", connected);
        sendBroadcast(intent);
    }

    /**
     * 连接内网，优先与内网连接
     */
    final void startLinks() {
        // An existing LAN link is reused, and a new one is built only after closeLan has cleared
        // it; in both cases connectLan is called again.
        if (lanClient == null) {
            lanClient = new NettyLink();
            lanClient.setListener(this);
        }
        lanClient.connectLan();
        // The WAN link is only constructed here; its connection is handed to
        // NettyServiceConnectRunnable, posted with a 1000 ms delay so the LAN attempt starts
        // first.
        if (wanClient == null) {
            wanClient = new NettyLink();
            wanClient.setListener(this);
        }
        handler.postDelayed(new NettyServiceConnectRunnable(this), 1000);
    }

    /**
     * 注册网络连接的监听
     */
    private void registerNetworkReceiver() {
        final IntentFilter theFilter = new IntentFilter();
        theFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(this.connectivityReceiver, theFilter);
    }

    /**
     * 关闭内网连接和外网连接
     */
    final void closeAll() {
        // Timers are stopped first, so no poll or heartbeat task is still scheduled once the links
        // it would use are gone.
        stopTimers();
        closeLan();
        closeWan();
    }

    /**
     * 关闭内网连接
     */
    private void closeLan() {
        if (lanClient != null) {
            Log.e("NettyService", "close Lan");
            lanClient.disconnect();
            // Clearing the field makes isConnected and sendData skip this link and lets startLinks
            // build a fresh one.
            this.lanClient = null;
        }
    }

    /**
     * 关闭外网连接
     */
    private void closeWan() {
        if (this.wanClient != null) {
            Log.e("NettyService", "close Wan");
            this.wanClient.disconnect();
            this.wanClient = null;
        }
    }

    private void startPollTimer() {
        // The null check keeps repeated connect events from stacking timers; the state task first
        // runs after 500 ms and then every 500 ms.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new NettyServiceStateTask(this), 500, 500);
        }
    }

    private void startHeartbeatTimer() {
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            // First run after 5 s, then every 5 s, until stopTimers cancels it.
            heartbeatTimer.schedule(new NettyServiceHeartbeatTask(this), 5000, 5000);
        }
    }

    @Override
    public void onLinkChanged(int linkType, boolean connected) {
        Log.i("NettyService", (linkType == NettyLink.WAN ? "Wan" : "Lan") + "==>" + connected);
        if (linkType == NettyLink.LAN && connected) { //当内网连接建立时，关闭外网连接
            closeWan();
            // Starting the timers again after a switch does nothing harmful, because each start
            // method returns early when its timer already exists.
            startPollTimer();
            startHeartbeatTimer();
        } else if (linkType == NettyLink.WAN && connected) { //当外网连接建立时，关闭内网连接
            closeLan();
            startPollTimer();
            startHeartbeatTimer();
        } else {
            // Any report with connected false, from either link, ends up here; it only posts a
            // failure toast and leaves links and timers as they are, while the full teardown
            // happens in onLinkFailed.
            handler.post(new NettyServiceConnectFailedToast(this));
        }
    }

    @Override
    public void onMessage(DataFrame frame) {
        Log.e("NettyService接收", "body:" + ByteUtil.toHexString(frame.payload));
        if (frame != null) {
            // Type 66 is parsed as a StatusOrder, and a code of 0 shows the base1 message; types
            // 16, 18 and 19 go to the handler. No branch returns early, so a type-18 frame is both
            // posted and broadcast, and a frame of any other type is only broadcast.
            if (frame.type == 66){
                StatusOrder status = new StatusOrder(frame);
                if (status.code == 0){
                    ToastUtil.show(this, getString(StringRes.base1));
                }
            }else if (frame.type == 16 || frame.type == 18 ||
                    frame.type == 19){
                handler.post(new NettyServiceMessageRunnable(this, frame));
            }
            sendDataBroadcast(frame.type, frame.payload);
        }
    }

    /**
     * 向服务端发送数据
     *
     * @param body 数据帧的Body
     * @return 是否发送成功
     */
    public boolean sendData(byte[] body) {
        boolean result = false;
        // LAN is used when both links are usable; when neither is connected, nothing is sent and
        // false is returned.
        if (lanClient != null && lanClient.connected) {
            Log.e("NettyService", "Lan Send");
            result = lanClient.sendData(body);
        } else if (wanClient != null && wanClient.connected) {
            Log.e("NettyService", "Wan Send");
            result = wanClient.sendData(body);
        }
        return result;
    }


    protected void handleError(DataFrame errFrame) {
        // Nothing is shown while lockOn is set. Otherwise only the first set flag, in the order
        // sleepOn, heatOn, mistOn, ionOn, ledOn, picks a message, so with heatOn and mistOn both
        // true only ERR_SN_WRONG appears.
        if (!errFrame.lockOn){
            if (errFrame.sleepOn){
                ToastUtil.show(this, getString(StringRes.ERR_PASSWD_WRONG));
            }else if (errFrame.heatOn){
                ToastUtil.show(this, getString(StringRes.ERR_SN_WRONG));
            }else if (errFrame.mistOn){
                ToastUtil.show(this, getString(StringRes.ERR_VERSION_NO_WRONG));
            }else if (errFrame.ionOn){
                ToastUtil.show(this, getString(StringRes.ERR_OUTOF_MAXTCPLINK));
            }else if (errFrame.ledOn){
                ToastUtil.show(this, getString(StringRes.ERR_OPERATION_FAILURE));
            }
        }
    }

    /**
     * 询问当前是否已经与服务器连接
     *
     * @return 连接的布尔结果
     */
    public boolean isConnected() {
        // A link counts only when it exists and its connected flag is set.
        return ((lanClient != null) && lanClient.connected) || ((wanClient != null) && wanClient.connected);
    }

    @Override
    public void onLinkFailed() {
        // Drops both links and both timers without reconnecting; a new attempt needs another call
        // to startLinks.
        closeAll();
    }

    public void stopTimers() {
        // Cancel, then null: a cancelled Timer cannot be scheduled again, and the start methods
        // only create a new one when the field is null.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }
}
