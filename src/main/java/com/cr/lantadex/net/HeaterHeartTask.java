/*
 * Heartbeat task: each timer run sends the single byte -1 (0xFF) through heater.sendData and logs
 * the returned result under tag heart.
 */
package com.cr.lantadex.net;

import android.util.Log;

import java.util.TimerTask;

class HeaterHeartTask extends TimerTask {

    final NettyServiceHeater heater;


    HeaterHeartTask(NettyServiceHeater nettyService) {
        this.heater=nettyService;
    }

    public void run() {
        Log.i("heart", "" + heater.sendData(new byte[]{-1}));
    }
}
