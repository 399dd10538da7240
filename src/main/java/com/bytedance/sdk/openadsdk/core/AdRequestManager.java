package com.bytedance.sdk.openadsdk.core;

import android.util.Pair;

import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.openadsdk.core.config.RecordInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.AdResponse;
import com.bytedance.sdk.openadsdk.core.config.ReportRecord;
import com.bytedance.sdk.openadsdk.core.config.StatsRecord;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.settings.AdResponseParser;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;

import org.json.JSONObject;

import java.io.IOException;

/**
 * The SDK's ad request hub as its callers use it: load an ad for a slot (from the server or its
 * server-side cache), load a splash ad, preload an ad's material by its tag, and the side requests
 * of the click handlers (post a card action, fetch an ad's material). Written from its callers
 * (SplashRequester, SplashAdLoader, RewardLoader, NetRequests, AdClickHandler, DownloadClickHandler).
 *
 * A load posts the caller's request values (the stats record's extra JSON) through the SDK's own
 * request layer to the ad URL on the API host (DeviceStatusUtils.buildAdUrl), decodes the answer
 * with AdResponseParser and reads the ad with ResponseParser. The ad request's path on the host is not
 * in the tree, nor is the key the server puts its ad list under; so the URL is the host's ad URL
 * with no path (the request fails in the request layer where the host is unset or the URL's
 * format is hidden) and a decoded answer is read as one ad. Every failure reaches the caller's
 * onError with a record of the slot and the time taken; an answer without an ad reaches onSuccess
 * with an empty list, which the callers report as "no ad" (-3). The ad type the callers pass
 * (7 full-screen, 8 reward, ...) belongs in the request's fields, which are not in the tree, so it
 * is not sent.
 */
public class AdRequestManager {
    /** The code NetRequests gives a request that failed in the request layer. */
    private static final int REQUEST_FAILED = 601;
    /** The ad request's path on the API host: not in the tree. */
    private static final String AD_REQUEST_PATH = null;
    /** The card action's path on the API host: not in the tree. */
    private static final String CARD_ACTION_PATH = null;
    /** The material request's path on the API host: not in the tree. */
    private static final String MATERIAL_PATH = null;
    /** The deep-link lookup's path on the API host: not in the tree. */
    private static final String DEEP_LINK_PATH = null;

    public void requestAd(AdCacheEntry entry, StatsRecord stats, int adType, AdLoadCallback callback) {
        request(entry, stats, callback);
    }

    /** The caller marks a cached-ad request in the stats record (status 2); the request is the same. */
    public void requestCachedAd(AdCacheEntry entry, StatsRecord stats, int adType, AdLoadCallback callback) {
        request(entry, stats, callback);
    }

    public void loadAd(AdCacheEntry entry, StatsRecord stats, int adType, AdLoadCallback callback) {
        request(entry, stats, callback);
    }

    /** The timeout (seconds) is the request layer's own: it has no per-request timeout. */
    public void loadSplashAd(AdCacheEntry entry, StatsRecord stats, int timeout, AdLoadCallback callback) {
        request(entry, stats, callback);
    }

    /**
     * Preloads the material of the ad with this tag. Nothing in the tree keeps ads by tag, so there
     * is no material to preload and the preload reports failure at once.
     */
    public void preloadMaterial(String adTag, long timeout, PreloadCallback callback) {
        long now = System.currentTimeMillis();
        if (callback != null) {
            callback.onPreloaded(false, now, now);
        }
    }

