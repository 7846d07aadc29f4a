/*
 * Shows a short toast from any thread by posting it to a Handler on the main looper.
 */
package com.example.bluetooth.le.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Posted to the main thread, so I/O threads may call it.
     */
    public static void show(final Context context, final String text) {
        // The toast appears once the main thread runs the posted Runnable, after show has
        // returned; the context is held until then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
