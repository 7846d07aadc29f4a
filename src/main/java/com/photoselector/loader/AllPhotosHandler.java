/*
 * On the Looper thread the handler was created on, passes the list carried in msg.obj to the
 * callback's onPhotosLoaded.
 */
package com.photoselector.loader;

import android.os.Handler;
import android.os.Message;

import com.photoselector.ui.PhotoCallback;

import java.util.List;

class AllPhotosHandler extends Handler {

    final AlbumLoader loader;
    private final PhotoCallback callback;

    AllPhotosHandler(AlbumLoader loader, PhotoCallback callback)
    {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onPhotosLoaded((List) msg.obj);
    }
}
