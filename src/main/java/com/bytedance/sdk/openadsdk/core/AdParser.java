/*
 * Builds an AdData from one ad's JSON object by copying about a hundred keys onto a fresh
 * instance, with each read falling back to the field's current value so that absent keys keep
 * AdData's defaults. Scalar fields come through org.json's opt readers, and nested JSON objects
 * are stored as they are. Two arrays are appended to the ad's own lists, and a row of config
 * objects are each constructed from the whole ad JSON to pick out their own keys. Every key name
 * comes from decrypt_string.decrypt at run time instead of a literal. parseAppInfo applies the
 * same fallback pattern to an app-info object, and checkStatus hands the status question to
 * VideoSourceInfo; all three are static and keep no state, so calls may come in any order.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdToggleSettings;
import com.bytedance.sdk.openadsdk.core.config.AdItemInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.AdPlayInfo;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.AdStyleConfig;
import com.bytedance.sdk.openadsdk.core.config.CardConfig;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.ExtraAdConfig;
import com.bytedance.sdk.openadsdk.core.config.FeatureSwitches;
import com.bytedance.sdk.openadsdk.core.config.FeatureConfigMap;
import com.bytedance.sdk.openadsdk.core.config.PageParams;
import com.bytedance.sdk.openadsdk.core.config.RangeConfig;
import com.bytedance.sdk.openadsdk.core.config.ShowSettings;
import com.bytedance.sdk.openadsdk.core.config.SwitchConfig;
import com.bytedance.sdk.openadsdk.core.config.UrlInterceptor;
import com.bytedance.sdk.openadsdk.core.config.UrlSettings;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns one ad's JSON into an {@link AdData}. It reads the shape that
 * {@link AdData#getJsonSnapshot()} writes, under the same keys (bridge.AdParser copies an ad by
 * parsing its snapshot); the config parts read their own keys through their JSON constructors.
 * Not read back, so a copy has them unset: the icon, image list, app, style, motion and angle
 * blocks and the cache entry, and the parts that write their own fields in (promotion, dislike,
 * format, click, style, scene, event extras), whose keys the tree doesn't list.
 */
public class AdParser {

