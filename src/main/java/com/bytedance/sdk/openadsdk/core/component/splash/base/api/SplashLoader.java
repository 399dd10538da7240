package com.bytedance.sdk.openadsdk.core.component.splash.base.api;

import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;

/** One way of getting a splash ad's media ready (its video, or its image from the network). */
public interface SplashLoader {
    void loadSplash(SplashRequest request, SplashCallback<SplashAdResult, SplashCacheInfo> callback);
}
