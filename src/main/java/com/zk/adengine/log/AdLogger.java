package com.zk.adengine.log;

import android.content.Context;

import java.util.Map;

/**
 * The record of an ad event (shown, clicked, closed ...): the tree names none of its fields and
 * nothing reads it, so nothing is written.
 */
public class AdLogger {
    private static AdLogger instance;

    public static synchronized AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    public void log(Context context, String type, String path, String slot, String viewId, String openId, int position, long duration, String data, String fileName, String appType, Map extras) {
    }
}
