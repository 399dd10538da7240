package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.provider.SharedPrefsWrapper;

/**
 * Gives the SDK's named key-value stores. One store per name is shared by the process; a null
 * or empty name gives the default store.
 */
public final class CacheFactory {
    private CacheFactory() {
    }

    public static PreferenceStore getStore(String name) {
        return SharedPrefsWrapper.getInstance(name);
    }
}
