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
        // The result is only logged. A false return does not cancel this task or trigger a
        // reconnect.
        Log.i("heart", "" + purifier.sendData(new byte[]{-1}));
    }
}
