package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.AdClickInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Request-wide facts: the ad type of the latest request and the parameters every request carries.
 */
public class SystemInfo {

    private static volatile int lastAdType;

    /** Records the ad type a request is about to ask for. */
    public static void recordAdType(int adType) {
        lastAdType = adType;
    }

    /** The ad type of the latest request, 0 before any. */
    public static int getState() {
        return lastAdType;
    }

    /**
     * Parameters every request carries before the device parameters. None: which they are is
     * nowhere in the tree (RequestParams.fillDeviceInfo puts the device's own).
     */
    public static Map<String, String> getCommonParams() {
        return new HashMap<>();
    }

    /** The click as reported: its touch points and area, with the size of the ad's view. */
    public static AdClickInfo getClickInfo(AdConfig config, AdClickInfo click, View clickedView, View adView) {
        AdClickInfo info = AdClickInfo.create(click.downX, click.downY, click.upX, click.upY, click.autoClick, click.clickSource);
        info.setArea(click.area).setJump(click.jump);
        info.width = adView.getWidth();
        info.height = adView.getHeight();
        return info;
    }

    /** The show as reported: the size of the ad's view. */
    public static AdClickInfo getShowInfo(View adView) {
        AdClickInfo info = new AdClickInfo();
        info.width = adView.getWidth();
        info.height = adView.getHeight();
        return info;
    }
}
