/*
 * Starts the plugin's ad activity for a URL, or opens a URL in an external viewer. The public
 * launch methods differ in the type extra they pass to startAppIntent: 1 from an ad, 2 when
 * tracked, 0 for plain and silent launches. startAppIntent puts the URL, the loader name and the
 * type into the intent. When ad data is given, it also adds the ad's extras and stores the ad in
 * the session model for its client session id. openUrlInBrowser checks that some activity resolves
 * the intent before starting it.
 */
package com.qq.e.comm.plugin.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.report.LoadReportHelper;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.core.store.ModelRegistry;
import com.qq.e.comm.plugin.core.store.SessionModel;
import com.qq.e.comm.plugin.trace.TraceManager;
import com.qq.ads.comm.plugin.util.AdComponentNames;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.Logger;

public class IntentLauncher {

    public static boolean launchFromAd(AdData adData, String url) {
        return startAppIntent(url, adData, 1);
    }

    public static boolean launchApp(String url) {
        return startAppIntent(url, null, 0);
    }

    public static boolean launchAppTracked(String url, AdData adData) {
        // The attempt is reported first with the ad's create time and whether the URL matches the
        // logo URL. If the report or the launch throws, 4003035 is reported and false is returned.
        ReportContext context = ReportContext.from(adData);
        long start = adData.getCreateTimeOrNow();
        boolean valid = CacheKeyUtil.matches(url, adData.getLogoUrl());
        try {
            LoadReportHelper.reportWithDuration(4003033, valid, 1, context, start);
            return startAppIntent(url, adData, 2);
        } catch (Exception e) {
            LoadReportHelper.reportWithDuration(4003035, valid, 1, context, start);
            return false;
        }
    }

    private static boolean startAppIntent(String url, AdData adData, int type) {
        // A null or empty URL returns false without building an intent.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // This is the application context, not an activity context, which is why the new-task flag
        // is added below.
        Context context = PluginManager.getInstance().getAppContext();
        Intent intent = new Intent();
        intent.setClassName(context, AdComponentNames.getAdActivityName());
        intent.putExtra(decrypt_string.decrypt(new int[]{40393, 174, 173, 189, 150, 168, 170, 189, 160, 191, 160, 189,
                176, 150, 173, 172, 165, 172, 174, 168, 189, 172, 150, 167, 168, 164, 172}),
                decrypt_string.decrypt(new int[]{41936, 185, 190, 190, 181, 162, 146, 162, 191, 167, 163, 181, 162}));
        intent.putExtra(decrypt_string.decrypt(new int[]{19915, 190, 185, 167}), url);
        String name = PluginManager.getInstance().getLoader().getName();
        intent.putExtra(decrypt_string.decrypt(new int[]{62501, 68, 85, 85, 76, 65}), name);
        intent.putExtra(decrypt_string.decrypt(new int[]{59593, 190, 172, 171, 150, 185, 168, 174, 172, 150, 189, 176,
                185, 172}), type);
        if (adData != null) {
            String clientSessionId = adData.getClientSessionId();
            intent.putExtra(decrypt_string.decrypt(new int[]{11975, 168, 165, 173, 162, 164, 179, 142, 163}), clientSessionId);
            // The ad is stored in the session model under its client session id before the
            // activity starts.
            SessionModel model = ModelRegistry.getInstance(adData.getClientSessionId(), SessionModel.class);
            model.setAdData(adData);
            long createTime = adData.getCreateTimeOrNow();
            intent.putExtra(decrypt_string.decrypt(new int[]{56359, 75, 70, 73, 67, 78, 73, 64, 119, 70, 64, 66, 116,
                    83, 70, 85, 83, 115, 78, 74, 66}), createTime);
            int slotId = adData.getSlotId();
            intent.putExtra(decrypt_string.decrypt(new int[]{31608, 8, 23, 11, 49, 28}), slotId);
            int sourceId = adData.getAdSource().getSourceId();
            intent.putExtra(decrypt_string.decrypt(new int[]{5753, 24, 29, 45, 0, 9, 28}), sourceId);
        }
        // Needed because the start uses the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Trace mark 3 is committed before the start, so it is recorded even if the start fails.
        TraceManager.getInstance().mark(3).commit();
        try {
            // Any exception from startActivity returns false and skips the success log.
            context.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{37938, 112, 64, 93, 69, 65, 87, 18, 69, 91, 70, 90, 18, 65, 86,
                89, 18, 80, 64, 93, 69, 65, 87, 64}), new Object[0]);
        return true;
    }

    public static boolean openUrlInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(decrypt_string.decrypt(new int[]{61367, 214, 217, 211, 197, 216, 222, 211, 153, 222, 217, 195,
                210, 217, 195, 153, 214, 212, 195, 222, 216, 217, 153, 225, 254, 242, 224}));
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context context = PluginManager.getInstance().getAppContext();
        // With no activity to resolve the intent, it logs the intent and returns false instead of
        // calling startActivity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{34874, 85, 74, 95, 84, 109, 83, 78, 82, 105, 67, 73, 78,
                    95, 87, 120, 72, 85, 77, 73, 95, 72, 26, 92, 91, 83, 86, 22, 26, 89, 91, 84, 29, 78, 26, 72, 95, 73,
                    85, 86, 76, 95, 26, 83, 84, 78, 95, 84, 78, 0, 26}) + intent);
            return false;
        }
        // Unlike startAppIntent, exceptions from this start are not caught here.
        context.startActivity(intent);
        Logger.logArgs(decrypt_string.decrypt(new int[]{47714, 32, 16, 13, 21, 17, 7, 66, 21, 11, 22, 10, 66, 17, 27,
                17, 22, 7, 15, 66, 0, 16, 13, 21, 17, 7, 16}), new Object[0]);
        return true;
    }

    public static boolean launchAppSilently(String url, AdData adData) {
        // Same type 0 as launchApp, but with ad data, so the ad extras and the session model are
        // filled.
        return startAppIntent(url, adData, 0);
    }
}
