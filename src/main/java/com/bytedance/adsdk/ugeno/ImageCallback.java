package com.bytedance.adsdk.ugeno;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.model.TemplateInfo;

/** The host's image loader for template widgets. */
public interface ImageCallback {
    /** Loads the image at url and hands the bitmap (or null) to the callback, on any thread. */
    void loadImage(TemplateInfo data, String url, BitmapCallback callback);

    /** Loads the image at url into the view at the given size. */
    void loadImage(TemplateInfo data, String url, ImageView view, int width, int height);

    interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
