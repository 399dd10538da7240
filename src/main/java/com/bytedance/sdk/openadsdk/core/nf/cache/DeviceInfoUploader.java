/*
 * Uploads a snapshot of device, app and ad-slot data and reacts to the reply. scheduleUpload
 * checks connectivity and hands the singleton task to TaskExecutor. run builds the request, whose
 * body is buildDeviceInfo encoded by StringCodec. A reply whose integer field equals 3 carries an
 * encoded payload whose array goes to ResourceCacheManager.preload, while a transport failure
 * dispatches event 1007 for every configured slot key.
 */
package com.bytedance.sdk.openadsdk.core.nf.cache;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.AppLogId;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责将设备/广告相关信息上报。
 */
public class DeviceInfoUploader extends NamedTask {

    /**
     * The constructor is private, so the only instance is the one held by SingletonHolder. The
     * name passed up identifies the task to NamedTask.
     */
    private DeviceInfoUploader() {
        super(com.common.decrypt_string.decrypt(new int[]{
                35060, 164, 152, 129, 147, 157, 154, 167, 145, 128, 128, 157, 154, 147, 135, 178, 145, 128, 151, 156, 160, 149, 135, 159
        }));
    }

    /**
     * The JVM initialises this holder on the first call to getInstance, which gives one lazily
     * created instance without explicit locking.
     */
    private static class SingletonHolder {
        private static final DeviceInfoUploader INSTANCE = new DeviceInfoUploader();
    }

