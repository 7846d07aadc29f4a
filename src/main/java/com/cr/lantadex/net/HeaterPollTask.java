/*
 * Each timer run reads heater.isConnected at that moment and publishes it through
 * sendLinkStateBroadcast.
 */
package com.cr.lantadex.net;

import java.util.TimerTask;

/**
 * 轮询连接状态任务
 */
class HeaterPollTask extends TimerTask {
    final NettyServiceHeater heater;

    HeaterPollTask(NettyServiceHeater heater) {
        this.heater = heater;
    }

    @Override
    public void run() {
        heater.sendLinkStateBroadcast(heater.isConnected());
    }
}
