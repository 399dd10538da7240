/*
 * Connects one ad to a download component reached through a Bridge. The constructor builds a
 * download model, a download controller and a status handler from the ad data, and each syncState
 * call rebuilds the shared params map and, when a bridge exists, pushes the status handler and
 * model across it. handleClick merges the ad, the context, the download settings, params and a
 * ParamCache entry into one map for SettingsLoader. In multi-process mode, listeners are
 * registered with a remote service under uniqueKey on a background executor. release later
 * unregisters them through flushPendingUrl and tryShowDialog, sometimes deferred until the
 * activity tracker runs the callback.
 */
package com.bytedance.sdk.openadsdk.core.download.action;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.params.cache.ParamCache;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.device.ActivityStateTracker;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.BridgeParams;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.state.AdDownloadUtils;
import com.bytedance.sdk.openadsdk.core.interstitial.bridge.compliance.PromptController;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.interaction.click.handler.ClickHandler;
import com.bytedance.sdk.openadsdk.core.lb.download.listener.DownloadStatusHandler;
import com.bytedance.sdk.openadsdk.core.settings.cache.SettingsLoader;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessConfig;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.AdEventStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackRegistry;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告下载控制器
 * 1. 构建下载模型(DownloadModel)和下载控制器(AdDownloadController)
 * 2. 通过Bridge向下载组件发送调用
 * 3. 多进程模式下将事件监听器注册到远程进程，并在适当时机注销
 */

public class DownloadBridgeController extends BaseAdController {

    // syncState后置为true，flushPendingUrl据此决定是否通过Bridge发送调用
    private final AtomicBoolean needsSync = new AtomicBoolean(false);
    // 弹窗控制器实例，通过双重检查锁（DCL）延迟初始化
    private volatile PromptController controller;
    // 交由ActivityStateTracker延后执行的回调，执行时注销远程进程中的监听器
    private volatile Runnable dismissCallback;

    // 由setReady设置的标志
    protected volatile boolean loaded = false;

    // Bridge实例，用于向下载组件发送调用
    protected Bridge bridge;
    // 广告响应数据模型
    protected AdData adModel;
    // 下载模型，包含下载URL等
    private DownloadModel downloadModel;
    // 下载控制器，提供下载模式等配置
    private AdDownloadController downloadController;
    // 下载标签
    protected String downloadTag;
    // 唯一键，用于区分不同广告实例
    private final String uniqueKey;
    // 下载相关参数Map，供getParams和fillJsonParams使用
    private Map<String, Object> params = new HashMap<>();
    // 弱引用Context，避免持有Activity强引用导致内存泄漏
    protected WeakReference<Context> contextRef;
    // 下载状态处理器
    DownloadStatusHandler stateTracker;
    // 已注册到远程进程的事件监听器，注销时使用
    private List<AdEvent> pendingEvents = new CopyOnWriteArrayList<>();
    // 已注册的下载事件日志处理器ID集合，释放时通过Bridge移除
    private HashSet<Integer> pendingEventIds;
    // 由setEnabled设置的开关
    private boolean enabled;

    /**
     * 构造方法 - 初始化下载桥接控制器
     * @param context    上下文
     * @param adResponse 广告响应数据
     * @param tag        下载标签(可空，默认从adResponse提取)
     */
    public DownloadBridgeController(Context context, AdData adResponse, String tag) {
        // Only a weak reference is kept, so getContext falls back to the application context once
        // this context has been collected.
        this.contextRef = new WeakReference<>(context);
        this.adModel = adResponse;
        this.bridge = AdSdkManager.getInstance().getBridge();

        // The tag comes first from the caller, then from the ad type, then from a fixed fallback,
        // so downloadTag is never left empty after the constructor.
        if (TextUtils.isEmpty(tag)) {
            this.downloadTag = DeviceStatusUtils.getAdTypeName(adResponse);
        } else {
            this.downloadTag = tag;
        }
        if (TextUtils.isEmpty(downloadTag)) {
            downloadTag = decrypt_string.decrypt(new int[]{39960, 125, 117, 122, 125, 124, 125, 124, 71, 121, 124});
        }
        // This key must be built the same way as the ParamCache lookup in fillJsonParams. It is
        // also the key under which listeners are registered with and unregistered from the remote
        // service, so changing it on one side strands the entries on the other.
        this.uniqueKey = adResponse.hashCode() + adResponse.getTemplateHtml();

        // With no report info the constructor stops here, leaving stateTracker, downloadModel and
        // downloadController null and skipping the first sync; getDownloadStatus then returns 1
        // and isDirectDownload returns false.
        ReportInfo reportInfo = adResponse.getReportInfo();
        if (reportInfo == null) return;
        // The global context is only filled when nothing has set it yet, so an existing
        // application context is never replaced by this one.
        if (AppContext.getContext() == null) AppContext.setContext(context);

        // The status handler is keyed by the same uniqueKey used for remote listener registration,
        // plus the ad id from the report info.
        stateTracker = new DownloadStatusHandler(uniqueKey, reportInfo.getAdId());
        downloadModel = AdDownloadUtils.createDownloadModelBuilderFromAd(downloadTag, adResponse, null).build();
        downloadController = AdDownloadUtils.createControllerBuilder(adResponse).build();
        // The first sync runs only after the model, controller and handler exist, so the bridge
        // receives real objects rather than nulls.
        refresh();
    }

