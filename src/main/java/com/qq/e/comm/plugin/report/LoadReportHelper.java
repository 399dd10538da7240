/*
 * Sends load-stage statistics through StatReporter and preloads a script whose text is kept in a
 * static field. The report methods share createLoadReport, which sets the network type and a scene
 * of 1 for success or 2 for failure, then add a duration, error code or JSON extras. preloadScript
 * checks a config flag and a URL, reuses a file already in the managed cache dir or starts a
 * background download, and stores the file's text so getCachedScript can return it.
 */
package com.qq.e.comm.plugin.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.downloadcache.CacheInfo;
import com.qq.e.comm.plugin.downloadcache.CacheDownloadManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.download.DownloadCallback;
import com.qq.e.comm.plugin.download.DownloadError;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;

import java.io.File;

import org.json.JSONObject;

public class LoadReportHelper {
    /**
     * Written on the caller's thread or in the download callback; volatile makes a write visible
     * to getCachedScript callers on other threads. Null until a preload finds or saves the file.
     */
    private static volatile String cachedScript;

    private static LoadReportBuilder createLoadReport(ReportContext ctx, boolean success, int networkType) {
        LoadReportBuilder builder = new LoadReportBuilder(ctx);
        builder.setNetworkType(networkType);
        builder.setScene(success ? 1 : 2);
        return builder;
    }

    public static String getCachedScript() {
        return cachedScript;
    }

    /**
     * cost is a start timestamp in milliseconds, not a length: the duration is now minus cost, so
     * cost 1000 at now 1350 gives 350. A cost of 0 or less skips the duration and leaves params
     * null.
     */
    public static void reportWithDuration(int reportId, boolean success, int networkType, ReportContext ctx, long cost) {
        ReportParams params = null;
        LoadReportBuilder builder = createLoadReport(ctx, success, networkType);
        if (cost > 0L) {
            long duration = System.currentTimeMillis() - cost;
            builder.setDuration(duration);
            // The duration goes both into the builder and into a separate ReportParams passed
            // alongside it.
            params = new ReportParams().put(decrypt_string.decrypt(new int[]{20546, 38, 55}), duration);
        }
        StatReporter.report(reportId, builder, networkType, params);
    }

    public static void reportWithCount(int reportId, boolean success, int networkType, ReportContext ctx, long cost, int errorCode) {
        LoadReportBuilder builder = createLoadReport(ctx, success, networkType);
        // The error code is stored in the builder and also given to StatReporter as its own
        // argument.
        builder.setErrorCode(errorCode);
        if (cost > 0L) {
            builder.setDuration(System.currentTimeMillis() - cost);
        }
        StatReporter.report(reportId, builder, networkType, errorCode, null);
    }

    public static void reportWithJson(int reportId, boolean success, int networkType, ReportContext ctx, JSONObject extra) {
        LoadReportBuilder builder = createLoadReport(ctx, success, networkType);
        builder.putAllFromJson(extra);
        StatReporter.report(reportId, builder, networkType);
    }

    public static void reportDownloadState(AdType adType, ReportContext ctx) {
        int state = 0;
        // Full type is checked before partial: full gives 2, partial gives 1, and neither gives 0,
        // which sends no report.
        if (adType.isFullType()) {
            state = 2;
        } else if (adType.isPartialType()) {
            state = 1;
        }
        if (state != 0) {
            LoadReportBuilder builder = new LoadReportBuilder(ctx);
            // The state is stored through setRetryCount and also passed as the third argument of
            // reportNow.
            builder.setRetryCount(state);
            StatReporter.reportNow(4003053, builder, state);
        }
    }

    public static void preloadScript(final AdData data) {
        // Returns at once once a script is cached, so after the first file is read later calls do
        // no work.
        if (!TextUtils.isEmpty(cachedScript)) return;
        String sid = data.getPlacementId();
        JsonWrapper config = data.getAdConfig();
        int enabled = ConfigStore.getIntConfigWithParams(
                decrypt_string.decrypt(new int[]{22273, 109, 113, 98, 104, 107, 100}),
                sid, 0, config);
        // A config value of 0, which is also the default, turns preloading off.
        if (enabled == 0) return;
        String appId = data.getPlacementId();
        ConfigManager mgr = PluginManager.getInstance().getHelper();
        // The URL is looked up by placement id with a built-in default; an empty result stops the
        // preload.
        String url = mgr.getString(
                decrypt_string.decrypt(new int[]{52180, 184, 164, 183, 189, 190, 161}),
                appId, decrypt_string.decrypt(new int[]{34285, 133, 153, 153, 157, 158, 215, 194, 194, 132, 195, 138, 153, 132, 128, 138, 195, 142, 131, 194, 140, 128, 158, 192, 154, 136, 143, 194, 157, 140, 138, 136, 192, 157, 136, 159, 139, 130, 159, 128, 140, 131, 142, 136, 194, 157, 140, 138, 136, 192, 157, 136, 159, 139, 130, 159, 128, 140, 131, 142, 136, 195, 128, 132, 131, 195, 135, 158, 210, 155, 208, 220}));
        if (TextUtils.isEmpty(url)) return;
        // Use the cached file if it was downloaded before
        File dir = FileUtils.getManagedCacheSubDir();
        // The cache file is named from the URL through hashNameAlt, which is how an earlier
        // download of the same URL is found by exists().
        String name = FileUtils.hashNameAlt(url);
        File out = new File(dir, name);
        if (out.exists()) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{9095, 245, 226, 230, 227, 167, 193, 245, 232, 234, 167, 196, 230, 228, 239, 226}), new Object[0]);
            // The file is read synchronously on the caller's thread.
            cachedScript = FileUtils.readText(out);
            return;
        }
        // Not resumable and shown without a notification; onFailed does nothing, so cachedScript
        // stays null and a later call tries again.
        CacheInfo info = new CacheInfo.Builder()
                .setUrl(url)
                .setDir(dir)
                .setFileName(name)
                .setResumable(false)
                .setShowNotification(false)
                .build();
        // Download in the background and keep the file content once it is saved
        CacheDownloadManager.getInstance().preload(info, new DownloadCallback() {
            @Override
            public void onCompleted(File saved, long time) {
                // The text is read only if the saved file exists; the time argument is not used.
                if (saved.exists()) {
                    cachedScript = FileUtils.readText(saved);
                }
            }

            @Override
            public void onFailed(DownloadError err) {
            }
        });
    }
}
