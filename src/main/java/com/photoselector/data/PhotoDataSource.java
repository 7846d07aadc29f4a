/*
 * Reads single columns from the external image table through one ContentResolver. The folder query
 * removes duplicate names, and the path queries can be narrowed to one folder, newest image first.
 * Every public method goes through query.
 */
package com.photoselector.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's photos from MediaStore.Images.
 */
public class PhotoDataSource {
    private final ContentResolver resolver;

    public PhotoDataSource(Context context) {
        resolver = context.getContentResolver();
    }

    /**
     * Rows arrive sorted by DATE_ADDED descending, so lists keep newest-first order. A null cursor
     * gives an empty list, and the cursor is closed once every row has been read.
     */
    private List<String> query(String column, String selection, String[] args, boolean distinct) {
        List<String> values = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{column},
                selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String value = cursor.getString(0);
                // Null values are skipped. With distinct set, a name is kept only at its first,
                // newest occurrence, found by a linear contains check.
                if (value != null && !(distinct && values.contains(value))) {
                    values.add(value);
                }
            }
            cursor.close();
        }
        return values;
    }

    /**
     * The names of the folders that hold photos, each once.
     */
    public List<String> getFolders() {
        return query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, null, null, true);
    }

    /**
     * The paths of all photos, newest first.
     */
    public List<String> getAllPhotos() {
        return query(MediaStore.Images.Media.DATA, null, null, false);
    }

    /**
     * The paths of one folder's photos, newest first.
     */
    public List<String> getFolderPhotos(String folder) {
        return query(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?",
                new String[]{folder}, false);
    }
}
