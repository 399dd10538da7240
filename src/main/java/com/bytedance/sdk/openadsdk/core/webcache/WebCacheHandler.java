/*
 * Serves WebView resource requests for one page from a prebuilt resource cache and counts how many
 * were answered. The cache is looked up by page URL from ResourceCacheManager in the constructor,
 * and again on each request until one is found. Each lookup resets the stats total to the cache's
 * entry count. interceptRequest wraps buildResponse, which hashes the request URL, finds the
 * stored bytes and headers, and passes them to createResponse to build a WebResourceResponse; a
 * null at any step means the request is not served from cache. release drops the stats, after
 * which requests are still served but not counted.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.openadsdk.core.webcache.log.WebCacheLogger;
import com.bytedance.sdk.openadsdk.core.webcache.resource.PageResourceCache;
import com.bytedance.sdk.openadsdk.core.webcache.resource.ResourceCacheManager;
import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WebCacheHandler {
    public CacheStats stats;
    private String pageUrl;
    /**
     * Volatile, so a cache assigned by a lookup on one thread is visible to requests handled on
     * another.
     */
    private volatile PageResourceCache cache;

    public WebCacheHandler(String pageUrl) {
        this.pageUrl = pageUrl;
        if (cache == null) {
            cache = ResourceCacheManager.getInstance().getCache(pageUrl);
        }
        stats = new CacheStats();
        // Total is the entry count, or 0 when there is no cache or no entry map yet.
        stats.setTotal(cache != null && cache.entries != null ? cache.entries.size() : 0);
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (stats != null) {
            stats.recordRequest();
        }
        WebResourceResponse ret = buildResponse(request);
        if (stats != null) {
            // A null response counts as a miss, including when no cache exists yet or the request
            // is null.
            if (ret == null) {
                stats.recordMiss();
            } else {
                stats.recordHit();
            }
        }
        return ret;
    }

    private WebResourceResponse buildResponse(WebResourceRequest request) {
        if (cache == null) {
            // Retries the lookup so a cache registered after this handler was created is still
            // used; once found, it is kept and not looked up again.
            cache = ResourceCacheManager.getInstance().getCache(pageUrl);
            if (stats != null) {
                stats.setTotal(cache != null && cache.entries != null ? cache.entries.size() : 0);
            }
        }
        if (cache != null && request != null) {
            // Entries are keyed by the URL as hashed by Md5Utils. A null key counts as a
            // miss.
            String url = Md5Utils.getMd5(request.getUrl() != null ? request.getUrl().toString() : null);
            if (url == null) {
                return null;
            }
            PageResourceCache.CachedResource cacheEntity = cache.entries.get(url);
            String pref = decrypt_string.decrypt(new int[]{27916, 99, 126, 101, 107, 101, 98, 109, 96, 89, 126, 96, 65, 104, 57, 54, 44});
            // An entry with no bytes is treated like a missing one.
            if (cacheEntity == null || cacheEntity.data == null) {
                logInfo(pref + url + decrypt_string.decrypt(new int[]{30734, 46, 103, 125, 70, 103, 122, 52, 46, 104, 111, 98, 125, 107}));
                return null;
            }
            // Each hit wraps the cached bytes in a new stream, so the same entry can be served
            // more than once.
            WebResourceResponse resp = createResponse(new ByteArrayInputStream(cacheEntity.data), cacheEntity.getHeaders());
            logInfo(pref + url + decrypt_string.decrypt(new int[]{42822, 102, 47, 53, 14, 47, 50, 124, 102}) + (resp != null));
            return resp;
        }
        return null;
    }

    /**
     * Returns null for a null stream, or when building the response throws; the error is logged
     * rather than passed on.
     */
    public WebResourceResponse createResponse(InputStream inputStream, Map<String, String> headers) {
        if (inputStream != null) {
            try {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                String contentType = headers.get(decrypt_string.decrypt(new int[]{50015, 60, 48, 49, 43, 58, 49, 43, 114, 43, 38, 47, 58}));
                if (TextUtils.isEmpty(contentType)) {
                    contentType = headers.get(decrypt_string.decrypt(new int[]{10521, 90, 118, 119, 109, 124, 119, 109, 52, 77, 96, 105, 124}));
                }
                // Font content types use the constructor that also sets status 200 and a reason
                // phrase along with the headers. Other types get their headers through
                // setResponseHeaders. Both need API 21, hence the version check.
                boolean isFont = contentType != null && contentType.contains(decrypt_string.decrypt(new int[]{13842, 116, 125, 124, 102, 61, 102, 102, 116}));
                WebResourceResponse webResourceResponse;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isFont) {
                        webResourceResponse = new WebResourceResponse(contentType, decrypt_string.decrypt(new int[]{65190}), 200, decrypt_string.decrypt(new int[]{48842, 133, 129}), headers, inputStream);
                    } else {
                        webResourceResponse = new WebResourceResponse(contentType, decrypt_string.decrypt(new int[]{62490}), inputStream);
                        webResourceResponse.setResponseHeaders(headers);
                    }
                } else {
                    // Older API levels have no setter for the headers, so they are set via reflection.
                    webResourceResponse = new WebResourceResponse(contentType, decrypt_string.decrypt(new int[]{62490}), inputStream);
                    Field field = webResourceResponse.getClass().getField(decrypt_string.decrypt(new int[]{43408, 253, 194, 245, 227, 224, 255, 254, 227, 245, 216, 245, 241, 244, 245, 226, 227}));
                    field.setAccessible(true);
                    field.set(webResourceResponse, headers);
                }
                return webResourceResponse;
            } catch (Throwable e) {
                logError(decrypt_string.decrypt(new int[]{37255, 224, 226, 243, 213, 226, 244, 247, 232, 233, 244, 226, 208, 238, 243, 239, 207, 226, 230, 227, 226, 245, 244, 167, 226, 245, 245, 232, 245}));
            }
        }
        return null;
    }

    /**
     * Case-insensitive, so "get" matches too; a null method gives false.
     */
    public static boolean isGetMethod(String method) {
        return "GET".equalsIgnoreCase(method);
    }

    private void logInfo(String message) {
        WebCacheLogger.info(pageUrl + decrypt_string.decrypt(new int[]{53656, 184, 162, 184}) + message);
    }

    private void logError(String message) {
        WebCacheLogger.error(pageUrl + decrypt_string.decrypt(new int[]{31257, 57, 35, 57}) + message);
    }

    /**
     * Afterwards interceptRequest and buildResponse skip all counting, because they check stats
     * for null.
     */
    public void release() {
        if (stats != null) {
            stats = null;
        }
    }

}
