/*
 * Runnable carrying one decoded DataFrame; running it passes that frame to heater.handleError, so
 * the handling can be posted to another thread.
 */
package com.cr.lantadex.net;

import com.cr.lantadex.net.frame.DataFrame;

class HeaterPacketTask implements Runnable {

    final NettyServiceHeater heater;
    private final DataFrame packet;

    HeaterPacketTask(NettyServiceHeater heater, DataFrame packet) {
        this.heater = heater;
        this.packet = packet;
    }

    @Override
    public void run() {
        heater.handleError(packet);
    }

}
