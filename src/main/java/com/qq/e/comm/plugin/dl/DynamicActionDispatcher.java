/*
 * Routes events from a dynamically rendered ad layout to actions. handleCondition, the
 * EventListener entry point, asks the host controller through invokePluginMethod for an action
 * name. It then either parks the event in pendingAction for a later flushPendingAction, or passes
 * the name to dispatchByName, which maps it to one of the on*Action hooks or to dispatchAction.
 * dispatchAction builds an ActionInfo from the event params, the resolved AdData and the on-screen
 * positions of action elements, lets every registered ActionFilter veto it, and posts a vibration
 * through ThreadUtil. The nested SetActionFilter decides blocking from id sets loaded once at
 * construction.
 */
package com.qq.e.comm.plugin.dl;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.appdialog.AdViewHelper;
import com.qq.e.comm.plugin.appdialog.ActionTextView;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.dynamic.DynamicViewController;
import com.qq.e.comm.plugin.dynamic.ProductSetLoader;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.StringUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.VibratorUtil;
import com.qq.ads.comm.plugin.util.ViewExposureUtil;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.event.EventListener;
import com.qq.e.dl.layout.render.DynamicRenderer;
import com.qq.e.dl.swipe.DirectionalSwipeHandler;
import com.qq.e.dl.layout.swipe.SwipeEvent;
import com.qq.e.dl.ui.ScreenUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance is bound to one DynamicViewController and its renderer. handlers is a
 * CopyOnWriteArrayList, so iteration in dispatchAction and handleSpecialAction works on a
 * snapshot, and adding a filter during dispatch does not throw ConcurrentModificationException.
 */
public class DynamicActionDispatcher implements EventListener {
    protected final List<ActionFilter> handlers;
    private final DynamicViewController host;
    private final DynamicRenderer rootHolder;
    private final AdData appSettings;
    private final ActionTextView.Listener downloader;
    /**
     * Holds at most one deferred event. A newer deferred event replaces an older one, and
     * flushPendingAction clears the slot before dispatching.
     */
    private SwipeEvent pendingAction;

    public DynamicActionDispatcher(DynamicViewController dynamicViewController, AdData adData) {
        this(dynamicViewController, adData, null);
    }

    /**
     * downloader may be null, because the two-argument constructor passes null; it is only handed
     * on to AdViewHelper.launchDownload. registerDefaultHandler runs last because it reads
     * appSettings through resolveAdData(null).
     */
    public DynamicActionDispatcher(DynamicViewController dynamicViewController, AdData adData, ActionTextView.Listener downloader) {
        this.host = dynamicViewController;
        this.rootHolder = dynamicViewController.getRenderer();
        this.appSettings = adData;
        this.downloader = downloader;
        this.handlers = new CopyOnWriteArrayList();
        registerDefaultHandler();
    }

    /**
     * Scans the element's swipe entries in order and returns 1, 2 or 3 for the first entry whose
     * name equals one of three fixed names. Returns -1 when element is null or no entry matches.
     * attachViewPositions writes the result into each position record.
     */
    private int resolveActionType(AnimatableView element) {
        if (element == null) {
            return -1;
        }
        Iterator it = element.getSwipeEntries().iterator();
        while (it.hasNext()) {
            String name = ((SwipeEvent) it.next()).name;
            if (decrypt_string.decrypt(new int[]{50290, 19, 22, 49, 30, 29, 1, 23}).equals(name)) {
                return 1;
            }
            if (decrypt_string.decrypt(new int[]{10810, 95, 84, 94, 121, 91, 72, 94, 121, 86, 85, 73, 95}).equals(name)) {
                return 2;
            }
            if (decrypt_string.decrypt(new int[]{5908, 114, 123, 102, 119, 113, 87, 120, 123, 103, 113, 85, 112}).equals(name)) {
                return 3;
            }
        }
        return -1;
    }

