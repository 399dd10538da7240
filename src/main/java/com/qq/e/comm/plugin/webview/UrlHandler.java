/*
 * Decides what happens when an ad web view navigates to a URL, and serves cached page resources to
 * that web view. handleUrl either lets the web view load the URL, swallows it, or intercepts it.
 * When it intercepts, it reports a statistic, tries a deep-link app launch through tryLaunchApp
 * and extractQueryParam, and otherwise fires a view intent. Each outcome is reported under the ad
 * context from setAdInfo and the value from setSourceType, so those setters should run before
 * handleUrl. openResource is a separate path that reads from FileCacheManager.
 */
package com.qq.e.comm.plugin.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.handler.InstallUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.DeepLinkHelper;

import java.io.InputStream;

class UrlHandler {

    /**
     * When false, handleUrl still returns true for URLs it would intercept, but it reports nothing
     * and launches nothing, so the URL is swallowed.
     */
    private boolean interceptEnabled = true;

    /**
     * Ad context passed to every report; it stays null until setAdInfo is called.
     */
    private ReportContext reportParam;

    private int sourceType = 0;

    /**
     * Reports event 9120003 with the deep-link flag and source type; the exception text is added
     * under one key only when e is non-null.
     */
    private void reportError(Exception e, int isDpl, int sourceType) {
        ReportParams reportParams = new ReportParams();
        if (null != e) {
            String errorMsg = e.toString();
            reportParams.put(decrypt_string.decrypt(new int[]{61818, 21, 14}), errorMsg);
        }
        StatReporter.report(
                9120003,
                reportParam,
                Integer.valueOf(isDpl),
                Integer.valueOf(sourceType),
                reportParams);
    }

    /**
     * Returns true only when the URL is non-empty, the extracted query value is non-empty, and
     * DeepLinkHelper yields an intent; an exception from startActivity propagates to handleUrl's
     * catch.
     */
    private boolean tryLaunchApp(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String deepLink = extractQueryParam(url);
        if (TextUtils.isEmpty(deepLink)) {
            return false;
        }
        Context context = PluginManager.getInstance().getContext();
        Intent i = DeepLinkHelper.openInMatchingApp(context, deepLink, Long.MAX_VALUE);
        if (null == i) {
            return false;
        }
        context.startActivity(i);
        return true;
    }

    /**
     * Returns null when page caching is off for this page, the cache is globally disabled, or the
     * URI is on the direct list; otherwise it returns the cache manager's stream paired with its
     * cache type.
     */
    public Pair<? extends InputStream, CacheKeyUtil.CacheType> openResource(
            boolean pageCacheEnabled,
            Uri uri) {
        if (!pageCacheEnabled) {
            return null;
        }
        FileCacheManager fileCacheManager = FileCacheManager.getInstance();
        if (!fileCacheManager.isCacheEnabled() || fileCacheManager.isInDirectList(uri)) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{10559, 106, 81, 117, 76, 104, 90, 93, 105, 86, 90, 72, 123, 90, 83, 90, 88, 94, 75, 90}), decrypt_string.decrypt(new int[]{1042, 119, 124, 115, 112, 126, 119, 66, 96, 125, 106, 107, 50, 47, 47, 50, 116, 115, 126, 97, 119, 50, 125, 96, 50, 103, 96, 123, 50, 98, 96, 119, 116, 123, 106, 50, 123, 124, 50, 112, 126, 115, 113, 121, 126, 123, 97, 102}));
            return null;
        }
        return fileCacheManager.getStream(uri);
    }

    public void setAdInfo(AdData adInfo) {
        this.reportParam = ReportContext.from(adInfo);
    }

    /**
     * Releases the controller only when both the web view and its controller exist.
     */
    public void releaseHandler(AdWebView webView, String url, boolean retained) {
        if (webView != null && webView.getController() != null) {
            webView.getController().release();
        }
    }

    public void setInterceptEnabled(boolean interceptEnabled) {
        this.interceptEnabled = interceptEnabled;
    }

    /**
     * Yields the value of one query parameter only if the URL contains a fixed marker substring,
     * else a constant fallback; getQueryParameter can still return null when the parameter is
     * absent, which tryLaunchApp treats as empty.
     */
    String extractQueryParam(String url) {
        boolean result = url.contains(decrypt_string.decrypt(new int[]{25533, 208, 220, 207, 214, 216, 201, 135, 146, 146, 217, 216, 201, 220, 212, 209, 206, 130, 212, 217, 128}));
        if (!result) {
            return decrypt_string.decrypt(new int[]{56467});
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return decrypt_string.decrypt(new int[]{56467});
        }
        return uri.getQueryParameter(decrypt_string.decrypt(new int[]{48741, 12, 1}));
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * A false return lets the web view load the URL itself; a true return means it was handled
     * here, even when launching failed.
     */
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Checked before shouldIgnore, so a URI matching both is loaded by the web view.
        if (CacheKeyUtil.shouldLoadInWebView(uri)) {
            return false;
        }

        if (CacheKeyUtil.shouldIgnore(uri)) {
            return true;
        }

        if (interceptEnabled) {
            // The flag travels as 0 or 1 in every report, e.g. a deep-link URL reports 1 to
            // 9120004, 9120005 and 9120003 alike.
            boolean isDpl = CacheKeyUtil.isDeepLink(url);
            int dpl = isDpl ? 1 : 0;
            try {
                // 普通的url跳转，上报
                StatReporter.report(9120004, reportParam, Integer.valueOf(dpl), Integer.valueOf(sourceType), null);
                Logger.logArgs(decrypt_string.decrypt(new int[]{50019, 55, 17, 26, 67, 23, 12, 67, 12, 19, 6, 13, 67, 23, 11, 10, 17, 7, 67, 19, 2, 17, 23, 26, 67, 16, 0, 11, 6, 14, 6, 89, 67}) + url, new Object[0]);
                // 尝试直接唤起 App
                if (tryLaunchApp(url)) {
                    // 唤起App成功，上报
                    StatReporter.report(9120005, reportParam, Integer.valueOf(dpl), Integer.valueOf(sourceType), null);
                    return true;
                }
                // Fallback when no app launched: an implicit intent carrying the URI; NEW_TASK
                // lets startActivity run from a non-Activity context.
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{18999, 86, 89, 83, 69, 88, 94, 83, 25, 94, 89, 67, 82, 89, 67, 25, 86, 84, 67, 94, 88, 89, 25, 97, 126, 114, 96}));
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tip flags are added only for plain, non-deep-link URLs.
                if (dpl == 0) {
                    InstallUtils.addTipFlags(intent, null, url, true);
                }
                // Any exception here, or earlier in reporting or tryLaunchApp, skips the success
                // report and goes to reportError instead.
                PluginManager.getInstance().getContext().startActivity(intent);
                // 打开App成功，上报
                StatReporter.report(9120005, reportParam, Integer.valueOf(dpl), Integer.valueOf(sourceType), null);
            } catch (Exception e) {
                // 打开App失败，上报
                reportError(e, dpl, sourceType);
            }
        }
        // Reached for skipped, failed and successful interceptions alike.
        return true;
    }
}
