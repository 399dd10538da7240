/*
 * Serves reward video ad requests that arrive from a web page over a JS bridge. handle checks the
 * request, then picks one of three branches by the action string. Each branch is keyed by an id
 * taken from the params. The create branch stores a new ad and its listener in pendingAds, and the
 * load and show branches look the ad up there, so create must run first for the same id. The inner
 * RewardAdListener turns ad events into JSON result events on the bridge and removes itself from
 * pendingAds when the ad closes or fails. VideoAd adds a title and description to each ad request
 * and turns down adapter caching.
 */
package com.qq.e.comm.plugin.rewardvideo.cache;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.config.report.PageLoader;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoAdController;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.JsBridge;
import com.qq.e.comm.plugin.router.action.ActionResult;
import com.qq.e.comm.plugin.download.action.ActionProcessor;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdErrorConvertor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge actions for reward video ads. One action creates a VideoAd and registers its listener
 * under the caller's id, one calls loadAD and one calls showAD on the ad stored under that id.
 * Outcomes go back to the page as bridge events, not as the returned ActionResult.
 */
public class RewardVideoLoader extends ActionProcessor {
    /**
     * Maps the caller's id to the listener that owns the ad; handle and RewardAdListener both
     * change it. A create with an id already present replaces the old entry, and the size check
     * runs before put, so a repeated id is refused once the map is full even though it would not
     * grow the map.
     */
    private final LinkedHashMap<String, RewardAdListener> pendingAds = new LinkedHashMap<>();

    /**
     * Builds the reply: code goes at the top level and a nested data object holds content, plus
     * the data string only when it is non-empty and the expire time only when it is above zero.
     * For example, content X, code 0, null, 0 gives code 0 with data holding only X. dataObj is
     * attached before it is filled; org.json keeps the reference, so the later puts still show in
     * the output. On JSONException the trace is printed and whatever was built so far is returned.
     */
    private String buildResponse(String content, int code, String data, long expireTime) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put(
                com.common.decrypt_string.decrypt(new int[]{25943,52,56,51,50}),
                    code);
            JSONObject dataObj = new JSONObject();
            jsonObj.put(
                    com.common.decrypt_string.decrypt(new int[]{21720,188,185,172,185}),
                    dataObj);
            dataObj.put(
                    com.common.decrypt_string.decrypt(new int[]{5445,36,38,49,44,42,43}),
                    content);
            if (!TextUtils.isEmpty(data)) {
                dataObj.put(
                        com.common.decrypt_string.decrypt(new int[]{50119,170,162,180,180,166,160,162}),
                        data);
            }
            if (expireTime > 0) {
                dataObj.put(
                        com.common.decrypt_string.decrypt(new int[]{65331,86,75,67,90,65,86,87,103,90,94,86,64,71,82,94,67}),
                        expireTime);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * The request target serves as the callback handler id; the id used as the pendingAds key
     * comes from the params instead.
     */
    @Override
    public ActionResult<String> handle(AdWebView webView, ActionRequest request) {

        final String action = request.getAction();
        JSONObject args = request.getParams();
        final String callbackHandlerID = request.getTarget();
        final JsBridge bridge = webView.getBridge();
        // An empty action or target is refused before the params are read: an INVALID_REQUEST
        // event goes out and 21072 is reported with code 1.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(callbackHandlerID)) {
            bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.INVALID_REQUEST, com.common.decrypt_string.decrypt(new int[]{53578,26,43,56,43,39,57,106,15,39,58,62,51,106,107}), 1));

            Logger.logDebug(action + com.common.decrypt_string.decrypt(new int[]{47769,163,185,201,248,235,248,244,234,185,220,244,233,237,224,185,184}));

