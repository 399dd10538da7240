package com.qq.e.comm.plugin.addata;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.LoadReportHelper;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.dynamic.CountConfig;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.prefs.ConfigInitializer;
import com.qq.e.comm.plugin.prefs.ConfigReader;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardTemplateUtil;
import com.qq.ads.comm.plugin.util.AdInfoUtil;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.DeepLinkHelper;
import com.qq.ads.comm.plugin.util.ListUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PluginConfigParser;
import com.qq.ads.comm.plugin.util.SessionIdGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import yaq.gdtadv;

/**
 * Holds one parsed ad response. The constructor fills most fields from the JSON. Timing fields,
 * child entries and the request can change afterwards.
 */
public class AdData implements ReportContext.AdSource {

    /**
     * Null means not yet loaded. The field is volatile so that the double-checked load in
     * loadSplitKeys publishes the finished array to other threads.
     */
    private static volatile String[] splitKeys;
    // Filled by AdDataParser.fillAdData from the response JSON.
    String title;
    String subtitle;
    String channel;
    String sourceUrl;
    String imageUrl;
    int posType;
    String appPackage;
    String appVersion;
    String appId;
    int appCode;
    int appSize;
    String downloadUrl;
    String packageName;
    boolean showClose;
    int height;
    AdPageInfo adInfoHolder;
    int adSource;
    boolean specialType;
    int pageIndex;
    int clickCount;
    int ttl;
    List<ItemData> itemList;
    List<String> rightTags;
    String statusText;
    boolean ready;
    String sessionFlag;
    JsonWrapper rawJson;
    List<String> tags;
    boolean enabled;
    String loadingText;
    boolean showSkip;
    String previewUrl;
    long timeoutMillis;
    boolean needPreload;
    AdRequest requestInfo;
    double ratio;
    String headline;
    boolean placeRank;
    JSONObject extraJson;
    long loadTimeMillis;
    int adTypeValue;
    String adBundleValue;
    String positionValue;
    String modeValue;
    AdConfig config;
    private AdType adType;
    int number;
    final Map<String, String> requestParams;
    private final Map<String, String> picture;
    protected JSONObject jsonObject;
    /**
     * The video's first and cover frame urls and the image made from them, which VideoAdData fills
     * from its parsed frames when unset. No parser in the tree sets them, so they start unset.
     */
    protected String firstFrameUrl;
    protected String coverFrameUrl;
    protected Object cachedImage;
    protected String jsonString;
    protected String logoUrl;
    protected String buttonText;
    private int statusCode = 2;
    /**
     * MIN_VALUE means unresolved. getErrorCode fills it from the request priority on first read.
     */
    int errorCode = Integer.MIN_VALUE;
    private int taskState;
    String appName;
    long durationMillis;
    String traceId;
    String deepLink;
    int retryLimit;
    int index;
    String sourceName;
    String productUrl;
    List<ItemData> leftItems;
    String titleText;
    String textCache;
    String md5;
    int level;
    boolean webPage;
    String extraTag;
    List<ItemData> rightItems;
    long startTime;
    long finishTime;
    long endTime;
    String placementId;
    String posId;
    private int callCount;
    long waitTime;
    protected List<String> trackingUrls;
    protected List<String> extraUrls;
    int progress = -1;
    int sessionTag = 0;
    String stateCode;
    String playUrl;
    String clientSessionId;
    String iconUrl;
    String reportSignature;
    String rawTag;
    List<Long> clickTimes;
    protected AdDetail adBundle;
    int status;
    AdRequest adRequest;
    long firstCheckTime;
    long createTime;
    long createTimeOrNow;
    AdPlacementInfo adParams;
    Map<String, Object> extraMap;
    long fetchTime;
    String videoUrl;
    int mode;
    String description;
    List<Long> exposureTimes;
    JsonWrapper jsonWrapper;
    List<AdListParser> subItems;
    List<AdItem> adItems;
    String summary;
    String pageUrl;
    int videoDuration;
    JSONObject downloadInfo;
    int exposeCount;
    int playMode = Integer.MIN_VALUE;
    String extraSign;
    String extraInfo;
    String brand;
    String host2;
    AdDataEntry extraConfig;
    ResultInfo resultInfo;
    private SparseArray<AdData> children;
    boolean valid;
    String category;
    int count;
    /**
     * Stays negative until advanceCheck first reads it from CountConfig. isReadyToShow needs it
     * above 0.
     */
    private int loadThreshold = -1;
    double score;
    boolean closed;
    int slotId;
    boolean loadedFlag;
    /**
     * Stays -1 when the response carries no decodable code.
     */
    int adId = -1;
    int durationSeconds;
    String landingUrl;
    String tag;
    String coverUrl;
    int fromSdk;
    int itemCount;
    int subType;
    boolean sdkAd;
    boolean skipAdInfo;
    boolean muted;
    boolean preloaded;
    int width;
    String sceneUrl;
    String formatName;
    String styleName;
    int seq;
    String originalUrl;
    String requestId;
    String extraText;
    String clientToken;
    boolean readyFlag = false;
    int retryState;
    int retryCount;
    String host;
    AdPageInfo pageConfig;
    boolean embedded;
    boolean hasStartTime;
    String templateId;
    boolean skippable;
    int position;
    String categoryTag;
    List<String> tagList;