    /** Null JSON gives null. Absent keys leave the ad's defaults (strings stay null). */
    public static AdData parse(JSONObject json) {
        // A null input returns null, not an empty ad, so every caller has to check the result
        // before reading fields from it.
        if (json == null) {
            return null;
        }
        // The fresh ad is the baseline: almost every read below passes the ad's current getter
        // value as the fallback, so a key that is missing leaves that field exactly as AdData's
        // constructor set it.
        AdData ad = new AdData();

        // These five keys are decoded into locals ahead of the reads; every other key is decoded
        // inline at the call that reads it.
        String extraKey = decrypt_string.decrypt(new int[]{51650, 166, 187, 172, 163, 175, 171, 161, 157, 161, 176, 167, 163, 182, 171, 180, 167});
        String extraTextKey = decrypt_string.decrypt(new int[]{40399, 191, 174, 172, 164, 174, 168, 170, 144, 161, 174, 162, 170});
        String pageParamsKey = decrypt_string.decrypt(new int[]{10884, 231, 235, 241, 244, 235, 234});
        String requestIdKey = decrypt_string.decrypt(new int[]{5055, 205, 218, 206, 224, 214, 219});
        String sourceIdKey = decrypt_string.decrypt(new int[]{3048, 140, 135, 159, 134, 132, 135, 137, 140, 183, 157, 154, 132});
        // optString hands back the fallback only when the key has no mapping; a present non-string
        // value such as a number is turned into its text form instead of being rejected.
        ad.setAdMark(json.optString(decrypt_string.decrypt(new int[]{5159, 84, 120, 84, 78, 64, 120, 83, 84}), ad.getAdMark()));
        // Long fields go through optLong, which accepts integral JSON numbers and numeric strings
        // and falls back to the current value for anything it can't coerce.
        ad.setShowTime(json.optLong(decrypt_string.decrypt(new int[]{23414, 23, 18, 41, 4, 19, 21, 41, 5, 2, 23, 27, 6}), ad.getShowTime()));
        // optInt coerces numbers and numeric strings, dropping any fraction; for example 3.7 under
        // this key gives an image mode of 3, and "abc" keeps the current mode.
        ad.setImageMode(json.optInt(decrypt_string.decrypt(new int[]{40381, 212, 211, 201, 216, 207, 220, 222, 201, 212, 210, 211, 226, 201, 196, 205, 216}), ad.getImageMode()));
        ad.setDescription(json.optString(decrypt_string.decrypt(new int[]{37541, 209, 196, 215, 194, 192, 209, 250, 208, 215, 201}), ad.getDescription()));
        ad.setMode(json.optInt(decrypt_string.decrypt(new int[]{27539, 230, 224, 246, 204, 254, 246, 247, 250, 242, 204, 229, 250, 247, 246, 252, 204, 227, 255, 242, 234, 246, 225}), ad.getMode()));
        ad.setMaxShowTimes(json.optInt(decrypt_string.decrypt(new int[]{11171, 207, 194, 205, 199, 202, 205, 196, 252, 208, 192, 209, 204, 207, 207, 252, 211, 198, 209, 192, 198, 205, 215, 194, 196, 198}), ad.getMaxShowTimes()));
        ad.setSourceTag(json.optString(decrypt_string.decrypt(new int[]{14898, 85, 87, 81, 89, 93, 109, 91, 86}), ad.getSourceTag()));
        // optJSONObject has no fallback argument: an absent key or a value that isn't an object
        // yields null, and that null is passed to the setter, so it overwrites whatever the ad
        // held, unlike the string and number reads around it.
        ad.setExtensionJson(json.optJSONObject(decrypt_string.decrypt(new int[]{12251, 190, 163, 175, 190, 181, 168, 178, 180, 181})));
        ad.setAdExtraJson(json.optJSONObject(decrypt_string.decrypt(new int[]{17479, 40, 49, 34, 53, 43, 38, 62})));
        ad.setAdKey(json.optString(decrypt_string.decrypt(new int[]{34665, 8, 13, 54, 0, 13}), ad.getAdKey()));
        ad.setSourceName(json.optString(decrypt_string.decrypt(new int[]{26573, 190, 162, 184, 191, 174, 168}), ad.getSourceName()));
        ad.setExtraText(json.optString(extraTextKey, ad.getExtraText()));
        // optBoolean takes a JSON boolean or the strings "true"/"false" in any case; any other
        // value, such as 1, leaves the current flag.
        ad.setCacheEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{33922, 241, 225, 240, 231, 231, 236, 241, 234, 237, 246}), ad.isCacheEnabled()));
        ad.setExtraDuration(json.optInt(decrypt_string.decrypt(new int[]{65087, 79, 83, 94, 70, 96, 93, 94, 77, 96, 76, 75, 70, 83, 90}), ad.getExtraDuration()));
        ad.setResultCode(json.optInt(decrypt_string.decrypt(new int[]{17621, 165, 185, 180, 172, 138, 183, 180, 167, 138, 166, 189, 186, 162, 138, 161, 188, 184, 176}), ad.getResultCode()));
        ad.setVideoState(json.optInt(decrypt_string.decrypt(new int[]{16521, 224, 239, 214, 235, 229, 230, 234, 226, 214, 229, 249}), ad.getVideoState()));
        ad.setShowLimit(json.optInt(decrypt_string.decrypt(new int[]{20113, 242, 240, 242, 249, 244, 206, 226, 254, 227, 229}), ad.getShowLimit()));
        ad.setCloseDelay(json.optInt(decrypt_string.decrypt(new int[]{22836, 93, 82, 107, 71, 68, 107, 87, 85, 87, 92, 81}), ad.getCloseDelay()));
        ad.setHighlightFlag(json.optInt(decrypt_string.decrypt(new int[]{50900, 167, 164, 184, 181, 167, 188, 139, 160, 189, 185, 177, 187, 161, 160, 139, 167, 160, 181, 179, 177}), ad.getHighlightFlag()));
        ad.setClickArea(json.optInt(decrypt_string.decrypt(new int[]{26730, 24, 15, 4, 14, 15, 24, 53, 9, 5, 4, 30, 24, 5, 6}), ad.getClickArea()));
        ad.setAutoPlay(json.optBoolean(decrypt_string.decrypt(new int[]{40146, 187, 161, 141, 180, 160, 189, 191, 141, 190, 189, 177, 179, 190, 141, 177, 179, 177, 186, 183}), ad.isAutoPlay()));
        ad.setFrameCount(json.optInt(decrypt_string.decrypt(new int[]{57118, 119, 109, 65, 120, 108, 113, 115, 65, 125, 127, 125, 118, 123, 65, 106, 103, 110, 123}), ad.getFrameCount()));
        ad.setTitle(json.optString(decrypt_string.decrypt(new int[]{21754, 138, 146, 149, 148, 159, 165, 148, 143, 151}), ad.getTitle()));
        ad.setPageUrl(json.optString(decrypt_string.decrypt(new int[]{19182, 154, 135, 154, 130, 139}), ad.getPageUrl()));
        ad.setFileSize(json.optLong(decrypt_string.decrypt(new int[]{38219, 47, 36, 60, 37, 39, 36, 42, 47, 20, 37, 62, 38}), ad.getFileSize()));
        ad.setPageSource(json.optString(decrypt_string.decrypt(new int[]{20758, 114, 115, 101, 117, 100, 127, 102, 98, 127, 121, 120}), ad.getPageSource()));
        ad.setStyleKey(json.optString(decrypt_string.decrypt(new int[]{35617, 68, 89, 85}), ad.getStyleKey()));
        // requestIdKey was decoded into a local above so that it can be used for more than one
        // read in this method.
        ad.setRequestId(json.optString(requestIdKey, ad.getRequestId()));
        ad.setAdStatus(json.optInt(decrypt_string.decrypt(new int[]{45728, 201, 205, 193, 199, 197, 255, 205, 207, 196, 197}), ad.getAdStatus()));
        ad.setSourceType(json.optInt(decrypt_string.decrypt(new int[]{1146, 19, 20, 14, 31, 8, 25, 31, 10, 14, 37, 28, 22, 27, 29}), ad.getSourceType()));
        ad.setStateFlag(json.optInt(decrypt_string.decrypt(new int[]{6310, 209, 195, 196, 249, 207, 200, 213, 214, 195, 197, 210, 201, 212}), ad.getStateFlag()));
        ad.setButtonText(json.optString(decrypt_string.decrypt(new int[]{26824, 170, 189, 188, 188, 167, 166, 151, 188, 173, 176, 188}), ad.getButtonText()));
        ad.setTemplateFlag(json.optInt(decrypt_string.decrypt(new int[]{17418, 107, 110, 85, 102, 101, 109, 101}), ad.getTemplateFlag()));
        ad.setHiddenFlag(json.optInt(decrypt_string.decrypt(new int[]{37844, 162, 189, 176, 177, 187, 139, 181, 176, 181, 164, 160, 181, 160, 189, 187, 186}), ad.getHiddenFlag()));
        ad.setDownloadFlag(json.optInt(decrypt_string.decrypt(new int[]{901, 227, 224, 224, 225, 218, 243, 236, 225, 224, 234, 218, 234, 245, 224, 235, 241, 252, 245, 224}), ad.getDownloadFlag()));
        // AdToggleSettings receives the whole ad JSON rather than a sub-object and finds its own
        // keys there, just like the config parts built further down.
        ad.setToggleSettings(new AdToggleSettings(json));
        ad.setDisplayOrder(json.optInt(decrypt_string.decrypt(new int[]{34977, 199, 196, 196, 197, 254, 211, 196, 214, 192, 211, 197, 254, 213, 216, 209, 196}), ad.getDisplayOrder()));
        ad.setCornerMarkMode(json.optInt(decrypt_string.decrypt(new int[]{48835, 172, 177, 170, 166, 173, 183, 162, 183, 170, 172, 173}), ad.getCornerMarkMode()));
        // optDouble returns a double, so the float default is widened for the fallback and the
        // result is narrowed back; a number beyond float range becomes infinity, and decimals such
        // as 0.1 keep only float precision.
        ad.setPlayPercent((float) json.optDouble(decrypt_string.decrypt(new int[]{32946, 211, 193, 194, 215, 209, 198, 237, 192, 211, 198, 219, 221}), ad.getPlayPercent()));
        ad.setScaleRatio((float) json.optDouble(decrypt_string.decrypt(new int[]{24567, 150, 132, 135, 146, 148, 131, 168, 154, 150, 133, 144, 158, 153}), ad.getScaleRatio()));
        ad.setOffsetValue((float) json.optDouble(decrypt_string.decrypt(new int[]{52945, 178, 190, 163, 191, 180, 163, 142, 163, 176, 181, 184, 164, 162}), ad.getOffsetValue()));
        ad.setAnimationType(json.optInt(decrypt_string.decrypt(new int[]{28065, 194, 206, 212, 207, 213, 254, 197, 206, 214, 207}), ad.getAnimationType()));
        // Times such as this one are stored as raw longs; parse doesn't convert units or compare
        // them with the clock.
        ad.setReceiveTime(json.optLong(decrypt_string.decrypt(new int[]{2469, 192, 221, 213, 204, 215, 196, 209, 204, 202, 203, 250, 209, 204, 200, 192}), ad.getReceiveTime()));
        ad.setVideoTag(json.optString(decrypt_string.decrypt(new int[]{2274, 189, 129, 138, 139, 142, 134, 189, 143, 135, 150, 131, 145}), ad.getVideoTag()));
        ad.setDislikeWordKey(json.optString(decrypt_string.decrypt(new int[]{11695, 220, 221, 204, 240, 221, 202, 222, 240, 198, 203}), ad.getDislikeWordKey()));
        ad.setTabIndex(json.optInt(decrypt_string.decrypt(new int[]{42969, 169, 181, 184, 160, 188, 171, 134, 173, 160, 169, 188}), ad.getTabIndex()));
        ad.setRenderOrder(json.optInt(decrypt_string.decrypt(new int[]{43441, 199, 216, 213, 212, 222, 238, 212, 223, 210, 222, 213, 212, 238, 197, 200, 193, 212}), ad.getRenderOrder()));
        ad.setShowSetting(json.optInt(decrypt_string.decrypt(new int[]{11856, 54, 53, 53, 52, 15, 38, 57, 52, 53, 63, 15, 54, 57, 62, 57, 35, 56, 15, 36, 41, 32, 53}), ad.getShowSetting()));
        ad.setLiveFlag(json.optInt(decrypt_string.decrypt(new int[]{63229, 148, 155, 162, 159, 146, 137, 149, 162, 146, 141, 152, 147}), ad.getLiveFlag()));
        ad.setRecommendFlag(json.optInt(decrypt_string.decrypt(new int[]{46918, 47, 32, 25, 34, 41, 51, 36, 42, 35, 25, 34, 35, 35, 54, 42, 47, 40, 45}), ad.getRecommendFlag()));
        ad.setMuteMode(json.optInt(decrypt_string.decrypt(new int[]{58856, 132, 137, 134, 140, 129, 134, 143, 183, 152, 137, 143, 141, 183, 156, 145, 152, 141}), ad.getMuteMode()));
        ad.setEnabledFlag(json.optBoolean(decrypt_string.decrypt(new int[]{7790, 7, 29, 42, 7, 28, 11, 13, 26, 42, 1, 25, 0, 2, 1, 15, 10}), ad.isEnabledFlag()));
        // Like the other object reads, this stores null when the key under extraKey is missing, so
        // a later null check on the ad's parsed extra is how callers tell it was absent.
        ad.setExtraParsedJson(json.optJSONObject(extraKey));
        ad.setClickType(json.optInt(decrypt_string.decrypt(new int[]{1807, 127, 110, 104, 106, 80, 125, 106, 97, 107, 106, 125, 80, 123, 118, 127, 106}), ad.getClickType()));
        ad.setPriority(json.optInt(decrypt_string.decrypt(new int[]{41776, 64, 66, 95, 93, 95, 68, 89, 95, 94, 111, 68, 73, 64, 85}), ad.getPriority()));
        ad.setDislikeReason(json.optString(decrypt_string.decrypt(new int[]{46555, 181, 186, 175, 178, 173, 190, 132, 183, 171, 132, 191, 186, 175, 186}), ad.getDislikeReason()));
        ad.setReasonType(json.optInt(decrypt_string.decrypt(new int[]{43733, 187, 180, 161, 188, 163, 176, 138, 185, 165, 138, 161, 165, 185, 138, 188, 177}), ad.getReasonType()));
        ad.setLandingUrl(json.optString(decrypt_string.decrypt(new int[]{5967, 33, 46, 59, 38, 57, 42, 16, 35, 63, 16, 58, 40, 42, 33, 16, 58, 61, 35}), ad.getLandingUrl()));
        ad.setLandingTitle(json.optString(decrypt_string.decrypt(new int[]{1145, 23, 24, 13, 16, 15, 28, 38, 21, 9, 38, 12, 30, 28, 23, 38, 20, 29, 76}), ad.getLandingTitle()));
        ad.setAdMark(json.optString(sourceIdKey, ad.getAdMark()));
        ad.setDislikeFlag(json.optBoolean(decrypt_string.decrypt(new int[]{49702, 72, 71, 82, 79, 80, 67, 121, 74, 86, 121, 79, 85, 121, 86, 84, 67, 74, 73, 71, 66}), ad.isDislikeFlag()));
        // Another object read without fallback: a missing block clears the ad's JSON cache to
        // null.
        ad.setExtraJsonCache(json.optJSONObject(decrypt_string.decrypt(new int[]{3857, 127, 112, 101, 120, 103, 116, 78, 125, 97, 78, 114, 126, 127, 101, 116, 127, 101})));
        ad.setMediaExtra(json.optString(decrypt_string.decrypt(new int[]{55661, 0, 12, 31, 6, 8, 25, 50, 24, 31, 1}), ad.getMediaExtra()));
        ad.setClosedByUser(json.optBoolean(decrypt_string.decrypt(new int[]{4863, 156, 147, 144, 140, 154, 160, 144, 145, 160, 155, 150, 140, 147, 150, 148, 154}), ad.isClosedByUser()));
        ad.setAppendixJson(json.optJSONObject(decrypt_string.decrypt(new int[]{42041, 92, 88, 74, 64, 102, 73, 85, 102, 84, 88, 77, 92, 75, 80, 88, 85})));
        ad.setRankValue(json.optInt(decrypt_string.decrypt(new int[]{13225, 200, 217, 217, 246, 196, 200, 199, 200, 206, 204, 246, 221, 208, 217, 204}), ad.getRankValue()));
        ad.setActionText(json.optString(decrypt_string.decrypt(new int[]{23128, 57, 45, 59, 44, 49, 55, 54, 7, 40, 42, 49, 59, 61}), ad.getActionText()));
        ad.setPackageName(json.optString(decrypt_string.decrypt(new int[]{24150, 38, 36, 63, 53, 51}), ad.getPackageName()));
        ad.setBrandText(json.optString(decrypt_string.decrypt(new int[]{60159, 158, 155, 160, 150, 145, 153, 144}), ad.getBrandText()));
        ad.setTagText(json.optString(decrypt_string.decrypt(new int[]{21200, 177, 180, 168, 143, 190, 177, 189, 181}), ad.getTagText()));
        ad.setLayoutMode(json.optInt(decrypt_string.decrypt(new int[]{36364, 98, 99, 83, 104, 105, 106, 109, 121, 96, 120, 83, 120, 120, 104, 127, 124, 83, 124, 126, 101, 111, 105}), ad.getLayoutMode()));
        ad.setRewardAmount(json.optInt(decrypt_string.decrypt(new int[]{5122, 103, 108, 102, 97, 99, 112, 102, 93, 97, 110, 109, 113, 103, 93, 118, 107, 111, 103}), ad.getRewardAmount()));
        ad.setVolumePercent(json.optInt(decrypt_string.decrypt(new int[]{54853, 53, 55, 42, 53, 42, 55, 49, 44, 42, 43, 26, 50, 36, 49, 38, 45, 44, 43, 34}), ad.getVolumePercent()));
        ad.setLoadLevel(json.optInt(decrypt_string.decrypt(new int[]{60396, 154, 133, 136, 137, 131, 179, 159, 135, 133, 156, 179, 158, 137, 159, 153, 128, 152}), ad.getLoadLevel()));
        ad.setFontSize(json.optInt(decrypt_string.decrypt(new int[]{49539, 240, 235, 226, 232, 230, 220, 245, 226, 239, 246, 230}), ad.getFontSize()));
        ad.setImageCount(json.optInt(decrypt_string.decrypt(new int[]{51958, 146, 147, 147, 134, 169, 133, 158, 151, 157, 147, 169, 128, 151, 154, 131, 147}), ad.getImageCount()));
        ad.setRotation(json.optInt(decrypt_string.decrypt(new int[]{1339, 73, 84, 79, 90, 79, 82, 84, 85, 100, 90, 85, 92, 87, 94}), ad.getRotation()));
        ad.setPlayMode(json.optInt(decrypt_string.decrypt(new int[]{12659, 16, 18, 31, 16, 6, 31, 18, 7, 26, 28, 29, 44, 30, 22, 7, 27, 28, 23}), ad.getPlayMode()));
        ad.setPlayCount(json.optInt(decrypt_string.decrypt(new int[]{34197, 246, 244, 249, 246, 224, 249, 244, 225, 252, 250, 251, 202, 248, 240, 225, 253, 250, 241, 202, 225, 226, 252, 230, 225}), ad.getPlayCount()));
        ad.setCountdownMillis(json.optInt(decrypt_string.decrypt(new int[]{6988, 63, 36, 35, 59, 19, 60, 35, 32, 32, 19, 56, 37, 33, 41}), ad.getCountdownMillis()));
        ad.setRetryCount(json.optInt(decrypt_string.decrypt(new int[]{27782, 226, 255, 232, 231, 235, 239, 229, 217, 236, 233, 239, 232, 217, 242, 255, 246, 227}), ad.getRetryCount()));
        ad.setTopFlag(json.optInt(decrypt_string.decrypt(new int[]{34851, 64, 79, 74, 64, 72, 124, 80, 70, 77, 71, 124, 87, 90, 83, 70}), ad.getTopFlag()));
        ad.setCacheName(json.optString(decrypt_string.decrypt(new int[]{19325, 30, 28, 30, 21, 24, 34, 24, 5, 9}), ad.getCacheName()));
        ad.setExpireTime(json.optLong(decrypt_string.decrypt(new int[]{36637, 126, 124, 126, 117, 120, 66, 105, 116, 112, 120}), ad.getExpireTime()));
        ad.setRawExtra(json.optString(requestIdKey, ad.getRawExtra()));
        ad.setTemplate(json.optBoolean(decrypt_string.decrypt(new int[]{6285, 228, 254, 210, 238, 236, 238, 229, 232}), ad.isTemplate()));
        ad.setAppIcon(json.optString(decrypt_string.decrypt(new int[]{18712, 116, 119, 127, 71, 125, 96, 108}), ad.getAppIcon()));
        ad.setBidKey(json.optString(decrypt_string.decrypt(new int[]{6068, 217, 213, 192, 209, 198, 221, 213, 216, 235, 223, 209, 205}), ad.getBidKey()));
        ad.setLandingCached(json.optBoolean(decrypt_string.decrypt(new int[]{51369, 199, 204, 204, 205, 246, 206, 204, 221, 246, 196, 200, 221, 204, 219, 192, 200, 197, 218}), ad.isLandingCached()));
        ad.setCreateTime(json.optLong(decrypt_string.decrypt(new int[]{58872, 139, 167, 139, 157, 150, 156, 167, 140, 139}), ad.getCreateTime()));
        ad.setExtraSource(json.optString(decrypt_string.decrypt(new int[]{32688, 220, 217, 198, 213, 239, 194, 223, 223, 221, 239, 217, 212}), ad.getExtraSource()));
        ad.setExtraLevel(json.optInt(decrypt_string.decrypt(new int[]{7427, 98, 103, 92, 119, 122, 115, 102}), ad.getExtraLevel()));
        ad.setInterstitialType(json.optInt(decrypt_string.decrypt(new int[]{14510, 194, 199, 216, 203, 241, 199, 192, 218, 203, 220, 207, 205, 218, 199, 193, 192, 241, 218, 215, 222, 203}), ad.getInterstitialType()));
        ad.setRawTag(json.optString(decrypt_string.decrypt(new int[]{8826, 31, 25, 37, 9, 25, 18, 31, 23, 27}), ad.getRawTag()));
        ad.setExtraVersion(json.optString(decrypt_string.decrypt(new int[]{50358, 211, 213, 217, 219, 233, 218, 223, 192, 211, 233, 198, 215, 196, 215, 219, 197}), ad.getExtraVersion()));
        // For boolean flags a missing key keeps AdData's default, so a copy made from a snapshot
        // keeps the same flag only when the snapshot wrote the key.
        ad.setDirectDownload(json.optBoolean(decrypt_string.decrypt(new int[]{42759, 105, 104, 115, 88, 113, 102, 107, 110, 99, 88, 99, 104, 112, 105, 107, 104, 102, 99, 88, 114, 117, 107}), ad.isDirectDownload()));
        ad.setAdTag(json.optString(decrypt_string.decrypt(new int[]{64251, 159, 130, 149, 154, 150, 146, 152, 164, 152, 148, 149, 157, 146, 156, 136}), ad.getAdTag()));
        ad.setBiddingType(json.optInt(decrypt_string.decrypt(new int[]{60570, 253, 244, 254, 197, 234, 232, 255, 252, 255, 238, 249, 242, 197, 238, 243, 247, 243, 244, 253}), ad.getBiddingType()));
        ad.setStatsJson(json.optJSONObject(decrypt_string.decrypt(new int[]{27793, 229, 230, 248, 226, 229, 206, 242, 254, 255, 247, 248, 246})));
        ad.setDisplayJson(json.optJSONObject(decrypt_string.decrypt(new int[]{39142, 149, 142, 135, 141, 131, 185, 143, 136, 146, 131, 148, 135, 133, 146, 185, 133, 137, 136, 128})));
        ad.setFeatureJson(json.optJSONObject(decrypt_string.decrypt(new int[]{6634, 158, 157, 131, 153, 158, 181, 131, 132, 158, 143, 152, 139, 137, 158, 181, 137, 133, 132, 140})));
        ad.setExtraInfoJson(json.optJSONObject(decrypt_string.decrypt(new int[]{29672, 155, 141, 155, 155, 129, 135, 134, 183, 152,
                137, 154, 137, 133, 155})));
        // FeatureSwitches is replaced only when this block exists; if the block is absent, the ad
        // keeps whatever switches it was constructed with.
        JSONObject switchesJson = json.optJSONObject(decrypt_string.decrypt(new int[]{23623, 36, 43, 46, 36, 44, 24, 38, 53, 34, 38}));
        if (switchesJson != null) {
            // A fresh FeatureSwitches is filled field by field, and each flag falls back to true,
            // not to a previous value, when its key is missing inside the block.
            FeatureSwitches switches = new FeatureSwitches();
            // Because every fallback here is true, an empty block turns all six features on and
            // only an explicit false turns one off; for example, a block holding just the banner
            // key as false gives banner off and the other five on.
            switches.enableBanner = switchesJson.optBoolean(decrypt_string.decrypt(new int[]{18961, 114, 125, 120, 114, 122, 78, 100, 97, 97, 116,
                    99, 78, 114, 126, 127, 101, 116, 127, 101, 78, 112, 99, 116, 112}), true);
            switches.enableVideo = switchesJson.optBoolean(decrypt_string.decrypt(new int[]{45880, 91, 84, 81, 91, 83, 103, 77, 72, 72, 93, 74,
                    103, 86, 87, 86, 103, 91, 87, 86, 76, 93, 86, 76, 103, 89, 74, 93, 89}), true);
            switches.enableSplash = switchesJson.optBoolean(decrypt_string.decrypt(new int[]{50824, 235, 228, 225, 235, 227, 215, 228, 231, 255,
                    237, 250, 215, 235, 231, 230, 252, 237, 230, 252, 215, 233, 250, 237, 233}), true);
            switches.enableInterstitial = switchesJson.optBoolean(decrypt_string.decrypt(new int[]{52243, 112, 127, 122, 112, 120, 76, 127, 124, 100,
                    118, 97, 76, 125, 124, 125, 76, 112, 124, 125, 103, 118, 125, 103, 76, 114, 97, 118, 114}), true);
            switches.enableNative = switchesJson.optBoolean(decrypt_string.decrypt(new int[]{36193, 2, 13, 8, 2, 10, 62, 3, 20, 21, 21, 14, 15, 62,
                    0, 19, 4, 0}), true);
            switches.enableReward = switchesJson.optBoolean(decrypt_string.decrypt(new int[]{20710, 133, 138, 143, 133, 141, 185, 144, 143, 130,
                    131, 137, 185, 135, 148, 131, 135}), true);
            // The object is attached only after all six flags are set, so the ad never holds a
            // half-filled switches object from this method.
            ad.setFeatureSwitches(switches);
        }
        // The type block is optional; when it is missing, both values below keep the ad's current
        // values.
        JSONObject typeJson = json.optJSONObject(decrypt_string.decrypt(new int[]{59209, 58, 44, 61, 22, 42, 37, 32, 42, 34, 22, 61, 48, 57,
                44}));
        if (typeJson != null) {
            // Both values are read as doubles from the nested object, each falling back to the
            // ad's current value when its key is missing or not numeric.
            ad.setSlotType(typeJson.optDouble(decrypt_string.decrypt(new int[]{16431, 76, 91, 78}), ad.getSlotType()));
            ad.setRenderType(typeJson.optDouble(decrypt_string.decrypt(new int[]{29127, 168, 179, 175, 162, 181}), ad.getRenderType()));
        }
        // The interaction URLs are appended to the list the new ad already holds, so its entries
        // follow whatever AdData put there on construction; parse doesn't clear the list first.
        JSONArray interactions = json.optJSONArray(decrypt_string.decrypt(new int[]{14598, 117, 110, 105, 113, 89, 115, 116, 106}));
        if (interactions != null) {
            for (int i = 0; i < interactions.length(); i++) {
                // optString(i) keeps the array order and turns non-string elements, such as
                // numbers, into text, so every array slot adds exactly one entry; for example, an
                // array of three gives three entries.
                ad.getInteractionList().add(interactions.optString(i));
            }
        }
        // Impression URLs follow the same rule as the interaction list: appended in array order
        // onto the ad's existing list.
        JSONArray impressions = json.optJSONArray(decrypt_string.decrypt(new int[]{12160, 227, 236, 233, 227, 235, 223, 245, 242, 236}));
        if (impressions != null) {
            for (int i = 0; i < impressions.length(); i++) {
                ad.getImpressionUrls().add(impressions.optString(i));
            }
        }
        // The config parts each pick their own object out of the ad JSON.
        ad.setSwitchConfig(new SwitchConfig(json));
        // These setters run for every parsed ad even when the part's key is missing, so what the
        // ad holds for an absent part is whatever that constructor leaves when it finds no data.
        ad.setDisplaySettings(new ShowSettings(json));
        ad.setUrlSettings(new UrlSettings(json));
        ad.setAdConfig2(new AdConfig2(json));
        ad.setRangeConfig(new RangeConfig(json));
        ad.setMaterialInfo(new AdMaterialInfo(json));
        ad.setVideoSourceInfo(new VideoSourceInfo(json));
        ad.setEmbedInfo(new ActionConfig(json));
        // The play info is built through a static parse method rather than a constructor; whatever
        // it returns for missing data, including null, is stored as it is.
        ad.setPlayInfo(AdPlayInfo.parse(json));
        ad.setAdSettings(new AdSettings(json));
        ad.setHelperInfo(new AdStyleConfig(json));
        ad.setCardConfig(new CardConfig(json));
        ad.setWebConfig(new ConfigSettings(json));
        ad.setExtraConfig(new ExtraAdConfig(json));
        ad.setFeatureConfigMap(new FeatureConfigMap(json));
        ad.setUrlInterceptor(new UrlInterceptor(json));
        // Unlike the parts above, page params and item info are set only when their object exists,
        // so the ad's defaults survive an absent key, and these two receive the sub-object instead
        // of the whole ad JSON.
        JSONObject pageParams = json.optJSONObject(pageParamsKey);
        if (pageParams != null) {
            ad.setPageParams(new PageParams(pageParams));
        }
        JSONObject itemInfo = json.optJSONObject(decrypt_string.decrypt(new int[]{44630, 58, 63, 32, 51, 9, 63, 56, 48, 57}));
        if (itemInfo != null) {
            // AdItemInfo is built by its own fromJson from the nested object, and its result is
            // stored without a further check.
            ad.setItemInfo(AdItemInfo.fromJson(itemInfo));
        }
        // The ad is returned fully populated in one pass; no field is read again or validated
        // after the reads above.
        return ad;
    }

    /**
     * The app info block of an ad, read back under the keys AdData.getJsonSnapshot writes it with
     * (the permission list is left as it is: its item form is not in the tree). Null JSON gives an
     * empty info.
     */
    public static AdInfo parseAppInfo(JSONObject json) {
        // Unlike parse, a null input gives a fresh, empty AdInfo instead of null, so callers can
        // read its getters without a null check.
        AdInfo info = new AdInfo();
        if (json == null) {
            return info;
        }
        // Each setter passes the info's current getter value as the fallback, so absent keys leave
        // AdInfo's defaults, and present non-string values are turned into text.
        info.setDeveloperName(json.optString(decrypt_string.decrypt(new int[]{14805, 177, 176, 163, 176, 185, 186, 165, 176,
                167, 138, 187, 180, 184, 176}), info.getDeveloperName()));
        info.setAppName(json.optString(decrypt_string.decrypt(new int[]{27167, 126, 111, 111, 64, 105, 122, 109, 108,
                118, 112, 113}), info.getAppName()));
        info.setPrivacyLink(json.optString(decrypt_string.decrypt(new int[]{43567, 95, 93, 70, 89, 78, 76, 86, 112, 95, 64,
                67, 70, 76, 86, 112, 90, 93, 67}), info.getPrivacyLink()));
        info.setVersionText(json.optString(decrypt_string.decrypt(new int[]{40399, 191, 174, 172, 164, 174, 168, 170, 144, 161, 174, 162, 170}), info.getVersionText()));
        info.setIconText(json.optString(decrypt_string.decrypt(new int[]{56347, 122, 107, 107, 68, 117, 122, 118, 126}), info.getIconText()));
        info.setScoreText(json.optString(decrypt_string.decrypt(new int[]{53341, 46, 62, 50, 47, 56}), info.getScoreText()));
        info.setRegisterNumber(json.optString(decrypt_string.decrypt(new int[]{53669, 198, 215, 192, 196, 209, 204, 211, 192,
                250, 209, 196, 194, 214}), info.getRegisterNumber()));
        info.setDescriptionText(json.optString(decrypt_string.decrypt(new int[]{37773, 253, 232, 255, 224, 228, 254, 254, 228,
                226, 227, 254, 210, 248, 255, 225}), info.getDescriptionText()));
        info.setExtraInfo(json.optString(decrypt_string.decrypt(new int[]{59033, 253, 252, 234, 250, 198, 236, 235, 245}), info.getExtraInfo()));
        // The update time is read with optLong, so a numeric string is accepted and anything
        // non-numeric keeps the default.
        info.setUpdateTime(json.optLong(decrypt_string.decrypt(new int[]{51674, 168, 191, 189, 133, 180, 175, 183, 184,
                191, 168}), info.getUpdateTime()));
        // Only the string fields and the update time above are touched here; the rest of AdInfo
        // keeps its constructor state.
        return info;
    }

    /**
     * The status of an ad for an ad type (200: usable), as RewardLoader.isCacheValid asks it for
     * the reward / full-screen types (8, 7): for these video ads it is the video's state check
     * (VideoSourceInfo.checkVideoState). A guess: nothing else in the tree gives a status.
     */
    public static int checkStatus(AdData ad, int adType) {
        // adType is not read: the result depends only on the ad, so one ad gets the same status
        // whether the caller passes 7 or 8.
        return com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo.checkVideoState(ad);
    }
}
