/*
 * Holds one ad's parsed state as a large set of fields. Each field is filled through a setter and
 * read through a getter, and getJsonSnapshot turns that state back into a JSONObject whose keys
 * come from decrypt_string.decrypt at run time. Several setters and getters normalize what they
 * store, by clamping ranges or mapping unknown values to a default. The style, motion and angle
 * getters return fixed fallbacks when their config object is null. setTemplateAssets and
 * setReflectionHelper start template caching or preloading as a side effect, and markShown
 * followed by isRepeatedShow tracks and reports repeated shows.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.component.adexpress.cache.CacheFacade;
import com.bytedance.sdk.component.adexpress.template.TemplateConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdJsonCodec;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.dislike.DislikeInitializer;
import com.bytedance.sdk.openadsdk.core.dislike.feedback.DislikeGroup;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.report.BaseReportData;
import com.bytedance.sdk.openadsdk.core.report.JsonConvertible;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.ConfigHolder;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RequestInfo;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.bytedance.sdk.openadsdk.stats.report.ReportCallable;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad's identity is its ad key plus its style key, the two fields equals and hashCode read.
 * Every other field may change after construction without affecting identity. An ad kept in a
 * hash-based set or used as a map key stays findable only while those two keys are left alone.
 */
public class AdData {
    private VideoSourceInfo videoSourceInfo;
    private int adStatus;
    private String buttonText;
    private String brandText;
    private RequestConfig requestConfig;
    private String pageSource;
    private AdExtraInfo icon;
    private String cacheName;
    private JSONObject extraInfoJson;
    private int clickType;
    private boolean directDownload;
    private JSONObject displayJson;
    private MotionConfig motionConfig;
    private JSONObject extensionJson;
    private AdItemInfo itemInfo;
    private int countdownMillis;
    private ConfigHolder configHolder;
    private InteractionStyle interactionStyle;
    private int sourceType;
    private AdJsonPart liveInfo;
    private String bidKey;
    private AdJsonPart sceneInfo;
    private JSONObject extraParsedJson;
    private String extraVersion;
    private JSONObject adJsonObject;
    public String extraText;
    private AdJsonPart formatInfo;
    private AdJsonPart reportRecord;
    private String rawTag;
    private AdInfo adInfo;
    private UrlSettings urlSettings;
    private String extraSource;
    private JSONObject featureJson;
    private TimeRange timeRange;
    private boolean landingCached;
    private int renderOrder;
    private int stateFlag;
    private String bidTag;
    private int extraLevel;
    private VideoMaterial videoMaterial;
    private int rankValue;
    private AdJsonPart pluginHolder;
    private String pageUrl;
    private int imageMode;
    private boolean autoPlay;
    private String rawExtra;
    private int layoutMode;
    private int playMode;
    private boolean dislikeFlag;
    private boolean cacheEnabled;
    private String actionText;
    private String packageName;
    private PageParams pageParams;
    private AdJsonPart styleConfig;
    private int animationType;
    private int closeFlag;
    private String landingTitle;
    private int backupCount;
    private int forceFlag;
    private boolean downloaded;
    private String sourceTag;
    private AdJsonPart keyHolder;
    private String description;
    private AdConfig2 adConfig2;
    private RequestInfo requestInfo;
    private long fileSize;
    private String mediaExtra;
    private String styleKey;
    private String materialKey;
    private int fontSize;
    private int closeDelay;
    private int playCount;
    private AdCacheEntry cacheEntry;
    private AdRequestMeta requestMeta;
    private String sourceName;
    private AdToggleSettings toggleSettings;
    private String landingUrl;
    private EventExtras eventExtras;
    private AdMaterialInfo materialInfo;
    private JSONObject adExtraJson;
    private Map<String, Object> extraMap;
    private NativeInfo nativeInfo;
    private String dislikeReason;
    private String requestId;
    private int rotation;
    private GestureConfig gestureConfig;
    private String templateKey;
    private String appIcon;
    private int interstitialType;
    private ShowSettings displaySettings;
    private int showSetting;
    private TemplateAssets secondaryTemplateAssets;
    private AdJsonPart promotionInfo;
    private JSONObject appendixJson;
    private String videoTag;
    private String tagText;
    private int displayCount;
    private int topFlag;
    private int backupTimeout;
    private String adTag;
    private long createTime;
    private JSONObject statsJson;
    private TrackingInfo trackingInfo;
    private RangeConfig rangeConfig;
    private ExtraPageConfig extraPageConfig;
    private long expireTime;
    public RecordInfo recordInfo;
    private long receiveTime;
    private ReportInfo reportInfo;
    private SwitchConfig switchConfig;
    private boolean isTemplate;
    private int priority;
    /**
     * Written into the snapshot only while the dislike flag is true, whatever it holds otherwise.
     * Being volatile, a value stored by one thread is visible to the next read on another thread
     * without extra locking.
     */
    private volatile JSONObject extraJsonCache;
    private PlayableInfo playableInfo;
    private ReflectionHelper reflectionHelper;
    private boolean enabledFlag;
    private int imageCount;
    private TemplateAssets templateAssets;
    private String imageUrl;
    private String title;
    private AdJsonPart clickConfig;
    private String adMark;
    private int retryCount;
    private int reasonType;
    private DislikeGroup dislikeInfo;
    private TrackingHolder trackingHolder;
    private AngleConfig angleConfig;
    /**
     * Starts at -1. setMaxShowTimes stores any int without a range check, and the snapshot writes
     * the stored value unchanged.
     */
    private int maxShowTimes = -1;
    /**
     * The three lists start empty and have no setters, so their getters never return null. Callers
     * grow them through the returned reference or through addExtraInfo, and the snapshot's null
     * checks on them therefore always pass, producing arrays that may be empty.
     */
    private List<AdExtraInfo> extraInfoList = new ArrayList<>();
    private List<String> interactionList = new ArrayList<>();
    private List<String> impressionList = new ArrayList<>();
    private String adKey;
    /**
     * adKey and scene both start as the same decoded constant, so a fresh instance already has a
     * non-null key for equals and hashCode before setAdKey runs. setAdKey and setScene later
     * change the two fields independently of each other.
     */
    private String scene = adKey = decrypt_string.decrypt(new int[]{47621, 53});
    private int frameCount = -1;
    /**
     * Taken once from the wall clock, in milliseconds, when the instance is built. Only
     * setStartTimestamp replaces it.
     */
    private long startTimestamp = System.currentTimeMillis();
    /**
     * A new random UUID per instance, so two ads built from the same response still differ here
     * unless setRequestUuid overwrites one of them.
     */
    private String requestUuid = UUID.randomUUID().toString();
    /**
     * Starts as a decoded constant. isPendingDislike checks whether the request id contains this
     * text.
     */
    private String dislikeWordKey = decrypt_string.decrypt(new int[]{64275});
    /**
     * The default 2 makes getExtraDuration return 0 until another click area is set.
     */
    private int clickArea = 2;
    private int resultCode = -200;
    private int extraDuration = 0;
    /**
     * Non-null by default, so the snapshot writes the feature switch block unless
     * setFeatureSwitches(null) has been called.
     */
    private FeatureSwitches featureSwitches = new FeatureSwitches();
    private int templateFlag = 1;
    private int videoState = 0;
    private int hiddenFlag = 0;
    private int downloadFlag = 0;
    private int showLimit = 1;
    private int liveFlag = 0;
    private int recommendFlag = 0;
    private int mode = 0;
    private int muteMode = 1;
    private int renderEngine = 0;
    private int backupMode = 1;
    private int backupFlag = 0;
    private int highlightFlag = 1;
    private boolean closedByUser = false;
    private int cornerMarkMode = 1;
    /**
     * Starts at the full 100 that getExtraDuration requires. getPlayPercent rewrites any zero or
     * negative value back to 100 when it is read.
     */
    private float playPercent = 100.0F;
    private int rewardAmount = 0;
    /**
     * Starts at 2, yet setLoadLevel maps an out-of-range value to 3, not back to this default.
     */
    private int loadLevel = 2;
    private int tabIndex = 0;
    private int volumePercent = 100;
    /**
     * Both start at 2, the same value their double-taking setters store for anything other than
     * exactly 1.0 or 2.0.
     */
    private int slotType = 2;
    private int renderType = 2;
    /**
     * Both defaults lie inside the ranges getScaleRatio and getOffsetValue enforce: 0.07 is the
     * ratio's lower bound and 0 the offset's.
     */
    private float scaleRatio = 0.07F;
    private float offsetValue = 0.0F;
    private long showTime = 0L;
    private boolean autoOpen = true;
    private int displayOrder = -1;
    private int biddingType = 0;
    private int repeatInterval = 0;
    /**
     * lastShowTime is written by markShown and read by isRepeatedShow. repeatCount counts the
     * repeats isRepeatedShow has found and goes out with each repeat report.
     */
    private long lastShowTime = 0L;
    private int repeatCount = 0;

    /**
     * A VideoMaterial is created only when the argument holds a nested object under the decoded
     * key. A null argument or a missing nested object leaves any earlier videoMaterial in place,
     * so a later call cannot clear a material found by an earlier one. The source is read with
     * optString, so it is never null. hasVideo turns true as soon as the object exists, whatever
     * its source holds.
     */
    public void parseJson(JSONObject materialMetaJson) {
        if (materialMetaJson != null) {
            JSONObject materialJson = materialMetaJson.optJSONObject(decrypt_string.decrypt(new int[]{9130, 217, 206, 193, 245, 222,
                    207, 199, 218, 198, 203, 222, 207, 245, 195, 196, 204, 197}));
            if (materialJson != null) {
                videoMaterial = new VideoMaterial();
                videoMaterial.setSource(materialJson.optString(decrypt_string.decrypt(new int[]{64861, 49, 50, 41, 41, 52, 56, 2, 41, 48,
                        45, 2, 40, 47, 49})));
            }
        }
    }

    /**
     * Null until parseJson finds the material object. hasVideo and the snapshot's final block both
     * depend on whether it is set.
     */
    public VideoMaterial getVideoMaterial() {
        return videoMaterial;
    }

    // Parts of the ad that the config classes read back through their static helpers (each is
    // built from the ad JSON by its own constructor).
    private ActionConfig embedInfo;
    private AdPlayInfo playInfo;
    private AdSettings adSettings;
    private AdStyleConfig helperInfo;
    private CardConfig cardConfig;
    private ConfigSettings webConfig;
    private ExtraAdConfig extraConfig;
    private FeatureConfigMap featureConfigMap;
    private UrlInterceptor urlInterceptor;

    public ActionConfig getEmbedInfo() {
        return embedInfo;
    }

    public void setEmbedInfo(ActionConfig embedInfo) {
        this.embedInfo = embedInfo;
    }

