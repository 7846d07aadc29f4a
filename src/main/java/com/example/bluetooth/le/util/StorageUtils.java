/*
 * Returns the path of a named folder under the app's files area, creating the folder if it is
 * missing.
 */
package com.example.bluetooth.le.util;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * A folder under the external or internal files folder, created when missing. The path ends
     * with a separator.
     */
    public static String getDirPath(Context context, boolean external, String name) {
        // getExternalFilesDir returns null when external storage is not available, and passing
        // external false also leaves base null; both cases fall back to getFilesDir.
        File base = external ? context.getExternalFilesDir(null) : null;
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
