/*
 * Turns a string map into JSON text and returns it when the text is no longer than a configured
 * limit. Longer text is not returned: it is reported to StatReporter with event 9720001, along
 * with its length, the stage and the limit, and the method returns null.
 */
package com.qq.e.comm.plugin.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.Map;

import org.json.JSONObject;

public class OversizeReporter {
    /**
     * Read from config once, when the class is initialised, with a default of 1000 characters.
     */
    private static final int maxLength = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{25146, 94, 95, 74, 87, 86}), 1000);

    public static String reportOversized(Map<String, String> data, int stage) {
        // A null or empty map returns null without building any JSON.
        if (data == null || data.isEmpty()) return null;
        try {
            String str = new JSONObject(data).toString();
            if (TextUtils.isEmpty(str)) return null;
            // Example: with a limit of 1000, an 800-character string is returned, while a
            // 1200-character one is reported and null comes back.
            if (str.length() <= maxLength) return str;
            ReportParams params = new ReportParams();
            params.put(decrypt_string.decrypt(new int[]{49630, 179, 173, 185}), str);
            params.put(decrypt_string.decrypt(new int[]{62343, 227, 230, 243, 230}), str.length());
            StatReporter.report(9720001, null, stage, maxLength, params);
        } catch (Exception e) {
            // Any failure while building or reporting is logged, and the method then returns null.
            Logger.logException(e.getMessage(), e);
        }
        return null;
    }
}
