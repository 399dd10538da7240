/*
 * Keeps per-key integer counters in a lazily opened preference store and reports through an SDK
 * bridge. Callers increment a key's counter and ask isUnderLimit whether it is still within the
 * limit. trackAndReset then sends the bridge call and zeroes the counter. Each method builds its
 * storage key from its own fixed prefix plus the caller's key.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.common.decrypt_string;

public class LiveStatCache {
    /**
     * Opened on first use by ensureCache. If the factory returns null, it stays null and every
     * method skips storage.
     */
    private static PreferenceStore cache;
    
    private static void ensureCache() {
        if (cache == null) {
            cache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{50269, 62, 46, 55, 2, 49, 52, 43, 56}));
        }
    }
    
    public static void incrementCount(String key) {
        String PREFIX = decrypt_string.decrypt(new int[]{50312, 228, 225, 254, 237, 215, 225, 230, 225, 252, 215});
        ensureCache();
        try {
            if (cache != null) {
                // A key never stored reads as 0, so its first increment writes 1.
                int newValue = cache.getInt(PREFIX + key, 0) + 1;
                cache.putInt(PREFIX + key, newValue);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    public static void resetCount(String key) {
        String PREFIX = decrypt_string.decrypt(new int[]{61469, 113, 116, 107, 120, 66, 116, 115, 116, 105, 66});
        ensureCache();
        try {
            if (cache != null) {
                cache.putInt(PREFIX + key, 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    // True while the stored counter for the key is below 5.
    public static boolean isUnderLimit(String key) {
        String PREFIX = decrypt_string.decrypt(new int[]{17473, 45, 40, 55, 36, 30, 40, 47, 40, 53, 30});
        ensureCache();
        
        int count = 0;
        if (cache != null) {
            // Without a store the count stays 0 and the check passes.
            count = cache.getInt(PREFIX + key, 0);
        }
        return count < 5;
    }
    
    public static void trackAndReset(String key) {
        // The bridge call runs first; any failure in it is caught inside notifyBridge, so the
        // reset still runs.
        notifyBridge();
        resetCount(key);
    }
    
    public static void notifyBridge() {
        try {
            Bridge bridge = AdSdkManager.getInstance().getBridge(4);
            // With no registered bridge, nothing is sent and no error is raised.
            if (bridge == null) return;
            
            com.bykv.api.proto.values.builder.ValueSetBuilder array = com.bykv.api.proto.values.builder.ValueSetBuilder.create();
            String straightKey = decrypt_string.decrypt(new int[]{29295, 12, 0, 2, 65, 13, 22, 27, 10, 11, 65, 3, 6, 25, 10, 65, 3, 6, 27, 10});
            
            // Sends call code 100 with a single value, the fixed string at slot 0, and no
            // callback.
            bridge.call(100, array.add(0, straightKey).build(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