    @Override
    public void refresh() {
        syncState();
    }

    /**
     * 延迟创建弹窗控制器
     */
    @Override
    public PromptController getDownloadHelper() {
        // Double-checked locking on the volatile field creates at most one PromptController per
        // instance, even when fillParams and handleClick ask for it from different threads.
        if (controller == null) {
            synchronized (this) {
                if (controller == null) {
                    this.controller = new PromptController(getContext(), adModel);
                }
            }
        }
        return controller;
    }

    @Override
    public boolean isDirectDownload() {
        // Only mode 2 counts as direct download; a null controller, from an ad without report
        // info, gives false.
        return downloadController != null && downloadController.getDownloadMode() == 2;
    }

    @Override
    public void resume() {
        // Restores the global context before resyncing, because code that falls back to AppContext
        // needs it to be non-null.
        if (AppContext.getContext() == null) AppContext.setContext(getContext());
        syncState();
    }

    @Override
    public boolean isClickEnabled() {
        return false;
    }

    /**
     * 释放资源 — 销毁时调用
     */
    @Override
    public void release() {
        // The state handler is released first, then flushPendingUrl runs while contextRef is still
        // set; clearing the reference earlier would make tryShowDialog return at once and leave
        // remote listeners registered.
        if (stateTracker != null) stateTracker.release();
        flushPendingUrl();

        // 通过Bridge移除所有已注册的事件日志处理器
        if (pendingEventIds != null && pendingEventIds.size() > 0) {
            // The ids are copied and the field cleared before the main-thread task runs, so
            // handlers registered after this point are not removed by this task. For example, ids
            // {1, 2} produce two bridge calls with code 3, one per id.
            HashSet<Integer> ids = new HashSet<>();
            ids.addAll(pendingEventIds);
            pendingEventIds.clear();
            Iterator<Integer> it = ids.iterator();

            ThreadUtils.runOnMainThread(new NamedTask(
                    decrypt_string.decrypt(new int[]{56094, 108, 123, 115, 113, 104, 123, 65, 114, 113, 121,
                            65, 118, 127, 112, 114, 122, 123, 108})) {
                @Override
                public void run() {
                    // Each id is sent in its own call-3 request; the iterator works over the
                    // private copy, so removing from it does not touch pendingEventIds.
                    while (it.hasNext()) {
                        int id = it.next();
                        if (bridge != null) {
                            bridge.call(3, ValueSetBuilder.create(1).add(0, new BridgeParams()
                                    .put(decrypt_string.decrypt(new int[]{58889, 97, 96, 109}), id)).build(), Void.class);
                        }
                        it.remove();
                    }
                }
            });
        }
        // Clearing and nulling the reference makes later getContext calls return the application
        // context.
        if (contextRef != null) {
            contextRef.clear();
            contextRef = null;
        }
    }

    @Override
    public void bindActivity(Activity activity) {
        // A null activity is ignored so the existing context is kept; otherwise the new activity
        // becomes the context and the state is resynced with it.
        if (activity == null) return;
        contextRef = new WeakReference<>(activity);
        syncState();
    }

    @Override
    public void handleMessage(Message message) {
    }

