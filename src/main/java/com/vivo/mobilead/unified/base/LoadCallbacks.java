package com.vivo.mobilead.unified.base;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Callbacks of image loads and of ad widgets.
 */
public class LoadCallbacks {

    /** A cached image decoded for a view; the bitmap is null when it could not be had. */
    public interface Callback {
        void onResult(String key, Bitmap bitmap);
    }

    /** A click on an ad widget, with where and how it was made. */
    public interface AdEventListener {
        void onAdClick(View view, AdClickInfo clickInfo);
    }

    /** The ad widget became visible to the user. */
    public interface ExposureListener {
        void onExposure();
    }
}
