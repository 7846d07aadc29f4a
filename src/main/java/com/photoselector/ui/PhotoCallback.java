/*
 * Receives a loaded photo list, typed as a raw List.
 */
package com.photoselector.ui;

import java.util.List;

public interface PhotoCallback {
    void onPhotosLoaded(List photos);
}
