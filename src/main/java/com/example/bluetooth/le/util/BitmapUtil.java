/*
 * Decodes an image file in two passes: first only its bounds, then its pixels at a power-of-two
 * sample size.
 */
package com.example.bluetooth.le.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

    /**
     * Decodes the file, scaled down by a power of two to about size pixels on its longer side.
     */
    public static Bitmap decodeSampledBitmap(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Example: a 4000x3000 image with size 1000. The quotients 2000 and 1000 still reach size
        // but 500 does not, so sample is 4 and the result is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
