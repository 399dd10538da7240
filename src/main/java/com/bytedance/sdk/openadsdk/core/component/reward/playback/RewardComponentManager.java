/*
 * Coordinates the ad handler tasks behind a reward video activity. There is one main controller,
 * which init or ensureMainController creates only when DeviceStatusUtils reports ad type 4, and a
 * map of sub-components keyed by a type string, which switchComponent creates on demand. onPause,
 * onResume and onRefresh fan out to the main controller and to every non-null cached
 * sub-component, and onRefresh also hands the stored page URL to a cross-process service on a
 * background task. setDownloadCallback and setClickHandler install listeners on the main
 * controller, so they belong after init, and the download callbacks are throttled through
 * per-event timestamp fields. The soundEnabled flag is copied into the main controller, into
 * sub-components as switchComponent touches them, and into the DownloadHandler, whose WebView
 * download starts are routed back into switchComponent.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.playback;

import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DownloadReportService;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.config.EventExtras;
import com.bytedance.sdk.openadsdk.core.download.AdHandlerFactory;
import com.bytedance.sdk.openadsdk.core.download.action.AdDescriptionView;
import com.bytedance.sdk.openadsdk.core.download.action.BaseAdController;
import com.bytedance.sdk.openadsdk.core.download.action.NativeVideoHandler;
import com.bytedance.sdk.openadsdk.core.download.handler.AdEventListener;
import com.bytedance.sdk.openadsdk.core.download.handler.AdHandlerTask;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlServiceManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackRegistry;
import com.bytedance.sdk.openadsdk.core.multipro.state.SyncState.StateHolder;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励广告组件管理器
 * 管理主Controller和按类型缓存的子组件
 */
public class RewardComponentManager {
    
    /**
     * Host activity passed to every controller created here and notified by DownloadHandler when a
     * download starts; set once in the constructor.
     */
    private TTBaseVideoActivity activity;
    
    /**
     * View delivered to listener.onViewClick when the main controller logs a matching click event
     * in setClickHandler; it is cleared to null after each such delivery, so it can be null at
     * delivery time if nothing set it first.
     */
    View pendingView = null;
    
    // 广告信息
    private AdData adInfo;
    /**
     * Ad slot id passed to AdHandlerFactory for the main controller and for every sub-component.
     */
    private String slotId;
    /**
     * Page URL reported by onRefresh; it is assigned after createMainController, which does not
     * read it.
     */
    private String url;
    // 主Controller
    AdHandlerTask mainController;
    
    // 子组件缓存
    final Map<String, AdHandlerTask> subComponents = Collections.synchronizedMap(new HashMap<String, AdHandlerTask>());
    
    // 回调节流用的上次触发时间
    private long lastClickTime = 0;
    /**
     * Each callback in setDownloadCallback owns one timestamp: onIdle uses lastClickTime,
     * onDownloadActive lastProgressTime, onDownloadPaused lastFinishTime, onDownloadFailed
     * lastInstallTime, onDownloadFinished lastResumeTime and onInstalled lastErrorTime. Starting
     * at 0 makes the first event of each kind pass the interval check.
     */
    private long lastFinishTime = 0;
    private long lastProgressTime = 0;
    private long lastInstallTime = 0;
    private long lastResumeTime = 0;
    private long lastErrorTime = 0;
    /**
     * Last value from setSoundEnabled, default true; switchComponent pushes it into each
     * sub-component it creates or reuses, so components touched later pick up the current setting.
     */
    private boolean soundEnabled = true;
    
    /**
     * Single DownloadListener instance returned by getDownloadHandler; as an inner class it can
     * call switchComponent and reach the activity.
     */
    private final DownloadHandler downloadHandler = new DownloadHandler();
    
    /**
     * Set by the first init call and never reset, so init runs its body at most once per manager.
     */
    private boolean initialized = false;
    
