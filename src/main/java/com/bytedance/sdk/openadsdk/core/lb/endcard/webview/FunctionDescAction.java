/*
 * Shows a function-description popup for an ad and relays the user's answer. handle registers a
 * callback under adId and asks TTDelegateActivity to show the popup. It then reports success to
 * the router at once, before the user answers. When AdActionLauncher later delivers confirm, deny
 * or skip, the callback forwards it to the injected listener and sends the matching event name
 * with the ad data and context. The router fills every field through @InjectField before handle
 * runs.
 */
package com.bytedance.sdk.openadsdk.core.lb.endcard.webview;

import android.content.Context;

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
 * 展示功能说明弹窗
 */
@Injectable
public class FunctionDescAction implements ActionHandler {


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

    @InjectField(name = "function_desc_popup_listener")
    private AdActionLauncher.ActionCallback functionDescListener;

    @Override
    public boolean handle(Map<String, Object> param, Map<String, Object> callBack, ResultCallback request) {
        // The callback is registered before the popup is shown, so it already exists under adId
        // when the popup reports a result.
        AdActionLauncher.registerCallback(adId, buildListener());
        TTDelegateActivity.showFunctionDescPopup(context, adId,  appManageModel);
        // Success only means the popup was requested; the user's choice arrives later through the
        // registered callback.
        request.onSuccess(callBack);
        return true;
    }

    private AdActionLauncher.ActionCallback buildListener() {
        return new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                // With no injected listener the result is dropped and no event is sent either; the
                // same holds in onFailure and onSkip.
                if (functionDescListener == null) {
                    return;
                }
                functionDescListener.onSuccess();
                sendEvent(confirmEvent);
            }

            @Override
            public void onFailure() {
                if (functionDescListener == null) {
                    return;
                }
                functionDescListener.onFailure();
                sendEvent(denyEvent);
            }

            @Override
            public void onSkip() {
                if (functionDescListener == null) {
                    return;
                }
                functionDescListener.onSkip();
                sendEvent(cancelEvent);
            }
        };
    }

    /**
     * Puts the ad data and context into a params map under two decoded keys. It then sends an
     * event named func that carries the ad's event extras.
     */
    private void sendEvent(String func) {
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put(decrypt_string.decrypt(new int[]{27443, 94, 82, 71, 86, 65, 90, 82, 95, 108, 94, 86, 71, 82}), materialMeta);
        requestMap.put(decrypt_string.decrypt(new int[]{57414, 37, 41, 40, 50, 35, 62, 50}), context);
        new EventBuilder(func)
                .extra(materialMeta.getEventExtras())
                .params(requestMap)
                .build().send();
    }

}
