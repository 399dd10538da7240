/*
 * Loads a splash image for a SplashRequest through VideoLoader.loadVideoWithOptions and reports
 * through SplashCallback. A success carries a SplashAdResult built from the image result and the
 * response headers; a failure carries the shared SplashCacheInfo marked type 2. When settings give
 * splash mode 4 for the slot, it reports success at once without loading. A status listener sends
 * a preloaded result on status 3 for ad data with tab index 3 or 4. After a success, a second
 * image for the request's code id is fetched and attached to the result the caller already holds.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.load;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.StatusListener;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.api.SplashLoader;
import com.bytedance.sdk.openadsdk.core.component.splash.model.callback.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashCacheInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashRequest;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.MapValueResolver;
import com.bytedance.sdk.openadsdk.core.device.VideoLoader;
import com.bytedance.sdk.openadsdk.core.image.load.ImageResult;
import com.bytedance.sdk.openadsdk.core.log.LogManager;
import com.bytedance.sdk.openadsdk.network.ImageInfo;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

public class NetworkSplashLoader implements SplashLoader {

    /**
     * One instance shared by every call and failure path of this loader, so a later call
     * overwrites what an earlier failure reported.
     */
    private SplashCacheInfo response = new SplashCacheInfo();
    private AtomicBoolean requested = new AtomicBoolean(false);

    @Override
    public void loadSplash(SplashRequest request, SplashCallback<SplashAdResult, SplashCacheInfo> callback) {
        loadAd(request, callback);
    }

    private void loadAd(SplashRequest request, SplashCallback<SplashAdResult, SplashCacheInfo> callback) {
        if (request == null || callback == null) {
            return;
        }

        // Stamped before any branch, so every failure report carries the request's type and ad
        // data.
        response.setType(request.getSplashType());
        response.setAdData(request.getAdData());
        // Mode 4 skips image loading entirely and reports success at once.
        if (AppContext.getSettings().getSplashMode(request.getSlotId()) == 4) {
            SplashAdResult result = new SplashAdResult(request.getAdData(), request.getSplashType());
            result.setSuccess(false);
            // This second call overwrites the false set just before, so the stored flag follows
            // isAllowCache.
            result.setSuccess(request.isAllowCache());
            result.setRequestTag(request.getRequestTag());
            callback.onSuccess(result);
            return;
        }
        final ImageInfo imageInfo = request.getImageInfo();
        // Without image info nothing can be loaded: the failure is type 2 with loaded false.
        if (imageInfo == null) {
            response.setType(2);
            response.setSource(decrypt_string.decrypt(new int[]{55934,23,19,31,25,27,94,12,27,15,11,27,13,10,94,24,31,23,18}));
            response.setLoaded(false);
            callback.onFailure(response);
            return;
        }

        String str = decrypt_string.decrypt(new int[]{40102,118278,70619,117336,126689,123270,130038,134}) + request.getAdData().getTemplateHtml();
        LogManager.info(decrypt_string.decrypt(new int[]{48089,138,169,181,184,170,177,134,159,172,181,181,149,176,183,178}), str);

        // Copied into finals so the anonymous callbacks below can use them.
        final int width = request.getWidth();
        final int height = request.getHeight();
        final String codeId = request.getCodeId();
        VideoLoader.loadVideoWithOptions(imageInfo, width, height, new VideoLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageResult data, ImageResponse response) {
                SplashAdResult result = new SplashAdResult(data, request.getAdData(), request.getSplashType());
                result.setSuccess(false);
                result.setSuccess(request.isAllowCache());
                result.setRequestTag(request.getRequestTag());
                // Without a response object the result keeps only the image data, ad data and
                // type. When image info is present, its URL replaces the one taken from the
                // response.
                if (response != null) {
                    result.setExtras(response.getHeaders());
                    result.setImageUrl(response.getUrl());
                    result.setTargetValue(MapValueResolver.getTargetValue(response.getHeaders()));
                    if (response.getImageInfo() != null) {
                        result.setImageUrl(response.getImageInfo().getImageUrl());
                        result.setWidth(response.getImageInfo().getImageWidth());
                        result.setHeight(response.getImageInfo().getImageHeight());
                    }
                }
                // The caller gets the result before preloadAd starts, so a later image result is
                // attached to an object the caller already holds.
                callback.onSuccess(result);
                preloadAd(codeId, width, result);
            }

            @Override
            public void onFailure() {
                // No parameter is named response here, so this refers to the loader's shared
                // field, unlike in onSuccess, where the parameter hides it.
                response.setType(2);
                response.setSource(decrypt_string.decrypt(new int[]{16374,154,153,151,146,214,159,155,151,145,147,214,144,151,159,154}));
                response.setLoaded(false);
                callback.onFailure(response);
            }

            // A cancelled load reports nothing, so neither callback method runs.
            @Override
            public void onCancel() {
            }
        }, FileCache.getTmpDir(), 4, new StatusListener() {
            @ATSMethod(1)
            @Override
            public void onStatus(int status, Object obj) {
                // Every status other than 3 is ignored, as is ad data whose tab index is not 3 or
                // 4.
                if (status != 3) {
                    return;
                }
                if (!isTypeAllowed(request)) {
                    return;
                }
                SplashAdResult result = new SplashAdResult(request.getAdData(), request.getSplashType());
                result.setSuccess(false);
                result.setSuccess(request.isAllowCache());
                result.setRequestTag(request.getRequestTag());
                // Marked preloaded and not from cache, and sent through onPreloaded instead of
                // onSuccess.
                result.setPreloaded(true);
                result.setFromCache(false);
                callback.onPreloaded(result);
            }
        }, true);
    }

    /**
     * True only for a tab index of 3 or 4. For example, 4 gives true and 2 gives false; a null
     * request or null ad data also gives false.
     */
    private boolean isTypeAllowed(SplashRequest request) {
        boolean allowed;
        if (request == null) return false;

        AdData adData = request.getAdData();
        if (adData == null) {
            allowed = false;
        } else {
            int type = adData.getTabIndex();
            switch (type) {
                case 3:
                case 4:
                    allowed = true;
                    break;
                default:
                    allowed = false;
            }
        }
        return allowed;
    }
    /**
     * l is used as both width and height; an empty code id fetches nothing.
     */
    private void preloadAd(String codeId, int l, final SplashAdResult result) {
        if (TextUtils.isEmpty(codeId)) return;
        ImageInfo imageInfo = new ImageInfo(codeId, decrypt_string.decrypt(new int[]{36742}));
        VideoLoader.loadVideo(imageInfo, l, l, new VideoLoader.LoadCallback() {
            @Override
            public void onSuccess(ImageResult data, ImageResponse response) {
                // Only a successful image result is attached; failure and cancel leave the result
                // as it was delivered.
                if (data.isSuccess()) {
                    result.setImageResult(data);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailure() {

            }
        }, FileCache.getTmpDir());
    }
}
