/*
 * Holds a LAN connection to the server through a NettyLink and reports its traffic and link state
 * to the app with broadcasts. connectLan connects to NetworkConfig.innerBackupIp on hostPort.
 * onLinkChanged broadcasts the new state, closes the opposite link on success and starts a 500 ms
 * poll timer and a 5 s heartbeat timer, or posts a failure toast on the handler. Frames come in
 * through onMessage and are broadcast, outgoing data goes through sendData, and when a link fails,
 * onLinkFailed clears all state and reconnects the LAN link.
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

public class NettyServiceHeater extends Service implements ServiceLinkListener {

    private static NettyServiceHeater instance = null;

    /**
     * Failure toasts and frames of types 16, 18 and 19 are posted here as HeaterConnectFailTask
     * and HeaterPacketTask runnables.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new HeaterHandler(this);

    /**
     * A null field means that link is closed; once one link connects, onLinkChanged closes the
     * other.
     */
    private NettyLink lanClient, wanClient;

    /**
     * Started only when null and reset to null by stopTimers, which lets the next connection start
     * them again.
     */
    private Timer heartbeatTimer, pollTimer;
    /**
     * Registered in onCreate for connectivity changes and unregistered in onDestroy.
     */
    private BroadcastReceiver connectivityReceiver = new HeaterNetworkReceiver(this);

    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;

    /**
     * Every non-null frame ends up here with its type and raw payload; the action and extra names
     * are also used by the humidifier and air purifier services.
     */
    private void sendDataBroadcast(int type, byte[] body) {
        Intent intent = new Intent("com.cr.lantadex.net.ACTION_DATA_heater");
        intent.putExtra("com.cr.lantadex.net.EXTRA_DATA_TYPE_heater", type);
        intent.putExtra("com.cr.lantadex.net.EXTRA_DATA_heater", body);
        sendBroadcast(intent);
    }

    /**
     * Broadcast on every link change, whether the link came up or went down.
     */
    void sendLinkStateBroadcast(boolean connected) {
        Intent intent = new Intent("com.cr.lantadex.net.ACTION_LINK_STATE_heater");
        intent.putExtra("com.cr.lantadex.net.EXTRA_LINK_STATE_heater", connected);
        sendBroadcast(intent);
    }

    private void sendConnectedStateBroadcast(boolean connected) {
        Intent intent = new Intent("com.cr.lantadex.net.ACTION_CONNECTED_STATE_heater");
        intent.putExtra("com.cr.lantadex.net.EXTRA_CONNECTED_STATE_heater", connected);
        sendBroadcast(intent);
    }

    /**
     * 连接内网
     */
    final void connectLan() {
        // The link object is reused unless closeLan has cleared it, in which case a fresh one is
        // built and wired to this listener.
        if (lanClient == null) {
            lanClient = new NettyLink();
            lanClient.setListener(this);
        }
        // Logs the target address before each attempt, so every reconnect made by onLinkFailed
        // shows up too.
        Log.d("Heater Service","连接内网:"+NetworkConfig.innerBackupIp);
        // Marked as LAN before connecting; onLinkChanged compares the reported type against this
        // same constant.
        lanClient.setLinkType(NettyLink.LAN);
        lanClient.connectTo(NetworkConfig.innerBackupIp, NetworkConfig.hostPort);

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
        // Timers are stopped before the links close, so no poll or heartbeat task is left
        // scheduled against a closed link.
        stopTimers();
        closeLan();
        closeWan();
    }

    /* 关闭内网连接 */
    private void closeLan() {
        if (this.lanClient != null) {
            Log.e("Heater Service", "close Lan");
            this.lanClient.disconnect();
            // With the field cleared, isConnected and sendData skip this link, and connectLan
            // creates a new one.
            this.lanClient = null;
        }
    }

    /**
     * 关闭外网连接
     */
    private void closeWan() {
        if (this.wanClient != null) {
            Log.e("Heater Service", "close Wan");
            this.wanClient.disconnect();
            this.wanClient = null;
        }
    }

    /**
     * 开始轮询
     */
    private void startPollTimer() {
        // The null check means connect events that repeat, or that come from both links, keep one
        // poll timer; HeaterPollTask first runs at 500 ms and then every 500 ms.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTimer.schedule(new HeaterPollTask(this), 500, 500);
        }
    }

    private void startHeartbeatTimer() {
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            // HeaterHeartTask first runs at 5 s and then every 5 s.
            heartbeatTimer.schedule(new HeaterHeartTask(this), 5000, 5000);
        }
    }

    @Override
    public void onLinkChanged(int linkType, boolean connected) {
        Log.i("Heater Service", (linkType == NettyLink.WAN ? "Wan" : "Lan") + "==>"
                + connected);
        sendLinkStateBroadcast(connected);
        // Whichever link reports success last closes the other: a LAN success drops WAN, a WAN
        // success drops LAN, and both leave exactly one poll timer and one heartbeat timer
        // running.
        if (linkType == NettyLink.LAN && connected) {
            closeWan();
            startPollTimer();
            startHeartbeatTimer();
        } else if (linkType == NettyLink.WAN && connected) {
            closeLan();
            startPollTimer();
            startHeartbeatTimer();
        } else {
            // Any report with connected false ends here and only posts the failure toast; teardown
            // and reconnection come from onLinkFailed.
            handler.post(new HeaterConnectFailTask(this));
        }
    }

    @Override
    public void onMessage(DataFrame frame) {
        Log.e("Heater Service接收", "body:" + ByteUtil.toHexString(frame.payload));
        if (frame != null) {
            // Type 66 becomes a StatusOrder, and status code 0 shows base1; types 16, 18 and 19
            // are posted as HeaterPacketTask. Neither branch returns, so a type-16 frame is posted
            // and also broadcast, and any other type is only broadcast.
            if (frame.type == 66){
                StatusOrder status = new StatusOrder(frame);
                if (status.code == 0){
                    ToastUtil.show(this, getString(StringRes.base1));
                }
            }else if (frame.type == 16 || frame.type == 18 ||
                    frame.type == 19){
                handler.post(new HeaterPacketTask(this, frame));
            }
            sendDataBroadcast(frame.type, frame.payload);
        }
    }

    public boolean isConnected() {
        // A link counts only when it exists and has its connected flag set.
        return ((lanClient != null) && lanClient.connected)
                || ((wanClient != null) && wanClient.connected);
    }

    public boolean sendData(byte[] body) {
        boolean result = false;
        // LAN goes first, then WAN; false is returned when neither link is connected.
        if (this.lanClient != null && this.lanClient.connected) {
            Log.e("Heater Service", "Lan Send");
            result = this.lanClient.sendData(body);
        } else if (this.wanClient != null && this.wanClient.connected) {
            Log.e("Heater Service", "Wan Send");
            result = this.wanClient.sendData(body);
        }
        return result;
    }

    public void stopTimers() {
        // A cancelled Timer cannot be reused, so the fields are nulled to let the start methods
        // make new ones.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    protected void handleError(DataFrame errFrame) {
        // When lockOn is set, nothing is shown. Otherwise the checks run in the order sleepOn,
        // heatOn, mistOn, ionOn, ledOn and only the first set flag shows its message; ionOn alone
        // shows ERR_OUTOF_MAXTCPLINK.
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

    @Override
    public void onLinkFailed() {
        // closeAll first clears the failed link and the timers, so connectLan builds a new link,
        // and the next success starts fresh timers.
        closeAll();
        connectLan();
    }

    /**
     * Binding is refused by returning null; the service is meant to be started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The receiver is registered once, here, and removed in onDestroy.
        instance = this;
        registerNetworkReceiver();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Links and timers are closed before the receiver is released.
        closeAll();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
        }
        super.onDestroy();
    }
}
