/*
 * Picks cache directories, preferring external storage, and writes byte arrays to files, creating
 * any missing parent directories; saveBytes turns a write failure into a null result.
 */
package com.syravia.andbase.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {
    private FileUtils() {
    }

    /**
     * A sub-directory of the external cache dir when external storage is mounted, else of the
     * internal one; it is created if missing.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        // getExternalCacheDir may return null, so it is checked as well as the mounted state
        // before the internal cache dir is used.
        File cacheDir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cacheDir, uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context, String uniqueName) {
        return getDiskCacheDir(context, uniqueName);
    }

    public static void writeToFile(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // An existing file is replaced, and the stream is closed even when the write throws.
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the bytes and returns the path, or null when writing failed.
     */
    public static String saveBytes(byte[] bytes, String path) {
        try {
            writeToFile(bytes, path);
            return path;
        } catch (IOException e) {
            // The error is only printed; the caller sees null.
            e.printStackTrace();
            return null;
        }
    }
}
