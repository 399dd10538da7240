/*
 * Builds one ad's configuration from a server JSON object and then holds runtime state for it. The
 * JSONObject constructor reads scalar fields first, then nested objects and arrays into typed
 * members. Some reads depend on earlier ones: rewardAd needs position, sdkParams needs position
 * and pluginInfo, and the weighted slots, grouped assets and logConfig all receive sdkParams.
 * Callers later set display state such as ready, muted, show, load and expire times, and
 * preloading through setters. Several getters derive their result from sdkParams or materialType,
 * and those return 0 or null when sdkParams was never parsed or set.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.download.DownloadManager;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.util.AdHelper;
import com.vivo.mobilead.util.VADLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfig implements Serializable {

    /**
     * 广告标题
     */
    private String title;

    /**
     * 广告内容加载样式
     */
    private int adStyle;

    /**
     * 应用名称
     */
    private String appTitle;

    /**
     * 代码位
     */
    private int position;

    /**
     * 物料类型
     */
    private int materialType;

    /**
     * 广告交互类型
     */
    private int interactionType;

    /**
     * 落地页类型
     */
    private int landingType;

    /**
     * 物料URL
     */
    private String imageUrl;

    /**
     * 点击跳转地址
     */
    private String clickUrl;

    /**
     * 广告标识
     */
    private String logoUrl;

    /**
     * 展示类型
     */
    private int showStyle;


    /**
     * 广告轮训时间
     */
    private int duration;

    /**
     * 广告来源
     */
    private String source;

    /**
     * 广告价格
     */
    private int price;

    /**
     * 广告延时
     */
    private long delayTime;

    /**
     * Read from JSON with a default of 0; it is only exposed through getFlowType and toString.
     */
    private int flowType;

    /**
     * 广告计划标识
     */
    private String sceneId;

    /**
     * 广告背景占位图
     */
    private String placeholderUrl;

    /**
     * 品牌
     */
    private String brand;

    private String appKey;

    /**
     * 接口返回数据的时间
     */
    private long requestTime;

    /**
     * 广告点击类型列表
     */
    private int[] clickTypes;

    /**
     * 媒体上报列表
     */
    private List<SortableItem> adUrls;

    /**
     * 广告缓存超时，S
     */
    private long cacheValidSeconds;


    /**
     * 广告渲染模式
     */
    private int renderMode;

    /**
     * 请求失败重试的最大次数
     */
    private int maxRetry = 3;

    /**
     * Stored as the raw int from JSON; isOpen() treats only the value 1 as true, so 0, 2 or a
     * missing key all read as closed.
     */
    private int isOpen;

    /**
     * Starts as an empty AdSettings so getConfigKey can use it without a null check; only
     * setConfig(null) makes the fallback key path in getConfigKey reachable.
     */
    private AdSettings config = new AdSettings();

    /**
     * 开屏广告
     */
    private AdButtonInfo splashAd;

    /**
     * 横幅广告
     */
    private AdTagInfo bannerAd;

    /**
     * 激励广告
     */
    private AdDetail rewardAd;

    /**
     * 视频广告
     */
    private VideoAdConfig videoAd;

    /**
     * 插屏广告
     */
    private AdTrackInfo interstitialAd;

    /**
     * 对话框广告
     */
    private BaseAdInfo dialogAd;

    private AdAppInfo pluginInfo;


    private boolean ready;

    private boolean muted;

    private boolean canSkip;

    /**
     * 广告更新时间
     */
    private long showTime = 0;


    /**
     * SDK配置
     */
    private AdSdkParams sdkParams;

    /**
     * 广告倒计时配置
     */
    private AdCountInfo countdownConfig;

    /**
     * 广告聚合管理
     */
    private AdBaseInfo primaryAd;

    /**
     * 广告聚合管理
     */
    private AdBaseInfo secondaryAd;

    /**
     * 广告聚合管理
     */
    private AdBaseInfo tertiaryAd;

    /**
     * 广告聚合管理
     */
    private AdBaseInfo quaternaryAd;

    /**
     * 广告聚合管理
     */
    private AdBaseInfo fifthAd;

    /**
     * 广告拆分配置
     */
    private AdLinkInfo splitConfig;

    /**
     * 广告缓存配置
     */
    private AdDownloadInfo cacheConfig;

    /**
     * 广告映射表
     */
    private KeyValueInfo templateConfig;

    /**
     * 广告上报数据
     */
    private AdNativeData logConfig;

    /**
     * Maps an asset id to its ordered display entries; it stays null unless the response carries a
     * non-empty asset array, so callers must handle null.
     */
    private LinkedHashMap<Integer, LinkedList<AdDisplayInfo>> groupedAds;
    /**
     * Filled in the same pass as groupedAds with the URL of each asset whose isValidSize() is
     * true, so it can be shorter than the total asset count.
     */
    private ArrayList<String> trackIds;

    /**
     * 广告信息列表
     */
    private ArrayList<AdGroup> adList;

    /**
     * 广告描述
     */
    private String desc;

    private String deepLink;

    private int displayType;

    /**
     * 广告加载时间
     */
    private long loadTime;

    private long cacheTime;

    /**
     * 广告过期时间
     */
    private long expireTime;

    private boolean isRequested = false;

    private String channelId;

    private int repeatCount;

    private String scene;

    /**
     * Zero until setLastShowTime is called, so a zero means no show has been recorded on this
     * instance.
     */
    private long lastShowTime = 0;

    /**
     * 是否开启深度链接
     */
    private boolean isDeepLink = false;

    /**
     * Defaults to 1 and changes only when refreshPriority's conditions hold and a reward ad
     * exists.
     */
    private int priority = 1;

    /**
     * 强制播放
     */
    private boolean isForcePlay = false;

    private boolean isSilent = false;

    /**
     * Leaves every field at its declared default: adUrls, adList, sdkParams and the slots stay
     * null, while maxRetry is 3, priority is 1 and config is an empty AdSettings.
     */
    public AdConfig(){

    }

    /**
     * Parses the response in a fixed order; later steps read fields set by earlier ones, so
     * reordering the blocks can pass unset values such as position 0 or a null sdkParams into
     * nested constructors.
     */
    public AdConfig(JSONObject object) {
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{43655, 247, 232, 244, 238, 243, 238, 232, 233, 206, 227}), object);
        this.adStyle = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{45992, 219, 221, 202, 235, 199, 204, 205}), object);
        this.appTitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{52352, 225, 228, 201, 228}), object);
        this.position = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27716, 37, 32, 16, 61, 52, 33}), object);
        this.materialType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{10740, 149, 144, 167, 128, 141, 152, 145}), object);
        this.interactionType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{60970, 71, 75, 94, 79, 88, 67, 75, 70, 126, 83, 90, 79}), object);
        this.landingType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38003, 18, 23, 32, 28, 6, 1, 16, 22}), object);
        this.imageUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{60847, 219, 192, 196, 202, 193}),object);
        this.clickUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54111, 51, 54, 49, 52, 10, 45, 51}),object);
        this.logoUrl=JsonParserUtil.getString(decrypt_string.decrypt(new int[]{30570, 24, 15, 4, 14, 15, 24, 34, 30, 7, 6}),object);
        this.showStyle=JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{28692, 99, 113, 118, 98, 125, 113, 99, 64, 109, 100, 113}),object);
        // An explicit default of 0 is passed, so a missing key gives no repeats rather than
        // whatever the two-argument getInt returns.
        this.repeatCount=JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{1952, 196, 211, 208, 233, 196}),object,0);
        this.deepLink=JsonParserUtil.getString(decrypt_string.decrypt(new int[]{8918, 165, 185, 163, 164, 181, 179, 151, 160, 183, 162, 183, 164}),object);
        this.duration=JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{24748, 222, 201, 194, 200, 201, 222, 255, 216, 213, 192, 201}),object,0);
        this.source=JsonParserUtil.getString(decrypt_string.decrypt(new int[]{5659, 127, 126, 122, 119, 82, 127}),object);
        this.price=JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32927, 239, 237, 246, 252, 250}),object,0);
        this.delayTime=JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{12141, 29, 12, 20, 40, 14, 29, 0}),object,0);
        this.flowType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6549, 247, 252, 241, 216, 250, 241, 240}), object, 0);
        this.sceneId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{29355, 197, 196, 223, 194, 200, 206, 254, 217, 199}), object);

        // If the key is absent or the value is empty, a fixed built-in value replaces it, so
        // getPlaceholderUrl does not return an empty string after JSON parsing.
        this.placeholderUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{12322, 86, 67, 69}), object);
        if (TextUtils.isEmpty(placeholderUrl)) {
            placeholderUrl = decrypt_string.decrypt(new int[]{38581, 116938, 115455});
        }
        this.brand = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{3318, 151, 146, 186, 153, 145, 153}), object);
        this.appKey = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18763, 42, 47, 31, 46, 51, 63}), object);
        // The default of 3 matches the field initializer, so a response without this key keeps the
        // same retry limit as the no-arg constructor.
        this.maxRetry = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27056, 195, 216, 223, 199, 228, 217, 221, 213}), object, 3);
        // Any value of zero or below is replaced further down, after requestTime is stamped.
        this.cacheValidSeconds = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{18534, 3, 30, 22, 15, 20, 3, 50, 15, 11, 3}), object);
        // Logs the parsed retry limit at error level on every parse, which makes it visible even
        // when lower log levels are filtered.
        VADLog.e(decrypt_string.decrypt(new int[]{53911, 214, 211, 222, 227, 242, 250, 211, 246, 227, 246}), decrypt_string.decrypt(new int[]{56900, 55, 44, 43, 51, 16, 45, 41, 33, 100, 35, 33, 48, 100}) + maxRetry);
        // Defaults to 1 rather than 0 when the key is missing.
        this.renderMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{62247, 70, 82, 83, 72, 99, 72, 80, 73, 75, 72, 70, 67, 117, 66, 74, 78, 73, 67}), object, 1);
        this.isOpen = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{62210, 107, 108, 118, 103, 101, 112, 99, 118, 107, 109, 108, 64, 107, 102, 102, 107, 108, 101, 67, 102}), object);

        // Each optional nested object below is built only when present, so the matching getter
        // returns null for an absent block rather than an empty object.
        JSONObject splash = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{7562, 227, 228, 254, 239, 237, 248, 235, 254, 227, 229, 228, 200, 227, 238, 238, 227, 228, 237, 195, 228, 236, 229}), object);
        if (splash != null) {
            this.splashAd = new AdButtonInfo(splash);
        }

        JSONObject banner = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{29248, 36, 37, 37, 48, 12, 41, 46, 43}), object);
        if (banner != null) {
            this.bannerAd = new AdTagInfo(banner);
        }

        JSONObject video = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{55963, 234, 238, 242, 248, 240, 215, 242, 245, 240}), object);
        if (video != null) {
            this.videoAd = new VideoAdConfig(video);
        }

        JSONObject track = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{55943, 234, 230, 243, 226, 245, 238, 230, 235}), object);
        if (track != null) {
            this.interstitialAd = new AdTrackInfo(track);
        }

        JSONObject reward = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{9321, 8, 25, 25}), object);
        if (reward != null) {
            this.rewardAd = new AdDetail(reward, this.position);
        }

        JSONObject dialog = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{30485, 103, 101, 126, 84, 101, 101}), object);
        if (dialog != null) {
            this.dialogAd = new BaseAdInfo(dialog);
        }

        // Always created here, even with no array in the response, so getAdUrls is non-null after
        // JSON construction but null after the no-arg constructor.
        this.adUrls = new ArrayList<>();

        JSONArray items = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{33792, 109, 111, 110, 105, 116, 111, 114, 85, 114, 108, 115}), object);
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                // Each element is wrapped separately, so a malformed entry is logged and skipped
                // while the remaining entries are still added in order.
                try {
                    adUrls.add(new SortableItem(items.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        JSONArray advertiseList = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{ 26865, 151, 148, 148, 149, 147, 144, 146, 154, 190, 129, 133, 152, 158, 159, 130 }), object);

        // adList is created only when the array exists, so an empty array gives an empty list but
        // a missing key leaves it null.
        if(advertiseList != null){
            adList = new ArrayList<>();

            for(int i = 0; i < advertiseList.length(); i++){
                // optJSONObject returns null for elements that are not objects, and those are
                // skipped, so adList can be shorter than the JSON array.
                JSONObject advertiseObject = advertiseList.optJSONObject(i);
                if(advertiseObject != null) {
                    AdGroup adGroup = new AdGroup(advertiseObject);
                    adList.add(adGroup);
                }
            }

        }


        // Must be parsed before sdkParams, because the AdSdkParams constructor is told whether
        // pluginInfo exists.
        JSONObject plugin = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{6440, 94, 65, 76, 77, 71}), object);
        if (plugin != null) {
            this.pluginInfo=new AdAppInfo(plugin);
        }

        JSONObject sdkConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{3140, 39, 43, 42, 34, 45, 35}), object);

        if (sdkConfig != null) {
            // sdkParams is built here and then immediately asked to report for this position;
            // every later block that uses sdkParams relies on this order.
            this.sdkParams = new AdSdkParams(sdkConfig, this.position, (this.pluginInfo != null));
            this.sdkParams.reportEvent(this.position);
        }

        // Stamped at parse time, not taken from the response, so it marks when this object was
        // built.
        this.requestTime = System.currentTimeMillis();
        // A missing or non-positive cache lifetime falls back to 3 hours, which TimeUnit converts
        // to 10800 seconds.
        if(cacheValidSeconds<=0){
            cacheValidSeconds=TimeUnit.SECONDS.convert(3, TimeUnit.HOURS);
        }

        JSONArray clickArr = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{49529, 10, 17, 22, 14, 41, 11, 16, 22, 11, 16, 13, 0}), object);

        // An empty array is treated like a missing one, so clickTypes stays null rather than
        // becoming a zero-length array.
        if (clickArr != null && clickArr.length() > 0) {
            clickTypes = new int[clickArr.length()];
            for (int i = 0; i < clickArr.length(); i++) {
                // optInt yields 0 for an element that is not a number, so a bad entry becomes 0
                // instead of aborting the loop.
                clickTypes[i] = clickArr.optInt(i);
            }
        }

        JSONObject countDown = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{31360, 228, 239, 247, 238, 236, 239, 225, 228, 196, 229, 229, 240, 204, 233, 238, 235}), object);

        if (countDown != null) {
            this.countdownConfig = new AdCountInfo(countDown);
        }

        // Each ad goes into a slot by weight: 0 or 1 goes to primary, and 2 to 5 go to secondary
        // through fifth. A later entry with the same weight overwrites an earlier one, and a
        // weight outside 0..5 is not stored. For example, weights [1, 2, 2] leave primaryAd as the
        // first entry and secondaryAd as the third.
        JSONArray ads = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{51664, 177, 179, 164, 185, 166, 181, 146, 165, 164, 164, 191, 190, 153, 190, 182, 191, 163}), object);

        if (ads != null && ads.length() > 0) {
            for (int i = 0; i < ads.length(); i++) {
                JSONObject adObject = ads.optJSONObject(i);
                if (adObject != null) {
                    AdBaseInfo ad = new AdBaseInfo(adObject);
                    if (ad.getWeight() == 1 || ad.getWeight() == 0) {
                        this.primaryAd = ad;
                    } else if (ad.getWeight() == 2) {
                        this.secondaryAd = ad;
                    } else if (ad.getWeight() == 3) {
                        this.tertiaryAd = ad;
                    } else if (ad.getWeight() == 4) {
                        this.quaternaryAd = ad;
                    } else if (ad.getWeight() == 5) {
                        this.fifthAd = ad;
                    }
                    // Runs for every parsed ad, including ones whose weight matched no slot, and
                    // only when sdkParams was parsed earlier.
                    if (sdkParams != null) {
                        ad.notifyProgress(sdkParams.getMaxCount());
                    }
                }
            }
        }

        JSONObject splitConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{2401, 8, 15, 21, 4, 19, 0, 2, 21, 40, 15, 7, 14}), object);
        if (splitConfig != null) {
            this.splitConfig = new AdLinkInfo(splitConfig);
        }

        JSONObject cacheConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{19121, 212, 208, 194, 200, 225, 221, 208, 200, 208, 211, 221, 212}), object);
        if (cacheConfig != null) {
            this.cacheConfig = new AdDownloadInfo(cacheConfig);
        }

        JSONObject logConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{44182, 229, 226, 239, 250, 243, 210, 247, 226, 247}), object);
        if (logConfig != null) {
            // sdkParams is passed even when it is null, so AdNativeData receives whatever the
            // earlier sdk block produced.
            this.logConfig = new AdNativeData(logConfig, sdkParams);
        }

        JSONObject templateConfig = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{18247, 42, 46, 41, 46, 23, 53, 40, 32, 53, 38, 42}), object);
        if (templateConfig != null) {
            this.templateConfig = new KeyValueInfo(templateConfig);
        }

        JSONArray asRecord = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{58492, 26, 16, 19, 29, 8, 48, 29, 5, 25, 14, 53, 18, 26, 19, 15}), object);

        // The map and the ID list are created together, so both are null or both are non-null
        // after parsing.
        if (asRecord != null && asRecord.length() > 0) {
            this.groupedAds = new LinkedHashMap<>();
            this.trackIds = new ArrayList<>();
            for (int i = 0; i < asRecord.length(); i++) {
                JSONObject key = asRecord.optJSONObject(i);
                // The asset id becomes the map key; two records with the same id end up with the
                // later list. Because a LinkedHashMap keeps a key's first insertion position, the
                // replaced key keeps its original iteration slot.
                int assetId = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{62875, 248, 244, 245, 253, 242, 252, 200, 248, 254, 245, 254}), key);
                JSONArray adits = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{36661, 83, 89, 90, 84, 65, 121, 84, 76, 80, 71, 118, 90, 91, 83, 92, 82, 124, 91, 83, 90, 70}), key);
                LinkedList<AdDisplayInfo> assets = new LinkedList<>();
                // A record with no asset array adds no map entry at all, so groupedAds can have
                // fewer keys than there are records.
                if (adits != null) {
                    for (int j = 0; j < adits.length(); j++) {
                        JSONObject aditsJ = adits.optJSONObject(j);
                        AdDisplayInfo asset = new AdDisplayInfo(aditsJ);
                        // The URL is read before applySdkConfig runs, so trackIds holds the value
                        // as parsed from JSON.
                        String url = asset.getUrl();
                        if (asset.isValidSize()) {
                            trackIds.add(url);
                        }
                        assets.add(asset);
                        if (sdkParams != null) {
                            // The asset is already in the list when it is configured, so the
                            // change is visible through groupedAds by reference.
                            asset.applySdkConfig(sdkParams.getMaxCount());
                        }
                    }
                    groupedAds.put(assetId, assets);
                }
            }
        }

        // Only positions 2, 3, 4, 5 and 9 get a scene string; any other position leaves scene null
        // until setScene is called.
        if (position == 3) {
            this.scene = decrypt_string.decrypt(new int[]{23144, 90});
        } else if (position == 4) {
            this.scene = decrypt_string.decrypt(new int[]{46405, 116});
        } else if (position == 5) {
            this.scene = decrypt_string.decrypt(new int[]{8398, 250});
        } else if (position == 9) {
            this.scene = decrypt_string.decrypt(new int[]{28623, 246});
        } else if (position == 2) {
            this.scene = decrypt_string.decrypt(new int[]{40971, 56});
        }

    }


    /**
     * Unlike the other slot getters, this one never returns null. On first call it creates and
     * keeps a default entry of type 3 with an empty AdGestureConfig, so a missing tertiary slot in the
     * response is silently filled.
     */
    public AdBaseInfo getTertiaryAd() {
        if (tertiaryAd == null) {
            tertiaryAd = new AdBaseInfo();
            tertiaryAd.setType(3);
            tertiaryAd.setConfig(new AdGestureConfig());
        }
        return tertiaryAd;
    }

    public boolean isRequested() {
        return isRequested;
    }

    public ArrayList<AdGroup> getAdList() {
        return adList;
    }


    /**
     * True only for interaction type 20.
     */
    public boolean isInteractionKind20() {
        return interactionType == 20;
    }

    public ArrayList<String> getTrackIds() {
        return trackIds;
    }

    public boolean isMaterialEight() {
        return this.materialType == 8;
    }

    public AdBaseInfo getFifthAd() {
        return fifthAd;
    }

    public boolean isSilent() {
        return isSilent;
    }

    /**
     * Reads the global AdManager singleton rather than any field, so all instances return the same
     * answer at a given moment.
     */
    public boolean isSdkEnabled() {
        return AdManager.getInstance().isEnabled();
    }

    public boolean isMaterialEleven() {
        return this.materialType == 11;
    }

    public AdButtonInfo getSplashAd() {
        return splashAd;
    }


    /**
     * Material types 1, 10 and 11 count as special; isMaterialEleven overlaps with this check for
     * type 11.
     */
    public boolean isSpecialMaterial() {
        return this.materialType == 1 || this.materialType == 10 || this.materialType == 11;
    }

    public AdLinkInfo getSplitConfig() {
        return splitConfig;
    }

    /**
     * Updates priority only if sdkParams exists and reports loaded, or if the SystemUtils device
     * check returns false. It also needs a reward ad, whose package name is looked up in
     * DownloadManager; in every other case the previous priority stays.
     */
    public void refreshPriority() {
        if ((this.sdkParams != null && this.sdkParams.isLoaded()) || !SystemUtils.isVivoPhone()) {
            if (rewardAd != null) {
                priority = DownloadManager.getInstance().queryState(rewardAd.getPackageName());
            }
        }
    }

    public LinkedHashMap<Integer, LinkedList<AdDisplayInfo>> getGroupedAds() {
        return groupedAds;
    }

    /**
     * Returns sdkParams' interval, or 0 when sdkParams is null, so 0 cannot tell a missing config
     * apart from a zero interval.
     */
    public int getSdkMode() {
        if (getSdkParams() != null) {
            return getSdkParams().getInterval();
        } else {
            return 0;
        }
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public long getShowTime() {
        return showTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean canSkip() {
        return canSkip;
    }

    public boolean isReady() {
        return ready;
    }

    public AdBaseInfo getQuaternaryAd() {
        return quaternaryAd;
    }

    public AdDetail getRewardAd() {
        return rewardAd;
    }

    public AdTagInfo getBannerAd() {
        return bannerAd;
    }

    public String getSceneId() {
        return sceneId;
    }

    /**
     * The long field is narrowed to int, so a delay above Integer.MAX_VALUE wraps to a different,
     * possibly negative, value.
     */
    public int getDelayTime() {
        return (int) delayTime;
    }

    /**
     * Returns the loop count from sdkParams, or 0 when sdkParams is absent.
     */
    public int getSdkDuration() {
        if (getSdkParams() != null) {
            return getSdkParams().getLoopCount();
        } else {
            return 0;
        }
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    /**
     * Falls back to a fixed built-in key only when config has been set to null; the default empty
     * AdSettings goes through getKey.
     */
    public String getConfigKey() {
        return config != null ? config.getKey() : decrypt_string.decrypt(new int[]{287});
    }

    public AdBaseInfo getPrimaryAd() {
        return primaryAd;
    }

    public AdBaseInfo getSecondaryAd() {
        return secondaryAd;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Both sdkParams and its material config must be present; if either is missing the result is
     * null instead of an exception.
     */
    public AdBaseConfig getSdkAdModel() {
        if (sdkParams != null && sdkParams.getMaterialConfig() != null) {
            return sdkParams.getMaterialConfig().getContent();
        } else {
            return null;
        }
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /**
     * Uses the same two-level null check as getSdkAdModel, returning 0 when either level is
     * missing.
     */
    public int getSdkAdCode() {
        if (sdkParams != null && sdkParams.getMaterialConfig() != null) {
            return sdkParams.getMaterialConfig().getType();
        } else {
            return 0;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BaseAdInfo getDialogAd() {
        return dialogAd;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public VideoAdConfig getVideoAd() {
        return videoAd;
    }

    public AdTrackInfo getInterstitialAd() {
        return interstitialAd;
    }

    public int[] getClickTypes() {
        return clickTypes;
    }

    public KeyValueInfo getTemplateConfig() {
        return templateConfig;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public List<SortableItem> getAdUrls() {
        return adUrls;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getPriority() {
        return priority;
    }

    public String getScene() {
        return scene;
    }

    public AdNativeData getLogConfig() {
        return logConfig;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlaceholderUrl() {
        return placeholderUrl;
    }

    public int getPosition() {
        return position;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public AdAppInfo getPluginInfo() {
        return pluginInfo;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public int getFlowType() {
        return flowType;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getDisplayType() {
        return displayType;
    }

    public boolean isNativeMaterial() {
        return (materialType == 2 || materialType == 5 || materialType == 6 || materialType == 12);
    }

    public long getRequestTime() {
        return requestTime;
    }

    public boolean isMaterialNine() {
        return materialType == 9;
    }

    public String getSource() {
        return source;
    }

    public boolean isDeepLinkEnabled() {
        return isDeepLink;
    }


    /**
     * Lets AdHelper choose the layout from this config plus sdkParams' style map, passing null
     * when sdkParams is missing; a non-null choice is logged in debug builds.
     */
    public AdViewLayout resolveAdInfo() {
        AdViewLayout adInfo = AdHelper.selectAd(this, sdkParams != null ? sdkParams.getStyleMap() : null);
        if (adInfo != null) {
            String adLayoutInfo = adInfo.toString();
            VADLog.d(decrypt_string.decrypt(new int[]{38260, 53, 48, 61, 0, 17, 25, 48, 21, 0, 21}), adLayoutInfo);
        }
        return adInfo;
    }


    /**
     * The banner counts as active only when present and its count is exactly 1; a count of 2 or
     * more returns false.
     */
    public boolean isBannerAdActive() {
        return bannerAd != null && bannerAd.getCount() == 1;
    }

    /**
     * Delegates to sdkParams' ad policy, so the layout from here can differ from the one
     * resolveAdInfo selects.
     */
    public AdViewLayout getSdkAdInfo() {
        if(sdkParams != null){
            return sdkParams.getAdPolicy();
        }else{
            return null;
        }
    }

    public boolean isForcePlay() {
        return isForcePlay;
    }

    public AdCountInfo getCountdownConfig() {
        return countdownConfig;
    }

    /** The smart H5 page's address: no key in the parser reads one, so it is unset. */
    public String getSmartH5Url() {
        return null;
    }

    /** How an H5 page is rendered: no key in the parser reads one, so it is unset. */
    public RenderConfig getRenderConfig() {
        return null;
    }

    /** The user started the ad's download. */
    public void markDownloadClick() {
        downloadClicked = true;
    }

    /** The ad's background: no key in the parser reads one, so it is unset. */
    public Object getBackgroundInfo() {
        return null;
    }

    public boolean isPreloaded() {
        return isPreloaded;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public boolean isVideoMaterial(){
        return (this.materialType == 5 || this.materialType == 6);
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * True only when an interstitial block exists, its expose URL list is non-empty, and the first
     * URL has text. A list whose first entry is empty returns false even if later entries are
     * filled.
     */
    public boolean hasValidNotice() {
        return ((getInterstitialAd() != null) && (getInterstitialAd().getExposeUrls() != null) && (getInterstitialAd().getExposeUrls().size() > 0) && !TextUtils.isEmpty(getInterstitialAd().getExposeUrls().get(0)));
    }

    public AdDownloadInfo getCacheConfig() {
        return cacheConfig;
    }

    /**
     * Compares against exactly 1; any other stored int, including negative values, reads as false.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public void setInterstitialAd(AdTrackInfo adTrackInfo) {
        this.interstitialAd = adTrackInfo;
    }

    public void setRepeatCount(int currentRepeatCount) {
        this.repeatCount = currentRepeatCount;
    }

    public AdSdkParams getSdkParams() {
        return sdkParams;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getBrand() {
        return brand;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }

    public AdSettings getConfig() {
        return config;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * These fields are declared after the constructors, but Java runs field initializers before
     * any constructor body, so isPreloaded is already false when either constructor starts.
     */
    private boolean isPreloaded = false;
    private boolean downloadClicked;

    public void setPreloaded(boolean preloaded) {
        isPreloaded = preloaded;
    }

    /**
     * Changes the type inside sdkParams' material config in place, so getSdkAdCode reflects it
     * afterwards; when either level is missing the call does nothing.
     */
    public void setSdkAdState(int type) {
        if (sdkParams != null) {
            AdMaterial materialConfig = sdkParams.getMaterialConfig();
            if (materialConfig != null) {
                materialConfig.setType(type);
            }
        }
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConfig(AdSettings config) {
        this.config = config;
    }

    public void setForcePlay(boolean forcePlay) {
        isForcePlay = forcePlay;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    /**
     * Replacing sdkParams changes what getSdkMode, getSdkDuration, getSdkAdModel, getSdkAdCode,
     * getSdkAdInfo and resolveAdInfo return. It does not update grouped assets or slots already
     * configured from the old value.
     */
    public void setSdkParams(AdSdkParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAdList(ArrayList<AdGroup> adList) {
        this.adList = adList;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setDeepLink(boolean deepLink) {
        isDeepLink = deepLink;
    }

    public void setPluginInfo(AdAppInfo pluginInfo) {
        this.pluginInfo = pluginInfo;
    }

    /**
     * Lists a subset of fields using built-in labels. clickTypes is concatenated directly as an
     * int array, so it prints as the array's type-and-hash form rather than its elements, and
     * nested objects print through their own toString.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{64339, 18, 23, 26, 39, 54, 62, 23, 50, 39, 50, 40, 35, 60, 32, 58, 39, 58, 60, 61, 26, 55, 110, 116}) + title + '\'' +
                decrypt_string.decrypt(new int[]{32150, 186, 182, 229, 227, 244, 213, 249, 242, 243, 171}) + adStyle +
                decrypt_string.decrypt(new int[]{28301, 161, 173, 236, 233, 196, 233, 176, 170}) + appTitle + '\'' +
                decrypt_string.decrypt(new int[]{30852, 168, 164, 229, 224, 208, 253, 244, 225, 185}) + position +
                decrypt_string.decrypt(new int[]{17393, 221, 209, 144, 149, 162, 133, 136, 157, 148, 204}) + materialType +
                decrypt_string.decrypt(new int[]{13854, 50, 62, 115, 127, 106, 123, 108, 119, 127, 114, 74, 103, 110, 123, 35}) + interactionType +
                decrypt_string.decrypt(new int[]{43076, 104, 100, 37, 32, 23, 43, 49, 54, 39, 33, 121}) + landingType +
                decrypt_string.decrypt(new int[]{39136, 204, 192, 148, 143, 139, 133, 142, 221, 199}) + imageUrl + '\'' +
                decrypt_string.decrypt(new int[]{37049, 149, 153, 213, 208, 215, 210, 236, 203, 213, 132, 158}) + clickUrl + '\'' +
                decrypt_string.decrypt(new int[]{49212, 16, 28, 78, 89, 82, 88, 89, 78, 116, 72, 81, 80, 1, 27}) + logoUrl + '\'' +
                decrypt_string.decrypt(new int[]{31576, 116, 120, 53, 14, 49, 60, 61, 55, 101}) + pluginInfo +
                decrypt_string.decrypt(new int[]{763, 215, 219, 140, 158, 153, 173, 146, 158, 140, 175, 130, 139, 158, 198}) + showStyle +
                decrypt_string.decrypt(new int[]{38833, 157, 145, 220, 255, 222, 195, 220, 208, 221, 245, 212, 212, 193, 221, 216, 223, 218, 140}) + bannerAd +
                decrypt_string.decrypt(new int[]{38285, 161, 173, 224, 195, 226, 255, 224, 236, 225, 204, 253, 253, 196, 227, 235, 226, 176}) + rewardAd +
                decrypt_string.decrypt(new int[]{21714, 254, 242, 191, 158, 189, 179, 182, 134, 187, 191, 183, 161, 166, 179, 191, 162, 239}) + showTime +
                decrypt_string.decrypt(new int[]{52754, 62, 50, 127, 83, 86, 95, 115, 96, 121, 91, 124, 116, 125, 47}) + config +
                decrypt_string.decrypt(new int[]{35277, 225, 237, 190, 165, 162, 186, 153, 164, 160, 168, 240}) + maxRetry +
                decrypt_string.decrypt(new int[]{9893, 137, 133, 193, 214, 213, 236, 193, 152}) + repeatCount +
                decrypt_string.decrypt(new int[]{38258, 94, 82, 23, 10, 2, 27, 0, 23, 38, 27, 31, 23, 79}) + cacheValidSeconds +
                decrypt_string.decrypt(new int[]{47197, 113, 125, 46, 53, 50, 42, 13, 47, 52, 50, 47, 52, 41, 36, 96}) + clickTypes +
                decrypt_string.decrypt(new int[]{46306, 206, 194, 146, 144, 139, 129, 135, 223}) + price +
                decrypt_string.decrypt(new int[]{1159, 171, 167, 229, 238, 227, 202, 232, 227, 226, 186}) + flowType +
                decrypt_string.decrypt(new int[]{34518, 250, 246, 165, 162, 175, 186, 179, 146, 183, 162, 183}) + logConfig +
                '}';
    }
}
