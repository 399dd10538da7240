/*
 * Rewrites the scheme of URLs that start with a decoded prefix and match a whitelist read from the
 * plugin config. The whitelist is loaded lazily for the first matching URL and then reused. Every
 * matching URL is reported with its download stage and a hit flag, and only hits are rewritten.
 */
package com.qq.e.comm.plugin.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.HashSet;

public class UrlRewriter {

    /**
     * Null until loaded; volatile so that the double-checked load publishes the finished set to
     * other threads.
     */
    private static volatile HashSet<String> whitelist;

    public static String processUrl(String url, int downloadStage) {
        return checkAndRewrite(url, downloadStage);
    }

    /**
     * 去掉url的协议前缀并换上新的前缀
     */
    private static String rewriteScheme(String url, boolean reverse) {
        // Reverse drops the first seven characters and otherwise eight, then prepends the matching
        // decoded prefix. The URL passed in must be at least that long.
        if (reverse) {
            return decrypt_string.decrypt(new int[]{6382,134,154,154,158,157,212,193,193}) + url.substring(7);
        } else {
            return decrypt_string.decrypt(new int[]{36755,251,231,231,227,169,188,188}) + url.substring(8);
        }
    }

    /**
     * 从配置中读取白名单，只加载一次
     */
    private static void loadWhitelist() {
        // The unlocked check avoids locking after the first load; the locked check stops two
        // threads from loading twice.
        if (whitelist != null) {
            return;
        }
        synchronized (UrlRewriter.class) {
            if (whitelist != null) {
                return;
            }
            try {
                ConfigManager h = PluginManager.getInstance().getHelper();
                String list = h.getStringOr(decrypt_string.decrypt(new int[]{15746,241,246,234,230,245,238}), decrypt_string.decrypt(new int[]{11318}));
                HashSet<String> tmp = new HashSet<String>();
                // An empty config string yields an empty set, not null, so loading is not retried.
                // Duplicate entries collapse in the set.
                if (!TextUtils.isEmpty(list)) {
                    String[] split = list.split(decrypt_string.decrypt(new int[]{57976,84}));
                    if (split != null && split.length > 0) {
                        for (String checkPath : split) {
                            tmp.add(checkPath);
                        }
                    }
                }
                whitelist = tmp;
            } catch (Exception e) {
                Logger.logDebug(e.getMessage());
            }
        }
    }

    // 命中白名单的url替换协议前缀，并上报是否命中
    private static String checkAndRewrite(String url, int downloadStage) {
        if (!TextUtils.isEmpty(url) && url.startsWith(decrypt_string.decrypt(new int[]{30865,249,229,229,225,171,190,190}))) {
            loadWhitelist();
            // A hit is reported with flag 1 and rewritten; a miss is reported with flag 0 and
            // returned unchanged. URLs that are empty or lack the prefix skip loading and
            // reporting.
            ReportParams params = new ReportParams().put(decrypt_string.decrypt(new int[]{25783,194,197,219}), url);
            if (CacheKeyUtil.isInWhitelist(url, whitelist)) {
                StatReporter.report(9720000, null, downloadStage, 1, params);
                url = rewriteScheme(url, true);
            } else {
                StatReporter.report(9720000, null, downloadStage, 0, params);
            }
        }
        return url;
    }
}
