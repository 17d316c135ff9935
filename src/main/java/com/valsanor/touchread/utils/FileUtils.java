/*
 * Builds the paths of the app's working folders under the application cache directory, creating
 * each folder on every call.
 */
package com.valsanor.touchread.utils;

import com.evlaza.library_comres.AppHelper;

import java.io.File;

/**
 * The app's working folders for images, cached files and camera photos. Each path exists and ends
 * with a separator.
 */
public class FileUtils {

    private static String dir(String name) {
        File dir = new File(AppHelper.getApplication().getCacheDir(), name);
        // The result of mkdirs is ignored, because an existing folder makes it return false;
        // repeated calls just return the same path.
        dir.mkdirs();
        // The trailing separator lets callers append a file name directly.
        return dir.getPath() + File.separator;
    }

    public static String getImageDirPath() {
        return dir("images");
    }

    public static String getCacheDir() {
        return dir("cache");
    }

    public static String getPhotoPath() {
        return dir("photos");
    }
}
