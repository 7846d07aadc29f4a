/*
 * Runs on a worker thread, fetches the folder list from the loader's data source and sends it as
 * msg.obj to the handler for delivery on its thread.
 */
package com.photoselector.loader;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class FolderListTask implements Runnable {

    final AlbumLoader loader;
    private final Handler handler;

    FolderListTask(AlbumLoader loader, Handler handler)
    {
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void run() {
        List folders = loader.source.getFolders();
        Message msg = new Message();
        msg.obj = folders;
        handler.sendMessage(msg);
    }

}