    public static DeviceInfoUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void scheduleUpload() {
        // Without a network connection nothing is queued and no retry is arranged, so callers must
        // call again later.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            return;
        }
        TaskExecutor.execute(this);
    }

    @Override
    public void run() {
        HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
            String url = DeviceStatusUtils.buildAdUrl(
                com.common.decrypt_string.decrypt(new int[]{
                    35934, 113, 63, 46, 55, 113, 63, 58, 113, 43, 48, 55, 49, 48, 113, 45, 58, 53, 113, 45, 59, 42, 42, 55, 48, 57, 45,
                    113, 46, 50, 43, 57, 55, 48, 45
                })
            );
        request.setUrl(url);
            String ua = DeviceStatusUtils.getUserAgent();
            request.addHeader(com.common.decrypt_string.decrypt(new int[]{22256, 165, 131, 149, 130, 221, 177, 151, 149, 158, 132}), ua);
        // buildDeviceInfo never throws, so an upload is always sent, possibly holding only the
        // fields put before a failure.
        request.setJsonBody(StringCodec.encode(buildDeviceInfo()));
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest request, NetResponse response) {
                // Only a successful response with a non-empty body is examined. Anything else is
                // ignored, and no preload follows.
                if (response != null && response.isSuccess() && !TextUtils.isEmpty(response.getBody())) {
                    try {
                        JSONObject json = new JSONObject(response.getBody());
                        // Any value other than 3, including a missing field read as 0, ends
                        // handling without a preload.
                        if (json.optInt(com.common.decrypt_string.decrypt(new int[]{39147, 136, 146, 155, 131, 142, 153})) != 3) {
                            return;
                        }
                        String dataDecode = StringCodec.decode(json.optString(com.common.decrypt_string.decrypt(new int[]{56704, 237, 229, 243, 243, 225, 231, 229})));
                        if (TextUtils.isEmpty(dataDecode)) {
                            return;
                        }
                        JSONObject data = new JSONObject(dataDecode);
                        // optJSONArray yields null when the field is absent or not an array, and
                        // that null is passed on as is.
                        ResourceCacheManager.getInstance().preload(
                                data.optJSONArray(com.common.decrypt_string.decrypt(new int[]{49818, 234, 246, 239, 253, 243, 244, 233}))
                        );
                    } catch (JSONException ignored) {
                    }
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException exception) {
                // buildAdCounts guards against a null result from getSlotConfigs, but here a null
                // ends in a caught exception, so no events are dispatched.
                try {
                    JSONObject adCounts = AdSdkManager.getInstance().getSlotConfigs();
                    Iterator<String> iterator = adCounts.keys();
                    while (iterator.hasNext()) {
                        ResourceCacheManager.getInstance().dispatchEvent(iterator.next(), 1007);
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    private JSONObject buildDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put(com.common.decrypt_string.decrypt(new int[]{21962, 165, 171, 163, 174}), AppLogId.getAppLogId());
            json.put(com.common.decrypt_string.decrypt(new int[]{10854, 5, 9, 8, 8, 57, 18, 31, 22, 3}), NetworkUtils.getNetworkType(AppContext.getContext()));
            json.put(com.common.decrypt_string.decrypt(new int[]{57346, 109, 113}), 1);
            json.put(com.common.decrypt_string.decrypt(new int[]{8725, 122, 102, 74, 116, 101, 124}), Build.VERSION.SDK_INT);
            json.put(com.common.decrypt_string.decrypt(new int[]{52473, 138, 157, 146, 166, 143, 156, 139, 138, 144, 150, 151}), SdkConfig.SDK_VERSION);
            json.put(com.common.decrypt_string.decrypt(new int[]{32814, 94, 66, 91, 73, 71, 64, 113, 88, 75, 92, 93, 71, 65, 64}), com.common.decrypt_string.decrypt(new int[]{61946, 204, 212, 206, 212, 204, 212, 204}));
            json.put(com.common.decrypt_string.decrypt(new int[]{21292, 92, 77, 79, 71, 77, 75, 73, 115, 66, 77, 65, 73}), DeviceStatusUtils.getAppPackageName());
            json.put(com.common.decrypt_string.decrypt(new int[]{46117, 68, 85, 85, 122, 83, 64, 87, 86, 76, 74, 75}), DeviceStatusUtils.getVersionName());
            json.put(com.common.decrypt_string.decrypt(new int[]{22816, 65, 80, 80, 127, 67, 79, 68, 69}), DeviceStatusUtils.getVersionCode());
            json.put(com.common.decrypt_string.decrypt(new int[]{62637, 219, 200, 195, 201, 194, 223}), Build.MANUFACTURER);

            // The timestamp is in seconds, not milliseconds. The same value is both sent and used
            // in the signature, so the two must stay in step.
            long ts = System.currentTimeMillis() / 1000;
            String deviceId = AdSdkManager.getInstance().getDeviceId();
            json.put(com.common.decrypt_string.decrypt(new int[]{60968, 92, 91}), ts);
            json.put(com.common.decrypt_string.decrypt(new int[]{12763, 186, 171, 171, 132, 178, 191}), deviceId);
            // The signed source is the device id, then the timestamp, then the SDK version, joined
            // with no separator. With a null id, a fixed fallback string is hashed instead.
            // Example: id "abc", ts 1000 and version "5.0" hash the string "abc10005.0".
            String signSrc = deviceId != null ? deviceId.concat(String.valueOf(ts)).concat(SdkConfig.SDK_VERSION) : com.common.decrypt_string.decrypt(new int[]{27657});
            json.put(com.common.decrypt_string.decrypt(new int[]{59784, 250, 237, 249, 215, 251, 225, 239, 230}), HashUtils.hash(signSrc));
            json.put(com.common.decrypt_string.decrypt(new int[]{47999, 28, 23, 30, 17, 17, 26, 19}), SdkConfig.SDK_CHANNEL);
            json.put(com.common.decrypt_string.decrypt(new int[]{2215, 198, 215, 215, 203, 200, 192, 248, 195, 206, 195}), DeviceInfoProvider.getInstance().getInfo());
            json.put(com.common.decrypt_string.decrypt(new int[]{1196, 197, 193, 201, 197}), AdConfigLoader.getLoadedConfig());
            json.put(com.common.decrypt_string.decrypt(new int[]{14870, 101, 121, 99, 100, 117, 115}), 1);
            // Build.SUPPORTED_ABIS exists only from API 21, so older devices send no ABI field.
            // The first entry is the device's preferred ABI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                json.put(com.common.decrypt_string.decrypt(new int[]{47766, 242, 243, 224, 255, 245, 243, 201, 247, 244, 255}), Build.SUPPORTED_ABIS[0]);
            }
            // If buildAdCounts throws, the catch below also skips the last field, so the order of
            // these puts decides what survives a failure.
            json.put(com.common.decrypt_string.decrypt(new int[]{11533, 125, 97, 120, 106, 100, 99, 126}), buildAdCounts());
            json.put(com.common.decrypt_string.decrypt(new int[]{60467, 80, 64, 89, 108, 71, 74, 67, 86}), AdSdkManager.getInstance().isFeatureEnabled() ? 1 : 0);
        } catch (Throwable ignored) {
        }
        return json;
    }

    /**
     * Copies each slot entry under its key, after writing the stored count for that key into the
     * entry object itself. Empty keys are skipped, and putOpt leaves out keys whose value is not a
     * JSON object. When remapping is enabled, one fixed key is stored under the name from
     * ResourceCacheManager.getNetworkName instead.
     */
    private JSONObject buildAdCounts() throws JSONException {
        JSONObject counts = new JSONObject();
        JSONObject original = AdSdkManager.getInstance().getSlotConfigs();
        boolean remapEnabled = AppContext.getSettings().isKeyRemapEnabled();
        if (original != null) {
            Iterator<String> iterator = original.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (TextUtils.isEmpty(key)) continue;
                JSONObject entry = original.optJSONObject(key);
                    if (entry != null) {
                        int count = AdSdkManager.getInstance().getCountStore().getCount(key);
                        entry.put(com.common.decrypt_string.decrypt(new int[]{
                            58348, 156, 128, 153, 139, 133, 130, 179, 153, 156, 136, 141, 152, 137, 179, 130, 137, 152, 155, 131, 158, 135
                        }), count);
                    }
                    if (remapEnabled && key.equals(com.common.decrypt_string.decrypt(new int[]{
                        10498, 97, 109, 111, 44, 96, 123, 118, 103, 102, 44, 110, 107, 116, 103, 44, 110, 107, 118, 103
                })))
                    counts.putOpt(ResourceCacheManager.getNetworkName(), entry);
                else
                    counts.putOpt(key, entry);
            }
        }
        return counts;
    }
}
