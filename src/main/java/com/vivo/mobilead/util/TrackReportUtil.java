package com.vivo.mobilead.util;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfig;

import java.util.Map;

/**
 * A tracking event an ad's H5 page sends (JsWebView's sendTrack): reported through ReportUtil with
 * the page's event type, under the name JsWebView reads it from the page with; the source, scene,
 * extra JSON and the two values JsWebView leaves null are not sent.
 */
public class TrackReportUtil {

    public static void reportTrack(AdConfig ad, int source, String scene, String eventType, String extraJson,
                                   String extra1, String extra2) {
        Map<String, String> params = ReportUtil.base("track", ad);
        if (eventType != null) {
            params.put(decrypt_string.decrypt(new int[]{16209, 61, 48, 51, 52, 61}), eventType);
        }
        ReportUtil.send(params);
    }
}
