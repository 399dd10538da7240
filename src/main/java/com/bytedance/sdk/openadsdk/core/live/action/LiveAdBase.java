/*
 * Turns an ad's data into Bundles and hands them to the host through the bridge inherited from
 * LiveActionHandler, to open live rooms and related scenes. prepareShow checks the context, ad and
 * request map and then calls showInternal, which adds reward fields through buildRewardParams on
 * top of buildParams before calling bridge id 0. show makes the same call but also handles the
 * code that LiveConfigParser reads from the map. After a call, the ad, url and ad id are kept in
 * fields, and outcomes are sent to reportAction. showScene uses bridge id 8 and notifySound uses
 * bridge id 7; results come back as integer codes.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.click.deeplink.LevelInterceptor;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdItemInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.live.LiveUriUtils;
import com.bytedance.sdk.openadsdk.core.live.event.LiveEvent;
import com.bytedance.sdk.openadsdk.core.live.launch.LiveLauncher;
import com.bytedance.sdk.openadsdk.core.live.util.LiveConfigParser;
import com.bytedance.sdk.openadsdk.core.video.metrics.LiveMetricsReporter;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class LiveAdBase extends LiveActionHandler {

    /**
     * Held softly so the ad can be reclaimed under memory pressure. It is set after a bridge call
     * (in show, only when the call returned 0), so readers must handle a cleared or unset
     * reference.
     */
    protected SoftReference<AdData> adRef;

    /**
     * The last page name given to onStateChanged, returned by getPageUrl; it is null until the
     * first state change.
     */
    protected String pageUrl;

    /**
     * The ad id of the last ad passed to the bridge by show or showInternal.
     */
    protected String adId;

    @Override
    public void setBridge(Bridge bridge) {
        super.setBridge(bridge);
    }

    @Override
    public void onStateChanged(String pageName) {
        this.pageUrl = pageName;
    }

    @Override
    public int getErrorCode(AdData adData) {
        // Returns -1 for every ad, including null.
        return -1;
    }

    @Override
    public int handleLiveEvent(LiveEvent event, boolean isLegal) {
        // Events are ignored; 0 is returned whatever the event or isLegal flag.
        return 0;
    }

    /**
     * Returns the code of the first check that fails: 5 for a null context or ad or a disabled
     * action, 7 for a non-Activity context, 6 for an invalid ad, 8 for a negative request time and
     * 9 for action type 1. If all checks pass, it returns the code from showInternal.
     */
    @Override
    public int prepareShow(Context context, AdData adData, Map<String, Object> map) {
        // The default url, used when the map is null or the lookup below fails.
        String url = decrypt_string.decrypt(new int[]{54963});
        long requestTimeMillis = 0;
        // If the time key is missing, unboxing null throws. The exception is logged, and because
        // the url lookup comes second, the url keeps its default and the time stays 0.
        try {
            if (map != null) {
                requestTimeMillis = (Long) map.get(decrypt_string.decrypt(new int[]{7263, 45, 58, 40, 62, 45, 59, 0, 60, 48, 42, 49, 43, 59, 48, 40, 49}));
                url = (String) map.get(decrypt_string.decrypt(new int[]{47715, 6, 21, 6, 13, 23, 60, 23, 2, 4}));
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        if (context == null || adData == null) {
            return 5;
        }
        if (!(context instanceof Activity)) {
            return 7; // context is not activity
        }
        if (!ActionConfig.isEnabled(adData)) {
            return 5;
        }
        if (!isValid(adData)) {
            return 6;
        }
        // A negative time can only come from the map, since the default is 0.
        if (requestTimeMillis < 0) {
            return 8;
        }
        if (ActionConfig.getActionType(adData) == 1) {
            return 9;
        }
        return showInternal(context, adData, url, requestTimeMillis, map);
    }

    /**
     * Returns 1 when not active, after reporting status 1 with report type 1 for interaction type
     * 7 and 2 otherwise. Returns 4 when there is no bridge, with no report. Otherwise it returns
     * the bridge result: a result of 0 reports report type 0, and a nonzero result reports status
     * equal to the type with report type 3.
     */
    private int showInternal(Context context, AdData adData, String url, long requestTimeMillis, Map<String, Object> map) {
        int type = adData.getInteractionType();
        // This status is reported after a successful call when the room is not launched here.
        int status = 2;
        if (!isActive()) {
            reportAction(adData, url, type, 1, type == 7 ? 1 : 2);
            return 1;
        }
        int result;
        if (bridge != null) {
            BridgeParams params = new BridgeParams<>()
                    .put(decrypt_string.decrypt(new int[]{39523, 0, 12, 13, 23, 6, 27, 23}), context);
            // prepareShow uses the reward variant, so the request time reaches the host only when
            // the ad has reward info.
            Bundle bundle = buildRewardParams(context, adData, requestTimeMillis, map);
            params = params.put(decrypt_string.decrypt(new int[]{26257, 243, 228, 255, 245, 253, 244}), bundle);
            // A blocking host call with id 0; its Integer result becomes this method's return
            // value.
            result = bridge.call(0, com.bykv.u.u.u.u.f.u(1).u(0, params).f(), Integer.class);
            // These fields are stored before the result is checked, so the ad and url are
            // remembered even when the bridge reports failure.
            adRef = new SoftReference<>(adData);
            this.url = url;
            adId = adData.getAdId();
            int reportType;
            if (result == 0) {
                // Example: a result of 0, tryOpenApp returning 0 and type 7 launch the room and
                // report status 7. Any other combination after a successful call reports status 2.
                if (tryOpenApp(adData) == 0 && type == 7) {
                    new LiveLauncher().setUrl(url).open(context, adData);
                    status = 7;
                }
                reportType = 0;
            } else {
                reportType = 3;
                status = type;
            }
            reportAction(adData, url, type, status, reportType);
        } else {
            result = 4;
        }
        return result;
    }

    /**
     * Extends buildParams only when the ad has reward info. It then adds the request time, a fixed
     * flag of 1, and a second flag of 1 when the map holds its key with the Integer value 1.
     * Without reward info the map flag is never read.
     */
    private Bundle buildRewardParams(Context context, AdData adData, long requestTimeMillis, Map<String, Object> map) {
        Bundle bundle = buildParams(context, adData, map);
        if (adData.getRewardInfo() == null) {
            return bundle;
        }
        bundle.putLong(decrypt_string.decrypt(new int[]{7691, 104, 120, 97, 37, 121, 110, 124, 106, 121, 111, 84, 104, 100, 126, 101, 127, 111, 100, 124, 101, 84, 111, 126, 121, 106, 127, 98, 100, 101, 84, 102, 120}), requestTimeMillis);
        bundle.putInt(decrypt_string.decrypt(new int[]{61259, 42, 37, 47, 57, 36, 34, 47, 101, 42, 59, 59, 101, 42, 40, 63, 34, 61, 34, 63, 50, 101, 57, 46, 58, 62, 46, 56, 63, 20, 40, 36, 47, 46}), 1);
        if (map != null) {
            String flagKey = decrypt_string.decrypt(new int[]{45345, 83, 68, 86, 64, 83, 69, 126, 77, 72, 87, 68, 126, 82, 66, 68, 79, 68});
            // Having the key is not enough; its value must be an Integer equal to 1.
            if (map.containsKey(flagKey) && ((Integer) map.get(flagKey)).intValue() == 1) {
                bundle.putInt(decrypt_string.decrypt(new int[]{25388, 64, 69, 90, 73, 115, 92, 67, 92, 89, 92, 115, 94, 73, 91, 77, 94, 72, 115, 77, 89, 88, 68}), 1);
                Logger.info(decrypt_string.decrypt(new int[]{29163, 153, 142, 156, 138, 153, 143, 170, 158, 159, 131, 173, 135, 138, 140}),
                        decrypt_string.decrypt(new int[]{44373, 57, 60, 35, 117, 37, 58, 37, 117, 39, 48, 34, 117, 52, 32, 33, 61, 111, 117, 117, 100}));
            }
        }
        return bundle;
    }

    @Override
    public boolean canShow(AdData adData) {
        // Runs the same validity check as prepareShow, without its context, config and time
        // checks.
        return isValid(adData);
    }

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    /**
     * Returns 6 for an invalid ad, 1 when not active and 4 without a bridge; otherwise it returns
     * the bridge result. For codes 101 and 102, or after a successful launch, the code is ORed
     * into the result shifted left by 8. Example: a result of 0 with code 101 gives 101 << 8 =
     * 25856, so callers recover the code as result >> 8.
     */
    @Override
    public int show(Context context, AdData adData, Map<String, Object> map) {
        if (!isValid(adData)) {
            return 6;
        }
        // With no map the url falls back to a fixed default; a map without the key gives null.
        String url = (String) (map != null ? map.get(decrypt_string.decrypt(new int[]{2199, 242, 225, 242, 249, 227, 200, 227, 246, 240})) : decrypt_string.decrypt(new int[]{31498}));
        int type = adData.getInteractionType();
        // Status 7 is reported only when the direct-download path launches successfully; every
        // other branch overwrites it.
        int status = 7;
        if (!isActive()) {
            reportAction(adData, url, type, 1, type == 7 ? 1 : 2);
            return 1;
        }
        String logTag = decrypt_string.decrypt(new int[]{39934, 170, 170, 178, 151, 136, 155, 173, 186, 149, 188, 140, 151, 154, 153, 155});
        Logger.info(logTag, decrypt_string.decrypt(new int[]{65172, 251, 228, 241, 250, 216, 253, 226, 241, 180, 255, 241, 237, 174}) + adData.getAdId());
        int reportType;
        int result;
        if (bridge != null) {
            BridgeParams params = new BridgeParams<>()
                    .put(decrypt_string.decrypt(new int[]{48085, 182, 186, 187, 161, 176, 173, 161}), context);
            Bundle bundle = buildParams(context, adData, map);
            params = params.put(decrypt_string.decrypt(new int[]{40582, 228, 243, 232, 226, 234, 227}), bundle);
            reportType = 0;
            result = bridge.call(0, com.bykv.u.u.u.u.f.u(1).u(0, params).f(), Integer.class);
            this.url = url;
            adId = adData.getAdId();
            if (result == 0) {
                adRef = new SoftReference<>(adData);
                // The code read from the map decides between the live-code path, the
                // direct-download path and the plain path below.
                int count = LiveConfigParser.getCountFromMap(map);
                Logger.debug(logTag, decrypt_string.decrypt(new int[]{11410, 254, 251, 228, 247, 214, 251, 224, 247, 241, 230, 222, 253, 245, 251, 241, 198, 235, 226, 247, 178}) + count);
                if (count == 101 || count == 102) {
                    // the live code is kept in the bits above the bridge result
                    result = result | (count << 8);
                    status = type;
                } else if (isDirectDownload(adData, count)) {
                    reportType = tryOpenApp(adData);
                    if (reportType == 0) {
                        // A launch failure is only printed, so the result keeps the bare bridge
                        // value while status 7 and report type 0 are still reported.
                        try {
                            new LiveLauncher().setUrl(url).open(context, adData);
                            result = result | (count << 8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        status = 2;
                    }
                    type = 7;
                } else {
                    status = type;
                }
            } else {
                reportType = 3;
                status = type;
            }
        } else {
            // Unlike showInternal, a missing bridge is still reported here, with report type 1.
            result = 4;
            status = type;
            reportType = 1;
        }
        reportAction(adData, url, type, status, reportType);
        return result;
    }

    /**
     * Builds the Bundle passed to the bridge. Top-level entries hold the creative id, image urls
     * and feed data; a nested local Bundle holds the entry code, delay and page fields; and the
     * extra string comes from mergeExtras. A null ad yields an empty Bundle. The map's code and
     * the one-time delay from parseDelay decide which extra fields are written.
     */
    private Bundle buildParams(Context context, AdData adData, Map<String, Object> map) {

        String enterTypeKey = decrypt_string.decrypt(new int[]{8357, 213, 196, 203, 194, 201, 192, 250, 201, 204, 211, 192, 250, 215, 202, 202, 200, 250, 193, 196, 209, 196});
        String roomIdKey = decrypt_string.decrypt(new int[]{40137, 165, 166, 174, 150, 172, 177, 189, 187, 168});
        String feedDataKey = decrypt_string.decrypt(new int[]{64743, 130, 137, 147, 130, 149, 184, 149, 130, 150, 146, 130, 148, 147});
        Bundle bundle = new Bundle();
        if (adData == null) {
            return bundle;
        }
        try {
            // The creative id must parse as a long; otherwise the entry is left out and building
            // continues.
            bundle.putLong(decrypt_string.decrypt(new int[]{55748, 182, 171, 171, 169, 155, 173, 160}), Long.parseLong(adData.getCreativeId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle localBundle = new Bundle();

        ReportParams report = adData.getSplashConfig();

        // This is the same code show reads; codes accepted by LevelInterceptor.isRetryableCode
        // take the first branch.
        int code = LiveConfigParser.getCountFromMap(map);
        int type = adData.getInteractionType();
        int delay = parseDelay(adData);

        AdItemInfo info = adData.getItemInfo();
        String statusKey = decrypt_string.decrypt(new int[]{60194, 78, 75, 84, 71, 125, 67, 87, 86, 77, 125, 67, 87, 86, 74, 125, 78, 77, 69, 75, 76, 125, 81, 77, 87, 80, 65, 71});
        String errorTag = decrypt_string.decrypt(new int[]{13938, 38, 38, 62, 27, 4, 23, 33, 54, 25, 48, 0, 27, 22, 21, 23});
        String logTag = decrypt_string.decrypt(new int[]{5168, 87, 92, 67, 81, 67});
        // code handed to the live plugin; falls back to the interaction type
        int enterCode = type;
        // status written back into the extra, -1 when none applies
        int status = -1;
        // For codes 101 and 102 an ext object is always created, but status, count and title go
        // into it only when item info exists. Without item info, enterCode and status keep their
        // defaults and an empty JSON object is still written.
        if (LevelInterceptor.isRetryableCode(code)) {
            try {
                JSONObject ext = null;
                if (code == 101 || code == 102) {
                    ext = new JSONObject();
                    if (info != null) {
                        // Example: code 101 gives status 1 and code 102 gives status 2. This
                        // status is later written into the ad's extra as well.
                        status = code == 101 ? 1 : 2;
                        ext.put(statusKey, status);
                        ext.put(decrypt_string.decrypt(new int[]{781, 97, 100, 123, 104, 82, 108, 120, 121, 98, 82, 108, 120, 121, 101, 82, 126, 120, 110, 110, 104, 126, 126, 82, 101, 108, 126, 82, 121, 100, 110, 102, 104, 121}),
                                LiveConfigParser.getCountFromExtra(adData.getExtra()));
                        ext.put(decrypt_string.decrypt(new int[]{2665, 5, 0, 31, 12, 54, 8, 28, 29, 6, 54, 8, 28, 29, 1, 54, 25, 27, 6, 4, 6, 29, 0, 6, 7, 54, 0, 13}), info.getTitle());
                        Logger.debug(logTag, decrypt_string.decrypt(new int[]{61354, 205, 198, 135, 217, 216, 144}) + status);
                        enterCode = code;
                    }
                } else if (code == 103) {
                    enterCode = code;
                    localBundle.putInt(decrypt_string.decrypt(new int[]{11503, 131, 134, 153, 138, 176, 159, 128, 159, 154, 159, 176, 139, 128, 154, 176, 142, 154, 155, 135, 176, 139, 134, 142, 131, 128, 136}), 1);
                }

                // Storing 1 in AdModelCache makes parseDelay return 0 for this ad id later, so the
                // delay is sent only once while the cache keeps the entry.
                if (delay > 0) {
                    if (ext == null) {
                        ext = new JSONObject();
                    }
                    AdModelCache.put(adData.getAdId(), 1);
                    ext.put(decrypt_string.decrypt(new int[]{13854, 127, 107, 106, 118, 65, 108, 123, 105, 127, 108, 122, 65, 121, 113, 114, 122}), delay);
                }

                if (ext != null) {
                    String extStr = ext.toString();
                    if (!TextUtils.isEmpty(extStr)) localBundle.putString(decrypt_string.decrypt(new int[]{54684, 240, 245, 234, 249, 195, 253, 233, 232, 244, 195, 249, 228, 232, 238, 253, 195, 245, 242, 250, 243}), extStr);
                }
            } catch (Exception e) {
                Logger.error(errorTag, e);
            }

        } else if (delay > 0 && getType() != 2) {
            JSONObject mExtraObj = new JSONObject();
            try {
                AdModelCache.put(adData.getAdId(), 1);
                mExtraObj.put(decrypt_string.decrypt(new int[]{13854, 127, 107, 106, 118, 65, 108, 123, 105, 127, 108, 122, 65, 121, 113, 114, 122}), delay);
                localBundle.putString(decrypt_string.decrypt(new int[]{54684, 240, 245, 234, 249, 195, 253, 233, 232, 244, 195, 249, 228, 232, 238, 253, 195, 245, 242, 250, 243}), mExtraObj.toString());
            } catch (JSONException e) {
                Logger.error(errorTag, e);
            }
        } else if (0 == tryOpenApp(adData)){
            if (adData.getInteractionType() == 7) {
                localBundle.putInt(decrypt_string.decrypt(new int[]{11503, 131, 134, 153, 138, 176, 159, 128, 159, 154, 159, 176, 139, 128, 154, 176, 142, 154, 155, 135, 176, 139, 134, 142, 131, 128, 136}), 1);
            } else if (adData.getInteractionType() == 8) {
                localBundle.putInt(decrypt_string.decrypt(new int[]{19312, 28, 25, 6, 21, 47, 0, 31, 0, 5, 0, 47, 20, 31, 5, 47, 20, 21, 21, 0, 28, 25, 30, 27, 47, 20, 25, 17, 28, 31, 23}), 1);
                // Without a splash config, the url falls back to a fixed default.
                String lddtUrl = report != null ? report.getUrl() : decrypt_string.decrypt(new int[]{8377});
                localBundle.putString(decrypt_string.decrypt(new int[]{45874, 94, 91, 68, 87, 109, 66, 93, 66, 71, 66, 109, 86, 93, 71, 109, 86, 87, 87, 66, 94, 91, 92, 89, 109, 71, 64, 94}), lddtUrl);
            }
        }
        if (info != null) {
            if (!TextUtils.isEmpty(info.getLogoUrl())) {
                String logoUrl=info.getLogoUrl();
                localBundle.putString(decrypt_string.decrypt(new int[]{57075, 159, 154, 133, 150, 172, 144, 128, 153, 172, 159, 154, 145, 129, 146, 172, 131, 146, 129, 146, 158}), logoUrl);
            }
            final JSONArray imageUrls = info.getImageUrls();
            // The image urls and the ad id are added together, and only when the item info has an
            // image array.
            if (imageUrls != null) {
                bundle.putString(decrypt_string.decrypt(new int[]{14114, 78, 75, 84, 71, 125, 86, 77, 64, 125, 86, 67, 81, 73, 125, 65, 71, 76, 86, 71, 80, 125, 65, 77, 76, 68, 75, 69}), imageUrls.toString());
                final String adid = adData.getAdId();
                bundle.putString(decrypt_string.decrypt(new int[]{23237, 169, 172, 179, 160, 154, 177, 170, 167, 154, 177, 164, 182, 174, 154, 174, 160, 188}), adid);
            }
        }

        String enterFromKey = decrypt_string.decrypt(new int[]{33215, 218, 209, 203, 218, 205, 224, 217, 205, 208, 210, 224, 210, 218, 205, 216, 218});
        String enterFrom = null;
        // A JSON query parameter of the splash config url is parsed. When the value under
        // roomIdKey is present, it is enriched with other query values, the app id and fixed
        // fields, then stored in both feedData and adJson. A parse failure skips the rest of this
        // block, keeps the entries already put, and leaves enterFrom null.
        if (report != null && !TextUtils.isEmpty(report.getUrl())) {
            try {
                Uri uri = Uri.parse(report.getUrl());
                JSONObject json = new JSONObject(uri.getQueryParameter(decrypt_string.decrypt(new int[]{20080, 17, 20, 47, 20, 17, 4, 17, 47, 0, 17, 2, 17, 29, 3})));
                String extraInfo = json.optString(roomIdKey);
                Map<String, String> feedData = new HashMap<>();
                JSONObject adJson = new JSONObject();
                if (!TextUtils.isEmpty(extraInfo)) {
                    JSONObject extraJson = new JSONObject(extraInfo);
                    extraJson.put(decrypt_string.decrypt(new int[]{29689, 152, 157, 166, 156, 143, 156, 151, 141, 166, 152, 144, 157}), json.optString(decrypt_string.decrypt(new int[]{14041, 184, 176, 189})));
                    extraJson.put(decrypt_string.decrypt(new int[]{2215, 198, 195, 248, 194, 209, 194, 201, 211, 248, 212, 200, 210, 213, 196, 194}), LiveUriUtils.getQueryParameter(uri, decrypt_string.decrypt(new int[]{58795, 216, 196, 222, 217, 200, 206})));
                    extraJson.put(decrypt_string.decrypt(new int[]{57748, 245, 240, 203, 241, 226, 241, 250, 224, 203, 243, 240, 203, 248, 245, 246, 241, 248}), LiveUriUtils.getQueryParameter(uri, decrypt_string.decrypt(new int[]{34896, 55, 52, 15, 60, 49, 50, 53, 60})));
                    extraJson.put(decrypt_string.decrypt(new int[]{33838, 79, 74, 113, 75, 88, 75, 64, 90, 113, 91, 64, 71, 65, 64, 113, 91, 93, 75, 92, 113, 71, 74}), LiveUriUtils.getQueryParameter(uri, decrypt_string.decrypt(new int[]{38183, 82, 73, 78, 72, 73, 120, 82, 84, 66, 85, 120, 78, 67})));
                    extraJson.put(decrypt_string.decrypt(new int[]{46464, 225, 228, 223, 229, 246, 229, 238, 244, 223, 225, 240, 240, 223, 243, 233, 244, 229, 233, 228}), AdSdkManager.getInstance().getAppId());

                    extraJson.put(decrypt_string.decrypt(new int[]{52661, 212, 209, 234, 208, 195, 208, 219, 193, 234, 217, 220, 195, 208, 234, 193, 204, 197, 208}), decrypt_string.decrypt(new int[]{2749, 140}));
                    feedData.put(roomIdKey, extraJson.toString());
                    adJson.put(roomIdKey, extraJson.toString());
                }

                String openAlink = json.optString(decrypt_string.decrypt(new int[]{38824, 203, 193, 204}));
                adJson.put(decrypt_string.decrypt(new int[]{36429, 46, 63, 40, 44, 57, 36, 59, 40, 4, 9}), openAlink);
                // adJson always carries the second JSON value, even when the roomIdKey value was
                // empty.
                bundle.putString(decrypt_string.decrypt(new int[]{62831, 38, 42, 60, 35, 6, 25, 10, 42, 9, 9, 10, 12, 27, 46, 11, 59, 29, 14, 12, 4, 42, 23, 27, 29, 14, 60, 10, 29, 25, 6, 12, 10, 36, 10, 22}), adJson.toString());
                feedData.put(decrypt_string.decrypt(new int[]{45883, 82, 72, 100, 84, 79, 83, 94, 73, 100, 88, 83, 90, 85, 85, 94, 87}), decrypt_string.decrypt(new int[]{41880, 237, 246, 241, 247, 246, 199, 249, 252}));
                feedData.put(decrypt_string.decrypt(new int[]{39397, 147, 132, 137, 144, 128}), openAlink);
                bundle.putSerializable(decrypt_string.decrypt(new int[]{10647, 251, 254, 225, 242, 200, 242, 241, 241, 242, 244, 227, 200, 246, 243, 200, 251, 248, 240, 200, 242, 239, 227, 229, 246, 200, 250, 246, 231}), (HashMap<String, String>) feedData);
                String enterType = LiveUriUtils.getQueryParameter(uri, enterTypeKey);
                if (!TextUtils.isEmpty(enterType)) {
                    bundle.putString(enterTypeKey, enterType);
                }
                // fall back to the second query parameter when the first one is missing
                String paramValue = LiveUriUtils.getQueryParameter(uri, decrypt_string.decrypt(new int[]{41791, 80, 72, 81, 90, 77, 96, 80, 79, 90, 81, 96, 86, 91}));
                if (TextUtils.isEmpty(paramValue)) {
                    paramValue = LiveUriUtils.getQueryParameter(uri, decrypt_string.decrypt(new int[]{19196, 137, 143, 153, 142, 163, 149, 152}));
                }
                localBundle.putString(decrypt_string.decrypt(new int[]{60123, 186, 181, 184, 179, 180, 169, 132, 178, 191}), paramValue);
                localBundle.putString(decrypt_string.decrypt(new int[]{64923, 247, 242, 237, 254, 181, 242, 245, 239, 254, 245, 239, 181, 254, 227, 239, 233, 250, 181, 201, 222, 202, 206, 222, 200, 207, 196, 210, 223}), LiveUriUtils.getQueryParameter(uri, decrypt_string.decrypt(new int[]{53068, 62, 41, 61, 57, 41, 63, 56, 19, 37, 40})));
                enterFrom = LiveUriUtils.getQueryParameter(uri, enterFromKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An entry source taken from the url wins; otherwise one is derived from the ad type
        // through enterFromName.
        localBundle.putString(enterFromKey, TextUtils.isEmpty(enterFrom) ? enterFromName(DeviceStatusUtils.getAdType(adData)) : enterFrom);
        localBundle.putString(decrypt_string.decrypt(new int[]{55071, 122, 113, 107, 122, 109, 64, 114, 122, 107, 119, 112, 123}), enterMethodName(DeviceStatusUtils.getAdType(adData)));
        // enterCode is the interaction type unless code 101 or 102 (with item info) or code 103
        // replaced it.
        localBundle.putInt(decrypt_string.decrypt(new int[]{64011, 103, 98, 125, 110, 84, 123, 106, 101, 108, 103, 110, 84, 98, 101, 127, 110, 121, 106, 104, 127, 98, 100, 101, 84, 127, 114, 123, 110}), enterCode);
        Logger.debug(logTag, decrypt_string.decrypt(new int[]{22932, 248, 224, 241, 174, 180}) + enterCode);
        bundle.putBundle(decrypt_string.decrypt(new int[]{33013, 153, 156, 131, 144, 219, 156, 155, 129, 144, 155, 129, 219, 144, 141, 129, 135, 148, 219, 176, 187, 161, 176, 167, 170, 185, 188, 163, 176, 170, 176, 173, 161, 167, 180}), localBundle);
        String mExtra = adData.getExtra();

        // Writes the status into the extra by adding a sub-object holding statusKey to the object
        // under feedDataKey. If the extra is not JSON or lacks that object, the failure is logged
        // and the extra is passed on unchanged.
        if (status != -1) {
            try {
                if (!TextUtils.isEmpty(mExtra)) {
                    JSONObject temp = new JSONObject(mExtra);
                    JSONObject extraJsonObject = temp.optJSONObject(feedDataKey);
                    JSONObject mExtraObj = new JSONObject();
                    mExtraObj.put(statusKey, status);
                    extraJsonObject.put(decrypt_string.decrypt(new int[]{32034, 78, 75, 84, 71, 125, 65, 77, 79, 79, 71, 80, 65, 71, 125, 81, 70, 73, 125, 65, 87, 81, 86, 77, 79, 125, 82, 67, 80, 67, 79, 81}), mExtraObj);
                    temp.remove(feedDataKey);
                    temp.put(feedDataKey, extraJsonObject);
                    mExtra = temp.toString();
                    Logger.debug(logTag, decrypt_string.decrypt(new int[]{62945, 132, 141, 146, 142, 148, 147, 130, 132, 219, 193}) + status);
                }
            } catch (Exception e) {
                Logger.debug(logTag, decrypt_string.decrypt(new int[]{16230, 3, 10, 3, 30, 5, 72, 72, 72}));
            }
        }
        // mergeExtras combines the extra, rewritten or not, with the map; its result is the only
        // extra sent.
        bundle.putString(decrypt_string.decrypt(new int[]{9010, 87, 81, 93, 95, 109, 94, 91, 68, 87, 109, 66, 83, 64, 83, 95, 65}), mergeExtras(adData, mExtra, map));
        return bundle;
    }

    /**
     * Returns 0 when AdModelCache already holds a positive value for the ad id, when the extra is
     * empty or not JSON, or when the key is absent. Example: an extra whose key holds 3 and no
     * cache entry gives 3; once buildParams has cached 1 for that ad, the next call gives 0.
     */
    private int parseDelay(AdData adData) {
        String mExtra = adData.getExtra();
        Integer model = AdModelCache.get(adData.getAdId(), Integer.class);
        if (model != null && model > 0) return 0;
        if (TextUtils.isEmpty(mExtra)) return 0;
        JSONObject temp = null;
        try {
            temp = new JSONObject(mExtra);
        } catch (Throwable e) {
            Logger.warn(decrypt_string.decrypt(new int[]{28087, 227, 227, 251, 222, 193, 210, 228, 243, 220, 245, 197, 222, 211, 208, 210}), e);
            return 0;
        }
        int delay = 0;
        try {
            delay = temp.optInt(decrypt_string.decrypt(new int[]{17373, 188, 168, 169, 181, 130, 175, 184, 170, 188, 175, 185, 130, 186, 178, 177, 185}));
        } catch (Throwable th) {
            Logger.warn(decrypt_string.decrypt(new int[]{28087, 227, 227, 251, 222, 193, 210, 228, 243, 220, 245, 197, 222, 211, 208, 210}), th);
        }
        return delay;
    }

    /**
     * Maps the ad type from DeviceStatusUtils.getAdType to an entry source name. Types 5, 7, 8 and
     * 9 use EnterFromMerge names; 1, 2, 6 and the pair 3 and 4 use fixed strings; any other value
     * gives NO_VALUE.
     */
    public static String enterFromName(int adType) {
        if (adType == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION.lowerName();
        } else if (adType == 8) {
            return EnterFromMerge.AD_UNION_INSERT.lowerName();
        } else if (adType == 5) {
            return EnterFromMerge.AD_UNION_FEED.lowerName();
        } else if (adType == 9) {
            return EnterFromMerge.AD_UNION_DRAW.lowerName();
        } else if (adType == 1) {
            return decrypt_string.decrypt(new int[]{45093, 68, 65, 122, 80, 75, 76, 74, 75, 122, 71, 68, 75, 75, 64, 87});
        } else if (adType == 3 || adType == 4) {
            return decrypt_string.decrypt(new int[]{47391, 126, 123, 64, 106, 113, 118, 112, 113, 64, 107, 112, 111, 105, 118, 122, 104});
        } else if (adType == 2) {
            return decrypt_string.decrypt(new int[]{64707, 162, 167, 156, 182, 173, 170, 172, 173, 156, 165, 172, 177, 174, 166, 177, 156, 170, 173, 176, 166, 177, 183});
        } else if (adType == 6){
            return decrypt_string.decrypt(new int[]{47337, 136, 141, 182, 156, 135, 128, 134, 135, 182, 153, 136, 157, 138, 129});
        } else {
            return EnterFromMerge.NO_VALUE.lowerName();
        }
    }

    /**
     * Type 5 maps to the card method, types 1 to 4 and 6 to 9 map to the cell method, and every
     * other value, including 0 and negatives, maps to NO_VALUE.
     */
    public static String enterMethodName(int adType) {
        switch (adType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL.lowerName();
            case 5:
                return EnterMethod.LIVE_CARD.lowerName();
            default:
                return EnterMethod.NO_VALUE.lowerName();
        }
    }

    /**
     * Returns 2 for any ad, including null.
     */
    @Override
    @Deprecated
    public int getLiveStatus(AdData adData) {
        return 2;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    /**
     * Asks the host through bridge id 8 to show a scene for the named event on the top Activity.
     * It returns 10 for an empty name, 12 without a bridge and 11 when not active. When active, it
     * returns 13 without a top Activity, 1 when the host answers true, and 14 if the call throws.
     */
    @Override
    public int showScene(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return 10;
        }
        if (bridge == null) {
            return 12;
        }
        if (isActive()) {
            final Activity activity = AdSdkManager.getInstance().getTopActivity();
            if (activity == null) return 13;
            BridgeParams params = new BridgeParams<>()
                    .put(decrypt_string.decrypt(new int[]{37376, 99, 111, 110, 116, 101, 120, 116}), activity)
                    .put(decrypt_string.decrypt(new int[]{62450, 129, 145, 154, 151, 159, 151, 173, 135, 128, 155}), eventName);
            try {
                Boolean result = bridge.call(8, com.bykv.u.u.u.u.f.u(1).u(0, params).f(), Boolean.class);
                // A false or null answer shares code 10 with an empty event name.
                return (result != null && result) ? 1 : 10;
            } catch (Exception e) {
                return 14;
            }
        }
        return 11;
    }

    @Override
    public void onEvent(String eventTag, AdData data, long times) {
        // Hands the event straight to LiveMetricsReporter.
        LiveMetricsReporter.reportClickMetrics(eventTag, data, times);
    }

    /**
     * Sends a sound change to the host through bridge id 7, and does nothing without a bridge or
     * when not active. The muted flag is wrapped in a one-element Object array, and no result type
     * is requested.
     */
    @Override
    public void notifySound(String type, boolean isMuted) {
        if (bridge == null) return;
        if (!isActive()) return;
        Map<String, Object> soundParams = new HashMap<>();
        soundParams.put(decrypt_string.decrypt(new int[]{30513, 84, 73, 65, 80, 95, 85, 110, 92, 84, 69, 89, 94, 85, 110, 95, 80, 92, 84}), type);
        Object[] mutedArgs = {isMuted};
        soundParams.put(decrypt_string.decrypt(new int[]{20052, 49, 44, 36, 53, 58, 48, 11, 57, 49, 32, 60, 59, 48, 11, 36, 53, 38, 53, 57}), mutedArgs);
        bridge.call(7, com.bykv.u.u.u.u.f.u().u(0, soundParams).f(), null);
    }
}
