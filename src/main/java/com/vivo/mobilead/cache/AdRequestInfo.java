/*
 * Holds the state of one ad request: the raw response text and slot id set at construction, plus
 * request data such as token, host, url, group, status, retry and load counts, expiry and page
 * index, filled in through setters afterwards. The first constructor stamps the current time and
 * default counters, while the second takes those values from the caller. getAdId derives and keeps
 * a short id cut from the raw text. getUrl falls back to a fixed string when no url was set. The
 * static replaceParams substitutes map entries into a template through ParamReplacer.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.manager.ParamReplacer;
import com.vivo.mobilead.model.ad.AdInfo;
import com.vivo.mobilead.util.VADLog;

import java.util.Map;

public class AdRequestInfo {
    private String adId;
    private AdInfo adInfo;
    private boolean enabled = true;
    private long expireTime;
    private String groupId;
    private String hostUrl;
    /**
     * Starts at zero for a new request and is changed only through setLoadCount or the
     * six-argument constructor.
     */
    private int loadCount;
    private int mode;
    private String rawData;
    private int retryCount = 0;
    private String token;
    private long timestamp;
    private String slotId;
    private int status;
    private String url;
    private String requestId;
    private String deepLink;
    private int pageIndex;

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }

    /**
     * Builds a fresh request: the timestamp is taken now, mode is 1, load count 0 and expiry -1.
     * The six-argument constructor receives these same values from the caller instead.
     */
    public AdRequestInfo(String str, String slotId) {
        this.rawData = str;
        this.slotId = slotId;
        this.timestamp = System.currentTimeMillis();
        this.mode = 1;
        this.loadCount = 0;
        this.expireTime = -1;
    }

    public AdRequestInfo(String str, String slotId, long timestamp, int mode, int loadCount, long expireTime) {
        this.rawData = str;
        this.slotId = slotId;
        this.timestamp = timestamp;
        this.mode = mode;
        this.loadCount = loadCount;
        this.expireTime = expireTime;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    /**
     * Re-parses rawData on every call. When rawData contains the marker, the id is the up to three
     * characters that start six places after the marker's start. For example, a marker at index 10
     * gives start 16 and end 19: with rawData of length 25 the result is characters 16 to 18,
     * while with length 19 the end passes the last index 18, so the rest from 16 is taken. When
     * rawData is empty or lacks the marker, the previously stored adId is returned, which is null
     * if none was ever parsed.
     */
    public String getAdId() {
        if (!TextUtils.isEmpty(this.rawData)) {
            String str = rawData;
            String marker = decrypt_string.decrypt(new int[]{28552, 235, 238, 250, 231, 229, 181});
            if (str.contains(marker)) {
                int indexOf = rawData.indexOf(marker) + 6;
                int i = indexOf + 3;
                if (i > rawData.length() - 1) {
                    adId = rawData.substring(indexOf);
                } else {
                    adId = rawData.substring(indexOf, i);
                }
                VADLog.d(decrypt_string.decrypt(new int[]{36812, 158, 169, 188, 163, 190, 184, 136, 173, 184, 173}), decrypt_string.decrypt(new int[]{43503, 140, 137, 157, 128, 130, 213, 213}) + adId);
            }
        }
        return adId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setRequestId(String str) {
        this.requestId = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public String getToken() {
        return this.token;
    }

    public String getHostUrl() {
        return this.hostUrl;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public int getMode() {
        return this.mode;
    }

    public AdInfo getAdInfo() {
        return this.adInfo;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getLoadCount() {
        return this.loadCount;
    }

    public long getExpireTime() {
        return this.expireTime;
    }

    public String getUrl() {
        // An empty or null url is replaced by a fixed fallback string, so callers receive that
        // string instead of the unset field.
        if (TextUtils.isEmpty(this.url)) {
            return decrypt_string.decrypt(new int[]{49132});
        }
        return this.url;
    }

    public String getRawData() {
        return this.rawData;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public String toString() {
        // Covers expiry, raw data, timestamp, mode, load count, slot, group, host, request id,
        // status, retry count, adId and url. adInfo, enabled, token, deepLink and pageIndex are
        // left out. adId and url are read from the fields directly, so an id not yet parsed shows
        // null and the url fallback is not applied.
        return decrypt_string.decrypt(new int[]{23740, 238, 217, 204, 211, 206, 200, 248, 221, 200, 221, 199, 209, 238, 211, 203, 245, 248, 129}) + this.expireTime + decrypt_string.decrypt(new int[]{31027, 31, 19, 94, 102, 65, 95, 14, 20}) + this.rawData + '\'' + decrypt_string.decrypt(new int[]{20416, 236, 224, 173, 131, 178, 165, 161, 180, 165, 148, 169, 173, 165, 253}) + this.timestamp + decrypt_string.decrypt(new int[]{20581, 73, 69, 8, 55, 0, 21, 10, 23, 17, 35, 9, 4, 2, 88}) + this.mode + decrypt_string.decrypt(new int[]{55464, 132, 136, 197, 250, 205, 220, 218, 209, 252, 193, 197, 205, 219, 149}) + this.loadCount + decrypt_string.decrypt(new int[]{51289, 117, 121, 52, 24, 61, 26, 54, 54, 41, 100, 126}) + this.slotId + '\'' + decrypt_string.decrypt(new int[]{28406, 218, 214, 155, 164, 147, 135, 191, 178, 203, 209}) + this.groupId + '\'' + decrypt_string.decrypt(new int[]{30142, 146, 158, 211, 238, 209, 205, 247, 250, 131, 153}) + this.hostUrl + '\'' + decrypt_string.decrypt(new int[]{55508, 248, 244, 166, 177, 167, 161, 184, 160, 144, 177, 160, 181, 189, 184, 167, 233, 243}) + this.requestId + '\'' + decrypt_string.decrypt(new int[]{15491, 175, 163, 238, 207, 230, 245, 230, 239, 190}) + this.status + decrypt_string.decrypt(new int[]{20712, 196, 200, 133, 161, 155, 188, 128, 129, 154, 140, 186, 141, 152, 135, 154, 156, 213}) + this.retryCount + decrypt_string.decrypt(new int[]{64676, 136, 132, 199, 194, 214, 203, 201, 153, 131}) + this.adId + '\'' + decrypt_string.decrypt(new int[]{48393, 37, 41, 100, 90, 102, 124, 123, 106, 108, 72, 121, 121, 108, 103, 109, 52, 46}) + this.url + '\'' + '}';
    }

    public void setToken(String str) {
        this.token = str;
    }

    public void setHostUrl(String str) {
        this.hostUrl = str;
    }

    public void setLoadCount(int i) {
        this.loadCount = i;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getStatus() {
        return this.status;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setGroupId(String str) {
        this.groupId = str;
    }

    public void setExpireTime(long j) {
        this.expireTime = j;
    }

    public String getSlotId() {
        return this.slotId;
    }

    /**
     * Applies each map entry to str in turn, each replacement working on the result of the one
     * before, so the order follows the map's key iteration. A null map returns str unchanged, and
     * entries whose value is null or empty are not applied.
     */
    public static String replaceParams(String str, Map<String, String> map) {
        if (map == null) {
            return str;
        }
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                str = ParamReplacer.replaceParam(str, key, value);
            }
        }
        return str;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    public void setDeepLink(String str) {
        this.deepLink = str;
    }
}
