package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.callback.CloseCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionListener;
import com.bytedance.sdk.openadsdk.core.net.NetRequests;
import com.bytedance.sdk.openadsdk.core.track.PageEventTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionComponent;
import com.bytedance.sdk.openadsdk.core.volume.AdListCallback;
import com.bytedance.sdk.openadsdk.core.volume.AdTask;
import com.bytedance.sdk.openadsdk.core.volume.SizeProvider;
import com.bytedance.sdk.openadsdk.core.volume.WebLifecycle;
import com.bytedance.sdk.openadsdk.core.volume.WebLoadCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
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
    private PageEventTracker eventTracker;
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

    public AdSession setEventTracker(PageEventTracker eventTracker) {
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
        runPendingTasks();
    }

    public void pause() {
        paused = true;
        if (webLifecycle != null) {
            webLifecycle.onPause();
        }
    }

    public void resume() {
        paused = false;
        if (webLifecycle != null) {
            webLifecycle.onResume();
        }
        runPendingTasks();
    }

    public void destroy() {
        destroyed = true;
        if (webLifecycle != null) {
            webLifecycle.onStop();
        }
    }

    // ---- Members added by pangle_bridge for the JS-bridge handlers (core.jsbridge), from their
    // calls. What the page's calls change on the ad page itself (countdown, progress, the page's
    // own config) is not in the session: those calls keep what they are given.

    /** One call of the generic bridge (JsBridgeRegistry): type, function name and the page's data. */
    public static class Request {
        public String type;
        public String functionName;
        public JSONObject data;
    }

    private boolean state;
    private final List<AdTask> pendingTasks = new ArrayList<>();

    /**
     * Answers a generic bridge call. The session's dispatch of the function names (hidden strings)
     * is not in the tree, so no function answers: null.
     */
    public JSONObject send(Request request, int version) {
        return null;
    }

    /** The session the page's timers run in: this one. */
    public AdSession getSession() {
        return this;
    }

    /** Shown and not paused or destroyed. */
    public boolean isActive() {
        return visible && !paused && !destroyed;
    }

    /** Runs the task now if the session is active, else when it is next shown. */
    public void schedule(AdTask task) {
        if (task == null) {
            return;
        }
        if (isActive()) {
            task.execute();
        } else {
            synchronized (pendingTasks) {
                pendingTasks.add(task);
            }
        }
    }

    private void runPendingTasks() {
        if (!isActive()) {
            return;
        }
        List<AdTask> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (AdTask task : tasks) {
            task.execute();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** The page asks to play again: as resume. */
    public void play() {
        resume();
    }

    /** The page's close: the close callback hears it. */
    public void close() {
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    /** Reloads the page. */
    public void refresh() {
        if (webView != null) {
            webView.refresh();
        }
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /** Nothing in the tree gives the session an interaction listener: null. */
    public InteractionListener getInteraction() {
        return null;
    }

    /** Nothing in the tree gives the session an interaction layer: null. */
    public InteractionComponent getInteractionComponent() {
        return null;
    }

    /** The page's events go to the event tracker under hidden names: nothing is reported. */
    public void reportEvent(JSONObject event) {
    }

    /** The render page's report call: its event name is not in the tree, so nothing is reported. */
    public void onReport() {
    }

    /** The session's info for the page is written under hidden keys: nothing is added. */
    public void fillInfo(JSONObject info) {
    }

    /** The ad the page shows, as JSON (the ad's snapshot, read back by AdParser.parse). */
    public JSONObject getAdInfoJson() {
        return ad == null ? null : ad.getJsonSnapshot();
    }

    /** The number of ads the session shows (its one ad, or none). */
    public int getAdCount() {
        return ad == null ? 0 : 1;
    }

    /** The page's container config: not in the tree, null (the key is left out). */
    public JSONObject getConfigJson() {
        return null;
    }

    /** The page's creative config: not in the tree, null (the key is left out). */
    public JSONObject getExtraConfigJson() {
        return null;
    }

    /** The settings the page reads: not in the tree, null. */
    public JSONObject getSettingsJson() {
        return null;
    }

    /** The page rendered another ad: the session shows it from now on. */
    public void updateAdData(AdData ad, int dynamicType) {
        if (ad != null) {
            this.ad = ad;
        }
    }

    /** The ads as the page reads them: each ad's JSON snapshot (as getAdInfoJson gives the session's ad). */
    public static JSONArray toJsonArray(List<AdData> ads) {
        JSONArray array = new JSONArray();
        if (ads != null) {
            for (AdData ad : ads) {
                if (ad != null) {
                    array.put(ad.getJsonSnapshot());
                }
            }
        }
        return array;
    }

    /** The page asks for more ads: the ad request for the session's ad, with the page's data as extra. */
    public void requestAdList(JSONObject args, AdListCallback callback) {
        NetRequests.sendAdRequest(ad, args, callback, ad == null ? null : ad.getCacheEntry());
    }

    private float[] touchArea;
    private int touchAreaType;

    /** The page's touch area (start and end x, y) and its type (dr.handler.TouchAreaHandler): kept. */
    public void onTouchArea(float startX, float startY, float endX, float endY, int type) {
        touchArea = new float[]{startX, startY, endX, endY};
        touchAreaType = type;
    }

    private boolean timerRunning;
    private int progress;

    /** The page starts or stops the ad page's countdown: kept (the countdown is not in the session). */
    public void startTimer() {
        timerRunning = true;
    }

    public void stopTimer() {
        timerRunning = false;
    }

    /** The page's progress for the ad page: kept. */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setScale(float scale) {
        if (webView != null) {
            webView.setScaleX(scale);
            webView.setScaleY(scale);
        }
    }

    private int[] pageSize;
    private int[] pageBounds;

    /** The page asks for another size (width, height): kept (the units are not in the tree). */
    public void setSize(int width, int height) {
        pageSize = new int[]{width, height};
    }

    /** The page asks for another place and size (x, y, width, height; MAX_VALUE where not given): kept. */
    public void setBounds(int x, int y, int width, int height) {
        pageBounds = new int[]{x, y, width, height};
    }

    /** The slot's common params for an express template: written under hidden keys, nothing is added. */
    public static void appendCommonParams(JSONObject params) {
    }
}
