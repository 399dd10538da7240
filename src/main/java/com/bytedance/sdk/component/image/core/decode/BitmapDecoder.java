/*
 * Decodes image bytes in two passes: the first reads only the dimensions, and the second decodes
 * the pixels subsampled by a power of two chosen from them.
 */
package com.bytedance.sdk.component.image.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Decodes image bytes into a bitmap no larger than needed: the image is subsampled by powers of
 * two while it stays at least the wanted size (0 means no limit).
 */
public class BitmapDecoder {
    private final int width;
    private final int height;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;
    private final int maxWidth;
    private final int maxHeight;

    public BitmapDecoder(int width, int height, ImageView.ScaleType scaleType, Bitmap.Config config, int maxWidth, int maxHeight) {
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
        // A null config falls back to ARGB_8888.
        this.config = config == null ? Bitmap.Config.ARGB_8888 : config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    public Bitmap decode(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // This pass gives only outWidth and outHeight and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private int sampleSize(int imageWidth, int imageHeight) {
        // A positive max size wins over the plain size.
        int wantW = maxWidth > 0 ? maxWidth : width;
        int wantH = maxHeight > 0 ? maxHeight : height;
        // Unknown dimensions or no limit on either side mean a full-size decode.
        if (imageWidth <= 0 || imageHeight <= 0 || (wantW <= 0 && wantH <= 0)) {
            return 1;
        }
        int sample = 1;
        // For example, a 1000x800 image with a wanted 200x200: 2 gives 500x400 and 4 gives
        // 250x200, both still at least the wanted size, while 8 would give 125 wide, so 4 is
        // chosen.
        while ((wantW <= 0 || imageWidth / (sample * 2) >= wantW) && (wantH <= 0 || imageHeight / (sample * 2) >= wantH)) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * Only stored and returned; decode does not use it.
     */
    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }
}
