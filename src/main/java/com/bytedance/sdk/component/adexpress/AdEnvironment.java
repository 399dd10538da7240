package com.bytedance.sdk.component.adexpress;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.template.manager.AdCacheManager;

/**
 * What the express render reads of its host: the context and the render flags. With no host
 * given every answer is the unset one (null context, flags off, layout mode 0).
 */
public class AdEnvironment {

    public static Context getContext() {
        AdCacheManager.Provider provider = AdCacheManager.getInstance().getProvider();
        return provider == null ? null : provider.getContext();
    }

    public static boolean isEnabled() {
        AdCacheManager.Provider provider = AdCacheManager.getInstance().getProvider();
        return provider != null && provider.isEnabled();
    }

    public static int getLayoutMode() {
        AdCacheManager.Provider provider = AdCacheManager.getInstance().getProvider();
        return provider == null ? 0 : provider.getLayoutMode();
    }

    public static boolean isInternational() {
        AdCacheManager.Provider provider = AdCacheManager.getInstance().getProvider();
        return provider != null && provider.isInternational();
    }

    public static boolean isNewRenderEnabled() {
        AdCacheManager.Provider provider = AdCacheManager.getInstance().getProvider();
        return provider != null && provider.isNewRenderEnabled();
    }
}