    /**
     * With null JSON, only the ids, the session id and the empty collections are set, and all
     * parsing is skipped. config, jsonObject and the parsed fields stay unset.
     */
    public AdData(String requestId, String posId, String adTypeName, String placementId, AdType as, JSONObject json, com.qq.e.comm.plugin.request.AdMode oi) {

        // These maps are returned by reference and placed into getReportMap unchanged, so later
        // writes show up everywhere.
        requestParams = new ConcurrentHashMap<>();
        picture = new ConcurrentHashMap<>();
        clickTimes = new ArrayList<>();
        exposureTimes = new ArrayList<>();
        this.requestId = requestId;
        this.posId = posId;
        this.placementId = placementId;
        this.adType = as;
        // Generated before the null check so every instance has a session id.
        clientSessionId = String.valueOf(SessionIdGenerator.next());
        if (json == null) return;
        // Loads the shared key list before the parser runs on the first non-null response.
        loadSplitKeys();
        // Must run first. The steps below read number, config, jsonWrapper and adRequest, and
        // nothing else in this constructor assigns those.
        AdDataParser.fillAdData(this, json);
        jsonObject = json;
        adId = parseVresultCode(json, posId);
        String cu = json.optString(decrypt_string.decrypt(new int[]{46846,144,155,153,159,138,151,136,155,161,152,155,155,154,156,159,157,149,161,139,140,146}));
        if (!TextUtils.isEmpty(cu)) {
            // Replaces every occurrence of one fixed substring. An empty value leaves productUrl
            // as the parser set it.
            productUrl = cu.replace(decrypt_string.decrypt(new int[]{22788,91,91,69,71,80,91,80,93,84,65,91,91}), decrypt_string.decrypt(new int[]{17600,242,240,240,241}));
        }
        sdkAd = AdInfoUtil.isSdkAd(json);
        // skipAdInfo depends on number from the parser. It must be set before needsAdLoadTime is
        // checked below.
        if (json.optInt(decrypt_string.decrypt(new int[]{5901,100,126,82,108,125,125,82,126,120,111,126,110,127,100,111,104}), 0) == 1) {
            skipAdInfo = AdInfoUtil.supportsSkipAd(number);
        }
        if (needsAdLoadTime()) {
            adBundle = AdInfoUtil.parseAdDetail(json);
        }
        // Ensures that getPlayerConfig is non-null for any instance built from non-null JSON.
        if (config == null) {
            config = new AdConfig();
        }
        adParams = PluginConfigParser.parse(json);
        extraConfig = parseExtraInfo(json);
        subItems = AdListParser.parseAdList(json);
        adItems = AdItem.parseList(json);
        ConfigReader.getInstance().update(jsonWrapper, as);
        com.qq.e.comm.plugin.stat.ConfigManager.applyResponse(jsonWrapper);
        // A muted request is dropped. It then gets no template prefetch, and CountConfig receives
        // null.
        if (adRequest != null && adRequest.isMuted()) {
            adRequest = null;
        }
        if (adRequest != null) {
            ExposureManager.getInstance().prefetchTemplate(this);
        }
        // Runs after the mute check, so it sees null when the request was dropped.
        taskState = CountConfig.resolveCount(this, adRequest);
        extraMap = ListUtil.toMap(json.optJSONObject(decrypt_string.decrypt(new int[]{65194,207,210,222,152})));
        LoadReportHelper.preloadScript(this);
        ConfigInitializer.initialize(this);
        // Reported last, after every field above has been set.
        reportVresult();
    }

