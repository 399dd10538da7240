/*
 * Forwards ad state, events and hooks from the SDK to an external Bridge obtained from
 * AdSdkManager, and opens deep links through Android intents. Each send method fetches the bridge
 * and returns silently when it is null. Otherwise it packs its arguments into a BridgeParams map
 * under keys produced by decrypt_string.decrypt and issues bridge.call with a fixed integer code
 * and a Void result. sendMarketInterceptor also builds a DownloadMarketInterceptor that, when
 * invoked later, hands the intercepted parameter map to a cached ExternalHandler and then to
 * ClickActionHandler. putSdkObject and openDeepLink work only on objects the caller supplies and
 * never touch the bridge.
 */
package com.bytedance.sdk.openadsdk.core.interstitial.bridge.state;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.download.action.ClickActionHandler;
import com.bytedance.sdk.openadsdk.api.model.handler.ExternalHandler;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadMarketInterceptor;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通过 Bridge 向外部发送各类调用，这里做统一的处理
 */
public class JsBridgeCalls {

    /**
     * Reports an integer display state under a single key with call code 30. When no bridge is
     * registered it does nothing, so the caller gets no signal of whether the state was delivered.
     */
    public static void sendDisplayState(int state) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        BridgeParams params = new BridgeParams<>().put(decrypt_string.decrypt(new int[]{24958 , 26 , 17 , 9 , 16 , 18 , 17 , 31 , 26 , 45 , 29 , 27 , 16 , 27 }) , state);
        bridge.call(30 , com.bykv.u.u.u.u.f.u().u(0 , params).f() , Void.class);
    }

    /**
     * A null bridge yields 0 without any call, so 0 also stands for "no bridge". Otherwise the
     * value comes from call code 27.
     */
    public static int getStatus(Bridge bridge) {
        if (bridge == null) {
            return 0;
        }
        return bridge.call(27, com.bykv.u.u.u.u.f.u, Integer.class);
    }

    /**
     * Sends canFetchIP and the interceptor together under two keys with call code 28. The
     * interceptor is null whenever createMarketInterceptor rejects adInfo, and it is still sent in
     * that case.
     */
    public static void sendMarketInterceptor(AdData adInfo, boolean isFromWl, boolean canFetchIP) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        DownloadMarketInterceptor interceptor = createMarketInterceptor(adInfo, isFromWl);
        BridgeParams params = new BridgeParams<>().put(decrypt_string.decrypt(new int[]{15503 , 230 , 252 , 202 , 225 , 238 , 237 , 227 , 234 , 192 , 255 , 255 , 224 , 206 , 250 , 251 , 224 , 203 , 224 , 248 , 225 , 227 , 224 , 238 , 235 }), canFetchIP).put(decrypt_string.decrypt(new int[]{54255 , 139 , 128 , 152 , 129 , 131 , 128 , 142 , 139 , 162 , 142 , 157 , 132 , 138 , 155 , 166 , 129 , 155 , 138 , 157 , 140 , 138 , 159 , 155 , 128 , 157 }), interceptor);
        bridge.call(28, com.bykv.u.u.u.u.f.u(1).u(0, params).f(), Void.class);
    }

    /**
     * 创建市场拦截器
     */
    private static DownloadMarketInterceptor createMarketInterceptor(AdData adInfo, boolean isFromWl) {
        // Returns null, meaning no interception, in any of these cases: a null adInfo, an empty
        // cache name, SdkConfig.versionCode below 6400, no ExternalHandler cached under that name,
        // an empty market URL, or a config mode other than 1. Only the last three cases are
        // logged.
        if (adInfo == null) {
            return null;
        }
        String cacheKey = adInfo.getCacheName();
        if (TextUtils.isEmpty(cacheKey) || SdkConfig.versionCode < 6400) {
            return null;
        }
        // html and pageFrom are captured into finals here, so the interceptor later uses the
        // template values read at creation time rather than at the time it fires.
        final String html = adInfo.getTemplateHtml();
        final String pageFrom = adInfo.getTemplateKey();
        final ExternalHandler model = AdModelCache.get(cacheKey, ExternalHandler.class);
        if (model == null || TextUtils.isEmpty(adInfo.getMarketUrl()) || ConfigSettings.getMode(adInfo) != 1) {
            Logger.error(decrypt_string.decrypt(new int[]{2119 , 63 , 32 , 36 , 24 , 35 , 40 , 33 }) , decrypt_string.decrypt(new int[]{36217 , 10 , 22 , 20 , 28 , 13 , 17 , 16 , 23 , 30 , 89 , 16 , 23 , 15 , 24 , 21 , 16 , 29 }));
            return null;
        }
        return new DownloadMarketInterceptor() {
            @Override
            public Map<String, Object> interceptObmMarket(Map<String, Object> params) {
                if (params != null) {
                    Logger.info(decrypt_string.decrypt(new int[]{12772 , 156 , 131 , 135 , 187 , 128 , 139 , 130 }), decrypt_string.decrypt(new int[]{45185 , 232 , 239 , 245 , 228 , 243 , 204 , 224 , 243 }));
                    // When the request is not from the wl path, the flag key is forced to false
                    // before it is read back. In that case wlParams is false; otherwise it is
                    // whatever the caller placed under that key, possibly null.
                    if (!isFromWl) {
                        params.put(decrypt_string.decrypt(new int[]{9072 , 25 , 3 , 47 , 18 , 5 , 4 , 4 , 31 , 30 }), false);
                    }
                    Object wlParams = params.get(decrypt_string.decrypt(new int[]{9072 , 25 , 3 , 47 , 18 , 5 , 4 , 4 , 31 , 30 }));
                    // The handler gets the same mutable map with code 100 before
                    // ClickActionHandler runs. Any entries it changes are therefore seen by the
                    // click processing and by the caller through the returned map.
                    model.handle(100, params);
                    ClickActionHandler.process(params, wlParams, html, pageFrom);
                } else {
                    // A null map is not processed. It is instead reported through EventReporter
                    // with both flags false plus the captured template html and key, and null is
                    // returned.
                    EventReporter.getInstance().reportValues(false , false , decrypt_string.decrypt(new int[]{22330 , 74 , 91 , 72 , 91 , 87 , 26 , 83 , 73 , 26 , 84 , 79 , 86 , 86 }) , html , pageFrom);
                }
                return params;
            }
        };
    }

    public static void sendAdEvent(String eventTag, String event, JSONObject defaultParams) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        // Nothing is sent when defaultParams is null. Otherwise eventTag and event travel with a
        // set of fixed string and boolean entries, and the caller's JSON goes under its own key,
        // all via call code 29.
        if (defaultParams != null) {
            BridgeParams params = new BridgeParams<>()
                    .put(decrypt_string.decrypt(new int[]{55592 , 75 , 68 , 65 , 75 , 67 , 106 , 93 , 92 , 92 , 71 , 70 , 124 , 73 , 79 }) , eventTag)
                    .put(decrypt_string.decrypt(new int[]{56399 , 44 , 35 , 38 , 44 , 36 , 6 , 59 , 42 , 34 , 27 , 46 , 40 }) , event)
                    .put(decrypt_string.decrypt(new int[]{9224 , 107 , 100 , 97 , 107 , 99 , 91 , 124 , 105 , 122 , 124 , 68 , 105 , 106 , 109 , 100 }) , decrypt_string.decrypt(new int[]{30941 , 190 , 177 , 180 , 190 , 182 , 130 , 174 , 169 , 188 , 175 , 169 }))
                    .put(decrypt_string.decrypt(new int[]{27994 , 57 , 54 , 51 , 57 , 49 , 25 , 53 , 52 , 46 , 51 , 52 , 47 , 63 , 22 , 59 , 56 , 63 , 54 }) , decrypt_string.decrypt(new int[]{46990 , 237 , 226 , 231 , 237 , 229 , 209 , 237 , 225 , 224 , 250 , 231 , 224 , 251 , 235 }))
                    .put(decrypt_string.decrypt(new int[]{20789 , 86 , 89 , 92 , 86 , 94 , 101 , 84 , 64 , 70 , 80 , 121 , 84 , 87 , 80 , 89 }) , decrypt_string.decrypt(new int[]{62996 , 119 , 120 , 125 , 119 , 127 , 75 , 100 , 117 , 97 , 103 , 113 }))
                    .put(decrypt_string.decrypt(new int[]{59128 , 139 , 140 , 151 , 138 , 153 , 159 , 157 , 188 , 157 , 150 , 129 , 180 , 153 , 154 , 157 , 148 }) , decrypt_string.decrypt(new int[]{45914 , 62 , 53 , 45 , 52 , 54 , 53 , 59 , 62 , 5 , 60 , 59 , 51 , 54 , 63 , 62 }))
                    .put(decrypt_string.decrypt(new int[]{52433 , 178 , 189 , 184 , 178 , 186 , 152 , 191 , 162 , 165 , 176 , 189 , 189 , 157 , 176 , 179 , 180 , 189 }) , decrypt_string.decrypt(new int[]{48667 , 120 , 119 , 114 , 120 , 112 , 68 , 114 , 117 , 104 , 111 , 122 , 119 , 119 }))
                    .put(decrypt_string.decrypt(new int[]{37012 , 253 , 231 , 209 , 250 , 245 , 246 , 248 , 241 , 215 , 248 , 253 , 247 , 255 , 209 , 226 , 241 , 250 , 224 }) , true).put(decrypt_string.decrypt(new int[]{53173 , 220 , 198 , 240 , 219 , 212 , 215 , 217 , 208 , 227 , 134 , 240 , 195 , 208 , 219 , 193 }), false)
                    .put(decrypt_string.decrypt(new int[]{51172 , 129 , 156 , 144 , 150 , 133 , 161 , 146 , 129 , 138 , 144 , 171 , 134 , 142 , 129 , 135 , 144 }), defaultParams);
            bridge.call(29, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
        }

    }

    /**
     * Has the same shape as sendDisplayState but uses call code 26 and a different key. mStatus is
     * forwarded unchanged.
     */
    public static void sendStatus(int mStatus) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return;
        }
        BridgeParams params = new BridgeParams<>().put(decrypt_string.decrypt(new int[]{40511 , 91 , 80 , 72 , 81 , 83 , 80 , 94 , 91 , 114 , 80 , 91 , 90 }), mStatus);
        bridge.call(26, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
    }

    public static void putSdkObject(Map<String, Object> object, IDownloadButtonClickListener listener) {
        // The listener is stored only on version code 4400 or later, and only when both arguments
        // are non-null. An existing non-null value under the key is kept, so the first listener
        // registered wins.
        if (SdkConfig.versionCode >= 4400 && object != null && listener != null) {
            String key = decrypt_string.decrypt(new int[]{11080, 44, 39, 63, 38, 36, 39, 41, 44, 10, 61, 60, 60, 39, 38, 11, 36, 33, 43, 35, 4, 33, 59, 60, 45, 38, 45, 58});
            if (object.get(key) != null) {
                return;
            }
            object.put(key, listener);
        }
    }

    /**
     * 尝试打开深度链接
     * @param data 跳转链接
     * @param adInfo 广告数据
     */
    public static boolean openDeepLink(Context context, String data, AdData adInfo, String pageFrom, boolean openFlag) {
        if (context == null) {
            return false;
        }
        try {
            // DeviceStatusUtils.tryOpenDeepLink runs before the intent is built. It therefore runs
            // even when the activity later cannot be started and false is returned.
            DeviceStatusUtils.tryOpenDeepLink(openFlag, false, adInfo, pageFrom);
            Uri uri = Uri.parse(data);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{46329 , 152 , 151 , 157 , 139 , 150 , 144 , 157 , 215 , 144 , 151 , 141 , 156 , 151 , 141 , 215 , 152 , 154 , 141 , 144 , 150 , 151 , 215 , 175 , 176 , 188 , 174 }));
            intent.setData(uri);
            // The context may not be an Activity, and Android refuses to start an activity from
            // such a context without FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The raw link string is attached as an extra alongside the parsed Uri.
            intent.putExtra(decrypt_string.decrypt(new int[]{4117 , 122 , 101 , 112 , 123 , 74 , 96 , 103 , 121 }), data);
            context.startActivity(intent);
            return true;
        } catch (Throwable ignore) {
        }
        // Any Throwable, such as ActivityNotFoundException when no app handles the link, is
        // swallowed and reported only as false.
        return false;
    }
}
