package com.bytedance.sdk.openadsdk.core.component.reward;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.api.ad.base.AdObject;
import com.bytedance.sdk.openadsdk.core.component.reward.ui.secondary.RewardSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

/**
 * Written from its callers (the full-screen reward loader): a loaded reward ad as the app gets it:
 * the ad and its slot entry, whether it came from the cache only, its load kind (101 cache-only,
 * 102 normal), when it expires, its status (1: media cached), and, for the second reward
 * (CountdownController), its reward settings and the activity that shows it; for the reward dialog's
 * next play (RewardDialogPresenter), the reward state, counts, slot key, user and verify flag.
 */
public class RewardPopup implements AdObject {
    protected final Context context;
    protected final AdData ad;
    protected final AdCacheEntry entry;
    private boolean onlyCache;
    private int popupType;
    private long expireTime;
    private boolean prepared;
    private int status;
    private RewardSettings settings;
    private Activity activity;
    private boolean rewardReady;
    private int rewardCount;
    private int playCount;
    private String slotKey;
    private String userName;
    private String userId;
    private boolean verifyRequired;

    public RewardPopup(Context context, AdData ad, AdCacheEntry entry) {
        this.context = context;
        this.ad = ad;
        this.entry = entry;
    }

    public void setOnlyCache(boolean onlyCache) {
        this.onlyCache = onlyCache;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    /** Marks the ad ready to be shown (the loaders skip it for live, app and blocked ads). */
    public void prepare() {
        prepared = true;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSettings(RewardSettings settings) {
        this.settings = settings;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardReady(boolean rewardReady) {
        this.rewardReady = rewardReady;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setSlotKey(String slotKey) {
        this.slotKey = slotKey;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVerifyRequired(boolean verifyRequired) {
        this.verifyRequired = verifyRequired;
    }
}
