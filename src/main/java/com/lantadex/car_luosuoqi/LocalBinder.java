/*
 * Binder for in-process clients that hands back the BluetoothLeService instance it was built with.
 */
package com.lantadex.car_luosuoqi;

import android.os.Binder;

public class LocalBinder extends Binder {

    public LocalBinder(BluetoothLeService service) {
        this.service = service;
    }

    final BluetoothLeService service;

    BluetoothLeService getService() {
        return service;
    }
}
