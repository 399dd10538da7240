/*
 * Makes sure the resource at the stored URL is in ResourceCache, downloading it through a
 * FileCacheRequest when it is not. The outcome goes to an optional AdLoadListener and is also
 * returned as a code, 0 for success and 1 for failure.
 */
package com.vivo.mobilead.http;

import com.common.decrypt_string;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VADLog;

import java.util.concurrent.Callable;

public class CacheCheckTask implements Callable<Integer>
{
    private String url;

    private AdLoadListener callback;

    public CacheCheckTask(String url, String url_image, AdLoadListener adLoadListener)
    {
        this.url = url_image;
        this.callback = adLoadListener;
    }

    @Override
    public Integer call() throws Exception
    {
        // A null URL fails at once with error 402122 without touching the cache.
        if (url == null) {
            if (callback != null) {
                callback.onFailed(new AdError(402122,
                        decrypt_string.decrypt(new int[]{53712, 114033, 112345, 188, 191, 183, 191, 111776, 111294}), null, null));
            }
            return 1;
        }
        boolean hasCache = com.vivo.mobilead.resource.ResourceCache.getInstance().isCached(url);

        String msg = decrypt_string.decrypt(new int[]{61235, 82, 87, 19, 94, 82, 65, 88, 19, 95, 92, 84, 92, 19, 90, 64, 19, 87, 92, 68, 93, 95, 92, 82, 87, 86, 87, 19, 9, 19})+ hasCache;
        VADLog.i(decrypt_string.decrypt(new int[]{13331, 82, 87, 94, 114, 97, 120, 95, 124, 116, 124, 65, 118, 98, 102, 118, 96, 103}), msg);
        if (hasCache) {
            if (callback != null) {
                callback.onSuccess();
            }
            return 0;
        }
        // On a cache miss the file request is run with 3 passed to requestWithRetry, and a
        // RequestException's code and message go to the listener.
        FileCacheRequest cacheRequest = new FileCacheRequest(url, null);
        HttpRequestTask httpRequestTask = new HttpRequestTask(cacheRequest);
        try {
            httpRequestTask.requestWithRetry(3);
        } catch (RequestException e) {
            if (callback != null) {
                callback.onFailed(new AdError(e.getErrorCode(), e.getErrorMsg(), null,null));
            }
            return 1;
        }

        // Reached only when the download did not throw.
        if (callback != null) {
            callback.onSuccess();
        }
        return 0;
    }
}