    /**
     * Posts a card action (the click handler's brief JSON of the card) to the API host and hands
     * back the raw response. The action's path on the host is not in the tree, so, like the ad
     * load, it fails in the request layer.
     */
    public void sendCardAction(JSONObject action, final RequestCallback<NetResponse> callback) {
        HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
        try {
            request.setUrl(DeviceStatusUtils.buildAdUrl(CARD_ACTION_PATH));
            request.setJsonBody(action != null ? action : new JSONObject());
        } catch (Throwable t) {
            if (callback != null) {
                callback.onFailure(REQUEST_FAILED, t.getMessage());
            }
            return;
        }
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest req, NetResponse response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                if (callback != null) {
                    callback.onFailure(REQUEST_FAILED, e != null ? e.getMessage() : null);
                }
            }
        });
    }

    /**
     * pangle_bridge (click.deeplink.DeepLinkOpener): looks the deep link of an ad's record up on
     * the API host (mode 1 the bridge's link, 2 the plain one) and hands back the answer's JSON.
     * The lookup's path and fields are not in the tree, so, like the card action, it fails in the
     * request layer; the request layer has no per-request timeout.
     */
    public void loadAd(RecordInfo info, String url, String title, final RequestCallback<JSONObject> callback, int mode, long timeout) {
        HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
        try {
            request.setUrl(DeviceStatusUtils.buildAdUrl(DEEP_LINK_PATH));
            request.setJsonBody(new JSONObject());
        } catch (Throwable t) {
            callback.onFailure(REQUEST_FAILED, t.getMessage());
            return;
        }
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest req, NetResponse response) {
                Pair<Boolean, JSONObject> decoded = response != null && response.isSuccess()
                        ? AdResponseParser.parseNetworkResult(response, null, false) : null;
                if (decoded != null && decoded.second != null) {
                    callback.onSuccess(decoded.second);
                } else {
                    callback.onFailure(response != null ? response.getCode() : REQUEST_FAILED, null);
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                callback.onFailure(REQUEST_FAILED, e != null ? e.getMessage() : null);
            }
        });
    }

    /**
     * Fetches the material (app info) of an ad by its key, blocking; callers run it off the main
     * thread. The material request's path on the host and its fields are not in the tree, so it
     * fails in the request layer and gives null, as an answer without a usable material does.
     */
    public AdMaterial loadMaterial(AdData ad, String adKey) {
        try {
            HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
            request.setUrl(DeviceStatusUtils.buildAdUrl(MATERIAL_PATH));
            request.setJsonBody(new JSONObject());
            NetResponse response = request.execute();
            if (response == null || !response.isSuccess()) {
                return null;
            }
            Pair<Boolean, JSONObject> decoded = AdResponseParser.parseNetworkResult(response, null, false);
            return decoded != null && decoded.second != null ? new AdMaterial(decoded.second) : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private void request(AdCacheEntry entry, StatsRecord stats, final AdLoadCallback callback) {
        final ReportRecord record = new ReportRecord();
        record.setSource(entry);
        record.setKey(entry != null ? entry.getSlotId() : null);
        final long start = System.currentTimeMillis();
        record.setStartTime(start);

        HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
        JSONObject body = stats != null && stats.extraData != null ? stats.extraData : new JSONObject();
        try {
            request.setUrl(DeviceStatusUtils.buildAdUrl(AD_REQUEST_PATH));
            request.setJsonBody(body);
        } catch (Throwable t) {
            finishWithError(callback, record, start, REQUEST_FAILED, t.getMessage());
            return;
        }
        request.enqueue(new NetCallback() {
            @Override
            public void onResponse(BaseRequest req, NetResponse response) {
                if (response == null || !response.isSuccess()) {
                    finishWithError(callback, record, start,
                            response != null ? response.getCode() : REQUEST_FAILED,
                            response != null ? response.getMessage() : null);
                    return;
                }
                record.setDuration(System.currentTimeMillis() - start);
                Pair<Boolean, JSONObject> decoded = AdResponseParser.parseNetworkResult(response, null, false);
                if (callback != null) {
                    callback.onSuccess(ResponseParser.Result.parse(decoded != null ? decoded.second : null, null, null).adData, record);
                }
            }

            @Override
            public void onFailure(BaseRequest req, IOException e) {
                finishWithError(callback, record, start, REQUEST_FAILED, e != null ? e.getMessage() : null);
            }
        });
    }

    private static void finishWithError(AdLoadCallback callback, ReportRecord record, long start, int code, String message) {
        record.setCode(code);
        record.setMessage(message);
        record.setDuration(System.currentTimeMillis() - start);
        if (callback != null) {
            callback.onError(code, message, record);
        }
    }

    /** The outcome of one ad load: the response with its ads, or a code and message. */
    public interface AdLoadCallback {
        void onError(int code, String message, ReportRecord record);

        void onSuccess(AdResponse response, ReportRecord record);
    }

    /** The outcome of one of the SDK's side requests (a card action, a deep link lookup). */
    public interface RequestCallback<T> {
        void onFailure(int code, String message);

        void onSuccess(T result);
    }

    /** The outcome of a material preload, with its start and end times. */
    public interface PreloadCallback {
        void onPreloaded(boolean success, long startTime, long endTime);
    }
}
