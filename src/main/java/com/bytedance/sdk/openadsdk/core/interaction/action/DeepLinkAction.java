/*
 * Handles a click by opening a deep link or landing page. Internal models add flags, use the
 * model's click-report setting and skip the brand web view and fallback. Other ads choose a
 * payload by brand web-view type, store it and the shown flag on the model, and always report with
 * fallback. recordPlayTime then updates the request parameters before handleAdClick runs as an
 * indirect click.
 */
package com.bytedance.sdk.openadsdk.core.interaction.action;

import com.bytedance.sdk.openadsdk.api.model.view.AdViewInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.common.decrypt_string;

import java.util.Map;

public class DeepLinkAction extends BaseAction {
    /**
     * For internal models, true adds the extra flag even when the tag is not an AdViewInfo.
     */
    protected boolean webMode = false;

    public void setWebMode(boolean webMode) {
        this.webMode = webMode;
    }

    @Override
    public boolean processAction(Map<String, Object> map) {
        String payload = this.model.getPayload();
        boolean internal = this.model.isInternal();
        boolean brandWebView;
        boolean reportClick;
        boolean fallBack;
        if (internal) {
            if (this.model.getTag() instanceof AdViewInfo || this.webMode) {
                map.put(decrypt_string.decrypt(new int[]{51273,32,58,22,39,44,44,45,22,59,44,57,38,59,61,22,42,
                        37,32,42,34,22,43,60,61,61,38,39}), Boolean.valueOf(true));
            }
            reportClick = this.model.isClickReportEnabled();
            map.put(decrypt_string.decrypt(new int[]{52332,7,9,21,51,3,28,9,2,51,26,5,8,9,3,51,8,9,24,13,5,0,
                    51,28,13,11,9,51,8,5,30,9,15,24}), Boolean.valueOf(true));
            brandWebView = false;
            fallBack = false;
        } else {
            brandWebView = AdTypes.isBrandWebView(this.adResponse);
            if (brandWebView) {
                payload = this.model.getPayload();
            } else {
                payload = DeviceStatusUtils.buildPayload(this.model.getSource());
            }
            this.model.setPayload(payload);
            this.model.setShown(brandWebView);
            reportClick = true;
            fallBack = true;
        }
        putAdTag(map);
        this.controller.recordPlayTime(this.adResponse, map);
        // With direct false, deep-link type 0 skips the presenter and opens the landing page; the
        // result is negated like the other actions.
        return !this.controller.handleAdClick(map, brandWebView, payload, reportClick, fallBack, false);
    }
}
