/*
 * Runnable that shows a connection-failed, check-the-network toast, with the heater service as the
 * toast's context.
 */
package com.cr.lantadex.net;

import com.example.bluetooth.le.util.ToastUtil;

class HeaterConnectFailTask implements Runnable {

    final NettyServiceHeater heater;

    HeaterConnectFailTask(NettyServiceHeater heater) {
        this.heater = heater;
    }

    public void run() {
        ToastUtil.show(heater, "连接失败,请检查网络环境");
    }
}
