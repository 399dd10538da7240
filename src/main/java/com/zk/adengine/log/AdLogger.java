package com.zk.adengine.log;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes one record per ad event (shown, clicked, closed ...) to the log as a JSON line: which
 * ad package and file, which slot, view and user, where and how long.
 */
public class AdLogger {
    private static final String TAG = "AdLogger";
    private static AdLogger instance;

    public static synchronized AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    public void log(Context context, String type, String path, String slot, String viewId, String openId, int position, long duration, String data, String fileName, String appType, Map extras) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("path", path);
            record.put("slot", slot);
            record.put("view", viewId);
            record.put("user", openId);
            record.put("position", position);
            record.put("duration", duration);
            record.put("data", data);
            record.put("file", fileName);
            record.put("app", appType);
            if (context != null) record.put("package", context.getPackageName());
            if (extras != null) record.put("extras", new JSONObject(extras));
            Log.i(TAG, record.toString());
        } catch (Throwable t) {
            Log.w(TAG, "log failed", t);
        }
    }
}