    /**
     * Uses the explicit type from params when present, with -999 marking it absent. Otherwise the
     * type is derived from the event type: 1 gives 4 when DirectionalSwipeHandler.isPassThrough
     * accepts the params for the ad source, else 0; 5 gives 2; 4 gives 1; 8 gives 5; any other
     * event type keeps -999. Example: params without the key and eventType 5 yield 2.
     */
    private int parseActionType(JSONObject params, int eventType, AdData adData) {
        int actionType = params.optInt(decrypt_string.decrypt(new int[]{8724, 103, 120, 112}), -999);
        if (actionType == -999) {
            if (eventType == 1) {
                if (DirectionalSwipeHandler.isPassThrough(params, adData.getAdSource())) {
                    actionType = 4;
                } else {
                    actionType = 0;
                }
            } else if (eventType == 5) {
                actionType = 2;
            } else if (eventType == 4) {
                actionType = 1;
            } else if (eventType == 8) {
                actionType = 5;
            }
        }
        return actionType;
    }

    /**
     * Assembles the ActionInfo that filters and vibration receive. pageIndex is -1 when the caller
     * wants no page index. When their keys are absent, flag defaults to -999 and count to -1.
     */
    private ActionInfo buildActionInfo(SwipeEvent swipeEvent, int pageIndex) {
        JSONObject params = swipeEvent.params;
        AdData adData = resolveAdData(swipeEvent);
        final ActionInfo actionInfo = new ActionInfo(adData);
        actionInfo.actionType = parseActionType(params, swipeEvent.type, adData);
        actionInfo.flag = params.optInt(decrypt_string.decrypt(new int[]{24713, 234, 232}), -999);
        actionInfo.id = swipeEvent.getType();
        actionInfo.source = pageIndex;
        actionInfo.count = params.optInt(decrypt_string.decrypt(new int[]{519, 113, 110, 98, 112, 78, 105, 99, 98, 127}), -1);
        if (swipeEvent.type == 5) {
            // opt returns null for a missing key, which leaves floatValues null. A value stored
            // under the key as anything other than a float[] object makes this cast throw
            // ClassCastException.
            actionInfo.floatValues = (float[]) params.opt(decrypt_string.decrypt(new int[]{44587, 88, 67, 74, 64, 78, 102, 74, 83, 106, 72, 72, 78, 71, 78, 89, 74, 95, 66, 68, 69}));
        } else if (swipeEvent.type == 8) {
            // Type 8 carries three ints, each 0 when missing because optInt without a default
            // returns 0, plus a long that defaults to -999.
            actionInfo.intValues = new int[]{params.optInt(decrypt_string.decrypt(new int[]{58063, 187, 183})), params.optInt(decrypt_string.decrypt(new int[]{17831, 211, 222})), params.optInt(decrypt_string.decrypt(new int[]{5901, 121, 119}))};
            actionInfo.longValue = params.optLong(decrypt_string.decrypt(new int[]{23669, 27, 1}), -999L);
        }
        actionInfo.json = params;
        attachViewPositions(actionInfo);
        // The timestamp is read only for the same two event types that carry extra values, and it
        // defaults to -999.
        if (swipeEvent.type == 5 || swipeEvent.type == 8) {
            actionInfo.timestamp = params.optLong(decrypt_string.decrypt(new int[]{22214, 171, 169, 178, 175, 169, 168, 130, 179, 180, 167, 178, 175, 169, 168}), -999L);
        }
        // enabled captures whether the plugin context is active at build time, not at the later
        // moment the action is handled.
        actionInfo.enabled = this.rootHolder.getPluginContext().isActive();
        return actionInfo;
    }

    /**
     * Returns null without calling the host when params is empty, or when the value under key is
     * empty after a fixed substring replacement; optString gives an empty string for a missing
     * key. Otherwise it forwards key, the cleaned value and params to host.invokePluginMethod and
     * returns the result as text, or null if the host returns null. handleCondition treats null
     * and empty results differently.
     */
    private String getEventParam(AnimatableView animatableView, JSONObject params, String key) {
        String value;
        if (params.length() > 0 && !TextUtils.isEmpty((value = params.optString(key).replace(decrypt_string.decrypt(new int[]{61914, 242, 243}), decrypt_string.decrypt(new int[]{46805}))))) {
            Object result = this.host.invokePluginMethod(key, value, params);
            return result != null ? result.toString() : null;
        }
        return null;
    }

