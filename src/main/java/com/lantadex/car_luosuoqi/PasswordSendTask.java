/*
 * Posted by handleServices 500 ms after discovery; it reads the stored "new_password" preference,
 * repeats it twice, converts that with DataUtil.toBytes to 12 bytes and writes them, only logging
 * whether the write was accepted.
 */
package com.lantadex.car_luosuoqi;

import android.util.Log;

import com.example.bluetooth.le.util.DataUtil;
import com.gk.care.bodyscale.util.AppHelper;

class PasswordSendTask implements Runnable{

    final BluetoothLeService  service;

    PasswordSendTask(BluetoothLeService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String password = AppHelper.getStringPreference("new_password", "000000");
        byte[] sendBytes = DataUtil.toBytes(password + password, 12);
        Log.i("send", "" + service.write(sendBytes));
    }
}