            StatReporter.reportWithCode(21072, null, Integer.valueOf(1));
            return new ActionResult<>(null);
        }
        // Null params get a MISSING_PARAM event and stat code 4; the branches below can then rely
        // on args not being null.
        if (args == null) {
            bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.MISSING_PARAM, com.common.decrypt_string.decrypt(new int[]{51296,42,19,15,14,64,82307,110576,112307,110588,99930,111130,64,65}), 1));

            Logger.logDebug(action + com.common.decrypt_string.decrypt(new int[]{38397,199,221,183,142,146,147,221,72734,127597,125742,127585,121799,126855,221,220}));

            StatReporter.reportWithCode(21072, null, Integer.valueOf(4));
            return new ActionResult<>(null);
        }
        // optString returns an empty string for a missing key, so the TextUtils.isEmpty checks
        // below cover both absent and empty values.
        String id = args.optString(com.common.decrypt_string.decrypt(new int[]{64242,155,156,129,134,147,156,145,151,173,155,150}));
        String posID = args.optString(com.common.decrypt_string.decrypt(new int[]{43221,165,185,180,182,176,184,176,187,161,138,188,177}));
        String name = args.optString(com.common.decrypt_string.decrypt(new int[]{35167,58,39,43,0,42,45,51}));
        String icon = args.optString(com.common.decrypt_string.decrypt(new int[]{45675,19,13,7,4,28,52,27,4,24,52,2,15}));
        // Built once here and used by every branch below, including the unrecognised-action path.
        ReportContext reportContext = new ReportContext().setAdType(AdType.REWARDVIDEOAD).setPosId(posID);
        if (com.common.decrypt_string.decrypt(new int[]{11570,64,87,85,91,65,70,87,64,96,87,69,83,64,86,100,91,86,87,93,115,118}).equals(action) ) {
            // Reported before validation, so every create attempt is counted, even one that is
            // later refused.
            StatReporter.report(21012, reportContext);
            // id, posID and name must be non-empty; icon may be empty and is passed to VideoAd as
            // its description.
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(posID) && !TextUtils.isEmpty(name)) {
                // The listener is made first because the VideoAd constructor needs it; setAd then
                // links it back, so reportExpireTime can read the ad.
                RewardAdListener adListener = new RewardAdListener(bridge, request);
                VideoAd ad = new VideoAd(PluginManager.getInstance().getAppContext(), PluginManager.getInstance().getLoader().getAppId(), posID, adListener, name, icon);
                adListener.setAd(ad);

                // Only keep a limited number of pending ads
                if (pendingAds.size() < PluginManager.getInstance().getHelper().getInt(com.common.decrypt_string.decrypt(new int[]{63760,125,113,104,66,117,103,113,98,116,70,121,116,117,127,81,116,99,64,117,98,71,117,114,102,121,117,103}), 100)) {
                    // The limit comes from the helper with a default of 100. At that default, a
                    // map holding 100 entries fails 100 < 100, so the create is refused with 4001
                    // and stat 21002. The VideoAd built for the refused request is never stored or
                    // loaded.
                    pendingAds.put(id, adListener);
                    // Success is signalled as a RESULT event with code 0; the returned
                    // ActionResult carries nothing.
                    bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{54823,72,73,117,66,64,78,84,83,66,85,116,82,68,68,66,84,84}), 0, null, 0), 1));
                } else {
                    bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT,
                            buildResponse(com.common.decrypt_string.decrypt(new int[]{62939,180,181,158,169,169,180,169}), 4001, com.common.decrypt_string.decrypt(new int[]{49405,102365,102808,112249,103231,107917,108532,87524,84754}), 0),
                            1));
                    StatReporter.report(21002, reportContext);
                }
            } else {
                // A missing required field gives a 4001 result event, and stat 21072 is reported
                // with code 6.
                bridge.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT,
                        buildResponse(com.common.decrypt_string.decrypt(new int[]{48884,155,154,177,134,134,155,134}), 4001, com.common.decrypt_string.decrypt(new int[]{48525,127661,126184,117513,126543,121085,121476,75924,79458}), 0), 1));
                StatReporter.reportWithCode(21072, reportContext, Integer.valueOf(6));

            }
            return new ActionResult<>(null);
        } else if (com.common.decrypt_string.decrypt(new int[]{41668,168,171,165,160,150,161,179,165,182,160,146,173,160,161,171,133,128}).equals(action)) {
            // Reported before the id check. An empty id reports code 2 and only logs, so the page
            // gets no bridge event in that case.
            StatReporter.report(21022, reportContext);
            if (TextUtils.isEmpty(id)) {
                StatReporter.reportWithCode(21072, reportContext, Integer.valueOf(2));
                Logger.logDebug(com.common.decrypt_string.decrypt(new int[]{7688,100,103,105,108,90,109,127,105,122,108,94,97,108,109,103,73,76,40,50,40,97,102,123,124,105,102,107,109,65,76,40,97,123,40,109,101,120,124,113,40,41}));
                return new ActionResult<>(null);
            }

            // The lookup fails for an id that was never created, was refused at the limit, or was
            // removed after a close or error event; each of these gets a 4017 result.
            RewardAdListener adListener = pendingAds.get(id);
            RewardVideoAdController ad = (adListener != null) ? adListener.getAd() : null;
            if (ad == null) {
                bridge.reportEvent(
                        new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(
                                com.common.decrypt_string.decrypt(new int[]{20024,87,86,125,74,74,87,74}), 4017, com.common.decrypt_string.decrypt(new int[]{3378,86861,88440,87724,82617,86312,92696,89332,87093,87119}), 0), 1));
            } else {
                // loadAD returns no outcome here; load results reach the page later through
                // RewardAdListener.onADEvent.
                ad.loadAD();
            }
            return new ActionResult<>(null);

        } else if (com.common.decrypt_string.decrypt(new int[]{60987,72,83,84,76,105,94,76,90,73,95,109,82,95,94,84,122,127}).equals(action)) {

            // Mirrors the load branch, with stat 21032 and code 3 for an empty id.
            StatReporter.report(21032, reportContext);
            if (TextUtils.isEmpty(id)) {
                StatReporter.reportWithCode(21072, reportContext, Integer.valueOf(3));
                Logger.logDebug(com.common.decrypt_string.decrypt(new int[]{62861,254,229,226,250,223,232,250,236,255,233,219,228,233,232,226,204,201,173,183,173,228,227,254,249,236,227,238,232,196,201,173,228,254,173,232,224,253,249,244,173,172}));
                return new ActionResult<>(null);
            }
            RewardAdListener adListener = pendingAds.get(id);
            RewardVideoAdController ad = (adListener != null) ? adListener.getAd() : null;
            if (ad == null) {
                bridge.reportEvent(
                        new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(
                                com.common.decrypt_string.decrypt(new int[]{23354,85,84,127,72,72,85,72}), 4017, com.common.decrypt_string.decrypt(new int[]{49197,106066,103527,105395,102310,105527,108295,102891,104746,104784}), 0), 1));
            } else {
                // The ad's events are still sent against the create request that built its
                // listener, not against this show request.
                ad.showAD();
            }
            return new ActionResult<>(null);
        }
        // Unrecognised action: stat code 5, and the only path that returns a non-null ActionResult,
        // with code 1000.
        StatReporter.reportWithCode(21072, reportContext, Integer.valueOf(5));
        return new ActionResult<>(1000,
                com.common.decrypt_string.decrypt(new int[]{42245,80,107,118,112,117,117,106,119,113,96,97,37,100,102,113,108,106,107,}));
    }

    public String getAdTypeName() {
        return com.common.decrypt_string.decrypt(new int[]{39037,21,72,47,24,10,28,15,25,43,20,25,24,18});
    }


    /**
     * Inner (non-static) class, so it reads the outer pendingAds and buildResponse directly.
     * callback and request are those of the create call, so every event for this ad goes to the
     * page as a reply to that first request.
     */
    class RewardAdListener implements ADListener {

        private final JsBridge callback;
        private final ActionRequest request;
        /**
         * Not final because setAd fills it in after construction; it stays null until then.
         */
        private VideoAd ad;

        public RewardAdListener(JsBridge callback, ActionRequest request) {
            this.callback = callback;
            this.request = request;
        }

        /**
         * The converted error's code becomes the top-level code and its message becomes the data
         * string.
         */
        private void reportError(AdError error) {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT,
                    buildResponse(
                            com.common.decrypt_string.decrypt(new int[]{21273,118,119,92,107,107,118,107}),
                            error.getErrorCode(), error.getErrorMsg(),0), 1));
        }

        private void reportWithParam(Map<String,Object> param) {
            // The event carries code 0 with no data string and no expire time.
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT,
                    buildResponse(com.common.decrypt_string.decrypt(new int[]{50386,189,188,128,183,165,179,160,182}), 0, null, 0), 1));
        }

        private void reportAdLoaded() {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{34522,181,180,155,158,153,182,179,185,177}),  0, null, 0), 1));
        }

        private void reportAdClicked() {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{25451,4,5,42,47,40,7,4,24,14}), 0, null, 0), 1));
        }

        private void reportAdClosed() {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{6973,82,83,124,121,120,69,77,82,78,88}), 0, null, 0), 1));
        }

        private void reportExpireTime() {
            // The value is 0 when no ad is set, and buildResponse then omits the expire field.
            // Otherwise the time left on the ad clock, getExpireTimestamp minus elapsedRealtime,
            // is divided by 1000 and added to currentTimeMillis divided by 1000.
            long expireTimestamp = (ad == null ? 0 : (ad.getExpireTimestamp()-SystemClock.elapsedRealtime())/1000+System.currentTimeMillis()/1000);
            // Worked example: if getExpireTimestamp is 1,800,000 ms ahead of elapsedRealtime and
            // currentTimeMillis is 1,700,000,000,000, the value is 1800 + 1,700,000,000 =
            // 1,700,001,800 seconds. Integer division drops any fraction of a second in both
            // terms.
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{3259,212,213,250,255,247,212,218,223}), 0, null, expireTimestamp), 1));
        }

        private void reportAdExposed() {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{27539,252,253,210,215,192,251,252,228}), 0, null, 0), 1));
        }

        private void reportVideoComplete() {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{53015,120,121,65,126,115,114,120,84,118,116,127,114,115}), 0, null, 0), 1));
        }

        private void reportVideoCached() {
            callback.reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, buildResponse(com.common.decrypt_string.decrypt(new int[]{24084,123,122,66,125,112,113,123,87,123,121,100,120,113,96,113}), 0, null, 0), 1));
        }


        public VideoAd getAd() {
            return ad;
        }


        public void setAd(VideoAd ad) {
            this.ad = ad;
        }

        @Override
        public void onADEvent(ADEvent adEvent) {
            // Each listed event type triggers one report method; any other type falls to default
            // and sends nothing.
            switch (adEvent.getType()) {
                case 100:
                    reportExpireTime();
                    break;
                case 102:
                    reportAdExposed();
                    break;
                case 103:
                    reportAdClosed();
                    // Removed after the closed event is sent, which frees a slot under the limit;
                    // a later load or show with the same id then gets 4017. values().remove drops
                    // the first entry whose value is this listener.
                    pendingAds.values().remove(this);
                    break;
                case 104: {
                    // The param is forwarded only when the event carries it as a String; otherwise
                    // nothing is sent for this event.
                    String param = adEvent.getParam(String.class);
                    if (param != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put(com.common.decrypt_string.decrypt(new int[]{65524,128,134,149,154,135,189,144}), param);
                        reportWithParam(map);
                    }
                    break;
                }
                case 105:
                    reportAdLoaded();
                    break;
                case 106:
                    reportAdClicked();
                    break;
                case 107:
                    // A missing Integer param skips the error event, but the listener is still
                    // removed from pendingAds below.
                    Integer errorCode = adEvent.getParam(Integer.class);
                    if (errorCode != null) {
                        reportError(AdErrorConvertor.formatErrorCode(errorCode));
                    }
                    pendingAds.values().remove(this);
                    break;
                case 201:
                    reportVideoComplete();
                    break;
                case 206:
                    reportVideoCached();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Ad controller made by the create branch; it passes a fixed extra constructor argument to
     * RewardVideoAdController.
     */
    class VideoAd extends RewardVideoAdController {

        private final String title;
        private final String description;

        public VideoAd(Context context, String appId, String placementId, ADListener listener, String title, String description) {
            // title receives the name param and description receives the icon param from handle.
            super(context, appId, placementId, decrypt_string.decrypt(new int[]{42744}), listener);
            this.title = title;
            this.description = description;
        }

        @Override
        protected AdRequestConfig createRequestConfig() {
            // Starting from the base config keeps the parent's settings; only priority, title and
            // description are changed.
            AdRequestConfig adRequestConfig = super.createRequestConfig();
            adRequestConfig.setPriority(1);
            adRequestConfig.setTitle(title);
            adRequestConfig.setDescription(description);
            return adRequestConfig;
        }

        @Override
        protected boolean allowAdapterCache(int adapterCacheSize) {
            Logger.logMessage(PageLoader.TAG, com.common.decrypt_string.decrypt(new int[]{22214,163,168,167,164,170,163,150,180,163,170,169,167,162,234,230,142,243,230,80134,66679,122624,118359,71883,72121,74734,118338,66662,121275,66649,120379}));
            return false;
        }
    }

}