    /**
     * For every visible action element, records its offset from the root view and its size, both
     * converted from px to dp, plus its resolveActionType result and a covered flag. Example: a
     * root at screen (0,100) and an element at (30,400) give offsets px2dp(30) and px2dp(300).
     * Returns early, leaving positions unset, when the host has no action elements.
     */
    private void attachViewPositions(ActionInfo actionInfo) {
        Set<AnimatableView> actionElements = this.host.getActionElements();
        if (actionElements == null || actionElements.isEmpty()) {
            return;
        }
        JSONArray positions = new JSONArray();
        int[] rootLocation = new int[2];
        this.rootHolder.getRootView().getLocationOnScreen(rootLocation);
        for (AnimatableView animatableView : actionElements) {
            if (!isViewVisible(animatableView)) {
                continue;
            }
            int[] viewLocation = new int[2];
            animatableView.getView().getLocationOnScreen(viewLocation);
            JsonWrapper jsonWrapper = new JsonWrapper();
            jsonWrapper.put(decrypt_string.decrypt(new int[]{23159, 20, 1, 15}), String.valueOf(ScreenUtil.px2dp(viewLocation[0] - rootLocation[0])));
            jsonWrapper.put(decrypt_string.decrypt(new int[]{14186, 9, 28, 19}), String.valueOf(ScreenUtil.px2dp(viewLocation[1] - rootLocation[1])));
            jsonWrapper.put(decrypt_string.decrypt(new int[]{25697, 2, 23, 22}), String.valueOf(ScreenUtil.px2dp(animatableView.getView().getWidth())));
            jsonWrapper.put(decrypt_string.decrypt(new int[]{30262, 85, 64, 94}), String.valueOf(ScreenUtil.px2dp(animatableView.getView().getHeight())));
            jsonWrapper.put(decrypt_string.decrypt(new int[]{63819, 40, 61, 63}), String.valueOf(resolveActionType(animatableView)));
            // checkCovered with threshold 50 decides which of two fixed strings is stored. Only
            // the boolean first element of its pair is read.
            jsonWrapper.put(decrypt_string.decrypt(new int[]{21257, 106, 127, 127}), (ViewExposureUtil.checkCovered(animatableView.getView(), 50).first.booleanValue() ? decrypt_string.decrypt(new int[]{45106, 3}) : decrypt_string.decrypt(new int[]{34395, 118, 106})));
            positions.put(jsonWrapper.getJson());
        }
        if (positions.length() >= 0) {
            actionInfo.positions = positions;
        }
    }

