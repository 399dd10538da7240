package com.qq.e.comm.plugin.remoteconfig;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Package changes seen since the last daily reset (package name -> 1 added, 0 removed); the ad
 * request carries them as one JSON object.
 */
public class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    private final Map<String, Integer> flags = new LinkedHashMap<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setFlag(String packageName, boolean added) {
        if (packageName != null) {
            flags.put(packageName, added ? 1 : 0);
        }
    }

    public synchronized JSONObject toJson() {
        return new JSONObject(flags);
    }

    /**
     * The daily reset: what was seen so far is dropped.
     */
    /** Opened at the SDK's start: the flags it keeps need nothing loaded (nothing to do). */
    public void init(android.content.Context context) {
    }

    public synchronized void cancel() {
        flags.clear();
    }
}
