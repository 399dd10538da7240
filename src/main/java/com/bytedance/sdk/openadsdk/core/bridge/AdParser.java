/*
 * Turns incoming JSON messages into ad models and drives one download or interaction handler per
 * event name. parseAd builds an AdData from a nested response object, either fresh from its fields
 * or by re-parsing the base model's JSON snapshot. loadAd, loadAdByKey, handleAdData and
 * notifyClosed each pull that nested object out of their input and pass it through parseAd. showAd
 * creates handlers and stores them in the handlers map, which startLoad, setMuted, notifyClosed
 * and notifyResult later look up by event name, while pause, resume and destroy act on every
 * stored handler. Handler progress goes to the callback as events, and startLoad also records
 * per-download-URL progress in the static AdStatsRecorder map.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.settings.AdResponseParser;
import com.bytedance.sdk.openadsdk.core.app.AdActivity;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.RecordInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.action.AdDescriptionView;
import com.bytedance.sdk.openadsdk.core.download.action.AdHandlerCallback;
import com.bytedance.sdk.openadsdk.core.download.action.BaseAdController;
import com.bytedance.sdk.openadsdk.core.download.action.NativeVideoHandler;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdParser implements AdController {

    /**
     * Receives every event built here. showAd and notifyResult do nothing when it is null, so
     * handlers created through showAd can call it without a further check.
     */
    private final AdCallback callback;
    private final AdData baseModel;
    /**
     * Handlers keyed by the event name of the model's ReportInfo. showAd returns early when a key
     * already exists, so each event name holds at most one handler. A plain HashMap, so calls are
     * expected on one thread.
     */
    private final Map<String, AdHandlerTask> handlers = new HashMap<>();
    /**
     * Passed to each BaseAdController handler when createHandler or startLoad builds it. Changing
     * it later does not affect handlers that already exist.
     */
    private boolean allowDownload;
    /**
     * Applied only in startLoad, to the download helper of an already stored handler.
     * setCanAutoDownload therefore takes effect on the next startLoad call, not immediately.
     */
    private boolean canAutoDownload = true;
    /**
     * Stored by setPaused and pushed to a stored handler only when startLoad reaches it.
     */
    private boolean paused = false;
    /**
     * Optional extra receiver. The createHandler listener forwards each download state to it after
     * reporting, and skips it while it is null.
     */
    private AdEventListener listener;

    private AdParser(AdCallback callback, AdData baseModel, boolean allowDownload) {
        this.callback = callback;
        this.baseModel = baseModel;
        this.allowDownload = allowDownload;
    }

    public static AdParser create(AdCallback callback, AdData baseModel, boolean allowDownload) {
        return new AdParser(callback, baseModel, allowDownload);
    }

    @Override
    public void pause() {
        // Null map values are skipped, so a missing handler never stops the loop.
        for (AdHandlerTask handler : handlers.values()) {
            if (handler != null) {
                handler.pause();
            }
        }
    }

    @Override
    public void resume() {
        for (AdHandlerTask handler : handlers.values()) {
            if (handler != null) {
                handler.resume();
            }
        }
    }

    @Override
    public void destroy() {
        // Every handler is resumed before it is released. Clearing the map afterwards means a
        // later showAd for the same event name builds a new handler instead of reusing a released
        // one.
        resume();
        for (AdHandlerTask handler : handlers.values()) {
            if (handler != null) {
                handler.release();
            }
        }
        handlers.clear();
    }

    /**
     * Returns a new AdData built from data's fields when newType ends up true, otherwise the base
     * model re-parsed from its JSON snapshot. newType is true only when data is non-null, its type
     * string is non-empty and differs from the base event name, or when data's settings object
     * sets the flag to false. Example: base event "x" and data type "x" gives reuse. The same
     * input with the flag explicitly false gives a fresh model.
     */
    public static AdData parseAd(AdData response, JSONObject data, String requestId) {
        boolean newType = false;
        String trueType;
        if (data != null) {
            trueType = data.optString(decrypt_string.decrypt(new int[]{51515, 95, 84, 76, 85, 87, 84, 90, 95, 100, 78, 73, 87}));
            newType = true;
        } else {
            trueType = decrypt_string.decrypt(new int[]{53638});
        }

        // An empty type string cannot serve as a handler key, so the base model is reused instead.
        if (TextUtils.isEmpty(trueType)) {
            newType = false;
        }
        // The base model is reused when it already carries the same event name
        if (response.getReportInfo() != null && response.getReportInfo().getEventName() != null && response.getReportInfo().getEventName().equals(trueType)) {
            newType = false;
        }

        String flagKey = decrypt_string.decrypt(new int[]{54692, 204, 197, 215, 251, 210, 197, 200, 205, 192, 251, 192, 203, 211, 202, 200, 203, 197, 192, 251, 209, 214, 200});
        String settingsKey = decrypt_string.decrypt(new int[]{64497, 149, 158, 134, 159, 157, 158, 144, 149, 174, 146, 158, 159, 151, 152, 150, 174, 155, 130, 158, 159});
        // Runs after the two checks above and can override them. optBoolean defaults to true, so a
        // missing flag leaves the decision alone and only an explicit false forces a fresh model.
        if (data != null) {
            JSONObject settingsJson = data.optJSONObject(settingsKey);
            if (settingsJson != null && !settingsJson.optBoolean(flagKey, true)) {
                newType = true;
            }
        }

        AdData adModel;
        // newType can be true only when data is non-null, so the data calls in this branch cannot
        // hit a null data.
        if (newType) {
            adModel = new AdData();
            // The copied render type is always replaced two lines below, because optInt returns 0
            // when the key is absent. The copied record time survives only when the interaction
            // object below is missing.
            adModel.setRenderType(response.getRenderType());
            adModel.setRecordTime(response.getRecordTime());
            adModel.setRenderType(data.optInt(decrypt_string.decrypt(new int[]{10205, 177, 173, 130, 185, 178, 170, 179, 130, 175, 168, 177, 184})));
            adModel.setLoadSource(4);
            adModel.setAdTag(data.optString(decrypt_string.decrypt(new int[]{56773, 172, 161})));
            adModel.setSourceName(data.optString(decrypt_string.decrypt(new int[]{45850, 105, 117, 111, 104, 121, 127})));
            // The event name set here is the key later used in the handlers map, so two responses
            // with the same type share one handler.
            ReportInfo bannerInfo = new ReportInfo();
            bannerInfo.setToken(data.optString(decrypt_string.decrypt(new int[]{34659, 19, 8, 4, 60, 13, 2, 14, 6})));
            bannerInfo.setAdId(data.optString(decrypt_string.decrypt(new int[]{28499, 61, 50, 62, 54})));
            bannerInfo.setEventName(trueType);
            adModel.setReportInfo(bannerInfo);
            JSONObject settingsObj = data.optJSONObject(settingsKey);
            if (settingsObj != null) {
                adModel.setWebConfig(new ConfigSettings(settingsObj));
                // Reporting is disabled only on an explicit false, matching the default of true
                // used in the decision above.
                if (!settingsObj.optBoolean(flagKey, true)) {
                    adModel.setReportDisabled(true);
                }
            }
            JSONObject obj = data.optJSONObject(decrypt_string.decrypt(new int[]{4723, 18, 3, 3, 44, 30, 18, 29, 18, 20, 22, 44, 25, 0, 28, 29}));
            if (obj != null) {
                AdInfo adInfo = adModel.getAdInfo();
                // Fallbacks so the mode, items and value setters below always have an object to
                // write to.
                if (adInfo == null) {
                    adInfo = new AdInfo();
                }
                adInfo.setMode(obj.optInt(decrypt_string.decrypt(new int[]{55540, 135, 151, 155, 134, 145})));
                adInfo.setItems(obj.optJSONArray(decrypt_string.decrypt(new int[]{46899, 80, 65, 86, 82, 71, 90, 69, 86, 108, 71, 82, 84, 64})));
                adModel.setAdInfo(adInfo);
                adModel.setAdInfoJson(obj.toString());
                AdExtraInfo extraInfo = adModel.getExtraInfo();
                if (extraInfo == null) {
                    extraInfo = new AdExtraInfo();
                }
                extraInfo.setValue(obj.optString(decrypt_string.decrypt(new int[]{20254, 119, 125, 113, 112, 65, 107, 108, 114})));
                adModel.setExtraInfo(extraInfo);
                adModel.setAdLabel(obj.optString(decrypt_string.decrypt(new int[]{54756, 128, 129, 151, 135})));
            }
            JSONObject interactionObj = data.optJSONObject(decrypt_string.decrypt(new int[]{62569, 8, 25, 25, 54, 4, 8, 7, 8, 14, 12, 54, 29, 16, 25, 12, 54, 3, 26, 6, 7}));
            if (interactionObj != null) {
                adModel.setRecordTime(interactionObj.optInt(decrypt_string.decrypt(new int[]{46611, 114, 99, 99, 76, 126, 114, 125, 114, 116, 118, 76, 103, 106, 99, 118})));
            }

            int maxUnionCount = data.optInt(decrypt_string.decrypt(new int[]{5570, 174, 171, 180, 167, 157, 171, 172, 182, 167, 176, 163, 161, 182, 171, 173, 172, 157, 182, 187, 178, 167}));
            String unionSwitches = data.optString(decrypt_string.decrypt(new int[]{8816, 28, 25, 6, 21, 47, 2, 31, 31, 29, 47, 25, 20}));
            // Count and switches are stored only together. For example, a count of 3 with an empty
            // switches string sets neither, and neither does a count of 0 with a non-empty string.
            if (maxUnionCount > 0 && !TextUtils.isEmpty(unionSwitches)) {
                adModel.setMaxUnionCount(maxUnionCount);
                adModel.setUnionSwitches(unionSwitches);
            }

            adModel.setExtraType(data.optInt(decrypt_string.decrypt(new int[]{50143, 190, 187, 128, 171, 166, 175, 186})));

            JSONObject recordInfoObj = data.optJSONObject(decrypt_string.decrypt(new int[]{30682, 173, 185, 133, 183, 179, 180, 179, 187, 170, 170, 133, 179, 180, 188, 181}));
            // The key may be absent, so fromJson can receive null. The record info is kept only
            // when the result is non-null.
            RecordInfo recordInfo = RecordInfo.fromJson(recordInfoObj);
            if (recordInfo != null) {
                adModel.setRecordInfo(recordInfo);
            }

            String reportUrl = data.optString(decrypt_string.decrypt(new int[]{5930, 91, 95, 67, 73, 65, 117, 75, 90, 90, 117, 95, 88, 70}));
            // The URL is added to the ReportInfo built above rather than a new one, so the event
            // name set earlier is kept. A fresh ReportInfo is made only if none exists.
            if (!TextUtils.isEmpty(reportUrl)) {
                ReportInfo reportInfo;
                if (adModel.getReportInfo() != null) {
                    reportInfo = adModel.getReportInfo();
                } else {
                    reportInfo = new ReportInfo();
                }
                reportInfo.setUrl(reportUrl);
                adModel.setReportInfo(reportInfo);
            }
        } else {
            // In the reuse branch, nothing in data shapes the model except the request id and the
            // config merge below.
            adModel = com.bytedance.sdk.openadsdk.core.AdParser.parse(response.getJsonSnapshot());
        }

        // Applies to both branches. A null or empty id leaves whatever id the model already has.
        if (!TextUtils.isEmpty(requestId)) {
            adModel.setRequestId(requestId);
        }
        if (data != null) {
            // The config object is read from data regardless of which branch built the model.
            JSONObject obj = data.optJSONObject(decrypt_string.decrypt(new int[]{61554, 22, 23, 23, 2, 45, 30, 27, 28, 25}));
            if (obj != null) {
                // The response's existing config is merged first and data's object second, so both
                // contribute to the result.
                ReportParams reportParams = new ReportParams();
                if (response.getSplashConfig() != null) {
                    reportParams.merge(response.getSplashConfig());
                }
                reportParams.merge(new ReportParams(obj));
                adModel.setSplashConfig(reportParams);
            }
        }
        return adModel;
    }

    @Override
    public void loadAd(Context context, JSONObject data, String requestId, int clickType, boolean triggerCallback, boolean forceNewInstance) {
        // A missing context or data, or a missing nested object, ends the call with no handler
        // created.
        if (context == null || data == null) {
            return;
        }
        JSONObject responseData = data.optJSONObject(decrypt_string.decrypt(new int[]{17914, 158, 155, 142, 155}));
        if (responseData == null) {
            return;
        }
        
        AdData adModel = parseAd(baseModel, responseData, requestId);
        
        // With triggerCallback false, the interaction type passed on is 0 rather than one derived
        // from the model.
        showAd(context, adModel, responseData, clickType, triggerCallback ? AdDescriptionView.getInteractionType(adModel) : 0, forceNewInstance);
    }

    private void showAd(Context context, AdData adModel, JSONObject responseData, int clickType, int interactionType, boolean forceNewInstance) {
        // Without a ReportInfo there is no event name to key the handler by, so nothing is
        // created.
        if (context == null || adModel == null || adModel.getReportInfo() == null || responseData == null || callback == null) {
            return;
        }
        // A repeat call for a known event name only updates the interaction type. clickType and
        // forceNewInstance are ignored for an existing handler.
        AdHandlerTask handler = handlers.get(adModel.getReportInfo().getEventName());
        if (handler != null) {
            handler.setInteractionType(interactionType);
            return;
        }
        // The click type must map to a non-empty identifier, otherwise no handler is built and the
        // map is left unchanged.
        String typeIdentifier = DeviceStatusUtils.getTypeIdentifier(clickType);
        if (TextUtils.isEmpty(typeIdentifier)) {
            return;
        }
        handler = createHandler(context, adModel, responseData, typeIdentifier);
        handler.setInteractionType(interactionType);
        if (handler instanceof AdHandlerCallback) {
            ((AdHandlerCallback) handler).setForceNewInstance(forceNewInstance);
        }
        // Storing the handler here is what lets startLoad, setMuted, notifyClosed and notifyResult
        // find it later.
        handlers.put(adModel.getReportInfo().getEventName(), handler);
    }

    @Override
    public void loadAdByKey(Context context, JSONObject data, String requestId, String adKey) {
        if (context == null || data == null) {
            return;
        }
        JSONObject responseData = data.optJSONObject(decrypt_string.decrypt(new int[]{62506, 78, 75, 94, 75}));
        if (responseData == null) {
            return;
        }
        // adKey becomes the model's request id inside parseAd, while requestId is what startLoad
        // passes on.
        AdData adResponse = parseAd(baseModel, responseData, adKey);
        startLoad(context, adResponse, requestId);
    }

    private void startLoad(Context context, AdData adResponse, String requestId) {
        if (context == null || adResponse == null) {
            return;
        }
        // A model without a ReportInfo gets a one-off handler that is never stored, so later
        // pause, resume or destroy calls never reach it.
        if (adResponse.getReportInfo() == null) {
            AdHandlerTask handler = AdHandlerFactory.create(context, adResponse, requestId);
            if (handler instanceof BaseAdController) {
                ((BaseAdController) handler).setAllowDownload(allowDownload);
            }
            handler.handle(adResponse, AdData.getHandlerParams(adResponse));
        } else {
            // The download URL keys the progress records in AdStatsRecorder. An empty URL makes
            // every record call below a no-op.
            String statKey = adResponse.getDownloadUrl();
            String eventName = adResponse.getReportInfo().getEventName();
            // Only a handler already created by showAd is driven here. Otherwise this branch does
            // nothing beyond the activity notice at the end.
            AdHandlerTask handler = handlers.get(eventName);
            if (handler != null) {
                // The stored paused and auto-download flags are applied before handle runs, so the
                // handler starts with the current settings.
                handler.setPaused(paused);
                if (handler instanceof BaseAdController) {
                    ((BaseAdController) handler).getDownloadHelper().setAutoDownload(canAutoDownload);
                } else if (handler instanceof NativeVideoHandler) {
                    ((NativeVideoHandler) handler).getDownloadHelper().setAutoDownload(canAutoDownload);
                }
                handler.handle(adResponse, AdData.getHandlerParams(adResponse));
                // Action codes are 1 for idle, 2 for paused, 3 for active, 4 for failed, 5 for
                // finished and 6 for installed. Finished and installed always record 100.
                handler.setEventListener(new AdEventListener() {
                    @Override
                    public void onIdle() {
                        AdStatsRecorder.recordProgress(statKey, 1, 0);
                    }

                    @Override
                    public void onDownloadActive(long downloadId, long currentProgress, String speed, String status) {
                        if (downloadId > 0) {
                            // downloadId is used as the total. For example, downloadId 200 and
                            // currentProgress 50 gives 50*100/200 = 25. The check above keeps the
                            // division from running on zero or negative values.
                            int progress = (int) (currentProgress * 100 / downloadId);
                            AdStatsRecorder.recordProgress(statKey, 3, progress);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long downloadId, long currentProgress, String speed, String status) {
                        if (downloadId > 0) {
                            int progress = (int) (currentProgress * 100 / downloadId);
                            AdStatsRecorder.recordProgress(statKey, 2, progress);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long downloadId, long currentProgress, String speed, String status) {
                        if (downloadId > 0) {
                            int progress = (int) (currentProgress * 100 / downloadId);
                            AdStatsRecorder.recordProgress(statKey, 4, progress);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long downloadId, String fileName, String appName) {
                        AdStatsRecorder.recordProgress(statKey, 5, 100);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        AdStatsRecorder.recordProgress(statKey, 6, 100);
                    }
                });
            }
        }
        // Runs in both branches, including when no stored handler was found.
        if (context instanceof AdActivity) {
            ((AdActivity) context).notifyInteraction(1);
        }
    }

    @Override
    public void handleAdData(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject responseData = data.optJSONObject(decrypt_string.decrypt(new int[]{63826, 54, 51, 38, 51}));
        if (responseData == null) {
            return;
        }

        // No request id is supplied, so the model keeps whatever id parsing gave it.
        AdData adModel = parseAd(baseModel, responseData, null);
        notifyResult(adModel, responseData);
    }

    private void notifyResult(AdData adModel, JSONObject responseData) {
        // Only event names with a stored handler produce a result event.
        if (callback == null || adModel == null || adModel.getReportInfo() == null) {
            return;
        }
        String eventName = adModel.getReportInfo().getEventName();
        if (!handlers.containsKey(eventName)) {
            return;
        }
        // The handler is removed before it is released, so a later showAd for this event name
        // creates a fresh one.
        AdHandlerTask handler = handlers.remove(eventName);
        try {
            if (handler != null) {
                handler.release();
            }
            // The outgoing event carries two fixed entries and the parsed response object. A
            // JSONException is only printed and no event is sent.
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{11669, 248, 240, 230, 230, 244, 242, 240}), decrypt_string.decrypt(new int[]{51861, 230, 224, 246, 246, 240, 230, 230}));
            data.put(decrypt_string.decrypt(new int[]{32752, 131, 132, 145, 132, 133, 131}), decrypt_string.decrypt(new int[]{1247, 170, 177, 172, 170, 189, 172, 188, 173, 182, 189, 186, 187}));
            data.put(decrypt_string.decrypt(new int[]{7656, 137, 152, 152, 137, 140}), responseData);
            callback.onEvent(decrypt_string.decrypt(new int[]{34114, 35, 50, 50, 29, 35, 38, 29, 39, 52, 39, 44, 54}), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyClosed(JSONObject data) {
        // A null callback ends the call early here, even though closing a handler does not use the
        // callback.
        if (data == null || callback == null) {
            return;
        }
        JSONObject responseData = data.optJSONObject(decrypt_string.decrypt(new int[]{37950, 90, 95, 74, 95}));
        if (responseData == null) {
            return;
        }

        AdData adModel = parseAd(baseModel, responseData, null);
        if (adModel == null || adModel.getReportInfo() == null) {
            return;
        }
        String eventName = adModel.getReportInfo().getEventName();
        // Unlike notifyResult, closing leaves the handler in the map, so later lookups for the
        // name still find it.
        AdHandlerTask handler = handlers.get(eventName);
        if (handler != null) {
            handler.close();
        }
    }

    @Override
    public void setCanAutoDownload(boolean canAutoDownload) {
        this.canAutoDownload = canAutoDownload;
    }

    @Override
    public void setMuted(String eventName, boolean mute) {
        // An empty name cannot match any stored key, so the call ends before the lookup.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        AdHandlerTask handler = handlers.get(eventName);
        if (handler != null) {
            handler.setMuted(mute);
        }
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Each handler gets a listener that reports every download state to the callback with this
     * response attached, then forwards the state to listener if one is set. The handler is not
     * stored here; showAd does that.
     */
    private AdHandlerTask createHandler(Context context, AdData adModel, JSONObject responseData, String typeIdentifier) {
        AdHandlerTask handler = AdHandlerFactory.create(context, adModel, typeIdentifier);
        if (handler instanceof BaseAdController) {
            ((BaseAdController) handler).setAllowDownload(allowDownload);
        }
        handler.setEventListener(new AdEventListener() {
            @Override
            public void onIdle() {
                reportEvent(decrypt_string.decrypt(new int[]{49780, 7, 0, 21, 0, 1, 7}), decrypt_string.decrypt(new int[]{54254, 135, 138, 130, 139}));
                if (listener == null) {
                    return;
                }
                listener.onIdle();
            }

            @Override
            public void onDownloadActive(long downloadId, long currentProgress, String speed, String status) {
                // Six arguments make three key/value pairs: the state, the download id and the
                // current progress.
                reportEvent(decrypt_string.decrypt(new int[]{64958, 205, 202, 223, 202, 203, 205}), decrypt_string.decrypt(new int[]{41051, 63, 52, 44, 53, 55, 52, 58, 63, 4, 58, 56, 47, 50, 45, 62}),
                        decrypt_string.decrypt(new int[]{51368, 220, 199, 220, 201, 196, 247, 202, 209, 220, 205, 219}), String.valueOf(downloadId), decrypt_string.decrypt(new int[]{13273, 186, 172, 171, 171, 188, 183, 173, 134, 187, 160, 173, 188, 170}), String.valueOf(currentProgress));
                if (listener == null) {
                    return;
                }
                listener.onDownloadActive(downloadId, currentProgress, speed, status);
            }

            @Override
            public void onDownloadPaused(long downloadId, long currentProgress, String speed, String status) {
                reportEvent(decrypt_string.decrypt(new int[]{561, 66, 69, 80, 69, 68, 66}), decrypt_string.decrypt(new int[]{34935, 19, 24, 0, 25, 27, 24, 22, 19, 40, 7, 22, 2, 4, 18, 19}),
                        decrypt_string.decrypt(new int[]{43102, 42, 49, 42, 63, 50, 1, 60, 39, 42, 59, 45}), String.valueOf(downloadId), decrypt_string.decrypt(new int[]{1290, 105, 127, 120, 120, 111, 100, 126, 85, 104, 115, 126, 111, 121}),
                        String.valueOf(currentProgress));
                if (listener == null) {
                    return;
                }
                listener.onDownloadPaused(downloadId, currentProgress, speed, status);
            }

            @Override
            public void onDownloadFailed(long downloadId, long currentProgress, String speed, String status) {
                reportEvent(decrypt_string.decrypt(new int[]{25304, 171, 172, 185, 172, 173, 171}), decrypt_string.decrypt(new int[]{17466, 94, 85, 77, 84, 86, 85, 91, 94, 101, 92, 91, 83, 86, 95, 94}),
                        decrypt_string.decrypt(new int[]{11161, 237, 246, 237, 248, 245, 198, 251, 224, 237, 252, 234}), String.valueOf(downloadId), decrypt_string.decrypt(new int[]{10482, 145, 135, 128, 128, 151, 156, 134, 173, 144, 139, 134, 151, 129}),
                        String.valueOf(currentProgress));
                if (listener == null) {
                    return;
                }
                listener.onDownloadFailed(downloadId, currentProgress, speed, status);
            }

            @Override
            public void onDownloadFinished(long downloadId, String speed, String status) {
                // Here the second value pair also carries downloadId, not a progress count.
                reportEvent(decrypt_string.decrypt(new int[]{54927, 252, 251, 238, 251, 250, 252}), decrypt_string.decrypt(new int[]{31718, 130, 137, 145, 136, 138, 137, 135, 130, 185, 128, 143, 136, 143, 149, 142, 131, 130}),
                        decrypt_string.decrypt(new int[]{34840, 108, 119, 108, 121, 116, 71, 122, 97, 108, 125, 107}), String.valueOf(downloadId), decrypt_string.decrypt(new int[]{18398, 189, 171, 172, 172, 187, 176, 170, 129, 188, 167, 170, 187, 173}),
                        String.valueOf(downloadId));
                if (listener == null) {
                    return;
                }
                listener.onDownloadFinished(downloadId, speed, status);
            }

            @Override
            public void onInstalled(String eventName, String extra) {
                // Idle and installed send only the single state pair.
                reportEvent(decrypt_string.decrypt(new int[]{56348, 111, 104, 125, 104, 105, 111}), decrypt_string.decrypt(new int[]{138, 227, 228, 249, 254, 235, 230, 230, 239, 238}));
                if (listener == null) {
                    return;
                }
                listener.onInstalled(eventName, extra);
            }

            // Arguments are taken as key/value pairs
            private void reportEvent(String... args) {
                // An odd argument count cannot form pairs, so nothing is sent. For example, 6
                // arguments give 3 pairs, while 5 give no event at all.
                if (args == null || args.length % 2 != 0) {
                    return;
                }
                try {
                    // The two fixed entries go in first. A later pair with the same key replaces
                    // them, because JSONObject.put overwrites existing keys.
                    JSONObject event = new JSONObject();
                    event.put(decrypt_string.decrypt(new int[]{57390, 67, 75, 93, 93, 79, 73, 75}), decrypt_string.decrypt(new int[]{60397, 158, 152, 142, 142, 136, 158, 158}));
                    event.put(decrypt_string.decrypt(new int[]{19616, 193, 208, 208, 193, 196}), responseData);

                    for (int i = 0; i < args.length; i += 2) {
                        event.put(args[i], args[i + 1]);
                    }
                    callback.onEvent(decrypt_string.decrypt(new int[]{50749, 92, 77, 77, 98, 92, 89, 98, 88, 75, 88, 83, 73}), event);
                } catch (JSONException e) {
                    // A JSON failure is logged and the event is dropped.
                    Logger.log(decrypt_string.decrypt(new int[]{7099, 241, 200, 250, 203, 203, 250, 223, 255, 212, 204, 213, 215, 212, 218, 223, 246, 218, 213, 218, 220, 222, 201}), decrypt_string.decrypt(new int[]{52436, 158, 135, 155, 154, 145, 172, 183, 177, 164, 160, 189, 187, 186}));
                }
            }
        });
        handler.setHandlerListener(new AdHandlerTask.AdHandlerListener() {
        });
        return handler;
    }

    /**
     * Shared by every AdParser instance and keyed by download URL. Each key holds one JSON object
     * that recordProgress updates in place. Both methods synchronize on the class.
     */
    public static class AdStatsRecorder {
        private static ConcurrentHashMap<String, JSONObject> stats = new ConcurrentHashMap();

        /**
         * The stored object itself is returned, so a caller's changes to it show up in later
         * reads. When nothing is stored, or the key is empty, a new empty object is returned and
         * not stored.
         */
        public synchronized static JSONObject getStats(String statKey) {
            if (TextUtils.isEmpty(statKey)) {
                return new JSONObject();
            }
            if (stats == null) {
                return new JSONObject();
            }
            JSONObject jsonObject = stats.get(statKey);
            if (jsonObject == null) {
                return new JSONObject();
            }
            return jsonObject;
        }

        /**
         * Only the latest action and progress for a key are kept, because each call overwrites
         * them in the same object. For example, an active call at 25 followed by a paused call at
         * 40 leaves action 2 and progress 40.
         */
        public synchronized static void recordProgress(String statKey, int action, int progress) {
            if (TextUtils.isEmpty(statKey)) {
                return;
            }
            if (stats == null) {
                stats = new ConcurrentHashMap();
            }
            JSONObject jsonObject = stats.get(statKey);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
                stats.put(statKey, jsonObject);
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{18457, 125, 118, 110, 119, 117, 118, 120, 125, 74, 109, 120, 109, 108, 106}), action);
                jsonObject.put(decrypt_string.decrypt(new int[]{6148, 96, 107, 115, 106, 104, 107, 101, 96, 84, 118, 107, 103, 97, 119, 119, 86, 101, 112, 97}), progress);
                // The last two entries are written with fixed values on every call.
                jsonObject.put(decrypt_string.decrypt(new int[]{39652, 135, 139, 128, 129}), 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{31063, 52, 56, 51, 50, 26, 36, 48}), decrypt_string.decrypt(new int[]{47667, 84, 86, 71, 19, 82, 87, 108, 87, 92, 68, 93, 108, 95, 92, 82, 87, 108, 90, 87, 19, 64, 70, 80, 80, 86, 64, 64}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
