/*
 * Handler holding the humidifier service; handleMessage switches on msg.what with no cases, so
 * messages have no effect.
 */
package com.cr.lantadex.net;

import android.os.Handler;
import android.os.Message;

class HumidifierHandler extends Handler {
    final NettyServiceHumidifier humidifier;

    HumidifierHandler(NettyServiceHumidifier humidifier) {
        this.humidifier = humidifier;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }
}
