/*
 * Wraps the WifiManager and ConnectivityManager looked up from the given context to report whether
 * Wi-Fi is on, whether it is connected, and which SSID it has joined.
 */
package com.cr.lantadex.net.frame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class WifiStateHelper {

    Context context;
    WifiManager wifiManager;
    ConnectivityManager connectivityManager;
    WifiInfo wifiInfo;

    public WifiStateHelper(Context context) {
        this.context = context;
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This snapshot is replaced on every getSsid call made while Wi-Fi is enabled.
        wifiInfo = wifiManager.getConnectionInfo();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isWifiConnected() {
        return connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    public String getSsid() {
        if (isWifiEnabled()) {
            wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            // From API 17 the SSID may come wrapped in double quotes; for example "Home" becomes
            // Home, while an unquoted name is kept as is.
            if (Build.VERSION.SDK_INT >= 17) {
                // 去除引号
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
            }
            return ssid;
        } else {
            // With Wi-Fi off the result is an empty string, not null.
            return "";
        }
    }

}
