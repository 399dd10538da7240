/*
 * Shows a permission popup for an ad and relays the user's answer. handle registers a callback
 * under adId, asks TTDelegateActivity to show the popup, and reports success to the router
 * straight away. When AdActionLauncher later delivers confirm, deny or skip, the callback forwards
 * it to the injected listener and sends the matching event. Each event carries the ad data, the
 * context and the ad's event extras. The router injects every field before handle runs.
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
 * 展示权限弹窗
 */
@Injectable
public class PermissionPopupAction implements ActionHandler {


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

    @InjectField(name = "permission_popup_listener")
    private AdActionLauncher.ActionCallback permissionPopupListener;

    @Override
    public boolean handle(Map<String, Object> param, Map<String, Object> callBack, ResultCallback request) {
        // Registration comes first, so the popup can find the callback by adId when it reports a
        // result.
        AdActionLauncher.registerCallback(adId, buildListener());
        TTDelegateActivity.showPermissionPopup(context, adId, appManageModel);
        // Success means only that the popup was requested; the answer comes later through the
        // callback.
        request.onSuccess(callBack);
        return true;
    }

    private AdActionLauncher.ActionCallback buildListener() {
        return new AdActionLauncher.ActionCallback() {
            @Override
            public void onSuccess() {
                // A missing listener silently drops the answer, and no event is sent; onFailure
                // and onSkip work the same way.
                if (permissionPopupListener == null) {
                    return;
                }
                permissionPopupListener.onSuccess();
                // Confirm maps to confirmEvent, failure to denyEvent and skip to cancelEvent.
                sendEvent(confirmEvent);
            }

            @Override
            public void onFailure() {
                if (permissionPopupListener == null) {
                    return;
                }
                permissionPopupListener.onFailure();
                sendEvent(denyEvent);
            }

            @Override
            public void onSkip() {
                if (permissionPopupListener == null) {
                    return;
                }
                permissionPopupListener.onSkip();
                sendEvent(cancelEvent);
            }
        };
    }

    /**
     * Does nothing when materialMeta is null or func is null or empty, so an unset event name
     * sends nothing. Otherwise it sends func with the ad data and context under two decoded keys.
     */
    private void sendEvent(String func) {
        if (materialMeta == null || TextUtils.isEmpty(func)) {
            return;
        }
        HashMap<String, Object> requestMap = new HashMap<>();
        requestMap.put(decrypt_string.decrypt(new int[]{25410, 47, 35, 54, 39, 48, 43, 35, 46, 29, 47, 39, 54, 35}), materialMeta);
        requestMap.put(decrypt_string.decrypt(new int[]{38994, 49, 61, 60, 38, 55, 42, 38}), context);
        new EventBuilder(func)
                .extra(materialMeta.getEventExtras())
                .params(requestMap)
                .build().send();
    }
}
