package com.photoselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The "media" authority for tests: photos with a path, a folder and a date; scans answer a uri. */
public class FakeMediaStore extends ContentProvider {
    private final List<String[]> photos = new ArrayList<>();

    public static FakeMediaStore register() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    public void add(String path, String folder, long dateAdded) {
        photos.add(new String[]{path, folder, String.valueOf(dateAdded)});
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        int column = projection[0].equals(MediaStore.Images.Media.DATA) ? 0 : 1;
        List<String[]> rows = new ArrayList<>(photos);
        rows.sort(Comparator.comparingLong((String[] p) -> Long.parseLong(p[2])).reversed());
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String[] p : rows) {
            if (selection == null || p[1].equals(args[0])) {
                cursor.addRow(new Object[]{p[column]});
            }
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build());
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
