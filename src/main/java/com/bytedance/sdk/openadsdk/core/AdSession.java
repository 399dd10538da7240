package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.callback.CloseCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.track.AdEventTracker2;
import com.bytedance.sdk.openadsdk.core.volume.SizeProvider;
import com.bytedance.sdk.openadsdk.core.volume.WebLifecycle;
import com.bytedance.sdk.openadsdk.core.volume.WebLoadCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * The JS-bridge session of one ad page. Callers show only that it holds what they set and hands
 * it back; the page-side calls (events, show, visibility, lifecycle) need the bridge's hidden JS
 * entry names, so they only keep the state they change.
 */
public class AdSession {
    private final Context context;
    private SSWebView webView;
    private SSWebView targetWebView;
    private AdData ad;
    private String adId;
    private String logExtra;
    private int sourceType;
    private SizeProvider sizeProvider;
    private String adDisplayName;
    private int interactionType;
    private AdEventTracker2 eventTracker;
    private String eventTag;
    private Map<String, Object> extraMap;
    private WebLifecycle webLifecycle;
    private View closeButton;
    private CloseCallback closeCallback;
    private WebLoadCallback loadCallback;
    private boolean visible;
    private boolean paused;
    private boolean destroyed;

    public AdSession(Context context) {
        this.context = context;
    }

    public AdSession setWebView(SSWebView webView) {
        this.webView = webView;
        return this;
    }

    public AdSession setMaterialMeta(AdData ad) {
        this.ad = ad;
        return this;
    }

    public AdSession setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdSession setLogExtra(String logExtra) {
        this.logExtra = logExtra;
        return this;
    }

    public AdSession setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public AdSession setSizeProvider(SizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
        return this;
    }

    public AdSession setAdDisplayName(String adDisplayName) {
        this.adDisplayName = adDisplayName;
        return this;
    }

    public AdSession setTargetWebView(SSWebView targetWebView) {
        this.targetWebView = targetWebView;
        return this;
    }

    public AdSession setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public AdSession setEventTracker(AdEventTracker2 eventTracker) {
        this.eventTracker = eventTracker;
        return this;
    }

    public AdSession setEventTag(String eventTag) {
        this.eventTag = eventTag;
        return this;
    }

    public AdSession setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
        return this;
    }

    public AdSession setWebLifecycle(WebLifecycle webLifecycle) {
        this.webLifecycle = webLifecycle;
        return this;
    }

    public AdSession setCloseButton(View closeButton) {
        this.closeButton = closeButton;
        return this;
    }

    public AdSession setCloseCallback(CloseCallback closeCallback) {
        this.closeCallback = closeCallback;
        return this;
    }

    public void setLoadCallback(WebLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public AdData getAd() {
        return ad;
    }

    /** The event tag the page's events are reported under. */
    public String getTag() {
        return eventTag;
    }

    /** How a URL of the page is intercepted; nothing sets a mode, so 0. */
    public int getInterceptMode(boolean mainFrame) {
        return 0;
    }

    /** Whether a load error is the session's to handle; nothing sets it, so false. */
    public boolean shouldConsumeOnError() {
        return false;
    }

    /** Sends an event to the page; the page's JS entry is hidden, so nothing is sent. */
    public void sendEvent(String event, JSONObject params) {
    }

    // The ugeno list page's session (UgenoViewLoader): the container and view factory it renders
    // with, its page tag and the number of ad slots it shows.
    private com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressContainer container;
    private com.bytedance.sdk.openadsdk.res.layout.ViewFactory factory;
    private String pageTag;
    private int slotCount;

    public AdSession setContainer(com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressContainer container) {
        this.container = container;
        return this;
    }

    public AdSession setFactory(com.bytedance.sdk.openadsdk.res.layout.ViewFactory factory) {
        this.factory = factory;
        return this;
    }

    public AdSession setPageTag(String pageTag) {
        this.pageTag = pageTag;
        return this;
    }

    public AdSession setSlotCount(int slotCount) {
        this.slotCount = slotCount;
        return this;
    }

    /** Listens to the page's scrolling (the session's web view reports it). */
    public void setScrollListener(SSWebView.ScrollListener listener) {
        if (webView != null) {
            webView.setScrollListener(listener);
        }
    }

    /** Tells the page how far it scrolled; the page's JS entry is hidden, so nothing is sent. */
    public void dispatchScroll(int offset) {
    }

    public void notifyShow(String adDisplayName, boolean fromCache) {
        this.adDisplayName = adDisplayName;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void pause() {
        paused = true;
        if (webLifecycle != null) {
            webLifecycle.onPause();
        }
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        if (webLifecycle != null) {
            webLifecycle.onStop();
        }
    }
}