    /**
     * The page index comes from the resolved AdData's page config only when usePageIndex is set
     * and that config exists; otherwise it is -1. The first filter that blocks the id ends
     * dispatch, with no status change and no vibration.
     */
    private void dispatchAction(final SwipeEvent swipeEvent, final boolean usePageIndex) {
        AdData adData;
        int pageIndex;
        if (usePageIndex && (adData = resolveAdData(swipeEvent)).getPageConfig() != null) {
            pageIndex = adData.getPageConfig().getPageIndex();
        } else {
            pageIndex = -1;
        }
        final ActionInfo actionInfo = buildActionInfo(swipeEvent, pageIndex);
        Iterator<ActionFilter> it = this.handlers.iterator();
        while (it.hasNext()) {
            if (it.next().shouldBlock(actionInfo.id)) {
                return;
            }
        }
        // For event types 4 and 1, when the plugin context is active and appSettings.advanceCheck
        // passes, the status is reset to 0 before the vibration is posted.
        if ((swipeEvent.type == 4 || swipeEvent.type == 1) && this.rootHolder.getPluginContext().isActive() && this.appSettings.advanceCheck()) {
            this.rootHolder.getPluginContext().setStatus(0);
        }
        // The vibration is posted through ThreadUtil rather than run inline. vibrateAfterAction
        // vibrates only for event types 5 and 8.
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                DynamicActionDispatcher.this.vibrateAfterAction(actionInfo, swipeEvent);
            }
        });
    }

    /**
     * Returns true when name matches one of the known names, even if the chosen hook does nothing.
     * Returns false for unknown names, and handleCondition passes that result to its caller.
     */
    private boolean dispatchByName(String name, SwipeEvent event) {
        boolean usePageIndex = false;
        int index;
        // Map the event name to a handler index; -1 when no handler matches
        switch (name.hashCode()) {
            // Each hash case still checks equals, so a different name that shares the hash falls
            // to -1.
            case -1936979796:
                index = name.equals(decrypt_string.decrypt(new int[]{58454, 38, 57, 38, 35, 38, 21, 58, 57, 37, 51})) ? 11 : -1;
                break;
            case -1625740791:
                index = name.equals(decrypt_string.decrypt(new int[]{47265, 210, 201, 206, 214, 237, 192, 207, 197, 200, 207, 198, 241, 192, 198, 196})) ? 15 : -1;
                break;
            case -1178343643:
                index = name.equals(decrypt_string.decrypt(new int[]{19964, 157, 152, 191, 144, 149, 159, 151})) ? 1 : -1;
                break;
            case -1178337387:
                index = name.equals(decrypt_string.decrypt(new int[]{51433, 136, 141, 170, 133, 134, 154, 140})) ? 2 : -1;
                break;
            case -841999016:
                index = name.equals(decrypt_string.decrypt(new int[]{24188, 31, 8, 29, 63, 16, 21, 31, 23})) ? 0 : -1;
                break;
            case -682345939:
                index = name.equals(decrypt_string.decrypt(new int[]{18698, 111, 100, 110, 73, 107, 120, 110, 73, 102, 101, 121, 111})) ? 13 : -1;
                break;
            case -264639046:
                index = name.equals(decrypt_string.decrypt(new int[]{43212, 173, 168, 128, 163, 171, 163, 143, 160, 165, 175, 167})) ? 6 : -1;
                break;
            case -155481098:
                index = name.equals(decrypt_string.decrypt(new int[]{9332, 4, 27, 4, 1, 4, 39, 1, 23, 23, 17, 17, 16})) ? 9 : -1;
                break;
            case 94750088:
                index = name.equals(decrypt_string.decrypt(new int[]{39598, 205, 194, 199, 205, 197})) ? 3 : -1;
                break;
            case 94756344:
                index = name.equals(decrypt_string.decrypt(new int[]{17071, 204, 195, 192, 220, 202})) ? 4 : -1;
                break;
            case 158711817:
                index = name.equals(decrypt_string.decrypt(new int[]{61252, 52, 43, 52, 49, 52, 2, 37, 45, 40, 33, 32})) ? 10 : -1;
                break;
            case 976974752:
                index = name.equals(decrypt_string.decrypt(new int[]{50680, 159, 153, 149, 157, 189, 150, 140, 138, 129})) ? 8 : -1;
                break;
            case 1046787284:
                index = name.equals(decrypt_string.decrypt(new int[]{24992, 210, 197, 208, 204, 193, 217, 246, 201, 196, 197, 207})) ? 14 : -1;
                break;
            case 1148342887:
                index = name.equals(decrypt_string.decrypt(new int[]{31307, 56, 63, 36, 59, 10, 62, 63, 36, 10, 40, 63, 34, 36, 37})) ? 16 : -1;
                break;
            case 1372735184:
                index = name.equals(decrypt_string.decrypt(new int[]{42964, 178, 187, 166, 183, 177, 151, 184, 187, 167, 177, 149, 176})) ? 12 : -1;
                break;
            case 1522058230:
                index = name.equals(decrypt_string.decrypt(new int[]{14439, 10, 14, 14, 19, 38, 4, 19, 14, 17, 14, 19, 30})) ? 5 : -1;
                break;
            case 1756742202:
                index = name.equals(decrypt_string.decrypt(new int[]{19946, 156, 133, 134, 159, 135, 143, 169, 130, 139, 132, 141, 143, 142})) ? 7 : -1;
                break;
            default:
                index = -1;
                break;
        }

        switch (index) {
            // Index 0 falls through into case 1 with usePageIndex set. Both names reach
            // dispatchAction and differ only in whether a page index is attached.
            case 0:
                usePageIndex = true;
            case 1:
                dispatchAction(event, usePageIndex);
                break;
            case 2:
                // The dialog hook runs later through ThreadUtil.post, so dispatchByName returns
                // true before the hook executes.
                ThreadUtil.post(() -> onDialogAction(event));
                break;
            case 3:
                handleSpecialAction(event);
                break;
            case 4:
                onReportAction(event);
                break;
            case 5:
                onDownloadAction(event);
                break;
            case 6:
                onInstallAction(event);
                break;
            case 7:
                onNoopAction();
                break;
            case 8:
                onCallAction(event);
                break;
            // Three names share onTrackAction, which forwards the event name and params to the
            // renderer.
            case 9:
            case 10:
            case 11:
                onTrackAction(event);
                break;
            case 12:
                onShareAction(event);
                break;
            case 13:
                onOpenAction(event);
                break;
            case 14:
                onCopyAction(event);
                break;
            case 15:
                onLinkAction(event);
                break;
            case 16:
                onPlayAction(event);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Walks from the element up through getParent. Returns false if the element or any ancestor is
     * hidden or has alpha exactly 0. A null element counts as invisible.
     */
    private boolean isViewVisible(AnimatableView animatableView) {
        if (animatableView == null) {
            return false;
        }
        do {
            if (!animatableView.isVisible() || animatableView.getView().getAlpha() == 0.0f) {
                return false;
            }
            animatableView = animatableView.getParent();
        } while (animatableView != null);
        return true;
    }

    /**
     * Applies the same filter veto as dispatchAction, but builds no ActionInfo, leaves plugin
     * status alone, and vibrates synchronously for event types 5 and 8.
     */
    private void handleSpecialAction(SwipeEvent event) {
        int id = event.getType();
        for (ActionFilter filter : this.handlers) {
            if (filter.shouldBlock(id)) {
                return;
            }
        }
        vibrateAction(event);
    }

    /**
     * Picks the child AdData whose request id matches a fixed param. Falls back to appSettings
     * when the event is null, the param is absent (optString then gives an empty string), or no
     * child matches.
     */
    protected AdData resolveAdData(SwipeEvent swipeEvent) {
        if (swipeEvent == null) {
            return this.appSettings;
        } else {
            AdData child = this.appSettings.findChildByRequestId(swipeEvent.params.optString(decrypt_string.decrypt(new int[]{39266, 22, 11, 6})));
            return child != null ? child : this.appSettings;
        }
    }

    /**
     * Called inline by handleSpecialAction; vibrates only for event types 5 and 8.
     */
    public void vibrateAction(SwipeEvent swipeEvent) {
        if (swipeEvent.type == 5 || swipeEvent.type == 8) {
            VibratorUtil.vibrate();
        }
    }

    /**
     * Reached through the posted Runnable in dispatchAction. A null event does not vibrate.
     */
    public void vibrateAfterAction(ActionInfo actionInfo, SwipeEvent swipeEvent) {
        if (swipeEvent != null && (swipeEvent.type == 5 || swipeEvent.type == 8)) {
            VibratorUtil.vibrate();
        }
    }

    /**
     * Forwards the event params to the host under the click key and discards the result; nothing
     * is dispatched locally.
     */
    @Override
    public void onClick(AnimatableView animatableView, SwipeEvent swipeEvent) {
        getEventParam(animatableView, swipeEvent.params, clickEventKey);
    }

    /**
     * Same pattern as onClick, using the expose key.
     */
    @Override
    public void onExpose(AnimatableView animatableView, SwipeEvent swipeEvent, float value) {
        getEventParam(animatableView, swipeEvent.params, exposeEventKey);
    }

    /**
     * Clears pendingAction before dispatching, so a dispatch that leads to a new deferral keeps
     * the new event instead of having it wiped afterwards. An empty slot makes this call a no-op.
     */
    public void flushPendingAction(JSONObject params) {
        SwipeEvent swipeEvent = this.pendingAction;
        this.pendingAction = null;
        if (swipeEvent == null) {
            return;
        }
        dispatchByName(swipeEvent.name, swipeEvent);
    }

    /**
     * Builds one SetActionFilter from four sets loaded from the root AdData, passed in the
     * constructor's order of ids, suffixes, tags and classes. The method is public, so each extra
     * call appends another filter, and any registered filter can block.
     */
    public void registerDefaultHandler() {
        SetActionFilter setActionFilter = new SetActionFilter(ProductSetLoader.loadTypedSet(resolveAdData(null)), ProductSetLoader.loadOptionalSet(resolveAdData(null)), ProductSetLoader.loadFallbackSet(resolveAdData(null)), ProductSetLoader.loadSet(resolveAdData(null)));
        this.handlers.add(setActionFilter);
    }

    /**
     * Logs the event, then resolves the name to dispatch. A deferred flag of 1 in params, or an
     * empty string from the host, parks the event in pendingAction and reports it handled. A null
     * from the host falls back to the event's own name.
     */
    @Override
    public boolean handleCondition(AnimatableView animatableView, SwipeEvent swipeEvent) {
        JSONObject params = swipeEvent.params;
        Logger.logArgs(decrypt_string.decrypt(new int[]{14418, 58, 51, 60, 54, 62, 55, 23, 36, 55, 60, 38, 104, 114, 55, 36, 55, 60, 38, 6, 43, 34, 55, 104, 114, 119, 33, 126, 114, 55, 36, 55, 60, 38, 19, 49, 38, 59, 61, 60, 104, 114, 119, 33, 126, 114, 55, 36, 55, 60, 38, 2, 51, 32, 51, 63, 33, 104, 114, 119, 33, 126, 114, 55, 36, 55, 60, 38, 6, 51, 32, 53, 55, 38, 104, 114, 119, 33}), Integer.valueOf(swipeEvent.type), swipeEvent.name, params, swipeEvent.extra);
        boolean deferred = params.optInt(decrypt_string.decrypt(new int[]{20620, 252, 239}), 0) == 1;
        // The host is queried before the deferred check, so it also sees events that end up
        // deferred.
        String eventParam = getEventParam(animatableView, params, conditionKey);
        // Deferred events are kept until flushPendingAction is called
        if (deferred) {
            this.pendingAction = swipeEvent;
            return true;
        }
        // An empty but non-null host result is treated the same as the deferred flag.
        if (eventParam == null) {
            eventParam = swipeEvent.name;
        } else if (eventParam.length() == 0) {
            this.pendingAction = swipeEvent;
            return true;
        }
        return dispatchByName(eventParam, swipeEvent);
    }

    /**
     * This and the other empty hooks are public and non-final, so subclasses can override them.
     * dispatchByName still reports their names as handled.
     */
    public void onNoopAction() {
    }

    @Override
    public void onClose(AnimatableView animatableView, SwipeEvent swipeEvent) {
        getEventParam(animatableView, swipeEvent.params, closeEventKey);
    }

    public void onReportAction(SwipeEvent swipeEvent) {
    }

    public void onDialogAction(SwipeEvent swipeEvent) {
    }

    public void onInstallAction(SwipeEvent swipeEvent) {
    }

    public void onOpenAction(SwipeEvent swipeEvent) {
    }

    public void onShareAction(SwipeEvent swipeEvent) {
    }

    public void onCallAction(SwipeEvent swipeEvent) {
    }

    /**
     * Starts a download for the event's resolved AdData, passing downloader, which is null when
     * the two-argument constructor was used.
     */
    public void onDownloadAction(SwipeEvent swipeEvent) {
        AdViewHelper.launchDownload(resolveAdData(swipeEvent), this.downloader);
    }

    /**
     * Sends the event to the renderer under its original name, not the name the host resolved.
     */
    public void onTrackAction(SwipeEvent swipeEvent) {
        this.rootHolder.sendEvent(swipeEvent.name, swipeEvent.params);
    }

    public void onCopyAction(SwipeEvent swipeEvent) {
    }

    public void onLinkAction(SwipeEvent swipeEvent) {
    }

    public void onPlayAction(SwipeEvent swipeEvent) {
    }

    /**
     * Returning true vetoes the action with that id. Filters are asked in registration order, and
     * the first true stops the search.
     */
    interface ActionFilter {
        boolean shouldBlock(int actionId);
    }

    static {
        // The keys are decoded once at class load. Java allows this block to assign the static
        // finals declared below it.
        TAG = "u";
        clickEventKey = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{49036, 237, 226, 194, 224, 239, 251}));
        exposeEventKey = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{22505, 136, 135, 167, 133, 138, 168}));
        conditionKey = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{1230, 151, 252, 190, 180, 172, 159}));
        closeEventKey = StringUtil.decodeBase64(decrypt_string.decrypt(new int[]{2749, 220, 211, 243, 209, 231, 236}));
    }

    private static final String TAG;
    private static final String clickEventKey;
    private static final String exposeEventKey;
    private static final String conditionKey;
    private static final String closeEventKey;

    /**
     * Works in two modes. If ids or suffixes are non-empty, it acts as an allow list and blocks
     * ids that match neither. Otherwise, if classes or tags are non-empty, it acts as a block list
     * and blocks ids that match. With all four sets null or empty, it blocks nothing.
     */
    public static class SetActionFilter implements ActionFilter {
        private final Set<String> exactIds;
        private final Set<String> suffixes;
        private final Set<String> exactTags;
        private final Set<String> exactClasses;

        /**
         * Single-set form with exact ids only, so the filter is an allow list whenever the set is
         * non-empty.
         */
        public SetActionFilter(Set<String> idSet) {
            this.exactIds = idSet;
            this.suffixes = null;
            this.exactTags = null;
            this.exactClasses = null;
        }

        public SetActionFilter(Set<String> idSet, Set<String> suffixSet, Set<String> tagSet, Set<String> classSet) {
            this.exactIds = idSet;
            this.suffixes = suffixSet;
            this.exactTags = tagSet;
            this.exactClasses = classSet;
        }

        /**
         * Suffix match on the decimal text of the id. Example: id 1203 matches suffix 03 or 3 but
         * not 12.
         */
        private boolean matchesSuffix(String value, Set<String> set) {
            if (TextUtils.isEmpty(value) || set == null || set.isEmpty()) {
                return false;
            }
            for (String suffix : set) {
                if (value.endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }

        private boolean hasEntries(Set<String> set) {
            return set != null && !set.isEmpty();
        }

        @Override
        public boolean shouldBlock(int actionId) {
            // Non-positive ids are never blocked.
            if (actionId <= 0) {
                Logger.logMessage(DynamicActionDispatcher.TAG, decrypt_string.decrypt(new int[]{38300, 222, 196, 219, 223, 240, 245, 255, 247, 217, 234, 249, 242, 232, 213, 242, 232, 249, 238, 255, 249, 236, 232, 243, 238, 188, 245, 239, 213, 242, 232, 249, 238, 255, 249, 236, 232, 188, 161, 188, 250, 253, 240, 239, 249, 176, 188, 255, 243, 241, 236, 243, 242, 249, 242, 232, 213, 248, 188, 160, 161, 188, 172}));
                return false;
            } else {
                String value = String.valueOf(actionId);
                // Example: with ids {7}, id 12 gives matched false, so 12 is blocked while 7
                // passes. The allow list takes priority even when classes or tags are also set.
                if (hasEntries(this.exactIds) || hasEntries(this.suffixes)) {
                    boolean matched = this.exactIds != null && this.exactIds.contains(value) || matchesSuffix(value, this.suffixes);
                    Logger.logFormatted(DynamicActionDispatcher.TAG, decrypt_string.decrypt(new int[]{28979, 113, 107, 116, 112, 95, 90, 80, 88, 118, 69, 86, 93, 71, 122, 93, 71, 86, 65, 80, 86, 67, 71, 92, 65, 19, 68, 91, 90, 71, 86, 31, 19, 90, 64, 122, 93, 71, 86, 65, 80, 86, 67, 71, 19, 14, 19, 22, 81}), !matched);
                    return !matched;
                } else if (!hasEntries(this.exactClasses) && !hasEntries(this.exactTags)) {
                    Logger.logMessage(DynamicActionDispatcher.TAG, decrypt_string.decrypt(new int[]{40892, 254, 228, 251, 255, 208, 213, 223, 215, 249, 202, 217, 210, 200, 245, 210, 200, 217, 206, 223, 217, 204, 200, 211, 206, 156, 213, 207, 245, 210, 200, 217, 206, 223, 217, 204, 200, 156, 129, 156, 218, 221, 208, 207, 217}));
                    return false;
                } else {
                    // Classes are matched exactly here and tags as suffixes. Example: with tags
                    // {5}, id 25 gives matched true and is blocked.
                    boolean matched = this.exactClasses != null && this.exactClasses.contains(value) || matchesSuffix(value, this.exactTags);
                    Logger.logFormatted(DynamicActionDispatcher.TAG, decrypt_string.decrypt(new int[]{763, 185, 163, 188, 184, 151, 146, 152, 144, 190, 141, 158, 149, 143, 178, 149, 143, 158, 137, 152, 158, 139, 143, 148, 137, 219, 153, 151, 154, 152, 144, 215, 219, 146, 136, 178, 149, 143, 158, 137, 152, 158, 139, 143, 219, 198, 219, 222, 153}), matched);
                    return matched;
                }
            }
        }
    }
}
