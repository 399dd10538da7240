/*
 * Bridges IEAB calls to the edge cache proxy, the plugin's config store and helper, and the stat
 * reporter, and returns every non-void result as a string. Count, insert, query and cache calls go
 * through the one proxy built from the manager passed to the constructor. Config reads go through
 * ConfigStore or the plugin helper, ge gathers device and runtime facts into one JSON string, and
 * te and tp hand their parameter to StatReporter. Most methods also send their input or result to
 * Logger.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.os.Build;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeCacheManager;
import com.qq.e.comm.plugin.edgeanalytics.cache.EdgeCacheProxy;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONObject;

/**
 * Adapter implementing IEAB on top of the edge cache proxy.
 */
class EdgeCallbackAdapter implements IEAB {

    /**
     * Built once in the constructor and shared by del, gr, it, oc, q and sql, so they all work on
     * the cache held by the same manager.
     */
    private final EdgeCacheProxy proxy;

    /**
     * Creates the adapter with the cache manager backing its proxy.
     */
    EdgeCallbackAdapter(EdgeCacheManager manager) {
        this.proxy = new EdgeCacheProxy(manager);
    }

    @Override
    public String del(String k, String v) {
        // The proxy's recordCount for the key and value is turned into text so the interface can
        // return it, and the same text is logged.
        String result = String.valueOf(proxy.recordCount(k, v));
        Logger.logFormatted(decrypt_string.decrypt(new int[]{61294, 41, 42, 58, 43, 47, 35, 49, 43, 47, 44}),
                decrypt_string.decrypt(new int[]{39798, 18, 19, 26, 86, 83, 5}), new Object[]{result});
        return result;
    }

    @Override
    public String ge() {
        // Builds a flat JSON object from the device model, device info, SDK level, the fixed
        // number 2, the loader version, the processor count and the network status, keeping each
        // put's return value for the next put.
        JsonWrapper jw = new JsonWrapper();
        jw = jw.put(decrypt_string.decrypt(new int[]{790, 123}), PluginManager.getInstance().getStore().model);
        jw = jw.put(decrypt_string.decrypt(new int[]{17695, 108, 105}), DeviceUtil.getDeviceInfo());
        jw = jw.put(decrypt_string.decrypt(new int[]{22311, 72, 81}), Build.VERSION.SDK_INT);
        jw = jw.put(decrypt_string.decrypt(new int[]{39724, 67, 95}), 2);
        jw = jw.put(decrypt_string.decrypt(new int[]{52499, 114, 99, 119}), PluginManager.getInstance().getLoader().getVersion());
        jw = jw.put(decrypt_string.decrypt(new int[]{56321, 113, 98}), Runtime.getRuntime().availableProcessors());
        jw = jw.put(decrypt_string.decrypt(new int[]{30169, 183, 173}), PluginManager.getInstance().getStore().getNetworkType().getStatus());
        DisplayMetrics dm = PluginManager.getInstance().getStore().getMetrics();
        // Screen width, height and density are added only when metrics are available; without them
        // the returned JSON simply lacks those three keys.
        if (dm != null) {
            jw = jw.put(decrypt_string.decrypt(new int[]{3727, 235, 248}), dm.widthPixels);
            jw = jw.put(decrypt_string.decrypt(new int[]{19137, 165, 169}), dm.heightPixels);
            jw = jw.put(decrypt_string.decrypt(new int[]{22009, 157, 138}), dm.density);
        }
        return jw.toString();
    }

