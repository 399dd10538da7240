package com.bytedance.sdk.openadsdk.core.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Turns loaded media bytes into something a view shows (written for the ugeno loader's mask image).
 */
public final class VideoLoader {
    private VideoLoader() {
    }

    /**
     * The image the bytes encode, or null when they are no image; sampleSize above 1 decodes a
     * smaller copy (0 or 1: full size).
     */
    public static Drawable toDrawable(byte[] data, int sampleSize) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (sampleSize > 1) {
            options.inSampleSize = sampleSize;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : new BitmapDrawable(null, bitmap);
    }
}
