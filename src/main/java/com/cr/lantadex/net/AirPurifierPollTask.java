/*
 * Each timer run reads the purifier's isConnected value and publishes it through
 * sendLinkStateBroadcast.
 */
package com.cr.lantadex.net;

import java.util.TimerTask;

/**
 * 轮询连接状态任务
 */
class AirPurifierPollTask extends TimerTask {
    final NettyServiceAirPurifier purifier;

    AirPurifierPollTask(NettyServiceAirPurifier purifier) {
        this.purifier = purifier;
    }

    @Override
    public void run() {
        purifier.sendLinkStateBroadcast(purifier.isConnected());
    }
}
