/*
 * Reports a show event through AdEventLogger when an event passes through for an ad whose splash
 * flag is nonzero and whose checker returns false; intercept returns false in every case.
 */
package com.bytedance.sdk.openadsdk.core.interaction.click.event;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interceptor.BaseInterceptor;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ClickCollector extends BaseInterceptor {
    private String codeId;
    private Map<String, Object> params;
    private Double weight;
    Checker checker;

    public void setChecker(Checker checker) {
        this.checker = checker;
    }

    public void setCodeId(String codeId) {
        this.codeId = codeId;
    }

    /**
     * When no map is held yet, the caller's map is adopted as is, so later writes by intercept
     * land in that same map. Otherwise its entries are copied in, overwriting equal keys.
     */
    public void mergeParams(Map<String, Object> expand) {
        if (params == null) {
            params = expand;
            return;
        }
        params.putAll(expand);
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public ClickCollector() {
    }

    public ClickCollector(AdData adResponse, Context context) {
        this.adResponse = adResponse;
        this.context = context;
        params = new HashMap<>();
    }

    @Override
    public boolean intercept(Map<String, Object> adEvent) {
        if (adResponse == null) {
            return false;
        }
        if (adResponse.getSplashFlag() == 0) {
            return false;
        }
        if (this.checker == null) {
            return false;
        }
        if (this.checker.isAllowed()) {
            return false;
        }
        // A marker entry is added to params before reporting. With the no-argument constructor,
        // params stays null until mergeParams is called.
        params.put(decrypt_string.decrypt(new int[]{25651, 64, 91, 92, 68, 108, 64, 86, 93, 87, 108, 71, 74, 67, 86}), 1);
        AdEventLogger.reportShow(adResponse, codeId, params, weight);
        return false;
    }

    public interface Checker {
        boolean isAllowed();
    }
}
