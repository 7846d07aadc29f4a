/*
 * Loads album folders and photo lists from PhotoDataSource away from the calling thread, then
 * hands each result back through a callback. Each load pairs a Runnable task, run on a new Thread,
 * with a Handler that receives the list in a Message.
 */
package com.photoselector.loader;

import android.annotation.SuppressLint;
import android.content.Context;

import com.photoselector.data.PhotoDataSource;
import com.photoselector.ui.AlbumCallback;
import com.photoselector.ui.PhotoCallback;

@SuppressLint("HandlerLeak")
public class AlbumLoader {

    PhotoDataSource source;

    public AlbumLoader(Context context) {
        source = new PhotoDataSource(context);
    }

    // Each query runs on its own worker thread; the handler delivers the result to the callback.
    public void loadFolders(AlbumCallback callback) {
        // The handler is built here, before the thread starts, so it binds to the calling thread's
        // Looper; that thread must have one, and the callback runs on it.
        FolderListHandler handler = new FolderListHandler(this,callback);
        new Thread(new FolderListTask(this,handler)).start();
    }

    public void loadAllPhotos(PhotoCallback callback) {
        AllPhotosHandler handler = new AllPhotosHandler(this,callback);
        new Thread(new AllPhotosTask(this,handler)).start();
    }

    public void loadFolderPhotos(String folder, PhotoCallback callback) {
        FolderPhotosHandler handler = new FolderPhotosHandler(this,callback);
        new Thread(new FolderPhotosTask(this,folder,handler)).start();
    }
}
