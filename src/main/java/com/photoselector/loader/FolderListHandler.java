/*
 * On the Looper thread the handler was created on, passes the folder list carried in msg.obj to
 * the callback's onFoldersLoaded.
 */
package com.photoselector.loader;

import android.os.Handler;
import android.os.Message;

import com.photoselector.ui.AlbumCallback;

import java.util.List;

class FolderListHandler extends Handler {

    final AlbumLoader loader;
    private final AlbumCallback callback;

    FolderListHandler(AlbumLoader loader, AlbumCallback callback)
    {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.onFoldersLoaded((List) msg.obj);
    }

}
