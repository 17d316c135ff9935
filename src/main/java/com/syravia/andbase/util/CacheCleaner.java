/*
 * Measures and empties cache folders: the size is found by walking the tree recursively and adding
 * up file lengths, and cleaning deletes depth first.
 */
package com.syravia.andbase.util;

import java.io.File;
import java.util.Locale;

public final class CacheCleaner {
    private CacheCleaner() {
    }

    /**
     * Total size of the files under the folder as text, e.g. "0.00B", "12.50KB", "3.20MB".
     */
    public static String getFormattedFolderSize(File folder) {
        double size = getFolderSize(folder);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 up to GB, e.g. 12800 bytes gives 12.5 and "12.50KB"; larger totals stay
        // in GB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    private static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        // A missing path or an unreadable directory lists as null and counts as 0.
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside the directory; the directory itself stays.
     */
    public static void cleanDirectory(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // A sub-directory is emptied first, as File.delete() removes only an empty
                    // directory.
                    cleanDirectory(child.getPath());
                }
                child.delete();
            }
        }
    }
}
