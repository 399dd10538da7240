package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdShowInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.manager.VivoAdHelper;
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
 * report address. A report that cannot be sent is logged and dropped.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";

    private static Map<String, String> base(String event, AdConfig ad) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        params.put("appId", String.valueOf(VivoAdHelper.from().getAppId()));
        params.put("time", TimeUtils.getCurrentTime());
        if (ad != null) {
            params.put("position", String.valueOf(ad.getPosition()));
            params.put("source", String.valueOf(ad.getSource()));
            params.put("price", String.valueOf(ad.getPrice()));
        }
        return params;
    }

    /** The bid result as the ad server keeps it: win or loss and the price. */
    public static void reportBidResultForServer(AdConfig ad, boolean win, int price, int lossReason, String extra) {
        Map<String, String> params = base("bidResultServer", ad);
        params.put("win", win ? "1" : "0");
        params.put("secPrice", String.valueOf(price));
        params.put("lossReason", String.valueOf(lossReason));
        putIfSet(params, "extra", extra);
        send(params);
    }

    /** The bid result with the media's reasons and the winning third party. */
    public static void reportBidResult(AdConfig ad, boolean win, int price, int lossReason, int winReason, String thirdId, String extra) {
        Map<String, String> params = base("bidResult", ad);
        params.put("win", win ? "1" : "0");
        params.put("secPrice", String.valueOf(price));
        params.put("lossReason", String.valueOf(lossReason));
        params.put("winReason", String.valueOf(winReason));
        putIfSet(params, "thirdId", thirdId);
        putIfSet(params, "extra", extra);
        send(params);
    }

    /** The user's feedback (the reason they picked) on an ad. */
    public static void reportFeedback(AdConfig ad, String reason, String requestId) {
        Map<String, String> params = base("feedback", ad);
        putIfSet(params, "reason", reason);
        putIfSet(params, "requestId", requestId);
        send(params);
    }

    /** The privacy sheet of an ad was shown, opened from source. */
    public static void reportPrivacyPolicyDialogShow(AdConfig ad, String source) {
        Map<String, String> params = base("privacyShow", ad);
        putIfSet(params, "source", source);
        send(params);
    }

    /** A link of an ad's card that opens its privacy sheet was clicked. */
    public static void reportPrivacyPolicyDialogClick(AdConfig ad, String source) {
        Map<String, String> params = base("privacyClick", ad);
        putIfSet(params, "source", source);
        send(params);
    }

    /** The privacy sheet of an ad was closed. */
    public static void reportPrivacyPolicyDialogClose(AdConfig ad, String source) {
        Map<String, String> params = base("privacyClose", ad);
        putIfSet(params, "source", source);
        send(params);
    }

    /** An app download started (operation and source types as the click gave them). */
    public static void reportStartDownload(AdConfig ad, int operationType, int sourceType, String sessionId) {
        Map<String, String> params = base("downloadStart", ad);
        params.put("operationType", String.valueOf(operationType));
        params.put("sourceType", String.valueOf(sourceType));
        putIfSet(params, "sessionId", sessionId);
        send(params);
    }

    /** An app download ended: result 1 done, 0 failed with code. */
    public static void reportCompleteDownload(AdConfig ad, int result, int code, String sessionId) {
        Map<String, String> params = base("downloadComplete", ad);
        params.put("result", String.valueOf(result));
        params.put("code", String.valueOf(code));
        putIfSet(params, "sessionId", sessionId);
        send(params);
    }

    public static void reportResumeDownload(AdConfig ad, int operationType, String sessionId) {
        Map<String, String> params = base("downloadResume", ad);
        params.put("operationType", String.valueOf(operationType));
        putIfSet(params, "sessionId", sessionId);
        send(params);
    }

    public static void reportPauseDownload(AdConfig ad, String sessionId) {
        Map<String, String> params = base("downloadPause", ad);
        putIfSet(params, "sessionId", sessionId);
        send(params);
    }

    /** The system installer was opened for the downloaded app. */
    public static void reportStartInstall(AdConfig ad) {
        send(base("installStart", ad));
    }

    /** The install ended: result 1 installed, 0 not. */
    public static void reportCompleteInstall(AdConfig ad, int result) {
        Map<String, String> params = base("installComplete", ad);
        params.put("result", String.valueOf(result));
        send(params);
    }

    /** The app was found installed: 1 after the SDK's own install, 0 otherwise. */
    public static void reportInstallUp(AdConfig ad, int bySdk) {
        Map<String, String> params = base("installUp", ad);
        params.put("bySdk", String.valueOf(bySdk));
        send(params);
    }

    /**
     * The prompt to open the app an ad installed was answered: action 1 opened it, 2 declined or
     * let it lapse; auto tells whether the prompt came up by itself.
     */
    public static void reportPromoteActivation(AdConfig ad, boolean auto, int action) {
        Map<String, String> params = base("promoteActivation", ad);
        params.put("auto", auto ? "1" : "0");
        params.put("action", String.valueOf(action));
        send(params);
    }

    /** A request to the Kuaishou SDK for the position, with the ad type asked for. */
    public static void reportKsAdRequest(String posId, int adType) {
        Map<String, String> params = base("ksAdRequest", null);
        params.put("posId", String.valueOf(posId));
        params.put("adType", String.valueOf(adType));
        send(params);
    }

    /** A media's misuse of an ad API, with the error code and the step it happened at. */
    public static void reportSdkError(String positionId, String traceId, String errorCode, String adType, String step, String mediaType) {
        Map<String, String> params = base("sdkError", null);
        params.put("posId", String.valueOf(positionId));
        params.put("traceId", String.valueOf(traceId));
        params.put("errorCode", String.valueOf(errorCode));
        params.put("adType", String.valueOf(adType));
        params.put("step", String.valueOf(step));
        params.put("mediaType", String.valueOf(mediaType));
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
        Map<String, String> params = base(event, ad);
        params.put("area", x + "," + y + "," + w + "," + h);
        params.put("adType", String.valueOf(reportAdType));
        params.put("renderType", String.valueOf(renderType));
        putIfSet(params, "sourceAppend", sourceAppend);
        putIfSet(params, "extra", info == null ? null : info.getExtraInfo());
        return params;
    }

    /** The ad was clicked: the touch points and what the click led to. */
    public static void reportAdClick(AdConfig ad, AdClickInfo info) {
        Map<String, String> params = base("click", ad);
        params.put("points", info.downX + "," + info.downY + "," + info.upX + "," + info.upY);
        params.put("area", String.valueOf(info.area));
        params.put("extra", info.getExtraInfo());
        send(params);
    }

    /** A click on one module (a kind of ad view, JsonResponseParser.ModuleType) of the ad. */
    public static void reportModuleClick(AdConfig ad, AdClickInfo info) {
        Map<String, String> params = base("moduleClick", ad);
        params.put("area", String.valueOf(info.area));
        send(params);
    }

    /** A module (JsonResponseParser.ModuleType) of the ad came on screen. */
    public static void reportModuleExposure(AdConfig ad, AdClickInfo info, int moduleType) {
        Map<String, String> params = base("moduleExposure", ad);
        params.put("module", String.valueOf(moduleType));
        putIfSet(params, "size", info == null ? null : info.width + "x" + info.height);
        send(params);
    }

    /** The user closed the ad; x, y the close point (-1 when unknown), closeType how. */
    public static void reportAdClosed(AdConfig ad, String sourceAppend, String reportAdType, int x, int y, int closeType) {
        Map<String, String> params = base("close", ad);
        params.put("adType", String.valueOf(reportAdType));
        params.put("point", x + "," + y);
        params.put("closeType", String.valueOf(closeType));
        putIfSet(params, "sourceAppend", sourceAppend);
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
        if (showInfo != null) {
            params.put("size", showInfo.getWidth() + "x" + showInfo.getHeight());
        }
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
        Map<String, String> params = base("thirdParty", ad);
        params.put("type", String.valueOf(event));
        params.put("points", downX + "," + downY + "," + upX + "," + upY);
        params.put("area", x + "," + y + "," + w + "," + h);
        putIfSet(params, "sourceAppend", sourceAppend);
        putIfSet(params, "trackExtra", trackExtra);
        putIfSet(params, "extra", extra);
        return params;
    }

    /** A light component's page failed to load; token names the load, type and step where. */
    public static void reportLightComponentsError(AdConfig ad, String token, int type, int step) {
        Map<String, String> params = base("lightComponentsError", ad);
        putIfSet(params, "token", token);
        params.put("type", String.valueOf(type));
        params.put("step", String.valueOf(step));
        send(params);
    }

    /** How an ad's video played: playStatus 1 played to the end. */
    public static void reportPlayerBehavior(String adId, String tokenId, String appId, String posId, int playStatus,
                                            String sourceType, String traceId, String extraInfo, String reason, String clickId) {
        Map<String, String> params = base("playerBehavior", null);
        params.put("adId", String.valueOf(adId));
        params.put("token", String.valueOf(tokenId));
        params.put("mediaId", String.valueOf(appId));
        params.put("posId", String.valueOf(posId));
        params.put("playStatus", String.valueOf(playStatus));
        params.put("sourceType", String.valueOf(sourceType));
        params.put("traceId", String.valueOf(traceId));
        putIfSet(params, "extra", extraInfo);
        putIfSet(params, "reason", reason);
        putIfSet(params, "clickId", clickId);
        send(params);
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    private static void send(final Map<String, String> params) {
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
