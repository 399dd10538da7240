/*
 * A per-process cache of JSON arrays keyed by strings, with pending and failed key sets and a
 * limit read from settings. The constructor fixes cacheLimit and enabled once. Every public and
 * private operation forwards to gdtadv with a selector number, 0 and this instance, so they all
 * act on the same object's maps and sets. CacheWriteTask and CacheFileCallback drive it through
 * those selectors.
 */
package com.qq.e.comm.plugin.resourcecache;

import android.database.Cursor;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.request.AdType;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

/**
 * 资源缓存：按键缓存 JSON 数组
 *
 */
public class ResourceCache {

    private long lastUpdateTime;

    /**
     * Arrays cached by key; the two sets below hold keys by state.
     */
    private final Map<String, JSONArray> jsonCache = new HashMap<String, JSONArray>();
    private final Set<String> pendingKeys = new HashSet<String>();
    private final Set<String> failedKeys = new HashSet<String>();
    private final int cacheLimit;
    private final boolean enabled;

    private ResourceCache() {
        // The plugin helper setting defaults to 1 when absent.
        int cacheLimitOne = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{20749,122,106,125,105,104}), 1);
        // 取值大于2时，以该值为键再读取一次配置
        if (cacheLimitOne > 2) {
            // Example: a setting of 5 re-reads ConfigReader under the key "5" with default 1, and
            // that result becomes the limit; settings of 1 or 2 are kept as they are.
            cacheLimitOne = ConfigReader.getInstance().getInt(String.valueOf(cacheLimitOne), 1);
        }
        this.cacheLimit = cacheLimitOne;
        // enabled needs a limit above 0, so 0 or a negative value from either read turns the cache
        // off for the life of the instance.
        enabled = cacheLimitOne > 0;
    }

    /**
     * Holder idiom: the JVM creates the instance when InstanceHolder is first initialized, and
     * class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final ResourceCache instance = new ResourceCache();
    }

    public static ResourceCache getInstance() {
        // The instance comes from selector 34 rather than from the holder field directly.
        return (ResourceCache) gdtadv.getobjresult(34, 1);
    }

    /**
     * Public operations pass this instance to gdtadv so each call reads and updates this cache's
     * own state.
     */
    public void restore(String url, String suffix, Cursor cursor) {
        gdtadv.getVresult(50, 0, this, url, suffix, cursor);
    }

    public void cacheResponse(JSONObject extraInfo, String url, AdType type) {
        gdtadv.getVresult(51, 0, this, extraInfo, url, type);
    }

    public JSONArray getArray(String url, String md5) {
        return (JSONArray) gdtadv.getobjresult(52, 0, this, url, md5);
    }

    private File getFile(String md5) {
        return (File) gdtadv.getobjresult(35, 0, this, md5);
    }

    public boolean isEnabled() {
        return gdtadv.getZresult(53, 0, this);
    }

    private String buildKey(String url, String md5) {
        return (String) gdtadv.getobjresult(36, 0, this, url, md5);
    }

    private JSONObject parseEntry(File file, String url, String md5, Cursor c) {
        return (JSONObject) gdtadv.getobjresult(37, 0, this, file, url, md5, c);
    }

    private void reportResult(long waitTime, int code, ReportContext ctx) {
        gdtadv.getVresult(38, 0, this, waitTime, code, ctx);
    }

    private void cacheArray(String key, JSONArray arr) {
        gdtadv.getVresult(42, 0, this, key, arr);
    }

    /**
     * Receives the same values CacheFileCallback reports: a success flag, a start time, a count
     * and an error code.
     */
    private void onLoadFinished(boolean success, long waitTime, int count, int errorCode) {
        gdtadv.getVresult(43, 0, this, success, waitTime, count, errorCode);
    }

    private void removeEntry(String url, String key) { gdtadv.getVresult(49, 0, this, url, key); }

    private JSONArray getJsonArray(String key) {  return (JSONArray) gdtadv.getobjresult(45, 0, this, key);  }

    private void saveArray(String key, JSONArray arr) { gdtadv.getVresult(47, 0, this, key, arr); }

    private boolean isCacheValid(String url, String md5) {  return gdtadv.getZresult(48, 0, this, url, md5);  }
}
