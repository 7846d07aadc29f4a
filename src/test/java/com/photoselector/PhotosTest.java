/*
 * Tests the photo selector against FakeMediaStore. Before each test, three photos in two folders
 * are registered with dates 100, 300 and 200. One test drives AlbumLoader directly and the other
 * launches PhotoSelectorActivity and taps a grid cell. Loaded takes either callback, and
 * Await.until pumps the main looper until a result arrives. The expected orders follow from the
 * dates taken newest first: b (300), c (200), a (100).
 */
package com.photoselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;

import com.photoselector.loader.AlbumLoader;
import com.photoselector.ui.AlbumCallback;
import com.photoselector.ui.PhotoCallback;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import testing.Await;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Before
    public void photos() {
        FakeMediaStore media = FakeMediaStore.register();
        // Insertion order differs from date order, so the asserted orders can only come from
        // sorting by date. Screens comes before Camera because its photo, b at 300, is the newest.
        media.add("/sdcard/DCIM/a.jpg", "Camera", 100);
        media.add("/sdcard/Pictures/b.jpg", "Screens", 300);
        media.add("/sdcard/DCIM/c.jpg", "Camera", 200);
    }

    /** Collects what a loader hands back on the main thread. */
    static class Loaded implements AlbumCallback, PhotoCallback {
        /**
         * Left null until a callback fires; await() polls for it.
         */
        volatile List<?> list;

        public void onFoldersLoaded(List folders) { list = folders; }
        public void onPhotosLoaded(List photos) { list = photos; }

        List<?> await() throws InterruptedException {
            // A fresh Loaded is used for each load, because list stays set once filled and a
            // reused one would return the old result at once.
            Await.until(() -> list != null);
            return list;
        }
    }

    @Test
    public void albumLoaderListsFoldersAllPhotosAndOneFoldersPhotos() throws Exception {
        AlbumLoader loader = new AlbumLoader(RuntimeEnvironment.getApplication());
        Loaded folders = new Loaded();
        loader.loadFolders(folders);
        // Arrays.asList equals holds only if the loader hands back plain String folder names and
        // paths.
        assertEquals(Arrays.asList("Screens", "Camera"), folders.await());
        Loaded all = new Loaded();
        loader.loadAllPhotos(all);
        assertEquals(Arrays.asList("/sdcard/Pictures/b.jpg", "/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"), all.await());
        Loaded camera = new Loaded();
        loader.loadFolderPhotos("Camera", camera);
        // Only Camera rows remain, still newest first: c (200) before a (100).
        assertEquals(Arrays.asList("/sdcard/DCIM/c.jpg", "/sdcard/DCIM/a.jpg"), camera.await());
    }

    @Test
    public void selectorReturnsTheTappedPhotosPath() throws Exception {
        PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        GridView grid = (GridView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until all three rows from the fake store are in the adapter.
        Await.until(() -> grid.getAdapter().getCount() == 3);
        // In newest-first order position 0 is b and position 1 is c, so c's path must come back in
        // the "photos" extra.
        shadowOf(grid).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("/sdcard/DCIM/c.jpg", shadowOf(activity).getResultIntent().getStringExtra("photos"));
    }
}
