/*
 * Tracks one web ad page's life in a WebView and reports each loading milestone through
 * LoadReportHelper. WebView callbacks (onPageStarted, onPageCommitVisible, onPageFinished, the
 * error callbacks) move the shared pageState through the values 1 to 5, and reportStatus sends
 * status events stamped with launchTime. When loadPageUrl finds a cached script, bridgeReady
 * allows three script passes: loadVerifyScript on page start, verifyPageContent on progress, and
 * reportMetadata on destroy. Subclasses must call bindAd and createWebView, assign webView and
 * call loadPageUrl before the flow runs; onDestroy ends it by destroying the WebView.
 */
package com.qq.e.comm.plugin.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.report.LoadReportHelper;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.AdReportUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseWebAdPage extends WebViewClientAdapter implements View.OnTouchListener {
    protected final long launchTime;
    protected String targetUrl;
    protected ReportContext reportInfo;
    protected AdData adData;
    protected AdWebView webView;
    /**
     * pageType and reportEnabled are sent with every report; when reportEnabled is false, both
     * reportEvent and reportStatus return without reporting.
     */
    protected int pageType = 1;
    protected boolean reportEnabled = true;

    /**
     * True when targetUrl and the ad's pageUrl share a cache key; set in bindAd and sent as a flag
     * on every report.
     */
    private boolean urlMatched;
    private String pageUrl;
    /**
     * Maximum milliseconds since lastLoadTime for which isAdExpired still treats the ad as fresh;
     * taken from ad.getStatusCode().
     */
    private int cacheTimeout;
    private boolean verifySent;
    /**
     * verifySent means a verify script has been injected into the current page, and verifyRunning
     * means verifyPageContent has already run its check; resetVerifyFlags clears both between
     * pages.
     */
    private boolean verifyRunning;
    private boolean bridgeReady;
    private boolean userClicked;
    private long lastLoadTime;
    /**
     * 1 is the initial state, 2 means a page started, 3 means it became visible, 4 means the
     * target URL failed, and 5 means the final status was reported.
     */
    private int pageState = 1;
    private long pauseTime;
    private long pausedDuration;

    protected BaseWebAdPage(Activity host) {
        Intent intent = host.getIntent();
        long now = System.currentTimeMillis();
        // The long extra defaults to the construction time, so launchTime is always set even when
        // the intent lacks it.
        this.launchTime = intent.getLongExtra(decrypt_string.decrypt(new int[]{5312, 172, 161, 174, 164, 169, 174, 167, 144, 161, 167, 165, 147, 180, 161, 178, 180, 148, 169, 173, 165}), now);
        this.targetUrl = host.getIntent().getStringExtra(decrypt_string.decrypt(new int[]{15355, 142, 137, 151}));
    }

    private void reportEvent(int eventId, long duration, int sceneId) {
        if (!reportEnabled) {
            return;
        }
        // Forwards the event with the shared urlMatched, pageType and reportInfo; the duration
        // argument is passed through unchanged.
        LoadReportHelper.reportWithCount(eventId, urlMatched, pageType, reportInfo, duration, sceneId);
    }

    private boolean isInExperiment(AdData ad) {
        String posId = ad.getPosId();
        JsonWrapper config = ad.getAdConfig();
        // A missing or empty config string makes the method return false before the split.
        String testIds = ConfigStore.getStringConfig(decrypt_string.decrypt(new int[]{32225, 133, 149, 141, 151, 128, 140, 145, 128}), posId, decrypt_string.decrypt(new int[]{25123, 18, 15, 23, 15, 18, 19}), config);
        if (TextUtils.isEmpty(testIds)) {
            return false;
        }
        for (String id : testIds.split(decrypt_string.decrypt(new int[]{60919, 219}))) {
            // Empty tokens from the split are skipped, so a config such as "3,,5" matches status 3
            // or 5 only.
            if (!TextUtils.isEmpty(id) && id.equals(String.valueOf(ad.getStatus()))) {
                return true;
            }
        }
        return false;
    }

    private void resetVerifyFlags() {
        verifySent = false;
        verifyRunning = false;
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    private void checkTargetUrl(String url) {
        // Only an error on the exact targetUrl sets state 4; errors on subresources or other pages
        // are ignored.
        if (targetUrl.equals(url)) {
            pageState = 4;
            reportStatus(4003009);
        }
    }

    /**
     * 检查页面中检测脚本的状态，必要时重新加载该脚本
     */
    private void verifyPageContent() {
        // Runs only after loadVerifyScript has injected the script and while no check is running,
        // so each page gets at most one check until resetVerifyFlags.
        if (!bridgeReady || verifyRunning || !verifySent || webView == null) {
            return;
        }
        verifyRunning = true;
        final long verifyStartTime = System.currentTimeMillis();
        LoadReportHelper.reportWithCount(4003047, urlMatched, pageType, reportInfo, 0, 3);
        String script = decrypt_string.decrypt(new int[]{8525, 57, 52, 61, 40, 34, 43, 109, 18, 18, 25, 10, 18, 10, 8, 25, 18, 29, 12, 10, 8, 18, 29, 8, 31, 11, 2, 31, 0, 12, 3, 14, 8, 18, 18, 109, 112, 112, 112, 109, 111, 43, 56, 35, 46, 57, 36, 34, 35, 111});
        webView.evaluateScript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (TextUtils.isEmpty(value)) {
                    reportEvent(4003049, verifyStartTime, 3);
                } else {
                    reportEvent(4003048, verifyStartTime, 3);
                    // A non-empty result that differs from the expected value clears verifySent so
                    // that loadVerifyScript injects the script again into the current page.
                    if (!decrypt_string.decrypt(new int[]{44919, 3, 5, 2, 18}).equals(value)) {
                        verifySent = false;
                        loadVerifyScript();
                    }
                }
            }
        });
    }

    private void reportMetadata() {
        // Without the bridge there is nothing to collect, so the WebView is released at once.
        if (!bridgeReady || webView == null) {
            destroyWebView();
            return;
        }
        reportEvent(4003047, 0, 2);
        final long reportStartTime = System.currentTimeMillis();
        webView.evaluateScript(decrypt_string.decrypt(new int[]{14043, 132, 132, 143, 156, 132, 156, 158, 143, 132, 139, 154, 156, 158, 132, 139, 158, 137, 157, 148, 137, 150, 154, 149, 152, 158, 132, 132, 243, 242}), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                // The WebView is destroyed as soon as the script answers, before parsing, so a
                // malformed result still releases it.
                destroyWebView();
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(value);
                    reportEvent(4003048, reportStartTime, 2);
                    String messageKey = decrypt_string.decrypt(new int[]{48892, 153, 138, 153, 146, 136, 163, 142, 153, 140, 147, 142, 136});
                    String eventKey = decrypt_string.decrypt(new int[]{53110, 19, 0, 19, 24, 2, 63, 18});
                    String payloadKey = decrypt_string.decrypt(new int[]{44171, 233, 226, 241});
                    String timestampKey = decrypt_string.decrypt(new int[]{32519, 115, 117, 102, 100, 98, 110, 99});
                    JSONArray messages = json.optJSONArray(messageKey);
                    if (messages != null) {
                        int messageCount = messages.length();
                        if (messageCount > 0) {
                            // Each array item with a non-zero event id is reported with its own
                            // payload; items whose id is missing or 0 are skipped.
                            for (int i = 0; i < messageCount; i++) {
                                JSONObject item = messages.getJSONObject(i);
                                if (item != null) {
                                    int eventId = item.optInt(eventKey);
                                    if (eventId != 0) {
                                        JSONObject payload = item.optJSONObject(payloadKey);
                                        if (payload != null) {
                                            // One key is stripped from the payload before it is
                                            // reported.
                                            payload.remove(timestampKey);
                                        }
                                        LoadReportHelper.reportWithJson(eventId, urlMatched, pageType, reportInfo, payload);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Logger.logException(e.getMessage(), e);
                    reportEvent(4003049, reportStartTime, 2);
                }
            }
        });
    }

    /**
     * 加载用于检测页面的脚本
     */
    private void loadVerifyScript() {
        if (!bridgeReady || verifySent || webView == null) {
            return;
        }
        verifySent = true;
        String cachedScript = LoadReportHelper.getCachedScript();
        String launchTimestamp = String.valueOf(launchTime);
        // The cached script is customised by replacing a fixed placeholder with launchTime as a
        // decimal string.
        String script = cachedScript.replace(decrypt_string.decrypt(new int[]{35430, 57, 57, 37, 42, 47, 37, 45, 57, 50, 47, 43, 35, 57, 57}), launchTimestamp);
        final long loadStartTime = System.currentTimeMillis();
        reportEvent(4003047, 0, 1);
        webView.evaluateScript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                int eventId;
                // Only a result equal to one fixed string counts as success; null or any other
                // value reports 4003049.
                if (decrypt_string.decrypt(new int[]{52131, 215, 209, 214, 198}).equals(value)) {
                    eventId = 4003048;
                } else {
                    eventId = 4003049;
                }
                reportEvent(eventId, loadStartTime, 1);
            }
        });
    }

    private void finishPage() {
        // States 4 and 5 already have a terminal report, so a second destroy does not report
        // again; for state 3 the event depends on whether the user touched the page.
        if (pageState != 4 && pageState != 5) {
            if (pageState == 3) {
                reportStatus(userClicked ? 4003026 : 4003024);
            } else {
                reportStatus(4003023);
            }
            pageState = 5;
        }
        // Runs on every finish, because reportMetadata is also what destroys the WebView.
        reportMetadata();
    }

    protected final AdWebView createWebView(Activity host, AdData ad) {
        AdWebView result = null;
        try {
            // Events 4003005 and 4003007 bracket the build; if the builder throws, 4003006 is
            // reported and null is returned.
            reportStatus(4003005);
            result = new AdWebViewBuilder(host, ad).build();
            reportStatus(4003007);
            result.setWebClientListener(this);
            result.getView().setOnTouchListener(this);
            if (isInExperiment(ad)) {
                result.setVisible(true);
            }
        } catch (Throwable t) {
            reportStatus(4003006);
        }
        return result;
    }

    @Override
    public void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        // Progress callbacks arrive many times per page, but the flags in verifyPageContent limit
        // the check to one per page.
        verifyPageContent();
    }

    @Override
    public void onReceivedError(int errorCode, String errorType, String failingUrl) {
        super.onReceivedError(errorCode, errorType, failingUrl);
        checkTargetUrl(failingUrl);
    }

    @Override
    public void onHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
        super.onHttpError(view, request, response);
        // WebResourceRequest.getUrl is an API 21 method, so older platforms skip the URL check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (request != null && request.getUrl() != null) {
            checkTargetUrl(request.getUrl().toString());
        }
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if (pageState == 4 && !targetUrl.equals(url)) {
            // Clears the error state only when a page other than the failed target finishes, so
            // that a later load of another page can still be counted as started and shown.
            pageState = 1;
        }
        // When the target and the ad page share a key, targetUrl follows the URL that actually
        // finished, so later error checks compare against it.
        if (CacheKeyUtil.isSameKey(targetUrl, pageUrl)) {
            targetUrl = url;
        }
        // Clearing the flags lets the next onPageStarted inject the script into the new page.
        resetVerifyFlags();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
        // A matched ad page restarting on its own key changes no state and injects no script.
        if (urlMatched && CacheKeyUtil.isSameKey(url, pageUrl)) {
            return;
        }
        if (pageState == 1) {
            pageState = 2;
        }
        loadVerifyScript();
    }

    protected final void reportStatus(int statusEventId) {
        if (!reportEnabled) {
            return;
        }
        long reportTime = launchTime;
        // Only the clicked-finish event adds the accumulated pause time; for example, launchTime
        // 1,000 with 3,000 ms paused is sent as 4,000.
        if (statusEventId == 4003026) {
            reportTime += pausedDuration;
        }
        LoadReportHelper.reportWithDuration(statusEventId, urlMatched, pageType, reportInfo, reportTime);
    }

    protected final void bindAd(AdData ad) {
        if (ad == null) {
            return;
        }
        adData = ad;
        reportInfo = ReportContext.create(ad);
        pageUrl = ad.getLogoUrl();
        // urlMatched uses the targetUrl from the intent, so bindAd must run before onPageFinished
        // rewrites it.
        urlMatched = CacheKeyUtil.isSameKey(targetUrl, pageUrl);
        cacheTimeout = ad.getStatusCode();
    }

    protected boolean isAdExpired() {
        boolean expired = true;
        if (pageState != 3 && pageState != 4) {
            // For example, a load at 10,000 checked at 12,000 with cacheTimeout 3,000 gives 2,000
            // ≤ 3,000, so the ad is not expired; states 3 and 4 always count as expired.
            if (System.currentTimeMillis() - lastLoadTime <= cacheTimeout) {
                expired = false;
            }
            if (!expired) {
                AdReportUtil.reportAdError(reportInfo, adData);
            }
        }
        return expired;
    }

    @Override
    public void onPageCommitVisible(String url) {
        super.onPageCommitVisible(url);
        markPageFinished();
    }

    protected final void loadPageUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // lastLoadTime is the reference point for isAdExpired.
        lastLoadTime = System.currentTimeMillis();
        // bridgeReady is set only here and never cleared, and all three script passes need it.
        if (reportEnabled && !TextUtils.isEmpty(LoadReportHelper.getCachedScript())) {
            bridgeReady = true;
        }
        reportStatus(4003008);
        webView.loadUrl(url);
    }

    protected boolean goBackIfPossible() {
        // Reset before going back so the previous page can receive the script again when it
        // starts.
        resetVerifyFlags();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    protected final void markPageFinished() {
        // Only the first visible commit reports 4003010; a failed target (state 4) is never marked
        // visible.
        if (pageState != 4 && pageState != 3) {
            pageState = 3;
            reportStatus(4003010);
        }
    }

    protected final void markUserClicked() {
        userClicked = true;
    }

    protected void onDestroy() {
        finishPage();
    }

    protected void onPause() {
        pauseTime = System.currentTimeMillis();
    }

    public void onResume() {
        if (pauseTime > 0) {
            // Pauses add up across cycles; for example, pausing at 5,000 and resuming at 8,000
            // adds 3,000 ms, and a resume without a pause adds nothing.
            pausedDuration += System.currentTimeMillis() - pauseTime;
            pauseTime = 0;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        markUserClicked();
        // Returning false leaves the event unconsumed, so the WebView still handles scrolling and
        // clicks.
        return false;
    }
}
