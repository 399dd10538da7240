/*
 * Opens app-market and app deep links for download clicks and ad items, choosing a route from ROM
 * checks, installed packages and JSON settings, then reporting the outcome. Synchronous routes
 * build an Intent, often pin it to the package from AppDownloadEnvironment.getRomVersion when that
 * package is installed, check that an activity resolves, start it, and return a DownloadResult
 * whose type and code say what happened. Click-driven routes look up a DownloadClickEvent by id in
 * AdInfoManager, record outcome fields in a JSONObject through reportOpenStatus, and most fall
 * back to startUriIntent with a decoded prefix plus the id string when the preferred route fails.
 * Routes that run on DownloadExecutors or in a network callback report their outcome later, so
 * openAdUrl returns type 7 for them instead of a final result. Shared state is limited to the
 * singletons read through DownloadConfigHolder, DownloadSettings and AppDownloadEnvironment, plus
 * the fromCache flag on a click's ad model.
 */
package com.ss.android.downloadlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.NetworkCallback;
import com.ss.android.download.api.config.DownloadButtonConfig;
import com.ss.android.download.api.util.UriUtils;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadUtils;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.addownload.model.DownloadResult;
import com.ss.android.downloadlib.click.AdClickHandler;
import com.ss.android.downloadlib.click.UriChecker;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.ipc.DownloadRequest;
import com.ss.android.downloadlib.ipc.RemoteServiceManager;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;
import com.ss.android.socialbase.appdownloader.install.InstallRuleChecker;
import com.ss.android.socialbase.appdownloader.install.NameMapper;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static routines and one constant; nothing here keeps per-call state between calls.
 */
public class DeepLinkOpener {
    /**
     * Tag passed to every AdDownloadLogger call in this class.
     */
    private static final String TAG = "lb";

