package com.zk.adengine.lk_interfaces;

import android.graphics.Bitmap;

/**
 * A bitmap handed out by the platform's BitmapManager; views keep it and draw its current Bitmap.
 */
public class AdBitmap {
    private Bitmap bitmap;

    public AdBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    /** Drops the bitmap; the holder draws nothing afterwards. */
    public void recycle() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