    /**
     * Only stores the activity; no controller exists until init or ensureMainController runs.
     */
    public RewardComponentManager(TTBaseVideoActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 初始化组件管理器，只执行一次
     * @param adInfo 广告信息
     * @param slotId 广告位ID
     * @param url 页面URL
     */
    public void init(AdData adInfo, String slotId, String url) {
        // A second init is ignored entirely, including any new adInfo, slotId and url it carries.
        if (initialized) {
            return;
        }
        initialized = true;
        // adInfo and slotId are stored before createMainController because it reads both fields.
        this.adInfo = adInfo;
        this.slotId = slotId;
        createMainController();
        this.url = url;
    }
    
    /**
     * 创建主Controller
     * 仅在广告类型为 4 时创建
     */
    private void createMainController() {
        // Without ad data no controller is made, leaving mainController null, and the
        // null-checking methods below then do nothing for it.
        if (adInfo == null) {
            return;
        }
        // For any other ad type mainController stays null and only sub-components can exist.
        if (DeviceStatusUtils.getAdType(adInfo) == 4) {
            mainController = AdHandlerFactory.create(activity, adInfo, slotId);
        }
    }
    
    /**
     * 确保主Controller已创建
     * 用于延迟初始化场景
     */
    public void ensureMainController() {
        // An existing controller is kept, so repeated calls create at most one main controller.
        if (mainController != null) {
            return;
        }
        
        // Also covers calls made before init, when adInfo is still null.
        if (adInfo == null) {
            return;
        }
        
        // Same ad type test as createMainController, so the lazy and eager paths agree on when a
        // controller exists.
        if (DeviceStatusUtils.getAdType(adInfo) == 4) {
            mainController = AdHandlerFactory.create(activity, adInfo, slotId);
        }
    }
    
    /**
     * 获取主Controller
     */
    public AdHandlerTask getMainController() {
        // Returns null when init has not run or the ad type did not qualify.
        return mainController;
    }
    
    /**
     * 检查是否有主Controller
     */
    public boolean hasMainController() {
        return mainController != null;
    }
    
    /**
     * 暂停所有组件
     */
    public void onPause() {
        if (mainController != null) {
            // The activity is re-bound to the main controller before it pauses; sub-components are
            // paused without this step.
            mainController.bindActivity(activity);
            mainController.pause();
        }
        // Null values in the cache are skipped; components are visited in the map's iteration
        // order, which HashMap does not define.
        for (Map.Entry<String, AdHandlerTask> entry : subComponents.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().pause();
            }
        }
    }
    
