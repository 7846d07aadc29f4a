/*
 * Reacts to connectivity-change broadcasts for the heater service by refreshing the service's
 * shared connectivityManager and networkInfo fields, then calling connectLan when a network is
 * available or closeAll when none is.
 */
package com.cr.lantadex.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

/**
 * 网络状态接收器
 */
class HeaterNetworkReceiver extends BroadcastReceiver {
    final NettyServiceHeater heater;

    HeaterNetworkReceiver(NettyServiceHeater heater) {
        this.heater = heater;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Other actions are ignored, so only connectivity changes reach the reconnect-or-close
        // logic.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            //获取手机的连接服务管理器，这里是连接管理器类
            heater.connectivityManager = (ConnectivityManager) heater.getSystemService(Context.CONNECTIVITY_SERVICE);
            heater.networkInfo = heater.connectivityManager.getActiveNetworkInfo();

            if (heater.networkInfo != null && heater.networkInfo.isAvailable()) {
                // The WiFi and mobile branches only log; connectLan below runs for any available
                // network type.
                if (heater.networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    Log.e("Heater Service", "WiFi网络");
                } else if (heater.networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Log.e("Heater Service", "移动网络");
                }
                heater.connectLan();
            } else {
                Log.e("Heater Service", "网络断开 ");
                // Reached when getActiveNetworkInfo returns null or the network is not available.
                heater.closeAll();
            }
        }
    }
}
