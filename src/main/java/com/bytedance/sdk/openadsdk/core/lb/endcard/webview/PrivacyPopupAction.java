/*
 * Shows a privacy-policy popup for an ad and relays the user's answer. handle registers a callback
 * under adId, asks TTDelegateActivity to show the popup, and reports success to the router at
 * once. When AdActionLauncher later delivers confirm, deny or skip, the callback forwards it to
 * the injected listener and then sends the matching event. Each event carries the ad data, the
 * context and the ad's event extras. Every field is injected by the router before handle runs.
 */
package com.bytedance.sdk.openadsdk.core.lb.endcard.webview;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.router.annotation.InjectField;
import com.bytedance.sdk.component.router.annotation.Injectable;
import com.bytedance.sdk.component.router.core.ResultCallback;
import com.bytedance.sdk.component.router.core.event.EventBuilder;
import com.bytedance.sdk.component.router.core.handler.ActionHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 展示隐私政策弹窗
 */
@Injectable
public class PrivacyPopupAction implements ActionHandler {

    @InjectField(name = "context")
    private Context context;

    @InjectField(name = "material_meta")
    private AdData materialMeta;

    @InjectField(name = "confirm_event")
    private String confirmEvent;

    @InjectField(name = "app_manage_model")
    private String appManageModel;

    @InjectField(name = "cancel_event")
    private String cancelEvent;

    @InjectField(name = "deny_event")
    private String denyEvent;

    @InjectField(name = "ad_id")
    private String adId;

    @InjectField(name = "privacy_popup_listener")
    private AdActionLauncher.ActionCallback privacyPopupListener;

    @Override
    public boolean handle(Map<String, Object> param, Map<String, Object> callBack, ResultCallback request) {
        // The callback must be registered under adId before the popup opens, so that the popup's
        // result can reach it.
        AdActionLauncher.registerCallback(adId, buildListener());
        TTDelegateActivity.showPrivacyPopup(context, adId, appManageModel);
        // Success here covers only the request to show the popup; the user's choice comes later.
        request.onSuccess(callBack);
        return true;
    }

    private AdActionLauncher.ActionCallback buildListener() {
        return new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                // Without an injected listener the answer is ignored and no event goes out;
                // onFailure and onSkip do the same.
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onSuccess();
                // Confirm sends confirmEvent, failure sends denyEvent and skip sends cancelEvent.
                sendEvent(confirmEvent);
            }

            @Override
            public void onFailure() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onFailure();
                sendEvent(denyEvent);
            }

            @Override
            public void onSkip() {
                if (privacyPopupListener == null) {
                    return;
                }
                privacyPopupListener.onSkip();
                sendEvent(cancelEvent);
            }
        };
    }

    /**
     * Skips sending when materialMeta is null or func is null or empty. Otherwise it sends func
     * with a params map holding the ad data and context under two decoded keys.
     */
    private void sendEvent(String func) {
        if (materialMeta == null || TextUtils.isEmpty(func)) {
            return;
        }
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put(decrypt_string.decrypt(new int[]{51239, 74, 70, 83, 66, 85, 78, 70, 75, 120, 74, 66, 83, 70}), materialMeta);
        requestMap.put(decrypt_string.decrypt(new int[]{10002, 113, 125, 124, 102, 119, 106, 102}), context);
        new EventBuilder(func)
                .extra(materialMeta.getEventExtras())
                .params(requestMap)
                .build().send();
    }
}
