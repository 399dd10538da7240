package com.bytedance.sdk.openadsdk.core.image;

/**
 * Written from its caller (RewardLoader.reportCacheStats preloads an ad's icon with it): what an
 * image load is for - the slot, the ad type, the ad id, its log extra and type tag - and whether it
 * only fills the cache (a preload).
 */
public class ImageRequestInfo {
    private final boolean preload;
    private String slotId;
    private int type;
    private String adId;
    private String logExtra;
    private String source;

    public ImageRequestInfo(boolean preload) {
        this.preload = preload;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
