package com.qq.ads.comm.plugin.util;

import android.widget.ImageView;

import com.qq.e.comm.plugin.addata.AdData;

/**
 * The image a template's picture element shows for an ad.
 */
public class ImageHelper {

    /** Whether the ad promotes an app that can be downloaded (it names the app's package). */
    public static boolean isValidAppLink(AdData adData) {
        return adData != null && adData.isAppAd();
    }

    /**
     * Sets the element's picture for its display mode, plain or with the download reminder. The
     * pictures are images embedded in the SDK that this build does not have, so the view keeps
     * the picture it has.
     */
    public static void loadImageWithStyle(ImageView view, int displayMode, boolean enabled, boolean showRemind) {
    }
}