    /**
     * Decodes a Base64, encrypted decimal integer from the response. For example, the plaintext
     * "42" returns 42. Returns -1 when the field is empty, when decryption yields null, or when
     * the text is not a number. A crypto failure is also reported together with posId.
     */
    public static int parseVresultCode(JSONObject json, String posId) {

        String vr = json.optString(decrypt_string.decrypt(new int[]{8865,204,209}));
        int current = -1;
        if (!TextUtils.isEmpty(vr)) {
            try {
                // Flag 0 is Base64.DEFAULT. Malformed Base64 throws IllegalArgumentException,
                // which neither catch below handles.
                byte[] var = Base64.decode(vr, 0);
                var = CipherUtil.decrypt(var);
                if (var != null) {
                    String vc = new String(var, DefaultCharset.a);
                    // parseInt rejects surrounding whitespace and signs-only text, so such values
                    // also leave -1.
                    current = Integer.parseInt(vc);
                }
            } catch (CipherUtil.CryptoException ce) {
                StatReporter.report(1232002, new ReportContext().setPosId(posId));
            } catch (NumberFormatException ne) {
                // an unparsable value leaves the result at -1
            }
        }
        Logger.logArgs(decrypt_string.decrypt(new int[]{16829,220,217,157,207,216,206,205,210,211,206,216,157,208,205,157,210,207,212,218,212,211,157,203,220,209,200,216,135,157})+vr+decrypt_string.decrypt(new int[]{38400,32,100,101,99,114,121,112,116,105,111,110,32,118,97,108,117,101,58,32})+current, new Object[0]);
        return current;
    }