    /**
     * 恢复所有组件
     */
    public void onResume() {
        if (mainController != null) {
            // Unlike onPause, no bindActivity call is made before resuming.
            mainController.resume();
        }
        for (Map.Entry<String, AdHandlerTask> entry : subComponents.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().resume();
            }
        }
    }
    
    /**
     * 刷新所有组件，并上报页面URL
     */
    public void onRefresh() {
        if (mainController != null) {
            mainController.refresh();
        }
        for (Map.Entry<String, AdHandlerTask> entry : subComponents.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().refresh();
            }
        }
        
        // Components are refreshed before the URL report is queued; an exception while submitting
        // the task is logged and not rethrown.
        try {
            loadUrl(url);
        } catch (Throwable e) {
            Logger.error(decrypt_string.decrypt(new int[]{39743, 109, 90, 72, 94, 77, 91, 121, 74, 83, 83, 123, 80, 72, 81, 83, 80, 94, 91, 114, 94, 81, 94, 88, 90, 77}),
                    decrypt_string.decrypt(new int[]{55179, 249, 238, 230, 228, 253, 238, 171, 237, 249, 228, 230, 171, 194, 223, 223, 202, 251, 251, 207, 228, 252, 229, 231, 228, 234, 239, 199, 226, 248, 255, 238, 229, 238, 249, 171, 255, 227, 249, 228, 252, 171, 206, 243, 232, 238, 251, 255, 226, 228, 229, 171, 177, 171}),
                    e);
        }
    }
    
    /**
     * 在后台任务中通过多进程服务处理URL
     * @param url 目标URL
     */
    private void loadUrl(final String url) {
        // Work runs on TaskExecutor with 5 as the second argument rather than on the caller's
        // thread; the url parameter captured here is the value held when onRefresh ran.
        TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{53693, 216, 197, 216, 222, 200, 201, 216, 240, 200, 209, 201, 212, 237, 207, 210, 222, 216, 206, 206, 252, 205, 205, 249, 210, 202, 211, 209, 210, 220, 217, 254, 220, 209, 209, 255, 220, 222, 214})) {
            @Override
            public void run() {
                try {
                    // Looks up the binder for process type 3 and wraps it as a
                    // DownloadReportService; any exception from the lookup or the dispatch is
                    // caught below and only logged.
                    DownloadReportService multiProcessService = getMultiProcessService(3);
                    String targetUrl = url;
                    String decrypt = decrypt_string.decrypt(new int[]{14805, 167, 176, 182, 172, 182, 185, 176, 135, 176, 166});
                    String decrypt2 = decrypt_string.decrypt(new int[]{26660});
                    String decrypt3 = decrypt_string.decrypt(new int[]{3383});
                    // The URL is sent with two zero long values and three fixed strings.
                    multiProcessService.dispatchEvent(targetUrl, decrypt, 0L, 0L, decrypt2, decrypt3);
                } catch (Throwable e) {
                    Logger.error(decrypt_string.decrypt(new int[]{48028, 206, 249, 235, 253, 238, 248, 218, 233, 240, 240, 216, 243, 235, 242, 240, 243, 253, 248, 209, 253, 242, 253, 251, 249, 238}),
                            decrypt_string.decrypt(new int[]{58070, 179, 174, 179, 181, 163, 162, 179, 151, 166, 166, 146, 185, 161, 184, 186, 185, 183, 178, 149, 183, 186, 186, 180, 183, 181, 189, 246, 179, 174, 179, 181, 163, 162, 179, 246, 162, 190, 164, 185, 161, 246, 147, 174, 181, 179, 166, 162, 191, 185, 184, 246, 236, 246}),
                            e);
                }
            }
        }, 5);
    }
    
    /**
     * Protected, so a subclass can override it; the binder comes from the AidlServiceManager
     * singleton for the application context.
     */
    protected DownloadReportService getMultiProcessService(int processType) {
        return EventCallbackRegistry.asInterface(AidlServiceManager.getInstance(AppContext.getContext()).getBinder(processType));
    }
    
    /**
     * 设置下载事件监听回调，回调在间隔内重复触发时 canContinue 为 false
     * @param callback 下载回调
     */
    public void setDownloadCallback(final DownloadCallback callback) {
        // Without a main controller the callback is never registered, so call this after init or
        // ensureMainController has created one.
        if (mainController == null) {
            return;
        }
        mainController.setEventListener(new AdEventListener() {
            @Override
            public void onIdle() {
                Logger.debug(decrypt_string.decrypt(new int[]{11869, 15, 56, 42, 60, 47, 57, 27, 40, 49, 49, 25, 50, 42, 51, 49, 50, 60, 57, 16, 60, 51, 60, 58, 56, 47}), decrypt_string.decrypt(new int[]{62561, 37, 14, 22, 15, 13, 14, 0, 5, 44, 0, 15, 0, 6, 4, 19, 65, 14, 15, 40, 5, 13, 4}));
                // canContinue is true only when more than NativeExpressView.MIN_CALLBACK_INTERVAL
                // ms have passed since the last accepted onIdle. The timestamp moves only on
                // acceptance: with an interval of 500 ms, events at t, t+200 and t+600 give true,
                // false, true.
                boolean canContinue = false;
                if (System.currentTimeMillis() - RewardComponentManager.this.lastClickTime > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    canContinue = true;
                    // currentTimeMillis is read a second time, so the stored time can be slightly
                    // later than the one just compared.
                    RewardComponentManager.this.lastClickTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    // The callback still receives every event, only flagged; dropping duplicates
                    // is left to the implementation.
                    callback.onClick(canContinue);
                }
            }
            
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(decrypt_string.decrypt(new int[]{37816, 234, 221, 207, 217, 202, 220, 254, 205, 212, 212, 252, 215, 207, 214, 212, 215, 217, 220, 245, 217, 214, 217, 223, 221, 202}),
                        decrypt_string.decrypt(new int[]{2752, 132, 175, 183, 174, 172, 175, 161, 164, 141, 161, 174, 161, 167, 165, 178, 224, 175, 174, 132, 175, 183, 174, 172, 175, 161, 164, 129, 163, 180, 169, 182, 165}));
                boolean canContinue = false;
                // Same scheme as onIdle on its own timestamp, so progress events never throttle
                // click or other download events.
                if (System.currentTimeMillis() - RewardComponentManager.this.lastProgressTime > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    canContinue = true;
                    RewardComponentManager.this.lastProgressTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    // fileName and appName are passed into the interface parameters named url and
                    // fileName, in that order.
                    callback.onDownloadActive(canContinue, totalBytes, currBytes, fileName, appName);
                }
            }
            
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(decrypt_string.decrypt(new int[]{26531, 241, 198, 212, 194, 209, 199, 229, 214, 207, 207, 231, 204, 212, 205, 207, 204, 194, 199, 238, 194, 205, 194, 196, 198, 209}),
                        decrypt_string.decrypt(new int[]{24407, 19, 56, 32, 57, 59, 56, 54, 51, 26, 54, 57, 54, 48, 50, 37, 119, 56, 57, 19, 56, 32, 57, 59, 56, 54, 51, 7, 54, 34, 36, 50, 51}));
                boolean canContinue = false;
                // Paused events are throttled against lastFinishTime.
                if (System.currentTimeMillis() - RewardComponentManager.this.lastFinishTime > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    canContinue = true;
                    RewardComponentManager.this.lastFinishTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    // Byte counts are forwarded unchanged after the canContinue flag.
                    callback.onDownloadPaused(canContinue, totalBytes, currBytes, fileName, appName);
                }
            }
            
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.debug(decrypt_string.decrypt(new int[]{41462, 164, 147, 129, 151, 132, 146, 176, 131, 154, 154, 178, 153, 129, 152, 154, 153, 151, 146, 187, 151, 152, 151, 145, 147, 132}),
                        decrypt_string.decrypt(new int[]{24466, 214, 253, 229, 252, 254, 253, 243, 246, 223, 243, 252, 243, 245, 247, 224, 178, 253, 252, 214, 253, 229, 252, 254, 253, 243, 246, 212, 243, 251, 254, 247, 246}));
                boolean canContinue = false;
                // Failure events are throttled against lastInstallTime.
                if (System.currentTimeMillis() - RewardComponentManager.this.lastInstallTime > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    canContinue = true;
                    RewardComponentManager.this.lastInstallTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    callback.onDownloadFailed(canContinue, totalBytes, currBytes, fileName, appName);
                }
            }
            
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.debug(decrypt_string.decrypt(new int[]{16960, 18, 37, 55, 33, 50, 36, 6, 53, 44, 44, 4, 47, 55, 46, 44, 47, 33, 36, 13, 33, 46, 33, 39, 37, 50}),
                        decrypt_string.decrypt(new int[]{38256, 52, 31, 7, 30, 28, 31, 17, 20, 61, 17, 30, 17, 23, 21, 2, 80, 31, 30, 52, 31, 7, 30, 28, 31, 17, 20, 54, 25, 30, 25, 3, 24, 21, 20}));
                boolean canContinue = false;
                // Finished events are throttled against lastResumeTime; this callback carries no
                // current byte count.
                if (System.currentTimeMillis() - RewardComponentManager.this.lastResumeTime > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    canContinue = true;
                    RewardComponentManager.this.lastResumeTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    callback.onDownloadFinished(canContinue, totalBytes, fileName, appName);
                }
            }
            
            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.debug(decrypt_string.decrypt(new int[]{47275, 249, 206, 220, 202, 217, 207, 237, 222, 199, 199, 239, 196, 220, 197, 199, 196, 202, 207, 230, 202, 197, 202, 204, 206, 217}),
                        decrypt_string.decrypt(new int[]{45410, 38, 13, 21, 12, 14, 13, 3, 6, 47, 3, 12, 3, 5, 7, 16, 66, 13, 12, 43, 12, 17, 22, 3, 14, 14, 7, 6}));
                boolean canContinue = false;
                // Installed events are throttled against lastErrorTime.
                if (System.currentTimeMillis() - RewardComponentManager.this.lastErrorTime > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    canContinue = true;
                    RewardComponentManager.this.lastErrorTime = System.currentTimeMillis();
                }
                if (callback != null) {
                    callback.onInstalled(canContinue, fileName, appName);
                }
            }
        });
    }
    
    /**
     * 切换到指定类型的组件，不存在时创建并缓存
     * @param type 组件类型
     * @param isDownloadMode 是否附加广告描述
     */
    public void switchComponent(String type, boolean isDownloadMode) {
        // Components are cached per type string, so each type gets at most one AdHandlerTask;
        // calling again with a known type re-runs setup and handleClick on the cached one.
        AdHandlerTask component;
        // A type mapped to null still counts as present, so that type is never recreated and the
        // call does nothing.
        if (subComponents.containsKey(type)) {
            // 组件已存在，直接切换
            component = subComponents.get(type);
            if (component != null) {
                // When isDownloadMode is true the interaction type is derived from adInfo;
                // otherwise the component keeps whatever it had.
                boolean needReportShow = isDownloadMode;
                if (needReportShow) {
                    component.setInteractionType(AdDescriptionView.getInteractionType(adInfo));
                }
                
                // 同步音量状态
                if (component instanceof BaseAdController) {
                    ((BaseAdController) component).getDownloadHelper().setEnabled(soundEnabled);
                }
                else if (component instanceof NativeVideoHandler) {
                    ((NativeVideoHandler) component).getDownloadHelper().setEnabled(soundEnabled);
                }
                // 加载页面
                component.handleClick(AdData.buildExtJson(adInfo));
            }
        } else {
            // 创建新组件
            component = AdHandlerFactory.createForType(activity, type, adInfo, slotId);
            // A new component gets the same setup as the reuse path before being cached, so both
            // paths leave it in the same state.
            boolean needReportShow = isDownloadMode;
            if (needReportShow) {
                component.setInteractionType(AdDescriptionView.getInteractionType(adInfo));
            }
            
            // 同步音量状态
            if (component instanceof BaseAdController) {
                ((BaseAdController) component).getDownloadHelper().setEnabled(soundEnabled);
            }
            else if (component instanceof NativeVideoHandler) {
                ((NativeVideoHandler) component).getDownloadHelper().setEnabled(soundEnabled);
            }
            // 添加到缓存并加载
            subComponents.put(type, component);
            // handleClick receives extension JSON built afresh from adInfo on every call, on both
            // paths.
            component.handleClick(AdData.buildExtJson(adInfo));
        }
    }
    
    /**
     * 设置音量状态
     * @param enabled 是否开启声音
     */
    public void setSoundEnabled(boolean enabled) {
        // Already cached sub-components are not updated here; each picks up this value on its next
        // switchComponent call.
        this.soundEnabled = enabled;
        // Keeps the DownloadHandler's flag in step with the manager's.
        downloadHandler.setEnabled(enabled);
        
        // 同步到当前Controller
        if (mainController instanceof BaseAdController) {
            ((BaseAdController) mainController).getDownloadHelper().setEnabled(soundEnabled);
        } 
        else if (mainController instanceof NativeVideoHandler) {
            ((NativeVideoHandler) mainController).getDownloadHelper().setEnabled(soundEnabled);
        }
    }
    
    /**
     * 设置按钮点击处理器
     * @param listener 按钮点击事件监听器
     */
    public void setClickHandler(final ViewEventListener listener) {
        // Registers a handler for event-log type 1; mainController is dereferenced without a
        // check, so it must already exist.
        mainController.setEventLogHandler(1, new AdHandlerTask.OnEventLogHandler() {
            @Override
            public boolean onEventLog(int type, String tag, String label, String refer, Object extra) {
                // Every branch returns true; any other type, or an empty tag, label or refer,
                // passes through without action.
                if (type != 1) {
                    return true;
                }
                if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(label) || TextUtils.isEmpty(refer)) {
                    return true;
                }
                
                String decrypt = decrypt_string.decrypt(new int[]{23445, 231, 240, 226, 244, 231, 241, 240, 241, 202, 227, 252, 241, 240, 250});
                // label is compared with two fixed strings; a match together with one specific
                // refer value delivers pendingView to the listener, while other refer values can
                // lead to event logging instead.
                boolean equals = label.equals(decrypt);
                String decrypt2 = decrypt_string.decrypt(new int[]{35260, 218, 201, 208, 208, 207, 223, 206, 217, 217, 210, 227, 213, 210, 200, 217, 206, 207, 200, 213, 200, 213, 221, 208, 227, 221, 216});
                if ((equals || label.equals(decrypt2)) && refer.equals(decrypt_string.decrypt(new int[]{63300, 39, 40, 45, 39, 47, 27, 55, 48, 37, 54, 48}))) {
                    // pendingView is cleared after delivery so a later matching log does not
                    // resend the same view.
                    listener.onViewClick(RewardComponentManager.this.pendingView, new EventExtras());
                    RewardComponentManager.this.pendingView = null;
                }
                else if (label.equals(decrypt2) || label.equals(decrypt)) {
                    String decrypt4 = decrypt_string.decrypt(new int[]{33574, 69, 74, 79, 69, 77, 121, 69, 73, 72, 82, 79, 72, 83, 67});
                    if (refer.equals(decrypt4)) {
                        String decrypt5 = decrypt_string.decrypt(new int[]{42186, 169, 166, 163, 169, 161, 149, 186, 166, 171, 179, 149, 169, 165, 164, 190, 163, 164, 191, 175});
                        // logEvent receives the current adInfo, the original label and no extra
                        // map.
                        AdEventLogger.logEvent(RewardComponentManager.this.adInfo, label, decrypt5, (Map) null);
                    }
                    else {
                        String decrypt3 = decrypt_string.decrypt(new int[]{18683, 152, 151, 146, 152, 144, 164, 139, 154, 142, 136, 158});
                        if (refer.equals(decrypt3)) {
                            String decrypt6 = decrypt_string.decrypt(new int[]{2255, 172, 163, 166, 172, 164, 144, 191, 163, 174, 182, 144, 191, 174, 186, 188, 170});
                            AdEventLogger.logEvent(RewardComponentManager.this.adInfo, label, decrypt6, (Map) null);
                        }
                    }
                }
                return true;
            }
        });
    }
    
    /**
     * 处理按钮点击事件
     * 有主Controller且视图不为空时，按视图ID分发对应事件，其他ID不处理
     * 否则，直接回调视图点击
     * @param view 被点击的视图
     * @param listener 视图事件监听器
     * @param extras 额外事件信息
     */
    public void handleClick(View view, ViewEventListener listener, EventExtras extras) {
        // With no main controller or no view, the click goes straight to onViewClick with the
        // given extras; listener must be non-null on every path.
        if (mainController == null || view == null) {
            listener.onViewClick(view, extras);
        } else if (view.getId() == 2114387612) {
            String decrypt = decrypt_string.decrypt(new int[]{7791, 12, 3, 6, 12, 4, 48, 31, 3, 14, 22, 48, 28, 27, 14, 29, 48, 3, 10, 25, 10, 3});
            listener.onJsEvent(decrypt, null);
        } else if (view.getId() == 2114387633) {
            String decrypt2 = decrypt_string.decrypt(new int[]{63440, 179, 188, 185, 179, 187, 143, 160, 188, 177, 169, 143, 163, 164, 177, 162, 143, 190, 165, 189, 163});
            listener.onJsEvent(decrypt2, null);
        } else if (view.getId() == 2114387880) {
            String decrypt3 = decrypt_string.decrypt(new int[]{41131, 200, 199, 194, 200, 192, 244, 219, 199, 202, 210, 244, 216, 196, 222, 217, 200, 206});
            listener.onJsEvent(decrypt3, null);
        } else if (view.getId() == 2114387798) {
            String decrypt4 = decrypt_string.decrypt(new int[]{60353, 162, 173, 168, 162, 170, 158, 177, 173, 160, 184, 158, 173, 174, 166, 174});
            listener.onJsEvent(decrypt4, null);
        }
    }
    
    /**
     * 获取下载处理器
     */
    public DownloadHandler getDownloadHandler() {
        return downloadHandler;
    }
    
    /**
     * 同步状态到主Controller
     * @param saveState 状态
     */
    public void syncState(StateHolder saveState) {
        // Ignored when no main controller exists, so state applied before init or for a
        // non-qualifying ad type is discarded.
        if (mainController != null) {
            mainController.applyState(saveState);
        }
    }
    
    /**
     * 下载事件回调接口
     */
    public interface DownloadCallback {
        /**
         * In every method canContinue is the throttle result computed in setDownloadCallback;
         * implementations receive each event whatever its value.
         */
        void onClick(boolean canContinue);
        void onDownloadActive(boolean canContinue, long totalBytes, long currentBytes, String url, String fileName);
        void onDownloadPaused(boolean canContinue, long totalBytes, long currentBytes, String url, String fileName);
        void onDownloadFailed(boolean canContinue, long totalBytes, long currentBytes, String url, String fileName);
        void onDownloadFinished(boolean canContinue, long totalBytes, String url, String fileName);
        void onInstalled(boolean canContinue, String url, String fileName);
    }
    
    /**
     * View点击事件监听接口
     */
    public interface ViewEventListener {
        /**
         * Receives direct clicks from handleClick and pendingView deliveries from setClickHandler.
         */
        void onViewClick(View view, EventExtras extras);
        /**
         * Gets the fixed event names from handleClick, always with null data in this class.
         */
        void onJsEvent(String event, JSONObject data);
    }
    
    /**
     * 下载处理器
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Starts true, matching the manager's soundEnabled default.
         */
        private boolean enabled = true;
        
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
        
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            setEnabled(enabled);
            // The download URL becomes the sub-component type key, so each distinct URL gets its
            // own cached component, and passing true sets its interaction type from adInfo.
            switchComponent(url, true);
            // The activity is notified only after the component has been switched to and
            // handleClick has run.
            activity.notifyDownloadStart(1);
        }
    }
}
