package com.qq.e.comm.plugin.edgeanalytics;

import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeCacheManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Entry of edge analytics: serves the result of each analysis by the config's signature, hands
 * events to the local event cache, and runs submitted analyses. An analysis is a script the config
 * names, run by the analytics engine; this build ships no engine, so a submitted analysis ends
 * with ERROR_NO_ENGINE to its listener and no result is ever cached.
 */
public class EdgeAnalyticsManager {
    public static final int ERROR_NO_ENGINE = 1;

    private static final EdgeAnalyticsManager instance = new EdgeAnalyticsManager();

    private final Map<String, JSONObject> results = new ConcurrentHashMap<>();
    private volatile EdgeCacheManager cacheManager;

    public static EdgeAnalyticsManager getInstance() {
        return instance;
    }

    public synchronized void init() {
        if (cacheManager == null) {
            cacheManager = new EdgeCacheManager(ThreadPools.serialExecutor);
        }
    }

    public JSONObject getCachedResponse(EdgeConfig config) {
        if (config == null || config.getSignature() == null) {
            return null;
        }
        return results.get(config.getSignature());
    }

    public void addEvent(ReportEvent event, boolean sampled) {
        EdgeCacheManager manager = cacheManager;
        if (manager != null && event != null) {
            manager.reportItem(event, sampled);
        }
    }

    public void submit(EdgeConfig config) {
        if (config == null) {
            return;
        }
        EdgeAnalyticsListener listener = config.getListener();
        if (listener != null) {
            listener.onError(ERROR_NO_ENGINE);
        }
    }

    public void submitRequest(EdgeConfig config) {
        submit(config);
    }
}
