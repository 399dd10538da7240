/*
 * Turns one server JSON object into a set of ad settings. The constructor reads each key with a
 * fallback and builds nested config objects, lists and int-keyed maps from sub-objects and arrays.
 * After that, the class only hands values back through getters and flag tests. Int flags become
 * booleans by comparison with fixed values, mostly 1. The constructor also has shared side
 * effects, which its own comment describes. reportEvent is the only later call that pushes stored
 * values outward, and it acts on just two event codes.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.SettingsManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.cache.ApkCacheManager;
import com.vivo.mobilead.util.ConfigUtil;
import com.vivo.mobilead.util.JsonMapUtil;
import com.vivo.mobilead.util.VADLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable lets instances go through Java serialization, but that only succeeds if every
 * non-null reference field can also be serialized. This covers the nested config objects, the
 * HintRule list and the maps. No method reassigns a field after the constructor returns.
 */
public class AdSdkParams implements Serializable {
    private int adStyle;
    private int adType;
    private int bannerDuration;
    private int cacheCount;
    private long cacheDuration;
    private int cacheHours;
    private int cacheLimit;
    private int clickZone;
    private int countdownSeconds;
    /**
     * Boxed so it can be null. It is null when the key is absent or holds JSON null, and an
     * Integer otherwise. Callers must null-check it before unboxing.
     */
    private Integer adLevel = null;
    private int splashLevel = 0;
    private int dailyLimit = 0;
    private int rewardLimit = 0;
    private int reportId = 0;
    private int reportSwitch = 0;
    private int waitTime = 0;
    private int layoutType = 0;
    /**
     * Holds a single default rule when the source array is missing or empty. Otherwise it holds
     * one rule per element that parses as an object. It can therefore end up empty if every
     * element of a non-empty array fails to parse.
     */
    private List<HintRule> ruleList = new ArrayList();
    private AdExtraInfo wrapperConfig = null;
    private int interactiveFlag = 0;
    private int retryFlag = 0;
    private int videoHeight;
    private int bufferLimit;
    private int maxLoadCount;
    private int playMode;
    private int requestTimeout;
    private int preloadCount;
    private int autoPlayFlag;
    private int delayTime;
    private int refreshInterval;
    private int shakeCount;
    private int sourceType;
    private int maxDisplayTimes;
    private int closeDelay;
    private int silentFlag;
    private int templateWidth;
    private int smallHeight;
    private int smallWidth;
    private int maxRetry;
    private String packageTag;
    private int displayOrder;
    private int loopCount;
    private int interval;
    private int skipDelay;
    private int jumpSecond;
    private int videoFlag;
    private int clickableFlag;
    private int dismissDelay;
    private int scrollDistance;
    private int frameRate;
    private int inactiveTime;
    private AdActionInfo nativeConfig;
    /**
     * Stays null when its array is missing or empty. It is never an empty list created here.
     */
    private List<AdLinkEntry> adList;
    private int rowCount;
    private int chunkSize;
    private AdViewLayout adPolicy;
    /**
     * Created only for a non-empty array, so it is null otherwise. Keys come from an int read out
     * of each element, and later elements with the same key replace earlier ones.
     */
    private HashMap<Integer, AdViewLayout> styleMap;
    private int loadFlag;
    /**
     * Null whenever the source string is empty or missing. getExtraString handles that case by
     * returning its fallback string.
     */
    private Map<String, Object> extras;
    // Which parsed key holds the description can't be told without the hidden keys: left unset.
    private String description;
    /**
     * The constructor guarantees this map is non-null once it returns, though it may be empty.
     */
    private Map<String, Object> extraParams;
    private int adMode;
    private int autoLoadFlag;
    private int pageCount;
    private int fillTimes;
    private int offlineFlag;
    private MarginInfo extraConfig;
    private int sdkType;
    private int orientation;
    private int sortFlag;
    private int skipFlag;
    private int loadTimeout;
    private int bidExpire;
    /**
     * Always created, even when its array is missing, so getTemplateMap never returns null.
     */
    private HashMap<Integer, AdMaterialInfo> templateMap;
    private String title;
    private String subtitle;
    private String landingUrl;
    private AdPlayConfig bidConfig;
    private AdMessageInfo rewardConfig;
    private String iconUrl;
    /**
     * Null when its array is missing, but an empty map when the array is present and empty.
     * getItem covers both cases by returning null.
     */
    private HashMap<Integer, AdPositionConfig> itemMap;
    private int itemCount;
    private int retryCount;
    private List<MaterialItem> itemList;
    private int requestLimit;
    private int maxImpressions;
    private int templateFlag;
    private int adSpacing;
    private int maxCount;
    private int fillCount;
    private int minInterval;
    private int fallbackType;
    private AdMaterial materialConfig;
    private AdRangeConfig shakeConfig;

