/*
 * Decodes an image file in two passes: the first reads only its size, and the second decodes it
 * with a sampling factor picked from that size.
 */
package com.syravia.andbase.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes the file scaled down by a power of two so that it is no smaller than reqWidth x
     * reqHeight.
     */
    public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Doubles the factor while the next step still meets both sizes, e.g. 4000x3000 for
        // 1000x700: 2 gives 2000x1500, 4 gives 1000x750, 8 would give 500 wide, so 4 is used.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
