/*
 * Turns one AdData into the JSON objects that express ad templates consume. buildNativeInfo,
 * buildSlotInfo and buildTemplateInfo each build a root object with a size block and ad fields;
 * the latter two get those fields from buildAdJson, which also calls buildVideoInfo and
 * putExtraInfo. Template markup is read from the ad's own assets first and, when that is empty,
 * from a template cache keyed by the asset id. Each builder catches its own errors; some return
 * the partly filled object and others return null. The other static helpers read the ad's extra
 * info list by key or as a map, return its template id, and trim a JSON object to a configured key
 * list, with no state kept between calls.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.CacheFacade;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.video.VideoInfoFactory;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdToggleSettings;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.CacheInfo;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.ExtraAdConfig;
import com.bytedance.sdk.openadsdk.core.config.ToggleConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.device.AdTypes;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.ExpressCacheManager;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON payloads passed to express ad templates from an AdData, plus small lookups
 * over its extra info list.
 */
public class AdJsonBuilder {

    /**
     * Adds ad fields from AdData.toJsonSafe, display text from buildDisplayInfo, a slot block, a
     * size block and, when the ad has cache info, an interaction data object. Any exception is
     * printed, and the object built so far is returned. This includes a JSON parse failure on the
     * path or cached text. Keys written before the failure stay in place.
     */
    public static JSONObject buildNativeInfo(float width, float height, boolean extraFlag, AdData ad) {
        // Every key below is put into the object that getJsonSnapshot returns; no new root object
        // is created.
        JSONObject root = ad.getJsonSnapshot();

        try {
            JSONObject adInfo = AdData.toJsonSafe(ad);
            root.put(decrypt_string.decrypt(new int[]{61872, 200, 227, 213, 196, 196, 217, 222, 215}), adInfo);

            JSONObject tpl = buildDisplayInfo(ad);
            root.put(decrypt_string.decrypt(new int[]{37606, 158, 167, 130, 175, 136, 128, 137}), tpl);

            JSONObject slot = new JSONObject();
            // Common session params go in first, so the fixed entry put on the next line replaces
            // any common param that shares its key.
            AdSession.appendCommonParams(slot);
            slot.put(decrypt_string.decrypt(new int[]{13690, 10, 22, 27, 14, 28, 21, 8, 23}), decrypt_string.decrypt(new int[]{39231, 94, 81, 91, 77, 80, 86, 91}));
            root.put(decrypt_string.decrypt(new int[]{39477, 77, 116, 69, 69, 124, 91, 83, 90}), slot);

            JSONObject size = new JSONObject();
            size.put(decrypt_string.decrypt(new int[]{23139, 20, 10, 7, 23, 11}), width);
            size.put(decrypt_string.decrypt(new int[]{31337, 1, 12, 0, 14, 1, 29}), height);
            // The third size entry exists only when extraFlag is true; when it is false the key is
            // left out rather than set to false.
            if (extraFlag) {
                size.put(decrypt_string.decrypt(new int[]{32816, 89, 67, 124, 81, 94, 84, 67, 83, 81, 64, 85}), true);
            }
            root.put(decrypt_string.decrypt(new int[]{45836, 116, 95, 101, 118, 105}), size);

            CacheInfo interaction = ad.getCacheInfo();
            if (interaction != null) {
                String path = interaction.getPath();
                String dataKey = decrypt_string.decrypt(new int[]{560, 72, 100, 85, 93, 64, 92, 81, 68, 85});
                // A non-empty path is parsed directly as JSON text. If the text is not valid JSON,
                // the constructor throws, the outer catch handles it, and the data key is never
                // written.
                if (!TextUtils.isEmpty(path)) {
                    root.put(dataKey, new JSONObject(path));
                } else {
                    // Fall back to the content held by the express cache
                    ExpressCacheManager cache = ExpressCacheManager.getInstance();
                    // The cache is looked up by a fixed tag together with the interaction url and
                    // name. When nothing is found, only a log line is written and the root has no
                    // data key.
                    String cached = cache.getCachedContent(decrypt_string.decrypt(new int[]{56704, 225, 228}), interaction.getUrl(), interaction.getName());
                    if (!TextUtils.isEmpty(cached)) {
                        root.put(dataKey, new JSONObject(cached));
                    } else {
                        Logger.log(decrypt_string.decrypt(new int[]{1144, 44, 29, 21, 8, 20, 25, 12, 29, 45, 12, 17, 20, 11}), decrypt_string.decrypt(new int[]{48536, 236, 253, 245, 232, 244, 249, 236, 253, 184, 241, 235, 184, 246, 237, 244, 244}));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Each text field is added only when non-empty, so a missing value is an absent key, never an
     * empty string. The display mode entry depends on AdConfig2.isTypeThreeValid. A JSONException
     * stops at the failing put and the entries added before it are returned.
     */
    private static JSONObject buildDisplayInfo(AdData ad) {
        JSONObject info = new JSONObject();

        try {
            String value = ad.getButtonText();
            if (!TextUtils.isEmpty(value)) {
                info.put(decrypt_string.decrypt(new int[]{213, 182, 188, 177}), value);
            }

            value = ad.getDescription();
            if (!TextUtils.isEmpty(value)) {
                info.put(decrypt_string.decrypt(new int[]{54207, 211, 208, 216, 224, 218, 199, 203, 205, 222}), value);
            }

            value = DeviceStatusUtils.getAdDisplayName(ad);
            if (!TextUtils.isEmpty(value)) {
                info.put(decrypt_string.decrypt(new int[]{26145, 69, 78, 86, 79, 77, 78, 64, 69, 126, 84, 83, 77}), value);
            }

            if (AdConfig2.isTypeThreeValid(ad)) {
                info.put(decrypt_string.decrypt(new int[]{27231, 41, 48, 54, 60, 58, 0, 61, 43, 49, 0, 47, 48, 44, 54, 43, 54, 48, 49}), AdConfig2.getDisplayMode(ad));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }

    /**
     * Collects a fixed type entry, the size block, buildAdJson(false) output, the primary template
     * data and extra, and the render options. Any exception makes the method return null, unlike
     * buildNativeInfo, which returns a partial object.
     */
    public static JSONObject buildSlotInfo(float width, float height, boolean extraFlag, AdData ad) {
        JSONObject result = new JSONObject();

        try {
            result.put(decrypt_string.decrypt(new int[]{16452, 52, 40, 37, 48, 34, 43, 54, 41}), decrypt_string.decrypt(new int[]{30838, 23, 24, 18, 4, 25, 31, 18}));
            JSONObject size = new JSONObject();
            size.put(decrypt_string.decrypt(new int[]{37692, 75, 85, 88, 72, 84}), width);
            size.put(decrypt_string.decrypt(new int[]{56356, 76, 65, 77, 67, 76, 80}), height);
            if (extraFlag) {
                size.put(decrypt_string.decrypt(new int[]{43092, 61, 39, 24, 53, 58, 48, 39, 55, 53, 36, 49}), true);
            }

            result.put(decrypt_string.decrypt(new int[]{51813, 36, 1, 54, 12, 31, 0}), size);
            result.put(decrypt_string.decrypt(new int[]{39519, 60, 45, 58, 62, 43, 54, 41, 58}), buildAdJson(false, ad));
            String templateData = null;
            String templateExtra = null;
            // Data and extra are read together from the primary template assets; without assets
            // both stay null.
            if (ad.getTemplateAssets() != null) {
                templateData = ad.getTemplateAssets().getData();
                templateExtra = ad.getTemplateAssets().getExtra();
            }

            // Only empty data triggers the cache lookup, and templateExtra keeps its asset value
            // either way. For example, assets with empty data whose id has a cached TemplateEntry
            // yield that entry's template data. With no assets or no entry, null is written.
            if (TextUtils.isEmpty(templateData)) {
                if (ad != null && ad.getTemplateAssets() != null) {
                    TemplateEntry tpl = CacheFacade.loadTemplate(ad.getTemplateAssets().getId());
                    templateData = tpl != null ? tpl.getTemplateData() : null;
                } else {
                    templateData = null;
                }
            }

            result.put(decrypt_string.decrypt(new int[]{11144, 252, 237, 229, 248, 228, 233, 252, 237, 215, 216, 228, 253, 239, 225, 230}), templateData);
            result.put(decrypt_string.decrypt(new int[]{10411, 207, 194, 205, 205, 244, 223, 206, 198, 219, 199, 202, 223, 206, 244, 251, 199, 222, 204, 194, 197}), templateExtra);
            result.put(decrypt_string.decrypt(new int[]{47089, 149, 136, 159, 144, 156, 152, 146, 174, 146, 158, 159, 151, 152, 150, 130}), ad.getRenderOptions());
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null config returns source unchanged, and a null source returns an empty object. When
     * config holds a non-empty key array, only the listed keys present in source are copied,
     * followed by five fixed keys. A missing or empty array, or any exception, returns source
     * itself rather than the partial result. For example, keys ["a","zz"] over {a:1,b:2} give
     * {a:1} plus whichever fixed keys source holds.
     */
    public static JSONObject filterByKeys(JSONObject source, JSONObject config) {
        if (config == null) return source;
        JSONObject result = new JSONObject();
        if (source == null) return result;
        try {
            JSONArray keys = config.optJSONArray(decrypt_string.decrypt(new int[]{7456, 75, 69, 89, 83}));
            if (keys != null && keys.length() > 0) {
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.optString(i);
                    // has() guards the copy, so a listed key that is absent from source produces
                    // no entry, and a listed key can appear more than once without creating a
                    // duplicate.
                    if (source.has(key)) result.put(key, source.opt(key));
                }
                // Always-copied keys, in insertion order
                String[] extraKeys = {
                        decrypt_string.decrypt(new int[]{47170, 58, 17, 39, 54, 54, 43, 44, 37}),
                        decrypt_string.decrypt(new int[]{37257, 241, 200, 237, 192, 231, 239, 230}),
                        decrypt_string.decrypt(new int[]{29409, 153, 160, 145, 145, 168, 143, 135, 142}),
                        decrypt_string.decrypt(new int[]{31494, 126, 85, 111, 124, 99}),
                        decrypt_string.decrypt(new int[]{27012, 252, 208, 225, 233, 244, 232, 229, 240, 225})
                };
                for (String extraKey : extraKeys) {
                    // opt returns null for a missing fixed key, and put with a null value stores
                    // nothing, so a fixed key absent from source stays absent in the result.
                    result.put(extraKey, source.opt(extraKey));
                }
                return result;
            }
        } catch (Exception ignored) {
        }
        return source;
    }

    /**
     * useAltTemplate chooses whether the template version comes from the secondary or the primary
     * template assets. Any exception, including a failure inside the video model or embed info,
     * makes the whole method return null.
     */
    public static JSONObject buildAdJson(boolean useAltTemplate, AdData ad) {
        JSONObject result = new JSONObject();

        try {
            result.put(decrypt_string.decrypt(new int[]{27332, 166, 177, 176, 176, 171, 170, 155, 176, 161, 188, 176}), ad.getAdId());
            if (ad.getIcon() != null) {
                result.put(decrypt_string.decrypt(new int[]{22415, 230, 236, 224, 225}), ad.getIcon().getUrl());
            }

            // Extras keep the list order, and each one becomes an object with four fields. A null
            // list still writes the key, with an empty array.
            JSONArray extras = new JSONArray();
            int i;
            if (ad.getExtraInfoList() != null) {
                for (i = 0; i < ad.getExtraInfoList().size(); ++i) {
                    AdExtraInfo extra = ad.getExtraInfoList().get(i);
                    JSONObject item = new JSONObject();
                    item.put(decrypt_string.decrypt(new int[]{31405, 197, 200, 196, 202, 197, 217}), extra.getName());
                    item.put(decrypt_string.decrypt(new int[]{33517, 154, 132, 137, 153, 133}), extra.getTitle());
                    item.put(decrypt_string.decrypt(new int[]{31052, 57, 62, 32}), extra.getKey());
                    item.put(decrypt_string.decrypt(new int[]{32446, 215, 211, 223, 217, 219, 225, 213, 219, 199}), extra.getValue());
                    extras.put(item);
                }
            }

            result.put(decrypt_string.decrypt(new int[]{29117, 212, 208, 220, 218, 216}), extras);

            result.put(decrypt_string.decrypt(new int[]{62708, 157, 153, 149, 147, 145, 171, 153, 155, 144, 145}), ad.getSourceName());
            result.put(decrypt_string.decrypt(new int[]{8262, 47, 40, 50, 35, 52, 39, 37, 50, 47, 41, 40, 25, 50, 63, 54, 35}), ad.getInteractionType());
            // The flag comes from isVideoTemplate, so it is true only when the ad's concurrency
            // setting equals 2.
            result.put(decrypt_string.decrypt(new int[]{61743, 70, 92, 112, 76, 64, 66, 95, 67, 70, 78, 65, 76, 74, 112, 91, 74, 66, 95, 67, 78, 91, 74}), isVideoTemplate(ad));
            result.put(decrypt_string.decrypt(new int[]{58546, 198, 219, 198, 222, 215}), ad.getTitle());
            result.put(decrypt_string.decrypt(new int[]{4479, 27, 26, 12, 28, 13, 22, 15, 11, 22, 16, 17}), ad.getSubtitle());
            result.put(decrypt_string.decrypt(new int[]{41452, 159, 131, 153, 158, 143, 137}), ad.getRating());
            // The four app fields are written only when ad info exists; otherwise all four keys
            // are absent.
            if (ad.getAdInfo() != null) {
                result.put(decrypt_string.decrypt(new int[]{2918, 5, 9, 11, 11, 3, 8, 18, 57, 8, 19, 11}), ad.getAdInfo().getAppName());
                result.put(decrypt_string.decrypt(new int[]{16743, 20, 4, 8, 21, 2}), ad.getAdInfo().getPackageName());
                result.put(decrypt_string.decrypt(new int[]{61186, 99, 114, 114, 93, 113, 107, 120, 103}), ad.getAdInfo().getAppSize());
                result.put(decrypt_string.decrypt(new int[]{32355, 2, 19, 19}), ad.getAdInfo().getDeveloperName());
            }

            JSONObject video;
            // The video block is written only when a primary video source exists, and it starts
            // from the model's own JSON.
            if (VideoSourceInfo.getOrCreatePrimary(ad) != null) {
                video = VideoSourceInfo.createVideoModel(ad).toJson();
                // Caps the value at 60 for image mode 2
                if (ad.getImageMode() == 2 && VideoSourceInfo.getVideoDuration(ad) > 60.0D) {
                    video.put(decrypt_string.decrypt(new int[]{22033, 103, 120, 117, 116, 126, 78, 117, 100, 99, 112, 101, 120, 126, 127}), 60);
                }

                if (AdTypes.isVideoType(ad)) {
                    int[] videoSize = VideoSourceInfo.getVideoSize(ad);
                    // The size array overrides the model only for video type ads, only when it has
                    // at least two elements, and only when VideoInfoFactory.isSizeValid is false.
                    // Element 0 and element 1 go under two separate keys.
                    if (videoSize != null && videoSize.length >= 2 && !VideoInfoFactory.isSizeValid(ad)) {
                        video.put(decrypt_string.decrypt(new int[]{31801, 90, 86, 79, 92, 75, 102, 78, 80, 93, 77, 81}), videoSize[0]);
                        video.put(decrypt_string.decrypt(new int[]{16488, 11, 7, 30, 13, 26, 55, 0, 13, 1, 15, 0, 28}), videoSize[1]);
                    }
                }

                result.put(decrypt_string.decrypt(new int[]{15109, 115, 108, 97, 96, 106}), video);
            }

            // Both entries appear only when ToggleConfig.canShow passes, and the second is always
            // the constant 1.
            if (ToggleConfig.canShow(ad)) {
                result.put(decrypt_string.decrypt(new int[]{47233, 243, 228, 246, 224, 243, 229, 222, 231, 244, 237, 237, 222, 241, 237, 224, 248, 222, 245, 232, 236, 228}), ToggleConfig.getInterval(ad));
                result.put(decrypt_string.decrypt(new int[]{53683, 193, 214, 196, 210, 193, 215, 236, 213, 198, 223, 223, 236, 199, 218, 222, 214, 236, 199, 202, 195, 214}), 1);
            }

            result.put(decrypt_string.decrypt(new int[]{44766, 172, 187, 169, 191, 172, 186, 129, 176, 187, 187, 186, 129, 189, 178, 183, 189, 181}), AdToggleSettings.isUseBackground(ad));
            // Both branches use the same key. Alt mode reads the secondary assets' version and
            // normal mode reads the primary's. If the chosen assets are null, the key is left out,
            // with no fallback to the other assets.
            if (useAltTemplate) {
                if (ad.getSecondaryTemplateAssets() != null) {
                    result.put(decrypt_string.decrypt(new int[]{30838, 18, 15, 24, 23, 27, 31, 21, 41, 21, 4, 19, 23, 2, 31, 0, 19}), ad.getSecondaryTemplateAssets().getVersion());
                }
            } else if (ad.getTemplateAssets() != null) {
                result.put(decrypt_string.decrypt(new int[]{30838, 18, 15, 24, 23, 27, 31, 21, 41, 21, 4, 19, 23, 2, 31, 0, 19}), ad.getTemplateAssets().getVersion());
            }

            // buildVideoInfo returns an object, empty when metrics cannot be reported, so this key
            // is always written.
            result.put(decrypt_string.decrypt(new int[]{28542, 18, 23, 8, 27, 33, 31, 26}), buildVideoInfo(ad));
            // putExtraInfo writes into result directly and may add entries only for ad type 7.
            putExtraInfo(ad, result);
            // The same key is used in both branches, set to 2 for a live ad and 1 for any other
            // ad.
            if (AdAbHelper.getInstance().isLiveAd(ad)) {
                result.put(decrypt_string.decrypt(new int[]{32946, 222, 219, 196, 215, 237, 219, 220, 198, 215, 192, 211, 209, 198, 219, 221, 220, 237, 198, 203, 194, 215}), 2);
            } else {
                result.put(decrypt_string.decrypt(new int[]{32946, 222, 219, 196, 215, 237, 219, 220, 198, 215, 192, 211, 209, 198, 219, 221, 220, 237, 198, 203, 194, 215}), 1);
            }

            result.put(decrypt_string.decrypt(new int[]{64569, 88, 93, 65, 102, 87, 88, 84, 92}), ad.getMediaExtra());
            result.put(decrypt_string.decrypt(new int[]{10763, 104, 106, 101, 84, 120, 99, 100, 124, 84, 98, 101, 127, 110, 121, 106, 104, 127, 98, 125, 110}), ad.getDisplayStyle());
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null ad, or an ad that fails LiveMetricsReporter.canReportMetrics, gives an empty object.
     * Count and limit are written only when positive; 0 or negative leaves their keys out. An
     * exception partway is swallowed, and the entries added before it remain.
     */
    private static JSONObject buildVideoInfo(AdData ad) {
        JSONObject info = new JSONObject();
        if (ad == null) {
            return info;
        } else {
            if (LiveMetricsReporter.canReportMetrics(ad)) {
                try {
                    info.put(decrypt_string.decrypt(new int[]{5779, 255, 250, 229, 246, 204, 224, 251, 252, 228, 204, 231, 250, 254, 246}), ExtraAdConfig.getTimeout(ad));
                    info.put(decrypt_string.decrypt(new int[]{4130, 78, 75, 84, 71, 125, 67, 87, 86, 74, 77, 80, 125, 76, 75, 65, 73, 76, 67, 79, 71}), ExtraAdConfig.getLabel(ad));
                    if (ExtraAdConfig.getCount(ad) > 0) {
                        info.put(decrypt_string.decrypt(new int[]{25868, 96, 101, 122, 105, 83, 109, 121, 120, 100, 99, 126, 83, 106, 99, 96, 96, 99, 123, 105, 126, 83, 111, 99, 121, 98, 120}), ExtraAdConfig.getCount(ad));
                    }

                    if (ExtraAdConfig.getLimit(ad) > 0) {
                        info.put(decrypt_string.decrypt(new int[]{47424, 44, 41, 54, 37, 31, 55, 33, 52, 35, 40, 31, 35, 47, 53, 46, 52}), ExtraAdConfig.getLimit(ad));
                    }

                    info.put(decrypt_string.decrypt(new int[]{41663, 211, 214, 201, 218, 224, 219, 218, 204, 220, 205, 214, 207, 203, 214, 208, 209}), ExtraAdConfig.getName(ad));
                    info.put(decrypt_string.decrypt(new int[]{33070, 66, 71, 88, 75, 113, 72, 75, 75, 74, 113, 91, 92, 66}), ExtraAdConfig.getCode(ad));
                    info.put(decrypt_string.decrypt(new int[]{24228, 200, 205, 210, 193, 251, 199, 203, 210, 193, 214, 251, 205, 201, 197, 195, 193, 251, 209, 214, 200}), ExtraAdConfig.getUrl(ad));
                    info.put(decrypt_string.decrypt(new int[]{33466, 214, 211, 204, 223, 229, 219, 204, 219, 206, 219, 200, 229, 207, 200, 214}), ExtraAdConfig.getIcon(ad));
                    info.put(decrypt_string.decrypt(new int[]{30026, 38, 35, 60, 47, 21, 41, 37, 60, 47, 56, 21, 35, 39, 43, 45, 47, 21, 61, 35, 46, 62, 34}), ExtraAdConfig.getLevel(ad));
                    info.put(decrypt_string.decrypt(new int[]{16069, 169, 172, 179, 160, 154, 166, 170, 179, 160, 183, 154, 172, 168, 164, 162, 160, 154, 173, 160, 172, 162, 173, 177}), ExtraAdConfig.getVersion(ad));
                    info.put(decrypt_string.decrypt(new int[]{495, 131, 134, 153, 138, 176, 142, 153, 142, 155, 142, 157, 176, 152, 134, 139, 155, 135}), ExtraAdConfig.getPriority(ad));
                    info.put(decrypt_string.decrypt(new int[]{46663, 43, 46, 49, 34, 24, 38, 49, 38, 51, 38, 53, 24, 47, 34, 46, 32, 47, 51}), ExtraAdConfig.getWeight(ad));
                } catch (Exception e) {
                }
            }

            return info;
        }
    }

    private static void putExtraInfo(AdData ad, JSONObject target) {
        // Only ad type 7 with ActionConfig enabled gets embed info, which writes its own keys into
        // target. Other types leave target untouched.
        if (DeviceStatusUtils.getAdType(ad) == 7) {
            if (!ActionConfig.isEnabled(ad)) {
                return;
            }

            ad.getEmbedInfo().writeTo(target);
        }

    }

    /**
     * Follows buildSlotInfo but reads from the secondary template assets and calls
     * buildAdJson(true). It falls back through CacheFacade.getTemplate and writes no render
     * options. Exceptions are swallowed, and the partly filled result is returned instead of null.
     */
    public static JSONObject buildTemplateInfo(float width, float height, boolean extraFlag, AdData ad) {
        JSONObject result = new JSONObject();

        try {
            result.put(decrypt_string.decrypt(new int[]{50224, 64, 92, 81, 68, 86, 95, 66, 93}), decrypt_string.decrypt(new int[]{8736, 65, 78, 68, 82, 79, 73, 68}));
            JSONObject size = new JSONObject();
            size.put(decrypt_string.decrypt(new int[]{7769, 46, 48, 61, 45, 49}), width);
            size.put(decrypt_string.decrypt(new int[]{13812, 156, 145, 157, 147, 156, 128}), height);
            if (extraFlag) {
                size.put(decrypt_string.decrypt(new int[]{24642, 43, 49, 14, 35, 44, 38, 49, 33, 35, 50, 39}), true);
            }

            result.put(decrypt_string.decrypt(new int[]{18021, 36, 1, 54, 12, 31, 0}), size);
            result.put(decrypt_string.decrypt(new int[]{9972, 151, 134, 145, 149, 128, 157, 130, 145}), buildAdJson(true, ad));
            String templateData = null;
            String altTemplateData = null;
            String templateExtra = null;
            // Extra always comes from the secondary assets, even when the data later comes from
            // the cache.
            if (ad.getSecondaryTemplateAssets() != null) {
                altTemplateData = ad.getSecondaryTemplateAssets().getData();
                templateExtra = ad.getSecondaryTemplateAssets().getExtra();
            }

            // Non-empty asset data wins. Otherwise the cached template for the secondary id is
            // used when one exists, and if neither is available, templateData stays null.
            if (!TextUtils.isEmpty(altTemplateData)) {
                templateData = altTemplateData;
            } else if (ad != null && ad.getSecondaryTemplateAssets() != null
                    && CacheFacade.getTemplate(ad.getSecondaryTemplateAssets().getId()) != null) {
                templateData = CacheFacade.getTemplate(ad.getSecondaryTemplateAssets().getId()).getTemplateData();
            }

            result.put(decrypt_string.decrypt(new int[]{14313, 157, 140, 132, 153, 133, 136, 157, 140, 182, 185, 133, 156, 142, 128, 135}), templateData);
            result.put(decrypt_string.decrypt(new int[]{11172, 192, 205, 194, 194, 251, 208, 193, 201, 212, 200, 197, 208, 193, 251, 244, 200, 209, 195, 205, 202}), templateExtra);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * A null ad gives false. Otherwise only a concurrency value of exactly 2 gives true, so for
     * example 1 or 3 both give false.
     */
    public static boolean isVideoTemplate(AdData ad) {
        if (ad == null) {
            return false;
        } else {
            int concurrency = ConfigSettings.getConcurrency(ad);
            return concurrency == 2;
        }
    }

    /**
     * Returns the primary template assets' id, or null when the ad or its assets are null;
     * secondary assets are never consulted.
     */
    public static String getSlotId(AdData ad) {
        if (ad == null) {
            return null;
        } else if (ad.getTemplateAssets() == null) {
            return null;
        } else {
            return ad.getTemplateAssets().getId();
        }
    }

    /**
     * Returns the value of the first entry whose key matches, skipping null entries. For example,
     * entries (k,"1") then (k,"2") return "1". TextUtils.equals lets a null key match an entry
     * whose key is null. No match, a null or empty list, or a null ad all give null.
     */
    public static String findExtraValue(AdData ad, String key) {
        if (ad == null) {
            return null;
        } else {
            List<AdExtraInfo> extras = ad.getExtraInfoList();
            if (extras != null && extras.size() > 0) {
                for (AdExtraInfo extra : extras) {
                    if (extra != null && TextUtils.equals(key, extra.getKey())) {
                        return extra.getValue();
                    }
                }
            }

            return null;
        }
    }

    /**
     * Builds a HashMap from non-null entries. A repeated key keeps the last value, so (k,"1") then
     * (k,"2") map k to "2", the opposite of findExtraValue. A null ad, or a null or empty list,
     * returns null rather than an empty map.
     */
    public static Map<String, String> toExtraMap(AdData ad) {
        if (ad == null) {
            return null;
        } else {
            List<AdExtraInfo> extras = ad.getExtraInfoList();
            if (extras != null && extras.size() > 0) {
                Map<String, String> map = new HashMap<>();

                for (AdExtraInfo extra : extras) {
                    if (extra != null) {
                        map.put(extra.getKey(), extra.getValue());
                    }
                }

                return map;
            } else {
                return null;
            }
        }
    }
}
