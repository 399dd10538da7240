/*
 * Connects once to a service when enough time has passed since the last preload, and records
 * whether the connection succeeded. refresh compares the time elapsed since ProbeState's preload
 * time against getInterval(task_id) and, when it is exceeded, posts probeLoader through
 * runOnMainThread. probeLoader connects, logs the result, records state 1 or 0 with the current
 * time, then disconnects.
 */
package com.bytedance.sdk.openadsdk.core.mk.refresh;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ServiceConnector;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.probe.ProbeState;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class PrefetchTask extends BaseRefreshTask {

    /**
     * Always returns null and disconnects before returning, so the only lasting effect is the
     * state written to ProbeState.
     */
    private ServiceConnector probeLoader() {
        ServiceConnector kpLoader = new ServiceConnector(AppContext.getContext(), 1, AdSdkManager.getInstance().getConnectionOptions());
        boolean isAdAvailable = kpLoader.connect();
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{38079, 205, 218, 216, 159, 202, 211, 203, 159, 133}));
        sb.append(isAdAvailable);
        Logger.debug(decrypt_string.decrypt(new int[]{26124, 111, 127, 102, 83, 127, 105, 98}), sb.toString());
        recordState(isAdAvailable ? 1 : 0, System.currentTimeMillis(), 0);
        kpLoader.disconnect();
        return null;
    }

    public void refresh(JSONObject settings, int task_id) {
        int randomInterval = getInterval(task_id);
        long lastTime = ProbeState.getInstance().getPreloadTime();
        // Always measures from the preload timestamp, even for retry types, while the interval
        // follows the type; e.g. an interval of 60000 and a last preload 90000 ms ago triggers a
        // probe.
        if (System.currentTimeMillis() - lastTime > ((long) randomInterval)) {
            ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{35594, 120, 111, 109, 85, 121, 111, 100, 121, 101, 120})) {
                public void run() {
                    PrefetchTask.this.probeLoader();
                }
            });
            return;
        }
        Logger.debug(decrypt_string.decrypt(new int[]{38884, 156, 131, 135, 187, 151, 129, 138}),
                decrypt_string.decrypt(new int[]{15647, 122, 103, 111, 63, 124, 126, 113, 124, 122, 115}));
    }
}
