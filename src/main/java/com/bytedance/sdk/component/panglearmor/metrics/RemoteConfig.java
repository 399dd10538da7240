/*
 * Holds the metrics settings as a lazily created singleton with built-in defaults, all replaced
 * together by update from a JSON object. RecordCache reads the window and interval to size and
 * trim its queues.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import com.common.decrypt_string;

import org.json.JSONObject;

public class RemoteConfig {
    // 单例
    private static RemoteConfig instance;
    // enabled 总开关
    // window 滑动窗口大小
    // interval 上报间隔
    private boolean enabled = false;
    /**
     * The defaults of a 3-minute interval and a 12-hour window give RecordCache a cap of 240
     * records per queue.
     */
    private long intervalMillis = 3 * 60 * 1000L;
    private long windowMillis = 12 * 60 * 60 * 1000L;
    private long retryCount = 3;
    private long capacity = 30;
    private long minRecords = 15;
    private RemoteConfig() {}

    public static RemoteConfig getInstance() {
        if (instance == null) {
            synchronized (RemoteConfig.class) {
                if (instance == null) {
                    instance = new RemoteConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Null input, or input whose string form is empty, leaves every setting unchanged. Otherwise
     * all six fields are reassigned, so a key absent from the JSON resets its setting to the
     * default rather than keeping the previous value.
     */
    public synchronized void update(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.toString().isEmpty()) {
            return;
        }
        enabled = json.optBoolean(decrypt_string.decrypt(new int[]{23427,240, 230, 237, 240, 236, 241, 230, 237, 226, 225, 239, 230}), false);
        intervalMillis = json.optLong(decrypt_string.decrypt(new int[]{10499,106, 109, 119, 102, 113, 117, 98, 111}), 3 * 60 * 1000L);
        windowMillis = json.optLong(decrypt_string.decrypt(new int[]{42741,144, 141, 133, 156, 135, 144, 145, 128, 148, 129, 156, 154, 155}), 12 * 60 * 60 * 1000L);
        retryCount = json.optLong(decrypt_string.decrypt(new int[]{51864,235, 240, 247, 239, 241, 246, 236, 253, 234, 238, 249, 244}), 3);
        capacity = json.optLong(decrypt_string.decrypt(new int[]{46767,206, 213, 198, 194, 218, 219, 199, 240, 218, 193, 198, 219}), 30);
        minRecords = json.optLong(decrypt_string.decrypt(new int[]{28123,186, 181, 188, 183, 190, 132, 174, 181, 178, 175}), 15);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getWindowMillis() {
        return windowMillis;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public long getCapacity() {
        return capacity;
    }

    public long getMinRecords() {
        return minRecords;
    }

}
