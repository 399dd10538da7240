/*
 * Drives what happens when an ad is clicked. It checks whether a show may proceed and runs
 * optional compliance prompts, then tries a deep link or a direct open, falls back to the landing
 * page or a download flow, and logs the outcome. Almost every side effect goes through the host
 * Bridge as call(op, params), keyed by this object's hashCode or the ad id, so a null bridge turns
 * most steps into no-ops. handleClick and handle are the entry points; shouldInterceptClick,
 * performClick and handleMessage route back into them. bindActivity, resume, refresh and
 * setEventListener re-sync with the bridge, and release tears down listeners, event handlers and
 * the held context.
 */
package com.bytedance.sdk.openadsdk.core.download.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.component.utils.WeakHandler;
import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.AdDeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.click.deeplink.AdClickHandler;
import com.bytedance.sdk.openadsdk.core.click.deeplink.DeepLinkOpener;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ConfigSettings;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.download.MainThreadExecutor;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.state.JsBridgeCalls;
import com.bytedance.sdk.openadsdk.core.download.action.callback.ComplianceCallback;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.CanvasCloseAction;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptGate;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.DefaultCloseAction;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptController;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.RewardCloseAction;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventSender;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.event.AdEventTracker;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.AdEventStub;
import com.bytedance.sdk.openadsdk.core.ugeno.TemplateHelper;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class MiddlePageController extends BaseAdController {

    /**
     * Sent to the bridge with op 5 on each syncAdState.
     */
    private DownloadStatusChangeListener adData;
    /**
     * Set by isDownloadPaused; when handleMessage finds the direct open did not leave the app,
     * true makes it fall back to downloadIfReady.
     */
    private boolean retryEnabled;
    /**
     * Main-looper handler with this controller as its callback, so messages come back to
     * handleMessage; it carries message 9 from tryDirectOpen.
     */
    private WeakHandler handler;
    protected AdData adInfo;
    /**
     * Set through setLoading; while true, an interactive click no longer qualifies for the
     * direct-open branch of performClick on that ground alone.
     */
    protected volatile boolean isLoading;
    /**
     * Together with isShowPending, limits the click event at the end of tryOpenDeepLink to the
     * first time unless a show is pending.
     */
    protected boolean hasReported;
    /**
     * Keys given to setEventLogHandler, kept so release can tell the bridge (op 3) to drop each
     * handler.
     */
    private HashSet<Integer> eventIds;
    protected ReportInfo adParams;
    /**
     * Set after a successful deep link or direct open, or when state is 6 after a click; lets
     * tryOpenDeepLink report its click event again.
     */
    protected AtomicBoolean isShowPending;
    protected String codeId;
    /**
     * Local fan-out of AdEventListeners; cleared in release.
     */
    private DownloadEventSender interactionHolder;
    /**
     * AIDL stubs registered with the remote service; the list is also the lock, so registration
     * and flushPendingEvents on pool threads don't interleave.
     */
    private List<AdEvent> pendingEvents;
    private boolean isMuted;
    /**
     * Set by setFromButton; switches the close action, deep-link forcing, the log labels used and
     * a performClick branch.
     */
    protected volatile boolean isInteractive;
    /**
     * Created lazily by getDownloadHelper; volatile so the double-checked creation is visible to
     * all threads.
     */
    private volatile PromptController complianceChecker;
    /**
     * True from syncAdState until dispatchPendingClose or sendDownloadUrl consumes it, so the
     * close call (op 4) goes out at most once per sync.
     */
    private AtomicBoolean pendingClose;
    /**
     * Set by setEnableAutoDownload(true) and reset after each dialog hand-off; while true,
     * syncVideoState does not resend the market interceptor with false.
     */
    private volatile boolean isDialogShown;
    /**
     * Ad id used as the key for remote listener registration; refreshed on each loadAndShow.
     */
    private String adKey;
    /**
     * The single flush task queued on the activity tracker; non-null while queued so
     * scheduleFallback does not queue a second one.
     */
    private volatile Runnable fallbackTask;
    /**
     * Set via setInteractionType; 1 and 2 pick special paths in handleLoadType and handleShowType,
     * any other value takes the default path.
     */
    private int interactionType;
    /**
     * Starts at 0; click handling compares it to 1 (start path in shouldInterceptClick), 3 and 4
     * (no pending show, no click report) and 6 (marks a pending show).
     */
    protected AtomicInteger state;
    protected Bridge bridge;
    /**
     * Weak so the controller does not keep an activity alive; getContext falls back to the app
     * context when this is null or cleared.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Not in the first commit; written from its subclass's call (DeepLinkHandler: context, ad, tag)
     * and from what the class uses: the host's bridge, the ad's banner info as its params (as
     * DownloadBridgeController takes them), and the state it keeps. Its listener for the bridge is
     * made nowhere in the tree, so none is sent.
     */
    public MiddlePageController(Context context, AdData ad, String codeId) {
        this.contextRef = new WeakReference<>(context);
        this.adInfo = ad;
        this.codeId = codeId;
        // adParams and adKey are derived once from the ad; both stay null for a null ad, which
        // makes most methods return early.
        this.adParams = ad == null ? null : ad.getReportInfo();
        this.adKey = this.adParams == null ? null : this.adParams.getAdId();
        this.bridge = AdSdkManager.getInstance().getBridge();
        this.handler = new WeakHandler(android.os.Looper.getMainLooper(), this);
        this.isShowPending = new AtomicBoolean(false);
        this.pendingClose = new AtomicBoolean(false);
        this.state = new AtomicInteger(0);
        this.interactionHolder = new DownloadEventSender();
        this.pendingEvents = new java.util.ArrayList<>();
    }

    /**
     * Double-checked lazy creation: the unlocked read is the fast path, and the second check
     * inside the lock stops two threads each building a PromptController.
     */
    @Override
    public PromptController getDownloadHelper() {
        if (complianceChecker == null) {
            synchronized (this) {
                if (complianceChecker == null) {
                    complianceChecker = new PromptController(getContext(), adInfo);
                }
            }
        }
        return complianceChecker;
    }

    @Override
    public void refresh() {
        syncAdState();
    }

    /**
     * Restores the global app context if it is missing, so getContext's fallback has something to
     * return, then re-syncs with the bridge.
     */
    @Override
    public void resume() {
        if (AppContext.getContext() == null) {
            AppContext.setContext(getContext());
        }
        syncAdState();
    }

    @Override
    public void release() {
        DownloadEventSender sender = interactionHolder;
        if (sender != null) {
            sender.clear();
        }
        // Must run before contextRef is cleared below, because resolveFallback returns at once
        // when contextRef is null and the remote listeners would then never be flushed.
        dispatchPendingClose();
        final HashSet<Integer> set = eventIds;
        if (set != null && set.size() > 0) {
            // The ids are copied and the field cleared before posting, so handlers added after
            // release are not part of this batch and the task never iterates the live set.
            HashSet<Integer> copy = new HashSet<>();
            copy.addAll(eventIds);
            eventIds.clear();
            final Iterator eventsSend = copy.iterator();
            ThreadUtils.runOnMainThread(new NamedTask(decrypt_string.decrypt(new int[]{41869, 255, 232, 224, 226, 251, 232, 210, 225, 226, 234, 210, 229, 236, 227, 225, 233, 232, 255})) {
                @Override
                public void run() {
                    while (eventsSend.hasNext()) {
                        Integer eventId = (Integer) eventsSend.next();
                        // Each id is sent as op 3; without a bridge the ids are still removed from
                        // the copy.
                        if (bridge != null) {
                            bridge.call(3, com.bykv.u.u.u.u.f.u(1).u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{62079, 23, 22, 27}), eventId)).f(), Void.class);
                        }
                        eventsSend.remove();
                    }
                }
            });
        }
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    /**
     * A null activity is ignored; otherwise it replaces the held context and re-syncs, so later
     * dialogs and the fallback use this activity.
     */
    @Override
    public void bindActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        contextRef = new WeakReference<>(activity);
        syncAdState();
    }

    /**
     * Decides when to unregister the remote listeners: at once when the context is not an Activity
     * the tracker follows, otherwise deferred to the tracker through scheduleFallback.
     */
    private void resolveFallback() {
        if (contextRef == null) {
            return;
        }
        Context context = getContext();
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null || !AdSdkManager.getInstance().getActivityTracker().isTracking(activity)) {
            flushPendingEvents();
            return;
        }
        scheduleFallback(activity);
    }

    /**
     * Queues at most one flush task for this activity; the task clears fallbackTask when it runs,
     * so a later call can queue again.
     */
    private void scheduleFallback(final Activity activity) {
        ActivityStateTracker tracker = AdSdkManager.getInstance().getActivityTracker();
        if (tracker == null) {
            return;
        }
        if (fallbackTask == null) {
            fallbackTask = new Runnable() {
                @Override
                public void run() {
                    flushPendingEvents();
                    fallbackTask = null;
                }
            };
            tracker.addPendingTask(activity, fallbackTask);
        }
    }

    /**
     * Sends the close (op 4, keyed by hashCode) only when syncAdState armed pendingClose, clearing
     * the flag first so repeated calls send it once; the fallback step runs on every call that has
     * ad params.
     */
    private void dispatchPendingClose() {
        synchronized (this) {
            if (adParams == null) {
                return;
            }
            AtomicBoolean atomicBoolean = pendingClose;
            if (atomicBoolean != null && atomicBoolean.get()) {
                pendingClose.set(false);
                if (bridge != null) {
                    bridge.call(4, com.bykv.u.u.u.u.f.u(1).u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{54446, 198, 207, 221, 198, 237, 193, 202, 203}), Integer.valueOf(hashCode()))).f(), Void.class);
                }
            }
            resolveFallback();
        }
    }

    /**
     * Arms pendingClose and registers with the bridge (op 5) under this object's hashCode together
     * with the status listener; a null adParams skips both.
     */
    private void syncAdState() {
        synchronized (this) {
            if (adParams == null) {
                return;
            }
            pendingClose.set(true);
            if (bridge != null) {
                bridge.call(5, com.bykv.u.u.u.u.f.u().u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{32907, 227, 234, 248, 227, 200, 228, 239, 238}), Integer.valueOf(hashCode())).put(decrypt_string.decrypt(new int[]{41874, 246, 253, 229, 252, 254, 253, 243, 246, 193, 230, 243, 230, 231, 225, 209, 250, 243, 252, 245, 247, 222, 251, 225, 230, 247, 252, 247, 224}), adData)).f(), Void.class);
            }
        }
    }

    @Override
    public void handleClick(JSONObject materialObj) {
        loadAndShow(materialObj);
    }

    private void loadAndShow(final JSONObject materialObj) {
        // Runs before the guards, so the market interceptor is refreshed even when the click is
        // then dropped.
        syncVideoState();
        if (getContext() == null || adParams == null) {
            return;
        }
        // isShowBlocked returns false only when the bridge refuses the ad id; the click stops here
        // in that case.
        if (!isShowBlocked()) {
            return;
        }
        JsBridgeCalls.sendAdEvent(codeId, codeId, materialObj);
        adKey = adParams.getAdId();
        // The params carry the ad id and the constant 2 to every later bridge call on this path.
        final BridgeParams params = new BridgeParams<>().put(decrypt_string.decrypt(new int[]{65510, 130, 137, 145, 136, 138, 137, 135, 130, 179, 148, 138}), adKey).put(decrypt_string.decrypt(new int[]{34830, 111, 109, 122, 103, 97, 96, 81, 122, 119, 126, 107, 81, 108, 123, 122, 122, 97, 96}), 2);
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getDuration())) {
            // The duration string is parsed as a double and truncated, so "12.7" is sent as 12.
            Long videoDuration = Double.valueOf(adInfo.getDuration()).longValue();
            params.put(decrypt_string.decrypt(new int[]{22891, 2, 15}), videoDuration);
        }
        // In direct-download mode the bridge drives a dialog; the callback below re-enters when
        // the market step fails. Otherwise the load-type path runs.
        if (isDirectDownload()) {
            final IDownloadButtonClickListener dialogCallback = new IDownloadButtonClickListener() {
                @Override
                public void handleComplianceDialog(boolean dialogCanceled) {
                }

                @Override
                public void handleMarketFailedComplianceDialog() {
                    if (params == null) {
                        return;
                    }
                    JsBridgeCalls.sendDisplayState(0);
                    // Re-arms the prompt gate with the close action that fits the current mode
                    // before compliance is retried.
                    getDownloadHelper().setGate(createCloseAction());
                    params.remove(decrypt_string.decrypt(new int[]{40394, 174, 165, 189, 164, 166, 165, 171, 174, 136, 191, 190, 190, 165, 164, 137, 166, 163, 169, 161, 134, 163, 185, 190, 175, 164, 175, 184}));
                    if (tryShowCompliance(null, null, params)) {
                        return;
                    }
                    handleShowType(params);
                }
            };
            JsBridgeCalls.putSdkObject(params, dialogCallback);
            // True means the prompt took over and continues through its own callback; only
            // otherwise is the dialog callback queued.
            if (tryShowCompliance(null, dialogCallback, params)) {
                return;
            }
            scheduleDialogCallback(params, dialogCallback);
            return;
        }
        handleLoadType(params);
    }

    /**
     * Returns true (go on) when there is no bridge, the delay time is 1 or flow control is on;
     * only when bridge op 6 answers true for the ad id does it post a toast on the main thread and
     * return false.
     */
    private boolean isShowBlocked() {
        if (bridge == null) {
            return true;
        }
        if (ConfigSettings.getDelayTime(adInfo) == 1) {
            return true;
        }
        if (ConfigSettings.isFlowControl(adInfo)) {
            return true;
        }
        String id = adParams.getAdId();
        if (bridge.call(6, com.bykv.u.u.u.u.f.u().u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{1333, 81, 90, 66, 91, 89, 90, 84, 81, 96, 71, 89}), id)).f(), Boolean.class).booleanValue()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), decrypt_string.decrypt(new int[]{41176, 130636, 120304, 117691, 129008, 126675, 77733, 246, 246, 246}), Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * The work is handed to MainThreadExecutor with the ad; isDialogShown is reset right after the
     * hand-off, not when the task runs.
     */
    private void scheduleDialogCallback(final Map<String, Object> map, final IDownloadButtonClickListener listener) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleDialogResult(listener, map);
            }
        }, adInfo);
        isDialogShown = false;
    }

    /**
     * A null listener means proceed: the params go straight to the bridge as op 16; otherwise the
     * listener travels with the click. Any Throwable is swallowed, so a bridge failure ends the
     * click silently and leaves isDialogShown as it was.
     */
    private void handleDialogResult(IDownloadButtonClickListener dialogCallback, Map<String, Object> params) {
        try {
            if (dialogCallback == null) {
                notifyMapEvent(params);
                isDialogShown = false;
                return;
            }
            sendClickCallback(dialogCallback, params);
            isDialogShown = false;
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends the click as op 17 with the listener and params merged in. Below version 4500 the
     * item-click slot stays null; from 4500 an OnItemClickListener fills it, which resends op 17
     * after removing an entry when the click is interactive or interception is on, and otherwise
     * opens the landing URL.
     */
    private void sendClickCallback(final IDownloadButtonClickListener listener, final Map<String, Object> params) {
        if (bridge == null) {
            return;
        }
        final BridgeParams extraParams = new BridgeParams<>().put(decrypt_string.decrypt(new int[]{60274, 27, 6, 23, 31, 49, 30, 27, 17, 25, 62, 27, 1, 6, 23, 28, 23, 0}), null).put(decrypt_string.decrypt(new int[]{6365, 185, 178, 170, 179, 177, 178, 188, 185, 159, 168, 169, 169, 178, 179, 158, 177, 180, 190, 182, 145, 180, 174, 169, 184, 179, 184, 175}), listener).withAll(params);
        if (SdkConfig.versionCode < 4500) {
            bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, extraParams).f(), Void.class);
            return;
        }
        extraParams.put(decrypt_string.decrypt(new int[]{60274, 27, 6, 23, 31, 49, 30, 27, 17, 25, 62, 27, 1, 6, 23, 28, 23, 0}), new OnItemClickListener() {
            @Override
            public void onItemClick(DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController controller) {
                if (isInteractive || adInfo.isInterceptEnabled()) {
                    JsBridgeCalls.sendStatus(1);
                    extraParams.remove(decrypt_string.decrypt(new int[]{15092, 157, 128, 145, 153, 183, 152, 157, 151, 159, 184, 157, 135, 128, 145, 154, 145, 134}));
                    bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, extraParams).f(), Void.class);
                    return;
                }
                AdDeepLinkOpener.open(getContext(), adInfo.getLandingUrl(), adInfo, DeviceStatusUtils.mapNetworkTypeCode(codeId), codeId, null);
            }
        });
        bridge.call(17, com.bykv.u.u.u.u.f.u().u(0, extraParams).f(), Void.class);
    }

    /**
     * Op 16 with the plain params ends every dialog path that has no listener.
     */
    private void notifyMapEvent(Map<String, Object> params) {
        Bridge bridge = this.bridge;
        if (bridge != null) {
            bridge.call(16, com.bykv.u.u.u.u.f.u().u(0, params).f(), Void.class);
        }
    }

    /**
     * Type 1 shows a toast, given this class's isDirectOpenEnabled returns false. Type 2 loads the
     * material on a worker task and reaches requestCompliance, on that worker thread, only when
     * the material is valid, else the toast. Any other type goes to requestCompliance with no
     * material.
     */
    private void handleLoadType(final Map<String, Object> materialMap) {
        final int type = interactionType;
        if (type != 1) {
            if (type != 2) {
                requestCompliance(null, materialMap);
            } else {
                TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{65317, 81, 81, 122, 65, 74, 82, 75, 73, 74, 68, 65, 122, 70, 77, 64, 70, 78})) {
                    @Override
                    public void run() {
                        AdMaterial material = AppContext.getAdManager().loadMaterial(MiddlePageController.this.adInfo, MiddlePageController.this.adParams.getAdId());
                        if (material != null && material.isValid()) {
                            requestCompliance(material, materialMap);
                            return;
                        }
                        if (MiddlePageController.this.isDirectOpenEnabled()) {
                            return;
                        }
                        AdDescriptionView.showToast(AppContext.getContext());
                    }
                });
            }
        } else if (isDirectOpenEnabled()) {
        } else {
            AdDescriptionView.showToast(AppContext.getContext());
        }
    }

    /**
     * Type 1 does nothing; type 2 loads the material off the main thread and posts the
     * listener-less dialog result to the main handler only when valid; other types finish at once
     * with op 16.
     */
    private void handleShowType(final Map<String, Object> materialMap) {
        final int type = interactionType;
        if (type == 1) {
        } else if (type == 2) {
            TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{11096, 44, 44, 7, 53, 57, 42, 51, 61, 44, 7, 60, 55, 47, 54, 52, 55, 57, 60, 7, 59, 48, 61, 59, 51})) {
                @Override
                public void run() {
                    AdMaterial material = AppContext.getAdManager().loadMaterial(MiddlePageController.this.adInfo, MiddlePageController.this.adParams.getAdId());
                    if (material != null && material.isValid()) {
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                handleDialogResult(null, materialMap);
                            }
                        });
                    }
                }
            });
        } else {
            handleDialogResult(null, materialMap);
        }
    }

    // Shows the compliance prompt first when the listener asks for it, else goes on directly.
    private void requestCompliance(final AdMaterial material, final Map<String, Object> extras) {
        // The listener goes to the bridge with the click. A canceled dialog tries the compliance
        // prompt with the material; if that prompt is not shown, or the dialog was not canceled,
        // the flow ends with op 16.
        handleDialogResult(new IDownloadButtonClickListener() {
            @Override
            public void handleComplianceDialog(boolean dialogCanceled) {
                if (dialogCanceled) {
                    if (tryShowCompliance(material, null, extras)) {
                        return;
                    }
                }
                handleDialogResult(null, extras);
            }

            @Override
            public void handleMarketFailedComplianceDialog() {
            }
        }, extras);
    }

    /**
     * Direct download means the bridge status read through JsBridgeCalls equals 2; no bridge gives
     * false.
     */
    @Override
    public boolean isDirectDownload() {
        Bridge bridge = this.bridge;
        return bridge != null && JsBridgeCalls.getStatus(bridge) == 2;
    }

    @Override
    public int getDownloadStatus() {
        return state.get();
    }

    /**
     * Clears the pending-close flag, sends op 8 with a true flag, then re-syncs, which arms the
     * flag again and resends op 5.
     */
    @Override
    public void sendDownloadUrl() {
        if (adParams == null) {
            return;
        }
        pendingClose.set(false);
        if (bridge != null) {
            bridge.call(8, com.bykv.u.u.u.u.f.u().u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{14163, 53, 60, 33, 48, 54}), Boolean.TRUE)).f(), Void.class);
        }
        syncAdState();
    }

    /**
     * Replaces adInfo with a fresh parse of materialObj; adParams stays as built in the
     * constructor. Interactive ads that are neither template ads nor native pages show the click
     * handler first and reach showMiddlePage from its done callback; all others go there directly.
     */
    @Override
    public void handle(final AdData materialMeta, final JSONObject materialObj) {
        if (getContext() == null) {
            return;
        }
        adInfo = AdParser.parse(materialObj);
        if (AdClickHandler.isInteractive(adInfo, getContext()) && !TemplateHelper.isTemplateAd(adInfo) && !TemplateHelper.isNativePage(adInfo)) {
            new AdClickHandler(adInfo, getContext()).withAdTag(codeId).showAndNotify(new AdClickHandler.DoneListener() {
                @Override
                public void onDone() {
                    MiddlePageController.this.showMiddlePage(materialObj);
                }
            });
        } else {
            showMiddlePage(materialObj);
        }
    }

    private void showMiddlePage(final JSONObject materialObj) {
        AdAbHelper abHelper = AdAbHelper.getInstance();
        if (abHelper.getLiveType(adInfo) == 1) {
            return;
        }
        Map<String, Object> hashMap = new HashMap<>(1);
        hashMap.put(decrypt_string.decrypt(new int[]{41809, 52, 39, 52, 63, 37, 14, 37, 48, 54}), codeId);
        int x = abHelper.openLive(getContext(), adInfo, hashMap);
        // Only the low byte of openLive's result counts: 0x100 stops here just like 0, while 1 or
        // 0x101 continue.
        if ((x & 255) == 0) {
            return;
        }
        getDownloadHelper().bindGate(createCloseAction(), adInfo);
        // The middle-page activity is skipped for one fixed code id.
        if (!decrypt_string.decrypt(new int[]{36036, 162, 161, 161, 160, 155, 178, 173, 160, 161, 171, 155, 169, 173, 160, 160, 168, 161, 155, 180, 165, 163, 161}).equals(codeId)) {
            TTMiddlePageActivity.show(getContext(), adInfo);
        }
        if (materialObj != null) {
            final String key = decrypt_string.decrypt(new int[]{53486, 128, 139, 139, 138, 164, 155, 131, 158, 185, 139, 141, 134, 143, 154});
            // The flag defaults to true when absent and is removed before the deep link is tried;
            // a false result from open, or a later onFail, ends in performClick.
            if (materialObj.optBoolean(key, true)) {
                materialObj.remove(key);
                if (!new DeepLinkOpener(adInfo, getContext()).setTag(codeId).setForceOpen(isInteractive).open(new DeepLinkOpener.OpenCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail() {
                        performClick(materialObj);
                    }
                })) {
                    performClick(materialObj);
                    return;
                }
                return;
            }
        }
        performClick(materialObj);
    }

    /**
     * Order of attempts: the splash deep link first. Next, when the click is interactive and not
     * loading, has download info, lacks a landing URL or is download-blocked, a direct open, or
     * failing that and not blocked, the download path. Otherwise the landing page opens. Success
     * of either of the first two marks a show as pending.
     */
    private void performClick(JSONObject materialObj) {
        if (tryOpenDeepLink()) {
            isShowPending.set(true);
        } else if ((isInteractive && !isLoading) || adInfo.getDownloadInfo() != null || adInfo.getLandingUrl() == null || adInfo.isDownloadBlocked()) {
            if (isDirectOpenEnabled()) {
                return;
            }
            if (tryDirectOpen()) {
                isShowPending.set(true);
            } else if (adInfo.isDownloadBlocked()) {
            } else {
                downloadIfReady(materialObj);
            }
        } else {
            AdDeepLinkOpener.open(getContext(), adInfo.getLandingUrl(), adInfo, DeviceStatusUtils.mapNetworkTypeCode(codeId), codeId, null);
        }
    }

    /**
     * Direct download takes priority over interactive; the default action covers the rest.
     */
    private PromptGate createCloseAction() {
        if (isDirectDownload()) {
            return new RewardCloseAction();
        }
        if (isInteractive) {
            return new CanvasCloseAction();
        }
        return new DefaultCloseAction();
    }

    /**
     * Example: open type 3 with a report URL gives true; a null adInfo, adParams or URL, or any
     * other open type, gives false.
     */
    @Override
    public boolean isClickEnabled() {
        return (adInfo == null || adParams == null || ConfigSettings.getOpenType(adInfo) != 3 || adParams.getUrl() == null) ? false : true;
    }

    /**
     * Opens the report URL through JsBridgeCalls. On success message 9 is queued 3000 ms later for
     * handleMessage to judge; on failure the failed result is logged at once.
     */
    private boolean tryDirectOpen() {
        if (adParams == null || !isClickEnabled()) {
            return false;
        }
        boolean showResult = JsBridgeCalls.openDeepLink(getContext(), adParams.getUrl(), adInfo, codeId, isInteractive);
        if (showResult) {
            // The result of the jump is checked a few seconds later in handleMessage.
            Message message = Message.obtain();
            message.what = 9;
            handler.sendMessageDelayed(message, 3000L);
        } else {
            reportShowResult(false);
        }
        return showResult;
    }

    /**
     * Never hands back a cleared reference: a null ref, a collected context or any Throwable falls
     * back to the global app context.
     */
    protected Context getContext() {
        try {
            WeakReference<Context> contextRef = this.contextRef;
            if (contextRef == null) {
                return AppContext.getContext();
            }
            Context getCon = contextRef.get();
            return getCon == null ? AppContext.getContext() : getCon;
        } catch (Throwable e) {
            return AppContext.getContext();
        }
    }

    /**
     * Returns true only when the splash config has a non-empty URL, startIntent succeeds and
     * startActivity does not throw. A throw opens the landing URL instead and logs a failure; a
     * false startIntent only logs.
     */
    public boolean tryOpenDeepLink() {
        String openLabel = decrypt_string.decrypt(new int[]{16246, 25, 6, 19, 24, 41, 3, 4, 26, 41, 23, 6, 6});
        if (adInfo.getSplashConfig() != null) {
            String url = adInfo.getSplashConfig().getUrl();
            if (!TextUtils.isEmpty(url)) {
                ReportParams.setLookupKey((String) null);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{63388, 253, 242, 248, 238, 243, 245, 248, 178, 245, 242, 232, 249, 242, 232, 178, 253, 255, 232, 245, 243, 242, 178, 202, 213, 217, 203}));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);
                if (isInteractive) {
                    AdData adBean = adInfo;
                    String tag = codeId;
                    // The scheme is logged with the interactive event, e.g. "https" for an https
                    // link.
                    String urlScheme = getUriScheme(url);
                    AdEventLogger.logDeepLinkScheme(adBean, tag, decrypt_string.decrypt(new int[]{48543, 243, 239, 192, 240, 239, 250, 241, 192, 251, 239, 243}), urlScheme);
                }
                boolean start = DeviceStatusUtils.startIntent(getContext(), intent);
                String interactiveFailLabel = decrypt_string.decrypt(new int[]{14849, 109, 113, 94, 101, 100, 100, 113, 109, 104, 111, 106, 94, 103, 96, 104, 109, 94, 115, 100, 96, 109, 117, 104, 108, 100});
                String interactiveLogLabel = decrypt_string.decrypt(new int[]{23771, 183, 171, 132, 180, 171, 190, 181, 174, 169, 183, 132, 189, 186, 178, 183, 190, 191});
                String failLabel = decrypt_string.decrypt(new int[]{50886, 162, 163, 163, 182, 170, 175, 168, 173, 153, 160, 167, 175, 170, 153, 180, 163, 167, 170, 178, 175, 171, 163});
                if (start) {
                    try {
                        DeviceStatusUtils.tryOpenDeepLink(isInteractive, TTMiddlePageActivity.isMiddlePage(adInfo), adInfo, codeId);
                        // The open event is sent locally only when bridge op 2 does not claim it,
                        // which includes the case of no bridge.
                        if (!isReportNeeded(codeId, openLabel, adInfo)) {
                            AdEventLogger.sendEvent(adInfo, codeId, openLabel, null);
                        }
                        getContext().startActivity(intent);
                        AdEventTracker.getInstance().track(adInfo, codeId, isInteractive);
                        if (isInteractive) {
                            AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{42072, 52, 40, 7, 55, 40, 61, 54, 45, 42, 52}));
                            AdEventLogger.logEvent(adInfo, codeId, decrypt_string.decrypt(new int[]{28964, 72, 84, 123, 64, 65, 65, 84, 72, 77, 74, 79, 123, 87, 81, 71, 71, 65, 87, 87, 123, 86, 65, 69, 72, 80, 77, 73, 65}));
                        } else {
                            AdData adBean = adInfo;
                            String tag = codeId;
                            String openedLabel = decrypt_string.decrypt(new int[]{58096, 148, 149, 149, 128, 156, 153, 158, 155, 175, 131, 133, 147, 147, 149, 131, 131, 175, 130, 149, 145, 156, 132, 153, 157, 149});
                            AdEventLogger.logEvent(adBean, tag, openedLabel);
                        }
                        return true;
                    } catch (Throwable th) {
                        if (!TextUtils.isEmpty(adInfo.getLandingUrl())) {
                            AdDeepLinkOpener.open(getContext(), adInfo.getLandingUrl(), adInfo, DeviceStatusUtils.mapNetworkTypeCode(codeId), codeId, null);
                        }
                        if (isInteractive) {
                            AdEventLogger.logDeepLinkEvent(adInfo, codeId, interactiveLogLabel);
                            reportEvent(adInfo, codeId, interactiveFailLabel);
                        } else {
                            reportEvent(adInfo, codeId, failLabel);
                        }
                        return false;
                    }
                } else if (isInteractive) {
                    AdEventLogger.logDeepLinkEvent(adInfo, codeId, interactiveLogLabel);
                    reportEvent(adInfo, codeId, interactiveFailLabel);
                } else {
                    reportEvent(adInfo, codeId, failLabel);
                }
            }
            // Reached when the URL is empty or the launch did not happen: the click event goes out
            // once per controller, again only while a show is pending, and never in states 3 or 4.
            if (state.get() != 4 && state.get() != 3 && (!hasReported || isShowPending.get())) {
                hasReported = true;
                String currentTag = codeId;
                AdData adResponse = adInfo;
                String clickLabel = decrypt_string.decrypt(new int[]{12554, 101, 122, 111, 100, 85, 108, 107, 102, 102, 104, 107, 105, 97, 85, 127, 120, 102});
                if (!isReportNeeded(currentTag, clickLabel, adResponse)) {
                    AdEventLogger.sendEvent(adInfo, codeId, clickLabel, null);
                }
            }
        }
        return false;
    }

    /**
     * Failure events are not logged in direct-download mode.
     */
    void reportEvent(AdData adBean, String tag, String tagMessage) {
        if (!isDirectDownload()) {
            AdEventLogger.logEvent(adBean, tag, tagMessage);
        }
    }

    /**
     * Stores the retry flag for handleMessage; the result is tryDirectOpen's.
     */
    @Override
    public boolean isDownloadPaused(boolean retry) {
        retryEnabled = retry;
        return tryDirectOpen();
    }

    /**
     * State 1 with no network shows a toast only; state 1 with a network starts the click flow and
     * marks a show pending; both return true. Any other state runs handleClick, then clears the
     * pending flag in states 3 and 4, sets it in 6, and returns false.
     */
    @Override
    public boolean shouldInterceptClick(JSONObject materialObj) {
        if (state.get() == 1) {
            if (NetworkUtils.getNetworkType(getContext()) == 0) {
                try {
                    // Failures to build the toast are swallowed so a missing string cannot break
                    // the click.
                    Toast.makeText(getContext(), ResourceUtils.getString(getContext(), decrypt_string.decrypt(new int[]{37907, 103, 103, 76, 125, 124, 76, 125, 118, 103, 100, 124, 97, 120})), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            } else {
                if (DeviceStatusUtils.isAppVisible(getContext())) {
                    DeviceStatusUtils.tryOpenDeepLink(isInteractive, TTMiddlePageActivity.isMiddlePage(adInfo), adInfo, codeId);
                }
                startAndMarkPending(materialObj);
            }
            return true;
        }
        if (DeviceStatusUtils.isAppVisible(getContext())) {
            DeviceStatusUtils.tryOpenDeepLink(isInteractive, TTMiddlePageActivity.isMiddlePage(adInfo), adInfo, codeId);
        }
        handleClick(materialObj);
        if (state.get() != 3 && state.get() != 4) {
            if (state.get() == 6) {
                isShowPending.set(true);
            }
            return false;
        }
        isShowPending.set(false);
        return false;
    }

    /**
     * False when the gate refuses, letting the caller go on; true whenever tryShowPromptOrDirect
     * or the prompt takes over. On confirm, direct-download mode enables auto download and
     * requeues the dialog callback; otherwise it finishes through handleDialogResult.
     */
    private boolean tryShowCompliance(AdMaterial adMaterial, final IDownloadButtonClickListener listener, final Map<String, Object> map) {
        PromptController complianceChecker = getDownloadHelper();
        if (!complianceChecker.tryShow()) {
            return false;
        }
        if (tryShowPromptOrDirect(getContext(), adInfo, codeId)) {
            return true;
        }
        complianceChecker.showPrompt(adMaterial, codeId, adParams.getAdId(), new ComplianceCallback() {
            @Override
            public void onConfirm() {
                if (isDirectDownload()) {
                    setEnableAutoDownload(true);
                    scheduleDialogCallback(map, listener);
                    return;
                }
                handleDialogResult(listener, map);
            }
        });
        return true;
    }

    private void startAndMarkPending(final JSONObject materialObj) {
        startDownload(materialObj);
        isShowPending.set(true);
    }

    private void startDownload(JSONObject materialObj) {
        handleClick(materialObj);
    }

    /**
     * Asks the bridge (op 2) with tag, label and the ad's extra JSON as a string; true means the
     * bridge handles the event, so callers skip sending it. No bridge gives false.
     */
    protected boolean isReportNeeded(String tag, String tagMessage, AdData adBean) {
        if (bridge != null) {
            return bridge.call(2, com.bykv.u.u.u.u.f.u().u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{51125, 193, 212, 210, 252, 219, 193, 208, 199, 214, 208, 197, 193}), tag).put(decrypt_string.decrypt(new int[]{6770, 30, 19, 16, 23, 30}), tagMessage).put(decrypt_string.decrypt(new int[]{63173, 168, 160, 177, 164}), adBean.getExtra().toString())).f(), Boolean.class).booleanValue();
        }
        return false;
    }

    @Override
    public void setEventListener(AdEventListener callback) {
        setEventListener(callback, true);
    }

    /**
     * Null callbacks are ignored. Listeners are kept locally, registered with the remote service
     * when isAidlCall is true (the one-argument form passes true), and every call re-syncs with
     * the bridge.
     */
    @Override
    public void setEventListener(AdEventListener callback, boolean isAidlCall) {
        if (callback == null) {
            return;
        }
        DownloadEventSender sender = interactionHolder;
        if (sender != null) {
            sender.add(callback);
        }
        if (isAidlCall) {
            registerCallbackRemote(callback);
        }
        syncAdState();
    }

    /**
     * Works only in multi-process mode and on the IO pool, since binder calls block. A stub is
     * remembered only after register succeeds, so flushPendingEvents unregisters just those; a
     * RemoteException leaves it out.
     */
    private void registerCallbackRemote(final AdEventListener interactionListener) {
        if (MultiProcessConfig.isMultiProcess() && interactionListener != null) {
            TaskExecutor.ioPool().execute(new Runnable() {
                @Override
                public void run() {
                    AidlServiceManager serviceManager = AidlServiceManager.getInstance(AppContext.getContext());
                    final AdEventStub interactionListenerAidl = new AdEventStub(interactionListener);
                    DownloadReportService remote = EventCallbackRegistry.asInterface(serviceManager.getBinder(3));
                    if (remote != null) {
                        try {
                            remote.register(adKey, interactionListenerAidl);
                            synchronized (pendingEvents) {
                                pendingEvents.add(interactionListenerAidl);
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Under the list's lock, unregisters every stored stub under adKey and empties the list; with
     * no remote the stubs stay for a later flush, and a RemoteException mid-loop leaves the list
     * uncleared.
     */
    private void flushPendingEvents() {
        if (!MultiProcessConfig.isMultiProcess()) {
            return;
        }
        TaskExecutor.ioPool().execute(new Runnable() {
            @Override
            public void run() {
                DownloadReportService remote = EventCallbackRegistry.asInterface(AidlServiceManager.getInstance(AppContext.getContext()).getBinder(3));
                try {
                    synchronized (pendingEvents) {
                        if (remote != null && pendingEvents.size() > 0) {
                            for (AdEvent stub : pendingEvents) {
                                remote.unregister(adKey, stub);
                            }
                            pendingEvents.clear();
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keys are remembered for release and the handler is sent as op 9; the same key twice is
     * stored once in the set but sent to the bridge twice.
     */
    @Override
    public void setEventLogHandler(int key, AdHandlerTask.OnEventLogHandler eventHandler) {
        if (eventIds == null) {
            eventIds = new HashSet<>();
        }
        eventIds.add(key);
        if (bridge != null) {
            bridge.call(9, com.bykv.u.u.u.u.f.u().u(0, new BridgeParams<>().put(decrypt_string.decrypt(new int[]{63679, 214, 219}), Integer.valueOf(key)).put(decrypt_string.decrypt(new int[]{59897, 150, 151, 188, 143, 156, 151, 141, 181, 150, 158, 177, 152, 151, 157, 149, 156, 139}), eventHandler)).f(), Void.class);
        }
    }

    @Override
    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    /**
     * Returns a new empty map on every call, so callers can fill it without touching this
     * controller.
     */
    @Override
    public Map<String, Object> getExtraParams() {
        return new HashMap<>();
    }

    /**
     * Message 9 from tryDirectOpen: if a tracker exists and the app is still in the foreground 3 s
     * later, the jump counts as failed and, with retry on, the download path is tried; a
     * backgrounded app or no tracker counts as success.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == 9) {
            if (AdSdkManager.getInstance().getActivityTracker() != null && !AdSdkManager.getInstance().getActivityTracker().isInBackground()) {
                reportShowResult(false);
                if (retryEnabled) {
                    downloadIfReady(AdData.toJsonSafe(adInfo));
                    return;
                }
                return;
            }
            reportShowResult(true);
        }
    }

    @Override
    public void setFromButton(boolean interactive) {
        isInteractive = interactive;
    }

    @Override
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Acts only from version 5400 and only for true: sets isDialogShown and, in direct-download
     * mode, sends the interceptor with true. Passing false never clears the flag here.
     */
    @Override
    public void setEnableAutoDownload(boolean state) {
        if (SdkConfig.versionCode < 5400) {
            return;
        }
        if (!state) {
            return;
        }
        this.isDialogShown = state;
        if (!isDirectDownload()) {
            return;
        }
        JsBridgeCalls.sendMarketInterceptor(adInfo, isMuted, true);
    }

    @Override
    public void setMuted(boolean enabled) {
        isMuted = enabled;
    }

    /**
     * Same version and mode checks as setEnableAutoDownload; sends the interceptor with false
     * unless auto download has already been enabled by a dialog.
     */
    private void syncVideoState() {
        if (SdkConfig.versionCode < 5400) {
            return;
        }
        if (!isDirectDownload()) {
            return;
        }
        if (isDialogShown) {
            return;
        }
        JsBridgeCalls.sendMarketInterceptor(adInfo, isMuted, false);
    }

    private void reportShowResult(boolean result) {
        if (result) {
            AdEventLogger.logResult(adInfo, codeId, decrypt_string.decrypt(new int[]{32663, 230, 226, 254, 244, 252, 246, 231, 231, 200, 228, 226, 244, 244, 242, 228, 228}));
        } else {
            AdEventLogger.logResult(adInfo, codeId, decrypt_string.decrypt(new int[]{35635, 66, 70, 90, 80, 88, 82, 67, 67, 108, 85, 82, 90, 95}));
        }
    }

    /**
     * Re-enters shouldInterceptClick only when an ad id exists; without one the retry is dropped.
     */
    private void downloadIfReady(final JSONObject materialObj) {
        ReportInfo params = adParams;
        if (params != null && params.getAdId() != null) {
            shouldInterceptClick(materialObj);
        }
    }

    protected String getUriScheme(String url) {
        final String fallback = decrypt_string.decrypt(new int[]{65210});
        if (TextUtils.isEmpty(url)) {
            return fallback;
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return fallback;
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            return fallback;
        }
        return uri.getScheme().toLowerCase(Locale.US);
    }

    /**
     * False in this class, so every "unless direct open" branch above takes its other path.
     */
    @Override
    public boolean isDirectOpenEnabled() {
        return false;
    }

    @Override
    public void pause() {

    }

}
