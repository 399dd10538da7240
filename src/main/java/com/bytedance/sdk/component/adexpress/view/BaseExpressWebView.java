/*
 * Hosts an ad template inside an SSWebView taken from WebViewPool, drives loading, and reports the
 * render outcome through a RenderCallback. The constructor picks a pooled view (spare or cached
 * pool, chosen by the ad model) or builds a fresh one. start checks the template state, then
 * either injects a script into a reused view or loads the named template. The render layer calls
 * onRenderSuccess, which hands size handling to the main thread, sizes the view and reports
 * success or failure. release later returns the view to the pool or discards it, depending on
 * whether the last render was visible.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.ViewProvider;
import com.bytedance.sdk.component.adexpress.cache.CacheFacade;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.render.ClickCallback;
import com.bytedance.sdk.component.adexpress.render.DynamicViewProvider;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderEventListener;
import com.bytedance.sdk.component.adexpress.theme.ThemeObserver;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.ScriptInjector;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Base embed web view for express ad.
 */
public abstract class BaseExpressWebView implements DynamicViewProvider, RenderEventListener, ThemeObserver, ViewProvider {

    protected TemplateEntry templateInfo; // 模版拉取下来的信息
    /**
     * Written by start and read by onRenderSuccess, which may run off the main thread before
     * posting dispatchSize to the main looper.
     */
    private volatile RenderCallback renderCallback;
    private String templateName; // html 渲染前传入的模版名

    private ClickCallback clickListener; // 模版视图的点击事件
    protected JSONObject templateJson; // html 渲染前传入的模版 json
    /**
     * Passed to onRenderStatus when dispatchSize succeeds; nothing in this class changes it from
     * GONE, so subclasses decide its value.
     */
    protected int visibility = View.GONE; // 可见性默认是不可见的
    private String slotId;
    private Context context;
    /**
     * Zero means no activity has been recorded, and onActivityDestroyed then ignores every
     * activity until recordActivity finds the host.
     */
    private int activityHash;

    private AdModel adInfo;

    /**
     * True only when the pool supplied the web view; start uses it to choose script injection over
     * loadTemplate, and reports it to the render monitor.
     */
    private boolean reuseView = false;

    /**
     * Guards release so a second call returns at once, for example when onActivityDestroyed fires
     * after an explicit release.
     */
    protected AtomicBoolean released = new AtomicBoolean(false); // 是否被释放了
    protected SSWebView webView; //动态容器

    /**
     * When true, a visible render result is reported as an error through reportError instead of as
     * a success.
     */
    private boolean paused;
    /**
     * Set from ExpressSize.isSuccess in onRenderSuccess; dispatchSize and release both read it, so
     * it must be stored before either runs.
     */
    protected boolean visible;
    /**
     * Chooses which template check start applies on the cached-pool path: the resource list when
     * true, the template key when false.
     */
    private boolean dynamic = false;

    @Override
    public View getView() {
        return getContainer();
    }

    /**
     * Registers as a theme observer before any web view exists. If every source fails, webView
     * stays null, and start then reports failure 102 instead of throwing.
     */
    public BaseExpressWebView(Context context, AdModel adInfo, ThemeStatusBroadcastReceiver themeRegistry) {
        this.context = context;
        this.adInfo = adInfo;
        this.slotId = adInfo.getSlotId();
        themeRegistry.addObserver(this);
        if (AdEnvironment.isNewRenderEnabled()) {
            initWebView();
        } else {
            this.webView = createWebView();
            String tag = decrypt_string.decrypt(new int[]{39199, 72, 122, 125, 73, 118, 122, 104, 77, 122, 113, 123, 122,
                    109});
            if (this.webView != null) {
                this.reuseView = true;
                Log.d(tag, decrypt_string.decrypt(new int[]{35714, 235, 236, 235, 246, 213, 231, 224, 212, 235, 231, 245,
                        184, 162, 240, 231, 247, 241, 231, 162, 213, 231, 224, 212, 235, 231, 245}));
            } else {
                Log.d(tag, decrypt_string.decrypt(new int[]{37644, 101, 98, 101, 120, 91, 105, 110, 90, 101, 105, 123, 54,
                        44, 111, 126, 105, 109, 120, 105, 44, 91, 105, 110, 90, 101, 105, 123}));
                if (AdEnvironment.getContext() != null) {
                    this.webView = new SSWebView(AdEnvironment.getContext());
                }
            }
        }
    }

