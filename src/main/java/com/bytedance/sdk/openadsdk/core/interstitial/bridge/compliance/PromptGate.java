/*
 * Base gate that decides whether a prompt may show. The controller supplies context, model and
 * enabled flag before tryShow. tryShow lets the prompt through when context or model is missing,
 * blocks it when disabled, and only shows a toast when there is no network. Otherwise it defers to
 * the subclass rule and records a pass in static flags. isEligible maps a configured policy and
 * the network type to a yes or no.
 */
package com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.common.decrypt_string;

public abstract class PromptGate {
    protected Context context;
    protected AdData model;
    protected boolean enabled = true;
    /**
     * Read by the controller for every logged payload; nothing in this class changes it.
     */
    protected int count;

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setModel(AdData m) {
        this.model = m;
    }

    /**
     * Only reached when model and context are set and the gate is enabled.
     */
    abstract boolean checkCondition();

    public void setEnabled(boolean en) {
        this.enabled = en;
    }

    public boolean tryShow() {
        if (model == null || context == null) {
            return true;
        }
        if (!enabled) {
            return false;
        }
        // No network does not block the prompt; the toast is informational, and any error from
        // showing it is swallowed.
        if (NetworkUtils.getNetworkType(context) == 0) {
            try {
                Toast.makeText(context, ResourceUtils.getString(context, decrypt_string.decrypt(new int[]{39841, 213, 213, 254, 207, 206, 254, 207, 196, 213, 214, 206, 211, 202})), Toast.LENGTH_SHORT).show();
            } catch (Throwable ignored) {
            }
        }
        boolean allowed = checkCondition();
        if (allowed) {
            // These static flags are set only on a pass and are never cleared here.
            LogFlags.gatePassed = true;
            LogFlags.gateUsed = true;
        }
        return allowed;
    }

    public int getCount() {
        return this.count;
    }

    protected boolean isEligible() {
        int netType = NetworkUtils.getNetworkType(context);
        if (model == null) {
            return false;
        }
        int downloadPolicy = ConfigSettings.getThreadCount(model);
        // Policy -1 allows any unrestricted network, 0 never allows, 2 allows any network type but
        // 4, and 3 always allows. Other values allow only unrestricted networks whose budget
        // exceeds the cache size.
        switch (downloadPolicy) {
            case -1:
                return !AdSdkManager.getInstance().isRestrictedNetwork(netType);
            case 0:
                return false;
            case 2:
                return netType != 4;
            case 3:
                return true;
            default: {
                if (AdSdkManager.getInstance().isRestrictedNetwork(netType)) {
                    return false;
                }
                // size limit falls back to 100 MB when not configured
                ReportInfo ri = model.getReportInfo();
                // Without report info or a positive end time, the budget is 104,857,600 bytes (100
                // × 1024 × 1024). A 50 MB cache passes and a 150 MB cache fails.
                long budget = ri != null && ri.getEndTime() > 0 ? ri.getEndTime() : 104857600;
                return budget > ConfigSettings.getCacheSizeBytes(model);
            }
        }
    }
}
