/*
 * Holds one process-wide pool of SSWebView instances split into two lists, cached and spare, each
 * capped by a limit that defaults to 10. The limits are replaced from SettingsManager's
 * WebViewConfig when the singleton is first built. The obtain methods take the oldest entry from
 * the front of a list and return null when it is empty. The release and recycle paths append a
 * view at the end or release it once the list is full, and the destroy paths first reset it and
 * detach its render listener. Render listeners and JS callbacks sit in holders keyed by the
 * hashCode of the web view or bridge, so binding again swaps the listener inside an existing
 * holder. The lists and maps are plain, unsynchronized ArrayList and HashMap instances.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.base.settings.SettingsManager;
import com.bytedance.sdk.component.adexpress.base.settings.WebViewConfig;
import com.bytedance.sdk.component.adexpress.render.RenderListener;
import com.bytedance.sdk.component.bridge.JsBridge;
import com.bytedance.sdk.component.core.JsCallback;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebViewPool {
    private static volatile WebViewPool instance;
    /**
     * These limits are static, so the values read by the constructor apply to the whole class.
     * They are read once, because the constructor runs only once.
     */
    private static int maxCachedWebViews = 10;
    private static int maxSpareWebViews = 10;
    private static final byte[] LOCK = new byte[0];
    private final AtomicBoolean released = new AtomicBoolean(false);
    private List<SSWebView> cachedWebViews = new ArrayList();
    private List<SSWebView> spareWebViews = new ArrayList();
    /**
     * Entries are never removed here. Unbinding only clears the listener held by the holder, so
     * the holder can be reused.
     */
    private Map<Integer, RenderListenerHolder> renderListeners = new HashMap();
    private Map<Integer, JsCallbackHolder> jsCallbacks = new HashMap();

    /**
     * Double-checked locking on the volatile instance field: only the first caller pays for
     * synchronization, and the pool is created at most once.
     */
    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }
        return instance;
    }

    private WebViewPool() {
        WebViewConfig config = SettingsManager.getInstance().getWebViewConfig();
        // Without a config the defaults of 10 stay in effect.
        if (config != null) {
            maxCachedWebViews = config.getMaxCachedWebViews();
            maxSpareWebViews = config.getMaxSpareWebViews();
        }
    }

    public SSWebView obtainSpareWebView(Context context, String key) {
        if (spareCount() <= 0) {
            return null;
        }
        // Views are appended at the end and removed from index 0, so the spare list hands out the
        // view that has waited longest.
        SSWebView webView = this.spareWebViews.remove(0);
        if (webView != null) {
            Logger.log(decrypt_string.decrypt(new int[]{49859, 148, 166, 161, 149, 170, 166, 180, 147, 172, 172, 175}), decrypt_string.decrypt(new int[]{32372, 19, 17, 0, 84, 35, 17, 22, 34, 29, 17, 3, 84, 18, 6, 27, 25, 84, 4, 27, 27, 24, 79, 84, 23, 1, 6, 6, 17, 26, 0, 84, 21, 2, 21, 29, 24, 21, 22, 24, 17, 84, 23, 27, 1, 26, 0, 78, 84}) + this.spareWebViews.size());
            return webView;
        }
        return null;
    }

    // Returns the web view to the spare pool, or releases it when the pool is full.
    public void releaseSpareWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        // Example: with a limit of 10 and 10 spares already held, an 11th view is released instead
        // of kept.
        if (this.spareWebViews.size() >= maxSpareWebViews) {
            Logger.log(decrypt_string.decrypt(new int[]{62656, 151, 165, 162, 150, 169, 165, 183, 144, 175, 175, 172}), decrypt_string.decrypt(new int[]{4507, 204, 254, 249, 205, 242, 254, 236, 187, 235, 244, 244, 247, 187, 242, 232, 187, 253, 238, 247, 247, 126615, 255, 254, 232, 239, 233, 244, 226, 187, 236, 254, 249, 237, 242, 254, 236}));
            webView.release();
        } else if (!this.spareWebViews.contains(webView)) {
            this.spareWebViews.add(webView);
            Logger.log(decrypt_string.decrypt(new int[]{62656, 151, 165, 162, 150, 169, 165, 183, 144, 175, 175, 172}), decrypt_string.decrypt(new int[]{59480, 42, 61, 59, 33, 59, 52, 61, 120, 15, 61, 58, 14, 49, 61, 47, 71508, 59, 45, 42, 42, 61, 54, 44, 120, 57, 46, 57, 49, 52, 57, 58, 52, 61, 120, 59, 55, 45, 54, 44, 98, 120}) + this.spareWebViews.size());
        }
    }

    /**
     * Resetting and unbinding come before pooling, so a view returned by obtainSpareWebView
     * carries no state or render listener from its previous use. A full pool releases the view
     * instead.
     */
    public void destroyWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        webView.resetState();
        unbindRenderListener(webView);
        releaseSpareWebView(webView);
    }

    public SSWebView obtainCachedWebView(Context context, String key) {
        if (cachedCount() <= 0) {
            return null;
        }
        // Same oldest-first order as the spare list.
        SSWebView webView = this.cachedWebViews.remove(0);
        if (webView != null) {
            Logger.log(decrypt_string.decrypt(new int[]{4634, 77, 127, 120, 76, 115, 127, 109, 74, 117, 117, 118}), decrypt_string.decrypt(new int[]{53637, 226, 224, 241, 165, 210, 224, 231, 211, 236, 224, 242, 165, 227, 247, 234, 232, 165, 245, 234, 234, 233, 190, 165, 230, 240, 247, 247, 224, 235, 241, 165, 228, 243, 228, 236, 233, 228, 231, 233, 224, 165, 230, 234, 240, 235, 241, 191, 165}) + cachedCount());
            return webView;
        }
        return null;
    }

    /**
     * Same reset, unbind and pool order as destroyWebView, but the view goes back to the cached
     * list.
     */
    public void releaseCachedWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        webView.resetState();
        unbindRenderListener(webView);
        recycleCachedWebView(webView);
    }

    // Returns the web view to the cached pool, or releases it when the pool is full.
    public void recycleCachedWebView(SSWebView webView) {
        if (webView == null) {
            return;
        }
        // The limit check mirrors releaseSpareWebView and uses maxCachedWebViews.
        if (this.cachedWebViews.size() >= maxCachedWebViews) {
            Logger.log(decrypt_string.decrypt(new int[]{52878, 217, 235, 236, 216, 231, 235, 249, 222, 225, 225, 226}), decrypt_string.decrypt(new int[]{28044, 219, 233, 238, 218, 229, 233, 251, 172, 252, 227, 227, 224, 172, 229, 255, 172, 234, 249, 224, 224, 103040, 232, 233, 255, 248, 254, 227, 245, 172, 251, 233, 238, 250, 229, 233, 251}));
            webView.release();
        } else if (!this.cachedWebViews.contains(webView)) {
            this.cachedWebViews.add(webView);
            Logger.log(decrypt_string.decrypt(new int[]{52878, 217, 235, 236, 216, 231, 235, 249, 222, 225, 225, 226}), decrypt_string.decrypt(new int[]{11542, 100, 115, 117, 111, 117, 122, 115, 54, 65, 115, 116, 64, 127, 115, 97, 119322, 117, 99, 100, 100, 115, 120, 98, 54, 119, 96, 119, 127, 122, 119, 116, 122, 115, 54, 117, 121, 99, 120, 98, 44, 54}) + cachedCount());
        }
    }

    /**
     * Releases the view without pooling, resetting or unbinding it, so its render-listener holder
     * stays in the map. It returns true for any non-null view.
     */
    public boolean discardWebView(SSWebView webView) {
        if (webView == null) {
            return false;
        }
        Logger.log(decrypt_string.decrypt(new int[]{9638, 241, 195, 196, 240, 207, 195, 209, 246, 201, 201, 202}), decrypt_string.decrypt(new int[]{4236, 219, 233, 238, 218, 229, 233, 251, 172, 254, 233, 226, 232, 233, 254, 172, 234, 237, 229, 224, 172, 237, 226, 232, 172, 237, 238, 237, 226, 232, 227, 226}));
        webView.release();
        return true;
    }

    /**
     * Every pooled view is released before both lists are emptied. Views already handed out and
     * both holder maps are left untouched.
     */
    public void clearPools() {
        for (SSWebView webView : this.cachedWebViews) {
            if (webView != null) {
                webView.release();
            }
        }
        this.cachedWebViews.clear();
        for (SSWebView webView : this.spareWebViews) {
            if (webView != null) {
                webView.release();
            }
        }
        this.spareWebViews.clear();
    }

    public int cachedCount() {
        return this.cachedWebViews.size();
    }

    public int spareCount() {
        return this.spareWebViews.size();
    }

    /**
     * Counts only pooled views, not views currently in use.
     */
    public int totalCount() {
        return cachedCount() + spareCount();
    }

    // Holders are kept per web view hash code and reused when the web view is bound again.
    public void bindRenderListener(SSWebView webView, final RenderListener listener) {
        if (webView == null || listener == null) {
            return;
        }
        // The map is keyed by hashCode, not by the view. Two views with equal hash codes would
        // share one holder.
        int hashCode = webView.hashCode();
        RenderListenerHolder renderListenerHolder = this.renderListeners.get(Integer.valueOf(hashCode));
        if (renderListenerHolder != null) {
            renderListenerHolder.setListener(listener);
        } else {
            renderListenerHolder = new RenderListenerHolder(listener);
            this.renderListeners.put(Integer.valueOf(hashCode), renderListenerHolder);
        }
        // The holder is registered under the same decoded name on every bind, including when an
        // existing holder is reused.
        webView.addJsInterface(renderListenerHolder, decrypt_string.decrypt(new int[]{37193, 26, 13, 2, 22, 0, 7, 3, 12, 10, 29, 22, 14, 5, 6, 11, 8, 5}));
    }

    public void unbindRenderListener(SSWebView webView) {
        if (webView == null) {
            return;
        }
        int hashCode = webView.hashCode();
        RenderListenerHolder renderListenerHolder = this.renderListeners.get(Integer.valueOf(hashCode));
        if (renderListenerHolder != null) {
            // The holder stays in the map and on the web view with no listener, ready for the next
            // bindRenderListener on this view.
            renderListenerHolder.setListener(null);
        }
    }

    private static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable executes before this method returns. From other threads
        // it is posted to MainHandler and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            MainHandler.getHandler().post(runnable);
        }
    }

    public void bindJsCallback(final JsBridge jsBridge, JsCallback callback, final String name) {
        if (jsBridge == null || callback == null || TextUtils.isEmpty(name)) {
            return;
        }
        // The holder lookup and map update happen on the calling thread, but addJsInterface runs
        // on the main thread. From a background thread the interface therefore appears only after
        // the posted runnable executes.
        int hashCode = jsBridge.hashCode();
        JsCallbackHolder jsCallbackHolder = this.jsCallbacks.get(Integer.valueOf(hashCode));
        if (jsCallbackHolder != null) {
            jsCallbackHolder.setCallback(callback);
        } else {
            jsCallbackHolder = new JsCallbackHolder(callback);
            this.jsCallbacks.put(Integer.valueOf(hashCode), jsCallbackHolder);
        }
        final JsCallbackHolder boundHolder = jsCallbackHolder;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                jsBridge.addJsInterface(boundHolder, name);
            }
        });
    }

    /**
     * Clears the holder's callback and removes the named interface from the bridge on the main
     * thread. The holder stays in the map, so a later bindJsCallback for the same bridge refills
     * it.
     */
    public void dispatchJsResult(final JsBridge jsBridge, final String name) {
        if (jsBridge == null || TextUtils.isEmpty(name)) {
            return;
        }
        JsCallbackHolder jsCallbackHolder = this.jsCallbacks.get(Integer.valueOf(jsBridge.hashCode()));
        if (jsCallbackHolder != null) {
            jsCallbackHolder.setCallback(null);
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                jsBridge.removeJsInterface(name);
            }
        });
    }
}