    /**
     * Falls back to the global context when the caller passed none; if both are null, webView is
     * left null.
     */
    private void initWebView() {
        if (this.context == null && AdEnvironment.getContext() != null) {
            context = AdEnvironment.getContext();
        }
        if (this.context != null) {
            this.webView = createWebView();
            String tag = decrypt_string.decrypt(new int[]{41593, 46, 28, 27, 47, 16, 28, 14, 43, 28, 23, 29, 28, 11});
            if (this.webView != null) {
                this.reuseView = true;
                Log.d(tag, decrypt_string.decrypt(new int[]{47239, 238, 233, 238, 243, 208, 226, 229, 209, 238, 226, 240,
                        189, 167, 245, 226, 242, 244, 226, 167, 208, 226, 229, 209, 238, 226, 240}));
            } else {
                Log.d(tag, decrypt_string.decrypt(new int[]{21367, 30, 25, 30, 3, 32, 18, 21, 33, 30, 18, 0, 77, 87, 20,
                        5, 18, 22, 3, 18, 87, 32, 18, 21, 33, 30, 18, 0, 87, 21, 14, 87, 22, 20, 3}));
                // The fresh view receives the application context inside a MutableContextWrapper
                // rather than the caller's context; a view built here is not marked as reused.
                this.webView = new SSWebView(new MutableContextWrapper(this.context.getApplicationContext()));
            }
        }
    }

    /**
     * Spare-pool and cached-pool requests are both keyed by the slot id; either may return null,
     * which callers treat as "build a new view".
     */
    private SSWebView createWebView() {
        if(adInfo.useSparePool()){
            return WebViewPool.getInstance().obtainSpareWebView(context, slotId);
        }
        return WebViewPool.getInstance().obtainCachedWebView(context, slotId);
    }

    /**
     * Spare-pool views are destroyed on release instead of returned, while cached-pool views go
     * back to the pool for reuse.
     */
    private void releaseWebView() {
        if(adInfo.useSparePool()){
            WebViewPool.getInstance().destroyWebView(this.webView);
        }else{
            WebViewPool.getInstance().releaseCachedWebView(this.webView);

        }

    }

    /**
     * html 视图需要传入对应的模版名
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * 获取用于生成广告容器的 html webview
     */
    public SSWebView getSSWebView() {
        return webView;
    }

