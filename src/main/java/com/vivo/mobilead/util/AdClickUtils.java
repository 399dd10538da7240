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
     * Passes the click on to the listener as a tap on the ad's view, without the touch points and
     * the view (the caller does not hand them on); what else a long description changes the
     * callers don't tell.
     */
    public static void handleWidgetClick(Context context, AdConfig adConfig, LoadCallbacks.AdEventListener listener) {
        if (listener != null) {
            listener.onAdClick(null, AdClickInfo.create(0, 0, 0, 0, false, ClickSource.value));
        }
    }
}
