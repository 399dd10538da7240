/*
 * Mutable record of how a splash load ended: type, priority, source label, load flags, ad data and
 * expire time, plus the ad and a message set by the code that shows it. Type and priority start at
 * -1, and getSource falls back to a fixed default when the stored label is empty. The loaders in
 * this document each reuse one instance and, on failure, set type 2 and a source label before
 * passing it to onFailure.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.base.model;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

public class SplashCacheInfo extends SplashBaseInfo {
    /**
     * -1 until a loader or SplashLoadController sets it; the controller copies this and expireTime
     * between cache info and results.
     */
    private int type = -1;
    private int priority = -1;
    /**
     * Default label, used until a loader replaces it with one naming its failure.
     */
    private String source = decrypt_string.decrypt(new int[]{21319, 50, 41, 44, 41, 40, 48, 41});

    private boolean loaded = false;
    /**
     * Defaults to 0 and is only changed through setLoadStatus.
     */
    private int loadStatus;

    private boolean cached = false;
    private AdData adData;
    private long expireTime;

    public SplashCacheInfo() {
    }

    /**
     * Priority stays -1 and loaded stays false with this constructor.
     */
    public SplashCacheInfo(int type, String source, boolean cached) {
        this.type = type;
        this.source = source;
        this.cached = cached;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getSource() {
        // A null or empty label gives a fixed default instead of the stored value.
        if (TextUtils.isEmpty(source)) {
            return decrypt_string.decrypt(new int[]{29846, 227, 248, 253, 248, 249, 225, 248});
        }
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public AdData getAdData() {
        return adData;
    }

    public void setAdData(AdData adData) {
        this.adData = adData;
    }

    @Override
    public long getExpireTime() {
        return expireTime;
    }

    @Override
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * These two fields are only written in the code shown; no getter is defined here.
     */
    private com.bytedance.sdk.openadsdk.bridge.api.ad.BaseSplashAd ad;
    private String message;

    /** The splash view the load is shown in (SplashAdView.loadSplash). */
    public void setAd(com.bytedance.sdk.openadsdk.bridge.api.ad.BaseSplashAd ad) {
        this.ad = ad;
    }

    /** Why the splash view could not show the load. */
    public void setMessage(String message) {
        this.message = message;
    }
}
