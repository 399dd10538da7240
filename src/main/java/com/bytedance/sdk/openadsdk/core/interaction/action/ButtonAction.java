/*
 * Handles clicks on an ad's button in one of three ways. When AdDeepLinkOpener allows it and the
 * payload differs from one fixed value, the click goes through handleAdClick as a direct, brand
 * web-view click. When dislike info, model or video controller is missing, the presenter task
 * handles it, or an event is only reported if there is none. In all other cases it is handed to a
 * DeepLinkAction that shares this action's model and controller.
 */
package com.bytedance.sdk.openadsdk.core.interaction.action;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdDeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.nativeview.EventReporter;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ButtonAction extends BaseAction {
    @Override
    public boolean processAction(Map<String, Object> map) {
        if (AdDeepLinkOpener.canOpen(this.adResponse, this.model.getTag())) {
            String tag = this.model.getPayload();
            if (!decrypt_string.decrypt(new int[]{36096,102,101,101,100,95,118,105,100,101,111,95,109,
                    105,100,100,108,101,95,112,97,103,101}).equals(tag)) {
                // The result is negated, so a true from handleAdClick makes this action return
                // false.
                return !this.controller.handleAdClick(map, true, DeviceStatusUtils.buildPayload(this.model.getSource()),
                        this.model.isClickReportEnabled(), false, true);
            }
        }
        // The presenter path is taken when any one of the three is missing.
        if (this.dislikeInfo == null || this.model == null || this.model.getVideoController() == null) {
            AdHandlerTask presenter = this.model.getPresenter();
            if (presenter == null) {
                // Without a presenter the ad event is only reported, and true is returned.
                EventReporter.reportAdEvent(this.adResponse);
                return true;
            }
            checkClickable(presenter);
            putAdTag(map);
            JSONObject ext = AdData.buildExtJson(this.adResponse);
            // fromButton is true only when the clicked view is an actual Button widget.
            presenter.setFromButton(this.view instanceof Button);
            presenter.handle(this.adResponse, ext);
            map.put(decrypt_string.decrypt(new int[]{25009,210,222,223,199,212,195,197,238,195,212,194}),
                    Boolean.valueOf(true));
            // The report flag is written to the caller's map before the play flags go into the
            // model's extra params.
            this.controller.putPlayFlags();
            return false;
        }
        // The delegate takes this model and controller by reference, so its setters and
        // DeepLinkAction's payload and shown updates change this action's state too.
        BaseAction action = new DeepLinkAction();
        action.model = this.model;
        action.setAdInfo(this.model.getAdResponse());
        action.setTag(this.model.getTag());
        action.setContext(this.context);
        action.setCanceled(this.model.isClickReportEnabled());
        action.controller = this.controller;
        return action.processAction(map);
    }

    /**
     * Marks the task as a special button when dislike info forces it. Otherwise this happens only
     * when the view is a TextView whose text contains a fixed string and whose resource entry name
     * starts with a fixed prefix. Every Throwable is swallowed, including
     * Resources.NotFoundException for a view without a named id.
     */
    private void checkClickable(AdHandlerTask task) {
        if (task == null) {
            return;
        }
        if (this.view == null) {
            return;
        }
        if (this.context == null) {
            return;
        }
        if (this.dislikeInfo == null) {
            return;
        }
        if (this.dislikeInfo.isButtonForced()) {
            task.setSpecialButton(true);
            return;
        }
        try {
            if (!(this.view instanceof TextView)) {
                return;
            }
            String flagContent = decrypt_string.decrypt(new int[]{31174,79821,128699});
            try {
                if (this.view instanceof TextView) {
                    CharSequence text = ((TextView) this.view).getText();
                    if (TextUtils.isEmpty(text)) {
                        return;
                    }
                    if (!text.toString().contains(flagContent)) {
                        return;
                    }
                }
                Resources resources = this.context.getResources();
                if (resources == null) {
                    return;
                }
                String resourceName = resources.getResourceEntryName(this.view.getId());
                if (TextUtils.isEmpty(resourceName)) {
                    return;
                }
                if (!resourceName.startsWith(decrypt_string.decrypt(new int[]{24278,162,162}))) {
                    return;
                }
                task.setSpecialButton(true);
            } catch (Throwable th) {
            }
        } catch (Throwable ignored) {
        }
    }
}
