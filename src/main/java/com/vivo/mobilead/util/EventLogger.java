package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;

/**
 * Logs an ad's event with its value.
 */
public class EventLogger {

    public static void logEvent(AdConfig ad, String event, String value) {
        VADLog.d("EventLogger", event + " " + value);
    }
}
