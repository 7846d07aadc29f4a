/*
 * Receives a loaded folder list, typed as a raw List.
 */
package com.photoselector.ui;

import java.util.List;

public interface AlbumCallback {
    void onFoldersLoaded(List folders);
}