    @Override
    public String gexp(String k, String defaultv, String jsonArr) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{3801, 158, 157, 141, 156, 152, 148, 134, 156, 152, 155}),
                decrypt_string.decrypt(new int[]{27267, 228, 230, 251, 243, 163, 166, 240, 175, 166, 240}), new Object[]{k, jsonArr});
        // The JSON text is read as an object; the flag counts as set only when its value is
        // exactly 1, and the channel id falls back to -1 when missing.
        JSONObject config = new JsonWrapper(jsonArr).getJson();
        boolean enabled = config.optInt(decrypt_string.decrypt(new int[]{29033, 25, 27, 12, 24})) == 1;
        int chnId = config.optInt(decrypt_string.decrypt(new int[]{55690, 235, 238, 254}), -1);
        // Only a positive channel id becomes the suffix. For example, id 12 gives suffix "12",
        // while 0, a negative id or a missing one gives the fixed fallback suffix.
        String suffix = chnId > 0 ? String.valueOf(chnId) : decrypt_string.decrypt(new int[]{43787, 74, 91, 91});
        String zone = decrypt_string.decrypt(new int[]{64047});
        // When the flag is set, the keyed lookup with the suffix is used. Otherwise the general
        // lookup is used, with the channel's config for a positive id and the default config for
        // any other id.
        if (enabled) {
            return ConfigStore.getStringConfigByKey(k, suffix, zone, defaultv);
        }
        return ConfigStore.getStringConfig(k, zone, defaultv,
                chnId > 0 ? ConfigReader.getInstance().getConfig(chnId) : ConfigReader.getInstance().getConfig());
    }

    @Override
    public String gr(String k, String defaultv, String jsonArr) {
        // Only the key is used here; defaultv is returned when the proxy has no JSON for it, and
        // the third argument is not read.
        JSONObject jo = proxy.loadJson(k);
        return jo == null ? defaultv : jo.toString();
    }

    @Override
    public String gsm(String k, String defaultv) {
        // The value comes from the plugin helper under a fixed second argument, and defaultv is
        // returned by the helper when nothing is stored.
        String v = PluginManager.getInstance().getHelper().getString(k, decrypt_string.decrypt(new int[]{13388}), defaultv);
        Logger.logFormatted(decrypt_string.decrypt(new int[]{40255, 120, 123, 107, 122, 126, 114, 96, 122, 126, 125}),
                decrypt_string.decrypt(new int[]{48361, 142, 154, 132, 201, 204, 154}), new Object[]{v});
        return v;
    }

    @Override
    public String it(String k, String v) {
        // The proxy's insertEvents result is turned into text so the interface can return it, and
        // that text is logged.
        String result = String.valueOf(proxy.insertEvents(k, v));
        Logger.logFormatted(decrypt_string.decrypt(new int[]{37099, 172, 175, 191, 174, 170, 166, 180, 174, 170, 169}),
                decrypt_string.decrypt(new int[]{10440, 161, 188, 232, 237, 187}), new Object[]{result});
        return result;
    }

    @Override
    public void log(String s) {
        // Only logs the given text and returns nothing.
        Logger.logFormatted(decrypt_string.decrypt(new int[]{18000, 55, 52, 36, 15, 36, 49, 55, 15, 58, 35}),
                decrypt_string.decrypt(new int[]{63340, 0, 3, 11, 76, 73, 31}), new Object[]{s});
    }

    @Override
    public String oc(String table, String fields, String rules) {
        // The rules text is parsed into a JSON object and passed to the proxy as options, together
        // with the table and fields unchanged.
        JSONObject options = new JsonWrapper(rules).getJson();
        return proxy.cacheWithFlags(table, fields, options);
    }

    @Override
    public String q(String where) {
        // One tag is shared by both log lines, so the where clause and its result show up together
        // in the log.
        String tag = decrypt_string.decrypt(new int[]{9365, 210, 209, 193, 208, 212, 216, 202, 208, 212, 215});
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{19825, 0, 81, 84, 2}), new Object[]{where});
        String s = proxy.queryEvents(where).toString();
        Logger.logFormatted(tag, decrypt_string.decrypt(new int[]{32514, 115, 112, 34, 39, 113}), new Object[]{s});
        return s;
    }

    @Override
    public String sql(String where) {
        // The proxy's queryCount result is returned as text and logged.
        String num = String.valueOf(proxy.queryCount(where));
        Logger.logFormatted(decrypt_string.decrypt(new int[]{65525, 178, 177, 161, 176, 180, 184, 170, 176, 180, 183}),
                decrypt_string.decrypt(new int[]{17743, 60, 62, 35, 111, 106, 60}), new Object[]{num});
        return num;
    }

    @Override
    public void te(String param) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{12301, 74, 73, 89, 72, 76, 64, 82, 72, 76, 79}),
                decrypt_string.decrypt(new int[]{63603, 7, 22, 83, 86, 0}), new Object[]{param});
        // te wraps its parameter in a ReportEvent and tp wraps its parameter in a RequestParams;
        // both are handed to StatReporter.report.
        StatReporter.report(new ReportEvent(param));
    }

    @Override
    public void tp(String param) {
        Logger.logFormatted(decrypt_string.decrypt(new int[]{13231, 232, 235, 251, 234, 238, 226, 240, 234, 238, 237}),
                decrypt_string.decrypt(new int[]{23520, 148, 144, 192, 197, 147}), new Object[]{param});
        StatReporter.report(new RequestParams(param));
    }
}
