package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.click.ClickSource;
import com.vivo.mobilead.unified.base.LoadCallbacks;

/**
 * Clicks on ad widgets that don't hand their own view and touch record on.
 */
public class AdClickUtils {

    /**
     * Passes the click on to the listener as an automatic click (no touch points, no view); what
     * else a long description changes the callers don't tell.
     */
    public static void handleWidgetClick(Context context, AdConfig adConfig, LoadCallbacks.AdEventListener listener) {
        if (context == null || adConfig == null || listener == null) {
            return;
        }
        listener.onAdClick(null, AdClickInfo.create(0, 0, 0, 0, true, ClickSource.value));
    }
}
