/*
 * Runs on a worker thread, queries all photos from the loader's data source and sends the list as
 * msg.obj to the handler, which delivers it on its own thread.
 */
package com.photoselector.loader;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class AllPhotosTask implements Runnable {

    final AlbumLoader loader;
    private final Handler handler;

    AllPhotosTask(AlbumLoader loader, Handler handler)
    {
        this.loader = loader;
        this.handler = handler;
    }

    @Override
    public void run() {
        List photos = loader.source.getAllPhotos();
        Message msg = new Message();
        msg.obj = photos;
        handler.sendMessage(msg);
    }
}
