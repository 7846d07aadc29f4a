/*
 * Presents a three-column grid of photo thumbnails whose adapter reads the activity's photos list.
 * onCreate builds the grid and asks AlbumLoader for every photo, which arrive back through
 * onPhotosLoaded. A tap on a cell returns that cell's path and closes the screen.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.example.bluetooth.le.util.BitmapUtil;
import com.photoselector.loader.AlbumLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows all photos as thumbnails; a tap returns RESULT_OK with the photo's path under "photos".
 */
public class PhotoSelectorActivity extends Activity implements PhotoCallback, AdapterView.OnItemClickListener {
    /**
     * Shared by the adapter and the click handler, so a grid position always indexes the same path
     * in both.
     */
    private final List<String> photos = new ArrayList<>();
    private final PhotoAdapter adapter = new PhotoAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        setContentView(grid);
        new AlbumLoader(this).loadAllPhotos(this);
    }

    @Override
    public void onPhotosLoaded(List loaded) {
        // The list's contents are replaced in place because the adapter reads this final list, and
        // notifyDataSetChanged then redraws the grid.
        photos.clear();
        photos.addAll(loaded);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only one path is returned per pick, even though the extra's key is plural.
        setResult(RESULT_OK, new Intent().putExtra("photos", photos.get(position)));
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is already an ImageView; anything else gets a
            // fresh one.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PhotoSelectorActivity.this);
            // The thumbnail is decoded again on every getView call, on the thread that calls
            // getView.
            image.setImageBitmap(BitmapUtil.decodeSampledBitmap(photos.get(position), 120));
            return image;
        }
    }
}
