/*
 * Shared helpers for the refresh tasks: they map a task type to a minimum refresh interval read
 * from the probe settings, and read a count limit that defaults to 200. They also write a state
 * and its timestamps into the ProbeState singleton. Subclasses call getInterval before deciding
 * whether to reconnect, and call recordState once they know the outcome.
 */
package com.bytedance.sdk.openadsdk.core.mk.refresh;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.probe.ProbeState;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class BaseRefreshTask {

    /**
     * Writes the state and both timestamps onto the shared ProbeState singleton in two separate
     * calls; callers pass 0 for whichever time does not apply.
     */
    protected void recordState(int state, long cacheTime, long expiredTime) {
        ProbeState ps = ProbeState.getInstance();
        ps.setState(state);
        ps.setTimes(cacheTime, expiredTime);
    }

    /**
     * Returns 200 both when settings is null and when the key is absent; PreloadTask uses the
     * result as a latch timeout in milliseconds.
     */
    protected int getCountLimit(JSONObject settings) {
        if (settings != null) {
            return settings.optInt(decrypt_string.decrypt(new int[]{15508, 240, 241, 248, 245, 237}), 200);
        }
        return 200;
    }

    /**
     * Types 0 and 1 read one config key and types 2 and 3 another, with 0 when the key is missing;
     * any other type, or a null config, leaves -1. A configured 90000000 comes back as 86400000.
     */
    public int getInterval(int type) {
        int min = -1;
        JSONObject probeConfig = AppContext.getSettings().getProbeConfig();
        if (probeConfig != null) {
            if (isPreloadType(type)) {
                min = probeConfig.optInt(decrypt_string.decrypt(new int[]{63556, 33, 60, 52, 40, 45, 39, 45, 48, 27, 45,
                        42, 48, 33, 54, 50, 37, 40}), 0);
            } else if (isRetryType(type)) {
                min = probeConfig.optInt(decrypt_string.decrypt(new int[]{64713, 168, 164, 171, 160, 174, 188, 166, 188,
                        186, 150, 160, 167, 189, 172, 187, 191, 168, 165}), 0);
            }
        }
        // Capped at one day in milliseconds.
        return min > 86400000 ? 86400000 : min;
    }

    protected boolean isRetryType(int type) {
        return type == 2 || type == 3;
    }

    protected boolean isPreloadType(int type) {
        return type == 0 || type == 1;
    }
}
