package com.tencent.libavif;

import android.graphics.Bitmap;

/**
 * Stand-in for libavif's decoded frame (native, not in the tree): a frame of the given size; with
 * no native decoder its pixels are blank.
 */
public class AvifImage {
    private final int width;
    private final int height;

    AvifImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Bitmap getBitmap(boolean premultiplied) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPremultiplied(premultiplied);
        return bitmap;
    }

    public void destroy() {
    }
}
