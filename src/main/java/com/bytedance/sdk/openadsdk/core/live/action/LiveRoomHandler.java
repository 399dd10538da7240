/*
 * Opens ad live rooms and answers live-status queries through the `bridge` object inherited from
 * `BaseLiveHandler`. `openLive` first checks that the material is live and that the plugin is
 * ready. It then has the bridge accept a schema URL (built by `buildSchemaUrl` from
 * `buildLiveParams`), starts a `LiveOpenTask` and reports the outcome. The status getters all call
 * the bridge with code 3, each passing a different number. They turn the returned object into an
 * int, boolean or string, and fall back to a default when the bridge is null, the type differs or
 * the call throws. `sendEvent` reuses `buildLiveParams` on a background task to fill event fields
 * before bridge code 4.
 */
package com.bytedance.sdk.openadsdk.core.live.action;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.u.u.u.u.f;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.ContextHolder;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.live.LiveUriUtils;
import com.bytedance.sdk.openadsdk.core.live.model.LiveRequest;
import com.bytedance.sdk.openadsdk.core.live.task.LiveOpenTask;
import com.bytedance.sdk.openadsdk.core.model.AdMaterial;
import com.bytedance.sdk.openadsdk.core.model.LinkInfo;
import com.bytedance.sdk.openadsdk.core.util.MaterialUtils;
import com.bytedance.sdk.openadsdk.core.video.util.VideoReportUtils;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomHandler extends BaseLiveHandler {
    @Override
    public int openLive(Context context, AdMaterial material, Map<String, Object> extras) {
        // A null context or material gives -1, the same result as a material that is not live.
        if (context == null || material == null) {
            return -1;
        }
        boolean isLive = isLiveMaterial(material);

        String tag = decrypt_string.decrypt(new int[]{59842,150,150,142,171,180,167,145,134,169,128,176,171,166,165,167});
        if (!isLive) {
            Logger.d(tag, decrypt_string.decrypt(new int[]{10093,0,12,25,12,77,5,12,30,77,3,2,25,77,1,8,77,29,31,2,29,8,31,25,20}));
            return -1;
        }
        // With no extras map the tag is a fixed constant. With a map that lacks the key, the tag
        // is null and is still passed on to `LiveOpenTask` and the report.
        String openTag = extras != null ? (String) extras.get(decrypt_string.decrypt(new int[]{64175,202,217,202,193,219,240,219,206,200})) : decrypt_string.decrypt(new int[]{40078});
        int interactionType = material.getInteractionType();
        // Starts at 1 so that, when the bridge is null, the ready branch still returns 1.
        int nativePageHandler = 1;
        // Ready means `getPluginState` returned exactly 2. Any other state, including 0 from a
        // null bridge, goes to the not-ready report below.
        if (isPluginReady()) {
            // Status reported for the open attempt; 3 marks a failure
            int i;
            if (this.bridge != null) {
                i = 0;
                // Bridge code 0 receives the schema URL, and its integer answer becomes the
                // method's return value. Only 0 lets the open proceed; any other value is reported
                // as status 3.
                nativePageHandler = this.bridge.call(0, f.u().u(0, buildSchemaUrl(material, extras)).f(), Integer.class).intValue();
                if (nativePageHandler == 0) {
                    if (shouldOpen(material, 0)) {
                        // A nonzero result from `checkBeforeOpen` is reported as the status, and
                        // the task is not started.
                        i = checkBeforeOpen(material);
                        if (i == 0) {
                            try {
                                // If the task throws, the reported status becomes 3, but the
                                // method still returns 0 because `nativePageHandler` is unchanged.
                                // Example: bridge answers 0, check gives 0, task throws, so the
                                // report gets 3 and the caller gets 0.
                                new LiveOpenTask().setTag(openTag).open(context, material);
                            } catch (Exception e) {
                                e.printStackTrace();
                                i = 3;
                            }
                        }
                    }
                } else {
                    i = 3;
                }
                Logger.d(tag, nativePageHandler == 0 ? decrypt_string.decrypt(new int[]{32371,31,22,83,28,3,22,29,31,26,5,83,0,6,16,16}) : decrypt_string.decrypt(new int[]{8524,47,45,32,32,30,118,108}) + nativePageHandler);
            } else {
                i = 1;
            }
            // The interaction type is passed in both type positions on this path. On the not-ready
            // path the second one is replaced by 1.
            reportOpenResult(material, openTag, interactionType, interactionType, i);
            return nativePageHandler;
        }
        // Not ready: status is 1 for interaction type 7 and 2 for any other type, and the method
        // returns 1.
        reportOpenResult(material, openTag, interactionType, 1, interactionType == 7 ? 1 : 2);
        return 1;
    }

    /**
     * Joins three fixed pieces into a base URI and appends every entry of `buildLiveParams` as
     * query parameters. The result is logged and returned. A null material, or any throwable while
     * parsing or appending, returns the same fixed fallback string.
     */
    private String buildSchemaUrl(AdMaterial material, Map<String, Object> extras) {
        String tag = decrypt_string.decrypt(new int[]{22202,238,238,246,211,204,223,233,254,209,248,200,211,222,221,223});
        String fallback = decrypt_string.decrypt(new int[]{48805});
        if (material == null) {
            return fallback;
        }
        Map<String, String> params = buildLiveParams(material, extras);
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{22665,250,250,229,230,234,232,229}));
        sb.append(decrypt_string.decrypt(new int[]{21344,90,79,79}));
        sb.append(decrypt_string.decrypt(new int[]{58648,111,125,122,123,121,107,108,71,106,119,119,117}));
        Uri uri = null;
        try {
            Uri baseUri = Uri.parse(sb.toString());
            uri = LiveUriUtils.appendQueryParameters(baseUri, params);
            StringBuilder message = new StringBuilder();
            String prefix = decrypt_string.decrypt(new int[]{39825,253,248,255,250,171,177});
            message.append(prefix);
            message.append(uri.toString());
            Logger.d(tag, message.toString());
            return uri.toString();
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.e(tag, decrypt_string.decrypt(new int[]{28735,83,86,81,84,5,31,81,74,83,83}));
            return fallback;
        }
    }

    /**
     * Public and shared with `sendEventInternal`, which calls it with null extras. Entries are
     * added in stages, so later stages may be missing while earlier ones stay. The log extra and
     * two fixed pairs are always present for a non-null material. The two bridge strings need a
     * bridge. The live extra needs a non-empty value. Everything after the link check needs a link
     * URL.
     */
    public Map<String, String> buildLiveParams(AdMaterial material, Map<String, Object> extras) {
        String plainParamKey = decrypt_string.decrypt(new int[]{47154,64,87,67,71,87,65,70,109,91,86});
        String optionalParamKey = decrypt_string.decrypt(new int[]{16640,112,97,110,103,108,101,95,108,105,118,101,95,114,111,111,109,95,100,97,116,97});
        String primaryParamKey = decrypt_string.decrypt(new int[]{47304,167,191,166,173,186,151,167,184,173,166,151,161,172});
        String nestedJsonKey = decrypt_string.decrypt(new int[]{26628,104,107,99,91,97,124,112,118,101});
        Map<String, String> params = new HashMap<>();
        if (material == null) {
            return params;
        }
        String logExtra = material.getLogExtra();
        params.put(decrypt_string.decrypt(new int[]{1946,232,245,245,247,197,243,254}), logExtra);
        if (this.bridge != null) {
            int adType = MaterialUtils.getAdType(material);
            // Codes 1 and 2 both receive the ad type from `MaterialUtils`. Code 2 also receives
            // the video info from `VideoReportUtils`. A null return is stored as a null map value,
            // which `HashMap` permits.
            String primaryInfo = this.bridge.call(1, f.u().u(0, adType).f(), String.class);
            String secondaryInfo = this.bridge.call(2, f.u().u(0, adType).u(1, VideoReportUtils.getVideoInfo(material)).f(), String.class);
            params.put(decrypt_string.decrypt(new int[]{7083,206,197,223,206,217,244,205,217,196,198,244,198,206,217,204,206}), primaryInfo);
            params.put(decrypt_string.decrypt(new int[]{7117,168,163,185,168,191,146,160,168,185,165,162,169}), secondaryInfo);
        }
        params.put(decrypt_string.decrypt(new int[]{64492,132,131,159,152}), decrypt_string.decrypt(new int[]{8666,187,173,191,183,191}));
        params.put(decrypt_string.decrypt(new int[]{55882,35,57,21,37,62,34,47,56,21,41,34,43,36,36,47,38}), decrypt_string.decrypt(new int[]{9652,193,218,221,219,218,235,213,208}));
        String liveExtra = getLiveExtraParams(material, material.getLiveInfo(), extras);
        if (!TextUtils.isEmpty(liveExtra)) {
            params.put(decrypt_string.decrypt(new int[]{46006,211,213,217,219,233,218,223,192,211,233,198,215,196,215,219,197}), liveExtra);
        }
        LinkInfo linkInfo = material.getLinkInfo();
        // Without a link or with an empty link URL, the map returned holds only the entries above.
        if (linkInfo == null || TextUtils.isEmpty(linkInfo.getUrl())) {
            return params;
        }
        try {
            Uri linkUri = Uri.parse(linkInfo.getUrl());
            // One query parameter of the link holds a JSON object, and the rest of this block
            // reads from it. If that parameter cannot be parsed, the catch below ends the method
            // with only the earlier entries.
            JSONObject queryJson = new JSONObject(linkUri.getQueryParameter(decrypt_string.decrypt(new int[]{49659,154,159,164,159,154,143,154,164,139,154,137,154,150,136})));
            String nestedValue = queryJson.optString(nestedJsonKey);
            JSONObject reportJson = new JSONObject();
            // The nested object is rewritten only when the query JSON holds a non-empty string
            // under the nested key. It is enriched with a field from the query JSON, three link
            // query parameters, the app id from `SdkConfig` and a fixed value. It is then stored
            // as a string both in the map and in `reportJson`.
            if (!TextUtils.isEmpty(nestedValue)) {
                JSONObject nestedJson = new JSONObject(nestedValue);
                nestedJson.put(decrypt_string.decrypt(new int[]{30108,253,248,195,249,234,249,242,232,195,253,245,248}), queryJson.optString(decrypt_string.decrypt(new int[]{5601,128,136,133})));
                nestedJson.put(decrypt_string.decrypt(new int[]{61274,59,62,5,63,44,63,52,46,5,41,53,47,40,57,63}), LiveUriUtils.getQueryParameter(linkUri, decrypt_string.decrypt(new int[]{1790,141,145,139,140,157,155})));
                nestedJson.put(decrypt_string.decrypt(new int[]{37218,3,6,61,7,20,7,12,22,61,5,6,61,14,3,0,7,14}), LiveUriUtils.getQueryParameter(linkUri, decrypt_string.decrypt(new int[]{61751,80,83,104,91,86,85,82,91})));
                nestedJson.put(decrypt_string.decrypt(new int[]{41554,51,54,13,55,36,55,60,38,13,39,60,59,61,60,13,39,33,55,32,13,59,54}), LiveUriUtils.getQueryParameter(linkUri, decrypt_string.decrypt(new int[]{6154,127,100,99,101,100,85,127,121,111,120,85,99,110})));
                nestedJson.put(decrypt_string.decrypt(new int[]{24774,167,162,153,163,176,163,168,178,153,167,182,182,153,181,175,178,163,175,162}), SdkConfig.getInstance().getAppId());
                nestedJson.put(decrypt_string.decrypt(new int[]{46658,35,38,29,39,52,39,44,54,29,46,43,52,39,29,54,59,50,39}), decrypt_string.decrypt(new int[]{60657,192}));
                params.put(nestedJsonKey, nestedJson.toString());
                reportJson.put(nestedJsonKey, nestedJson.toString());
            }
            // `optString` returns an empty string when the field is absent, so this pair is always
            // written once parsing succeeds.
            String sourceValue = queryJson.optString(decrypt_string.decrypt(new int[]{25970,17,27,22}));
            reportJson.put(decrypt_string.decrypt(new int[]{42280,75,90,77,73,92,65,94,77,97,108}), sourceValue);
            params.put(decrypt_string.decrypt(new int[]{55450,249,232,255,251,238,243,236,255,197,243,254}), sourceValue);
            // `reportJson` is stored even when the nested branch was skipped, in which case it
            // holds only the source value.
            params.put(decrypt_string.decrypt(new int[]{8175,166,170,188,163,134,153,138,170,137,137,138,140,155,174,139,187,157,142,140,132,170,151,155,157,142,188,138,157,153,134,140,138,164,138,150}), reportJson.toString());
            String primaryValue = LiveUriUtils.getQueryParameter(linkUri, primaryParamKey);
            // The primary value falls back to a second query parameter when empty. It is stored
            // even if both are empty or null.
            if (TextUtils.isEmpty(primaryValue)) {
                primaryValue = LiveUriUtils.getQueryParameter(linkUri, decrypt_string.decrypt(new int[]{34141,40,46,56,47,2,52,57}));
            }
            params.put(primaryParamKey, primaryValue);
            String optionalValue = LiveUriUtils.getQueryParameter(linkUri, optionalParamKey);
            // Unlike the plain parameter on the next step, which is stored even when null, this
            // optional value is added only when non-empty.
            if (!TextUtils.isEmpty(optionalValue)) {
                params.put(optionalParamKey, optionalValue);
            }
            params.put(plainParamKey, LiveUriUtils.getQueryParameter(linkUri, plainParamKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public boolean isAvailable(AdMaterial material) {
        // Available requires both a live material and a bridge. It does not consult the plugin
        // state, unlike `openLive`.
        return isLiveMaterial(material) && this.bridge != null;
    }

    @Override
    public void sendEvent(final String event, final AdMaterial material, final long value) {
        // Runs the bridge call on `TaskExecutor`, so the caller does not wait on `buildLiveParams`
        // or the bridge. The final arguments are captured by the task.
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{17814,245,229,252,201,250,255,224,243,201,250,249,241,201,243,224,243,248,226,201,224,164})) {
            @Override
            public void run() {
                LiveRoomHandler.this.sendEventInternal(event, material, value);
            }
        });
    }

    /**
     * Copies selected entries from `buildLiveParams` into the common report params from
     * `VideoReportUtils`. It adds fixed fields and the numeric value, converts the map to a
     * `JSONObject` and sends it with the event name through bridge code 4. Any throwable is
     * swallowed and logged only in debug builds.
     */
    private void sendEventInternal(String event, AdMaterial material, long value) {
        String firstKey = decrypt_string.decrypt(new int[]{20043,2,14,24,7,34,61,46,14,45,45,46,40,63,10,47,31,57,42,40,32,14,51,63,57,42,24,46,57,61,34,40,46,0,46,50});
        String secondKey = decrypt_string.decrypt(new int[]{5002,248,239,251,255,239,249,254,213,227,238});
        String thirdKey = decrypt_string.decrypt(new int[]{20055,50,57,35,50,37,8,58,50,35,63,56,51});
        String fourthKey = decrypt_string.decrypt(new int[]{44190,251,240,234,251,236,193,248,236,241,243,193,243,251,236,249,251});
        String fifthKey = decrypt_string.decrypt(new int[]{27556,214,203,203,201,251,205,192});
        try {
            if (this.bridge == null) {
                return;
            }
            Map<String, String> liveParams = buildLiveParams(material, null);
            Map<String, String> eventParams = VideoReportUtils.getCommonParams(ContextHolder.getContext());
            // Entries missing from the live params come out as null here. `JSONObject.put` with a
            // null value removes the mapping, so those keys are absent from the sent JSON.
            eventParams.put(fifthKey, liveParams.get(fifthKey));
            // This entry is read under one key and written under a different one, unlike the
            // neighbouring copies.
            eventParams.put(decrypt_string.decrypt(new int[]{64475,186,181,184,179,180,169,132,178,191}), liveParams.get(decrypt_string.decrypt(new int[]{27397,106,114,107,96,119,90,106,117,96,107,90,108,97})));
            eventParams.put(fourthKey, liveParams.get(fourthKey));
            eventParams.put(thirdKey, liveParams.get(thirdKey));
            eventParams.put(decrypt_string.decrypt(new int[]{1870,47,45,58,39,33,32,17,58,55,62,43}), decrypt_string.decrypt(new int[]{31562,41,38,35,41,33}));
            eventParams.put(secondKey, liveParams.get(secondKey));
            // Concatenating with a constant string turns the long value into the string form the
            // map requires.
            eventParams.put(decrypt_string.decrypt(new int[]{64313,93,76,75,88,77,80,86,87}), value + decrypt_string.decrypt(new int[]{34311}));
            eventParams.put(decrypt_string.decrypt(new int[]{37020,245,239,195,243,232,244,249,238,195,255,244,253,242,242,249,240}), decrypt_string.decrypt(new int[]{9337,12,23,16,22,23,38,24,29}));
            eventParams.put(firstKey, liveParams.get(firstKey));
            JSONObject eventJson = new JSONObject();
            for (Map.Entry<String, String> entry : eventParams.entrySet()) {
                eventJson.put(entry.getKey(), entry.getValue());
            }
            this.bridge.call(4, f.u().u(0, event).u(1, eventJson).f(), Void.class);
        } catch (Throwable t) {
            if (Logger.isDebug()) {
                Logger.debug(decrypt_string.decrypt(new int[]{51399,147,147,142,169,169,162,181,139,174,177,162,143,162,171,183,162,181}), decrypt_string.decrypt(new int[]{25756,200,244,238,243,235,253,254,240,249,188,166,188}), t);
            }
        }
    }

    @Override
    public int getPluginState() {
        if (this.bridge != null) {
            try {
                Object result = this.bridge.call(3, f.u().u(0, 1).f(), Object.class);
                if (result != null && (result instanceof Integer)) {
                    return ((Integer) result).intValue();
                }
            } catch (Throwable t) {
                Logger.debug(decrypt_string.decrypt(new int[]{21947,239,239,247,210,205,222,232,255,208,249,201,210,223,220,222}), t);
            }
        }
        return 0;
    }

    @Override
    public int queryStatus(String value) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString(decrypt_string.decrypt(new int[]{25655,68,84,95,82,90,86}), value);
            Object result = this.bridge.call(3, f.u().u(0, 6).u(1, bundle).f(), Object.class);
            if (result instanceof Integer) {
                Logger.i(decrypt_string.decrypt(new int[]{46533,145,145,137,172,179,160,150,129,174,135,183,172,161,162,160}), decrypt_string.decrypt(new int[]{5646,46,103,96,96,107,124,46,102,111,96,106,98,107,93,109,102,107,99,111,46,52,46}) + result);
                return ((Integer) result).intValue();
            }
            return 0;
        } catch (Throwable unused) {
            return 0;
        }
    }

    @Override
    protected boolean isSupported() {
        return true;
    }

    @Override
    public int handleRequest(LiveRequest request, boolean enabled) {
        return 0;
    }

    @Override
    public void onEvent(String event, boolean enabled) {
    }

    @Override
    public int getRoomStatus(AdMaterial material) {
        // With no bridge the result is 0. With a bridge but a room id of 0 the result is 1, and no
        // bridge call is made.
        if (this.bridge != null) {
            long roomId = getRoomId(material);
            if (roomId == 0) {
                return 1;
            }
            try {
                Bundle bundle = new Bundle();
                bundle.putLong(decrypt_string.decrypt(new int[]{28349,207,210,210,208,226,212,217}), roomId);
                Object result = this.bridge.call(3, f.u().u(0, 2).u(1, bundle).f(), Object.class);
                if (result != null && (result instanceof Integer)) {
                    return ((Integer) result).intValue();
                }
            } catch (Throwable t) {
                Logger.debug(decrypt_string.decrypt(new int[]{39435,95,95,71,98,125,110,88,79,96,73,121,98,111,108,110}), t);
            }
        }
        return 0;
    }

    @Override
    public int getAuthState() {
        // Any failure, including a missing bridge or a non-`Boolean` result, counts as not
        // authorized and maps to 1. Only a `Boolean` true maps to 2.
        boolean authorized = false;
        if (this.bridge != null) {
            try {
                Object result = this.bridge.call(3, f.u().u(0, 3).f(), Object.class);
                if (result != null && (result instanceof Boolean)) {
                    authorized = ((Boolean) result).booleanValue();
                }
            } catch (Throwable t) {
                Logger.debug(decrypt_string.decrypt(new int[]{37510,210,210,202,239,240,227,213,194,237,196,244,239,226,225,227}), t);
            }
        }
        return authorized ? 2 : 1;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isPluginReady() {
        return getPluginState() == 2;
    }

    @Override
    public String getPluginInfo() {
        // Returns null whenever the bridge is missing, the result is not a `String` or the call
        // throws.
        if (this.bridge != null) {
            try {
                Object result = this.bridge.call(3, f.u().u(0, 4).f(), Object.class);
                if (result != null && (result instanceof String)) {
                    return (String) result;
                }
            } catch (Throwable t) {
                Logger.debug(decrypt_string.decrypt(new int[]{35943,51,51,43,14,17,2,52,35,12,37,21,14,3,0,2}), t);
            }
        }
        return null;
    }

    @Override
    public int openLiveFallback(Context context, AdMaterial material, Map<String, Object> extras) {
        return -1;
    }

    @Override
    public int getLiveStatus(AdMaterial material) {
        // Requires a non-empty room key and a bridge, otherwise -1.
        if (material != null && !TextUtils.isEmpty(material.getLiveRoomKey()) && this.bridge != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString(decrypt_string.decrypt(new int[]{7772,47,63,52,57,49,61}), material.getLiveRoomKey());
                Object result = this.bridge.call(3, f.u().u(0, 5).u(1, bundle).f(), Object.class);
                // A null result maps to 4, which is kept distinct from a non-`Integer` result or
                // an exception, both of which give -1.
                return result == null ? 4 : result instanceof Integer ? ((Integer) result).intValue() : -1;
            } catch (Throwable unused) {
            }
        }
        return -1;
    }

    @Override
    public JSONObject getExtraJson() {
        // Returns the `extraJson` field inherited from the base class without copying it.
        return this.extraJson;
    }
}