    public void setClickListener(ClickCallback clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Hook run at the start of recordActivity; empty by default.
     */
    protected void onPrepare() {

    }

    /**
     * 真正开始模版加载并通过回调提供加载结果
     */
    @Override
    public void start(RenderCallback callback) {
        // The callback is stored before any check, so every early failure below reports through it
        // and onRenderSuccess can reach it later.
        renderCallback = callback;
        // With the new renderer, the wrapper must also hold an inner WebView, because both load
        // paths use it.
        if (null == getSSWebView() || (AdEnvironment.isNewRenderEnabled() && null == getSSWebView().getWebView())) {
            StringBuilder builder = new StringBuilder();
            builder.append(decrypt_string.decrypt(new int[]{14, 93, 93, 89, 107, 108, 120, 103, 107, 121, 46, 96, 123,
                    98, 98, 46, 103, 125, 46}));
            builder.append(null == getSSWebView());
            builder.append(decrypt_string.decrypt(new int[]{35567, 207, 128, 157, 207, 184, 138, 141, 153, 134, 138,
                    152, 207, 134, 156, 207, 129, 154, 131, 131}));
            renderCallback.onRenderFail(102, builder.toString());
            return;
        }

        // A null or empty template name fails with code 102, so setTemplateName must be called
        // before start.
        if (TextUtils.isEmpty(templateName)) {
            renderCallback.onRenderFail(102, decrypt_string.decrypt(new int[]{19955, 134, 129, 159, 211, 154, 128, 211, 150, 158, 131, 135, 138}));
            return;
        }
        // Template failures use code 103. On the spare pool, only render type 9 checks the
        // template name, and the base getRenderType returns 0, so only subclasses returning 9
        // reach that check.
        if (adInfo.useSparePool()) {
            if (getRenderType() == 9 && !CacheFacade.hasTemplateName(templateJson)) {
                renderCallback.onRenderFail(103, decrypt_string.decrypt(new int[]{7866, 222, 219, 206, 219, 154, 212, 207, 214, 214, 154, 211, 201,
                        154}) + (null == templateJson));
                return;
            }
        } else {
            if (!dynamic && !CacheFacade.hasTemplateKey(templateJson)) {
                renderCallback.onRenderFail(103, decrypt_string.decrypt(new int[]{7866, 222, 219, 206, 219, 154, 212, 207, 214, 214, 154, 211, 201,
                        154}) + (null == templateJson));
                return;
            }
            if (dynamic && !CacheFacade.hasValidResourceList(templateJson)) {
                renderCallback.onRenderFail(103, decrypt_string.decrypt(new int[]{61360, 211, 216, 223, 217, 211, 213, 144, 209, 212,
                        144, 212, 209, 196, 209, 144, 222, 197, 220, 220, 144, 217, 195, 144}) + (null == templateJson));
                return;
            }
        }

        // The monitor learns whether the view is reused before onLoadStart, so the load timing is
        // attributed to the right path.
        adInfo.getRenderMonitor().setReuse(reuseView);
        // start load template or data
        if (reuseView) {
            String url = decrypt_string.decrypt(new int[]{38736, 58, 49, 38, 49, 35, 51, 34, 57, 32, 36, 106, 39, 57, 62,
                    52, 63, 39, 126, 3, 20, 27, 15, 2, 21, 3, 21, 4, 15, 2, 21, 30, 20, 21, 2, 120, 121, 107, 39, 57,
                    62, 52, 63, 39, 126, 3, 20, 27, 15, 4, 2, 25, 23, 23, 21, 2, 15, 2, 21, 30, 20, 21, 2, 120, 121,
                    107});
            try {
                SSWebView reuseWebView = this.webView;
                reuseWebView.prepareLoad();
                adInfo.getRenderMonitor().onLoadStart();
                ScriptInjector.inject(webView.getWebView(), url);
            } catch (Exception e) {
                Logger.log(decrypt_string.decrypt(new int[]{23465, 254, 204, 203, 255, 192, 204, 222, 251, 204, 199, 205, 204,
                        219}),
                        decrypt_string.decrypt(new int[]{57738, 248, 239, 255, 249, 239, 170, 253, 239, 232, 252, 227,
                        239, 253, 170, 230, 229, 235, 238, 170, 236, 235, 227, 230, 170}));
                // A view that failed during injection is discarded rather than returned to the
                // pool, and failure 102 carries the exception message.
                WebViewPool.getInstance().discardWebView(this.webView);
                renderCallback.onRenderFail(102, decrypt_string.decrypt(new int[]{14681, 53, 54, 56, 61, 121, 60, 33, 58, 60, 41, 45, 48, 54, 55,
                        121, 48, 42, 121}) + e.getMessage());
            }
        } else {
            SSWebView reuseWebView = this.getSSWebView();
            reuseWebView.prepareLoad();
            adInfo.getRenderMonitor().onLoadStart();
            reuseWebView.loadTemplate(templateName);
        }
    }

    public SSWebView getContainer(){
        return getSSWebView();
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    /**
     * onDetach runs even when there is no web view. The view is removed from its parent first,
     * because an Android View can have only one parent and the pool hands it to new containers.
     */
    public void release() {
        if (released.get()) {
            return;
        }
        released.set(true);
        onDetach();
        if (webView == null) {
            return;
        }
        if (webView.getParent() != null ) {
            ((ViewGroup)webView.getParent()).removeView(webView);
        }

        // submit web view to pool
        if (visible) {
            releaseWebView();
        } else {
            WebViewPool.getInstance().discardWebView(this.webView);
        }
    }

    public abstract void onDetach();

    protected void onFinish() {
    }

    /**
     * WebView.resumeTimers resumes JavaScript timers for all WebViews in the process, not just
     * this one; exceptions, such as a missing inner WebView, are ignored.
     */
    public void resumeTimers() {
        if(getSSWebView() == null){
            return;
        }
        try {
            getSSWebView().getWebView().resumeTimers();
        } catch (Exception e) {
            // ignore
        }
    }
    /**
     * Read by dispatchSize, so it must be set before the render result arrives to take effect.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onRenderSuccess(ExpressSize outerSize) {
        // A missing size fails with code 105 and leaves visible unchanged.
        if (outerSize == null) {
            if (renderCallback != null) {
                renderCallback.onRenderFail(105, decrypt_string.decrypt(new int[]{49756, 46, 57, 50, 56, 57, 46, 14, 57, 47, 41, 48, 40, 124, 53,
                        47, 124, 50, 41, 48, 48}));
            }
            return;
        }

        boolean isVisible = outerSize.isSuccess();
        final float widthDp = (float) outerSize.getWidth();
        final float heightDp = (float) outerSize.getHeight();
        // 尺寸不正确
        if (getRenderType() == 0) {
            if (widthDp <= 0 || heightDp <=0) {
                if (renderCallback != null) {
                    renderCallback.onRenderFail(105, decrypt_string.decrypt(new int[]{43047, 80, 78, 67, 83, 79, 7, 78, 84, 7}) + widthDp + decrypt_string.decrypt(new int[]{33857, 41, 36, 40, 38, 41, 53, 97, 40, 50, 97}) + heightDp);
                }
                return;
            }
        }
        this.visible = isVisible;

        // Layout parameters and the callbacks that follow must run on the main thread, so a call
        // from another thread is posted to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatchSize(outerSize, widthDp, heightDp);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatchSize(outerSize, widthDp, heightDp);
                }
            });
        }
    }

    /**
     * Order matters: the visibility hook runs first, then layout, then onRenderStatus, then the
     * success callback. An invisible result discards the web view and reports the size's code and
     * message. A visible but paused result only reports the error and keeps the view.
     */
    private void dispatchSize(ExpressSize outerSize, float widthDp, float heightDp) {
        onVisibilityChanged(visible, outerSize.getCode());
        if (visible && !paused) {
            applyLayoutSize(widthDp, heightDp);
            onRenderStatus(visibility);
            if (renderCallback != null) {
                renderCallback.onRenderSuccess( getSSWebView(), outerSize);
            }
        } else {
            if (!visible) {
                WebViewPool.getInstance().discardWebView(webView);
            }

            reportError(outerSize.getCode(), outerSize.getMessage());
        }
    }

    @Override
    public void onClick(View view, int studyRate, ClickInfo clickInfo) { // 模版视图的点击事件透传
        if (clickListener != null) {
            clickListener.onClick(view, studyRate, clickInfo);
        }
    }
    @Override
    public void onClickAt(View view, int studyRate, ClickInfo clickInfo, int index) { // 模版视图的点击事件透传
        if (clickListener != null) {
            clickListener.onClick(view, studyRate, clickInfo, index);
        }
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Acts only after recordActivity stored a non-zero hash and the destroyed activity matches
        // it. It then releases the view and calls onFinish, in that order.
        if (activityHash != 0 && activity != null && activity.hashCode() == activityHash) {
            Logger.log(decrypt_string.decrypt(new int[]{9569, 54, 4, 3, 55, 8, 4, 22, 51, 4, 15, 5, 4, 19}), decrypt_string.decrypt(new int[]{9528, 74, 93, 84, 93, 89, 75, 93, 24, 94, 74, 87, 85, 24, 89, 91,
                    76, 81, 78, 81, 76, 65, 24, 87, 86, 124, 93, 75, 76, 74, 87, 65}));
            release();
            onFinish();
        }
    }
    protected void onVisibilityChanged(boolean isVisible, int visibility) {
    }

    public abstract void onRenderStatus(int visibility);
    public AdModel getAdInfo() {
        return adInfo;
    }
    /**
     * The monitor records the layout step first. With the new renderer and type 9, the view fills
     * its parent and the dp size is ignored; otherwise the dp size is converted to pixels.
     */
    private void applyLayoutSize(float widthDp, float heightDp) {
        this.adInfo.getRenderMonitor().onLayout();
        if(AdEnvironment.isNewRenderEnabled() && this.getRenderType() == 9) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getSSWebView().getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            this.getSSWebView().setLayoutParams(layoutParams);
        } else {
            // The int cast drops any fraction, so 150.75 px becomes 150.
            final int widthPx = (int) DisplayUtils.dpToPx(context, widthDp);
            final int heightPx = (int) DisplayUtils.dpToPx(context, heightDp);

            // Existing parameters are reused and only width and height are overwritten, so margins
            // and gravity already set on the view are kept.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getSSWebView().getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(widthPx, heightPx);
            }
            layoutParams.width = widthPx;
            layoutParams.height = heightPx;
            this.getSSWebView().setLayoutParams(layoutParams);
        }
    }


    /**
     * Does nothing when start was never called, since no callback is stored then.
     */
    private void reportError(int errorCode, String errorMsg) {
        if (renderCallback != null) {
            renderCallback.onRenderFail(errorCode, errorMsg);
        }
    }
    private int hashOf(Activity a) {
        return a.hashCode();
    }

    /**
     * Records the hash of the activity hosting the web view. If none is found, the previous hash
     * stays, which is zero unless an earlier call succeeded.
     */
    public void recordActivity() {
        onPrepare();
        Activity activity = ActivityUtils.getActivity(webView);
        if (activity != null) {
            activityHash = hashOf(activity);
        }
    }
}
