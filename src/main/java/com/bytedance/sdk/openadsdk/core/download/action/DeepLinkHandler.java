/*
 * A ClickActionHandler that turns off direct opening and tries to launch the URL from the ad's
 * splash config as an Intent. A successful launch logs events chosen by isInteractive and returns
 * true. A missing URL, or a launch that throws, falls through to a state-based event that is
 * reported at most once unless a show is pending. In those cases it returns false.
 */
package com.bytedance.sdk.openadsdk.core.download.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.common.decrypt_string;

public class DeepLinkHandler extends ClickActionHandler {

    public DeepLinkHandler(Context context, AdData adResponse, String codeId) {
        super(context, adResponse, codeId);
    }

    @Override
    public boolean isDirectOpenEnabled() {
        // Returns false for every instance.
        return false;
    }

    @Override
    public boolean tryOpenDeepLink() {
        // This tag is logged through logEventWithExtra only when isReportNeeded returns false,
        // both before the launch and again for the state-based event.
        String eventTag = decrypt_string.decrypt(new int[]{17059, 204, 211, 198, 205, 252, 214, 209, 207, 252, 194, 211, 211});
        if (adInfo.getSplashConfig() != null) {
            String deepLink = adInfo.getSplashConfig().getUrl();
            if (!TextUtils.isEmpty(deepLink)) {
                // Clears the lookup key before each launch attempt.
                ReportParams.setLookupKey(null);
                Uri deepLinkUri = Uri.parse(deepLink);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{23101, 92, 83, 89, 79, 82, 84, 89, 19, 84, 83, 73, 88, 83, 73, 19, 92, 94, 73, 84, 82, 83, 19, 107, 116, 120, 106}));
                intent.setData(deepLinkUri);
                if (isInteractive) {
                    AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{12, 96, 124, 83, 99, 124, 105, 98, 83, 104, 124, 96}), getUriScheme(deepLink));
                }
                try {
                    Context context = getContext();
                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                    // non-Activity context.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    if (!isReportNeeded(codeId, eventTag, adInfo)) {
                        AdEventLogger.logEventWithExtra(this.adInfo, codeId, eventTag, (org.json.JSONObject) null);
                    }
                    // Called before startActivity, so it runs even if the launch throws.
                    DeviceStatusUtils.tryOpenDeepLink(isInteractive, TTMiddlePageActivity.isMiddlePage(adInfo), adInfo, codeId);
                    context.startActivity(intent);
                    // Tracking and success events are reached only when startActivity did not
                    // throw.
                    AdEventTracker.getInstance().track(adInfo, codeId, isInteractive);
                    if (isInteractive) {
                        AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{20854, 26, 6, 41, 25, 6, 19, 24, 3, 4, 26}));
                        AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{33856, 44, 48, 31, 36, 37, 37, 48, 44, 41, 46, 43, 31, 51, 53, 35, 35, 37, 51, 51, 31, 50, 37, 33, 44, 52, 41, 45, 37}));
                    } else {
                        AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{48404, 112, 113, 113, 100, 120, 125, 122, 127, 75, 103, 97, 119, 119, 113, 103, 103, 75, 102, 113, 117, 120, 96, 125, 121, 113}));
                    }
                    return true;
                } catch (Throwable e) {
                    AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{9522, 93, 66, 87, 92, 109, 84, 83, 94, 94, 80, 83, 81, 89, 109, 86, 93, 69, 92, 94, 93, 83, 86}));
                    if (isInteractive) {
                        AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{37506, 238, 242, 221, 237, 242, 231, 236, 247, 240, 238, 221, 228, 227, 235, 238, 231, 230}));
                        reportEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{5049, 213, 201, 230, 221, 220, 220, 201, 213, 208, 215, 210, 230, 223, 216, 208, 213, 230, 203, 220, 216, 213, 205, 208, 212, 220}));
                    } else {
                        reportEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{37420, 72, 73, 73, 92, 64, 69, 66, 71, 115, 74, 77, 69, 64, 115, 94, 73, 77, 64, 88, 69, 65, 73}));
                    }
                }
            }
            //没有dpLink或唤起失败时，按状态上报
            if (state.get() != 4 && state.get() != 3 && (!hasReported || isShowPending.get())) {
                // Reached when the URL is empty or the launch failed, and only for states other
                // than 3 and 4. Setting hasReported blocks repeats unless isShowPending is set.
                hasReported = true;
                String stateEventTag = decrypt_string.decrypt(new int[]{37905, 126, 97, 116, 127, 78, 119, 112, 125, 125, 115, 112, 114, 122, 78, 100, 99, 125});
                if (!isReportNeeded(codeId, stateEventTag, adInfo)) {
                    AdEventLogger.logEventWithExtra(adInfo, codeId, stateEventTag, (org.json.JSONObject) null);
                }
            }
        }
        // Returned when there is no splash config, the URL is empty, or the launch threw.
        return false;
    }
}
