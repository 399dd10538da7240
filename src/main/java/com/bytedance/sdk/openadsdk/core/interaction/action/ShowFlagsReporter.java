/*
 * Opens the ad's deep link using the target view's context and writes into the event map a
 * constant true under one key and the open call's Boolean result under another.
 */
package com.bytedance.sdk.openadsdk.core.interaction.action;

import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.common.decrypt_string;

import java.util.Map;

public class ShowFlagsReporter extends BaseAction {
    @Override
    public boolean processAction(Map<String, Object> adEvent) {
        // Without a target view there is no context to open the link from, so the map is left
        // untouched and true is returned instead of false.
        if (targetView == null) {
            return true;
        }
        Boolean success = DeviceStatusUtils.openDeepLink(targetView.getContext(), adResponse.getDeepLinkUrl());
        adEvent.put(decrypt_string.decrypt(new int[]{24494, 199, 221, 241, 192, 203, 203, 202, 241, 220, 203, 222, 193, 220, 218, 241, 205, 194, 199, 205, 197, 241, 205, 207, 194, 194}), true);
        adEvent.put(decrypt_string.decrypt(new int[]{45282, 129, 141, 140, 148, 135, 144, 150, 189, 144, 135, 145}), success);
        return false;
    }
}
