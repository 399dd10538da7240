/*
 * Sends key-value reports through a lazily created singleton to an object built by
 * PluginLoader.createPluginInstance and cast to PluginInterface. Each report is either sent at
 * once or held in pendingReports by report name, until flushReports sends the whole map and
 * empties it. reportPluginResult and reportDownload build parameter maps from plugin or download
 * details and route them through reportToPlugin, cacheReport or reportEvent. The sending methods
 * swallow exceptions, so a failed send is lost without notice.
 */
package com.galbetec;

import android.app.Application;

import com.common.decrypt_string;
import com.vivo.adloadsdk.LightApp;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.bridge.PluginInterface;
import com.galbetec.plugin.AdSdkManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PluginReporter {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile PluginReporter instance;

    /**
     * Keyed by report name, so a second cacheReport with the same name replaces the earlier map
     * rather than adding to it.
     */
    private HashMap<String, HashMap<String, String>> pendingReports = new HashMap<>();

    protected PluginReporter() {
    }

    public static PluginReporter getInstance() {
        if (instance == null) {
            synchronized (PluginReporter.class) {
                if (instance == null) {
                    instance = new PluginReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Sends all cached reports through the plugin interface, then clears the cache.
     */
    public void flushReports(Application application) {
        try {
            if (!pendingReports.isEmpty()) {
                // One plugin instance serves every pending report. If it is null, the loop sends
                // nothing but the map is still cleared, dropping those reports. An exception skips
                // the clear, so reports already sent stay cached and go out again on the next
                // flush.
                PluginInterface anInterface = (PluginInterface) PluginLoader.createPluginInstance(application);
                Iterator<String> iterator = pendingReports.keySet().iterator();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    if (anInterface != null) {
                        anInterface.reportPlugin(next, pendingReports.get(next));
                    }
                }
                pendingReports.clear();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh plugin instance on each call and passes the name and map through as given;
     * nothing is sent if the instance is null.
     */
    public void reportToPlugin(Application application, String s, HashMap<String, String> hashMap) {
        try {
            PluginInterface anInterface = (PluginInterface) PluginLoader.createPluginInstance(application);
            if (anInterface != null) {
                anInterface.reportPlugin(s, hashMap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Takes the Application from AdSdkManager rather than a parameter and uses the single-map
     * reportPlugin overload; if there is no application, nothing is sent.
     */
    public void reportEvent(Map<String, String> params) {
        try {
            Application application = AdSdkManager.getInstance().getApplication2();
            if (application != null) {
                PluginInterface pluginInterface = (PluginInterface) PluginLoader.createPluginInstance(application);
                if (pluginInterface != null) {
                    pluginInterface.reportPlugin(params);
                }
            }
        } catch (Exception e) {
        }
    }

    public void cacheReport(String s, HashMap<String, String> hashMap) {
        pendingReports.put(s, hashMap);
    }

    /**
     * On success the report is sent at once; otherwise it is cached until flushReports. Without a
     * ready plugin there is no plugin result to report.
     */
    public void reportPluginResult(Application application, String errorc, long start, int code, boolean success) {
        HashMap<String, String> params = new HashMap();
        f readyPlugin = LightApp.getInstance().getReadyPlugin();
        if (readyPlugin == null) {
            return;
        }
        params.put(decrypt_string.decrypt(new int[]{64958, 206, 210, 203, 217, 215, 208, 237, 200}), String.valueOf(readyPlugin.a_5));
        params.put(decrypt_string.decrypt(new int[]{16560, 192, 220, 197, 215, 217, 222, 227, 198, 254}), String.valueOf(readyPlugin.b_3));
        params.put(decrypt_string.decrypt(new int[]{56354, 82, 78, 87, 69, 75, 76, 99, 82, 75, 116, 71, 80, 81, 75, 77, 76}), String.valueOf(readyPlugin.c));
        // The error text is added only when code is -1; any other code carries no error entry.
        if (code == -1) {
            params.put(decrypt_string.decrypt(new int[]{19595, 249, 238, 234, 248, 228, 229}), errorc);
        }
        // Elapsed time counts from the caller's start, so start must be a System.currentTimeMillis
        // value: a start of 1000 and a clock of 1750 give 750.
        params.put(decrypt_string.decrypt(new int[]{33999, 163, 160, 174, 171, 155, 166, 162, 170}), String.valueOf(System.currentTimeMillis() - start));
        params.put(decrypt_string.decrypt(new int[]{4657, 65, 93, 68, 86, 88, 95, 125, 94, 80, 85, 98, 69, 80, 69, 68, 66}), String.valueOf(code));
        params.put(decrypt_string.decrypt(new int[]{24142, 61, 58, 60, 47, 58, 43, 41, 55, 7, 42}), String.valueOf(readyPlugin.g));
        String s = decrypt_string.decrypt(new int[]{33132, 94, 88, 88});
        if (success) {
            PluginReporter.getInstance().reportToPlugin(application, s, params);
        } else {
            PluginReporter.getInstance().cacheReport(s, params);
        }
    }

    /**
     * Any success value other than 0 adds no error entry. checksum goes through String.valueOf, so
     * null becomes the text null, and fileExisted maps to one of two fixed strings.
     */
    public void reportDownload(String state, String packageName, String total, int success, String error, String checksum, boolean fileExisted) {
        Map<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{60610, 166, 174, 146, 174, 183, 165, 171, 172, 145, 180}), state);
        params.put(decrypt_string.decrypt(new int[]{57077, 145, 153, 165, 153, 128, 146, 156, 155, 166, 131, 187}), packageName);
        params.put(decrypt_string.decrypt(new int[]{48627, 151, 159, 163, 159, 134, 148, 154, 157, 178, 131, 154, 165, 150, 129, 128, 154, 156, 157}), total);
        params.put(decrypt_string.decrypt(new int[]{31352, 27, 30, 10, 23, 21}), decrypt_string.decrypt(new int[]{9506, 16, 22, 16}));
        params.put(decrypt_string.decrypt(new int[]{13281, 145, 141, 148, 134, 136, 143, 165, 141, 178, 149, 128, 149, 148, 146}), String.valueOf(success));
        if (success == 0) {
            params.put(decrypt_string.decrypt(new int[]{64337, 35, 52, 48, 34, 62, 63}), error);
        }
        params.put(decrypt_string.decrypt(new int[]{7171, 112, 119, 113, 98, 119, 102, 100, 122, 74, 103}), String.valueOf(checksum));
        params.put(decrypt_string.decrypt(new int[]{58898, 123, 97, 80, 96, 119, 115, 121, 98, 125, 123, 124, 102, 86, 126}), fileExisted ? decrypt_string.decrypt(new int[]{22948, 149}) : decrypt_string.decrypt(new int[]{55691, 187}));
        // Goes through reportEvent, so the report is dropped when AdSdkManager has no application.
        PluginReporter.getInstance().reportEvent(params);
    }
}
