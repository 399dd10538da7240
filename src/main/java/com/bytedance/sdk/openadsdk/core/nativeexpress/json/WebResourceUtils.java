/*
 * Decides how a WebView resource request made by an ad is answered. resolveResponse classifies the
 * URL with UrlType.parse. Images are served from ImageLoader using a value from
 * AdJsonBuilder.findExtraValue. A non-image URL that matches an AdExtraInfo entry, while an
 * enabled interceptor is present, is served the same way with that entry's value. Every other
 * request is handed to the interceptor, or gets null when there is none. createWebResource builds
 * the WebResourceResponse for both local cases.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.json;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.util.UrlType;
import com.bytedance.sdk.component.adexpress.cache.InterceptedResponse;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.network.ImageLoader;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class WebResourceUtils {

    /**
     * Fallback handler for requests not answered locally. isEnabled also controls whether
     * AdExtraInfo entries are matched at all.
     */
    public interface ResourceInterceptor{
        boolean isEnabled();

        InterceptedResponse interceptRequest(String url, UrlType.ResourceType kind, String customExtra);
    }


    public static InterceptedResponse resolveResponse(WebView view, AdData response, String url, ResourceInterceptor interceptor) {

        if (TextUtils.isEmpty(url))
            return null;

        // 资源类型识别
        UrlType.ResourceType type = UrlType.parse(url);

        // A null interceptor counts as disabled, so the matching loop is skipped and the method
        // returns null at the end.
        boolean enableInterceptor = interceptor != null ? interceptor.isEnabled() : false;
        AdExtraInfo extra = null;
        if (type != UrlType.ResourceType.IMAGE && enableInterceptor && response != null){
            // The first entry whose normalized URL equals the normalized request URL wins, and the
            // loop stops there.
            for (AdExtraInfo info : response.getExtraInfoList()) {
                if (TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(url))
                    continue;

                String item = info.getUrl();
                String prefix = decrypt_string.decrypt(new int[]{27105, 137, 149, 149, 145, 146});
                String replacement = decrypt_string.decrypt(new int[]{32871, 15, 19, 19, 23});

                // Both URLs are rewritten the same way before comparing. If each starts with the
                // prefix constant, each has it swapped for the replacement constant, so URLs that
                // differ only in that prefix compare equal. replaceFirst reads the prefix as a
                // regular expression.
                if (item.startsWith(prefix)) {
                    item = item.replaceFirst(prefix, replacement);
                }

                // 仅用于比较，不改动原始 url
                String target = url.startsWith(prefix) ? url.replaceFirst(prefix, replacement) : url;

                if (target.equals(item)){
                    extra = info;
                    break;
                }
            }
        }

        // Images skip the extra-entry match and are always answered locally. The wrapper is
        // returned even when createWebResource gives null.
        if (type == UrlType.ResourceType.IMAGE) {
            InterceptedResponse webResourceResponse = new InterceptedResponse();
            webResourceResponse.setType(5);
            webResourceResponse.setResponse(createWebResource(url, AdJsonBuilder.findExtraValue(response, url)));
            return webResourceResponse;
        } else if (extra != null) {
            InterceptedResponse webResourceResponse = new InterceptedResponse();
            webResourceResponse.setResponse(createWebResource(url, extra.getValue()));
            webResourceResponse.setType(5);
            return webResourceResponse;
        }

        // Reached for non-images with no matching entry, or when the interceptor is disabled. The
        // third argument is a fixed one-element constant.
        return interceptor == null ? null : interceptor.interceptRequest(url, type, decrypt_string.decrypt(new int[]{44783}));
    }


    /**
     * Returns null for an empty URL or a null stream. If an error is thrown after the response is
     * built, such as while setting headers, the already-built response is still returned.
     */
    private static WebResourceResponse createWebResource(String url, String value) {

        if (TextUtils.isEmpty(url))
            return null;

        WebResourceResponse response = null;
        try {
            InputStream is = ImageLoader.loadStream(url, value);
            if (is == null) {
                return null;
            }
            // The MIME type is always the IMAGE type's, even when this serves a matched non-image
            // entry.
            response = new WebResourceResponse(UrlType.ResourceType.IMAGE.getType(), decrypt_string.decrypt(new int[]{24600, 109, 108, 126, 53, 32}), is);
            // Response header access on WebResourceResponse needs API level 21. On older devices
            // the response is returned without the extra header.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Map<String, String> headers = response.getResponseHeaders();
                // getResponseHeaders can return null, so a new map is created before the header is
                // added.
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put(decrypt_string.decrypt(new int[]{58299, 250, 216, 216, 222, 200, 200, 150, 248, 212, 213, 207, 201, 212, 215, 150, 250, 215, 215, 212, 204, 150, 244, 201, 210, 220, 210, 213}),
                        decrypt_string.decrypt(new int[]{1178, 176}));
                response.setResponseHeaders(headers);
            }
        } catch (Throwable th) {
            Logger.error(decrypt_string.decrypt(new int[]{54277, 70, 100, 102, 109, 96, 76, 107, 113, 96, 119, 102, 96, 117, 113, 80, 113, 108, 105}), decrypt_string.decrypt(new int[]{41895, 192, 194, 211, 135, 206, 202, 198, 192, 194, 135, 240, 194, 197, 245, 194, 212, 200, 210, 213, 196, 194, 245, 194, 212, 215, 200, 201, 212, 194, 135, 194, 213, 213, 200, 213}), th);
        }
        return response;
    }
}
