/*
 * Links binding to the activity: on connect it stores the service in the activity's static field,
 * initializes Bluetooth and hands over the activity's handler; on disconnect it clears the field.
 */
package com.lantadex.car_luosuoqi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class DeviceServiceConnection implements ServiceConnection {

    DeviceServiceConnection(DeviceControlActivity activity) {
        this.activity = activity;
    }

    final DeviceControlActivity activity;

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder service) {
        DeviceControlActivity.bluetoothLeService = ((LocalBinder) service).getService();
        if (!DeviceControlActivity.bluetoothLeService.initialize()) {
            Log.e(DeviceControlActivity.TAG, "Unable to initialize Bluetooth");
            // finish() does not return from this method, so the handler is still passed to the
            // service afterwards.
            activity.finish();
        }
        DeviceControlActivity.bluetoothLeService.setHandler(activity.handler);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        DeviceControlActivity.bluetoothLeService = null;
    }
}
