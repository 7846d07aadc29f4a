package com.cr.lantadex.net;

import android.util.Log;

import java.util.TimerTask;

/**
 * Heartbeat task. Each run sends the single byte -1 (0xFF). A failed send is only logged, and the
 * timer keeps running.
 */
class AirPurifierHeartTask extends TimerTask {

    final NettyServiceAirPurifier purifier;


    AirPurifierHeartTask(NettyServiceAirPurifier nettyService) {
        this.purifier=nettyService;
    }

    public void run() {
        byte code = -1;
        // The result is used only for the log line below. A false return does not cancel this task
        // or trigger a reconnect.
        boolean sendable = purifier.sendData(new byte[]{code});
        Log.i("heart","" + sendable);
    }
}
