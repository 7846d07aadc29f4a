/*
 * Runs on a worker thread and asks the loader's data source for the photos of the folder name
 * fixed at construction. It then sends that list as msg.obj to the handler, which hands it to the
 * callback on its own thread.
 */
package com.photoselector.loader;

import android.os.Handler;
import android.os.Message;

import java.util.List;

class FolderPhotosTask implements Runnable {

    final AlbumLoader loader;
    private final String folderName;
    private final Handler handler;

    FolderPhotosTask(AlbumLoader loader, String folderName, Handler handler)
    {
        this.loader = loader;
        this.folderName = folderName;
        this.handler = handler;
    }

    @Override
    public void run() {
        List photos = loader.source.getFolderPhotos(folderName);
        Message msg = new Message();
        msg.obj = photos;
        handler.sendMessage(msg);
    }
}
