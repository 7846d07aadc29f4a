/*
 * Serves photo rows to Robolectric tests under the MediaStore authority. register() installs the
 * provider, and installing it runs onCreate, which builds an empty in-memory table; add() then
 * puts rows into that table. query() hands the caller's projection, selection, arguments and sort
 * order straight to SQLite. call() returns a bundle holding a fixed image uri with id 1, whatever
 * method it is asked for. getType, insert, delete and update change nothing.
 */
package com.photoselector;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * The "media" authority for tests: photos with a path, a folder and a date in an in-memory SQLite
 * table, queried with the caller's own columns, selection and order; scans answer a uri.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase images;

    public static FakeMediaStore register() {
        // setupContentProvider creates the provider, calls onCreate and registers it for
        // MediaStore.AUTHORITY, so resolver queries for that authority reach this instance.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    public void add(String path, String folder, long dateAdded) {
        ContentValues photo = new ContentValues();
        photo.put(MediaStore.Images.Media.DATA, path);
        photo.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder);
        photo.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        images.insert("images", null, photo);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so each registered provider starts with an
        // empty table.
        images = SQLiteDatabase.create(null);
        images.execSQL("CREATE TABLE images (" + MediaStore.Images.Media.DATA + " TEXT, "
                + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT, " + MediaStore.Images.Media.DATE_ADDED + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The uri is ignored, so every uri under the authority reads the same table, with no
        // grouping.
        return images.query("images", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // method, arg and extras are ignored; every call answers the same uri.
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
