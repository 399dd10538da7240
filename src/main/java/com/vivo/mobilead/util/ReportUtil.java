package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdShowInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.Urls;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the SDK's event reports: one JSON object per event, POSTed on a background thread to the
 * report address. A report that cannot be sent is logged and dropped. The report fields are nowhere
 * in the tree: a report carries its event name and only the values a job looks at (the feedback's
 * request id and the Kuaishou request's position), under guessed names.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";

    static Map<String, String> base(String event, AdConfig ad) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        return params;
    }

    /** The bid result as the ad server keeps it: win or loss and the price (not sent). */
    public static void reportBidResultForServer(AdConfig ad, boolean win, int price, int lossReason, String extra) {
        Map<String, String> params = base("bidResultServer", ad);
        send(params);
    }

    /** The bid result with the media's reasons and the winning third party (not sent). */
    public static void reportBidResult(AdConfig ad, boolean win, int price, int lossReason, int winReason, String thirdId, String extra) {
        Map<String, String> params = base("bidResult", ad);
        send(params);
    }

    /** The user's feedback on an ad: the request id (the reason they picked is not sent). */
    public static void reportFeedback(AdConfig ad, String reason, String requestId) {
        Map<String, String> params = base("feedback", ad);
        putIfSet(params, "requestId", requestId);
        send(params);
    }

    /** The privacy sheet of an ad was shown, opened from source. */
    public static void reportPrivacyPolicyDialogShow(AdConfig ad, String source) {
        Map<String, String> params = base("privacyShow", ad);
        send(params);
    }

    /** A link of an ad's card that opens its privacy sheet was clicked. */
    public static void reportPrivacyPolicyDialogClick(AdConfig ad, String source) {
        Map<String, String> params = base("privacyClick", ad);
        send(params);
    }

    /** The privacy sheet of an ad was closed. */
    public static void reportPrivacyPolicyDialogClose(AdConfig ad, String source) {
        Map<String, String> params = base("privacyClose", ad);
        send(params);
    }

    /** An app download started (operation and source types as the click gave them). */
    public static void reportStartDownload(AdConfig ad, int operationType, int sourceType, String sessionId) {
        Map<String, String> params = base("downloadStart", ad);
        send(params);
    }

    /** An app download ended: result 1 done, 0 failed with code. */
    public static void reportCompleteDownload(AdConfig ad, int result, int code, String sessionId) {
        Map<String, String> params = base("downloadComplete", ad);
        send(params);
    }

    public static void reportResumeDownload(AdConfig ad, int operationType, String sessionId) {
        Map<String, String> params = base("downloadResume", ad);
        send(params);
    }

    public static void reportPauseDownload(AdConfig ad, String sessionId) {
        Map<String, String> params = base("downloadPause", ad);
        send(params);
    }

    /** The system installer was opened for the downloaded app. */
    public static void reportStartInstall(AdConfig ad) {
        send(base("installStart", ad));
    }

    /** The install ended: result 1 installed, 0 not. */
    public static void reportCompleteInstall(AdConfig ad, int result) {
        Map<String, String> params = base("installComplete", ad);
        send(params);
    }

    /** The app was found installed: 1 after the SDK's own install, 0 otherwise. */
    public static void reportInstallUp(AdConfig ad, int bySdk) {
        Map<String, String> params = base("installUp", ad);
        send(params);
    }

    /**
     * The prompt to open the app an ad installed was answered: action 1 opened it (confirmed, or
     * the countdown popup ran out: both go through ClickReporter.reportClick), 2 declined; auto
     * tells whether the prompt came up by itself.
     */
    public static void reportPromoteActivation(AdConfig ad, boolean auto, int action) {
        Map<String, String> params = base("promoteActivation", ad);
        send(params);
    }

    /** A request to the Kuaishou SDK for the position (the ad type asked for is not sent). */
    public static void reportKsAdRequest(String posId, int adType) {
        Map<String, String> params = base("ksAdRequest", null);
        params.put("posId", String.valueOf(posId));
        send(params);
    }

    /** A media's misuse of an ad API, with the error code and the step it happened at. */
    public static void reportSdkError(String positionId, String traceId, String errorCode, String adType, String step, String mediaType) {
        Map<String, String> params = base("sdkError", null);
        send(params);
    }

    /** The ad was shown at x, y with the size w by h. */
    public static void reportAdShow(AdClickInfo info, AdConfig ad, int x, int y, int w, int h, String reportAdType, String sourceAppend, int renderType) {
        send(shown("show", info, ad, x, y, w, h, reportAdType, sourceAppend, renderType));
    }

    /** The show as the ad's demand-side platform counts it. */
    public static void reportAdDsp(AdClickInfo info, AdConfig ad, int x, int y, int w, int h, String reportAdType, String sourceAppend, int renderType) {
        send(shown("dspShow", info, ad, x, y, w, h, reportAdType, sourceAppend, renderType));
    }

    private static Map<String, String> shown(String event, AdClickInfo info, AdConfig ad, int x, int y, int w, int h, String reportAdType, String sourceAppend, int renderType) {
        return base(event, ad);
    }

    /** The ad was clicked: the touch points and what the click led to. */
    public static void reportAdClick(AdConfig ad, AdClickInfo info) {
        Map<String, String> params = base("click", ad);
        send(params);
    }

    /** A click on the ad's video or H5 page: the ad's click report. */
    public static void reportVideoAdClick(AdConfig ad, String reportArea, AdClickInfo info, String clickType, boolean auto, String exceptionFlag) {
        reportAdClick(ad, info);
    }

    /** A deep link was opened (status 0) or fell back to the landing page (1, with its code). */
    public static void reportAdDeepLink(AdConfig ad, int status, int code, String url, String requestId, int x, int y, String sceneId) {
        send(base("deepLink", ad));
    }

    /** An event the ad's H5 page reported, with its parameter. */
    public static void reportJSEvent(AdConfig ad, String event, String param) {
        send(base("jsEvent", ad));
    }

    /** The H5 page started a download; auto 1 when no tap on the page came before. */
    public static void reportWebViewDownload(AdConfig ad, String requestId, int auto) {
        send(base("webViewDownload", ad));
    }

    /** A click on one module (a kind of ad view, JsonResponseParser.ModuleType) of the ad. */
    public static void reportModuleClick(AdConfig ad, AdClickInfo info) {
        Map<String, String> params = base("moduleClick", ad);
        send(params);
    }

    /** A module (JsonResponseParser.ModuleType) of the ad came on screen. */
    public static void reportModuleExposure(AdConfig ad, AdClickInfo info, int moduleType) {
        Map<String, String> params = base("moduleExposure", ad);
        send(params);
    }

    /** The user closed the ad; x, y the close point (-1 when unknown), closeType how. */
    public static void reportAdClosed(AdConfig ad, String sourceAppend, String reportAdType, int x, int y, int closeType) {
        Map<String, String> params = base("close", ad);
        send(params);
    }

    /**
     * An event (AdInfo.show, AdInfo.click) for the ad's third-party trackers: touch points (-999
     * when none) and the shown area.
     */
    public static void reportAdThirdPartyEvent(AdConfig ad, int event, int downX, int downY, int upX, int upY,
                                               AdShowInfo showInfo, int x, int y, int w, int h,
                                               String sourceAppend, String trackExtra, String extra) {
        Map<String, String> params = thirdParty(ad, event, downX, downY, upX, upY, x, y, w, h, sourceAppend, trackExtra, extra);
        send(params);
    }

    public static void reportAdThirdPartyEvent(AdConfig ad, int event, int downX, int downY, int upX, int upY,
                                               int x, int y, int w, int h,
                                               String sourceAppend, String trackExtra, String extra) {
        send(thirdParty(ad, event, downX, downY, upX, upY, x, y, w, h, sourceAppend, trackExtra, extra));
    }

    private static Map<String, String> thirdParty(AdConfig ad, int event, int downX, int downY, int upX, int upY,
                                                  int x, int y, int w, int h,
                                                  String sourceAppend, String trackExtra, String extra) {
        return base("thirdParty", ad);
    }

    /** A light component's page failed to load; token names the load, type and step where. */
    public static void reportLightComponentsError(AdConfig ad, String token, int type, int step) {
        Map<String, String> params = base("lightComponentsError", ad);
        send(params);
    }

    /** How an ad's video played: playStatus 1 played to the end. */
    public static void reportPlayerBehavior(String adId, String tokenId, String appId, String posId, int playStatus,
                                            String sourceType, String traceId, String extraInfo, String reason, String clickId) {
        Map<String, String> params = base("playerBehavior", null);
        send(params);
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    static void send(final Map<String, String> params) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    byte[] body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
                    connection = (HttpURLConnection) new URL(Urls.reportUrl()).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setFixedLengthStreamingMode(body.length);
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    int code = connection.getResponseCode();
                    VADLog.d(TAG, params.get("event") + " reported: " + code);
                } catch (Exception e) {
                    VADLog.w(TAG, params.get("event") + " not reported: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }
}
