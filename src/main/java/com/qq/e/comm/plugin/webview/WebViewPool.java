/*
 * Keeps a process-wide pool of PluginWebView instances, keyed by ad position ID and capped per key
 * by a configured size. obtain reuses a pooled view by pointing its MutableContextWrapper at the
 * caller's context, or builds a new one. recycle resets a view to the application context before
 * queueing it, or destroys it. destroyPooled works on a background thread and destroys one pooled
 * instance or every one.
 */
package com.qq.e.comm.plugin.webview;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.WebViewUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewPool {

    /**
     * Per-key cap, e.g. with the default 2 a third recycle under the same ID destroys the view
     * instead; a configured 0 disables pooling.
     */
    private final int maxPoolSize;
    private final Map<String, Queue<PluginWebView>> pools = new ConcurrentHashMap<>();

    /**
     * Holder idiom: the pool is built on the first getInstance call, with thread safety from class
     * initialisation.
     */
    private static final class InstanceHolder {

        private static final WebViewPool instance = new WebViewPool();

    }

    private WebViewPool() {
        maxPoolSize = PluginManager.getInstance().getHelper()
                .getInt(decrypt_string.decrypt(new int[]{28475, 76, 77, 86, 88, 88}), 2);
    }

    public static WebViewPool getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * adPositionId must be non-null, since ConcurrentHashMap rejects null keys on get.
     */
    public PluginWebView obtain(Context context, String adPositionId) {
        PluginWebView pluginWebView = null;
        Queue<PluginWebView> pool = pools.get(adPositionId);
        if (pool != null && !pool.isEmpty()) {
            pluginWebView = pool.poll();
        }
        // Pooled views always carry a MutableContextWrapper, because recycle destroys any others,
        // so the cast on reuse holds.
        if (pluginWebView == null) {
            pluginWebView = createWebView(context);
        } else {
            ((MutableContextWrapper) pluginWebView.getContext()).setBaseContext(context);
        }
        return pluginWebView;
    }

    /**
     * Wrapping in MutableContextWrapper lets obtain and recycle swap the base context later; on
     * NotFoundException it retries once on API 21–22 with a fresh configuration context, else with
     * the application context, and a second failure propagates.
     */
    private PluginWebView createWebView(Context context) {
        PluginWebView pluginWebView;
        try {
            pluginWebView = new PluginWebView(new MutableContextWrapper(context));
        } catch (Resources.NotFoundException notFoundException) {
            // Retry with a fresh configuration context or the application context
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                pluginWebView = new PluginWebView(new MutableContextWrapper(context
                        .createConfigurationContext(new Configuration())));
            } else {
                pluginWebView = new PluginWebView(new MutableContextWrapper(context
                        .getApplicationContext()));
            }
        }
        return pluginWebView;
    }

    /**
     * Runs asynchronously; a null argument destroys every pooled view and clears the map,
     * otherwise only the identical instance is destroyed and its now-empty queue stays mapped.
     */
    public void destroyPooled(final WebView webView) {
        ThreadUtil.execute(new Runnable() {
            public void run() {
                if (pools.isEmpty()) {
                    return;
                }
                Iterator<Map.Entry<String, Queue<PluginWebView>>> iterator = pools.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Queue<PluginWebView>> entry = iterator.next();
                    Queue<PluginWebView> pool = entry.getValue();
                    if (pool == null || pool.isEmpty()) {
                        continue;
                    }
                    Iterator<PluginWebView> poolIterator = pool.iterator();
                    while (poolIterator.hasNext()) {
                        PluginWebView pooledWebView = poolIterator.next();
                        // With null, every non-null entry matches; otherwise only reference
                        // equality matches.
                        if (webView == null && pooledWebView != null
                                || webView != null && pooledWebView == webView) {
                            pooledWebView.destroy();
                            poolIterator.remove();
                        }
                    }
                }
                if (webView == null) {
                    pools.clear();
                }
            }
        });
    }

    public void recycle(PluginWebView webView, String adPositionId) {
        if (webView == null) {
            return;
        }
        // Views with no key, a non-mutable context, or already destroyed are destroyed rather than
        // pooled.
        if (TextUtils.isEmpty(adPositionId)
                || !(webView.getContext() instanceof MutableContextWrapper)
                || webView.isDestroyed()) {
            webView.destroy();
            WebViewUtil.onRecycled(webView);
            return;
        }
        Queue<PluginWebView> pool = pools.get(adPositionId);
        if (pool == null) {
            pool = new LinkedList<>();
            pools.put(adPositionId, pool);
        }
        // A duplicate recycle returns early without calling onRecycled.
        if (pool.contains(webView)) {
            return;
        }
        if (pool.size() < maxPoolSize) {
            // Rebasing to the application context stops the pooled view from referencing the
            // caller's context until obtain rebinds it.
            MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) webView
                    .getContext();
            mutableContextWrapper.setBaseContext(mutableContextWrapper.getApplicationContext());
            webView.setPooled(true);
            webView.resetClients();
            pool.offer(webView);
            Logger.logArgs(decrypt_string.decrypt(new int[]{9559, 0, 50, 53, 33, 62, 50, 32, 97370,
                    86143, 121421, 96247, 95282, 95113, 82017, 84279}), new Object[0]);
        } else {
            webView.destroy();
        }
        // Called for both pooled and destroyed views.
        WebViewUtil.onRecycled(webView);
    }
}