    /**
     * Builds the entry from one nested object and four strings. Missing strings become empty, and
     * a missing object becomes null.
     */
    public static AdDataEntry parseExtraInfo(JSONObject jsonObject) {

        return new AdDataEntry(jsonObject.optString(decrypt_string.decrypt(new int[]{64705,182,185,160,177,177,168,165})),
                jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{51255,64,82,84,95,86,67,104,86,83,104,67,69,86,84,82,104,83,86,67,86})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{49318,209,195,197,206,199,210,249,199,214,214,249,211,213,195,212,200,199,203,195})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{37832,191,173,171,160,169,188,151,169,184,184,151,184,169,188,160})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{2689,246,228,226,233,224,245,222,224,241,241,222,245,238,234,228,239})));
    }

    // Reads the key list from the plugin config once per process.
    private static void loadSplitKeys() {

        if (splitKeys != null) {
            return;
        }
        // The second check inside the lock means that threads racing past the first check load the
        // keys only once.
        synchronized (AdData.class) {
            if (splitKeys != null) {
                return;
            }
            ConfigManager helper = PluginManager.getInstance().getHelper();
            String keyString = helper.getStringOr(decrypt_string.decrypt(new int[]{51947, 138, 130, 142, 128}), decrypt_string.decrypt(new int[]{64796}));
            // An empty config value skips the split and falls through to the empty default below.
            if (!TextUtils.isEmpty(keyString)) {
                String[] ss = keyString.split(decrypt_string.decrypt(new int[]{24375,27}));
                if (ss != null) {
                    splitKeys = ss;
                }
            }
            // The array is always non-null after this block. So the outer check stops later calls
            // even when the config had no keys.
            if (splitKeys == null) {
                splitKeys = new String[0];
            }
        }
    }

    private void reportVresult() {

        gdtadv.getVresult(330, 0, this);
    }

    public final String getRawTag() {

        return rawTag;
    }

    public int getRetryState() {

        return retryState;
    }

    /**
     * A non-empty brand wins. Otherwise a fixed label is chosen in this order: native type (number
     * 53), special type (status 12), SDK ad, then a default.
     */
    public final String getDisplayName() {

        if (brand != null && !TextUtils.isEmpty(brand)) {
            return brand;
        }
        if (isNativeType()) {
            return decrypt_string.decrypt(new int[]{31471, 71868, 75247, 75012, 74875, 69575});
        }
        if (isSpecialType()) {
            return decrypt_string.decrypt(new int[]{24149, 69102, 66043, 70068, 76126, 76126});
        }
        if (sdkAd) {
            return decrypt_string.decrypt(new int[]{62945, 102186, 108178, 113642, 96924});
        }
        return decrypt_string.decrypt(new int[]{31767, 72690, 68380, 129009, 72914});
    }

    public final List<String> getTagList() {

        return tagList;
    }

    public final String getCategory() {

        return category;
    }

    public int getTaskState() {

        return taskState;
    }

    public final int getCount() {

        return count;
    }

    public String getSceneUrl() {

        return sceneUrl;
    }

    public final String getMd5() {

        return md5;
    }

    public final long getCreateTime() {

        return createTime;
    }

    public final String getTag() {

        return tag;
    }

    public final int getDurationSeconds() {

        return durationSeconds;
    }

    public final int getStatus() {

        return status;
    }

    /**
     * Fills a non-positive duration with DeepLinkHelper's default only when hasStartTime is set.
     * Otherwise a value of 0 or less is returned unchanged.
     */
    public long getDurationMillis() {

        if (durationMillis <= 0 && hasStartTime) {
            durationMillis = DeepLinkHelper.getDefaultFlags();
        }
        return durationMillis;
    }

    public final double getScore() {

        return score;
    }

    public final int getWidth() {

        return width;
    }

    public final AdPlacementInfo getAdInfoHolder() {

        return adParams;
    }

    public final String getPlayUrl() {

        return playUrl;
    }

    public final int getProgress() {

        return progress;
    }

    /**
     * The first call resolves MIN_VALUE to the request priority, or to 0 when there is no request.
     * The cached value holds until updateExtraInfo overwrites it.
     */
    public int getErrorCode() {

        if (errorCode == Integer.MIN_VALUE) {
            errorCode = adRequest != null ? adRequest.priority : 0;
        }
        return errorCode;
    }

    /**
     * Falls back to sourceName when textCache is null or empty.
     */
    public String getDisplayUrl() {

        if (!TextUtils.isEmpty(textCache)) {
            return textCache;
        } else {
            return sourceName;
        }
    }

    public final int getMode() {

        return mode;
    }

    public final Map<String, String> getRequestParams() {

        return requestParams;
    }

    public final String getHost2() {

        return host2;
    }

    public int getSessionTag() {

        return sessionTag;
    }

    public final String getSourceName() {

        return sourceName;
    }

    public int getStatusCode() {

        return statusCode;
    }

    public final String getExtraInfo() {

        return extraInfo;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final int getLevel() {

        return level;
    }

    public final String getButtonText() {

        return buttonText;
    }

    public final int getIndex() {

        return index;
    }

    public final String getExtraSign() {

        return extraSign;
    }

    public final long getStartTime() {

        return startTime;
    }

    /**
     * Registered children take precedence, even when there are none. Otherwise the request's count
     * is used, and 0 when neither exists.
     */
    public int getChildCount() {

        if (children != null) {
            return children.size();
        }
        return adRequest == null ? 0 : adRequest.getCount();
    }

    public final int getSlotId() {

        return slotId;
    }

    /**
     * Builds a new map on each call. extraMap entries overwrite the first four keys when names
     * match, and the last two puts overwrite extraMap. Both maps are put by reference.
     */
    public final Map<String, Object> getReportMap() {

        HashMap<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{15868,145,140}), adId);
        map.put(decrypt_string.decrypt(new int[]{19625,219,204,216,220,204,218,221,246,192,205}), sourceName);
        map.put(decrypt_string.decrypt(new int[]{3642,83,73,101,72,95,77,91,72,94,101,91,94}), webPage);
        map.put(decrypt_string.decrypt(new int[]{49212,72,83,87,89,82}), extraTag);
        if (extraMap != null) {
            map.putAll(extraMap);
        }
        map.put(decrypt_string.decrypt(new int[]{53196,169,180,188,147,168,169,186,147,169,180,184,190,173}), requestParams);
        map.put(decrypt_string.decrypt(new int[]{18809,26,21,16,26,18,38,29,28,15,38,28,1,13,11,24}), picture);
        return map;
    }

    public final String getStateCode() {

        return stateCode;
    }

    public String getDeepLink() {

        return deepLink;
    }

    public final int getSeq() {
        return seq;
    }

    public final long getFirstCheckTime() {

        return firstCheckTime;
    }

    public String getLandingUrl() {

        return landingUrl;
    }

    /** The ad type number the parser reads from the ad's JSON. */
    public final int getAdType() {
        return adTypeValue;
    }

    /** When the ad was shown: nothing in the tree records it, so 0 (unrecorded). */
    public final long getShowTime() {
        return 0L;
    }

    public final long getFinishTime() {

        return finishTime;
    }

    public final AdDataEntry getExtraConfig() {
        return extraConfig;
    }

    public List<AdListParser> getSubItems() {
        return subItems;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public final String getFormatName() {
        return formatName;
    }

    public final String getTemplateId() {
        return templateId;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getOriginalUrl() {

        return originalUrl;
    }

    public final String getStyleName() {
        return styleName;
    }

    /**
     * Each call counts one check. The threshold is fetched while it is negative. A threshold of 0
     * is kept, so readiness never comes. With a threshold of 3, the third call and every later
     * call return true.
     */
    public boolean advanceCheck() {

        if (loadThreshold < 0) {
            loadThreshold = CountConfig.getSecondaryCount(this);
        }
        callCount++;
        return isReadyToShow();
    }

    /**
     * Returns null for a negative index, for no children, or for an unknown key.
     */
    public final AdData getChild(int index) {

        if (index < 0 || children == null) {
            return null;
        }
        return children.get(index);
    }

    /**
     * Matches on sourceName: this instance first, then children in ascending key order. An empty
     * id returns null.
     */
    public final AdData findChildByRequestId(String requestId) {

        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        if (requestId.equals(sourceName)) {
            return this;
        }
        if (children != null) {
            final int childCount = children.size();
            if (childCount != 0) {
                for (int i = 0; i < childCount; i++) {
                    AdData pi = children.valueAt(i);
                    if (pi != null && requestId.equals(pi.sourceName)) {
                        return pi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Putting an index that already exists replaces that child.
     */
    public void addChild(int index, AdData pio) {

        if (children == null) {
            children = new SparseArray<>(5);
        }
        children.put(index, pio);
    }

    public final void addExposureTime(long time) {

        if (exposureTimes == null) {
            exposureTimes = new ArrayList<>();
        }
        exposureTimes.add(time);
    }

    /**
     * Swaps in a new request. Text that embeds the old key in formatted form is rewritten to the
     * new key before the request, playUrl and errorCode switch over. A null request changes
     * nothing.
     */
    public void updateExtraInfo(AdRequest af) {

        if (af == null) {
            return;
        }
        // Prefers the current request's non-empty key. Otherwise it uses playUrl, which holds the
        // key of the previous swap.
        String oldKey = adRequest != null && !TextUtils.isEmpty(adRequest.key) ? adRequest.getKey() : playUrl;
        String newKey = af.getKey();
        if (!TextUtils.isEmpty(oldKey) && !TextUtils.isEmpty(newKey)) {
            String pattern = decrypt_string.decrypt(new int[]{62408,188,173,165,184,164,169,188,173,151,161,172,245,237,187});
            // Both keys go through the same pattern, so only the formatted form of the old key is
            // replaced.
            oldKey = String.format(pattern, new Object[]{oldKey});
            newKey = String.format(pattern, new Object[]{newKey});
            if (!TextUtils.isEmpty(buttonText)) {
                buttonText = buttonText.replace(oldKey, newKey);
            }
            if (!TextUtils.isEmpty(logoUrl)) {
                logoUrl = logoUrl.replace(oldKey, newKey);
            }
        }
        // Assigned after the rewrite, because the rewrite needs the old key.
        adRequest = af;
        playUrl = af.getKey();
        // Overwrites any cached errorCode, so getErrorCode now returns the new priority.
        errorCode = af.getPriority();
    }

    public final void setExtraFlag(boolean extraFlag) {

    }

    public int getRetryCountValue() {
        return retryCount;
    }

    public void setSessionTag(int sessionTag) {
        this.sessionTag = sessionTag;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public final void setReadyFlag(boolean readyFlag) {
        this.readyFlag = readyFlag;
    }

    public void setTitleText(String tt) {
        titleText = tt;
    }

    public final void addClickTime(long time) {
        if (clickTimes == null) {
            clickTimes = new ArrayList<>();
        }
        clickTimes.add(time);
    }

    public String getTitleText() {
        return titleText;
    }

    /**
     * The constructor reads this after skipAdInfo is set. An SDK ad without the skip flag
     * therefore gets its detail parsed.
     */
    public final boolean needsAdLoadTime() {
        return sdkAd && !skipAdInfo;
    }

    public final void setDurationMillis(long endTime) {
        this.endTime = endTime;
    }

    public final int getSubType() {
        return subType;
    }

    public final boolean hasMultipleItems() {
        return itemCount > 1;
    }

    public final String getExtraText() {
        return extraText;
    }

    public final void setStartTime(long startTime) {
        this.firstCheckTime = startTime;
    }

    public boolean isClosed() {
        return closed;
    }

    public final void setEndTime(long endTime) {
        this.finishTime = endTime;
    }

    public final boolean isSkippable() {
        return skippable;
    }

    public final void setCreateTime(long createTime) {
        this.createTimeOrNow = createTime;
    }

    public String getClientToken() {
        return clientToken;
    }

    public final boolean isLoaded() {
        return loadedFlag;
    }

    /**
     * A non-positive stored time is replaced by the current time on first read and kept from then
     * on.
     */
    public final long getCreateTimeOrNow() {
        if (createTimeOrNow <= 0) {
            createTimeOrNow = System.currentTimeMillis();
        }
        return createTimeOrNow;
    }

    public final void setFirstCheckTime(long firstCheckTime) {
        this.createTime = firstCheckTime;
    }

    public final void setFinishTime(long finishTime) {
        this.startTime = finishTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.waitTime = lastUpdateTime;
    }

    public long getWaitTime() {
        return waitTime;
    }

    public final int getNumber() {
        return number;
    }

    public final List<AdItem> getItemList() {
        return adItems;
    }

    /**
     * Returns false when there is no request.
     */
    public boolean isRewardTemplate() {
        AdRequest request = getVideoState();
        return request != null && RewardTemplateUtil.isRewardTemplate(request.getType());
    }

    public final int getExposeCount() {
        return exposeCount;
    }

    /**
     * Counts as usable when there is no request.
     */
    public boolean isAdRequestUsable() {
        return adRequest == null || adRequest.isValid();
    }

    public final long getFetchTime() {
        return fetchTime;
    }

    public final int getAdId() {
        return adId;
    }

    public boolean isReady() {
        return readyFlag;
    }

    public final int getRetryLimit() {
        return retryLimit;
    }

    public final AdRequest getVideoState() {
        return adRequest;
    }

    public boolean isFromSdk() {
        return fromSdk == 1;
    }

    public int getHeight() {
        return height;
    }

    public final String getLoadingText() {
        return loadingText;
    }

    public final JSONObject getExtraJson() {
        return extraJson;
    }

    /** The request this ad answered, when the server sent it back with the ad. */
    public final AdRequest getAdRequest() {
        return requestInfo;
    }

    /** A video ad is one that names its video. */
    public boolean isVideo() {
        return !TextUtils.isEmpty(videoUrl);
    }

    /** An app ad is one that names the package it installs. */
    public boolean isAppAd() {
        return !TextUtils.isEmpty(packageName);
    }

    public final String getAppName() {
        return appName;
    }

    public final String getProductUrl() {

        return productUrl;
    }

    public final boolean isNativeType() {
        return number == 53;
    }

    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final String getTextCache() {
        return textCache;
    }

    public boolean isWebPage() {
        return webPage;
    }

    /**
     * 返回最原始的json字符串
     *
     * @return 原始的json字符串
     */
    public final String getJsonString() {

        // Requires jsonObject, which is null when the constructor received null JSON. Serializes
        // once and then reuses the cached string.
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = jsonObject.toString();
        }
        return jsonString;
    }

    public String getClientSessionId() {

        return clientSessionId;
    }

    public final boolean isEmbedded() {

        // True only when both flags are set.
        return embedded && valid;
    }

    public final String getTraceId() {
        return traceId;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public final String getPosId() {
        return posId;
    }

    public final String getPlacementId() {

        return placementId;
    }

    public final String getBrand() {

        return brand;
    }

    public final boolean isValid() {

        return valid;
    }

    public final AdType getAdSource() {

        return adType;
    }

    public final int getPosition() {

        return position;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final String getRequestId() {
        return requestId;
    }

    public final int getVideoDuration() {
        return videoDuration;
    }

    public final boolean hasDownloadUrl() {

        return !TextUtils.isEmpty(getExtraInfo());
    }

    public final AdDetail getAdBundle() {

        return adBundle;
    }

    public final JsonWrapper getAdConfig() {

        return jsonWrapper;
    }

    public final boolean isSpecialType() {
        return status == 12;
    }

    public String getPageUrl() {

        return pageUrl;
    }

    public void markAsClosed() {

        statusCode = 1;
    }

    public final AdConfig getPlayerConfig() {
        return config;
    }

    /**
     * Returns -1 when there is no result info.
     */
    public final int getTaskCount() {
        return resultInfo != null ? resultInfo.getCode() : -1;
    }

    /**
     * Never true while the threshold is negative or 0.
     */
    public boolean isReadyToShow() {
        return loadThreshold > 0 && callCount >= loadThreshold;
    }

    public List<Long> getExposureTimes() {
        return exposureTimes;
    }

    public final String getDescription() {

        return description;
    }

    public final Map<String, String> getPicture() {
        return picture;
    }

    public final String getCoverUrl() {

        return coverUrl;
    }

    public final List<String> getTrackingUrls() {
        return trackingUrls;
    }

    public int getPlayMode() {

        return playMode;
    }

    public List<Long> getClickTimes() {
        return clickTimes;
    }

    public final List<ItemData> getLeftItems() {
        return leftItems;
    }

    public final String getLogoUrl() {
        return logoUrl;
    }

    public final List<ItemData> getRightItems() {
        return rightItems;
    }

    public final String getReportSignature() {
        return reportSignature;
    }

    public final String getSummary() {

        return summary;
    }

    public final AdPageInfo getPageConfig() {
        return pageConfig;
    }

    /**
     * Concatenates two fields. A missing field adds an empty string, so the result is non-null
     * whenever downloadInfo exists.
     */
    public final String getDownloadUrl() {

        if (downloadInfo == null) return null;
        return downloadInfo.optString(decrypt_string.decrypt(new int[]{20982,132,149,149}))
                + downloadInfo.optString(decrypt_string.decrypt(new int[]{59227,41,56,63}));
    }

    /** The package of the app the ad promotes. */
    public final String getPackageName() {
        return packageName;
    }

    /** When the ad became active (ms), as its JSON gives it; 0 without one. */
    public final long getActivationTime() {
        return jsonObject == null ? 0 : jsonObject.optLong(decrypt_string.decrypt(new int[]{57610, 107, 110, 73, 107, 105, 98, 111, 110, 94, 99, 103, 111}));
    }

    /**
     * The start (epoch ms) of the ad's expiry window, ExpireChecker.isExpired's start: the field of
     * the ad JSON that PageCache.isExpiredItem hands to the same check; 0 without one.
     */
    public final long getTimestamp() {
        return jsonObject == null ? 0 : jsonObject.optLong(decrypt_string.decrypt(new int[]{30704, 145, 148, 162, 149, 132, 133, 130, 158, 164, 153, 157, 149}));
    }

    public final boolean hasActivationTime() {
        return jsonObject != null && jsonObject.has(decrypt_string.decrypt(new int[]{57610, 107, 110, 73, 107, 105, 98, 111, 110, 94, 99, 103, 111}));
    }

    /** How long (minutes) the server means the ad to stay usable; 0 without a value. */
    public final int getTheoryRadius() {
        return jsonObject == null ? 0 : jsonObject.optInt(decrypt_string.decrypt(new int[]{16137, 104, 109, 86, 108, 113, 121, 96, 123, 108}));
    }

    /** The ad's edge-analytics parameters, the object the expiry lookups are keyed by. */
    public final JsonWrapper getEdgeConfig() {
        return new JsonWrapper(jsonObject == null ? null : jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{46251, 219, 196, 216, 232, 205, 204})));
    }

    /** The entry and delay types of the ad JSON (AdLoadUtil's JSON-side checks read the same fields). */
    public final int getEntryType() {
        return jsonObject == null ? 0 : jsonObject.optInt(decrypt_string.decrypt(new int[]{20886, 251, 255, 248, 255, 201, 230, 228, 249, 241, 228, 247, 251, 201, 226, 239, 230, 243}));
    }

    public final int getDelayType() {
        return jsonObject == null ? 0 : jsonObject.optInt(decrypt_string.decrypt(new int[]{6585, 201, 203, 214, 221, 204, 218, 205, 205, 192, 201, 220}));
    }

    /*
     * The countdown style and template, the limit and animation switches, the product id and the
     * creative type come under keys of the ad JSON that are not in this build: they stay unset.
     */
    public final com.qq.e.comm.plugin.ad.AdStyle getStyle() {
        return null;
    }

    public final com.qq.e.comm.plugin.ad.TemplateInfo getTemplateInfo() {
        return null;
    }

    public final boolean isAnimatedCountdown() {
        return false;
    }

    public final boolean isLimitEnabled() {
        return false;
    }

    public final String getProductId() {
        return null;
    }

    public final Integer getCreativeType() {
        return null;
    }

    /** The product type of the ad JSON (the field AdLoadUtil's type checks read). */
    public int getProductType() {
        return jsonObject == null ? 0 : jsonObject.optInt(decrypt_string.decrypt(new int[]{32851, 35, 33, 60, 55, 38, 48, 39, 39, 42, 35, 54}));
    }

    /** Whether the interstitial is shown united with others, or must open its web page: their keys are not in this build, so no. */
    public boolean isUnited() {
        return false;
    }

    public boolean isWebPageForced() {
        return false;
    }

    /** Whether clicks on the ad are switched off: nothing in the tree sets it, so no. */
    public boolean isClickDisabled() {
        return false;
    }

    /** Whether the ad opens its app directly: nothing in the tree sets it, so no. */
    public boolean isDirectLaunch() {
        return false;
    }

    /** Whether the ad carries a reward plan: its key is not in the tree, so no. */
    public boolean hasRewardPlan() {
        return false;
    }

    /** Whether the ad's video has ended: nothing in the tree records it on the ad, so no. */
    public boolean isVideoEnded() {
        return false;
    }
}
