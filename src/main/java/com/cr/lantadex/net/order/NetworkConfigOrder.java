/*
 * Does all its work in the constructor: it pulls the host's SSID, IP and port out of fixed offsets
 * in the frame bytes, and when IP or port differs from NetworkConfig's stored values and the phone
 * is on Wi-Fi with the same SSID, asks IpChangeBroadcaster to switch the LAN address.
 */
package com.cr.lantadex.net.order;

import com.cr.lantadex.net.IpChangeBroadcaster;
import com.cr.lantadex.net.NettyService;
import com.cr.lantadex.net.NetworkConfig;
import com.cr.lantadex.net.frame.WifiStateHelper;
import com.telink.bledemo.ByteUtil;

/**
 * 网络配置指令
 */
public class NetworkConfigOrder extends BaseOrder {


    String ssid;

    String ip;
    byte[] data;
    String port;
    WifiStateHelper wifiHelper;

    public NetworkConfigOrder(byte[] data) {
        this.data = data;
        String s;
        /**
         * ssid名在 15-46位
         */
        s = ByteUtil.toAsciiString(ByteUtil.subBytes(data, 15, 46));
        // new char[0x01] is one zero char, so this strips NUL padding from the fixed-width field.
        ssid = s.replaceAll(new String(new char[0x01]), "");
        log("提取出SSID为" + ssid);

        /**
         * IP在 47-62位
         */
        s = ByteUtil.toAsciiString(ByteUtil.subBytes(data, 47, 62));
        ip = s.replaceAll(new String(new char[0x01]), "");
        log("提取出IP为" + ip);
        /**
         * 端口保存在63-65
         */
        port = Integer.toString(ByteUtil.toShort(ByteUtil.subBytes(data, 63, 65)) & 0xffff);
        log("提取出端口为" + port);

        // 首先检查IP和端口是否发生了变化
        if (ip.equals(NetworkConfig.innerHostIp) && port.equals(NetworkConfig.lanPort)) {
            log("端口IP都没变化");
        } else {
            // NettyService.getInstance() serves as the Context for the Wi-Fi lookups.
            wifiHelper = new WifiStateHelper(NettyService.getInstance());
            boolean isConnectedWifi = wifiHelper.isWifiConnected();
            if (isConnectedWifi) {
                if (wifiHelper.getSsid().equals(ssid)) {
                    new IpChangeBroadcaster(NettyService.getInstance()).changeLanIp(ip, port);
                    log("IP修改为：" + ip + "\n端口修改为" + port);
                } else {
                    log("当前手机连接的SSID是" + wifiHelper.getSsid() + "\n" + "当前主机连接的SSID是" + ssid);
                }
            } else {
                log("当前的wifi连接状态为" + wifiHelper.isWifiConnected());
            }
        }
    }
}
