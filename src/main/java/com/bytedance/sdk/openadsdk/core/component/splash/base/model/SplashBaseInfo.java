package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

/** What every splash load outcome carries: when it stops being usable. */
public abstract class SplashBaseInfo {

    public abstract long getExpireTime();

    public abstract void setExpireTime(long expireTime);
}