    /**
     * The common fallback for most routes below. It returns 6/12 for a null context, a null uri or
     * a scheme other than the decoded one, unless the environment turns that check off. It then
     * picks the target uri and package, checks that something resolves (6/13), sets flags, honours
     * a stop setting (6/25) and starts the activity, returning 5. Any exception in the try,
     * including one from startActivity, becomes 6/14, so callers never see a throw from this
     * method.
     */
    public static DownloadResult startUriIntent(Context context, Uri uri) {
        boolean skipSchemeCheck = AppDownloadEnvironment.isSchemeCheckDisabled();
        String deepLinkScheme = decrypt_string.decrypt(new int[]{37279, 242, 254, 237, 244, 250, 235});
        if (!skipSchemeCheck && (context == null || uri == null || !deepLinkScheme.equals(uri.getScheme()))) {
            return new DownloadResult(6, 12);
        }
        try {
            String deepLinkPkg = AppDownloadEnvironment.getRomVersion();
            boolean requiresMarket = AppDownloadEnvironment.requiresMarketPackage();
            String action = decrypt_string.decrypt(new int[]{31365, 228, 235, 225, 247, 234, 236, 225, 171, 236, 235, 241, 224, 235, 241, 171, 228, 230, 241, 236, 234, 235, 171, 211, 204, 192, 210});
            Intent intent;
            // Precedence matters: && binds tighter than ||, so the uri is kept as is when no
            // market package is required, or when the ROM package is non-empty and installed. In
            // every other case the else branch replaces the package and rewrites only the scheme.
            if (!requiresMarket || !TextUtils.isEmpty(deepLinkPkg) && ToolUtils.isPackageInstalled(context, deepLinkPkg)) {
                intent = new Intent(action, uri);
            } else {
                // switch to the alternative package and rewrite the uri to the deep link scheme
                deepLinkPkg = decrypt_string.decrypt(new int[]{62866, 241, 253, 255, 188, 250, 231, 243, 229, 247, 251, 188, 243, 226, 226, 255, 243, 224, 249, 247, 230});
                // buildUpon keeps the authority, path and query of the incoming uri; only the
                // scheme changes, so a uri with a different scheme keeps its payload under the
                // decoded one.
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.scheme(deepLinkScheme);
                intent = new Intent(action, uriBuilder.build());
            }
            // Resolution is checked on the intent before setPackage, so this test covers any
            // handler, not just the package pinned below.
            if (!ToolUtils.hasActivityForIntent(context, intent)) {
                return new DownloadResult(6, 13);
            }
            // In the else branch above deepLinkPkg holds the replacement package, so that is what
            // gets pinned here. When web market mode is on, no package is pinned even if one is
            // installed.
            if (ToolUtils.isPackageInstalled(context, deepLinkPkg) && !AppDownloadEnvironment.useWebMarket()) {
                intent.setPackage(deepLinkPkg);
            }
            // Without the setting, NEW_TASK alone is added, and only for a non-Activity context, which cannot
            // start an activity without it.
            if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{23468, 202, 197, 212, 243, 198, 217, 193, 220, 243, 193, 205, 222, 199, 201, 216}))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A setting equal to exactly 1 stops the start after the intent is fully built; only a
            // log line is written and 6/25 is returned, so callers treat it as a failure.
            if (DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{22283, 127, 110, 120, 127, 84, 97, 126, 102, 123, 84, 102, 106, 121, 96, 110, 127, 84, 109, 106, 98, 103, 110, 111})) == 1) {
                ExceptionReporter.getInstance().logInfo(false, decrypt_string.decrypt(new int[]{11672, 242, 237, 245, 232, 184, 245, 249, 234, 243, 253, 236, 184, 253, 234, 234, 247, 234}));
                return new DownloadResult(6, 25);
            }
            // Boolean extra set to true; the same pattern appears before each startActivity in
            // this class.
            intent.putExtra(decrypt_string.decrypt(new int[]{26127, 124, 123, 110, 125, 123, 80, 96, 97, 99, 118, 80, 105, 96, 125, 80, 110, 97, 107, 125, 96, 102, 107}), true);
            context.startActivity(intent);
            return new DownloadResult(5);
        } catch (Exception exc) {
            return new DownloadResult(6, 14);
        }
    }

    /**
     * Variant of startUriIntent with no scheme test (UriChecker.isValid decides 6/12) and with
     * NEW_TASK|CLEAR_TOP always added. The activity start is scheduled on DownloadExecutors, so
     * the returned 5 means only that scheduling succeeded; an exception inside the scheduled
     * Runnable does not reach this method's catch or its result.
     */
    public static DownloadResult startUriWithDelay(final Context context, Uri uri, final DownloadClickEvent downloadClickEvent) {
        if (context == null || !UriChecker.isValid(uri)) {
            return new DownloadResult(6, 12);
        }
        try {
            String deepLinkKey = decrypt_string.decrypt(new int[]{45266, 179, 188, 182, 160, 189, 187, 182, 252, 187, 188, 166, 183, 188, 166, 252, 179, 177, 166, 187, 189, 188, 252, 132, 155, 151, 133});
            final Intent intent = new Intent(deepLinkKey, uri);
            if (!ToolUtils.hasActivityForIntent(context, intent)) {
                return new DownloadResult(6, 13);
            }
            String deepLinkPkg = AppDownloadEnvironment.getRomVersion();
            // The ROM package is pinned only after the resolution check above, matching the order
            // in startUriIntent.
            if (ToolUtils.isPackageInstalled(context, deepLinkPkg)) {
                intent.setPackage(deepLinkPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Unlike startUriIntent, the stop setting here takes effect only when the app info tag
            // also equals a decoded value; either condition alone lets the start go ahead.
            if (DownloadSettings.getDefault().getInt(decrypt_string.decrypt(new int[]{52733, 137, 152, 142, 137, 162, 151, 136, 144, 141, 162, 144, 156, 143, 150, 152, 137, 162, 155, 156, 148, 145, 152, 153})) == 1
                    && decrypt_string.decrypt(new int[]{40277, 57, 58, 54, 52, 57, 10, 33, 48, 38, 33}).equals(DownloadConfigHolder.getAppInfoModel().tag)) {
                ExceptionReporter.getInstance().logInfo(false, decrypt_string.decrypt(new int[]{61673, 131, 156, 132, 153, 201, 132, 136, 155, 130, 140, 157, 201, 140, 155, 155, 134, 155}));
                return new DownloadResult(6, 25);
            }
            intent.putExtra(decrypt_string.decrypt(new int[]{14364, 111, 104, 125, 110, 104, 67, 115, 114, 112, 101, 67, 122, 115, 110, 67, 125, 114, 120, 110, 115, 117, 120}), true);
            JSONObject dr = DownloadConfigHolder.getJsonConfig();
            // The delay defaults to 1000 ms when the setting is absent. A value of 0 or less skips
            // the toast but still goes through schedule.
            long startActivityDelay = dr.optLong(decrypt_string.decrypt(new int[]{64261, 104, 100, 119, 110, 96, 113, 90, 111, 112, 104, 117, 90, 97, 96, 105, 100, 124}), 1000L);
            // The toast needs a positive delay, a click with an ad model, and a model not marked
            // fromCache. handleDownloadIntentWithPackage sets fromCache to false just before
            // calling here on its fallback path, so that path shows the toast when the delay is
            // above 0.
            if (startActivityDelay > 0 && downloadClickEvent != null && downloadClickEvent.adModel != null && !downloadClickEvent.adModel.isFromCache()) {
                // Posted to the main handler so the toast runs on the main thread while this
                // method may be called from elsewhere.
                DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadConfigHolder.getDownloadConfig().showToast(8, DownloadConfigHolder.getContext(), null, decrypt_string.decrypt(new int[]{14418, 87325, 111002, 93754, 112033, 112446, 90467, 111991, 116574, 86833, 94074, 92703, 92114, 91846, 85370, 93460, 91845}), null, 0);
                    }
                });
            }
            // start the activity after the configured delay
            DownloadExecutors.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on an executor thread after startActivityDelay ms; context is captured,
                    // so a short-lived Activity context is held until then.
                    context.startActivity(intent);
                }
            }, startActivityDelay);
            return new DownloadResult(5);
        } catch (Exception exc) {
            return new DownloadResult(6, 14);
        }
    }

    /**
     * Empty url or null context gives 6/11. The url goes through startUriIntent unless web market
     * mode is on and a decoded package is installed, in which case the explicit component in
     * startBrowserActivity is used instead.
     */
    public static DownloadResult openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new DownloadResult(6, 11);
        }
        if (!AppDownloadEnvironment.useWebMarket() || !ToolUtils.isPackageInstalled(context, decrypt_string.decrypt(new int[]{31742, 157, 145, 147, 208, 141, 155, 157, 208, 159, 144, 154, 140, 145, 151, 154, 208, 159, 142, 142, 208, 141, 159, 147, 141, 139, 144, 153, 159, 142, 142, 141}))) {
            return startUriIntent(context, UriUtils.toUri(url));
        }
        return startBrowserActivity(context, url);
    }

    /**
     * Picks exactly one route for an ad click; the tests run in order and the first match wins, so
     * the order of branches decides which route two overlapping rules select. Synchronous routes
     * return their own DownloadResult; routes that finish on another thread or in a delegate
     * return type 7 with a decoded label, and their outcome is reported later through
     * reportOpenStatus. Empty url or null context gives 6/11.
     */
    public static DownloadResult openAdUrl(Context context, DownloadClickEvent clickEvent, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new DownloadResult(6, 11);
        }
        if (!AppDownloadEnvironment.useWebMarket() || !ToolUtils.isPackageInstalled(context, decrypt_string.decrypt(new int[]{48615, 132, 136, 138, 201, 148, 130, 132, 201, 134, 137, 131, 149, 136, 142, 131, 201, 134, 151, 151, 201, 148, 134, 138, 148, 146, 137, 128, 134, 151, 151, 148}))) {
            // clickEvent, its model and, for ads, its controller are dereferenced without checks,
            // so callers must pass a fully populated event.
            boolean isAd = clickEvent.model.isAd();
            String uriPrefix = decrypt_string.decrypt(new int[]{32717, 160, 172, 191, 166, 168, 185, 247, 226, 226, 169, 168, 185, 172, 164, 161, 190, 242, 164, 169, 240});
            // Non-ads, and ads whose controller has enableAM off, skip every rule and go to the
            // prefixed uri in the outer else.
            if (isAd && clickEvent.controller.enableAM()) {
                // The rule array is read once and each branch below tests it for its own decoded
                // token through InstallRuleChecker.contains.
                JSONArray deepLinkDownloadRule = DownloadConfigHolder.getJsonConfig().optJSONArray(decrypt_string.decrypt(new int[]{36129, 64, 76, 126, 81, 77, 64, 79, 82}));
                // Both this branch and the one at 170 need isKllkRom; with both tokens present
                // this one wins, so the auto-download branch runs only when this token is absent.
                if (AppDownloadEnvironment.isKllkRom() && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{16354, 131, 143, 189, 209}))) {
                    return startKllkActivity(context, clickEvent, url);
                } else if (AppDownloadEnvironment.isRetryRom() && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{41178, 187, 183, 133, 232}))) {
                    // Returns at once with type 7; the deep link, sleep and remote request happen
                    // later on an executor thread.
                    retryAfterDelay(context, clickEvent, url);
                    return new DownloadResult(7, decrypt_string.decrypt(new int[]{57509, 196, 200, 250, 200, 151}));
                } else if (AppDownloadEnvironment.isPostRom() && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{46193, 16, 28, 46, 68}))) {
                    postDataAndOpen(context, clickEvent, url);
                    return new DownloadResult(7, decrypt_string.decrypt(new int[]{13158, 7, 11, 57, 16, 87}));
                } else if (AppDownloadEnvironment.isKllkRom() && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{18440, 105, 101, 87, 63})) && clickEvent.controller instanceof AdDownloadController && ((AdDownloadController) clickEvent.controller).enableOppoAutoDownload()) {
                    return jumpOppoMarketActivity(context, clickEvent, url);
                } else if (AppDownloadEnvironment.isPostRom() && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{60407, 150, 154, 168, 207})) && ToolUtils.compareVersion(ToolUtils.getVersionName(context, decrypt_string.decrypt(new int[]{46192, 19, 31, 29, 94, 18, 18, 27, 94, 17, 0, 0, 3, 4, 31, 2, 21})), decrypt_string.decrypt(new int[]{9625, 161, 183, 174, 183, 171, 183, 169})) >= 0) {
                    openDelegateWithType(context, clickEvent, url);
                    return new DownloadResult(7, decrypt_string.decrypt(new int[]{13939, 18, 30, 44, 5, 65}));
                } else if ((AppDownloadEnvironment.isRequestRom() || AppDownloadEnvironment.isRequestRomCompat()) && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{55623, 38, 42, 24, 126}))) {
                    requestUrlAndOpen(context, clickEvent, url);
                    return new DownloadResult(7, decrypt_string.decrypt(new int[]{18138, 187, 183, 133, 178, 168}));
                } else if ((AppDownloadEnvironment.isRequestRom() || AppDownloadEnvironment.isRequestRomCompat()) && InstallRuleChecker.contains(deepLinkDownloadRule, decrypt_string.decrypt(new int[]{5202, 51, 63, 13, 99, 98}))) {
                    openDelegateDirectly(context, clickEvent, url);
                    return new DownloadResult(7, decrypt_string.decrypt(new int[]{20670, 223, 211, 225, 214, 204, 140}));
                } else if (!(clickEvent.controller instanceof AdDownloadController) || !((AdDownloadController) clickEvent.controller).enableOppoAutoDownload() || ((AdDownloadController) clickEvent.controller).getDownloadMarketInterceptor() == null || clickEvent.model.getDownloadSettings().optInt(decrypt_string.decrypt(new int[]{28388, 141, 151, 187, 145, 151, 129, 187, 139, 134, 137, 187, 135, 139, 138, 146, 129, 150, 144}), 0) != 1) {
                    return startUriIntent(context, Uri.parse(uriPrefix + url));
                } else {
                    openDelegateActivity(context, clickEvent, url);
                    return new DownloadResult(7, decrypt_string.decrypt(new int[]{29817, 24, 20, 38, 18, 21, 21, 18, 77}));
                }
            } else {
                return startUriIntent(context, Uri.parse(uriPrefix + url));
            }
        } else {
            // Web market mode with the decoded package installed skips all rules, even for ads.
            return startBrowserActivity(context, url);
        }
    }

    /**
     * Starts an explicit decoded component with the url appended to a decoded prefix as data.
     * NEW_TASK is added only for a non-Activity context. Returns 5 after startActivity and 6/14 on
     * any exception, the same codes startUriIntent uses.
     */
    private static DownloadResult startBrowserActivity(Context context, String url) {
        try {
            String browserPrefix = decrypt_string.decrypt(new int[]{58285, 197, 217, 217, 221, 222, 151, 130, 130, 218, 218, 218, 131, 222, 204, 192, 222, 216, 195, 202, 204, 221, 221, 222, 131, 206, 194, 192, 130, 204, 221, 221, 220, 216, 200, 223, 212, 130, 204, 221, 221, 233, 200, 217, 204, 196, 193, 131, 204, 222, 146, 204, 221, 221, 228, 201, 144});
            Uri uri = Uri.parse(browserPrefix + url);
            Intent intent = new Intent();
            intent.setClassName(decrypt_string.decrypt(new int[]{41318, 5, 9, 11, 72, 21, 3, 5, 72, 7, 8, 2, 20, 9, 15, 2, 72, 7, 22, 22, 72, 21, 7, 11, 21, 19, 8, 1, 7, 22, 22, 21}), decrypt_string.decrypt(new int[]{2225, 210, 222, 220, 159, 194, 212, 210, 159, 208, 223, 213, 195, 222, 216, 213, 159, 208, 193, 193, 159, 194, 208, 220, 194, 196, 223, 214, 208, 193, 193, 194, 159, 252, 208, 216, 223}));
            intent.setData(uri);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(decrypt_string.decrypt(new int[]{47615, 140, 139, 158, 141, 139, 160, 144, 145, 147, 134, 160, 153, 144, 141, 160, 158, 145, 155, 141, 144, 150, 155}), true);
            context.startActivity(intent);
            return new DownloadResult(5);
        } catch (Exception exc) {
            return new DownloadResult(6, 14);
        }
    }

    /**
     * Sends a first event carrying the click's status code, then opens str through startUriIntent
     * and branches on the result type. Type 5 records an open through openAppOrDownload; type 6
     * adds the error code, sends a failure event and returns false; type 7 passes straight
     * through; any other type returns false without an event. Only types 5 and 7 reach the end,
     * where z decides whether a click event with i is sent before returning true.
     */
    public static boolean handleOpenResult(Context context, DownloadClickEvent downloadClickEvent, String str, JSONObject jSONObject, boolean z, int i) {
        String statusKey = decrypt_string.decrypt(new int[]{32006, 98, 105, 113, 104, 106, 105, 103, 98, 89, 117, 101, 99, 104, 99});
        // The same jSONObject is mutated and passed on, so later events carry these fields too.
        ToolUtils.putJsonSafely(jSONObject, statusKey, Integer.valueOf(downloadClickEvent.getStatusCode()));
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{14857, 100, 104, 123, 98, 108, 125, 86, 106, 101, 96, 106, 98, 86, 102, 121, 108, 103}), jSONObject, downloadClickEvent);
        DownloadResult openResult = startUriIntent(context, Uri.parse(str));
        // Label is the result's own label joined with a decoded suffix, passed to
        // openAppOrDownload on success.
        String label = ToolUtils.joinStrings(new String[]{openResult.getLabel(), decrypt_string.decrypt(new int[]{3239, 200, 215, 194, 201, 248, 202, 198, 213, 204, 194, 211})});
        switch (openResult.getType()) {
            case 5:
                AdClickHandler.openAppOrDownload(label, jSONObject, downloadClickEvent, true);
                break;
            case 6:
                ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{62534, 35, 52, 52, 41, 52, 25, 37, 41, 34, 35}), Integer.valueOf(openResult.getCode()));
                // Status code is read again after the attempt, so the failure event carries the
                // value current at that moment rather than the one sent before opening.
                ToolUtils.putJsonSafely(jSONObject, statusKey, Integer.valueOf(downloadClickEvent.getStatusCode()));
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{55017, 132, 136, 155, 130, 140, 157, 182, 134, 153, 140, 135, 182, 143, 136, 128, 133, 140, 141}), jSONObject, downloadClickEvent);
                return false;
            case 7:
                break;
            default:
                return false;
        }
        if (z) {
            DownloadEventSender.getInstance().sendClickEvent(downloadClickEvent.id, i);
        }
        return true;
    }

    /**
     * Starts JumpKllkActivity in a new task with the url and click id as extras. A successful
     * start returns type 7 with a decoded label, leaving the rest to that activity. Any Throwable,
     * not only Exception, reports 1/3 with the prefixed url and returns whatever startUriIntent
     * gives for that url.
     */
    private static DownloadResult startKllkActivity(Context context, DownloadClickEvent downloadClickEvent, String str) {
        Intent intent = new Intent(context, JumpKllkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{11579, 75}), str);
        intent.putExtra(decrypt_string.decrypt(new int[]{28005, 12, 1}), downloadClickEvent.id);
        intent.putExtra(decrypt_string.decrypt(new int[]{46844, 143, 136, 157, 142, 136, 163, 147, 146, 144, 133, 163, 154, 147, 142, 163, 157, 146, 152, 142, 147, 149, 152}), true);
        // Only used on the failure path; the success path reports nothing here.
        JSONObject jSONObject = new JSONObject();
        try {
            context.startActivity(intent);
            return new DownloadResult(7, decrypt_string.decrypt(new int[]{16353, 128, 140, 190, 138, 141, 141, 138, 211}));
        } catch (Throwable th) {
            String fallbackUrl = decrypt_string.decrypt(new int[]{34178, 239, 227, 240, 233, 231, 246, 184, 173, 173, 230, 231, 246, 227, 235, 238, 241, 189, 235, 230, 191});
            reportOpenStatus(downloadClickEvent, jSONObject, 1, 3, fallbackUrl + str);
            return startUriIntent(context, Uri.parse(fallbackUrl + str));
        }
    }

    /**
     * Hands the click to the delegate's resume action. On an exception, the prefixed deep link is
     * opened and its result passed to AdClickHandler first, and only then is 14/11 reported, so
     * the report follows the fallback attempt.
     */
    private static void openDelegateActivity(Context context, DownloadClickEvent downloadClickEvent, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            TTDelegateActivity.startResumeAction(context, str, downloadClickEvent.id);
        } catch (Exception e) {
            String str2 = decrypt_string.decrypt(new int[]{11474, 191, 179, 160, 185, 183, 166, 232, 253, 253, 182, 183, 166, 179, 187, 190, 161, 237, 187, 182, 239});
            AdClickHandler.handleOpenResult(startUriIntent(context, Uri.parse(str2 + str)), downloadClickEvent, true);
            reportOpenStatus(downloadClickEvent, jSONObject, 14, 11, str2 + str);
        }
    }

    /**
     * Starts the same JumpKllkActivity as startKllkActivity but with a boolean flag extra and a
     * market package extra. On API 29 (Q) and later a decoded package name is passed without an
     * install check. Below that, the first of two decoded packages that is installed is passed;
     * with neither installed the activity is never started and the prefixed uri result is returned
     * directly, with no report. A start failure reports 1/3 and falls back the same way.
     */
    private static DownloadResult jumpOppoMarketActivity(Context context, DownloadClickEvent downloadClickEvent, String url) {
        Intent intent = new Intent(context, JumpKllkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{47585, 133, 141}), true);
        intent.putExtra(decrypt_string.decrypt(new int[]{8355, 211}), url);
        intent.putExtra(decrypt_string.decrypt(new int[]{25115, 114, 127}), downloadClickEvent.id);
        String baseUrl = decrypt_string.decrypt(new int[]{27292, 241, 253, 238, 247, 249, 232, 166, 179, 179, 248, 249, 232, 253, 245, 240, 239, 163, 245, 248, 161});
        String marketKey = decrypt_string.decrypt(new int[]{60396, 142, 135});
        // Build.VERSION_CODES.Q is API 29; the version check alone decides the branch, regardless
        // of what is installed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent.putExtra(marketKey, decrypt_string.decrypt(new int[]{23963, 248, 244, 246, 181, 243, 254, 226, 239, 250, 235, 181, 249, 233, 244, 236, 232, 254, 233}));
        } else {
            String marketPackage = decrypt_string.decrypt(new int[]{47577, 186, 182, 180, 247, 184, 183, 189, 171, 182, 176, 189, 247, 187, 171, 182, 174, 170, 188, 171});
            if (ToolUtils.isPackageInstalled(context, marketPackage)) {
                intent.putExtra(marketKey, marketPackage);
            } else {
                String otherMarketPackage = decrypt_string.decrypt(new int[]{42684, 223, 211, 209, 146, 223, 211, 208, 211, 206, 211, 207, 146, 222, 206, 211, 203, 207, 217, 206});
                if (!ToolUtils.isPackageInstalled(context, otherMarketPackage)) {
                    return startUriIntent(context, Uri.parse(baseUrl + url));
                }
                intent.putExtra(marketKey, otherMarketPackage);
            }
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{62398, 205, 202, 223, 204, 202, 225, 209, 208, 210, 199, 225, 216, 209, 204, 225, 223, 208, 218, 204, 209, 215, 218}), true);
        JSONObject jSONObject = new JSONObject();
        try {
            context.startActivity(intent);
            return new DownloadResult(7, decrypt_string.decrypt(new int[]{37900, 109, 97, 83, 103, 96, 96, 103, 63}));
        } catch (Throwable th) {
            reportOpenStatus(downloadClickEvent, jSONObject, 1, 3, baseUrl + url);
            return startUriIntent(context, Uri.parse(baseUrl + url));
        }
    }

    /**
     * Builds a market uri from settings: a format string and three parts, each resolved through
     * NameMapper with one shared key, then formatted with str, formatArg and packageName in that
     * order. The intent is pinned to the ROM package when installed and started directly.
     * Afterwards openAppOrDownload records the open and the report code depends on checkPackage.
     * Any exception, including a bad format string, opens the prefixed deep link from the
     * application context and reports 2/3.
     */
    public static void handleDownloadIntent(Context context, String str, long j, boolean z) {
        JSONObject jSONObject = new JSONObject();
        DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        try {
            JSONObject dr = DownloadConfigHolder.getJsonConfig();
            String optString = dr.optString(decrypt_string.decrypt(new int[]{59422, 109}));
            String format = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{39701, 116, 116})), optString);
            String packageName = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{6925, 108, 110})), optString);
            String formatArg = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{35949, 12, 11})), optString);
            // allowed only changes the reported code below; the intent is started whether or not
            // the check passes.
            boolean allowed = InstallRuleChecker.checkPackage(dr, context, packageName);
            // String.format throws on a specifier that does not match its arguments, which lands
            // in the catch and its 2/3 report; extra arguments beyond the specifiers are ignored.
            StringBuilder sb = new StringBuilder(String.format(format, str, formatArg, packageName));
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{27838, 223, 208, 218, 204, 209, 215, 218, 144, 215, 208, 202, 219, 208, 202, 144, 223, 221, 202, 215, 209, 208, 144, 232, 247, 251, 233}));
            String deepLinkPkg = AppDownloadEnvironment.getRomVersion();
            if (ToolUtils.isPackageInstalled(context, deepLinkPkg)) {
                intent.setPackage(deepLinkPkg);
            }
            // The two cases are exclusive: z false adds NEW_TASK|CLEAR_TOP and no suffix, z true
            // appends a resolved suffix and adds no flags.
            if (!z) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                sb.append(NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{61859, 194, 198})), optString));
            }
            // Records allowed and z in the payload so the later events carry both.
            ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{57844, 153, 146}), Boolean.valueOf(allowed));
            ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{12786, 155, 148}), Boolean.valueOf(z));
            intent.setData(Uri.parse(sb.toString()));
            intent.putExtra(decrypt_string.decrypt(new int[]{55941, 246, 241, 228, 247, 241, 218, 234, 235, 233, 252, 218, 227, 234, 247, 218, 228, 235, 225, 247, 234, 236, 225}), true);
            context.startActivity(intent);
            AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{20785, 80, 92, 110, 90, 93, 93, 90, 3}), jSONObject, clickEvent, true);
            // Example: allowed true reports -1/3, allowed false reports 3/3; both after the
            // activity has been started and openAppOrDownload called.
            if (allowed) {
                reportOpenStatus(clickEvent, jSONObject, -1, 3, sb.toString());
            } else {
                reportOpenStatus(clickEvent, jSONObject, 3, 3, sb.toString());
            }
        } catch (Exception unused) {
            String str2 = decrypt_string.decrypt(new int[]{55405, 0, 12, 31, 6, 8, 25, 87, 66, 66, 9, 8, 25, 12, 4, 1, 30, 82, 4, 9, 80});
            AdClickHandler.handleOpenResult(startUriIntent(DownloadConfigHolder.getContext(), Uri.parse(str2 + str)), clickEvent, true);
            reportOpenStatus(clickEvent, jSONObject, 2, 3, str2 + str);
        }
    }

    /**
     * The URL is a fixed prefix followed by six resolved parts in fixed order. The intent is
     * pinned to packageName without an install check. A failure in the delayed start is not caught here,
     * so the -1/7 report means the start was scheduled, not that it succeeded.
     */
    public static void handleDownloadIntentWithPackage(final Context context, String str, long j, String packageName, boolean z) {
        // Shared by the success report and the fallback report; the success path fills it with z
        // before reporting.
        JSONObject jSONObject = new JSONObject();
        // clickEvent is used after the try without a check, so a missing click for id j is not
        // covered by the catch below.
        final DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        try {
            JSONObject dr = DownloadConfigHolder.getJsonConfig();
            String optString = dr.optString(decrypt_string.decrypt(new int[]{65281, 114}));
            String part1 = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{55691, 233, 249})), optString);
            String part2 = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{62317, 15, 30, 50, 92})), optString);
            String part3 = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{13334, 116, 101, 73, 36})), optString);
            String part4 = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{17837, 207, 222, 242, 158})), optString);
            String part5 = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{27256, 26, 12})), optString);
            String part6 = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{32302, 76, 91})), optString);
            // format gets no arguments, so the decoded prefix is used as it stands unless it
            // contains a format specifier; the six parts are then appended without separators.
            StringBuilder sb = new StringBuilder(String.format(decrypt_string.decrypt(new int[]{715, 163, 191, 191, 187, 184, 241, 228, 228})));
            sb.append(part1).append(part2).append(part3).append(part4).append(part5).append(part6);
            final Intent intent = new Intent(decrypt_string.decrypt(new int[]{46401, 32, 47, 37, 51, 46, 40, 37, 111, 40, 47, 53, 36, 47, 53, 111, 32, 34, 53, 40, 46, 47, 111, 23, 8, 4, 22}));
            // Pinned to the caller's packageName directly; no install or resolution check is done
            // before scheduling.
            intent.setPackage(packageName);
            if (!z) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                StringBuilder suffixBuilder = new StringBuilder();
                // With z true, the url gets a decoded marker plus str, then a decoded tail, and no
                // flags are added.
                sb.append(suffixBuilder.append(decrypt_string.decrypt(new int[]{54232, 168, 179, 191, 229})).append(str).toString());
                sb.append(decrypt_string.decrypt(new int[]{5016, 190, 252, 244, 165, 236, 234, 237, 253}));
            }
            ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{34865, 85, 93}), Boolean.valueOf(z));
            intent.setData(Uri.parse(sb.toString()));
            intent.putExtra(decrypt_string.decrypt(new int[]{58670, 93, 90, 79, 92, 90, 113, 65, 64, 66, 87, 113, 72, 65, 92, 113, 79, 64, 74, 92, 65, 71, 74}), true);
            JSONObject delayConfig = DownloadConfigHolder.getJsonConfig();
            // Same delay setting as startUriWithDelay with the same 1000 ms default; 0 or less
            // skips the toast but still schedules.
            long optLong = delayConfig.optLong(decrypt_string.decrypt(new int[]{13876, 91, 68, 68, 91, 107, 86, 70, 91, 67, 71, 81, 70, 107, 94, 65, 89, 68, 107, 80, 81, 88, 85, 77}), 1000L);
            if (optLong > 0) {
                DownloadTaskManager.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DownloadConfigHolder.getDownloadConfig().showToast(12, DownloadConfigHolder.getContext(), null, decrypt_string.decrypt(new int[]{12335, 88908, 91911, 90722, 94127, 89440, 113127, 91719, 97828, 114514}), null, 0);
                    }
                });
            }
            DownloadExecutors.getInstance().schedule(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            }, optLong);
            // Marking the model fromCache after scheduling means a later startUriWithDelay for
            // this click skips its toast; the fallback path below sets it back to false.
            if (clickEvent.adModel != null) {
                clickEvent.adModel.setFromCache(true);
            }
            AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{23786, 139, 135, 181, 129, 134, 134, 129, 217}), jSONObject, clickEvent, true);
            // Reported as success once the start is scheduled; the path code here is 7, shared
            // with the fallback report at the end.
            reportOpenStatus(clickEvent, jSONObject, -1, 7, sb.toString());
            return;
        } catch (Exception e) {
            // fall through to the delayed deep link below
        }
        // fromCache is cleared so startUriWithDelay below shows its toast when the delay is
        // positive.
        if (clickEvent.adModel != null) {
            clickEvent.adModel.setFromCache(false);
        }
        Context appContext = DownloadConfigHolder.getContext();
        String prefix = decrypt_string.decrypt(new int[]{53414, 203, 199, 212, 205, 195, 210, 156, 137, 137, 194, 195, 210, 199, 207, 202, 213, 153, 207, 194, 155});
        // Uses the application context from DownloadConfigHolder, not the caller's context, and
        // goes through startUriWithDelay, so this fallback is delayed as well.
        AdClickHandler.handleOpenResult(startUriWithDelay(appContext, Uri.parse(prefix + str), clickEvent), clickEvent, true);
        reportOpenStatus(clickEvent, jSONObject, 2, 7, prefix + str);
    }

    /**
     * Builds a decoded action with the decoded prefix plus str as data and the HashMap as a
     * Serializable extra, pinned to the ROM package when installed. Returns false when nothing
     * resolves or when startActivity throws, in which case the exception is passed to
     * ExceptionReporter; true only after a start that did not throw.
     */
    private static boolean tryStartActivity(Activity activity, String str, HashMap<String, String> hashMap) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{42159, 206, 193, 203, 221, 192, 198, 203, 129, 198, 193, 219, 202, 193, 219, 129, 206, 204, 219, 198, 192, 193, 129, 249, 230, 234, 248}));
        intent.setData(Uri.parse(decrypt_string.decrypt(new int[]{46032, 189, 177, 162, 187, 181, 164, 234, 255, 255, 180, 181, 164, 177, 185, 188, 163, 239, 185, 180, 237}) + str));
        intent.putExtra(decrypt_string.decrypt(new int[]{18861, 222, 217, 204, 223, 217, 242, 194, 195, 193, 212, 242, 203, 194, 223, 242, 204, 195, 201, 223, 194, 196, 201}), true);
        intent.putExtra(decrypt_string.decrypt(new int[]{61176, 136, 153, 138, 153, 149}), hashMap);
        String marketPackage = AppDownloadEnvironment.getRomVersion();
        if (ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), marketPackage)) {
            intent.setPackage(marketPackage);
        }
        if (!ToolUtils.hasActivityForIntent(DownloadConfigHolder.getContext(), intent)) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{40439, 132, 131, 150, 133, 131, 215, 129, 198}));
            return false;
        }
    }

    /**
     * Everything runs on an executor thread. The prefixed deep link is opened first and handed to
     * AdClickHandler; after a configured pause a remote service is bound, a type 1 status 0
     * request is sent and the service unbound. Success reports -1/2 with the formatted url; any
     * Throwable, including an interrupted sleep or a bad format, reports 1/2 with the prefixed
     * url.
     */
    private static void retryAfterDelay(final Context context, final DownloadClickEvent downloadClickEvent, final String str) {
        DownloadExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String baseUrl = decrypt_string.decrypt(new int[]{55444, 249, 245, 230, 255, 241, 224, 174, 187, 187, 240, 241, 224, 245, 253, 248, 231, 171, 253, 240, 169});
                // The deep link opens before the request, so the user sees it even when the
                // request that follows fails.
                AdClickHandler.handleOpenResult(DeepLinkOpener.startUriIntent(context, Uri.parse(baseUrl + str)), downloadClickEvent, true);
                JSONObject jSONObject = new JSONObject();
                try {
                    JSONObject dr = DownloadConfigHolder.getJsonConfig();
                    // Blocks this executor thread for the configured ms, default 1000; optInt
                    // returns an int that widens to sleep's long.
                    Thread.sleep(dr.optInt(decrypt_string.decrypt(new int[]{56173, 0, 95, 50, 9, 8, 1, 12, 20, 50, 0, 4, 1, 1, 4, 30}), 1000));
                    RemoteServiceManager.getInstance().bind(context, true);
                    DownloadRequest downloadRequest = new DownloadRequest();
                    downloadRequest.type = 1;
                    downloadRequest.status = 0;
                    String optString = dr.optString(decrypt_string.decrypt(new int[]{19700, 135}));
                    String format = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{40659, 165})), optString);
                    // A format without a specifier yields the format itself; str is then simply
                    // dropped from the url.
                    downloadRequest.url = String.format(format, str);
                    // Sent with a null callback, so no reply is handled here.
                    RemoteServiceManager.getInstance().sendRequest(downloadRequest, null);
                    RemoteServiceManager.getInstance().unbind();
                    DeepLinkOpener.reportOpenStatus(downloadClickEvent, jSONObject, -1, 2, String.format(format, str));
                } catch (Throwable th) {
                    th.printStackTrace();
                    DeepLinkOpener.reportOpenStatus(downloadClickEvent, jSONObject, 1, 2, baseUrl + str);
                }
            }
        });
    }

    /**
     * On an executor thread, builds a uri from a decoded scheme, a resolved authority, one
     * resolved path segment and one query parameter whose value is str, then issues a GET through
     * the configured client. A usable response hands off to openDelegateWithUrl; an unusable one
     * falls back and reports 10/9; a network error falls back and reports 11/9. An exception while
     * building or sending reports 4/9 and, unlike the others, opens nothing.
     */
    private static void requestUrlAndOpen(final Context context, final DownloadClickEvent downloadClickEvent, final String str) {
        DownloadExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject settings = DownloadConfigHolder.getJsonConfig();
                final JSONObject jSONObject = new JSONObject();
                try {
                    String optString = settings.optString(decrypt_string.decrypt(new int[]{17675, 120}));
                    String authority = NameMapper.resolveWithKey(settings.optString(decrypt_string.decrypt(new int[]{12574, 124, 105})), optString);
                    String path = NameMapper.resolveWithKey(settings.optString(decrypt_string.decrypt(new int[]{58588, 190, 164})), optString);
                    String queryKey = NameMapper.resolveWithKey(settings.optString(decrypt_string.decrypt(new int[]{17466, 88, 67})), optString);
                    Uri.Builder builder = new Uri.Builder();
                    builder.scheme(decrypt_string.decrypt(new int[]{37033, 193, 221, 221, 217, 218})).authority(authority).appendPath(path).appendQueryParameter(queryKey, str);
                    // The request is asynchronous; everything after this point happens in the
                    // callback, and jSONObject is final so the callbacks can fill it.
                    DownloadConfigHolder.getDownloadSettings().request("GET", builder.build().toString(), null, new NetworkCallback() {
                        @Override
                        public void onResponse(String response) {
                            String redirectUrl;
                            String target;
                            boolean opened;
                            // Assignments inside the condition rely on short-circuit order: target
                            // is computed only when redirectUrl is non-empty, and redirectUrl only
                            // when the response is non-empty.
                            if (!TextUtils.isEmpty(response) && !TextUtils.isEmpty(redirectUrl = DeepLinkOpener.extractRedirectUrl(response))
                                    && !TextUtils.isEmpty(target = DeepLinkOpener.lastPathSegment(redirectUrl))) {
                                // The delegate now owns reporting; nothing is reported here on
                                // this path.
                                DeepLinkOpener.openDelegateWithUrl(context, downloadClickEvent, str, target);
                                opened = true;
                            } else {
                                opened = false;
                            }
                            if (!opened) {
                                String baseUrl = decrypt_string.decrypt(new int[]{38323, 222, 210, 193, 216, 214, 199, 137, 156, 156, 215, 214, 199, 210, 218, 223, 192, 140, 218, 215, 142});
                                AdClickHandler.handleOpenResult(DeepLinkOpener.startUriIntent(context, Uri.parse(baseUrl + str)), downloadClickEvent, true);
                                DeepLinkOpener.reportOpenStatus(downloadClickEvent, jSONObject, 10, 9, baseUrl + str);
                            }
                        }

                        @Override
                        public void onError(Throwable th) {
                            String baseUrl = decrypt_string.decrypt(new int[]{2981, 200, 196, 215, 206, 192, 209, 159, 138, 138, 193, 192, 209, 196, 204, 201, 214, 154, 204, 193, 152});
                            AdClickHandler.handleOpenResult(DeepLinkOpener.startUriIntent(context, Uri.parse(baseUrl + str)), downloadClickEvent, true);
                            // A null Throwable still yields a message, a decoded default, so the
                            // field is always set.
                            String message = th != null ? th.getMessage() : decrypt_string.decrypt(new int[]{38697, 71, 92, 69, 69});
                            ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{7582, 234, 234, 250, 241, 233, 240, 242, 241, 255, 250, 251, 236, 193, 243, 251, 237, 237, 255, 249, 251}), message);
                            DeepLinkOpener.reportOpenStatus(downloadClickEvent, jSONObject, 11, 9, baseUrl + str);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    DeepLinkOpener.reportOpenStatus(downloadClickEvent, jSONObject, 4, 9, decrypt_string.decrypt(new int[]{24940, 1, 13, 30, 7, 9, 24, 86, 67, 67, 8, 9, 24, 13, 5, 0, 31, 83, 5, 8, 81}) + str);
                }
            }
        });
    }

    /**
     * context is used only by the fallback, which reports 13/10 when startAppAction throws.
     */
    private static void openDelegateDirectly(Context context, DownloadClickEvent downloadClickEvent, String str) {
        JSONObject jSONObject = new JSONObject();
        try {
            // Only the id string and click id are passed; context is not needed unless this
            // throws.
            TTDelegateActivity.startAppAction(str, downloadClickEvent.id);
        } catch (Exception e) {
            String str2 = decrypt_string.decrypt(new int[]{46023, 170, 166, 181, 172, 162, 179, 253, 232, 232, 163, 162, 179, 166, 174, 171, 180, 248, 174, 163, 250});
            AdClickHandler.handleOpenResult(startUriIntent(context, Uri.parse(str2 + str)), downloadClickEvent, true);
            reportOpenStatus(downloadClickEvent, jSONObject, 13, 10, str2 + str);
        }
    }

    /**
     * On an executor thread, builds a JSON body with a decoded fixed pair and str under a decoded
     * key, encrypts its bytes with the configured encryptor and posts them to a resolved url with
     * a decoded content type. A response goes to handlePostResponse, which then owns the outcome;
     * an error opens the prefixed deep link and reports 7/5 with the error message.
     */
    private static void postDataAndOpen(final Context context, final DownloadClickEvent downloadClickEvent, final String str) {
        DownloadExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject settings = DownloadConfigHolder.getJsonConfig();
                String optString = settings.optString(decrypt_string.decrypt(new int[]{36644, 87}));
                final JSONObject jSONObject = new JSONObject();
                String requestUrl = NameMapper.resolveWithKey(settings.optString(decrypt_string.decrypt(new int[]{59841, 185})), optString);
                JSONObject body = new JSONObject();
                ToolUtils.putJsonSafely(body, decrypt_string.decrypt(new int[]{2947, 247}), decrypt_string.decrypt(new int[]{28684, 122}));
                ToolUtils.putJsonSafely(body, decrypt_string.decrypt(new int[]{21814, 70}), str);
                // getBytes uses the default charset, which is UTF-8 on Android; the length passed
                // to encrypt is the byte count, not the string length.
                byte[] bytes = body.toString().getBytes();
                byte[] encrypted = DownloadConfigHolder.getEncryptor().encrypt(bytes, bytes.length);
                DownloadButtonConfig networkClient = DownloadConfigHolder.getDownloadSettings();
                NetworkCallback callback = new NetworkCallback() {
                    @Override
                    public void onResponse(String response) {
                        DeepLinkOpener.handlePostResponse(context, str, response, downloadClickEvent, jSONObject);
                    }

                    @Override
                    public void onError(Throwable th) {
                        String baseUrl = decrypt_string.decrypt(new int[]{52645, 200, 196, 215, 206, 192, 209, 159, 138, 138, 193, 192, 209, 196, 204, 201, 214, 154, 204, 193, 152});
                        AdClickHandler.handleOpenResult(DeepLinkOpener.startUriIntent(context, Uri.parse(baseUrl + str)), downloadClickEvent, true);
                        String message = th != null ? th.getMessage() : decrypt_string.decrypt(new int[]{13616, 94, 69, 92, 92});
                        ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{21445, 177, 177, 161, 170, 178, 171, 169, 170, 164, 161, 160, 183, 154, 168, 160, 182, 182, 164, 162, 160}), message);
                        DeepLinkOpener.reportOpenStatus(downloadClickEvent, jSONObject, 7, 5, baseUrl + str);
                    }
                };
                networkClient.post(requestUrl, encrypted, decrypt_string.decrypt(new int[]{3890, 83, 66, 66, 94, 91, 81, 83, 70, 91, 93, 92, 29, 93, 81, 70, 87, 70, 31, 65, 70, 64, 87, 83, 95, 9, 70, 70, 31, 86, 83, 70, 83, 15, 83}), 0, callback);
            }
        });
    }

    /**
     * Hands the click to the delegate's download action with a decoded type. An exception opens
     * the prefixed deep link, passes its result to AdClickHandler and reports 9/8.
     */
    private static void openDelegateWithType(Context context, DownloadClickEvent downloadClickEvent, String str) {
        JSONObject jSONObject = new JSONObject();
        String type = decrypt_string.decrypt(new int[]{46633, 71, 76, 76, 77, 118, 74, 70, 68, 68, 76, 71, 93});
        try {
            TTDelegateActivity.startDownloadAction(str, downloadClickEvent.id, type);
        } catch (Exception e) {
            String str2 = decrypt_string.decrypt(new int[]{25274, 215, 219, 200, 209, 223, 206, 128, 149, 149, 222, 223, 206, 219, 211, 214, 201, 133, 211, 222, 135});
            AdClickHandler.handleOpenResult(startUriIntent(context, Uri.parse(str2 + str)), downloadClickEvent, true);
            reportOpenStatus(downloadClickEvent, jSONObject, 9, 8, str2 + str);
        }
    }

    /**
     * Path 5 is recorded before parsing. A non-empty resolved value hands the payload to the
     * delegate, which then owns reporting. An empty value falls back with 5/5. An unparseable
     * response, or an exception thrown by startActionWithJson, falls back with 6/5.
     */
    private static void handlePostResponse(Context context, String str, String response, DownloadClickEvent downloadClickEvent, JSONObject jSONObject) {
        String baseUrl = decrypt_string.decrypt(new int[]{195, 174, 162, 177, 168, 166, 183, 249, 236, 236, 167, 166, 183, 162, 170, 175, 176, 252, 170, 167, 254});
        // Written before parsing so every report from this method, and the delegate on success,
        // sees path 5.
        ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{15728, 4, 4, 20, 31, 7, 30, 28, 31, 17, 20, 21, 2, 47, 4, 9, 0, 21}), Integer.valueOf(5));
        try {
            JSONObject responseJson = new JSONObject(response);
            // The value is passed through NameMapper.resolve before the emptiness test, so an
            // absent field and a field that resolves to empty both take the 5/5 fallback.
            String value = NameMapper.resolve(responseJson.optString(decrypt_string.decrypt(new int[]{58328, 185})));
            if (!TextUtils.isEmpty(value)) {
                TTDelegateActivity.startActionWithJson(str, downloadClickEvent.id, value, jSONObject);
                return;
            }
            AdClickHandler.handleOpenResult(startUriIntent(context, Uri.parse(baseUrl + str)), downloadClickEvent, true);
            reportOpenStatus(downloadClickEvent, jSONObject, 5, 5, baseUrl + str);
            return;
        } catch (Exception e) {
            // invalid response, fall back to the deep link below
        }
        AdClickHandler.handleOpenResult(startUriIntent(context, Uri.parse(baseUrl + str)), downloadClickEvent, true);
        reportOpenStatus(downloadClickEvent, jSONObject, 6, 5, baseUrl + str);
    }

    /**
     * An invalid payloadJson gives an empty payload. extrasJson must be valid JSON; otherwise the catch falls
     * back with 4/5.
     */
    public static void openWithExtras(Activity activity, String str, long j, String extrasJson, String payloadJson) {
        JSONObject jSONObject;
        // Prefix for both the fallback uri and the url field in every report here.
        String url = decrypt_string.decrypt(new int[]{22072, 85, 89, 74, 83, 93, 76, 2, 23, 23, 92, 93, 76, 89, 81, 84, 75, 7, 81, 92, 5});
        try {
            // An unparseable or null payloadJson is replaced by an empty object rather than
            // aborting.
            jSONObject = new JSONObject(payloadJson);
        } catch (JSONException unused) {
            jSONObject = new JSONObject();
        }
        DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        try {
            JSONObject dr = DownloadConfigHolder.getJsonConfig();
            String optString = dr.optString(decrypt_string.decrypt(new int[]{60426, 121}));
            // Checks a package resolved from settings; the result only steers the report and
            // whether tryStartActivity is attempted.
            boolean allowed = InstallRuleChecker.checkPackage(dr, activity, NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{16951, 85, 80})), optString));
            // A malformed extrasJson throws here and goes to the catch, which reports 4/5 after
            // falling back.
            HashMap<String, String> extras = ToolUtils.jsonToMap(new JSONObject(extrasJson));
            // Short-circuit order means tryStartActivity runs only when the check passed and the
            // map has entries.
            if (!allowed || extras.isEmpty() || !tryStartActivity(activity, str, extras)) {
                // Nested ternary: not allowed gives 3; allowed with an empty map gives 1; allowed
                // with entries but a failed start gives 2. Here the report comes before the
                // fallback open, the reverse of most methods.
                reportOpenStatus(clickEvent, jSONObject, allowed ? extras.isEmpty() ? 1 : 2 : 3, 5, url + str);
                AdClickHandler.handleOpenResult(startUriIntent(activity, Uri.parse(url + str)), clickEvent, true);
                return;
            }
            // Success reports -1/5 before openAppOrDownload, so that call receives the filled
            // payload.
            reportOpenStatus(clickEvent, jSONObject, -1, 5, url + str);
            AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{52849, 16, 28, 46, 7, 64}), jSONObject, clickEvent, true);
        } catch (Exception e) {
            AdClickHandler.handleOpenResult(startUriIntent(DownloadConfigHolder.getContext(), Uri.parse(url + str)), clickEvent, true);
            reportOpenStatus(clickEvent, jSONObject, 4, 5, url + str);
        }
    }

    /**
     * Builds a uri from a decoded scheme and authority with str as a decoded query parameter, plus
     * a resolved second parameter only when its key is non-empty; the second value may be null.
     * startViewIntent decides between -1/8 followed by openAppOrDownload, and 2/8 followed by the
     * prefixed fallback.
     */
    public static void openWithQuery(Activity activity, String str, long j, String queryValue) {
        DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        JSONObject jSONObject = new JSONObject();
        JSONObject dr = DownloadConfigHolder.getJsonConfig();
        String optString = dr.optString(decrypt_string.decrypt(new int[]{26027, 216}));
        String queryKey = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{11984, 178, 166})), optString);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(decrypt_string.decrypt(new int[]{5539, 206, 194, 209, 200, 198, 215}))
                .authority(decrypt_string.decrypt(new int[]{21712, 180, 181, 164, 177, 185, 188, 163}))
                .appendQueryParameter(decrypt_string.decrypt(new int[]{2424, 17, 28}), str);
        if (!TextUtils.isEmpty(queryKey)) {
            // appendQueryParameter encodes queryValue, so reserved characters in it do not break
            // the uri.
            builder.appendQueryParameter(queryKey, queryValue);
        }
        boolean started = startViewIntent(activity, builder.build());
        String str3 = decrypt_string.decrypt(new int[]{18219, 70, 74, 89, 64, 78, 95, 17, 4, 4, 79, 78, 95, 74, 66, 71, 88, 20, 66, 79, 22});
        if (started) {
            reportOpenStatus(clickEvent, jSONObject, -1, 8, str3 + str);
            AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{8312, 25, 21, 39, 14, 74}), jSONObject, clickEvent, true);
            return;
        }
        reportOpenStatus(clickEvent, jSONObject, 2, 8, str3 + str);
        AdClickHandler.handleOpenResult(startUriIntent(activity, Uri.parse(str3 + str)), clickEvent, true);
    }

    /**
     * Builds an intent with a decoded action and uri, pins it to the ROM package when installed,
     * and returns false when nothing resolves or when startActivity throws; thrown exceptions go
     * to ExceptionReporter with a decoded label. startWebIntent and startSchemeIntent below follow
     * the same steps and differ only in the decoded strings they use.
     */
    public static boolean startViewIntent(Activity activity, Uri uri) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{52153, 216, 215, 221, 203, 214, 208, 221, 151, 208, 215, 205, 220, 215, 205, 151, 216, 218, 205, 208, 214, 215, 151, 239, 240, 252, 238}));
        intent.setData(uri);
        intent.putExtra(decrypt_string.decrypt(new int[]{35387, 72, 79, 90, 73, 79, 100, 84, 85, 87, 66, 100, 93, 84, 73, 100, 90, 85, 95, 73, 84, 82, 95}), true);
        String marketPackage = AppDownloadEnvironment.getRomVersion();
        if (ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // Resolution is checked after pinning, so with the ROM package installed only that
        // package's activities count.
        if (!ToolUtils.hasActivityForIntent(DownloadConfigHolder.getContext(), intent)) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{32385, 242, 245, 224, 243, 245, 161, 247, 179}));
            return false;
        }
    }

    /**
     * Same steps as startViewIntent; openWithMarketUrl uses it to decide between its success and
     * fallback reports.
     */
    public static boolean startWebIntent(Activity activity, Uri uri) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{64943, 206, 193, 203, 221, 192, 198, 203, 129, 198, 193, 219, 202, 193, 219, 129, 206, 204, 219, 198, 192, 193, 129, 249, 230, 234, 248}));
        intent.setData(uri);
        intent.putExtra(decrypt_string.decrypt(new int[]{26854, 149, 146, 135, 148, 146, 185, 137, 136, 138, 159, 185, 128, 137, 148, 185, 135, 136, 130, 148, 137, 143, 130}), true);
        String marketPackage = AppDownloadEnvironment.getRomVersion();
        if (ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), marketPackage)) {
            intent.setPackage(marketPackage);
        }
        if (!ToolUtils.hasActivityForIntent(DownloadConfigHolder.getContext(), intent)) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{6793, 250, 253, 232, 251, 253, 169, 193, 196, 184}));
            return false;
        }
    }

    /**
     * Same steps as startViewIntent; openWithScheme uses it with a uri built from a decoded
     * prefix.
     */
    public static boolean startSchemeIntent(Activity activity, Uri uri) {
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{53985, 128, 143, 133, 147, 142, 136, 133, 207, 136, 143, 149, 132, 143, 149, 207, 128, 130, 149, 136, 142, 143, 207, 183, 168, 164, 182}));
        intent.setData(uri);
        intent.putExtra(decrypt_string.decrypt(new int[]{59529, 250, 253, 232, 251, 253, 214, 230, 231, 229, 240, 214, 239, 230, 251, 214, 232, 231, 237, 251, 230, 224, 237}), true);
        String marketPackage = AppDownloadEnvironment.getRomVersion();
        if (ToolUtils.isPackageInstalled(DownloadConfigHolder.getContext(), marketPackage)) {
            intent.setPackage(marketPackage);
        }
        if (!ToolUtils.hasActivityForIntent(DownloadConfigHolder.getContext(), intent)) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{18922, 153, 158, 139, 152, 158, 202, 162, 167, 216}));
            return false;
        }
    }

    /**
     * Mutates jSONObject in place with the error code i, the path code i2 and the url, plus the
     * ROM package's version code under a key equal to that package name, then sends a decoded
     * event. Callers that later pass the same object to openAppOrDownload therefore send these
     * fields as well. Each caller pairs a path code with its own set of error codes, with -1 used
     * for success.
     */
    private static void reportOpenStatus(DownloadClickEvent downloadClickEvent, JSONObject jSONObject, int i, int i2, String str) {
        ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{41634, 199, 208, 208, 205, 208, 253, 193, 205, 198, 199}), Integer.valueOf(i));
        ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{37242, 14, 14, 30, 21, 13, 20, 22, 21, 27, 30, 31, 8, 37, 14, 3, 10, 31}), Integer.valueOf(i2));
        ToolUtils.putJsonSafely(jSONObject, decrypt_string.decrypt(new int[]{38655, 141, 146, 138}), str);
        // The key is the package name itself, so the payload field name changes with the
        // environment.
        ToolUtils.putJsonSafely(jSONObject, AppDownloadEnvironment.getRomVersion(), Integer.valueOf(ToolUtils.getVersionCode(DownloadConfigHolder.getContext(), AppDownloadEnvironment.getRomVersion())));
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{12907, 10, 6, 52, 25, 14, 24, 30, 7, 31}), jSONObject, downloadClickEvent);
    }

    /**
     * Empty package name gives 4/11 before the context is touched. A null context falls back to
     * the application context. No launch intent gives 4/22, a failed start 4/23, and a successful
     * start 3.
     */
    public static DownloadResult launchPackage(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return new DownloadResult(4, 11);
        }
        if (context == null) {
            context = DownloadConfigHolder.getContext();
        }
        Intent launchIntent = ToolUtils.getLaunchIntent(context, str);
        if (launchIntent == null) {
            return new DownloadResult(4, 22);
        }
        launchIntent.putExtra(decrypt_string.decrypt(new int[]{34402, 17, 22, 3, 16, 22, 61, 13, 12, 14, 27, 61, 4, 13, 16, 61, 3, 12, 6, 16, 13, 11, 6}), true);
        try {
            context.startActivity(launchIntent);
        } catch (Exception unused) {
            return new DownloadResult(4, 23);
        }
        return new DownloadResult(3);
    }

    /**
     * Tries the target intent in mode 1 first and returns its result only when it is type 3. A
     * failed target start returns 8/23 internally and is then discarded, so the launch intent for
     * str is tried next; with no launch intent the result is 4/22.
     */
    public static DownloadResult openWithDownloadInfo(Context context, String str, AdInfo adInfo) {
        Intent targetIntent = buildTargetIntent(context, adInfo, str, 1, null);
        if (targetIntent != null) {
            AdDownloadLogger.getInstance().d(TAG, decrypt_string.decrypt(new int[]{15708, 40, 46, 37, 19, 44, 57, 50, 30, 37, 12, 61, 63, 55, 61, 59, 57}), decrypt_string.decrypt(new int[]{39088, 129696, 117295, 130868, 67728, 120374, 70979, 71644, 120477, 71644, 241, 211, 196, 217, 198, 217, 196, 201, 126516, 217, 222, 196, 213, 222, 196}));
            // true marks this as the target intent, which both skips the delegate path and selects
            // the 8/23 failure code.
            DownloadResult result = startIntentWithFallback(targetIntent, true, context, str, adInfo);
            if (result.getType() == 3) {
                return result;
            }
        }
        Intent launchIntent = ToolUtils.getLaunchIntent(context, str);
        if (launchIntent == null) {
            return new DownloadResult(4, 22);
        }
        return startIntentWithFallback(launchIntent, false, context, str, adInfo);
    }

    /**
     * The delegate path needs API 26 (O) or later, a setting equal to exactly 1, an enabled
     * notifier, a delegate-enabled ad and z false, so only the plain launch intent can use it; it
     * returns 3 without starting the intent. Otherwise the intent is started and gives 3, or on
     * failure 8/23 for the target intent and 4/23 for the launch intent.
     */
    private static DownloadResult startIntentWithFallback(Intent intent, boolean z, Context context, String str, AdInfo adInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{34213, 202, 213, 192, 203, 250, 213, 196, 198, 206, 196, 194, 192, 250, 200, 202, 193, 192})) == 1 && DownloadConfigHolder.getNotifier() != null && DownloadConfigHolder.getNotifier().isEnabled() && adInfo.isDelegateEnabled() && !z) {
            TTDelegateActivity.launchOpenApp(str, adInfo);
            return new DownloadResult(3);
        }
        intent.putExtra(decrypt_string.decrypt(new int[]{33364, 39, 32, 53, 38, 32, 11, 59, 58, 56, 45, 11, 50, 59, 38, 11, 53, 58, 48, 38, 59, 61, 48}), true);
        try {
            // No resolution check here, unlike startIntentOrDelegate; a missing activity surfaces
            // as the exception below.
            context.startActivity(intent);
        } catch (Exception e) {
            String logKey = decrypt_string.decrypt(new int[]{25657, 75, 92, 88, 85, 109, 75, 64, 118, 73, 92, 87, 123, 64, 105, 88, 90, 82, 88, 94, 92});
            if (z) {
                AdDownloadLogger.getInstance().e(TAG, logKey, decrypt_string.decrypt(new int[]{2975, 100252, 100072, 83378, 99571, 222, 252, 235, 246, 233, 246, 235, 230, 88677, 96303, 87197, 87463, 128147, 88176, 101218, 93616, 91966, 92218, 99571, 88201, 204, 219, 212, 128147, 89409, 105375, 93681, 105349, 100252, 100072}) + e.getMessage());
                return new DownloadResult(8, 23);
            }
            AdDownloadLogger.getInstance().e(TAG, logKey, decrypt_string.decrypt(new int[]{8983, 94226, 96026, 110356, 110176, 96806, 110130, 93585, 121883, 82316, 94957, 97301, 97583}) + e.getMessage());
            return new DownloadResult(4, 23);
        }
        return new DownloadResult(3);
    }

    public static DownloadResult openUrlOrPackageWithInfo(String url, AdInfo adInfo) {
        // Uses the application context; url is passed as the package name argument of
        // openWithDownloadInfo.
        return openWithDownloadInfo(DownloadConfigHolder.getContext(), url, adInfo);
    }

    /**
     * An empty URL gives 2/21. With a package name set, a mode 2 target intent is tried with the
     * URL as an extra, and its result is returned only when it is type 1. Otherwise the URL
     * becomes the intent data (of a view intent when no target intent was built) with NEW_TASK,
     * plus CLEAR_TOP (0x04000000) when that setting is on.
     */
    public static DownloadResult openUrlOrPackage(String url, AdInfo adInfo) {
        if (TextUtils.isEmpty(url)) {
            return new DownloadResult(2, 21);
        }
        Context context = DownloadConfigHolder.getContext();
        Intent intent = null;
        String packageName = adInfo.getDownloadModel().getPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            AdDownloadLogger.getInstance().d(TAG, decrypt_string.decrypt(new int[]{26541, 217, 223, 212, 226, 221, 200, 195, 239, 212, 248, 223, 193}), decrypt_string.decrypt(new int[]{16170, 113821, 93436, 93466, 111321, 110662, 94471, 110662, 107, 73, 94, 67, 92, 67, 94, 83, 84398, 67, 68, 94, 79, 68, 94}));
            // Mode 2 adds url as an extra on the target intent when url is non-empty.
            intent = buildTargetIntent(context, adInfo, packageName, 2, url);
            if (intent != null) {
                // A target result of 2/24 or 9 does not return; the same intent object then
                // continues below, so its explicit component is kept and the url is set as its
                // data.
                DownloadResult result = startIntentOrDelegate(context, intent, adInfo, true, url);
                if (result.getType() == 1) {
                    return result;
                }
            }
        }
        // Only when no target intent was built is a view intent created; a failed target intent is
        // reused as it is.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        intent.setData(Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{19221, 122, 101, 112, 123, 74, 96, 103, 121}), url);
        intent.putExtra(decrypt_string.decrypt(new int[]{45940, 7, 0, 21, 6, 0, 43, 27, 26, 24, 13, 43, 18, 27, 6, 43, 21, 26, 16, 6, 27, 29, 16}), true);
        // Example: with the setting on, the flags become NEW_TASK|CLEAR_TOP; with it off, only
        // NEW_TASK.
        if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{26774, 240, 255, 238, 201, 247, 230, 230, 201, 250, 255, 248, 253, 201, 240, 250, 247, 241}))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return startIntentOrDelegate(context, intent, adInfo, false, url);
    }

    /**
     * hasActivityForIntent is checked first and returns 2/24. The delegate condition tests the setting
     * for 0, which is also optInt's default when the key is absent. This is the opposite default
     * of startIntentWithFallback. A failed start returns 9 for the target intent and 2 otherwise.
     */
    private static DownloadResult startIntentOrDelegate(Context context, Intent intent, AdInfo adInfo, boolean z, String str) {
        // A null context is replaced by the application context before the resolution check uses
        // it.
        if (context == null) {
            context = DownloadConfigHolder.getContext();
        }
        if (!ToolUtils.hasActivityForIntent(context, intent)) {
            return new DownloadResult(2, 24);
        }
        // z false is required, so the target intent is never handed to the delegate; it returns 1
        // as soon as the delegate is asked to launch.
        if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{45968, 255, 224, 245, 254, 207, 229, 226, 252, 207, 253, 255, 244, 245})) == 0 && DownloadConfigHolder.getNotifier() != null && DownloadConfigHolder.getNotifier().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && adInfo.isDelegateEnabled() && !z) {
            TTDelegateActivity.launchDeepLink(str, adInfo);
            return new DownloadResult(1);
        }
        try {
            context.startActivity(intent);
        } catch (Exception exc) {
            String logKey = decrypt_string.decrypt(new int[]{21413, 215, 192, 196, 201, 241, 215, 220, 234, 213, 192, 203, 231, 220, 240, 215, 201});
            if (z) {
                AdDownloadLogger.getInstance().e(TAG, logKey, decrypt_string.decrypt(new int[]{30189, 73899, 76666, 66329, 71544, 71941, 74888, 142, 129, 132, 142, 134, 164, 137, 80629, 75515, 152, 159, 129, 129518, 129178, 74455, 70530, 101089, 71542, 74775, 76527, 76757, 101089, 72012, 71240, 129665, 75515, 190, 169, 166, 101089, 74547, 124397, 70531, 124407, 129518, 129178}) + exc.getMessage());
                return new DownloadResult(9);
            }
            AdDownloadLogger.getInstance().e(TAG, logKey, decrypt_string.decrypt(new int[]{39356, 201, 206, 208, 71103, 70859, 114829, 70809, 120634, 91824, 129831, 116806, 116414, 116612}) + exc.getMessage());
            return new DownloadResult(2);
        }
        return new DownloadResult(1);
    }

    /**
     * A second attempt happens only when the ad flag is on and the first result is type 2. That
     * includes 2/21 for an empty str and 2/24 for an unstartable intent. packageName is then used as a
     * package name.
     */
    public static DownloadResult openWithFallback(AdDownloadInfo adDownloadInfo, String str, String packageName) {
        // The first attempt always runs; the ad flag only decides whether its result may be
        // replaced.
        DownloadResult result = openUrlOrPackage(str, adDownloadInfo);
        if (!DownloadSettingUtils.isAdFlagEnabled(adDownloadInfo)) {
            return result;
        }
        // Any type other than 2 is returned as it is, including 1 from a successful start or
        // delegate launch.
        return result.getType() == 2 ? openUrlOrPackageWithInfo(packageName, adDownloadInfo) : result;
    }

    /**
     * Hands the click and the extracted value to the delegate's install action. An exception opens
     * the prefixed deep link, passes its result to AdClickHandler and reports 12/9.
     */
    private static void openDelegateWithUrl(Context context, DownloadClickEvent downloadClickEvent, String str, String str2) {
        JSONObject jSONObject = new JSONObject();
        try {
            TTDelegateActivity.startInstallAction(str, downloadClickEvent.id, str2);
        } catch (Exception e) {
            String str3 = decrypt_string.decrypt(new int[]{17331, 222, 210, 193, 216, 214, 199, 137, 156, 156, 215, 214, 199, 210, 218, 223, 192, 140, 218, 215, 142});
            AdClickHandler.handleOpenResult(startUriIntent(context, Uri.parse(str3 + str)), downloadClickEvent, true);
            reportOpenStatus(downloadClickEvent, jSONObject, 12, 9, str3 + str);
        }
    }

    /**
     * Builds a uri from a decoded scheme and authority, adding the resolved query parameter with
     * queryValue only when its key is non-empty, and a fixed extra pair only when both its key and
     * value are non-empty. startWebIntent decides between -1/9 with openAppOrDownload and 2/9 with
     * the prefixed fallback; path code 9 is shared with requestUrlAndOpen.
     */
    public static void openWithMarketUrl(Activity activity, String str, long j, String queryValue) {
        DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        JSONObject jSONObject = new JSONObject();
        JSONObject dr = DownloadConfigHolder.getJsonConfig();
        String optString = dr.optString(decrypt_string.decrypt(new int[]{46376, 91}));
        String queryKey = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{13262, 172, 180})), optString);
        String extraKey = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{62591, 28, 30})), optString);
        String extraValue = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{33638, 5, 4})), optString);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(decrypt_string.decrypt(new int[]{54662, 238, 239, 231, 246, 246, 234, 239, 232, 237}))
                .authority(decrypt_string.decrypt(new int[]{49986, 33, 45, 47, 108, 42, 55, 35, 53, 39, 43, 108, 35, 50, 50, 47, 35, 48, 41, 39, 54}));
        // queryValue is appended unchecked; a null value is passed to appendQueryParameter as is.
        if (!TextUtils.isEmpty(queryKey)) {
            builder.appendQueryParameter(queryKey, queryValue);
        }
        if (!TextUtils.isEmpty(extraKey) && !TextUtils.isEmpty(extraValue)) {
            builder.appendQueryParameter(extraKey, extraValue);
        }
        boolean started = startWebIntent(activity, builder.build());
        String str4 = decrypt_string.decrypt(new int[]{40812, 1, 13, 30, 7, 9, 24, 86, 67, 67, 8, 9, 24, 13, 5, 0, 31, 83, 5, 8, 81});
        if (started) {
            reportOpenStatus(clickEvent, jSONObject, -1, 9, str4 + str);
            AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{18803, 18, 30, 44, 27, 1}), jSONObject, clickEvent, true);
            return;
        }
        reportOpenStatus(clickEvent, jSONObject, 2, 9, str4 + str);
        AdClickHandler.handleOpenResult(startUriIntent(activity, Uri.parse(str4 + str)), clickEvent, true);
    }

    /**
     * Starts a uri made of a decoded prefix plus str and one resolved key-value pair. The report
     * url is always prefix plus str, regardless of what was started. Success reports -1/10 and
     * records the open; failure reports 2/10 and falls back to startUriIntent.
     */
    public static void openWithScheme(Activity activity, String str, long j) {
        DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        JSONObject jSONObject = new JSONObject();
        JSONObject dr = DownloadConfigHolder.getJsonConfig();
        String optString = dr.optString(decrypt_string.decrypt(new int[]{21402, 233}));
        String paramKey = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{21622, 21, 23})), optString);
        String paramValue = NameMapper.resolveWithKey(dr.optString(decrypt_string.decrypt(new int[]{2490, 217, 217})), optString);
        String prefix = decrypt_string.decrypt(new int[]{5353, 132, 136, 155, 130, 140, 157, 211, 198, 198, 141, 140, 157, 136, 128, 133, 154, 214, 128, 141, 212});
        StringBuilder builder = new StringBuilder(prefix);
        // Example: with the key or the value empty, nothing is appended, not even str, so the
        // started uri is the bare prefix while the fallback still uses prefix plus str.
        if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue)) {
            builder.append(str).append(decrypt_string.decrypt(new int[]{43377, 87})).append(paramKey)
                    .append(decrypt_string.decrypt(new int[]{51957, 200})).append(paramValue);
        }
        if (startSchemeIntent(activity, Uri.parse(builder.toString()))) {
            reportOpenStatus(clickEvent, jSONObject, -1, 10, prefix + str);
            AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{18199, 118, 122, 72, 127, 101, 37}), jSONObject, clickEvent, true);
        } else {
            reportOpenStatus(clickEvent, jSONObject, 2, 10, prefix + str);
            AdClickHandler.handleOpenResult(startUriIntent(activity, Uri.parse(prefix + str)), clickEvent, true);
        }
    }

    /**
     * Asks the controller's market interceptor to handle the click, passing its auto-download flag
     * in a map and in the payload. A true result under a decoded key reports -1/11 and records the
     * open; a null map, a missing key or any other value reports 15/11 and falls back to
     * startUriIntent.
     */
    public static void openWithInterceptor(Activity activity, String str, long j) {
        DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(j);
        JSONObject jSONObject = new JSONObject();
        // The controller is cast without a check, so the click's controller must be an
        // AdDownloadController with a non-null market interceptor or this throws.
        boolean enableOppoAutoDownload = ((AdDownloadController) clickEvent.controller).enableOppoAutoDownload();
        Map<String, Object> params = new HashMap<>();
        String autoDownloadKey = decrypt_string.decrypt(new int[]{7921, 152, 130, 174, 147, 132, 133, 133, 158, 159});
        params.put(autoDownloadKey, Boolean.valueOf(enableOppoAutoDownload));
        ToolUtils.putJsonSafely(jSONObject, autoDownloadKey, Boolean.valueOf(enableOppoAutoDownload));
        Map<?, ?> result = ((AdDownloadController) clickEvent.controller).getDownloadMarketInterceptor().interceptObmMarket(params);
        String prefix = decrypt_string.decrypt(new int[]{60311, 250, 246, 229, 252, 242, 227, 173, 184, 184, 243, 242, 227, 246, 254, 251, 228, 168, 254, 243, 170});
        if (result != null) {
            String resultKey = decrypt_string.decrypt(new int[]{59362, 129, 141, 140, 148, 135, 144, 150, 189, 144, 135, 145, 151, 142, 150});
            // Boolean.parseBoolean accepts only "true" in any letter case, so a Boolean true or
            // the string "TRUE" both count, while "1" does not.
            if (result.get(resultKey) != null && Boolean.parseBoolean(result.get(resultKey).toString())) {
                reportOpenStatus(clickEvent, jSONObject, -1, 11, prefix + str);
                AdClickHandler.openAppOrDownload(decrypt_string.decrypt(new int[]{28325, 196, 200, 250, 206, 201, 201, 206, 145}), jSONObject, clickEvent, true);
                return;
            }
        }
        reportOpenStatus(clickEvent, jSONObject, 15, 11, prefix + str);
        AdClickHandler.handleOpenResult(startUriIntent(activity, Uri.parse(prefix + str)), clickEvent, true);
    }

    /**
     * Returns false only for a null context or a Throwable during parsing or start; Uri.parse
     * throws on a null url, which is caught here. No resolution check or package pinning is done,
     * unlike the start helpers above.
     */
    public static boolean openViewUrl(Context context, String url) {
        if (context == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{63575, 54, 57, 51, 37, 56, 62, 51, 121, 62, 57, 35, 50, 57, 35, 121, 54, 52, 35, 62, 56, 57, 121, 1, 30, 18, 0}));
            intent.setData(uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(decrypt_string.decrypt(new int[]{18337, 206, 209, 196, 207, 254, 212, 211, 205}), url);
            intent.putExtra(decrypt_string.decrypt(new int[]{6623, 172, 171, 190, 173, 171, 128, 176, 177, 179, 166, 128, 185, 176, 173, 128, 190, 177, 187, 173, 176, 182, 187}), true);
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the first regex match in the response, or a decoded default when none matches. The
     * match is split into segments by one decoded separator, segments with a decoded prefix are
     * split into fields by another, and the first field with a decoded prefix is returned with its
     * first 7 characters and last character removed. Returns null when no field qualifies.
     */
    private static String extractRedirectUrl(String str) {
        // The pattern is compiled on every call; this method runs once per network response.
        Matcher matcher = Pattern.compile(decrypt_string.decrypt(new int[]{65107, 111, 58, 61, 35, 38, 39, 8, 15, 32, 15, 0, 14, 121, 109, 15, 61})).matcher(str);
        String group;
        if (matcher.find()) {
            group = matcher.group();
        } else {
            group = decrypt_string.decrypt(new int[]{56713});
        }
        if (!group.equals(null) && group.length() > 0) {
            for (String segment : group.split(decrypt_string.decrypt(new int[]{34126, 18, 32}))) {
                if (segment.startsWith(decrypt_string.decrypt(new int[]{42755, 63, 106, 109, 115, 118, 119}))) {
                    for (String field : segment.split(decrypt_string.decrypt(new int[]{39691, 87, 120}))) {
                        if (field.startsWith(decrypt_string.decrypt(new int[]{51264, 54, 33, 44, 53, 37}))) {
                            // Example: a qualifying field of length 20 yields the 12 characters at
                            // indexes 7 through 18.
                            return field.substring(7, field.length() - 1);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the final path segment, or null when the uri has no path; for example a uri with
     * path /a/b gives b.
     */
    private static String lastPathSegment(String str) {
        List<String> pathSegments = Uri.parse(str).getPathSegments();
        if (pathSegments.size() > 0) {
            return pathSegments.get(pathSegments.size() - 1);
        }
        return null;
    }

    /**
     * Returns non-null only when the ad is in download mode 2 with a model, the setting is exactly
     * 1, the explicit component resolves, and the launch info is non-empty. setFlags replaces any
     * existing flags instead of adding to them. The URL extra is added only for mode 2 with a
     * non-empty url.
     */
    private static Intent buildTargetIntent(Context context, AdInfo adInfo, String str, int i, String url) {
        if (adInfo.isAd() && adInfo.getDownloadController() != null && adInfo.getDownloadController().getDownloadMode() == 2 && adInfo.getDownloadModel() != null && DownloadSettingUtils.getAdDownloaderSettings(adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{56571, 154, 139, 139, 164, 151, 146, 149, 144, 164, 150, 154, 137, 144, 158, 143, 164, 148, 139, 158, 149, 164, 154, 159, 159, 164, 146, 149, 157, 148}), 0) == 1) {
            String launchInfo = DownloadUtils.getLaunchInfo(adInfo.getDownloadModel());
            String launchExtra = DownloadUtils.getLaunchExtra(adInfo.getDownloadModel());
            Intent intent = new Intent();
            // Explicit decoded class inside the package named by str; the intent is otherwise
            // empty.
            intent.setClassName(str, decrypt_string.decrypt(new int[]{33257, 138, 134, 132, 199, 139, 144, 157, 140, 141, 136, 135, 138, 140, 199, 136, 141, 154, 199, 138, 134, 135, 159, 140, 155, 157, 199, 171, 173, 171, 155, 128, 141, 142, 140, 168, 138, 157, 128, 159, 128, 157, 144}));
            // resolveActivity with flags 0 returns null when the package or class is absent, which
            // makes this method return null.
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (!TextUtils.isEmpty(launchInfo) && info != null) {
                intent.putExtra(decrypt_string.decrypt(new int[]{24318, 157, 146, 151, 157, 149, 161, 151, 154}), launchInfo);
                if (!(context instanceof Activity)) {
                    // setFlags replaces all flags; only NEW_TASK is set, and only for a
                    // non-Activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (!TextUtils.isEmpty(launchExtra)) {
                    intent.putExtra(decrypt_string.decrypt(new int[]{35299, 138, 141, 151, 134, 141, 151, 188, 134, 155, 151, 145, 130}), launchExtra);
                }
                // Mode 1 from openWithDownloadInfo never adds the url; mode 2 from
                // openUrlOrPackage adds it when non-empty.
                if (i == 2 && !TextUtils.isEmpty(url)) {
                    intent.putExtra(decrypt_string.decrypt(new int[]{1600, 47, 48, 37, 46, 31, 53, 50, 44}), url);
                }
                return intent;
            }
        }
        return null;
    }

}