    /**
     * 当前Activity需要延后处理时登记回调，否则立即注销远程进程中的监听器
     */
    private void tryShowDialog() {
        // When release has already nulled contextRef, nothing is unregistered on this path.
        if (contextRef == null) return;
        Context context = getContext();
        Activity activity = context instanceof Activity ? (Activity) context : null;
        // Unregistering happens at once when the context is not an activity or the SDK manager
        // does not ask to defer for it; otherwise it is deferred through the activity tracker.
        if (activity == null || !AdSdkManager.getInstance().shouldDefer(activity)) {
            flushPendingToRemote();
            return;
        }
        showDialog(activity);
    }

    private void showDialog(final Activity activity) {
        // Without a tracker nothing is scheduled, so the remote listeners stay registered.
        ActivityStateTracker stateTracker = AdSdkManager.getInstance().getActivityTracker();
        if (stateTracker == null) return;
        // Only one deferred callback is pending at a time; repeated calls while it waits add
        // nothing to the tracker.
        if (dismissCallback == null) {
            dismissCallback = new Runnable() {
                @Override
                public void run() {
                    flushPendingToRemote();
                    // The callback clears itself after unregistering so a later call can schedule
                    // a new one.
                    dismissCallback = null;
                }
            };
            stateTracker.addPendingTask(activity, dismissCallback);
        }
    }

