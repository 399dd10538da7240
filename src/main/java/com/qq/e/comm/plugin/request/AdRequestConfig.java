/*
 * Carries the parameters of one ad request as plain fields with getters and setters, which a
 * request builder reads. A few setters derive or filter values instead of storing them as given:
 * setAdLoader also copies the loader's template id, setAdMode ignores null, and setSceneId maps a
 * flag to 1 or 0. The getters return the stored objects themselves, so a caller that changes a
 * returned JSON object or map changes this config as well. A group of getters at the end returns
 * fixed defaults and has no backing fields.
 */
package com.qq.e.comm.plugin.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoginType;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestConfig {
    /**
     * Free-form id for this request; it stays null until setRequestId is called.
     */
    private String requestId;
    private AdType adLoader;
    /**
     * Starts as DEFAULT, and because setAdMode skips null, getAdMode never returns null.
     */
    private AdMode adMode = AdMode.DEFAULT;
    /**
     * Has no setter of its own; it is filled only from the loader in setAdLoader.
     */
    private int templateId;
    private String posId;
    private int adType;
    private boolean autoDownload;
    private boolean silent;
    private String title;
    private String description;
    private JSONObject customData;
    private int platform;
    private int adCount;
    private String appId;
    private String slotId;
    private int networkType;
    private String token;
    private String cookie;
    /**
     * Boxed so that "never set" can be told apart from 0: getSessionId returns null until
     * setSessionId runs.
     */
    private Integer sessionId;
    private int retryCount;
    private JSONObject extras;
    private String userAgent;
    private LoginType loginType;
    private String landingUrl;
    private int sceneType;
    private int sceneId;
    private int videoMode;
    private int timeout;
    private int priority;
    /**
     * Filled by setHeaderMap from a raw Map, so entries that are not strings are not caught when
     * they are stored.
     */
    private Map<String, String> headerMap;
    private int duration;
    private int bitrate;
    private int skipTime;
    private int closeDelay;
    private JSONArray reportList;
    private JSONObject extraInfo;
    private List<String> urls;

    public int getVideoMode() {
        return videoMode;
    }

    public int getSceneType() {
        return sceneType;
    }

    public int getSceneId() {
        return sceneId;
    }

    /**
     * Returns the stored array itself, so appending to the result also changes this config.
     */
    public JSONArray getReportList() {
        return reportList;
    }

    public String getPosId() {
        return posId;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getTitle() {
        return title;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isSilent() {
        return silent;
    }

    public boolean hasPosId() {
        // False for both null and an empty id, so callers can use this check instead of a null
        // test.
        return !TextUtils.isEmpty(posId);
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setAdLoader(AdType adLoader) {
        // The template id is read first, so a null loader throws before either field changes, and
        // the two fields stay in step.
        this.templateId = adLoader.getTemplateId();
        this.adLoader = adLoader;
    }

    public void setAdMode(AdMode adMode) {
        // A null argument keeps the current mode, which is DEFAULT unless a mode was set earlier.
        if (adMode != null)
            this.adMode = adMode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReportList(JSONArray reportList) {
        this.reportList = reportList;
    }

    public void setExtraInfo(JSONObject extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setHeaderMap(Map headerMap) {
        try {
            // The generic cast is unchecked at runtime, so a map with non-string values is stored
            // as given. A ClassCastException would appear only later, when a caller reads such a
            // value as a String.
            this.headerMap = (Map<String, String>) headerMap;
        } catch (Exception e) {
            Logger.logError(decrypt_string.decrypt(new int[]{40932, 128, 129, 146, 161, 156, 144}), decrypt_string.decrypt(new int[]{64715, 168, 170, 184, 191, 235, 174, 179, 168, 174, 187, 191, 162, 164, 165}), e);
        }
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public AdType getAdLoader() {
        return adLoader;
    }

    public void setCustomData(JSONObject customData) {
        this.customData = customData;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setSceneId(boolean isUnionVideo) {
        // Maps the flag to a number: true stores 1 and false stores 0, and no other scene id can
        // be set through this method.
        sceneId = isUnionVideo ? 1 : 0;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPlatform() {
        return platform;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdMode getAdMode() {
        return adMode;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setSessionId(int sessionId) {
        // The int is boxed, so after this call getSessionId is non-null even when the value is 0.
        this.sessionId = sessionId;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public JSONObject getExtraInfo() {
        return extraInfo;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONObject getCustomData() {
        return customData;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPriority() {
        return priority;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getToken() {
        return token;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }

    public void setVideoMode(int videoMode) {
        this.videoMode = videoMode;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getSlotId() {
        return slotId;
    }

    public int getAdType() {
        return adType;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getAppId() {
        return appId;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The fetch mode (1: fetch only), the preload type (1: a splash preload) and the id extra
     * reports go under, as the splash preload sets them.
     */
    private Integer fetchMode = 0;
    private int preloadType;
    private String extraReportId;
    /** The login of the developer's LoadAdParams and its extra map (the request's extra params). */
    private String uin;
    private String loginOpenId;
    private String loginAppId;
    private Map<String, String> devExtra;
    private boolean longPosId;

    /**
     * Boxed but never null here, because the field starts at 0 and setFetchMode only takes a
     * primitive int.
     */
    public Integer getFetchMode() {
        return fetchMode;
    }

    public void setFetchMode(int fetchMode) {
        this.fetchMode = fetchMode;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    public String getExtraReportId() {
        return extraReportId;
    }

    public void setExtraReportId(String extraReportId) {
        this.extraReportId = extraReportId;
    }

    /** Requests with an extra report id report twice, the second time under that id. */
    public boolean needsExtraReport() {
        // Any non-null id counts, including an empty string, so setExtraReportId(null) is the only
        // way to turn the extra report off.
        return getExtraReportId() != null;
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    /**
     * Returns the value stored by setUin.
     */
    public String getUid() {
        return uin;
    }

    public void setLoginOpenId(String loginOpenId) {
        this.loginOpenId = loginOpenId;
    }

    /**
     * Returns the value stored by setLoginOpenId.
     */
    public String getAccountOpenId() {
        return loginOpenId;
    }

    public void setLoginAppId(String loginAppId) {
        this.loginAppId = loginAppId;
    }

    /**
     * Returns the value stored by setLoginAppId.
     */
    public String getAccountAppId() {
        return loginAppId;
    }

    public void setDevExtra(Map<String, String> devExtra) {
        this.devExtra = devExtra;
    }

    /**
     * Returns the map passed to setDevExtra as the same reference, or null if it was never set.
     */
    public Map<String, String> getExtraParams() {
        return devExtra;
    }

    /** Set by the request builder when the position id has the long form. */
    public void setLongPosId(boolean longPosId) {
        this.longPosId = longPosId;
    }

    /*
     * What the request builder reads that no caller of this build sets: the load count, the
     * express and plain sizes, the video option, tags, flow id, extra body, extra id, price
     * limits, the extended list, splash show count and info, refresh count, request source,
     * trace id, custom type and load time stay unset (0, false or null).
     */
    public int getLoadCount() {
        return 0;
    }

    public int getExpressWidth() {
        return 0;
    }

    public int getExpressHeight() {
        return 0;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public com.qq.e.ads.cfg.VideoOption getVideoOption() {
        return null;
    }

    public List<String> getTags() {
        return null;
    }

    public String getFlowId() {
        return null;
    }

    public JSONObject getExtraBody() {
        return null;
    }

    public String getExtraId() {
        return null;
    }

    public int getMinLimit() {
        return 0;
    }

    public int getMaxLimit() {
        return 0;
    }

    public boolean isExtended() {
        return false;
    }

    public JSONArray getExtendedList() {
        return null;
    }

    public int getShowCount() {
        return 0;
    }

    public JSONObject getSplashInfo() {
        return null;
    }

    public int getRefreshCount() {
        return 0;
    }

    public String getRequestSource() {
        return null;
    }

    public String getTraceId() {
        return null;
    }

    public Integer getCustomType() {
        return null;
    }

    public long getLoadTime() {
        return 0;
    }
}
