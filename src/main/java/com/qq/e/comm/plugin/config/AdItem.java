/*
 * Holds one ad source entry parsed from JSON, together with the changing state of loading and
 * showing it. The constructor fills the configuration fields once, from JSON plus the placement,
 * cache flag and two level values that the owning AdPosition passes in. Setters then record
 * priority, rank, token, price, the loaded ad and the error code while a request runs. reset
 * clears only that runtime state, so the same item can be reused for the next round while its
 * parsed fields stay fixed.
 */
package com.qq.e.comm.plugin.config;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.mediation.interfaces.IBaseAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdItem {
    // First URL seen for items of type 101, 102 and 103
    public static String type101Url;
    /**
     * These statics are shared by every instance, and reset never touches them.
     */
    public static String type102Url;
    public static String type103Url;

    private int type;
    private String packageName;
    private String name;
    private String adId;
    private int sequence;
    private String url;
    private String description;
    private String placement;
    private int groupIndex;
    private int groupCount;
    private boolean cacheable;

    /**
     * A value of -1 for priority and rank means not yet assigned, and reset restores these values.
     */
    private int priority = -1;
    private int rank = -1;
    private int loadCount;
    private boolean loaded;
    private String token;
    /**
     * The ad is held weakly so this item does not keep it alive. getAd returns null once the ad
     * has been collected or if it was never set.
     */
    private WeakReference<IBaseAd> ad;
    private int showCount;
    private int errorCode;

    /**
     * These are boxed so that null can mean no price, extra or bid price has been recorded. reset
     * sets them back to null.
     */
    private Integer price;
    private String extra;
    private Integer bidPrice;

    /**
     * With null json the constructor returns before storing placement, cacheable, min and max, so
     * every field keeps its default value.
     */
    public AdItem(JSONObject json, String placement, boolean cacheable, int min, int max) {
        if (null == json) {
            return;
        }
        type = json.optInt(decrypt_string.decrypt(new int[]{58738, 19, 22, 28, 23, 6, 45, 27, 22}));
        name = json.optString(decrypt_string.decrypt(new int[]{55346, 92, 83, 95, 87}));
        adId = json.optString(decrypt_string.decrypt(new int[]{38385, 129, 157, 144, 146, 148, 156, 148, 159, 133, 174, 152, 149}));
        url = json.optString(decrypt_string.decrypt(new int[]{22313, 72, 89, 89, 118, 64, 77}));
        packageName = json.optString(decrypt_string.decrypt(new int[]{58755, 224, 239, 226, 240, 240, 220, 237, 226, 238, 230}));
        description = json.optString(decrypt_string.decrypt(new int[]{13229, 200, 213, 217}));
        json.optInt(decrypt_string.decrypt(new int[]{15757, 249, 228, 224, 232, 226, 248, 249}));
        // A missing sequence key gives -1.
        sequence = json.optInt(decrypt_string.decrypt(new int[]{34021, 149, 151, 140, 134, 128}), -1);

        // Each static is filled only while it is still null or empty, so the first non-empty URL
        // for that type wins. An item with an empty URL leaves the slot open for a later item.
        if (TextUtils.isEmpty(type103Url) && type == 103) {
            type103Url = url;
        }
        if (TextUtils.isEmpty(type101Url) && type == 101) {
            type101Url = url;
        }
        if (TextUtils.isEmpty(type102Url) && type == 102) {
            type102Url = url;
        }
        this.placement = placement;
        this.cacheable = cacheable;
        // min and max are the owning position's minLevel and maxLevel, stored on each item.
        groupIndex = min;
        groupCount = max;
    }

    public int getType() {
        return type;
    }

    public void setShowCount(int count) {
        showCount = count;
    }

    public void setAd(IBaseAd ad) {
        this.ad = new WeakReference<>(ad);
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getUrl() {
        return url;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setBidPrice(Integer price) {
        bidPrice = price;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public IBaseAd getAd() {
        return null != ad ? ad.get() : null;
    }

    public void setLoadCount(int count) {
        loadCount = count;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPriority() {
        return priority;
    }

    public Integer getPrice() {
        return price;
    }

    public String getExtra() {
        return extra;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public String getDescription() {
        return description;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public Integer getBidPrice() {
        return bidPrice;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public String getPlacement() {
        return placement;
    }

    public String getName() {
        return name;
    }

    public String getAdId() {
        return adId;
    }

    public int getSequence() {
        return sequence;
    }

    public int getRank() {
        return rank;
    }

    public String getToken() {
        return token;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{13922, 12, 3, 15, 7, 88, 66}) + name + decrypt_string.decrypt(new int[]{51008, 108, 96, 48, 47, 51, 9, 36, 122, 96}) + adId + decrypt_string.decrypt(new int[]{2057, 37, 41, 121, 123, 96, 106, 108, 51, 41}) + sequence;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Clears the load and show state between rounds. Here showCount and errorCode become -1,
     * whereas a newly built item starts them at 0.
     */
    public void reset() {
        loadCount = 0;
        loaded = false;
        priority = -1;
        rank = -1;
        token = null;
        ad = null;
        showCount = -1;
        errorCode = -1;
        price = null;
        extra = null;
        bidPrice = null;
    }
}