    /**
     * 若已同步过，则通过Bridge发送当前实例和下载地址，随后处理远程监听器
     */
    private void flushPendingUrl() {
        // Checking and resetting the flag under the instance lock means call 4 goes out at most
        // once per syncState, however many times this runs.
        synchronized (this) {
            if (needsSync != null && needsSync.get()) {
                needsSync.set(false);
                if (bridge != null) {
                    bridge.call(4, ValueSetBuilder.create(1)
                            .add(0, new BridgeParams()
                                    .put(decrypt_string.decrypt(new int[]{47197, 53, 60, 46, 53, 30, 50, 57, 56}), hashCode())
                                    .put(decrypt_string.decrypt(new int[]{55735, 211, 216, 192, 217, 219, 216, 214, 211, 226, 197, 219}),
                                            downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{19276}))
                            ).build(), Void.class);
                }
            }
            // This runs whether or not call 4 was sent, so remote listeners are always handed to
            // tryShowDialog for unregistering.
            tryShowDialog();
        }
    }

    /**
     * 填充参数，并通过Bridge同步下载状态处理器和下载模型
     */
    private void syncState() {
        synchronized (this) {
            // params is refilled before the flag is set, so a flush after this sync sees the map
            // for the same state.
            fillParams();
            needsSync.set(true);
            if (bridge != null) {
                // Call 5 carries this instance's hash code, the status handler and the model; the
                // hash code is the same value call 4 sends later.
                bridge.call(5, ValueSetBuilder.create().add(0, new BridgeParams()
                        .put(decrypt_string.decrypt(new int[]{25249, 201, 192, 210, 201, 226, 206, 197, 196}), hashCode())
                        .put(decrypt_string.decrypt(new int[]{34847, 123, 112, 104, 113, 115, 112, 126, 123, 76, 107, 126, 107, 106, 108, 92, 119, 126, 113, 120, 122, 83, 118, 108, 107, 122, 113, 122, 109}), stateTracker)
                        .put(decrypt_string.decrypt(new int[]{10832, 52, 63, 39, 62, 60, 63, 49, 52, 29, 63, 52, 53, 60}), downloadModel)).build(), Void.class);
            }
        }
    }

    /**
     * 填充下载参数到params中
     */
    private void fillParams() {
        params.put(decrypt_string.decrypt(new int[]{38146, 102, 109, 117, 108, 110, 109, 99, 102, 93, 111, 109, 102, 103, 110}), downloadModel);
        params.put(decrypt_string.decrypt(new int[]{44830, 122, 113, 105, 112, 114, 113, 127, 122, 65, 125, 113, 112, 106, 108, 113, 114, 114, 123, 108}), downloadController);
        // The event name is added only when report info exists; otherwise any event name already
        // in params stays as it was.
        ReportInfo reportInfo = adModel.getReportInfo();
        if (reportInfo != null) {
            params.put(decrypt_string.decrypt(new int[]{46765, 201, 194, 218, 195, 193, 194, 204, 201, 242, 216, 223, 193}), reportInfo.getEventName());
        }
        params.put(decrypt_string.decrypt(new int[]{18696, 108, 103, 127, 102, 100, 103, 105, 108, 87, 123, 124, 105, 124, 125, 123, 87, 100, 97, 123, 124, 109, 102, 109, 122}), stateTracker);
        params.put(decrypt_string.decrypt(new int[]{15704, 61, 46, 61, 54, 44, 7, 44, 57, 63}), downloadTag);
        // The click handler forwards to tryShowPromptOrDirect with the current context, so a
        // context rebound through bindActivity is used at click time.
        params.put(decrypt_string.decrypt(new int[]{34825, 109, 96, 104, 101, 102, 110, 86, 125, 102, 86, 101, 104, 103, 109, 96, 103, 110, 86, 121, 104, 110, 108, 86, 106, 102, 103, 127, 108, 123, 125}), new ClickHandler() {
            @Override
            public boolean handle(Map<String, Object> map) {
                return DownloadBridgeController.this.tryShowPromptOrDirect(getContext(), adModel, downloadTag);
            }
        });
        // Calling getDownloadHelper here creates the PromptController on the first sync if it does
        // not exist yet.
        params.put(decrypt_string.decrypt(new int[]{35122, 86, 93, 69, 92, 94, 93, 83, 86, 109, 66, 93, 66, 71, 66, 109, 95, 83, 92, 83, 85, 87, 64}), getDownloadHelper());
    }

    /**
     * 组装下载所需参数并交给SettingsLoader处理
     */
    @Override
    public void handleClick(JSONObject jsonObject) {
        // Nothing is sent until SettingsLoader reports ready; the click is dropped, not queued.
        if (!SettingsLoader.isReady()) return;
        DeviceStatusUtils.registerSdkComponents();
        HashMap<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{19627, 198, 202, 223, 206, 217, 194, 202, 199, 244, 198, 206, 223, 202}), adModel);
        Context context = getContext();
        params.put(decrypt_string.decrypt(new int[]{40964, 103, 107, 106, 112, 97, 124, 112}), context);
        // The boolean is boxed so it can be stored in the Object-valued map.
        Boolean downloadMode = isDirectDownload();
        params.put(decrypt_string.decrypt(new int[]{63913, 192, 218, 246, 196, 200, 219, 194, 204, 221, 246, 202, 198, 223, 204, 219, 221}), downloadMode);
        params.put(decrypt_string.decrypt(new int[]{32924, 248, 243, 235, 242, 240, 243, 253, 248, 195, 241, 243, 248, 249, 240}), downloadModel);
        params.put(decrypt_string.decrypt(new int[]{39220, 80, 91, 67, 90, 88, 91, 85, 80, 107, 87, 91, 90, 64, 70, 91, 88, 88, 81, 70}), downloadController);
        ReportInfo reportInfo = adModel.getReportInfo();
        if (reportInfo != null) {
            params.put(decrypt_string.decrypt(new int[]{5134, 106, 97, 121, 96, 98, 97, 111, 106, 81, 123, 124, 98}), reportInfo.getEventName());
        }
        // Entries from the shared params map replace any earlier entry with the same key, and
        // every put below replaces params entries with the same key.
        params.putAll(this.params);
        params.put(decrypt_string.decrypt(new int[]{43666, 246, 253, 229, 252, 254, 253, 243, 246, 205, 225, 230, 243, 230, 231, 225, 205, 254, 251, 225, 230, 247, 252, 247, 224}), stateTracker);
        params.put(decrypt_string.decrypt(new int[]{63286, 83, 64, 83, 88, 66, 105, 66, 87, 81}), downloadTag);
        // The network type code is derived from the download tag, not from the current connection.
        Integer networkType = DeviceStatusUtils.mapNetworkTypeCode(downloadTag);
        params.put(decrypt_string.decrypt(new int[]{38802, 225, 253, 231, 224, 241, 247}), networkType);

        params.put(decrypt_string.decrypt(new int[]{30849, 229, 232, 224, 237, 238, 230, 222, 245, 238, 222,
                237, 224, 239, 229, 232, 239, 230, 222, 241, 224, 230, 228, 222, 226, 238, 239, 247, 228, 243, 245}), new ClickHandler() {
            @Override
            public boolean handle(Map<String, Object> map) {
                return DownloadBridgeController.this.tryShowPromptOrDirect(getContext(), adModel, downloadTag);
            }
        });
        params.put(decrypt_string.decrypt(new int[]{36993, 229, 238, 246, 239, 237, 238, 224, 229, 222, 241, 238, 241, 244, 241, 222, 236, 224, 239, 224, 230, 228, 243}), getDownloadHelper());
        // The cache key is built exactly like uniqueKey in the constructor, so cached values for
        // this ad are found; these entries override every earlier key they share.
        params.putAll(ParamCache.getInstance().getParams(adModel.hashCode() + adModel.getTemplateHtml()));
        params.put(decrypt_string.decrypt(new int[]{58059, 168, 164, 165, 189, 174, 185, 191, 148, 173, 185, 164, 166, 148, 175, 164, 188, 165, 167, 164, 170, 175, 174, 185}), true);
        Map<String, Object> extra = new HashMap<>();
        // An empty extra map is passed; all the data travels in params.
        SettingsLoader.sendRequest(adModel, extra, decrypt_string.decrypt(new int[]{29720, 123, 116, 113, 123, 115, 93, 110, 125, 118, 108}), params, downloadTag);
    }

    /**
     * 通过Bridge发送重置调用后重新同步
     */
    @Override
    public void sendDownloadUrl() {
        // The flag is cleared before call 8, and syncState sets it again at the end, so after this
        // method a flush will send call 4 once more.
        if (needsSync != null) {
            needsSync.set(false);
        }
        if (bridge != null) {
            // Call 8 carries the current download URL, or a fixed string when there is no model,
            // plus a true flag.
            ValueSet valueSet = ValueSetBuilder.create().add(0, new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{57710, 10, 1, 25, 0, 2, 1, 15, 10, 59, 28, 2}), downloadModel != null ? downloadModel.getDownloadUrl() : decrypt_string.decrypt(new int[]{32766}))
                    .put(decrypt_string.decrypt(new int[]{27741, 59, 50, 47, 62, 56}), true)).build();
            bridge.call(8, valueSet, Void.class);
        }
        syncState();
    }

    /**
     * 上下文可用时组装并处理下载参数
     */
    @Override
    public void handle(AdData adResponse, JSONObject event) {
        // Without any context, not even the application fallback, the event is dropped.
        if (getContext() == null) return;
        handleClick(event);
    }

    /**
     * The field is read once into a local, so a concurrent release nulling contextRef cannot cause
     * a NullPointerException between the check and get.
     */
    protected Context getContext() {
        try {
            WeakReference<Context> ref = contextRef;
            if (ref == null) {
                // Null reference, collected referent or any thrown error all lead to the
                // application context, which may itself be null.
                return AppContext.getContext();
            }
            Context context = ref.get();
            return context == null ? AppContext.getContext() : context;
        } catch (Throwable t) {
            return AppContext.getContext();
        }
    }

    @Override
    public boolean isDownloadPaused(boolean needLog) {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isDirectOpenEnabled() {
        return false;
    }

    @Override
    public void setEventListener(AdEventListener adEventListener) {
        // The one-argument form always mirrors the listener to the remote process.
        setEventListener(adEventListener, true);
    }

    /**
     * 注册广告事件监听器，并同步到远程进程
     * @param listener 广告事件监听器
     * @param syncToRemote 是否需要同步到远程进程
     */
    @Override
    public void setEventListener(AdEventListener listener, boolean syncToRemote) {
        // A null listener is ignored entirely, with no remote registration and no resync.
        if (listener == null) return;
        if (stateTracker != null) stateTracker.setListener(listener);
        if (syncToRemote) sendToMultiProcess(listener);
        // The resync sends the status handler, now holding the listener, across the bridge again.
        syncState();
    }

    /**
     * 将监听器封装后注册到远程进程
     */
    private void sendToMultiProcess(final AdEventListener listener) {
        // Registration runs on the task executor, so it can finish after this method returns and
        // even after a flushPendingToRemote task has started.
        if (!MultiProcessConfig.isMultiProcess() || listener == null) return;
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // 通过AIDL获取远程进程的DownloadReportService
                AidlServiceManager manager = AidlServiceManager.getInstance(AppContext.getContext());
                AdEventStub aidlEvent = new AdEventStub(listener);
                // Binder index 3 is the same one flushPendingToRemote uses, so unregistering
                // reaches the service that did the registering.
                DownloadReportService service = EventCallbackRegistry.asInterface(manager.getBinder(3));
                if (service != null) {
                    try {
                        // The wrapper is added to pendingEvents only after register succeeds; a
                        // RemoteException leaves it out, so it is never unregistered.
                        service.register(uniqueKey, aidlEvent);
                        synchronized (pendingEvents) {
                            pendingEvents.add(aidlEvent);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 从远程进程注销已注册的监听器
     */
    private void flushPendingToRemote() {
        // Only in multi-process mode are there remote listeners to remove; otherwise nothing is
        // scheduled.
        if (!MultiProcessConfig.isMultiProcess()) return;
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                DownloadReportService service = EventCallbackRegistry
                        .asInterface(AidlServiceManager.getInstance(AppContext.getContext()).getBinder(3));
                try {
                    // Holding the pendingEvents lock stops a concurrent registration from adding
                    // to the list between the loop and clear.
                    synchronized (pendingEvents) {
                        if (service != null && pendingEvents.size() > 0) {
                            for (AdEvent event : pendingEvents) {
                                service.unregister(uniqueKey, event);
                            }
                            // If unregister throws partway through, this clear is skipped and
                            // every entry stays in the list for a later flush.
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
     * 注册下载事件日志处理器，并通过Bridge通知远程进程
     * @param type 事件类型
     * @param handler 事件日志处理器
     */
    @Override
    public void setEventLogHandler(int type, AdHandlerTask.OnEventLogHandler handler) {
        // The set is created lazily; a type registered twice is stored once, so release sends a
        // single removal for it.
        if (pendingEventIds == null) pendingEventIds = new HashSet<>();
        pendingEventIds.add(type);
        if (bridge != null) {
            // Call 9 passes the type and handler; release later sends call 3 with each stored type
            // to remove them.
            bridge.call(9, ValueSetBuilder.create().add(0, new BridgeParams()
                    .put(decrypt_string.decrypt(new int[]{47118, 103, 106}), type)
                    .put(decrypt_string.decrypt(new int[]{26781, 242, 243, 216, 235, 248, 243, 233, 209, 242, 250, 213, 252, 243, 249, 241, 248, 239}), handler)).build(), Void.class);
        }
    }

    /**
     * 设置状态参数
     */
    @Override
    public void setInteractionType(int status) {
        // The value goes only into params, so the bridge sees it at the next syncState and
        // SettingsLoader sees it at the next handleClick.
        params.put(decrypt_string.decrypt(new int[]{46911, 81, 90, 90, 91, 96, 92, 87, 90, 92, 84, 96, 92, 80, 82, 79, 83, 86, 94, 81, 92, 90}), status);
    }

    /**
     * 获取当前参数Map
     */
    @Override
    public Map<String, Object> getExtraParams() {
        // The live map is returned, not a copy, so caller changes appear in later syncs and
        // clicks.
        return params;
    }

    /**
     * 设置boolean类型配置项
     */
    @Override
    public void setFromButton(boolean option) {
        // Like the other setters, this only updates params and waits for the next sync or click to
        // be sent.
        params.put(decrypt_string.decrypt(new int[]{17144, 155, 151, 150, 142, 157, 138, 140, 167, 158, 138, 151, 149, 167, 148, 153, 150, 156, 145, 150, 159, 167, 136, 153, 159, 157}), option);
    }

    @Override
    public void setLoading(boolean ready) {
        this.loaded = ready;
    }

    /**
     * 设置boolean类型参数
     */
    @Override
    public void setEnableAutoDownload(boolean param) {
        // The flag is stored in params for handleClick to merge; nothing is sent right away.
        params.put(decrypt_string.decrypt(new int[]{6357, 188, 166, 138, 186, 165, 176, 187, 138, 186, 165, 165, 186, 138, 184, 180, 167, 190, 176, 161, 138, 180, 160, 161, 186, 138, 177, 186, 162, 187, 185, 186, 180, 177}), param);
    }

    @Override
    public void setMuted(boolean enabled) {
        // The value is stored both in the field and in params, so the next handleClick carries it.
        this.enabled = enabled;
        params.put(decrypt_string.decrypt(new int[]{39840, 201, 211, 255, 195, 204, 201, 195, 203, 255, 194, 213, 212, 212, 207, 206}), enabled);
    }

    /**
     * 获取下载状态，状态处理器未创建时返回1
     */
    @Override
    public int getDownloadStatus() {
        // 1 is returned only when no status handler was built, that is, when the ad had no report
        // info at construction.
        return stateTracker == null ? 1 : stateTracker.getStatus();
    }

    @Override
    public boolean shouldInterceptClick(JSONObject jsonObject) {
        return false;
    }

}
