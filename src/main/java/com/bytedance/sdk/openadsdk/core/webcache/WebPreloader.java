/*
 * Fetches the page named by the settings' preload config in the background and keeps its body in
 * static fields shared by all callers. The body is also saved in a store keyed by the MD5 of the
 * URL, so a later call with the same URL can reuse it without a request. A different URL or an
 * empty cached body leads to a network fetch. On success the callback runs first, then the store
 * is cleared and rewritten, so it holds only the latest URL's body.
 */
package com.bytedance.sdk.openadsdk.core.webcache;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Md5Utils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.JsonWrapper;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.common.decrypt_string;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WebPreloader {
    /**
     * cachedAppId holds the URL whose body is in cachedContent; both start empty and are written
     * by preload.
     */
    public static String cachedAppId = "";
    public static String cachedContent = "";

    public static void preload(final WeakRunnable callback) {
        JsonWrapper jw = AppContext.getSettings().getPreloadConfig();
        final String url = jw == null ? null : jw.getPrimaryValue();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The first URL seen is adopted before the task runs, so the match check below passes and
        // the stored body can be read without a request.
        if (TextUtils.isEmpty(cachedAppId)) {
            cachedAppId = url;
        }
        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{65513, 133, 134, 136, 141, 185, 143, 163, 154})) {
            @Override
            public void run() {
                if (url != null && url.equalsIgnoreCase(cachedAppId)) {
                    // The store is read only while no body is held in memory; the second argument
                    // is its default.
                    if (TextUtils.isEmpty(cachedContent)) {
                        cachedContent = CacheFactory.getStore(decrypt_string.decrypt(new int[]{57101, 103, 126, 82, 125, 107, 98, 127, 96})).getString(Md5Utils.getMd5(url), decrypt_string.decrypt(new int[]{45578}));
                    }
                    // With a null callback this shortcut is skipped, so the page is fetched again
                    // even when a body is already cached.
                    if (!TextUtils.isEmpty(cachedContent) && callback != null) {
                        callback.run();
                        return;
                    }
                }
                UrlRequest req = NetClientHolder.getInstance().getNetClient().getRequestApi();
                req.setUrl(url);
                Map<String, String> headers = new HashMap<>();
                headers.put(decrypt_string.decrypt(new int[]{27671, 116, 120, 121, 99, 114, 121, 99, 58, 99, 110, 103, 114}), decrypt_string.decrypt(new int[]{36534, 215, 198, 198, 218, 223, 213, 215, 194, 223, 217, 216, 153, 220, 197, 217, 216, 141, 150, 213, 222, 215, 196, 197, 211, 194, 139, 195, 194, 208, 155, 142}));
                req.addHeaders(headers);
                req.enqueue(new NetCallback() {
                    @Override
                    public void onResponse(BaseRequest baseRequest, NetResponse response) {
                        final String cacheFile = decrypt_string.decrypt(new int[]{40107, 193, 216, 244, 219, 205, 196, 217, 198});
                        try {
                            // The body and URL are published before the callback runs, so the
                            // callback can read cachedContent. If the callback throws, the store
                            // is not updated; if the write after clearing throws, the store is
                            // left empty.
                            cachedContent = response.getBody();
                            cachedAppId = url;
                            if (callback != null) {
                                callback.run();
                            }
                            // Clearing first keeps a single entry in the store: the body of the
                            // most recent URL.
                            CacheFactory.getStore(cacheFile).clear();
                            CacheFactory.getStore(cacheFile).putString(Md5Utils.getMd5(url), cachedContent);
                        } catch (Throwable e) {
                            Logger.error(decrypt_string.decrypt(new int[]{56194, 242, 231, 240, 228, 237, 240, 239, 227, 236, 225, 231, 202, 183}), decrypt_string.decrypt(new int[]{31115, 223, 223, 220, 238, 233, 221, 226, 238, 252, 200, 231, 226, 238, 229, 255, 171, 177, 171, 228, 229, 219, 234, 236, 238, 205, 226, 229, 226, 248, 227, 238, 239}), e);
                        }
                    }

                    // A failed fetch is only logged. The in-memory body and the store are left as
                    // they were, and the callback does not run.
                    @Override
                    public void onFailure(BaseRequest baseRequest, IOException e) {
                        String err = decrypt_string.decrypt(new int[]{57364, 103, 113, 122, 112, 52, 120, 117, 122, 112, 125, 122, 115, 52, 100, 117, 115, 113, 52, 126, 103, 52, 113, 102, 102, 123, 102, 46, 52}) + e.toString();
                        Logger.debug(decrypt_string.decrypt(new int[]{23377, 33, 52, 35, 55, 62, 35, 60, 48, 63, 50, 52, 25, 100}), err);
                    }
                });
            }
        });
    }


    /**
     * Replaces only the first occurrence of sub; a null builder or an empty sub does nothing.
     * Example: "a-b-b" with sub "b" and replace "c" becomes "a-c-b".
     */
    public static void replaceSegment(StringBuilder sb, String sub, String replace) {
        if (sb != null && !TextUtils.isEmpty(sub)) {
            int index = sb.indexOf(sub);
            if (index >= 0) {
                sb.replace(index, index + sub.length(), replace);
            }
        }
    }


    // Holds the target only weakly so a pending preload does not keep it alive.
    public static class WeakRunnable implements Runnable {
        /**
         * Stays null when constructed with a null runnable, in which case run does nothing.
         */
        private WeakReference<Runnable> ref;

        public WeakRunnable(Runnable runnable) {
            if (runnable != null) {
                ref = new WeakReference<>(runnable);
            }
        }

        @Override
        public void run() {
            // The target runs only if it is still reachable; the debug line records whether it was
            // already collected.
            Runnable runnable = ref != null ? ref.get() : null;
            Logger.debug(decrypt_string.decrypt(new int[]{61671, 139, 150, 138, 147}), decrypt_string.decrypt(new int[]{55381, 39, 32, 59, 59, 52, 55, 57, 48, 117, 104, 104, 117, 59, 32, 57, 57, 111, 117}) + (runnable == null));
            if (runnable != null) {
                runnable.run();
            }
        }
    }

}