    /**
     * Builds the whole config from one server JSON object. Any key that is missing falls back to
     * the default passed with it, so these defaults are the effective config for absent keys.
     * Constructing also has global side effects: it pushes the config time to SettingManager,
     * pushes the cache limit, load timeout and bid expiry to ApkCacheManager, and saves the title
     * and subtitle through ConfigUtil. The most recently built instance therefore decides those
     * shared values. The type argument only picks the default template width and whether
     * materialConfig is built, and isTrueSize only matters for type 4.
     */
    public AdSdkParams(JSONObject adConfig, int type, boolean isTrueSize) {
        this.adStyle = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{48211, 32, 59, 60, 36, 16, 58, 33, 48, 63, 54, 18, 55}), adConfig, 0);
        this.adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{14380, 78, 77, 79, 71, 89, 92, 109, 72}), adConfig, 0);
        // Defaults to 2 when the key is absent. Most other int settings default to 0; the non-zero
        // exceptions are spelled out on their own lines.
        this.bannerDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38647, 135, 155, 150, 142, 178, 153, 147, 190, 153, 131, 146, 133, 150, 148, 131, 158, 152, 153}), adConfig, 2);
        this.cacheCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{35715, 234, 237, 247, 230, 241, 240, 247, 234, 247, 234, 226, 239, 208, 247, 250, 239, 230}), adConfig, 0);
        this.videoHeight = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{35753, 203, 200, 199, 199, 204, 219, 250, 221, 208, 197, 204}), adConfig, 0);
        // Both this setting and the next one fall back to 15 when their keys are missing.
        this.bufferLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{2703, 230, 226, 232, 219, 234, 247, 251, 194, 238, 251, 234, 253, 230, 238, 227, 219, 230, 226, 234}), adConfig, 15);
        this.maxLoadCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{21757, 148, 144, 154, 169, 152, 133, 137, 180, 147, 158, 152, 147, 137, 148, 139, 152, 169, 148, 144, 152}), adConfig, 15);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{3481, 239, 240, 253, 252, 246, 219, 248, 247, 247, 252, 235, 221, 245, 253, 237, 224, 233, 252}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32040, 77, 70, 76, 65, 70, 79, 107, 73, 90, 76, 108, 68, 76, 92, 81, 88, 77}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55798, 133, 158, 153, 129, 183, 149, 130, 159, 128, 147, 164, 147, 155, 159, 152, 146, 147, 132}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53946, 219, 217, 206, 211, 204, 223, 232, 223, 215, 211, 212, 222, 223, 200, 243, 212, 206, 223, 200, 204, 219, 214}), adConfig, 300000);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32573, 74, 92, 79, 80, 110, 73, 92, 79, 73, 105, 82, 73, 92, 81, 116, 83, 73, 88, 79, 75, 92, 81}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53253, 114, 100, 119, 104, 86, 113, 100, 119, 113, 70, 112, 119, 119, 96, 107, 113, 76, 107, 113, 96, 119, 115, 100, 105}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25286, 177, 167, 180, 171, 149, 178, 167, 180, 178, 148, 163, 183, 143, 168, 178, 163, 180, 176, 167, 170}), adConfig, 0);
        // playMode defaults to 1. The next reads default to 80 (requestTimeout) and 5
        // (preloadCount).
        this.playMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39320, 245, 247, 246, 253, 236, 206, 241, 252, 253, 247, 200, 244, 249, 225, 204, 225, 232, 253}), adConfig, 1);
        this.requestTimeout = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25860, 116, 104, 101, 125, 84, 97, 118, 103, 97, 106, 112, 71, 104, 107, 119, 97, 70, 112, 106}), adConfig, 80);
        this.preloadCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55377, 39, 56, 53, 52, 62, 29, 62, 48, 53, 18, 61, 62, 34, 52, 19, 37, 63}), adConfig, 5);
        this.reportId = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{52490, 120, 111, 123, 127, 111, 121, 126, 67, 100, 126, 111, 120, 124, 107, 102}), adConfig, 0);
        this.autoPlayFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6119, 142, 137, 139, 142, 137, 130, 169, 136, 149, 138, 178, 137, 142, 129, 158}), adConfig, 0);
        // delayTime defaults to 180. reportEvent later pushes this stored value to
        // SettingsManager, not a freshly parsed one.
        this.delayTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{4092, 143, 148, 147, 139, 181, 146, 136, 153, 142, 138, 157, 144}), adConfig, 180);
        this.refreshInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63867, 9, 30, 10, 56, 18, 9, 24, 23, 30, 47, 18, 22, 30}), adConfig, 60);
        this.shakeCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{50138, 169, 170, 136, 191, 180, 190, 191, 168, 142, 163, 170, 191}), adConfig, 0);
        this.sourceType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26265, 250, 246, 236, 247, 237, 253, 246, 238, 247, 201, 248, 236, 234, 252}), adConfig, 0);
        this.maxDisplayTimes = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46273, 178, 169, 174, 182, 128, 165, 133, 164, 181, 160, 168, 173, 132, 173, 164, 172, 164, 175, 181, 178}), adConfig, 0);
        this.closeDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{33361, 34, 36, 33, 33, 62, 35, 37, 2, 61, 56, 53, 52}), adConfig, 0);
        this.countdownSeconds = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{51419, 184, 183, 178, 184, 176, 137, 190, 172, 186, 169, 191, 136, 175, 162, 183, 190, 143, 162, 171, 190}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{937, 202, 197, 192, 202, 194, 251, 204, 222, 200, 219, 205, 234, 193, 200, 199, 206, 204, 234, 197, 192, 202, 194, 253, 192, 196, 204}), adConfig, 0);
        this.silentFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61143, 161, 190, 179, 178, 184, 129, 184, 187, 162, 186, 178, 148, 177, 176}), adConfig, 0);
        JSONArray array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{3675, 56, 55, 50, 56, 48, 9, 62, 44, 58, 41, 63, 8, 47, 34, 55, 62, 23, 50, 40, 47}), adConfig);
        // This default hint text serves two purposes. It is the text of the fallback rule, and it
        // is the per-element fallback when an element has no text of its own.
        String str = decrypt_string.decrypt(new int[]{23659, 77010, 69008, 81762, 116933, 107367, 75424, 69200, 122844, 66556, 66877, 69338});
        // The fallback rule is used for a null array and also for a zero-length array, so both
        // cases give the same single rule.
        if (array == null || array.length() <= 0) {
            // Uses trigger 10 and display 6, the same defaults that each element uses below. An
            // element missing both fields therefore behaves exactly like this fallback rule.
            this.ruleList.add(new HintRule(10, str, 6));
        } else {
            for (int i = 0; i < array.length(); i++) {
                // The try sits inside the loop, so a non-object element is skipped and the
                // remaining elements are still read.
                try {
                    JSONObject jSONObject = array.getJSONObject(i);
                    int triggerSeconds = jSONObject.optInt(decrypt_string.decrypt(new int[]{47143, 83, 85, 78, 64, 64, 66, 85, 78, 73, 64, 101, 66, 79, 70, 81, 78, 72, 85}), 10);
                    int displaySeconds = jSONObject.optInt(decrypt_string.decrypt(new int[]{21697, 178, 181, 174, 179, 164, 130, 160, 173, 173, 163, 160, 162, 170, 135, 160, 168, 173, 146, 164, 162, 128, 182, 160, 179, 165}), 6);
                    // optString falls back to the shared default text. An element with a trigger
                    // and display value but no text still yields a complete rule.
                    this.ruleList.add(new HintRule(triggerSeconds, jSONObject.optString(decrypt_string.decrypt(new int[]{51968, 97, 119, 97, 114, 100, 72, 105, 110, 116, 80, 114, 101, 102, 105, 120}), str), displaySeconds));
                } catch (JSONException unused) {
                }
            }
        }
        // Default template width depends on the ad type
        int defaultTemplateWidth = 511;
        // Worked cases: type 2 gives 383. Type 4 with isTrueSize gives 447, and type 4 without it
        // gives 511. Type 9 gives 447 whatever isTrueSize is, and every other type gives 511.
        if (type == 2) {
            defaultTemplateWidth = 383;
        } else if ((type == 4 && isTrueSize) || type == 9) {
            defaultTemplateWidth = 447;
        }
        this.layoutType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{28005, 22, 13, 10, 18, 38, 10, 11, 17, 0, 11, 17, 44, 11, 6, 0, 11, 17, 12, 19, 0, 36, 1, 49, 28, 21, 0}), adConfig, 0);
        // The server value, when present, replaces the type-derived width. The computed value only
        // matters for configs that omit this key.
        this.templateWidth = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7032, 27, 20, 17, 27, 19, 25, 26, 20, 29, 59, 12, 20}), adConfig, defaultTemplateWidth);
        String decrypt = decrypt_string.decrypt(new int[]{20943, 188, 167, 160, 184, 140, 163, 160, 188, 170, 141, 187, 161, 140, 160, 186, 161, 187, 139, 160, 184, 161, 156, 170, 172});
        String decrypt2 = decrypt_string.decrypt(new int[]{4163, 42, 45, 32, 38, 45, 55, 42, 53, 38, 21, 42, 39, 38, 44, 4, 38, 55, 17, 38, 52, 34, 49, 39, 16, 38, 32});
        // layoutType must be parsed before this branch because it chooses the defaults. For
        // example, layoutType 1 with both keys absent yields 15 and 10, while layoutType 0 yields
        // 30 and 12.
        if (this.layoutType == 1) {
            this.smallHeight = JsonParserUtil.getInt(decrypt2, adConfig, 15);
            this.smallWidth = JsonParserUtil.getInt(decrypt, adConfig, 10);
        } else {
            this.smallHeight = JsonParserUtil.getInt(decrypt2, adConfig, 30);
            this.smallWidth = JsonParserUtil.getInt(decrypt, adConfig, 12);
        }
        this.maxRetry = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{59015, 230, 228, 243, 238, 241, 238, 243, 254, 196, 232, 233, 243, 245, 232, 235}), adConfig, 3);
        this.packageTag = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{48641, 99, 110, 121, 85, 104, 117, 109, 100}), adConfig);
        // Read as a long with a default of 1800. This is the only long setting stored on the
        // instance.
        this.cacheDuration = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{25574, 135, 130, 165, 135, 133, 142, 131, 163, 128, 128, 131, 133, 146, 143, 144, 131, 178, 143, 139, 131}), adConfig, 1800L);
        this.displayOrder = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61115, 211, 142, 248, 215, 212, 200, 222, 249, 207, 213, 255, 222, 215, 218, 194, 232, 211, 212, 204, 239, 210, 214, 222}), adConfig, 0);
        this.loopCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{815, 95, 64, 93, 91, 93, 78, 70, 91, 124, 76, 93, 74, 74, 65, 99, 78, 86, 64, 90, 91}), adConfig, 0);
        this.interval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{19253, 89, 84, 91, 81, 70, 86, 84, 69, 80, 121, 84, 76, 90, 64, 65}), adConfig, 0);
        this.skipDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6395, 151, 152, 168, 151, 146, 159, 158, 175, 137, 146, 156, 156, 158, 137, 184, 151, 146, 152, 144}), adConfig, 0);
        this.jumpSecond = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{14570, 154, 153, 185, 134, 131, 142, 143, 190, 152, 131, 141, 141, 143, 152, 169, 134, 131, 137, 129}), adConfig, 0);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38364, 191, 176, 181, 191, 183, 148, 233, 145, 189, 164, 149, 178, 168, 185, 174, 170, 189, 176}), adConfig, 200);
        this.clickZone = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39690, 126, 101, 122, 89, 102, 99, 110, 111, 78, 101, 125, 100, 78, 122}), adConfig, 0);
        this.videoFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{59469, 57, 34, 61, 30, 33, 36, 41, 40, 9, 34, 58, 35, 25, 34, 14, 33, 36, 46, 38}), adConfig, 1);
        this.clickableFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{17648, 145, 148, 164, 145, 151, 185, 158, 132, 149, 130, 145, 147, 132, 153, 134, 149, 164, 137, 128, 149}), adConfig, 0);
        this.waitTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{17103, 174, 171, 154, 189, 163, 159, 189, 160, 172, 131, 160, 168, 166, 172}), adConfig, 0);
        this.dismissDelay = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39526, 7, 19, 18, 9, 53, 13, 15, 22, 53, 14, 15, 3, 10, 2}), adConfig, 1);
        this.scrollDistance = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58214, 15, 8, 39, 2, 54, 7, 1, 3}), adConfig, 0);
        this.frameRate = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{26747, 21, 20, 15, 50, 21, 58, 31, 43, 26, 28, 30}), adConfig, 0);
        this.inactiveTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{31179, 168, 164, 190, 165, 191, 143, 164, 188, 165, 159, 162, 166, 174}), adConfig, 5);
        JSONObject object = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{22727, 165, 178, 179, 179, 168, 169, 148, 179, 190, 171, 162}), adConfig);
        // Stays null when the sub-object is missing. getNativeConfig then returns null, and
        // callers must allow for that.
        if (object != null) {
            this.nativeConfig = new AdActionInfo(object);
        }
        JSONArray jSONArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{64207, 174, 171, 155, 174, 168, 134, 161, 187, 170, 189, 174, 172, 187, 166, 185, 170, 134, 161, 169, 160, 131, 166, 188, 187}), adConfig);
        if (jSONArray != null && jSONArray.length() > 0) {
            int length = jSONArray.length();
            // Pre-sized to the array length. The list can still end up shorter, because elements
            // that fail to parse are skipped.
            this.adList = new ArrayList(length);
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject entryJson = jSONArray.getJSONObject(i);
                    if (entryJson != null) {
                        // Each valid element becomes one AdLinkEntry, kept in array order.
                        this.adList.add(new AdLinkEntry(entryJson));
                    }
                } catch (JSONException e) {
                    // A failing element is logged and skipped, and the loop carries on with the
                    // next index.
                    VADLog.e(decrypt_string.decrypt(new int[]{34708, 192, 213, 211}), decrypt_string.decrypt(new int[]{27220}), e);
                }
            }
        }
        this.rowCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{28530, 31, 29, 28, 25, 23, 11, 54, 29, 5, 28, 63, 29, 22, 23}), adConfig, 0);
        this.chunkSize = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{44394, 30, 31, 4, 15, 63, 26, 61, 15, 8, 60, 3, 15, 29}), adConfig, 0);
        JSONObject policyJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{60763, 56, 55, 52, 40, 62, 25, 46, 47, 47, 52, 53, 18, 53, 61, 52}), adConfig);
        // Stays null when absent. Per-style layouts in styleMap are parsed separately, from their
        // own array, just below.
        if (policyJson != null) {
            this.adPolicy = new AdViewLayout(policyJson);
        }
        JSONArray styleArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{46504, 204, 199, 223, 198, 196, 199, 201, 204, 234, 220, 198, 225, 198, 206, 199}), adConfig);
        if (styleArray != null && styleArray.length() > 0) {
            this.styleMap = new HashMap<>();
            for (int i = 0; i < styleArray.length(); i++) {
                // optJSONObject returns null for a non-object element rather than throwing, so no
                // try block is needed here.
                JSONObject optJSONObject = styleArray.optJSONObject(i);
                if (optJSONObject != null) {
                    int styleKey = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{48985, 41, 43, 54, 52, 54, 45, 48, 54, 55, 13, 32, 41, 60}), optJSONObject);
                    JSONObject layoutJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{57984, 226, 245, 244, 244, 239, 238, 201, 238, 230, 239}), optJSONObject);
                    // An element with no layout object adds nothing to the map, even though its
                    // key was read.
                    if (layoutJson != null) {
                        AdViewLayout adViewLayout = new AdViewLayout(layoutJson);
                        // Keyed by the element's own int, not its array index. Two elements
                        // sharing a key leave only the later layout.
                        this.styleMap.put(Integer.valueOf(styleKey), adViewLayout);
                    }
                }
            }
        }
        this.loadFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{9877, 225, 231, 244, 251, 230, 209, 249, 241}), adConfig, 0);
        String string = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{744, 138, 157, 156, 156, 135, 134, 188, 141, 144, 156}), adConfig);
        // Parsing runs only for a non-empty string. Otherwise extras keeps its initial null.
        if (!TextUtils.isEmpty(string)) {
            this.extras = JsonMapUtil.parseToMap(string, 10);
        }
        String paramsString = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{13998, 218, 220, 199, 201, 239, 205, 218, 199, 193, 192, 227, 207, 222}), adConfig);
        // Same pattern as extras, but this map receives a non-null fallback below.
        if (!TextUtils.isEmpty(paramsString)) {
            this.extraParams = JsonMapUtil.parseToMap(paramsString, 10);
        }
        // Covers both an empty source string and a parse that produced null. Callers of
        // getExtraParams can always use the map directly.
        if (this.extraParams == null) {
            this.extraParams = new HashMap();
        }
        // The fallback here is -1. A config without this key therefore still writes -1 into
        // SettingsManager instead of skipping the call.
        SettingsManager.getInstance().setConfigTime(JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{41458, 157, 130, 151, 156, 161, 145, 128, 151, 151, 156, 166, 155, 159, 151, 157, 135, 134}), adConfig, -1L));
        this.adMode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{20641, 211, 196, 209, 196, 192, 213, 243, 196, 209, 206, 211, 213, 242, 201, 206, 214, 238, 211, 226, 205, 200, 194, 202}), adConfig, 0);
        // autoLoadFlag defaults to 1, so isAutoLoad is true when the key is missing.
        this.autoLoadFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{22287, 123, 125, 102, 104, 104, 106, 125, 76, 99, 102, 108, 100, 78, 105, 123, 106, 125, 92, 99, 102, 107, 106}), adConfig, 1);
        this.pageCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{56248, 221, 192, 200, 215, 203, 205, 202, 221, 234, 221, 200, 215, 202, 204, 236, 209, 213, 221, 232, 215, 209, 214, 204}), adConfig, 0);
        this.fillTimes = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8242, 90, 93, 66, 103, 65, 87, 86, 102, 91, 95, 87, 65}), adConfig, 0);
        this.offlineFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{45764, 172, 171, 180, 135, 171, 170, 162, 173, 163, 144, 173, 169, 161, 183}), adConfig, 0);
        JSONObject extraConfigJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{34137, 41, 43, 54, 52, 54, 27, 54, 54, 42, 45, 24, 58, 45, 48, 47, 48, 45, 32}), adConfig);
        if (extraConfigJson != null) {
            this.extraConfig = new MarginInfo(extraConfigJson);
        }
        this.sdkType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{12522, 153, 131, 135, 131, 134, 139, 152, 162, 133, 154, 191, 153, 143, 142, 190, 131, 135, 143, 153}), adConfig, 0);
        this.orientation = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38606, 189, 167, 163, 167, 162, 175, 188, 134, 161, 190, 141, 161, 160, 168, 167, 169, 154, 167, 163, 171, 189}), adConfig, 0);
        // sortFlag also defaults to 1, so isSortEnabled is true when the key is absent.
        this.sortFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{34703, 252, 234, 227, 233, 221, 234, 225, 235, 234, 253, 220, 231, 224, 248, 192, 233, 233, 205, 251, 225}), adConfig, 1);
        JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{735, 174, 170, 182, 188, 180, 144, 175, 186, 177, 140, 188, 186, 177, 186, 139, 166, 175, 186}), adConfig, -1);
        // cacheHours defaults to 6.
        this.cacheHours = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{47567, 184, 174, 166, 187, 155, 166, 162, 170, 134, 161, 152, 170, 174, 164, 129, 170, 187, 184, 160, 189, 164}), adConfig, 6);
        this.skipFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27121, 131, 148, 134, 144, 131, 149, 184, 159, 166, 148, 144, 154, 191, 148, 133, 134, 158, 131, 154}), adConfig, 0);
        // The cache limit, load timeout and bid expiry are each stored here and also pushed to the
        // shared ApkCacheManager. Missing keys still push the defaults of 10, 3000 and 4320, so a
        // config without these keys resets earlier values rather than leaving them alone.
        int limit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{22436, 212, 197, 214, 197, 200, 200, 193, 200, 224, 200, 192, 234, 209, 201, 215}), adConfig, 10);
        this.cacheLimit = limit;
        ApkCacheManager.getInstance().setConcurrentDownloads(limit);
        this.loadTimeout = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7599, 203, 195, 203, 226, 202, 194, 192, 221, 214}), adConfig, 3000);
        ApkCacheManager.getInstance().setMaxSize(this.loadTimeout);
        this.bidExpire = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{2957, 233, 225, 233, 203, 228, 225, 232, 200, 245, 253, 228, 255, 232, 192, 228, 227}), adConfig, 4320);
        ApkCacheManager.getInstance().setMaxAge(this.bidExpire);
        // Created before the array is checked, which is why the map exists even when no templates
        // are sent.
        this.templateMap = new HashMap<>();
        JSONArray templateArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{23248, 160, 162, 191, 189, 191, 131, 164, 169, 188, 181, 156, 185, 163, 164}), adConfig);
        if (templateArray != null) {
            int templateCount = templateArray.length();
            for (int i = 0; i < templateCount; i++) {
                try {
                    JSONObject templateJson = templateArray.getJSONObject(i);
                    if (templateJson != null) {
                        AdMaterialInfo adMaterialInfo = new AdMaterialInfo(templateJson);
                        // Keyed by each template's layout type. A later template with the same
                        // layout type replaces the earlier one.
                        this.templateMap.put(Integer.valueOf(adMaterialInfo.getLayoutType()), adMaterialInfo);
                    }
                } catch (JSONException unused) {
                }
            }
        }
        // Title and subtitle must both be read before the saveConfig call further down, since that
        // call persists these two fields.
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{22250, 128, 153, 185, 142, 129, 191, 152, 134}), adConfig);
        this.subtitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{20280, 82, 75, 107, 92, 83, 110, 93, 74}), adConfig);
        this.splashLevel = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{18205, 110, 117, 114, 106, 73, 116, 112, 120}), adConfig, 0);
        this.landingUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{38534, 229, 233, 235, 246, 234, 239, 231, 232, 229, 227, 210, 227, 254, 242, 214, 244, 227, 224, 239, 254}), adConfig);
        JSONObject bidConfigJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{9976, 149, 153, 150, 156, 153, 140, 151, 138, 129, 187, 151, 150, 140, 138, 151, 148, 177, 150, 158, 151}), adConfig);
        if (bidConfigJson != null) {
            this.bidConfig = new AdPlayConfig(bidConfigJson);
        }
        JSONObject rewardConfigJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{17138, 129, 130, 151, 145, 155, 147, 158, 183, 148, 148, 151, 145, 134}), adConfig);
        if (rewardConfigJson != null) {
            this.rewardConfig = new AdMessageInfo(rewardConfigJson);
        }
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{24336, 126, 127, 102, 117, 124, 68, 117, 125, 96, 124, 113, 100, 117, 82, 119}), adConfig);
        this.reportSwitch = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63627, 229, 234, 255, 226, 253, 238, 199, 234, 242, 228, 254, 255}), adConfig, 0);
        // Runs on every construction, using the title and subtitle from this config. Building
        // another instance saves again with that instance's values.
        ConfigUtil.saveConfig(VivoAdHelper.from().getContext(), this.title, this.subtitle, null);
        this.interactiveFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{168, 203, 199, 199, 195, 193, 205, 233, 203, 203, 205, 219, 219}), adConfig, 0);
        JSONArray itemArray = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{34350, 90, 65, 94, 109, 79, 92, 74, 106, 122, 97, 98, 71, 93, 90}), adConfig);
        if (itemArray != null) {
            // Created only when the array exists, so an empty array gives an empty map and a
            // missing array leaves it null.
            this.itemMap = new HashMap<>();
            for (int i = 0; i < itemArray.length(); i++) {
                try {
                    JSONObject itemJson = itemArray.getJSONObject(i);
                    if (itemJson != null) {
                        AdPositionConfig adPositionConfig = new AdPositionConfig(itemJson);
                        // Keyed by the entry's offsetX. Entries with equal offsetX overwrite each
                        // other, and getItem looks them up by that same value.
                        this.itemMap.put(Integer.valueOf(adPositionConfig.offsetX), adPositionConfig);
                    }
                } catch (JSONException e) {
                    // A bad element is logged and skipped, and the other entries are still added.
                    VADLog.print(e);
                }
            }
        }
        this.itemCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{2495, 220, 211, 208, 204, 218, 253, 203, 209, 239, 208, 204, 214, 203, 214, 208, 209, 250, 219, 252, 222, 205, 219}), adConfig, 0);
        this.dailyLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{34570, 102, 107, 100, 110, 121, 105, 107, 122, 111, 70, 107, 115, 101, 127, 126, 79, 110, 73, 107, 120, 110}), adConfig, 0);
        this.rewardLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{59629, 157, 130, 159, 153, 159, 140, 132, 153, 190, 142, 159, 136, 136, 131, 161, 140, 148, 130, 152, 153, 168, 137, 174, 140, 159, 137}), adConfig, 0);
        this.retryCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8501, 80, 81, 86, 84, 71, 81, 116, 91, 81, 125, 0, 102, 93, 90, 66, 101, 71, 92, 90, 71, 92, 65, 76}), adConfig, 0);
        // The array is passed straight through, whether present or not. itemList is whatever
        // parseList returns for it.
        this.itemList = MaterialItem.parseList(JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{32129, 238, 239, 228, 213, 238, 244, 226, 233, 200, 239, 231, 238, 242}), adConfig));
        this.retryFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{15758, 252, 254, 229, 222, 252, 235, 226, 225, 239, 234}), adConfig, 0);
        this.requestLimit = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{47658, 66, 31, 96, 95, 71, 90, 126, 83, 90, 79}), adConfig, 1552);
        this.maxImpressions = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{53487, 130, 142, 151, 187, 157, 142, 129, 156, 159, 142, 157, 138, 129, 140, 150}), adConfig, 0);
        // templateFlag defaults to 1. isTemplateEnabled treats any non-zero value as enabled.
        this.templateFlag = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{109, 30, 24, 29, 29, 2, 31, 25, 63, 8, 30, 29}), adConfig, 1);
        JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{44033, 98, 109, 104, 98, 106, 76, 110, 111, 104, 117, 110, 115, 85, 104, 108, 100}), adConfig, 1.5f);
        this.adSpacing = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{39834, 233, 255, 246, 252, 222, 255, 252, 243, 244, 243, 238, 243, 245, 244, 216, 238, 244, 204, 243, 255, 237}), adConfig, 0);
        // maxCount defaults to 1, so a config without this key allows a single unit.
        this.maxCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46079, 155, 134, 171, 141, 150, 152, 152, 154, 141, 171, 134, 143, 154}), adConfig, 1);
        this.fillCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{28415, 150, 140, 140, 138, 154, 155, 175, 158, 156, 148, 158, 152, 154, 177, 158, 146, 154}), adConfig, 0);
        this.minInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{4724, 29, 7, 7, 1, 17, 16, 61, 26, 7, 0, 21, 24, 24, 17, 16, 39, 0, 21, 0, 17}), adConfig, 0);
        this.fallbackType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{36455, 20, 3, 12, 49, 14, 3, 2, 8, 53, 2, 23, 8, 21, 19}), adConfig, 0);
        JSONObject materialJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{51397, 183, 160, 178, 164, 183, 161, 134, 170, 171, 163, 172, 162}), adConfig);
        // Only type 9 builds materialConfig, and it does so from whatever getObject returned, even
        // when the key is absent. For every other type the field stays null.
        if (type == 9) {
            this.materialConfig = new AdMaterial(materialJson);
        }
        String decrypt3 = decrypt_string.decrypt(new int[]{39796, 18, 24, 17, 12, 29, 22, 24, 17, 54, 21, 26, 26, 17, 6, 49, 12, 4, 21, 26, 16, 32, 29, 25, 17});
        // JSONObject.isNull is true both for a missing key and for an explicit JSON null. For
        // example, a config whose key holds null gives adLevel null, while one holding 3 gives
        // Integer 3.
        if (adConfig.isNull(decrypt3)) {
            this.adLevel = null;
        } else {
            this.adLevel = Integer.valueOf(JsonParserUtil.getInt(decrypt3, adConfig));
        }
        JSONObject shakeJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{19878, 213, 203, 199, 202, 202, 229, 199, 212, 194, 239, 200, 192, 201}), adConfig);
        // Null unless the sub-object is present. The same null-unless-present rule applies to
        // wrapperConfig below.
        if (shakeJson != null) {
            this.shakeConfig = new AdRangeConfig(shakeJson);
        }
        JSONObject wrapperJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{46315, 138, 143, 174, 136, 132, 133, 168, 132, 133, 141, 130, 140}), adConfig);
        if (wrapperJson != null) {
            this.wrapperConfig = new AdExtraInfo(wrapperJson);
        }
    }

    public int getRefreshInterval() {
        return this.refreshInterval;
    }

    public boolean isSkipEnabled() {
        // Only the exact value 1 counts as enabled. A value of 2, or the default 0, reads as
        // disabled.
        return this.skipFlag == 1;
    }

    public int getMaxLoadCount() {
        return this.maxLoadCount;
    }

    public boolean isAdTypeTwo() {
        return this.adType == 2;
    }

    public int getBufferLimit() {
        return this.bufferLimit;
    }

    public boolean isClickable() {
        return this.clickableFlag == 1;
    }

    public int getScrollDistance() {
        return this.scrollDistance;
    }

    public boolean isAdStyleOne() {
        return this.adStyle == 1;
    }

    public int getSmallHeight() {
        return this.smallHeight;
    }

    public boolean isTemplateEnabled() {
        // Compares against 0 rather than 1, so any non-zero value enables it, and the default 1
        // enables it when the key is missing.
        return this.templateFlag != 0;
    }

    /**
     * Looks up one entry in the extras map and returns it only if it is a String. A missing map, a
     * missing entry or a non-string value all lead to the fixed fallback below.
     */
    public String getExtraString() {
        Map<String, Object> map = this.extras;
        if (map != null) {
            Object obj = map.get(decrypt_string.decrypt(new int[]{38167, 94, 89, 68, 67, 86, 91, 91}));
            if (obj != null && (obj instanceof String)) {
                return (String) obj;
            }
        }
        return decrypt_string.decrypt(new int[]{62906});
    }

    public boolean isVideoAd() {
        // The default of 1 makes this true for configs that omit the key.
        return this.videoFlag == 1;
    }

    public int getCacheCount() {
        return this.cacheCount;
    }

    public boolean isLoaded() {
        return this.loadFlag == 1;
    }

    public boolean isAutoPlay() {
        return this.autoPlayFlag == 1;
    }

    public boolean isAutoLoad() {
        return this.autoLoadFlag == 1;
    }

    public int getMinInterval() {
        return this.minInterval;
    }

    public boolean isSilentMode() {
        return this.silentFlag == 0;
    }

    public int getFillCount() {
        return this.fillCount;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getInterval() {
        return this.interval;
    }

    public int getDailyLimit() {
        return this.dailyLimit;
    }

    public int getSkipDelay() {
        return this.skipDelay;
    }

    public AdPlayConfig getBidConfig() {
        // Null when the config carried no such sub-object.
        return this.bidConfig;
    }

    public int getMaxImpressions() {
        return this.maxImpressions;
    }

    public int getPlayMode() {
        return this.playMode;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getReportSwitch() {
        return this.reportSwitch;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public List<MaterialItem> getItemList() {
        // Returns the parsed list itself, not a copy, so caller changes are visible through this
        // instance.
        return this.itemList;
    }

    public int getBannerDuration() {
        return this.bannerDuration;
    }

    public int getRequestTimeout() {
        return this.requestTimeout;
    }

    public int getLoopCount() {
        return this.loopCount;
    }

    public int getMaxRetry() {
        return this.maxRetry;
    }

    public int getRewardLimit() {
        return this.rewardLimit;
    }

    /**
     * Only codes 9 and 5 do anything, and every other code is a no-op. Code 9 pushes the stored
     * reportId and code 5 pushes the stored delayTime (default 180) into SettingsManager.
     */
    public void reportEvent(int i) {
        if (i == 9) {
            SettingsManager.getInstance().setReportId(this.reportId);
        } else if (i == 5) {
            SettingsManager.getInstance().setDelayTime(this.delayTime);
        }
    }

    public MarginInfo getExtConfig() {
        // Null unless the config had the matching sub-object.
        return this.extraConfig;
    }

    public AdExtraInfo getWrapperConfig() {
        return this.wrapperConfig;
    }

    public int getJumpSecond() {
        return this.jumpSecond;
    }

    public List<AdLinkEntry> getAdList() {
        // Null when the source array was missing or empty. Callers must check for null before
        // iterating.
        return this.adList;
    }

    public int getAdMode() {
        return this.adMode;
    }

    public int getWaitTime() {
        return this.waitTime;
    }

    public AdMaterial getMaterialConfig() {
        // Non-null only for instances built with type 9.
        return this.materialConfig;
    }

    public int getDismissDelay() {
        return this.dismissDelay;
    }

    public boolean isRetryFlag() {
        return this.retryFlag == 1;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getFallbackType() {
        return this.fallbackType;
    }

    public String getPackageTag() {
        return this.packageTag;
    }

    public int getAdSpacing() {
        return this.adSpacing;
    }

    public AdActionInfo getNativeConfig() {
        // May be null. See the construction rule above.
        return this.nativeConfig;
    }

    public int getMaxDisplayTimes() {
        return this.maxDisplayTimes;
    }

    public int getCountdownSeconds() {
        return this.countdownSeconds;
    }

    public int getPageCount() {
        return this.smallWidth;
    }

    public int getTemplateWidth() {
        return this.templateWidth;
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public int getPollInterval() {
        return this.splashLevel;
    }

    public AdViewLayout getAdPolicy() {
        // Null when the policy object was absent from the config.
        return this.adPolicy;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public int getSdkType() {
        return this.sdkType;
    }

    public int getInactiveTime() {
        return this.inactiveTime;
    }

    public AdRangeConfig getShakeConfig() {
        // Null unless the matching sub-object was present.
        return this.shakeConfig;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public int getShakeCount() {
        return this.shakeCount;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public AdMessageInfo getRewardConfig() {
        return this.rewardConfig;
    }

    public HashMap<Integer, AdViewLayout> getStyleMap() {
        // May be null. The map is returned directly, so callers share it with this instance.
        return this.styleMap;
    }

    public int getCloseDelay() {
        return this.closeDelay;
    }

    public HashMap<Integer, AdMaterialInfo> getTemplateMap() {
        // Never null, but possibly empty. The map is returned directly rather than copied.
        return this.templateMap;
    }

    public int getClickZone() {
        return this.clickZone;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public Map<String, Object> getExtraParams() {
        // Never null after construction. The live map is returned, so changes made by callers
        // affect this instance.
        return this.extraParams;
    }

    public int getPageCount2() {
        return this.pageCount;
    }

    public int getChunkSize() {
        return this.chunkSize;
    }

    public Integer getAdLevel() {
        // Can be null. Unboxing without a check throws NullPointerException.
        return this.adLevel;
    }

    public int getPreloadCount() {
        return this.preloadCount;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public int getCacheHours() {
        return this.cacheHours;
    }

    public int getRequestLimit() {
        return this.requestLimit;
    }

    public boolean isInteractive() {
        return this.interactiveFlag == 1;
    }

    public int getOfflineFlag() {
        return this.offlineFlag;
    }

    public boolean isAdTypeOne() {
        return this.adType == 1;
    }

    public int getFillTimes() {
        return this.fillTimes;
    }

    public boolean isSortEnabled() {
        // Because the default is 1, this returns true when the key is missing.
        return this.sortFlag == 1;
    }

    public AdPositionConfig getItem(int i) {
        // Returns null in two cases: the item array was missing, or no entry has this offsetX.
        // Lookup uses the same offsetX key the constructor stored.
        HashMap<Integer, AdPositionConfig> hashMap = this.itemMap;
        if (hashMap != null) {
            return hashMap.get(Integer.valueOf(i));
        }
        return null;
    }

    public long getCacheDuration() {
        // A long with a default of 1800 when the key is absent.
        return this.cacheDuration;
    }

    public String getDescription() {
        return description;
    }
}
