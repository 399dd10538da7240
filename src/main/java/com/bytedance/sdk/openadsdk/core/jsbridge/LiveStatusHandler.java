/*
 * Answers a bridge request about a live stream by preparing a live component if needed and then
 * asking it to open the requested id, reporting the result codes back as JSON. register installs a
 * factory, so each request gets a new handler that holds the AdSession only weakly. onExecute
 * checks the session and params, then checkLiveAndLoad either calls fillLiveResult at once or
 * waits for the prepare callback. Every path that responds calls onSuccess once with one shared
 * JSONObject, and each non-success code goes through logResult, which logs a warning and shows a
 * long toast. onCancel clears the reference, after which onExecute returns without any response.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.widget.Toast;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.SdkLogger;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播模块状态回调，获取直播状态
 */
public class LiveStatusHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * Weak so a pending handler does not keep the session alive; set to null by onCancel.
     */
    private WeakReference<AdSession> targetRef;

    public LiveStatusHandler(AdSession target) {
        targetRef = new WeakReference<>(target);
    }

    public static void register(RequestManager manager, AdSession target) {
        // create is called per request, so each request gets its own handler and state, all bound
        // to the same target.
        CallbackTask.Factory factory = new CallbackTask.Factory() {
            @Override
            public CallbackTask create() {
                return new LiveStatusHandler(target);
            }
        };
        manager.register(decrypt_string.decrypt(new int[]{34593,76,64,77,77,117,78,81,67,64,83,98,77,72,66,74}), factory);
    }


    @Override
    protected void onExecute(JSONObject params, RequestContext requestContext) throws Exception {
        // Debug mode only: logs the raw params, with a fixed fallback text when params is null.
        if (AdSdkManager.getInstance().isDebugMode()) {
            String reqContent = decrypt_string.decrypt(new int[]{7371,144,129,152,137,230,153,142,154,150,235,166,170,167,167,159,164,187,169,170,185,136,167,162,168,160,241,235,175,170,191,170,246}) + (params != null ? params.toString() : decrypt_string.decrypt(new int[]{11406}));
            SdkLogger.debug(decrypt_string.decrypt(new int[]{33783,186,150,155,155,163,152,135,181,150,133,180,155,158,148,156,186,146,131,159,152,147}), reqContent);
        }
        // Only reached after onCancel; no response is sent in this case.
        if (targetRef == null) {
            return;
        }
        AdSession session = targetRef.get();
        if (session == null || params == null) {
            finishWithNull();
            return;
        }
        // optString gives an empty string for a missing key, so the isEmpty check below also
        // covers an absent id.
        String liveId = params.optString(decrypt_string.decrypt(new int[]{51641,202,218,209,220,212,216}));
        if (liveId.isEmpty()) {
            finishWithNull();
            return;
        }
        // Defaults to false when the key is missing; passed straight through to prepare.
        boolean switchAgain = params.optBoolean(decrypt_string.decrypt(new int[]{62753,82,88,79,66,126,64,84,85,73}), false);
        checkLiveAndLoad(liveId, switchAgain);
    }

    /**
     * The same jsonObject is filled on every path, including inside the callback, which may run
     * after this method has returned.
     */
    private void checkLiveAndLoad(String liveId, boolean switchAgain) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // In state 2 no preparation is needed, so the id is opened right away.
        if (2 == AdAbHelper.getInstance().getState()) {

            fillLiveResult(liveId, jsonObject);
        } else {
            int codeAbSdk = AdAbHelper.getInstance().prepare(new LiveCallback() {
                @Override
                protected void onResult(Object data) {
                    // -1 is the reported code whenever data is not a Map, lacks the key, holds a
                    // non-String value or holds text that is not an integer, e.g. "abc" raises
                    // NumberFormatException and falls through to the -1 response below.
                    int code = -1;
                    if (data instanceof Map && ((Map) data).containsKey(decrypt_string.decrypt(new int[]{23610,89,85,94,95}))) {
                        Object codeObj = ((Map) data).get(decrypt_string.decrypt(new int[]{23610,89,85,94,95}));
                        if (codeObj instanceof String) {
                            try {
                                // Example: "1" opens the id through fillLiveResult, while "3" is
                                // stored as 3, logged and returned as-is.
                                int dataCode = Integer.parseInt((String) codeObj);
                                if (1 == dataCode) {
                                    fillLiveResult(liveId, jsonObject);
                                } else {
                                    try {
                                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{23610,89,85,94,95}), dataCode);
                                    } catch (JSONException ignored) {

                                    }
                                    logResult(dataCode, decrypt_string.decrypt(new int[]{43410,117274,118481,127139,74935}));
                                    onSuccess(jsonObject);
                                }
                                // Skips the -1 fallback below, so each callback responds exactly
                                // once.
                                return;
                            } catch (NumberFormatException ignored) {
                            }
                        }
                    }
                    try {
                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{23610,89,85,94,95}), code);
                    } catch (JSONException ignored) {

                    }
                    logResult(code, decrypt_string.decrypt(new int[]{43410,117274,118481,127139,74935}));
                    onSuccess(jsonObject);
                }
            }, switchAgain);
            // Stores prepare's immediate return code; when it is not 1 that code is the whole
            // answer.
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{22962,209,221,214,215}), codeAbSdk);
            // With a result of 1 the answer comes later through the callback
            if (1 != codeAbSdk) {
                logResult(codeAbSdk, decrypt_string.decrypt(new int[]{44428,118763,75200,118276,117455,128189,73897}));
                onSuccess(jsonObject);
            }
        }
    }

    /**
     * Opens the id, stores openLive's code and always responds through onSuccess; only codes other
     * than 1 are logged and toasted.
     */
    private void fillLiveResult(String liveId, JSONObject jsonObject) {
        int codeAbLive = AdAbHelper.getInstance().openLive(liveId);
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{25058,129,141,134,135}), codeAbLive);
        } catch (JSONException ignored) {

        }
        if (1 != codeAbLive) {
            logResult(codeAbLive, decrypt_string.decrypt(new int[]{59741,46,62,53,56,48,60,125,90302,102093,110700,91256}));
        }
        onSuccess(jsonObject);
    }

    /**
     * Builds a warning line from the code and message, then shows a fixed long toast on the
     * application context.
     */
    private void logResult(int code, String msg) {
        String msgReq = decrypt_string.decrypt(new int[]{26912,67,79,68,69,0,29,0}) + code + decrypt_string.decrypt(new int[]{16649,37,41,100,122,110,41,52,41}) + msg;
        SdkLogger.warn(decrypt_string.decrypt(new int[]{52946,159,179,190,190,134,189,162,144,179,160,145,190,187,177,185,159,183,166,186,189,182}), msgReq);
        Toast.makeText(AppContext.getContext(), decrypt_string.decrypt(new int[]{12534,90716,90733,90710,114571,98011,118778,113409,84731,91384,90491,113443}), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCancel() {
        targetRef = null;
    }
}
