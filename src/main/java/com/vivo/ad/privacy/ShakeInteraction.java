package com.vivo.ad.privacy;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdBaseInfo;
import com.vivo.mobilead.unified.base.ui.listener.AdActionListener;

/**
 * An ad's shake interaction: the ad, the sensor that feeds it, and the listener a recognised shake
 * is reported to with its click record (the view, none from JsWebView, and a flag JsWebView passes
 * as false, would go into that record). ShakeSensor counts no reading as a shake (the rule is not
 * in the tree), so nothing is reported yet.
 */
public class ShakeInteraction {

    private final AdBaseInfo ad;
    private final ShakeSensor sensor;
    private final AdActionListener listener;

    public ShakeInteraction(Context context, AdBaseInfo ad, ShakeSensor sensor, SensorHelper sensorHelper,
                            AdActionListener listener, View view, boolean flag) {
        this.ad = ad;
        this.sensor = sensor;
        this.listener = listener;
    }
}