    public AdPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(AdPlayInfo playInfo) {
        this.playInfo = playInfo;
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void setAdSettings(AdSettings adSettings) {
        this.adSettings = adSettings;
    }

    public AdStyleConfig getHelperInfo() {
        return helperInfo;
    }

    public void setHelperInfo(AdStyleConfig helperInfo) {
        this.helperInfo = helperInfo;
    }

    public CardConfig getCardConfig() {
        return cardConfig;
    }

    public void setCardConfig(CardConfig cardConfig) {
        this.cardConfig = cardConfig;
    }

    public ConfigSettings getWebConfig() {
        return webConfig;
    }

    public void setWebConfig(ConfigSettings webConfig) {
        this.webConfig = webConfig;
    }

    public ExtraAdConfig getExtraConfig() {
        return extraConfig;
    }

    public void setExtraConfig(ExtraAdConfig extraConfig) {
        this.extraConfig = extraConfig;
    }

    public FeatureConfigMap getFeatureConfigMap() {
        return featureConfigMap;
    }

    public void setFeatureConfigMap(FeatureConfigMap featureConfigMap) {
        this.featureConfigMap = featureConfigMap;
    }

    public UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    public void setUrlInterceptor(UrlInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(boolean enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getAdMark() {
        return adMark;
    }

    public void setAdMark(String adMark) {
        this.adMark = adMark;
    }

    public String getDislikeReason() {
        return dislikeReason;
    }

    public void setDislikeReason(String dislikeReason) {
        this.dislikeReason = dislikeReason;
    }

    public int getReasonType() {
        return reasonType;
    }

    public void setReasonType(int reasonType) {
        this.reasonType = reasonType;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public String getLandingTitle() {
        return landingTitle;
    }

    public void setLandingTitle(String landingTitle) {
        this.landingTitle = landingTitle;
    }

    public void setDislikeFlag(boolean dislikeFlag) {
        this.dislikeFlag = dislikeFlag;
    }

    public boolean isDislikeFlag() {
        return dislikeFlag;
    }

    public void setExtraJsonCache(JSONObject extraJsonCache) {
        this.extraJsonCache = extraJsonCache;
    }

    public JSONObject getExtraJsonCache() {
        return extraJsonCache;
    }

    /**
     * Null-safe: a null ad counts as not being in mode 1 rather than throwing.
     */
    public static boolean isModeOne(AdData adData) {
        return adData != null && adData.getMode() == 1;
    }

    /**
     * Compares the stored adStatus field, so only 5, 15 or 166 stored through setAdStatus match.
     * isSplitRender asks DeviceStatusUtils for its status instead, so the two checks can disagree
     * for the same ad.
     */
    public static boolean isSpecialAdStatus(AdData adData) {
        if (adData == null) {
            return false;
        }
        return adData.getAdStatus() == 5 || adData.getAdStatus() == 15 || adData.getAdStatus() == 166;
    }

    /**
     * A null ad throws inside the try and is caught, so this also returns false for null. The flag
     * matches only when the value under the decoded key converts to the int 1. optInt gives 0 when
     * the key is missing or its value is not numeric.
     */
    public static boolean hasExtraFlag(AdData adData) {
        try {
            if (adData.getExtraInfoJson() == null) {
                return false;
            }
            JSONObject extraInfoJson = adData.getExtraInfoJson();
            return extraInfoJson.optInt(decrypt_string.decrypt(new int[]{47978, 26, 11, 24, 15, 4, 30, 53, 30, 19, 26, 15})) == 1;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * getJsonSnapshot catches most failures itself. This wrapper also returns an empty object for
     * a null ad, and for anything thrown by the writes in getJsonSnapshot that sit outside its
     * catches. Callers therefore always receive a non-null JSONObject.
     */
    public static JSONObject toJsonSafe(AdData adData) {
        if (adData != null) {
            try {
                return adData.getJsonSnapshot();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public long getExpireTime() {
        return expireTime;
    }

    /**
     * Whether the ad's lifetime (milliseconds from its receive time, as the reward cache
     * AdDiskCacheManager reads it) has passed; an ad without one never expires.
     */
    public boolean isExpired() {
        // Example: with receiveTime 1000 and expireTime 500, a check at time 1600 finds 1500 below
        // now, so the ad is expired; a check at 1400 finds it still valid. An expireTime of 0 or
        // less short-circuits to false.
        return expireTime > 0 && receiveTime + expireTime < System.currentTimeMillis();
    }

    /**
     * Zero or negative means the ad never expires. A positive value is the lifetime that isExpired
     * adds to receiveTime.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    /**
     * When AdConfig2.isDoubleStyle holds, the stored value is ignored and 0 is returned. The
     * snapshot writes through this getter, so in that case the JSON carries 0, not the stored
     * click type.
     */
    public int getClickType() {
        if (AdConfig2.isDoubleStyle(this)) {
            return 0;
        }
        return clickType;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setConfigHolder(ConfigHolder configHolder) {
        this.configHolder = configHolder;
    }

    public ConfigHolder getConfigHolder() {
        return configHolder;
    }

    public String getRawExtra() {
        return rawExtra;
    }

    public void setRawExtra(String rawExtra) {
        this.rawExtra = rawExtra;
    }

    public boolean isTemplate() {
        return isTemplate;
    }

    public void setTemplate(boolean isTemplate) {
        this.isTemplate = isTemplate;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getBidKey() {
        return bidKey;
    }

    public void setBidKey(String bidKey) {
        this.bidKey = bidKey;
    }

    public boolean isLandingCached() {
        return landingCached;
    }

    public void setLandingCached(boolean landingCached) {
        this.landingCached = landingCached;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public int getRenderType() {
        return renderType;
    }

    /**
     * Only exactly 1.0 or 2.0 survive. 1.5, 3.0 or NaN all become 2, and the cast then yields the
     * int 1 or 2, so renderType is always one of those two.
     */
    public void setRenderType(double value) {
        if (value != 2.0 && value != 1.0) {
            renderType = 2;
            return;
        }
        renderType = (int) value;
    }

    public int getSlotType() {
        return slotType;
    }

    /**
     * Same rule as setRenderType: slotType always ends as 1 or 2, and any other double falls back
     * to 2.
     */
    public void setSlotType(double value) {
        if (value != 2.0 && value != 1.0) {
            slotType = 2;
            return;
        }
        slotType = (int) value;
    }

    public int getShowSetting() {
        return showSetting;
    }

    public void setShowSetting(int showSetting) {
        this.showSetting = showSetting;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public AdToggleSettings getToggleSettings() {
        return toggleSettings;
    }

    public void setToggleSettings(AdToggleSettings toggleSettings) {
        this.toggleSettings = toggleSettings;
    }

    public RangeConfig getRangeConfig() {
        return rangeConfig;
    }

    public void setRangeConfig(RangeConfig rangeConfig) {
        this.rangeConfig = rangeConfig;
    }

    public int getClickArea() {
        return clickArea;
    }

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    /**
     * Only a videoState of exactly 1 counts as on. The default 0 and every other value read as
     * off.
     */
    public boolean isVideoStateOn() {
        return videoState == 1;
    }

    public AdJsonPart getFormatInfo() {
        return formatInfo;
    }

    public void setFormatInfo(AdJsonPart formatInfo) {
        this.formatInfo = formatInfo;
    }

    public String getRawTag() {
        return rawTag;
    }

    public void setRawTag(String rawTag) {
        this.rawTag = rawTag;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public UrlSettings getUrlSettings() {
        return urlSettings;
    }

    public void setUrlSettings(UrlSettings urlSettings) {
        this.urlSettings = urlSettings;
    }

    public AdConfig2 getAdConfig2() {
        return adConfig2;
    }

    public void setAdConfig2(AdConfig2 adConfig2) {
        this.adConfig2 = adConfig2;
    }

    public AdJsonPart getClickConfig() {
        return clickConfig;
    }

    public void setClickConfig(AdJsonPart clickConfig) {
        this.clickConfig = clickConfig;
    }

    public int getDownloadFlag() {
        return downloadFlag;
    }

    public void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(int hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public int getTemplateFlag() {
        return templateFlag;
    }

    public void setTemplateFlag(int templateFlag) {
        this.templateFlag = templateFlag;
    }

    /**
     * The stored duration counts only when the play percent is the full 100 and the click area is
     * not 2. With the default area 2 the result is 0. Example: area 1, percent 100 and a stored 5
     * return 5; area 1 with percent 80 returns 0. getPlayPercent may rewrite a non-positive
     * percent to 100 during this check, which then lets the stored duration through.
     */
    public int getExtraDuration() {
        if (getPlayPercent() == 100.0F && getClickArea() != 2) {
            return extraDuration;
        }
        return 0;
    }

    public void setExtraDuration(int extraDuration) {
        this.extraDuration = extraDuration;
    }

    public FeatureSwitches getFeatureSwitches() {
        return featureSwitches;
    }

    public void setFeatureSwitches(FeatureSwitches featureSwitches) {
        this.featureSwitches = featureSwitches;
    }

    /** The ad's padding its play events report (ln.stats.AdEventTracker); no parser in the tree reads a key for it, so 0. */
    public int getAdPadding() {
        return 0;
    }

    /**
     * Created together with the ad and never replaced, so getVideoDetail never returns null and
     * callers can read its fields without a null check on the holder.
     */
    private final VideoDetail videoDetail = new VideoDetail();

    /** The ad's video detail: the raw JSON list of named entries its play events check (ln.stats.AdEventTracker). */
    public VideoDetail getVideoDetail() {
        return videoDetail;
    }

    /** No parser in the tree reads the detail's key, so its raw JSON stays unset. */
    public static class VideoDetail {
        private String rawJson;

        public String getRawJson() {
            return rawJson;
        }
    }

    public AdCacheEntry getCacheEntry() {
        return cacheEntry;
    }

    public void setCacheEntry(AdCacheEntry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(int stateFlag) {
        this.stateFlag = stateFlag;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getCloseDelay() {
        return closeDelay;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }

    public void setHighlightFlag(int highlightFlag) {
        this.highlightFlag = highlightFlag;
    }

    public int getHighlightFlag() {
        return highlightFlag;
    }

    /**
     * Each style getter reads the interaction style once into a local and returns a fixed fallback
     * when it is null. The fallbacks are type 1, margin 50, width 236, height 82, icon size 56,
     * delay 0, mode 0 and enabled true, plus decoded constant text, color and title. The snapshot
     * builds its style block from these getters, so an ad without a style still gets a complete
     * block.
     */
    public int getStyleType() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 1 : style.getType();
    }

    public String getStyleText() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? decrypt_string.decrypt(new int[]{63109}) : style.getText();
    }

    public boolean isStyleEnabled() {
        InteractionStyle style = this.interactionStyle;
        return style == null || style.isEnabled();
    }

    public int getStyleMargin() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 50 : style.getMargin();
    }

    public int getStyleWidth() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 236 : style.getWidth();
    }

    public int getStyleHeight() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 82 : style.getHeight();
    }

    public int getStyleIconSize() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 56 : style.getIconSize();
    }

    public int getStyleDelay() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 0 : style.getDelay();
    }

    public String getStyleColor() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? decrypt_string.decrypt(new int[]{46148, 103, 116, 116, 124, 0, 1, 5}) : style.getColor();
    }

    public String getStyleTitle() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? decrypt_string.decrypt(new int[]{34804, 128845, 120335, 122897, 127231}) : style.getTitle();
    }

    public int getStyleMode() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 0 : style.getMode();
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    /**
     * The area and scale getters return null when no style is set. The snapshot then puts null,
     * which removes the key instead of writing a JSON null.
     */
    public InteractionStyle.Area getTopArea() {
        InteractionStyle style = this.interactionStyle;
        if (style != null) {
            return style.getTopArea();
        }
        return null;
    }

    public InteractionStyle.Area getBottomArea() {
        InteractionStyle style = this.interactionStyle;
        if (style != null) {
            return style.getBottomArea();
        }
        return null;
    }

    public InteractionStyle.Scale getStyleScale() {
        InteractionStyle style = this.interactionStyle;
        if (style != null) {
            return style.getScale();
        }
        return null;
    }

    /**
     * Private and read only by getJsonSnapshot. Returns 5.0 when no style is set.
     */
    private float getStyleRatio() {
        InteractionStyle style = this.interactionStyle;
        return style == null ? 5.0F : style.getRatio();
    }

    /**
     * Motion fallbacks when no config is set: mode 2, sensitivity 16, timeout 30. The snapshot
     * adds a motion style of 1 in the same case.
     */
    public int getMotionMode() {
        MotionConfig motion = this.motionConfig;
        return motion == null ? 2 : motion.getMode();
    }

    public int getMotionSensitivity() {
        MotionConfig motion = this.motionConfig;
        return motion == null ? 16 : motion.getSensitivity();
    }

    public int getMotionTimeout() {
        MotionConfig motion = this.motionConfig;
        return motion == null ? 30 : motion.getTimeout();
    }

    /**
     * Angle fallbacks when no config is set: mode 0, and 90 for both the horizontal and the
     * vertical angle.
     */
    public int getAngleMode() {
        AngleConfig angle = this.angleConfig;
        return angle == null ? 0 : angle.getMode();
    }

    public int getHorizontalAngle() {
        AngleConfig angle = this.angleConfig;
        return angle == null ? 90 : angle.getHorizontalAngle();
    }

    public int getVerticalAngle() {
        AngleConfig angle = this.angleConfig;
        return angle == null ? 90 : angle.getVerticalAngle();
    }

    public TemplateAssets getTemplateAssets() {
        return templateAssets;
    }

    /**
     * The field is assigned first because buildTemplateConfig and hasDynamicTemplate both read it.
     * A config is saved through CacheFacade only when assets exist and their dynamic text is
     * empty. The preload runs only for a non-empty engine and does not depend on the save. Passing
     * null clears the assets and does neither.
     */
    public void setTemplateAssets(TemplateAssets assets) {
        templateAssets = assets;
        TemplateConfig config = buildTemplateConfig();
        if (config != null && !hasDynamicTemplate()) {
            CacheFacade.saveTemplate(config);
        }
        if (assets != null && !TextUtils.isEmpty(assets.getEngine())) {
            TemplateHelper.preload(assets);
        }
    }

    public PlayableInfo getPlayableInfo() {
        return playableInfo;
    }

    public void setPlayableInfo(PlayableInfo playableInfo) {
        this.playableInfo = playableInfo;
    }

    public JSONObject getExtraParsedJson() {
        return extraParsedJson;
    }

    public void setExtraParsedJson(JSONObject extraParsedJson) {
        this.extraParsedJson = extraParsedJson;
    }

    /**
     * Returns null when no primary assets are set. The render version (the ad's render engine)
     * gets a fixed suffix appended, so the template config receives text
     * rather than a number.
     */
    public TemplateConfig buildTemplateConfig() {
        if (getTemplateAssets() == null) {
            return null;
        }
        String id = getTemplateAssets().getId();
        String source = getTemplateAssets().getSource();
        String md5 = getTemplateAssets().getMd5();
        String version = getTemplateAssets().getVersion();
        String data = getTemplateAssets().getData();
        int renderVersion = getRenderEngine();
        // The int render engine is joined with a decoded text suffix. Example: engine 3 yields the
        // text "3" followed by that suffix, which setRenderVersion receives.
        return TemplateConfig.create().setId(id).setMd5(md5).setSource(source).setVersion(version).setData(data)
                .setRenderVersion(renderVersion + decrypt_string.decrypt(new int[]{59653}));
    }

    /**
     * Builds the same way as buildTemplateConfig, but from the secondary assets and with its own
     * decoded suffix. setSecondaryTemplateAssets starts no cache save or preload, so this config
     * exists only for the callers that build it.
     */
    public TemplateConfig buildSecondaryTemplateConfig() {
        if (getSecondaryTemplateAssets() == null) {
            return null;
        }
        String id = getSecondaryTemplateAssets().getId();
        String source = getSecondaryTemplateAssets().getSource();
        String md5 = getSecondaryTemplateAssets().getMd5();
        String version = getSecondaryTemplateAssets().getVersion();
        String data = getSecondaryTemplateAssets().getData();
        int renderVersion = getRenderEngine();
        return TemplateConfig.create().setId(id).setMd5(md5).setSource(source).setVersion(version).setData(data)
                .setRenderVersion(renderVersion + decrypt_string.decrypt(new int[]{54617}));
    }

    public TemplateAssets getSecondaryTemplateAssets() {
        return secondaryTemplateAssets;
    }

    public void setSecondaryTemplateAssets(TemplateAssets secondaryTemplateAssets) {
        this.secondaryTemplateAssets = secondaryTemplateAssets;
    }

    public AdJsonPart getSceneInfo() {
        return sceneInfo;
    }

    public void setSceneInfo(AdJsonPart sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public InteractionStyle getInteractionStyle() {
        return interactionStyle;
    }

    public void setInteractionStyle(InteractionStyle interactionStyle) {
        this.interactionStyle = interactionStyle;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public String getTemplateKey() {
        return templateKey;
    }

    public void setTemplateKey(String templateKey) {
        this.templateKey = templateKey;
    }

    public int getRankValue() {
        return rankValue;
    }

    public void setRankValue(int rankValue) {
        this.rankValue = rankValue;
    }

    public int getCloseFlag() {
        return closeFlag;
    }

    /**
     * Normalizes to 0 or 1: 1 stays 1, and any other value, such as 2 or -1, becomes 0.
     */
    public void setCloseFlag(int value) {
        closeFlag = value != 1 ? 0 : value;
    }

    public void setVideoSourceInfo(VideoSourceInfo videoSourceInfo) {
        this.videoSourceInfo = videoSourceInfo;
    }

    public VideoSourceInfo getVideoSourceInfo() {
        return videoSourceInfo;
    }

    public int getRenderOrder() {
        return renderOrder;
    }

    public void setRenderOrder(int renderOrder) {
        this.renderOrder = renderOrder;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getImageMode() {
        return imageMode;
    }

    public void setImageMode(int imageMode) {
        this.imageMode = imageMode;
    }

    public AdExtraInfo getIcon() {
        return icon;
    }

    public void setIcon(AdExtraInfo icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMaxShowTimes() {
        return maxShowTimes;
    }

    public void setMaxShowTimes(int maxShowTimes) {
        this.maxShowTimes = maxShowTimes;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public JSONObject getExtensionJson() {
        return extensionJson;
    }

    public void setExtensionJson(JSONObject extensionJson) {
        this.extensionJson = extensionJson;
    }

    public JSONObject getAdExtraJson() {
        return adExtraJson;
    }

    public void setAdExtraJson(JSONObject adExtraJson) {
        this.adExtraJson = adExtraJson;
    }

    public List<AdExtraInfo> getExtraInfoList() {
        return extraInfoList;
    }

    /**
     * Appends without a null or duplicate check and keeps insertion order. isFilledList calls
     * isReady on every entry, and the snapshot writes the entries in that same order.
     */
    public void addExtraInfo(AdExtraInfo extraInfo) {
        extraInfoList.add(extraInfo);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Both getters return the live lists, so a caller that adds to them changes this ad's state
     * and the content of the next snapshot.
     */
    public List<String> getInteractionList() {
        return interactionList;
    }

    public List<String> getImpressionUrls() {
        return impressionList;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getAdKey() {
        return adKey;
    }

    /**
     * The ad key feeds equals, hashCode and getHashPrefix. Changing it while the ad sits in a
     * hash-based collection leaves the ad under its old hash.
     */
    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
    }

    public SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public void setSwitchConfig(SwitchConfig switchConfig) {
        this.switchConfig = switchConfig;
    }

    public AdJsonPart getPromotionInfo() {
        return promotionInfo;
    }

    public void setPromotionInfo(AdJsonPart promotionInfo) {
        this.promotionInfo = promotionInfo;
    }

    public String getStyleKey() {
        return styleKey;
    }

    /**
     * The style key also feeds equals and hashCode. A change here does not reset an object that
     * getAdJsonObject has already parsed from the previous key.
     */
    public void setStyleKey(String styleKey) {
        this.styleKey = styleKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Built lazily from the style key on the first successful parse and then reused. setStyleKey
     * does not clear it, so a later key is not reparsed once an object exists. An empty or
     * unparsable key leaves it null, and every call then retries the parse.
     */
    public JSONObject getAdJsonObject() {
        if (adJsonObject == null) {
            try {
                if (!TextUtils.isEmpty(styleKey)) {
                    adJsonObject = new JSONObject(styleKey);
                }
            } catch (JSONException e) {
                // an unparsable style key leaves the object unset
            }
        }
        return adJsonObject;
    }

    /**
     * A null object from getAdJsonObject makes optString throw, and the catch turns that into
     * null. A null result can therefore mean no style JSON, no entry under the decoded key, or any
     * other failure.
     */
    public String getJsonExtraValue() {
        try {
            JSONObject adJson = getAdJsonObject();
            return adJson.optString(decrypt_string.decrypt(new int[]{5041, 210, 222, 223, 199, 212, 195, 197, 238, 216, 213}), null);
        } catch (Throwable e) {
            return null;
        }
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    /**
     * isExpired adds expireTime to this value and compares the sum with System.currentTimeMillis.
     * It must therefore be a millisecond wall-clock time for expiry to work.
     */
    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public int getAnimationType() {
        return animationType;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getRequestUuid() {
        return requestUuid;
    }

    public void setRequestUuid(String requestUuid) {
        this.requestUuid = requestUuid;
    }

    public void setDislikeWordKey(String dislikeWordKey) {
        this.dislikeWordKey = dislikeWordKey;
    }

    public String getDislikeWordKey() {
        return dislikeWordKey;
    }

    /**
     * True only when both strings are non-empty and the request id does not contain the key.
     * Example: request id "r-42" with key "x" gives true. An empty request id or an empty key
     * gives false.
     */
    public boolean isPendingDislike() {
        if (!TextUtils.isEmpty(requestId) && !TextUtils.isEmpty(dislikeWordKey)) {
            return !requestId.contains(dislikeWordKey);
        }
        return false;
    }

    public int getFrameCount() {
        return frameCount;
    }

    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public JSONObject getExtraInfoJson() {
        return extraInfoJson;
    }

    public void setExtraInfoJson(JSONObject extraInfoJson) {
        this.extraInfoJson = extraInfoJson;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    /**
     * Both flags count only at exactly 1. Any other value, including 2, reads as false.
     */
    public boolean isLive() {
        return getLiveFlag() == 1;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }

    public boolean isRecommended() {
        return getRecommendFlag() == 1;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public int getMuteMode() {
        return muteMode;
    }

    public void setMuteMode(int muteMode) {
        this.muteMode = muteMode;
    }

    public int getRenderEngine() {
        return renderEngine;
    }

    public void setRenderEngine(int renderEngine) {
        this.renderEngine = renderEngine;
    }

    /**
     * Only a backupFlag of exactly 1 enables the backup. The default 0 leaves it off, while
     * backupMode independently starts at 1.
     */
    public boolean isBackupEnabled() {
        return backupFlag == 1;
    }

    public int getBackupFlag() {
        return backupFlag;
    }

    public void setBackupFlag(int backupFlag) {
        this.backupFlag = backupFlag;
    }

    public int getBackupMode() {
        return backupMode;
    }

    public void setBackupMode(int backupMode) {
        this.backupMode = backupMode;
    }

    public int getBackupCount() {
        return backupCount;
    }

    public void setBackupCount(int backupCount) {
        this.backupCount = backupCount;
    }

    public int getBackupTimeout() {
        return backupTimeout;
    }

    public void setBackupTimeout(int backupTimeout) {
        this.backupTimeout = backupTimeout;
    }

    public void setDislikeInfo(DislikeGroup dislikeInfo) {
        this.dislikeInfo = dislikeInfo;
    }

    /**
     * Every read runs DislikeInitializer.init() first. That includes both reads in
     * isDislikeEnabled and the one in getJsonSnapshot. The stored group itself is returned
     * unchanged.
     */
    public DislikeGroup getDislikeInfo() {
        DislikeInitializer.init();
        return dislikeInfo;
    }

    public EventExtras getEventExtras() {
        return eventExtras;
    }

    public void setEventExtras(EventExtras eventExtras) {
        this.eventExtras = eventExtras;
    }

    public AdMaterialInfo getMaterialInfo() {
        return materialInfo;
    }

    public void setMaterialInfo(AdMaterialInfo materialInfo) {
        this.materialInfo = materialInfo;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    /**
     * With the default layoutMode 0 this is true. Only a layout mode of 1 makes it false.
     */
    public boolean isNotSingleStyle() {
        return getLayoutMode() != 1;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public String getBrandText() {
        return brandText;
    }

    public void setBrandText(String brandText) {
        this.brandText = brandText;
    }

    /**
     * Normalizes in place: anything other than 2 is rewritten to 1 on read. Setting 5 and then
     * reading gives 1 and leaves 1 in the field.
     */
    public int getCornerMarkMode() {
        if (cornerMarkMode != 2) {
            cornerMarkMode = 1;
        }
        return cornerMarkMode;
    }

    public void setCornerMarkMode(int cornerMarkMode) {
        this.cornerMarkMode = cornerMarkMode;
    }

    /**
     * A zero or negative percent is rewritten to 100 in the field and returned. Positive values
     * pass through, including values above 100.
     */
    public float getPlayPercent() {
        if (playPercent <= 0.0F) {
            playPercent = 100.0F;
        }
        return playPercent * 1000.0F / 1000.0F;
    }

    public void setMaterialKey(String materialKey) {
        this.materialKey = materialKey;
    }

    public String getMaterialKey() {
        return materialKey;
    }

    public void setShowTime(long showTime) {
        // Any non-zero value, negative ones included, is stored as given with no unit conversion.
        // Only 0 is replaced by the current time.
        if (showTime != 0L) {
            this.showTime = showTime;
        } else {
            // falls back to the current time in seconds
            this.showTime = System.currentTimeMillis() / 1000L;
        }
    }

    public long getShowTime() {
        return showTime;
    }

    public void setPlayPercent(float playPercent) {
        this.playPercent = playPercent;
    }

    @Override
    public boolean equals(Object o) {
        // Equality requires the exact same runtime class, equal ad keys and equal style keys. The
        // style keys are compared null-safely through TextUtils.equals.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        AdData adData = (AdData) o;

        if (adKey.equals(adData.adKey) && TextUtils.equals(styleKey, adData.styleKey))
            return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, with 31 as the multiplier and 0 for a null style
        // key, so equal ads share a hash code.
        int result = adKey.hashCode();
        result = 31 * result + (styleKey != null ? styleKey.hashCode() : 0);
        return result;
    }

    /**
     * LiveMetricsReporter.canReportMetrics is checked first and returns true before any list
     * check. Otherwise the list must be non-empty, status 4 needs at least three entries, and
     * every entry must report isReady.
     */
    public boolean isFilledList() {
        if (LiveMetricsReporter.canReportMetrics(this)) {
            return true;
        }
        if (extraInfoList.isEmpty()) {
            return false;
        }
        // Example: status 4 with two ready entries gives false here. Status 1 with one ready entry
        // passes this check and then the readiness loop.
        if (adStatus == 4 && extraInfoList.size() < 3) {
            return false;
        }
        for (AdExtraInfo adExtraInfo : extraInfoList) {
            if (!adExtraInfo.isReady()) {
                return false;
            }
        }
        return true;
    }

    /**
     * getDislikeInfo is called twice, so the initializer runs twice. The result is false when no
     * dislike group is set.
     */
    public boolean isDislikeEnabled() {
        if (getDislikeInfo() != null) {
            return getDislikeInfo().isEnabled();
        }
        return false;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Clamps to 12..20: 8 becomes 12, 25 becomes 20, and 16 stays 16.
     */
    public void setFontSize(int size) {
        if (size < 12) {
            size = 12;
        }
        fontSize = size > 20 ? 20 : size;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * 0..180 inclusive is kept. Anything outside, such as -10 or 200, becomes 50 rather than the
     * nearest bound.
     */
    public void setRotation(int rotation) {
        if (rotation >= 0 && rotation <= 180) {
            this.rotation = rotation;
        } else {
            this.rotation = 50;
        }
    }

    /**
     * Reads the status through DeviceStatusUtils.getAdStatus rather than the adStatus field, so the result
     * can differ from what getAdStatus() returns.
     */
    public boolean isSplitRender() {
        int adStatus = DeviceStatusUtils.getAdStatus(this);
        return adStatus == 3 || adStatus == 6;
    }

    /**
     * A non-empty tag is trimmed and the trimmed text written back, so the untrimmed value is gone
     * after the first read.
     */
    public String getTagText() {
        if (!TextUtils.isEmpty(tagText)) {
            tagText = tagText.trim();
        }
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public int getVolumePercent() {
        return volumePercent;
    }

    /**
     * Values outside 0..100 are ignored and the previous value stays. 150 leaves the earlier 100
     * in place, unlike the clamping setters of this class.
     */
    public void setVolumePercent(int volumePercent) {
        if (volumePercent >= 0 && volumePercent <= 100) {
            this.volumePercent = volumePercent;
        }
    }

    public JSONObject getAppendixJson() {
        return appendixJson;
    }

    public void setAppendixJson(JSONObject appendixJson) {
        this.appendixJson = appendixJson;
    }

    public ReflectionHelper getReflectionHelper() {
        return reflectionHelper;
    }

    public NativeInfo getNativeInfo() {
        return nativeInfo;
    }

    /**
     * The helper is stored even when its path is empty. Only a non-empty path starts
     * TemplateHelper.preload, which gets the path together with whatever version the helper holds.
     */
    public void setReflectionHelper(ReflectionHelper reflectionHelper) {
        this.reflectionHelper = reflectionHelper;
        if (reflectionHelper != null) {
            String path = reflectionHelper.getPath();
            String version = this.reflectionHelper.getVersion();
            if (!TextUtils.isEmpty(path)) {
                TemplateHelper.preload(path, version);
            }
        }
    }

    public void setNativeInfo(NativeInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    public int getConfigType() {
        return AdConfig2.getType(this);
    }

    /**
     * optInt yields 0 when the key is absent or not numeric, and a missing extension object also
     * gives 0, so callers never see a sentinel value here.
     */
    public int getSkipDelay() {
        JSONObject extension = this.extensionJson;
        if (extension != null) {
            return extension.optInt(decrypt_string.decrypt(new int[]{62072, 29, 25, 11, 1, 39, 8, 20, 25, 1, 25, 26, 20, 29,
                    39, 11, 19, 17, 8, 39, 28, 13, 10, 25, 12, 17, 23, 22}), 0);
        }
        return 0;
    }

    /** Overrides the skip delay that {@link #getSkipDelay()} reads from the extension JSON. */
    public void setSkipDelay(int skipDelay) {
        // Creates the extension object when there is none. After this call getExtensionJson,
        // buildExtJson and the snapshot all see a non-null object that carries the delay. An
        // existing object is changed in place, so every holder of that reference sees the new
        // delay.
        JSONObject extension = this.extensionJson;
        if (extension == null) {
            extension = new JSONObject();
            this.extensionJson = extension;
        }
        try {
            extension.put(decrypt_string.decrypt(new int[]{62072, 29, 25, 11, 1, 39, 8, 20, 25, 1, 25, 26, 20, 29,
                    39, 11, 19, 17, 8, 39, 28, 13, 10, 25, 12, 17, 23, 22}), skipDelay);
        } catch (JSONException e) {
            // the key is never null, so put does not throw here
        }
    }

    public AdJsonPart getStyleConfig() {
        return styleConfig;
    }

    public void setStyleConfig(AdJsonPart styleConfig) {
        this.styleConfig = styleConfig;
    }

    public AdRequestMeta getRequestMeta() {
        return requestMeta;
    }

    public void setRequestMeta(AdRequestMeta requestMeta) {
        this.requestMeta = requestMeta;
    }

    /**
     * The accepted range is 0.07..0.175. A value outside it is reset to 0.07 in the field.
     * Example: 0.2 reads as 0.07 and stays 0.07 afterwards.
     */
    public float getScaleRatio() {
        float ratio = this.scaleRatio;
        if (ratio < 0.07F || ratio > 0.175F) {
            this.scaleRatio = 0.07F;
        }
        return this.scaleRatio;
    }

    public void setScaleRatio(float scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    /**
     * The accepted range is 0..50, and outside it the field becomes 0. Example: 60 reads as 0, and
     * -1 reads as 0.
     */
    public float getOffsetValue() {
        float offset = this.offsetValue;
        if (offset < 0.0F || offset > 50.0F) {
            this.offsetValue = 0.0F;
        }
        return this.offsetValue;
    }

    public void setOffsetValue(float offsetValue) {
        this.offsetValue = offsetValue;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public RequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * Builds a new RequestConfig from the JSON on every call, replacing the previous one. The
     * snapshot writes it back through RequestConfig.toJson.
     */
    public void setRequestConfig(JSONObject json) {
        requestConfig = new RequestConfig(json);
    }

    /**
     * Builds the JSON in groups. The first try block writes most fields, and a failure in it stops
     * that block while keeping what was already written. Each later group has its own try, so a
     * failure there drops only that group. Sub-objects such as the switch, toggle, promotion and
     * style configs write their keys straight into the result, so on a shared key the later write
     * wins. JSONObject.put with a null value removes the key, so null fields leave no entry.
     */
    public JSONObject getJsonSnapshot() {
        // These four keys are decoded once and reused. The request id key is used twice at top
        // level. The motion mode key appears in the motion and tracking blocks, the page key in
        // the config holder and page params blocks. The extra text key appears at top level and in
        // the report and app info blocks.
        String requestIdKey = decrypt_string.decrypt(new int[]{5055, 205, 218, 206, 224, 214, 219});
        String motionModeKey = decrypt_string.decrypt(new int[]{50678, 134, 153, 133, 159, 130, 159, 153, 152});
        String pageParamsKey = decrypt_string.decrypt(new int[]{10884, 231, 235, 241, 244, 235, 234});
        String extraTextKey = decrypt_string.decrypt(new int[]{40399, 191, 174, 172, 164, 174, 168, 170, 144, 161, 174, 162, 170});
        JSONObject result = new JSONObject();
        // Everything up to the matching catch shares one try. An exception at any put skips all
        // later puts of this block but keeps the entries already added to result.
        try {
            result.put(decrypt_string.decrypt(new int[]{5159, 84, 120, 84, 78, 64, 120, 83, 84}), getAdMark());
            result.put(decrypt_string.decrypt(new int[]{23414, 23, 18, 41, 4, 19, 21, 41, 5, 2, 23, 27, 6}), getShowTime());
            result.put(decrypt_string.decrypt(new int[]{40381, 212, 211, 201, 216, 207, 220, 222, 201, 212, 210,
                    211, 226, 201, 196, 205, 216}), getImageMode());
            result.put(decrypt_string.decrypt(new int[]{37541, 209, 196, 215, 194, 192, 209, 250, 208, 215, 201}), getDescription());
            result.put(decrypt_string.decrypt(new int[]{27539, 230, 224, 246, 204, 254, 246, 247, 250, 242, 204,
                    229, 250, 247, 246, 252, 204, 227, 255, 242, 234, 246, 225}), getMode());
            result.put(decrypt_string.decrypt(new int[]{11171, 207, 194, 205, 199, 202, 205, 196, 252, 208, 192,
                    209, 204, 207, 207, 252, 211, 198, 209, 192, 198, 205, 215, 194, 196, 198}), getMaxShowTimes());
            result.put(decrypt_string.decrypt(new int[]{14898, 85, 87, 81, 89, 93, 109, 91, 86}), getSourceTag());
            result.put(decrypt_string.decrypt(new int[]{12251, 190, 163, 175, 190, 181, 168, 178, 180, 181}), getExtensionJson());
            result.put(decrypt_string.decrypt(new int[]{17479, 40, 49, 34, 53, 43, 38, 62}), getAdExtraJson());
            result.put(decrypt_string.decrypt(new int[]{34665, 8, 13, 54, 0, 13}), getAdKey());
            result.put(decrypt_string.decrypt(new int[]{26573, 190, 162, 184, 191, 174, 168}), getSourceName());
            result.put(extraTextKey, getExtraText());
            result.put(decrypt_string.decrypt(new int[]{33922, 241, 225, 240, 231, 231, 236, 241, 234, 237, 246}), isCacheEnabled());
            result.put(decrypt_string.decrypt(new int[]{65087, 79, 83, 94, 70, 96, 93, 94, 77, 96, 76, 75, 70, 83,
                    90}), getExtraDuration());
            result.put(decrypt_string.decrypt(new int[]{17621, 165, 185, 180, 172, 138, 183, 180, 167, 138, 166,
                    189, 186, 162, 138, 161, 188, 184, 176}), getResultCode());
            result.put(decrypt_string.decrypt(new int[]{16521, 224, 239, 214, 235, 229, 230, 234, 226, 214, 229,
                    249}), getVideoState());
            result.put(decrypt_string.decrypt(new int[]{20113, 242, 240, 242, 249, 244, 206, 226, 254, 227, 229}), getShowLimit());
            result.put(decrypt_string.decrypt(new int[]{22836, 93, 82, 107, 71, 68, 107, 87, 85, 87, 92, 81}), getCloseDelay());
            result.put(decrypt_string.decrypt(new int[]{50900, 167, 164, 184, 181, 167, 188, 139, 160, 189, 185,
                    177, 187, 161, 160, 139, 167, 160, 181, 179, 177}), getHighlightFlag());
            result.put(decrypt_string.decrypt(new int[]{26730, 24, 15, 4, 14, 15, 24, 53, 9, 5, 4, 30, 24, 5, 6}), getClickArea());
            result.put(decrypt_string.decrypt(new int[]{40146, 187, 161, 141, 180, 160, 189, 191, 141, 190, 189,
                    177, 179, 190, 141, 177, 179, 177, 186, 183}), isAutoPlay());
            result.put(decrypt_string.decrypt(new int[]{57118, 119, 109, 65, 120, 108, 113, 115, 65, 125, 127,
                    125, 118, 123, 65, 106, 103, 110, 123}), getFrameCount());
            // Slot and render types go into one nested object. Both getters return 1 or 2 because
            // their setters normalize the values.
            JSONObject typeJson = new JSONObject();
            typeJson.put(decrypt_string.decrypt(new int[]{16431, 76, 91, 78}), getSlotType());
            typeJson.put(decrypt_string.decrypt(new int[]{29127, 168, 179, 175, 162, 181}), getRenderType());
            result.put(decrypt_string.decrypt(new int[]{59209, 58, 44, 61, 22, 42, 37, 32, 42, 34, 22, 61, 48, 57,
                    44}), typeJson);
            AdExtraInfo icon = getIcon();
            String widthKey = decrypt_string.decrypt(new int[]{27976, 63, 33, 44, 60, 32});
            String heightKey = decrypt_string.decrypt(new int[]{12551, 111, 98, 110, 96, 111, 115});
            String sourceKey = decrypt_string.decrypt(new int[]{17411, 118, 113, 111});
            // The icon block is written only when the icon has a non-empty url. Its height and
            // width come from the same AdExtraInfo, under keys the extra info array reuses.
            if (icon != null && !TextUtils.isEmpty(icon.getUrl())) {
                JSONObject iconJson = new JSONObject();
                iconJson.put(sourceKey, icon.getUrl());
                iconJson.put(heightKey, icon.getHeight());
                iconJson.put(widthKey, icon.getWidth());
                result.put(decrypt_string.decrypt(new int[]{10618, 19, 25, 21, 20}), iconJson);
            }
            JSONObject extraInfoJson = getExtraInfoJson();
            if (extraInfoJson != null) {
                result.put(decrypt_string.decrypt(new int[]{29672, 155, 141, 155, 155, 129, 135, 134, 183, 152,
                        137, 154, 137, 133, 155}), extraInfoJson);
            }
            // Each feature switch is read as a public field of FeatureSwitches and written under
            // its own decoded key inside one nested object.
            FeatureSwitches featureSwitches = getFeatureSwitches();
            if (featureSwitches != null) {
                JSONObject featureSwitchesJson = new JSONObject();
                featureSwitchesJson.put(decrypt_string.decrypt(new int[]{18961, 114, 125, 120, 114, 122, 78, 100, 97, 97, 116,
                        99, 78, 114, 126, 127, 101, 116, 127, 101, 78, 112, 99, 116, 112}), featureSwitches.enableBanner);
                featureSwitchesJson.put(decrypt_string.decrypt(new int[]{45880, 91, 84, 81, 91, 83, 103, 77, 72, 72, 93, 74,
                        103, 86, 87, 86, 103, 91, 87, 86, 76, 93, 86, 76, 103, 89, 74, 93, 89}), featureSwitches.enableVideo);
                featureSwitchesJson.put(decrypt_string.decrypt(new int[]{50824, 235, 228, 225, 235, 227, 215, 228, 231, 255,
                        237, 250, 215, 235, 231, 230, 252, 237, 230, 252, 215, 233, 250, 237, 233}), featureSwitches.enableSplash);
                featureSwitchesJson.put(decrypt_string.decrypt(new int[]{52243, 112, 127, 122, 112, 120, 76, 127, 124, 100,
                        118, 97, 76, 125, 124, 125, 76, 112, 124, 125, 103, 118, 125, 103, 76, 114, 97, 118, 114}), featureSwitches.enableInterstitial);
                featureSwitchesJson.put(decrypt_string.decrypt(new int[]{36193, 2, 13, 8, 2, 10, 62, 3, 20, 21, 21, 14, 15, 62,
                        0, 19, 4, 0}), featureSwitches.enableNative);
                featureSwitchesJson.put(decrypt_string.decrypt(new int[]{20710, 133, 138, 143, 133, 141, 185, 144, 143, 130,
                        131, 137, 185, 135, 148, 131, 135}), featureSwitches.enableReward);
                result.put(decrypt_string.decrypt(new int[]{23623, 36, 43, 46, 36, 44, 24, 38, 53, 34, 38}), featureSwitchesJson);
            }
            // AdJsonCodec converts the cache entry, and its result is nested under a decoded key
            // only when an entry is set.
            AdCacheEntry cacheEntry = getCacheEntry();
            if (cacheEntry != null) {
                JSONObject cacheEntryJson = AdJsonCodec.toJson(cacheEntry);
                result.put(decrypt_string.decrypt(new int[]{40480, 65, 68, 83, 76, 79, 84}), cacheEntryJson);
            }
            // The list is never null, so an ad without entries still gets an empty array. Each
            // entry writes url, height and width under the same keys the icon uses, plus preview
            // source and format.
            List<AdExtraInfo> list = getExtraInfoList();
            if (list != null) {
                JSONArray extraInfoJsonArray = new JSONArray();
                for (AdExtraInfo info : list) {
                    JSONObject json = new JSONObject();
                    json.put(sourceKey, info.getUrl());
                    json.put(heightKey, info.getHeight());
                    json.put(widthKey, info.getWidth());
                    json.put(decrypt_string.decrypt(new int[]{42364, 21, 17, 29, 27, 25, 35, 12, 14, 25, 10,
                            21, 25, 11}), info.getPreviewSource());
                    json.put(decrypt_string.decrypt(new int[]{46390, 95, 91, 87, 81, 83, 105, 93, 83, 79}), info.getFormat());
                    extraInfoJsonArray.put(json);
                }
                result.put(decrypt_string.decrypt(new int[]{49627, 178, 182, 186, 188, 190}), extraInfoJsonArray);
            }
            // Interaction and impression urls are copied item by item into arrays. Both lists
            // always exist, so both arrays are always written, possibly empty.
            List<String> interactions = getInteractionList();
            if (interactions != null) {
                JSONArray interactionArray = new JSONArray();
                for (String item : interactions) {
                    interactionArray.put(item);
                }
                result.put(decrypt_string.decrypt(new int[]{14598, 117, 110, 105, 113, 89, 115, 116, 106}), interactionArray);
            }
            List<String> impressions = getImpressionUrls();
            if (impressions != null) {
                JSONArray impressionArray = new JSONArray();
                for (String item : impressions) {
                    impressionArray.put(item);
                }
                result.put(decrypt_string.decrypt(new int[]{12160, 227, 236, 233, 227, 235, 223, 245, 242, 236}), impressionArray);
            }
            result.put(decrypt_string.decrypt(new int[]{21754, 138, 146, 149, 148, 159, 165, 148, 143, 151}), getTitle());
            result.put(decrypt_string.decrypt(new int[]{19182, 154, 135, 154, 130, 139}), getPageUrl());
            result.put(decrypt_string.decrypt(new int[]{38219, 47, 36, 60, 37, 39, 36, 42, 47, 20, 37, 62, 38}), getFileSize());
            result.put(decrypt_string.decrypt(new int[]{20758, 114, 115, 101, 117, 100, 127, 102, 98, 127, 121,
                    120}), getPageSource());
            result.put(decrypt_string.decrypt(new int[]{35617, 68, 89, 85}), getStyleKey());
            result.put(requestIdKey, getRequestId());
            result.put(decrypt_string.decrypt(new int[]{45728, 201, 205, 193, 199, 197, 255, 205, 207, 196, 197}), getAdStatus());
            result.put(decrypt_string.decrypt(new int[]{1146, 19, 20, 14, 31, 8, 25, 31, 10, 14, 37, 28, 22, 27,
                    29}), getSourceType());
            result.put(decrypt_string.decrypt(new int[]{6310, 209, 195, 196, 249, 207, 200, 213, 214, 195, 197,
                    210, 201, 212}), getStateFlag());
            result.put(decrypt_string.decrypt(new int[]{26824, 170, 189, 188, 188, 167, 166, 151, 188, 173, 176,
                    188}), getButtonText());
            result.put(decrypt_string.decrypt(new int[]{17418, 107, 110, 85, 102, 101, 109, 101}), getTemplateFlag());
            result.put(decrypt_string.decrypt(new int[]{37844, 162, 189, 176, 177, 187, 139, 181, 176, 181, 164,
                    160, 181, 160, 189, 187, 186}), getHiddenFlag());
            result.put(decrypt_string.decrypt(new int[]{901, 227, 224, 224, 225, 218, 243, 236, 225, 224, 234,
                    218, 234, 245, 224, 235, 241, 252, 245, 224}), getDownloadFlag());
            result.put(decrypt_string.decrypt(new int[]{34977, 199, 196, 196, 197, 254, 211, 196, 214, 192, 211,
                    197, 254, 213, 216, 209, 196}), getDisplayOrder());
            // These values pass through normalizing getters. The corner mark mode, play percent,
            // scale ratio and offset written here are the normalized values, and reading them also
            // rewrites the fields.
            result.put(decrypt_string.decrypt(new int[]{48835, 172, 177, 170, 166, 173, 183, 162, 183, 170, 172,
                    173}), getCornerMarkMode());
            result.put(decrypt_string.decrypt(new int[]{32946, 211, 193, 194, 215, 209, 198, 237, 192, 211, 198,
                    219, 221}), getPlayPercent());
            result.put(decrypt_string.decrypt(new int[]{24567, 150, 132, 135, 146, 148, 131, 168, 154, 150, 133,
                    144, 158, 153}), getScaleRatio());
            result.put(decrypt_string.decrypt(new int[]{52945, 178, 190, 163, 191, 180, 163, 142, 163, 176, 181,
                    184, 164, 162}), getOffsetValue());
            ReportInfo reportInfo = getReportInfo();
            // The short-name, source-id and owner-name keys are shared by the report block here
            // and the app info block further down. The source-id key is also written at top level
            // with the ad mark.
            String shortNameKey = decrypt_string.decrypt(new int[]{53341, 46, 62, 50, 47, 56});
            String sourceIdKey = decrypt_string.decrypt(new int[]{3048, 140, 135, 159, 134, 132, 135, 137, 140, 183, 157,
                    154, 132});
            String ownerNameKey = decrypt_string.decrypt(new int[]{56347, 122, 107, 107, 68, 117, 122, 118, 126});
            // The report block is written only when report info exists. It reuses the shared keys
            // for the id, token, event name and duration.
            if (reportInfo != null) {
                JSONObject item = new JSONObject();
                item.put(ownerNameKey, reportInfo.getAdId());
                item.put(extraTextKey, reportInfo.getToken());
                item.put(sourceIdKey, reportInfo.getEventName());
                item.put(shortNameKey, reportInfo.getDuration());
                item.put(decrypt_string.decrypt(new int[]{18022, 5, 9, 11, 11, 3, 8, 18, 57, 8, 19, 11}), reportInfo.getStartTime());
                item.put(decrypt_string.decrypt(new int[]{53029, 84, 80, 76, 70, 78, 122, 68, 85, 85, 122, 80,
                        87, 73}), reportInfo.getUrl());
                item.put(decrypt_string.decrypt(new int[]{34014, 191, 174, 174, 129, 173, 183, 164, 187}), reportInfo.getEndTime());
                result.put(decrypt_string.decrypt(new int[]{27078, 167, 182, 182}), item);
            }
            // From here the sub-configs append their own keys into the result instead of a nested
            // object, each only when present. getDislikeInfo runs the dislike initializer again
            // before its group writes.
            SwitchConfig switchConfig = getSwitchConfig();
            if (switchConfig != null) {
                switchConfig.writeTo(result);
            }
            if (getToggleSettings() != null) {
                getToggleSettings().appendTo(result);
            }
            if (getDisplaySettings() != null) {
                getDisplaySettings().toJson(result);
            }
            if (getPromotionInfo() != null) {
                getPromotionInfo().writeTo(result);
            }
            if (getDislikeInfo() != null) {
                getDislikeInfo().writeTo(result);
            }
            if (getFormatInfo() != null) {
                getFormatInfo().writeTo(result);
            }
            if (getUrlSettings() != null) {
                getUrlSettings().toJson(result);
            }
            if (getAdConfig2() != null) {
                getAdConfig2().toJson(result);
            }
            if (getEventExtras() != null) {
                getEventExtras().writeTo(result);
            }
            if (getClickConfig() != null) {
                getClickConfig().writeTo(result);
            }
            if (getMaterialInfo() != null) {
                getMaterialInfo().fillJson(result);
            }
            if (getStyleConfig() != null) {
                getStyleConfig().writeTo(result);
            }
            if (getRangeConfig() != null) {
                getRangeConfig().toJson(result);
            }
            result.put(decrypt_string.decrypt(new int[]{28065, 194, 206, 212, 207, 213, 254, 197, 206, 214, 207}), getAnimationType());
            result.put(decrypt_string.decrypt(new int[]{2469, 192, 221, 213, 204, 215, 196, 209, 204, 202, 203,
                    250, 209, 204, 200, 192}), getReceiveTime());
            result.put(decrypt_string.decrypt(new int[]{2274, 189, 129, 138, 139, 142, 134, 189, 143, 135, 150,
                    131, 145}), getVideoTag());
            result.put(decrypt_string.decrypt(new int[]{11695, 220, 221, 204, 240, 221, 202, 222, 240, 198, 203}), getDislikeWordKey());
            result.put(decrypt_string.decrypt(new int[]{42969, 169, 181, 184, 160, 188, 171, 134, 173, 160, 169,
                    188}), getTabIndex());
            result.put(decrypt_string.decrypt(new int[]{43441, 199, 216, 213, 212, 222, 238, 212, 223, 210, 222,
                    213, 212, 238, 197, 200, 193, 212}), getRenderOrder());
            result.put(decrypt_string.decrypt(new int[]{11856, 54, 53, 53, 52, 15, 38, 57, 52, 53, 63, 15, 54, 57,
                    62, 57, 35, 56, 15, 36, 41, 32, 53}), getShowSetting());
            if (getVideoSourceInfo() != null) {
                getVideoSourceInfo().fillJson(result);
            }
            if (getSceneInfo() != null) {
                getSceneInfo().writeTo(result);
            }
            result.put(decrypt_string.decrypt(new int[]{63229, 148, 155, 162, 159, 146, 137, 149, 162, 146, 141,
                    152, 147}), getLiveFlag());
            result.put(decrypt_string.decrypt(new int[]{46918, 47, 32, 25, 34, 41, 51, 36, 42, 35, 25, 34, 35, 35,
                    54, 42, 47, 40, 45}), getRecommendFlag());
            // The style block is always written and is built from the style getters, so an ad
            // without an interaction style still carries the fallback values. The area and scale
            // entries vanish when the style is absent.
            JSONObject styleJson = new JSONObject();
            styleJson.put(decrypt_string.decrypt(new int[]{38146, 113, 114, 110, 99, 113, 106, 93, 97, 110, 107, 97,
                    105, 99, 112, 103, 99}), getStyleType());
            styleJson.put(decrypt_string.decrypt(new int[]{42132, 231, 228, 248, 245, 231, 252, 203, 247, 248, 253,
                    247, 255, 224, 241, 236, 224}), getStyleText());
            styleJson.put(decrypt_string.decrypt(new int[]{52293, 36, 55, 32, 36, 26, 45, 32, 44, 34, 45, 49}), getStyleMargin());
            styleJson.put(decrypt_string.decrypt(new int[]{20643, 194, 209, 198, 194, 252, 212, 202, 199, 215, 203}), getStyleWidth());
            styleJson.put(decrypt_string.decrypt(new int[]{64428, 205, 222, 201, 205, 243, 206, 192, 205, 194, 199,
                    243, 196, 201, 197, 203, 196, 216}), getStyleHeight());
            styleJson.put(decrypt_string.decrypt(new int[]{19264, 40, 33, 44, 38, 31, 34, 44, 33, 46, 43, 31, 40, 37,
                    41, 39, 40, 52}), getStyleIconSize());
            styleJson.put(decrypt_string.decrypt(new int[]{970, 185, 186, 166, 171, 185, 162, 149, 185, 190, 179,
                    166, 175, 149, 163, 174}), getStyleDelay());
            styleJson.put(decrypt_string.decrypt(new int[]{24372, 86, 64, 90, 107, 86, 85, 87, 95, 83, 70, 91, 65,
                    90, 80, 107, 80, 81, 71, 64, 107, 87, 91, 88, 91, 70}), getStyleColor());
            styleJson.put(decrypt_string.decrypt(new int[]{9495, 99, 120, 103, 72, 100, 103, 123, 118, 100, 127, 72,
                    116, 123, 126, 116, 124, 99, 114, 111, 99}), getStyleTitle());
            styleJson.put(decrypt_string.decrypt(new int[]{57633, 82, 81, 77, 64, 82, 73, 126, 77, 78, 64, 69, 126,
                    85, 72, 76, 68, 126, 78, 81, 85, 72, 76, 72, 91, 64, 85, 72, 78, 79}), getStyleMode());
            styleJson.put(decrypt_string.decrypt(new int[]{31400, 220, 205, 208, 220, 247, 203, 199, 198, 206, 193,
                    207}), getTopArea() != null ? getTopArea().toJson() : null);
            styleJson.put(decrypt_string.decrypt(new int[]{22310, 82, 73, 86, 121, 82, 67, 94, 82, 121, 69, 73, 72,
                    64, 79, 65}), getBottomArea() != null ? getBottomArea().toJson() : null);
            styleJson.put(decrypt_string.decrypt(new int[]{41853, 14, 17, 20, 25, 20, 19, 26, 34, 25, 20, 14, 9, 28,
                    19, 30, 24}), getStyleRatio());
            styleJson.put(decrypt_string.decrypt(new int[]{50476, 95, 64, 69, 72, 73, 115, 77, 94, 73, 77}),
                    getStyleScale() != null ? getStyleScale().getValue() : null);
            result.put(decrypt_string.decrypt(new int[]{3324, 143, 140, 144, 157, 143, 148, 163, 159, 147, 146,
                    136, 142, 147, 144}), styleJson);
            JSONObject motionJson = new JSONObject();
            motionJson.put(motionModeKey, getMotionMode());
            motionJson.put(decrypt_string.decrypt(new int[]{55592, 68, 77, 78, 92, 119, 71, 90, 119, 90, 65, 79, 64,
                    92, 119, 69, 73, 90, 79, 65, 70}), getMotionSensitivity());
            motionJson.put(decrypt_string.decrypt(new int[]{31031, 67, 88, 71, 104, 88, 69, 104, 85, 88, 67, 67, 88,
                    90, 104, 90, 86, 69, 80, 94, 89}), getMotionTimeout());
            // The motion style has its own fallback of 1 here because no getter supplies one.
            MotionConfig motion = this.motionConfig;
            motionJson.put(decrypt_string.decrypt(new int[]{23079, 84, 76, 78, 87, 120, 84, 83, 94, 75, 66}),
                    motion == null ? 1 : motion.getStyle());
            result.put(decrypt_string.decrypt(new int[]{40358, 213, 205, 207, 214, 249, 197, 201, 200, 210, 212,
                    201, 202}), motionJson);
            // The angle block is always written, with the 0 and 90 fallbacks when no angle config
            // is set.
            JSONObject angleJson = new JSONObject();
            angleJson.put(decrypt_string.decrypt(new int[]{40803, 16, 11, 12, 20, 60, 23, 26, 19, 6}), getAngleMode());
            angleJson.put(decrypt_string.decrypt(new int[]{63938, 160, 174, 163, 172, 169}), getHorizontalAngle());
            angleJson.put(decrypt_string.decrypt(new int[]{31000, 112, 121, 116, 126, 71, 122, 116, 121, 118, 115}), getVerticalAngle());
            result.put(decrypt_string.decrypt(new int[]{43441, 194, 193, 221, 208, 194, 217, 238, 210, 222, 220,
                    193, 221, 216, 208, 223, 210, 212, 238, 211, 208, 195}), angleJson);
            // Map entries are copied one by one, and a null value removes its key. An empty map
            // still produces an empty nested object, while a null map writes nothing.
            if (getExtraMap() != null) {
                JSONObject extraMapJson = new JSONObject();
                Set<Map.Entry<String, Object>> set = getExtraMap().entrySet();
                if (set != null && !set.isEmpty()) {
                    for (Map.Entry<String, Object> entry : set) {
                        extraMapJson.put(entry.getKey(), entry.getValue());
                    }
                }
                result.put(decrypt_string.decrypt(new int[]{52203, 134, 142, 143, 130, 138, 180, 142, 147, 159}), extraMapJson);
            }
            result.put(decrypt_string.decrypt(new int[]{58856, 132, 137, 134, 140, 129, 134, 143, 183, 152, 137,
                    143, 141, 183, 156, 145, 152, 141}), getMuteMode());
            result.put(decrypt_string.decrypt(new int[]{7790, 7, 29, 42, 7, 28, 11, 13, 26, 42, 1, 25, 0, 2, 1,
                    15, 10}), isEnabledFlag());
            // The id, md5 and extra keys are decoded once because the request info block and the
            // top-level extra JSON reuse them. The source key comes from the icon step above.
            TemplateAssets main = getTemplateAssets();
            String md5Key = decrypt_string.decrypt(new int[]{25517, 192, 201, 152});
            String idKey = decrypt_string.decrypt(new int[]{59349, 188, 177});
            String extraKey = decrypt_string.decrypt(new int[]{51650, 166, 187, 172, 163, 175, 171, 161, 157, 161, 176,
                    167, 163, 182, 171, 180, 167});
            if (main != null) {
                JSONObject mainTemplateJson = new JSONObject();
                mainTemplateJson.put(idKey, main.getId());
                mainTemplateJson.put(md5Key, main.getMd5());
                mainTemplateJson.put(sourceKey, main.getSource());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{15856, 148, 145, 132, 145}), main.getVersion());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{45573, 97, 108, 99, 99, 90, 97, 100, 113, 100}), main.getDiff());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{14861, 123, 104, 127, 126, 100, 98, 99}), main.getData());
                mainTemplateJson.put(extraKey, main.getExtra());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{62867, 254, 242, 231, 246, 225, 250, 242, 255,
                        204, 231, 234, 227, 246}), main.getLayout());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{26985, 28, 14, 12, 7, 54, 28, 27, 5}), main.getEngine());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{28145, 132, 150, 148, 159, 174, 156, 149, 196}), main.getResource());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{432, 213, 222, 215, 217, 222, 213, 239, 198, 213,
                        194, 195, 217, 223, 222}), main.getDynamic());
                mainTemplateJson.put(decrypt_string.decrypt(new int[]{53457, 180, 169, 161, 163, 180, 162, 162, 142,
                        182, 180, 162, 165, 164, 163, 180, 142, 161, 163, 184, 190, 163, 184, 165, 168}), main.getBundle());
                result.put(decrypt_string.decrypt(new int[]{18928, 132, 128, 156, 175, 153, 158, 150, 159}), mainTemplateJson);
            }
            // The secondary template writes fewer fields than the main one, leaving out layout,
            // engine, resource, dynamic and bundle, and it uses its own key names.
            TemplateAssets secondary = getSecondaryTemplateAssets();
            if (secondary != null) {
                JSONObject secondaryTemplateJson = new JSONObject();
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{45725, 240, 244, 249, 249, 241, 248, 194, 244,
                        249}), secondary.getId());
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{52288, 45, 41, 36, 36, 44, 37, 31, 45, 36, 117}), secondary.getMd5());
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{50960, 125, 121, 116, 116, 124, 117, 79, 101, 98,
                        124}), secondary.getSource());
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{62279, 42, 46, 35, 35, 43, 34, 24, 35, 38, 51, 38}), secondary.getVersion());
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{58601, 132, 128, 141, 141, 133, 140, 182, 141,
                        128, 143, 143, 182, 141, 136, 157, 136}), secondary.getDiff());
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{25992, 229, 225, 236, 236, 228, 237, 215, 254,
                        237, 250, 251, 225, 231, 230}), secondary.getData());
                secondaryTemplateJson.put(decrypt_string.decrypt(new int[]{9394, 223, 219, 214, 214, 222, 215, 237, 214, 203,
                        220, 211, 223, 219, 209, 237, 209, 192, 215, 211, 198, 219, 196, 215}), secondary.getExtra());
                result.put(decrypt_string.decrypt(new int[]{12098, 47, 43, 38, 38, 46, 39, 29, 54, 50, 46, 29,
                        43, 44, 36, 45}), secondaryTemplateJson);
            }
            // The parsed extra JSON goes under the same key name as the main template's extra
            // string, but at top level rather than inside the template object.
            result.put(extraKey, getExtraParsedJson());
            PlayableInfo playable = this.playableInfo;
            if (playable != null) {
                result.put(decrypt_string.decrypt(new int[]{29390, 186, 190, 162, 145, 167, 160, 168, 161,
                        145, 184, 253}), playable.getCode());
            }
            // getClickType may write 0 instead of the stored value. forceFlag and repeatInterval
            // are written straight from their fields because they have no getters.
            result.put(decrypt_string.decrypt(new int[]{1807, 127, 110, 104, 106, 80, 125, 106, 97, 107, 106,
                    125, 80, 123, 118, 127, 106}), getClickType());
            result.put(decrypt_string.decrypt(new int[]{41776, 64, 66, 95, 93, 95, 68, 89, 95, 94, 111, 68,
                    73, 64, 85}), getPriority());
            result.put(decrypt_string.decrypt(new int[]{30293, 60, 51, 10, 57, 37, 32, 52, 10, 37, 52, 54, 62,
                    52, 50, 48}), forceFlag);
            result.put(decrypt_string.decrypt(new int[]{25392, 83, 92, 89, 83, 91, 111, 86, 66, 85, 65}), repeatInterval);
            RequestInfo requestInfo = getRequestInfo();
            if (requestInfo != null) {
                JSONObject requestInfoJson = new JSONObject();
                requestInfoJson.put(idKey, requestInfo.getId());
                requestInfoJson.put(md5Key, requestInfo.getMd5());
                requestInfoJson.put(sourceKey, requestInfo.getSource());
                requestInfoJson.put(decrypt_string.decrypt(new int[]{6505, 26, 10, 12, 7, 12}), requestInfo.getScene());
                result.put(decrypt_string.decrypt(new int[]{29254, 51, 33, 35, 40, 41}), requestInfoJson);
            }
            // putOpt skips the extras entry when it is null. The plain puts in this block drop
            // null values as well, through put's null handling.
            ConfigHolder configHolder = getConfigHolder();
            if (configHolder != null) {
                JSONObject configJson = new JSONObject();
                configJson.put(decrypt_string.decrypt(new int[]{1108, 36, 38, 59, 48, 33, 55, 32, 11, 61, 58, 50,
                        59, 39}), configHolder.getKind());
                configJson.put(pageParamsKey, configHolder.getPage());
                configJson.put(decrypt_string.decrypt(new int[]{64062, 76, 91, 80, 90, 91, 76, 97, 93, 81, 80, 88,
                        87, 89}), configHolder.getSchema());
                configJson.put(decrypt_string.decrypt(new int[]{62609, 253, 248, 231, 244, 206, 227, 254, 254,
                        252, 206, 245, 240, 229, 240}), configHolder.getPayload());
                configJson.putOpt(decrypt_string.decrypt(new int[]{26767, 234, 236, 208, 226, 238, 227, 227, 208,
                        236, 224, 225, 233}), configHolder.getExtras());
                result.put(decrypt_string.decrypt(new int[]{55991, 211, 206, 219, 222, 195, 210, 232, 222,
                        217, 209, 216}), configJson);
            }
            result.put(decrypt_string.decrypt(new int[]{46555, 181, 186, 175, 178, 173, 190, 132, 183, 171,
                    132, 191, 186, 175, 186}), getDislikeReason());
            result.put(decrypt_string.decrypt(new int[]{43733, 187, 180, 161, 188, 163, 176, 138, 185, 165,
                    138, 161, 165, 185, 138, 188, 177}), getReasonType());
            result.put(decrypt_string.decrypt(new int[]{5967, 33, 46, 59, 38, 57, 42, 16, 35, 63, 16, 58, 40,
                    42, 33, 16, 58, 61, 35}), getLandingUrl());
            result.put(decrypt_string.decrypt(new int[]{1145, 23, 24, 13, 16, 15, 28, 38, 21, 9, 38, 12, 30,
                    28, 23, 38, 20, 29, 76}), getLandingTitle());
            result.put(sourceIdKey, getAdMark());
            result.put(decrypt_string.decrypt(new int[]{49702, 72, 71, 82, 79, 80, 67, 121, 74, 86, 121, 79,
                    85, 121, 86, 84, 67, 74, 73, 71, 66}), isDislikeFlag());
            // The cached extra JSON is written only while the dislike flag is true. Otherwise it
            // stays out of the snapshot even when it is set.
            if (isDislikeFlag()) {
                result.put(decrypt_string.decrypt(new int[]{3857, 127, 112, 101, 120, 103, 116, 78, 125, 97,
                        78, 114, 126, 127, 101, 116, 127, 101}), getExtraJsonCache());
            }
            result.put(decrypt_string.decrypt(new int[]{55661, 0, 12, 31, 6, 8, 25, 50, 24, 31, 1}), getMediaExtra());
            result.put(decrypt_string.decrypt(new int[]{4863, 156, 147, 144, 140, 154, 160, 144, 145, 160,
                    155, 150, 140, 147, 150, 148, 154}), isClosedByUser());
            // App info is nested only when present. It reuses the extra text, owner-name and
            // short-name keys for its version, icon and score texts.
            AdInfo adInfo = getAdInfo();
            if (adInfo != null) {
                JSONObject adInfoJson = new JSONObject();
                adInfoJson.put(decrypt_string.decrypt(new int[]{14805, 177, 176, 163, 176, 185, 186, 165, 176,
                        167, 138, 187, 180, 184, 176}), adInfo.getDeveloperName());
                adInfoJson.put(decrypt_string.decrypt(new int[]{27167, 126, 111, 111, 64, 105, 122, 109, 108,
                        118, 112, 113}), adInfo.getAppName());
                adInfoJson.put(decrypt_string.decrypt(new int[]{12393, 25, 12, 27, 4, 0, 26, 26, 0, 6, 7, 26}), adInfo.getPermissionList());
                adInfoJson.put(decrypt_string.decrypt(new int[]{43567, 95, 93, 70, 89, 78, 76, 86, 112, 95, 64,
                        67, 70, 76, 86, 112, 90, 93, 67}), adInfo.getPrivacyLink());
                adInfoJson.put(extraTextKey, adInfo.getVersionText());
                adInfoJson.put(ownerNameKey, adInfo.getIconText());
                adInfoJson.put(shortNameKey, adInfo.getScoreText());
                adInfoJson.put(decrypt_string.decrypt(new int[]{53669, 198, 215, 192, 196, 209, 204, 211, 192,
                        250, 209, 196, 194, 214}), adInfo.getRegisterNumber());
                adInfoJson.put(decrypt_string.decrypt(new int[]{37773, 253, 232, 255, 224, 228, 254, 254, 228,
                        226, 227, 254, 210, 248, 255, 225}), adInfo.getDescriptionText());
                adInfoJson.put(decrypt_string.decrypt(new int[]{59033, 253, 252, 234, 250, 198, 236, 235, 245}), adInfo.getExtraInfo());
                adInfoJson.put(decrypt_string.decrypt(new int[]{51674, 168, 191, 189, 133, 180, 175, 183, 184,
                        191, 168}), adInfo.getUpdateTime());
                result.put(decrypt_string.decrypt(new int[]{25450, 11, 26, 26, 53, 7, 11, 4, 11, 13, 15}), adInfoJson);
            }
            // Path, version and style of the reflection helper are nested only when a helper is
            // set. Its preload already ran in setReflectionHelper, so nothing more happens here.
            ReflectionHelper reflectionHelper = getReflectionHelper();
            if (reflectionHelper != null) {
                JSONObject reflectionJson = new JSONObject();
                reflectionJson.put(decrypt_string.decrypt(new int[]{24976, 229, 247, 245, 254, 207, 244, 249, 241,
                        252, 255, 247, 207, 229, 226, 252}), reflectionHelper.getPath());
                reflectionJson.put(decrypt_string.decrypt(new int[]{48072, 189, 175, 173, 166, 151, 172, 161, 169,
                        164, 167, 175, 151, 165, 172, 253}), reflectionHelper.getVersion());
                reflectionJson.put(decrypt_string.decrypt(new int[]{8508, 88, 85, 93, 80, 83, 91, 99, 79, 72, 69, 80,
                        89}), reflectionHelper.getStyle());
                result.put(decrypt_string.decrypt(new int[]{60312, 253, 249, 235, 225, 199, 252, 244, 199,
                        252, 241, 249, 244, 247, 255}), reflectionJson);
            }
            if (getAppendixJson() != null) {
                result.put(decrypt_string.decrypt(new int[]{42041, 92, 88, 74, 64, 102, 73, 85, 102, 84, 88,
                        77, 92, 75, 80, 88, 85}), getAppendixJson());
            }
            result.put(decrypt_string.decrypt(new int[]{13225, 200, 217, 217, 246, 196, 200, 199, 200, 206,
                    204, 246, 221, 208, 217, 204}), getRankValue());
            // Written as 1 or 0, matching the values setCloseFlag allows in the field.
            result.put(decrypt_string.decrypt(new int[]{36801, 173, 177, 158, 165, 174, 182, 175, 158, 179,
                    180, 173, 164}), getCloseFlag() == 1 ? 1 : 0);
            // The backup block is always written, and it also carries the render engine next to
            // the backup flag, mode, count and timeout.
            JSONObject backupJson = new JSONObject();
            backupJson.put(decrypt_string.decrypt(new int[]{21036, 94, 73, 66, 72, 73, 94, 115, 95, 73, 93, 89,
                    73, 66, 79, 73}), getRenderEngine());
            backupJson.put(decrypt_string.decrypt(new int[]{8166, 144, 135, 138, 143, 130, 185, 147, 133, 142,
                    135, 143, 136}), getBackupFlag());
            backupJson.put(decrypt_string.decrypt(new int[]{39411, 145, 146, 144, 152, 134, 131, 172, 129, 150,
                    157, 151, 150, 129, 172, 144, 156, 157, 135, 129, 156, 159}), getBackupMode());
            backupJson.put(decrypt_string.decrypt(new int[]{18277, 23, 0, 11, 1, 0, 23, 58, 17, 13, 23, 0, 4, 1}), getBackupCount());
            backupJson.put(decrypt_string.decrypt(new int[]{62607, 253, 234, 252, 234, 253, 249, 234, 208, 251,
                    230, 226, 234}), getBackupTimeout());
            result.put(decrypt_string.decrypt(new int[]{15098, 136, 159, 148, 158, 159, 136}), backupJson);
            result.put(decrypt_string.decrypt(new int[]{23128, 57, 45, 59, 44, 49, 55, 54, 7, 40, 42, 49, 59,
                    61}), getActionText());
            result.put(decrypt_string.decrypt(new int[]{24150, 38, 36, 63, 53, 51}), getPackageName());
            result.put(decrypt_string.decrypt(new int[]{60159, 158, 155, 160, 150, 145, 153, 144}), getBrandText());
            result.put(decrypt_string.decrypt(new int[]{21200, 177, 180, 168, 143, 190, 177, 189, 181}), getTagText());
            result.put(decrypt_string.decrypt(new int[]{36364, 98, 99, 83, 104, 105, 106, 109, 121, 96, 120,
                    83, 120, 120, 104, 127, 124, 83, 124, 126, 101, 111, 105}), getLayoutMode());
            result.put(decrypt_string.decrypt(new int[]{5122, 103, 108, 102, 97, 99, 112, 102, 93, 97, 110,
                    109, 113, 103, 93, 118, 107, 111, 103}), getRewardAmount());
            result.put(decrypt_string.decrypt(new int[]{54853, 53, 55, 42, 53, 42, 55, 49, 44, 42, 43, 26,
                    50, 36, 49, 38, 45, 44, 43, 34}), getVolumePercent());
            // getLoadLevel returns 3 in the app's low-load mode, so the snapshot can differ from
            // the stored level. getImageCount writes 0 unless the image mode is 4 and there is no
            // media extra.
            result.put(decrypt_string.decrypt(new int[]{60396, 154, 133, 136, 137, 131, 179, 159, 135, 133,
                    156, 179, 158, 137, 159, 153, 128, 152}), getLoadLevel());
            result.put(decrypt_string.decrypt(new int[]{49539, 240, 235, 226, 232, 230, 220, 245, 226, 239,
                    246, 230}), getFontSize());
            result.put(decrypt_string.decrypt(new int[]{51958, 146, 147, 147, 134, 169, 133, 158, 151, 157,
                    147, 169, 128, 151, 154, 131, 147}), getImageCount());
            result.put(decrypt_string.decrypt(new int[]{1339, 73, 84, 79, 90, 79, 82, 84, 85, 100, 90, 85,
                    92, 87, 94}), getRotation());
            result.put(decrypt_string.decrypt(new int[]{12659, 16, 18, 31, 16, 6, 31, 18, 7, 26, 28, 29, 44,
                    30, 22, 7, 27, 28, 23}), getPlayMode());
            result.put(decrypt_string.decrypt(new int[]{34197, 246, 244, 249, 246, 224, 249, 244, 225, 252,
                    250, 251, 202, 248, 240, 225, 253, 250, 241, 202, 225, 226, 252, 230, 225}), getPlayCount());
            result.put(decrypt_string.decrypt(new int[]{6988, 63, 36, 35, 59, 19, 60, 35, 32, 32, 19, 56, 37,
                    33, 41}), getCountdownMillis());
            result.put(decrypt_string.decrypt(new int[]{27782, 226, 255, 232, 231, 235, 239, 229, 217, 236,
                    233, 239, 232, 217, 242, 255, 246, 227}), getRetryCount());
            result.put(decrypt_string.decrypt(new int[]{34851, 64, 79, 74, 64, 72, 124, 80, 70, 77, 71, 124,
                    87, 90, 83, 70}), getTopFlag());
            result.put(decrypt_string.decrypt(new int[]{19325, 30, 28, 30, 21, 24, 34, 24, 5, 9}), getCacheName());
            result.put(decrypt_string.decrypt(new int[]{36637, 126, 124, 126, 117, 120, 66, 105, 116, 112,
                    120}), getExpireTime());
            result.put(requestIdKey, getRawExtra());
            result.put(decrypt_string.decrypt(new int[]{6285, 228, 254, 210, 238, 236, 238, 229, 232}), isTemplate());
            result.put(decrypt_string.decrypt(new int[]{18712, 116, 119, 127, 71, 125, 96, 108}), getAppIcon());
            result.put(decrypt_string.decrypt(new int[]{6068, 217, 213, 192, 209, 198, 221, 213, 216, 235,
                    223, 209, 205}), getBidKey());
            result.put(decrypt_string.decrypt(new int[]{51369, 199, 204, 204, 205, 246, 206, 204, 221, 246,
                    196, 200, 221, 204, 219, 192, 200, 197, 218}), isLandingCached());
            result.put(decrypt_string.decrypt(new int[]{58872, 139, 167, 139, 157, 150, 156, 167, 140, 139}), getCreateTime());
            RecordInfo record = this.recordInfo;
            if (record != null) {
                result.put(decrypt_string.decrypt(new int[]{53553, 70, 82, 110, 92, 88, 95, 88, 80, 65, 65,
                        110, 88, 95, 87, 94}), record.toJsonObject());
            }
            TrackingHolder trackingHolder = getTrackingHolder();
            if (trackingHolder != null) {
                JSONObject trackingHolderJson = new JSONObject();
                trackingHolderJson.put(decrypt_string.decrypt(new int[]{43334, 37, 42, 47, 37, 45, 25, 50, 52, 47, 33, 33,
                        35, 52, 25, 50, 63, 54, 35}), trackingHolder.getStartTime());
                trackingHolderJson.put(decrypt_string.decrypt(new int[]{16518, 245, 238, 231, 237, 227, 217, 245, 242, 231,
                        244, 242, 217, 242, 239, 235, 227}), trackingHolder.getStepTime());
                trackingHolderJson.put(decrypt_string.decrypt(new int[]{28670, 141, 150, 159, 149, 155, 161, 155, 144, 154,
                        161, 138, 151, 147, 155}), trackingHolder.getEndTime());
                result.put(decrypt_string.decrypt(new int[]{44219, 216, 215, 210, 216, 208, 228, 207, 201, 210,
                        220, 220, 222, 201, 228, 216, 212, 213, 221, 210, 220}), trackingHolderJson);
            }
        } catch (Exception e) {
            // keep whatever was written before the failure
        }
        // This write sits outside any try, so an exception from the live info object leaves
        // getJsonSnapshot entirely. toJsonSafe turns such an exception into an empty object, which
        // loses all other keys as well.
        if (getLiveInfo() != null) {
            getLiveInfo().writeTo(result);
        }
        // From here each group has its own try, so a JSON failure loses only the keys of that
        // group.
        try {
            result.put(decrypt_string.decrypt(new int[]{32688, 220, 217, 198, 213, 239, 194, 223, 223, 221, 239, 217, 212}), getExtraSource());
            result.put(decrypt_string.decrypt(new int[]{7427, 98, 103, 92, 119, 122, 115, 102}), getExtraLevel());
            result.put(decrypt_string.decrypt(new int[]{14510, 194, 199, 216, 203, 241, 199, 192, 218, 203, 220,
                    207, 205, 218, 199, 193, 192, 241, 218, 215, 222, 203}), getInterstitialType());
            result.put(decrypt_string.decrypt(new int[]{8826, 31, 25, 37, 9, 25, 18, 31, 23, 27}), getRawTag());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{50358, 211, 213, 217, 219, 233, 218, 223, 192, 211, 233, 198, 215,
                    196, 215, 219, 197}), getExtraVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Key and plugin holders write their keys directly into the result without a catch, as the
        // live info above does.
        AdJsonPart keyHolder = getKeyHolder();
        if (keyHolder != null) {
            keyHolder.writeTo(result);
        }
        AdJsonPart pluginHolder = getPluginHolder();
        if (pluginHolder != null) {
            pluginHolder.writeTo(result);
        }
        // Request meta fields are nested only when meta is present. Any exception drops the whole
        // nested block, including puts that had already succeeded inside it.
        AdRequestMeta requestMeta = getRequestMeta();
        if (requestMeta != null) {
            try {
                JSONObject requestMetaJson = new JSONObject();
                requestMetaJson.put(decrypt_string.decrypt(new int[]{62947, 145, 134, 148, 130, 145, 135, 188, 143, 138, 149,
                        134, 188, 135, 134, 134, 147, 188, 143, 138, 141, 136, 188, 150, 144, 134, 145, 188, 138, 135}), requestMeta.getStartDelay());
                requestMetaJson.put(decrypt_string.decrypt(new int[]{38793, 251, 236, 254, 232, 251, 237, 214, 229, 224, 255,
                        236, 214, 237, 236, 236, 249, 214, 229, 224, 231, 226, 214, 251, 236, 248, 252, 236, 250, 253,
                        214, 224, 237}), requestMeta.getRequiredDelay());
                requestMetaJson.put(decrypt_string.decrypt(new int[]{34158, 28, 11, 25, 15, 28, 10, 49, 2, 7, 24, 11, 49, 10,
                        11, 11, 30, 49, 2, 7, 0, 5, 49, 28, 1, 1, 3, 49, 7, 10}), requestMeta.getRetryDelay());
                requestMetaJson.put(decrypt_string.decrypt(new int[]{4858, 136, 159, 141, 155, 136, 158, 165, 150, 147, 140,
                        159, 165, 150, 155, 137, 142, 165, 142, 147, 151, 159}), requestMeta.getMaxDuration());
                requestMetaJson.put(decrypt_string.decrypt(new int[]{5467, 41, 62, 58, 44, 41, 63, 4, 55, 50, 45, 62, 4, 40,
                        51, 52, 41, 47, 4, 47, 52, 46, 56, 51, 4, 43, 58, 41, 58, 54, 40}), requestMeta.getMinDuration());
                requestMetaJson.put(decrypt_string.decrypt(new int[]{15116, 126, 105, 109, 123, 126, 104, 83, 96, 101, 122,
                        105, 83, 105, 116, 120, 126, 109, 83, 124, 109, 98, 107, 96, 105, 83, 127, 111, 100, 105, 97,
                        105, 83, 124, 109, 126, 109, 97, 127}), requestMeta.getParameters());
                result.put(decrypt_string.decrypt(new int[]{10439, 181, 162, 176, 166, 181, 163, 152, 171, 174, 177,
                        162, 152, 163, 162, 162, 183, 152, 171, 174, 169, 172, 152, 183, 166, 181, 166, 170, 180}), requestMetaJson);
            } catch (Exception e) {
                // the block is optional
            }
        }
        // Tracking info, page params, item info, gesture and time range follow the same pattern.
        // Each is nested only when present and dropped whole on failure.
        TrackingInfo trackingInfo = getTrackingInfo();
        if (trackingInfo != null) {
            try {
                JSONObject trackingInfoJson = new JSONObject();
                trackingInfoJson.put(decrypt_string.decrypt(new int[]{52019, 64, 71, 74, 95, 86, 108, 71, 74, 67, 86}), trackingInfo.getKind());
                trackingInfoJson.put(decrypt_string.decrypt(new int[]{46370, 75, 79, 67, 69, 71, 125, 87, 80, 78}), trackingInfo.getCount());
                trackingInfoJson.put(motionModeKey, trackingInfo.getMode());
                trackingInfoJson.put(decrypt_string.decrypt(new int[]{8041, 0, 4, 8, 14, 12, 54, 1, 12, 0, 14, 1, 29}), trackingInfo.getIconSize());
                trackingInfoJson.put(decrypt_string.decrypt(new int[]{63756, 101, 97, 109, 107, 105, 83, 127, 111, 109, 96, 105,
                        83, 126, 109, 120, 105}), trackingInfo.getImageScale());
                trackingInfoJson.put(decrypt_string.decrypt(new int[]{12595, 90, 94, 82, 84, 86, 108, 84, 90, 85, 108, 70, 65,
                        95}), trackingInfo.getImageWidth());
                trackingInfoJson.put(decrypt_string.decrypt(new int[]{29000, 33, 37, 41, 47, 45, 23, 47, 33, 46, 23, 41, 59, 56,
                        45, 43, 60, 23, 58, 41, 60, 33, 39}), trackingInfo.getTextPosition());
                result.put(decrypt_string.decrypt(new int[]{37496, 28, 1, 22, 25, 21, 17, 27, 39, 18, 23, 17, 22, 39,
                        27, 23, 13, 8, 23, 22, 39, 11, 12, 1, 20, 29}), trackingInfoJson);
            } catch (Exception e) {
                // the block is optional
            }
        }
        PageParams pageParams = getPageParams();
        if (pageParams != null) {
            try {
                result.put(pageParamsKey, pageParams.toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        AdItemInfo itemInfo = getItemInfo();
        if (itemInfo != null) {
            try {
                result.put(decrypt_string.decrypt(new int[]{44630, 58, 63, 32, 51, 9, 63, 56, 48, 57}), itemInfo.toJson());
            } catch (JSONException e) {
                // the block is optional
            }
        }
        GestureConfig gestureConfig = getGestureConfig();
        if (gestureConfig != null) {
            try {
                JSONObject gestureJson = new JSONObject();
                gestureJson.put(decrypt_string.decrypt(new int[]{40013, 42, 63, 34, 56, 61, 18, 36, 41}), gestureConfig.getDirection());
                gestureJson.put(decrypt_string.decrypt(new int[]{230, 129, 148, 137, 147, 150, 185, 146, 135, 129}), gestureConfig.getDistance());
                gestureJson.put(decrypt_string.decrypt(new int[]{42572, 47, 45, 62, 40, 19, 56, 45, 43}), gestureConfig.getSpeed());
                result.put(decrypt_string.decrypt(new int[]{15050, 173, 184, 165, 191, 186, 149, 163, 164, 172, 165}), gestureJson);
            } catch (Exception e) {
                // the block is optional
            }
        }
        TimeRange timeRange = getTimeRange();
        if (timeRange != null) {
            try {
                JSONObject timeRangeJson = new JSONObject();
                timeRangeJson.put(decrypt_string.decrypt(new int[]{21703, 177, 174, 163, 162, 168, 152, 166, 163, 166, 183,
                        179, 162, 181, 152, 179, 190, 183, 162}), timeRange.getStart());
                timeRangeJson.put(decrypt_string.decrypt(new int[]{61809, 7, 24, 21, 20, 30, 46, 28, 4, 5, 20, 46, 5, 8, 1,
                        20}), timeRange.getEnd());
                result.put(decrypt_string.decrypt(new int[]{16871, 145, 142, 131, 130, 136, 184, 132, 136, 137, 129,
                        142, 128}), timeRangeJson);
            } catch (Exception e) {
                // the block is optional
            }
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{42759, 105, 104, 115, 88, 113, 102, 107, 110, 99, 88, 99, 104, 112,
                    105, 107, 104, 102, 99, 88, 114, 117, 107}), isDirectDownload());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{64251, 159, 130, 149, 154, 150, 146, 152, 164, 152, 148, 149, 157,
                    146, 156, 136}), getAdTag());
            // The bid tag and the bidding type are written together, and only when the tag is
            // non-empty. A bidding type set without a tag never appears in the snapshot.
            String bidTag = getBidTag();
            if (!TextUtils.isEmpty(bidTag)) {
                result.put(decrypt_string.decrypt(new int[]{11019, 108, 101, 111, 84, 123, 121, 110, 109, 110, 127,
                        104, 99, 84, 104, 106, 104, 99, 110, 84, 96, 110, 114}), bidTag);
                result.put(decrypt_string.decrypt(new int[]{60570, 253, 244, 254, 197, 234, 232, 255, 252, 255, 238,
                        249, 242, 197, 238, 243, 247, 243, 244, 253}), getBiddingType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Stats, display and feature JSON are written as they are, and a null one removes its
            // key.
            result.put(decrypt_string.decrypt(new int[]{27793, 229, 230, 248, 226, 229, 206, 242, 254, 255, 247, 248, 246}), getStatsJson());
            result.put(decrypt_string.decrypt(new int[]{39142, 149, 142, 135, 141, 131, 185, 143, 136, 146, 131,
                    148, 135, 133, 146, 185, 133, 137, 136, 128}), getDisplayJson());
            result.put(decrypt_string.decrypt(new int[]{6634, 158, 157, 131, 153, 158, 181, 131, 132, 158, 143,
                    152, 139, 137, 158, 181, 137, 133, 132, 140}), getFeatureJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Throwable is caught around the record and range writes, so even errors raised inside
        // those objects do not escape this method.
        try {
            AdJsonPart reportRecord = this.reportRecord;
            if (reportRecord != null) {
                reportRecord.writeTo(result);
            }
        } catch (Throwable e) {
            // the block is optional
        }
        try {
            RangeConfig rangeConfig = this.rangeConfig;
            if (rangeConfig != null) {
                rangeConfig.toJson(result);
            }
        } catch (Throwable e) {
            // the block is optional
        }
        try {
            RequestConfig requestConfig = getRequestConfig();
            if (requestConfig != null) {
                result.put(decrypt_string.decrypt(new int[]{52033, 45, 32, 47, 37, 40, 47, 38, 30, 49, 32, 38, 36, 30,
                        34, 46, 47, 39}), requestConfig.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The video material is written back as a source string nested two objects deep. Both the
        // success path and a JSON failure end by returning the result built so far.
        VideoMaterial material = getVideoMaterial();
        if (material != null) {
            try {
                JSONObject sourceJson = new JSONObject();
                sourceJson.put(decrypt_string.decrypt(new int[]{34249, 165, 166, 189, 189, 160, 172, 150, 189, 164, 185,
                        150, 188, 187, 165}), material.getSource());
                JSONObject materialJson = new JSONObject();
                materialJson.put(decrypt_string.decrypt(new int[]{12141, 30, 9, 6, 50, 25, 8, 0, 29, 1, 12, 25, 8, 50, 4, 3,
                        11, 2}), sourceJson);
                result.put(decrypt_string.decrypt(new int[]{58890, 121, 110, 97, 85, 110, 111, 120, 99, 124, 111, 85,
                        99, 100, 108, 101}), materialJson);
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public MotionConfig getMotionConfig() {
        return motionConfig;
    }

    public void setMotionConfig(MotionConfig motionConfig) {
        this.motionConfig = motionConfig;
    }

    public AngleConfig getAngleConfig() {
        return angleConfig;
    }

    public void setAngleConfig(AngleConfig angleConfig) {
        this.angleConfig = angleConfig;
    }

    public int getCountdownMillis() {
        return countdownMillis;
    }

    /**
     * Stores the countdown step in milliseconds, always within 500..3000. Integer.MIN_VALUE means
     * "not given". In that case the value becomes 500 when AdTypes.isTypeThree holds and
     * 1000 otherwise, and then goes through the same clamp.
     */
    public void setCountdownMillis(int millis) {
        int minimum = 500;
        if (millis == Integer.MIN_VALUE) {
            if (AdTypes.isTypeThree(this)) {
                millis = 500;
            } else {
                millis = 1000;
            }
        }
        // Examples: 200 becomes 500, 5000 becomes 3000, and 1200 stays. Integer.MIN_VALUE first
        // becomes 500 or 1000, both already inside the range.
        countdownMillis = millis >= 500 ? millis > 3000 ? 3000 : millis : minimum;
    }

    public String getExtraSource() {
        return extraSource;
    }

    public void setExtraSource(String extraSource) {
        this.extraSource = extraSource;
    }

    public int getExtraLevel() {
        return extraLevel;
    }

    public void setExtraLevel(int extraLevel) {
        this.extraLevel = extraLevel;
    }

    public int getInterstitialType() {
        return interstitialType;
    }

    public void setInterstitialType(int interstitialType) {
        this.interstitialType = interstitialType;
    }

    public void setDisplaySettings(ShowSettings displaySettings) {
        this.displaySettings = displaySettings;
    }

    /**
     * Normalized on both write and read: 1 stays 1, and everything else is 0.
     */
    public int getTopFlag() {
        return topFlag != 1 ? 0 : 1;
    }

    public void setTopFlag(int value) {
        topFlag = value != 1 ? 0 : 1;
    }

    public String getExtraVersion() {
        return extraVersion;
    }

    public void setExtraVersion(String extraVersion) {
        this.extraVersion = extraVersion;
    }

    public PageParams getPageParams() {
        return pageParams;
    }

    public void setPageParams(PageParams pageParams) {
        this.pageParams = pageParams;
    }

    public AdItemInfo getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(AdItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    public boolean isClosedByUser() {
        return closedByUser;
    }

    public void setClosedByUser(boolean closedByUser) {
        this.closedByUser = closedByUser;
    }

    /**
     * The app-wide low-load setting overrides the stored level with 3 on every read.
     * AppContext.getSettings() must therefore be available whenever this getter runs, including
     * during snapshots.
     */
    public int getLoadLevel() {
        if (AppContext.getSettings().isLowLoadMode()) {
            return 3;
        }
        return loadLevel;
    }

    public void setLoadLevel(int loadLevel) {
        // 1..9 is kept. Anything else, such as 0 or 12, is stored as 3.
        if (loadLevel >= 1 && loadLevel <= 9) {
            this.loadLevel = loadLevel;
        } else {
            this.loadLevel = 3;
        }
    }

    public TrackingInfo getTrackingInfo() {
        return trackingInfo;
    }

    public void setTrackingInfo(TrackingInfo trackingInfo) {
        this.trackingInfo = trackingInfo;
    }

    public GestureConfig getGestureConfig() {
        return gestureConfig;
    }

    public void setGestureConfig(GestureConfig gestureConfig) {
        this.gestureConfig = gestureConfig;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    /**
     * The stored count is reported only for image mode 4 with a null or empty media extra.
     * Otherwise the result is 0, and the snapshot writes that 0.
     */
    public int getImageCount() {
        if (imageMode == 4 && TextUtils.isEmpty(mediaExtra)) {
            return imageCount;
        }
        return 0;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public ShowSettings getDisplaySettings() {
        return displaySettings;
    }

    public TrackingHolder getTrackingHolder() {
        return trackingHolder;
    }

    public void setTrackingHolder(TrackingHolder trackingHolder) {
        this.trackingHolder = trackingHolder;
    }

    public void setLiveInfo(AdJsonPart liveInfo) {
        this.liveInfo = liveInfo;
    }

    public AdJsonPart getLiveInfo() {
        return liveInfo;
    }

    // pangle_bridge (deeplink.LiveEventSender): the ad's live open level; no parser in the tree
    // reads its key, so it stays 0 (the live route is skipped).
    private int liveLevel;

    public int getLiveLevel() {
        return liveLevel;
    }

    // pangle_bridge (bridge.AdParser, which makes an ad from a page's data): what it sets that no
    // code in the tree reads is kept; the params a download handler is given for an ad are not in
    // the tree (null).
    private int loadSource;
    private boolean reportDisabled;
    private String adInfoJson;
    private String adLabel;
    private int maxUnionCount;
    private String unionSwitches;
    private int extraType;

    public void setLoadSource(int loadSource) {
        this.loadSource = loadSource;
    }

    public void setReportDisabled(boolean reportDisabled) {
        this.reportDisabled = reportDisabled;
    }

    public void setAdInfoJson(String adInfoJson) {
        this.adInfoJson = adInfoJson;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public void setMaxUnionCount(int maxUnionCount) {
        this.maxUnionCount = maxUnionCount;
    }

    public void setUnionSwitches(String unionSwitches) {
        this.unionSwitches = unionSwitches;
    }

    public void setExtraType(int extraType) {
        this.extraType = extraType;
    }

    public static JSONObject getHandlerParams(AdData ad) {
        return null;
    }

    /** Whether a download item click may not fall back to the ad's page (deeplink.AdDownloadHandler); its key is not in the tree: no. */
    public boolean isFallbackDisabled() {
        return false;
    }

    // deeplink.DeepLinkOpener: the link type (1: its open status is reported), whether a launched
    // link is watched for a quick return, and the type a failed link hands the download handler;
    // their keys are not in the tree (0, no, 0).
    public int getLinkType() {
        return 0;
    }

    public boolean isWatchEnabled() {
        return false;
    }

    public static int getFallbackType(AdData ad) {
        return 0;
    }

    // download.action.MiddlePageController: the video duration it reports with a click (a number
    // as text), whether a click is intercepted to the download bridge, and whether the download is
    // blocked; no parser in the tree reads them (none, no, no).
    public String getDuration() {
        return null;
    }

    public boolean isInterceptEnabled() {
        return false;
    }

    public boolean isDownloadBlocked() {
        return false;
    }

    /**
     * Creates the source info on first use and keeps an existing one, so a VideoSourceInfo set
     * earlier is not discarded. Only its primary video is replaced.
     */
    public void setVideoModel(VideoModel videoModel) {
        if (videoSourceInfo == null) {
            videoSourceInfo = new VideoSourceInfo();
        }
        videoSourceInfo.setPrimaryVideo(videoModel);
    }

    public void setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
    }

    public boolean isAutoOpen() {
        return autoOpen;
    }

    public void setKeyHolder(AdJsonPart keyHolder) {
        this.keyHolder = keyHolder;
    }

    public AdJsonPart getKeyHolder() {
        return keyHolder;
    }

    public void setPluginHolder(AdJsonPart pluginHolder) {
        this.pluginHolder = pluginHolder;
    }

    public AdJsonPart getPluginHolder() {
        return pluginHolder;
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public String getBidTag() {
        return bidTag;
    }

    public void setBidTag(String bidTag) {
        this.bidTag = bidTag;
    }

    /**
     * Null-safe: only a force flag of exactly 1 counts, read straight from the field.
     */
    public static boolean isForced(AdData adData) {
        if (adData == null) {
            return false;
        }
        return adData.forceFlag == 1;
    }

    public void setRepeatInterval(int repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    /**
     * Returns whether the ad is shown again within the repeat interval; each such repeat is reported.
     */
    public static boolean isRepeatedShow(final AdData adData) {
        boolean repeated = false;
        if (adData == null) {
            return false;
        }
        // A value of 0 means markShown has never run for this ad, so no repeat is possible yet.
        if (adData.lastShowTime <= 0L) {
            return false;
        }
        // A zero or negative interval turns the repeat check off.
        if (adData.repeatInterval <= 0) {
            return false;
        }
        // The interval is compared with a millisecond difference. Example: shown at t with
        // interval 5000, a call at t+3000 is a repeat and one at t+6000 is not.
        if (System.currentTimeMillis() - adData.lastShowTime < adData.repeatInterval) {
            repeated = true;
        }
        if (repeated) {
            // The counter is bumped on the calling thread before the report is queued. The task
            // reads the field when it runs, so it may report a later count if more repeats
            // happened in between.
            adData.repeatCount++;
            // The report is built lazily inside the submitted task. The count and interval become
            // extra JSON, the style key becomes the token, and the report type and task name are
            // decoded strings.
            EventReporter.getInstance().submitTask(new ReportCallable() {
                @Override
                public JsonConvertible call() throws Exception {
                    JSONObject object = new JSONObject();
                    // Count and interval are read from the ad when the task executes, not when it
                    // was submitted.
                    int count = adData.repeatCount;
                    object.put(decrypt_string.decrypt(new int[]{23761, 178, 190, 164, 191, 165}), count);
                    int interval = adData.repeatInterval;
                    object.put(decrypt_string.decrypt(new int[]{13240, 219, 212, 209, 219, 211, 231, 222, 202, 221, 201}),
                            interval);
                    return BaseReportData.create()
                            .setType(decrypt_string.decrypt(new int[]{20630, 245, 250, 255, 245, 253, 201, 255, 248, 226, 243,
                            228, 245, 243, 230, 226})).setToken(adData.getStyleKey()).setExtra(object.toString());
                }
            }, decrypt_string.decrypt(new int[]{47525, 198, 201, 204, 198, 206, 250, 204, 203, 209, 192, 215, 198, 192,
                    213, 209}));
        }
        return repeated;
    }

    /**
     * Stores the current time in milliseconds as the reference isRepeatedShow compares against. A
     * null ad is ignored.
     */
    public static void markShown(AdData adData) {
        if (adData == null) {
            return;
        }
        adData.lastShowTime = System.currentTimeMillis();
    }

    public void setForceFlag(int forceFlag) {
        this.forceFlag = forceFlag;
    }

    public JSONObject getStatsJson() {
        return statsJson;
    }

    public void setStatsJson(JSONObject statsJson) {
        this.statsJson = statsJson;
    }

    public JSONObject getDisplayJson() {
        return displayJson;
    }

    public void setDisplayJson(JSONObject displayJson) {
        this.displayJson = displayJson;
    }

    public JSONObject getFeatureJson() {
        return featureJson;
    }

    public void setFeatureJson(JSONObject featureJson) {
        this.featureJson = featureJson;
    }

    /**
     * Joins the int hash and the request id as text. Example: hash 42 and id "r1" give "42r1", and
     * a null id appends the text "null".
     */
    public String getHashPrefix() {
        return hashCode() + getRequestId();
    }

    public void setReportRecord(AdJsonPart reportRecord) {
        this.reportRecord = reportRecord;
    }

    public AdJsonPart getReportRecord() {
        return reportRecord;
    }

    /**
     * When assets are present, only their dynamic text decides, even for engine 9 or 10. Without
     * assets, the engine alone decides. Example: no assets and engine 10 gives true; assets with
     * empty dynamic and engine 10 gives false.
     */
    public boolean hasDynamicTemplate() {
        TemplateAssets assets = templateAssets;
        if (assets != null) {
            return !TextUtils.isEmpty(assets.dynamic);
        }
        int engine = this.renderEngine;
        return engine == 9 || engine == 10;
    }

    public void setExtraPageConfig(ExtraPageConfig extraPageConfig) {
        this.extraPageConfig = extraPageConfig;
    }

    public ExtraPageConfig getExtraPageConfig() {
        return extraPageConfig;
    }

    // Members the ad views call (added by pangle_view).
    private String liveRoomId;
    private String templateHtml;
    private String webTitle;

    /** The id of the live room the ad leads to, or null. */
    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getTemplateHtml() {
        return templateHtml;
    }

    public String getWebTitle() {
        return webTitle;
    }

    private int interactionType;
    private ReportParams splashConfig;

    /** The server's id of the ad: its key (the ad's identity in equals). */
    public String getAdId() {
        return adKey;
    }

    /** How a click is acted on (e.g. 4: download, 5: the live room). */
    public int getInteractionType() {
        return interactionType;
    }

    // Members the callers name that the parser in the tree does not fill (their keys are not
    // in the tree): they stay unset.
    private CacheInfo cacheInfo;
    private int subType;
    private DownloadInfo downloadInfo;
    private boolean deepLinkAllowed;

    /** The ad's cached item, or null. */
    public CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    /** The second type number of the ad (7 with ad type 5: an interactive video). */
    public int getSubType() {
        return subType;
    }

    /** The app download of the ad: its url and how the app is opened, or null. */
    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    /** Whether a click may open the ad's deep link. */
    public boolean isDeepLinkAllowed() {
        return deepLinkAllowed;
    }

    private int bannerStyle;
    private JSONObject payload;
    private boolean payloadEnabled;
    private String label;

    /** The body SettingsLoader.sendRequest posts for the ad, or null. */
    public JSONObject getPayload() {
        return payload;
    }

    /** Whether the body may go into the ad's request report once a request succeeded. */
    public boolean isPayloadEnabled() {
        return payloadEnabled;
    }

    /** The ad's label the request report carries, or null. */
    public String getLabel() {
        return label;
    }

    // For the click handlers (pangle_bridge's click.deeplink, pangle_live's loaders): parsed by
    // nothing in the tree but the record time (bridge.AdParser), so unset otherwise.
    private AdConfig cardInfo;
    private int showSequence;
    private int recordTime;
    private AdItemInfo linkInfo;

    /** The ad's card (its text shows in the ugeno loader's toast), or null. */
    public AdConfig getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(AdConfig cardInfo) {
        this.cardInfo = cardInfo;
    }

    /** The place of the ad in its show sequence (1: the first, played automatically). */
    public int getShowSequence() {
        return showSequence;
    }

    /** How the ad's compliance info is fetched (2: asynchronously). */
    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    /** The ad's link item (whether it may download), or null. */
    public AdItemInfo getLinkInfo() {
        return linkInfo;
    }

    // Written into the express template's JSON by nativeexpress.json.AdJsonBuilder; the parser in
    // the tree fills none of them (their keys are not in the tree), so they stay unset.
    private JSONObject renderOptions;
    private String subtitle;
    private double rating;
    private int displayStyle;

    /** The template's render options, or null. */
    public JSONObject getRenderOptions() {
        return renderOptions;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getRating() {
        return rating;
    }

    public int getDisplayStyle() {
        return displayStyle;
    }

    /** Whether the ad carries a video. */
    public static boolean hasVideo(AdData ad) {
        return ad != null && ad.getVideoMaterial() != null;
    }

    // For the click flow (pangle_live's interaction.action): the ad's external click handler,
    // its extra info and slot info; the parser in the tree fills none of them but the extra info
    // (bridge.AdParser).
    private String handlerConfig;
    private String handlerId;
    private AdConfig handlerInfo;
    private AdExtraInfo extraInfo;
    private JSONObject slotInfo;

    /** The cache key of the ad's external click handler, or null. */
    public String getHandlerConfig() {
        return handlerConfig;
    }

    public String getHandlerId() {
        return handlerId;
    }

    /** The external handler's config (mode 1: it decides the click). */
    public AdConfig getHandlerInfo() {
        return handlerInfo;
    }

    public AdExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(AdExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    public JSONObject getSlotInfo() {
        return slotInfo;
    }

    private int splashFlag;
    private int scrollPercent;

    /**
     * The video progress (percent) past which the landing page opens as the scroll page; 0 always,
     * a negative value never.
     */
    public int getScrollPercent() {
        return scrollPercent;
    }

    /** The ad's splash flag (non-zero: the click collector may log the extra event). */
    public int getSplashFlag() {
        return splashFlag;
    }

    /** The extension JSON the click presenter gets with the ad, or null without an ad. */
    public static JSONObject buildExtJson(AdData ad) {
        return ad == null ? null : ad.getExtensionJson();
    }

    /** The banner's style (1: the tall bar, 2: the low one). */
    public int getBannerStyle() {
        return bannerStyle;
    }

    /** The ad's link target: its url and deep link. */
    public ReportParams getSplashConfig() {
        return splashConfig;
    }

    public void setSplashConfig(ReportParams splashConfig) {
        this.splashConfig = splashConfig;
    }
    private String cachePath;
    private String downloadUrl;
    private String creativeId;
    private String extra;
    private int orientation;
    private int skipTime;
    private int templateVersion;
    private int displayMode;
    private int lastShowRule;
    private int slotWidth;
    private int timeoutMillis;
    private int maxAngle;
    private boolean splash;
    private int feedbackMode;

    /** The cached form of the ad the reward caches keep under its slot. */
    public String getCachePath() {
        return cachePath;
    }

    /** The url of the app the ad downloads, or null. */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** The id of the ad's creative. */
    public String getCreativeId() {
        return creativeId;
    }

    /** Whether the ad uses the card's alternate layout; the JSON key is not in the tree, so it is never set. */
    public boolean isAlternateLayout() {
        return false;
    }

    /** The extra string the server attaches to the ad (the live room count among others). */
    public String getExtra() {
        return extra;
    }

    /** 1: the ad is shown vertically, 2: horizontally. */
    public int getOrientation() {
        return orientation;
    }

    /** How the ad may be skipped (1: the video plays without its video callback). */
    public int getSkipTime() {
        return skipTime;
    }

    /** The version of the ad's template; also picks the video cache. */
    public int getTemplateVersion() {
        return templateVersion;
    }

    /** How the ad is displayed (0: the default mode). */
    public int getDisplayMode() {
        return displayMode;
    }

    /** The show rule the ad was last shown under. */
    public int getLastShowTime() {
        // Returns the lastShowRule field, not the lastShowTime field that markShown and
        // isRepeatedShow use.
        return lastShowRule;
    }

    /** The slot width flag the reward cache keeps with the ad (1: clicks follow the view switches). */
    public int getSlotWidth() {
        return slotWidth;
    }

    public void setSlotWidth(int slotWidth) {
        this.slotWidth = slotWidth;
    }

    /** The show timeout in milliseconds (the splash view's exposure check, the reward cache). */
    public int getTimeoutMillis() {
        return timeoutMillis;
    }

    /** The largest tilt angle the ad reacts to, as the reward cache keeps it. */
    public int getMaxAngle() {
        return maxAngle;
    }

    /** Marks an ad read back from the reward cache as a splash ad. */
    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    /** How feedback is given on the ad (101 for ads read back from the reward cache). */
    public void setFeedbackMode(int feedbackMode) {
        this.feedbackMode = feedbackMode;
    }

    /** Unset: the server key it is read from is not in the tree. */
    private long preloadTimeout;

    /** How long the splash cache loader waits for the ad's material preload (0: unset). */
    public long getPreloadTimeout() {
        return preloadTimeout;
    }

    /** Unset: the server key it is read from is not in the tree. */
    private int reserved;

    /** The splash video loader's switch (3: hand on the play URL without preloading; 0: unset). */
    public int getReserved() {
        return reserved;
    }

    // End of the members added by pangle_view.

    public static class TemplateAssets {
        /**
         * Plain holder of template strings. hasDynamicTemplate reads dynamic directly as a field,
         * and a non-empty engine makes setTemplateAssets start a preload.
         */
        private String diff;
        private String bundle;
        private String resource;
        private String md5;
        private String version;
        private String engine;
        private String data;
        private String dynamic;
        private String id;
        private String extra;
        private String layout;
        private String source;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDiff() {
            return diff;
        }

        public void setDiff(String diff) {
            this.diff = diff;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getEngine() {
            return engine;
        }

        public void setEngine(String engine) {
            this.engine = engine;
        }

        public String getResource() {
            return resource;
        }

        public void setResource(String resource) {
            this.resource = resource;
        }

        public String getDynamic() {
            return dynamic;
        }

        public void setDynamic(String dynamic) {
            this.dynamic = dynamic;
        }

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }
    }

    // ---- pangle_live: members the live handler and the ugeno render read. The server keys they
    // come under are not in the tree (AdParser does not read them), so they stay unset: no reward
    // info, no dynamic interaction, and a rotate interaction with zero angles, duration and count.

    private JSONObject rewardInfo;
    private boolean dynamicInteract;
    private int rotateStartAngle;
    private int rotateAxis;
    private int rotateAngle;
    private int rotateDuration;
    private int rotateCount;
    private int showTimes;
    private int maxDuration;

    /** The reward the live room grants for this ad; null when the ad has none. */
    public JSONObject getRewardInfo() {
        return rewardInfo;
    }

    /** Whether the ad's ugeno template may run its interaction layer. */
    public boolean isDynamicInteract() {
        return dynamicInteract;
    }

    /** The rotate interaction: start angle, axis (0 x, 1 y, 2 z), trigger angle in degrees. */
    public int getRotateStartAngle() {
        return rotateStartAngle;
    }

    public int getRotateAxis() {
        return rotateAxis;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    /** Its duration, how many turns it counts and its longest duration. */
    public int getRotateDuration() {
        return rotateDuration;
    }

    public int getRotateCount() {
        return rotateCount;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    /** The ad's deep link: the url of its deep-link params (getSplashConfig), null without them. */
    public String getDeepLinkUrl() {
        // A null splash config gives null instead of throwing.
        ReportParams params = getSplashConfig();
        return params == null ? null : params.getUrl();
    }

    private boolean clickDisabled;
    private boolean clickBound;

    /** Whether the ad's views take no click; the server switch for it is not in the tree (no). */
    public static boolean isClickDisabled(AdData ad) {
        // A null ad reads as not disabled.
        return ad != null && ad.clickDisabled;
    }

    /** Marks that an ad view bound a click of the ad. */
    public static void markClickBound(AdData ad) {
        // Sets the flag once. Nothing in this class clears it, and a null ad is ignored.
        if (ad != null) {
            ad.clickBound = true;
        }
    }

    // Read by the compliance prompt and the download helper; their server keys are not in the
    // tree, so they stay unset.
    private JSONObject complianceData;
    private long downloadCount;
    private String marketUrl;
    private String templateUrl;
    private boolean linkEnabled;

    /** The compliance data the prompt page is opened with. */
    public JSONObject getComplianceData() {
        return complianceData;
    }

    /** How often the ad's app was downloaded. */
    public long getDownloadCount() {
        return downloadCount;
    }

    /** The download's format switches; their server key is not in the tree, so none. */
    public FormatConfig getFormatConfig() {
        return null;
    }

    /** Which format features the ad's download allows (AH, AM). */
    public interface FormatConfig {
        boolean isEnableAH();

        boolean isEnableAM();
    }

    private String requestTag;

    /** The click params the ad's video click reporter starts from; none are in the tree, so empty. */
    public Map<String, Object> getClickParams() {
        // A new empty map on every call, so entries a caller adds are not kept on the ad.
        return new java.util.HashMap<>();
    }

    /** The tag the ad's cached click params are kept under beside its hash; unset. */
    public String getRequestTag() {
        return requestTag;
    }

    /** The app market link of the ad. */
    public String getMarketUrl() {
        return marketUrl;
    }

    /** The url of the ad's download template. */
    public String getTemplateUrl() {
        return templateUrl;
    }

    /**
     * ugeno.render.TemplateAdView: the url its template data is requested from and the creative
     * extra it hands the template; their keys are not in the tree, so they are unset.
     */
    public String getTemplateRequest() {
        return null;
    }

    public String getCreativeExtra() {
        return null;
    }

    /** Whether the ad's deep link keeps its web url when it falls back. */
    public static boolean isLinkEnabled(AdData ad) {
        return ad != null && ad.linkEnabled;
    }

    /** The rotate interaction's mode (0 scales the turn by the template's divisor). */
    public int getShowTimes() {
        return showTimes;
    }

    private String openTarget;

    /** The page the ad's compliance prompt opens (its page id), or null: written for
     *  PromptController; the parser in the tree reads no key for it. */
    public String getOpenTarget() {
        return openTarget;
    }

    /** The other ads of the response, as a JSON array string, kept on the first one (written for
     *  RewardLoader.mergeRewardList and CountdownController, which picks the second reward from them). */
    private String adsJson;

    public String getAdsJson() {
        return adsJson;
    }

    public void setAdsJson(String adsJson) {
        this.adsJson = adsJson;
    }

    /** Whether the ad takes the second reward's own ranges (CountdownController): nothing in the
     *  tree marks an ad so, so none does. */
    public static boolean isRewardableAd(AdData ad) {
        return false;
    }

    /*
     * Written for the reward loaders (RewardLoader, RewardNativeLoader, RewardVideoLoader): the
     * ad's native part as JSON (a newer answer's keys are merged into the cached ad's), the server
     * data a cached copy carries over, and the preload report's fields. The parser in the tree
     * reads no key for them, so they are unset.
     */
    private String nativeJson;
    private JSONObject nativeObject;
    private String serverData;
    private String reportId;
    private int reportFlag;
    private int materialStatus;

    public String getNativeJson() {
        return nativeJson;
    }

    public void setNativeJson(String nativeJson) {
        this.nativeJson = nativeJson;
        // Clearing the cached object makes the next getNativeObject reparse the new string and
        // drop keys put on the old object.
        this.nativeObject = null;
    }

    /** The native part as an object (kept, so keys put on it stay until setNativeJson). */
    public JSONObject getNativeObject() {
        // When the string is null, empty or malformed, the catch stores an empty object. That
        // object is then kept like a parsed one until setNativeJson runs.
        if (nativeObject == null) {
            try {
                nativeObject = new JSONObject(nativeJson);
            } catch (Exception e) {
                nativeObject = new JSONObject();
            }
        }
        return nativeObject;
    }

    public String getServerData() {
        return serverData;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    /** A cached copy is usable while it has not expired. */
    public boolean isValid() {
        return !isExpired();
    }

    public String getReportId() {
        return reportId;
    }

    public int getReportFlag() {
        return reportFlag;
    }

    public int getMaterialStatus() {
        return materialStatus;
    }

    /** The download model of an ad's app (NativeAdRenderer's download controller), as AdDownloadUtils builds it from the ad. */
    public static com.ss.android.downloadad.api.download.AdDownloadModel createDownloadModel(AdData ad) {
        // Delegates to AdDownloadUtils with null as the first and third arguments and builds the
        // model right away.
        return com.bytedance.sdk.openadsdk.core.interstitial.bridge.state.AdDownloadUtils.createDownloadModelBuilderFromAd(null, ad, null).build();
    }

    // For the feed video ad (NativeVideoAdController): the live room's scene, the countdown cap key
    // (1: 15 s, 2: 30 s) and the video tracking switch; the parser in the tree reads no key for
    // them, so they are unset (0, 0, no tracking).
    private int liveScene;
    private int urlKey;
    private boolean videoTrackEnabled;

    public int getLiveScene() {
        return liveScene;
    }

    public int getUrlKey() {
        return urlKey;
    }

    public static boolean canTrackVideo(AdData ad) {
        // Null-safe: a null ad cannot be tracked, and otherwise the stored switch decides.
        return ad != null && ad.videoTrackEnabled;
    }

    // pangle_splash (the splash view): what no parser in the tree fills reads as unset: the
    // splash's own countdown in seconds (0: the view's 3), its share info, its dz type and its
    // slide-up display config.
    public int getAdSlotExtra() {
        return 0;
    }

    public ShareInfo getShareInfo() {
        return null;
    }

    public int getDzType() {
        return 0;
    }

    public AdDisplayConfig getDownloadConfig() {
        return null;
    }
}
