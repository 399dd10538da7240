package com.bytedance.sdk.openadsdk.model.ad.cache;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * One cached ad of a slot: the slot it was loaded for, its cache key and kind, the tag of the
 * request that brought it, a stored value, and the ad itself. Only the slot is settable (by the
 * loaders' caller: nothing in the tree makes an entry); the rest keep their defaults.
 */
public class AdCacheEntry {
    private String slotId;
    private String key;
    private int cacheType;
    private String sourceTag;
    private String value;
    private AdData meta;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getKey() {
        return key;
    }

    public int getCacheType() {
        return cacheType;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getValue() {
        return value;
    }

    public AdData getMeta() {
        return meta;
    }

    /** Unset: nothing in the tree stores the entry's file. */
    private String filePath;

    /** Where the entry's ad is kept on disk (null: not stored). */
    public String getFilePath() {
        return filePath;
    }

    /*
     * Written for the reward loaders (RewardLoader, RewardVideoLoader, RewardNativeLoader): what the
     * app's slot request carries. Nothing in the tree fills them (the app-side slot builder is not
     * in the tree), so they are unset: no cached answer, no bid price, no live components, no
     * extra data, ad type 0, no trigger (its kinds are not in the tree).
     */
    private String cachedJson;
    private float bidPrice;
    private String liveInfo;
    private String extraData;
    private int source;
    private Enum<?> triggerType;

    /** The ad answer the app already holds for the slot (a server-side cached ad). */
    public String getCachedJson() {
        return cachedJson;
    }

    public float getBidPrice() {
        return bidPrice;
    }

    /** The slot's live components, as a JSON array (LiveJsonChecker reads it). */
    public String getLiveInfo() {
        return liveInfo;
    }

    public String getExtraData() {
        return extraData;
    }

    /** The slot's ad type (DeviceStatusUtils.getTypeName names it). */
    public int getSource() {
        return source;
    }

    public Enum<?> getTriggerType() {
        return triggerType;
    }

    /*
     * For the native renderer (NativeAdRenderer, NativeVideoAdController): the express view size
     * and the auto-play switch the app's slot request carries; unset for the same reason (0 by 0,
     * no auto play).
     */
    private float expressWidth;
    private float expressHeight;
    private boolean autoPlay;

    public float getExpressWidth() {
        return expressWidth;
    }

    public float getExpressHeight() {
        return expressHeight;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /** The time source of the slot's video (NativeVideoAdController's preload report); unset as above. */
    private Integer videoTimeSource;

    public Integer getVideoTimeSource() {
        return videoTimeSource;
    }
}
