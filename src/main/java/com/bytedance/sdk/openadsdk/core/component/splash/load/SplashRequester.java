/*
 * Requests a splash ad from the network through the app's AdRequestManager, with a fixed timeout
 * value of 3, and turns the answer into a SplashResult or a failure. Failures carry the error
 * code, the retry count from the report record and a message, falling back to a fixed text when
 * none is given. A success copies timing data from the report record and request details from the
 * settings onto the result.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdRequestManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashSettings;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.core.config.ReportRecord;
import com.common.decrypt_string;

public class SplashRequester {
    private final AdRequestManager adManager;
    /**
     * Reused across requests and always marked as not cached before a request starts.
     */
    private SplashCacheInfo result;
    private int timeout;

    public SplashRequester() {
        this.result = new SplashCacheInfo();
        this.timeout = 3;
        this.adManager = AppContext.getAdManager();
    }

    public void request(SplashSettings settings, final SplashCallback<SplashResult, SplashCacheInfo> callback) {
        // Reports a failure when there is no manager or no settings.
        if (this.adManager == null || settings == null) {
            this.result.setCached(false);
            callback.onFailure(this.result);
            return;
        }

        this.result.setCached(false);

        this.adManager.loadSplashAd(settings.getAdSlot(), settings.getRequestParams(), this.timeout, new AdRequestManager.AdLoadCallback() {
            @Override // AdRequestManager.AdLoadCallback
            public void onError(int errorCode, String errorMsg, ReportRecord record) {
                result.setType(errorCode);

                // A missing record gives priority 0; otherwise the record's retry count is used.
                int priority = record != null ? record.getRetryCount() : 0;
                result.setPriority(priority);

                String fallback = TextUtils.isEmpty(errorMsg) ? decrypt_string.decrypt(new int[]{
                        17955, 79, 76, 66, 71, 3, 66, 71, 3, 70, 81, 81, 76, 81
                }) : errorMsg;
                result.setSource(fallback);

                callback.onFailure(result);
            }

            @Override // AdRequestManager.AdLoadCallback
            public void onSuccess(AdResponse response, ReportRecord record) {
                // A response without an ad list counts as a failure with type 1, the same as a
                // null response.
                if (response == null || response.getAdList() == null) {
                    result.setType(1);
                    result.setSource(decrypt_string.decrypt(new int[]{
                            26054, 168, 169, 230, 167, 162, 230, 169, 180, 230, 171, 167, 178, 163, 180, 175, 167, 170
                    }));
                    callback.onFailure(result);
                    return;
                }

                // The second argument false marks the result as coming from the network, matching
                // the not-cached flag on the failure object.
                SplashResult splashResult = new SplashResult(response, false);
                splashResult.setStartTime(record.getStartTime());
                splashResult.setDuration(record.getDuration());
                splashResult.setExpireAt(record.getExpireAt());
                splashResult.setFetchedAt(record.getFetchedAt());
                splashResult.setRequestInfo(settings.getRequestInfo());
                splashResult.setLoadOptions(settings.getLoadOptions());

                callback.onSuccess(splashResult);
            }
        });
    }
}
