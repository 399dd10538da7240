/*
 * Runs one download item, ad or not, from its configuration through click handling to starting,
 * pausing or resuming the download, and passes status changes to the registered listeners. Callers
 * set it up through the fluent setters, then call start(), which launches InfoLoadTask to find an
 * existing DownloadInfo off the main thread and attach downloadListener to it. Apply the model
 * first, because the controller and event config are registered under the model's id.
 * performAction(1 or 2) is the click entry point. It may go through a compliance report, a
 * quick-app link or the task helper; otherwise it reaches startDownloadFlow, which starts a new
 * download through doDownload, startNewTask and startDownloadTask, or acts on the existing task by
 * its status. Progress arrives as what==3 messages on a main-looper MessageHandler and is applied
 * only while the task is marked downloading; removeListener clears that state once no listener is
 * left.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.executor.task.CompatAsyncTask;
import com.common.decrypt_string;
import com.ss.android.download.api.config.DefaultStatusChangeListener;
import com.ss.android.download.api.config.DownloadPermissionListener;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.NullDownloadController;
import com.ss.android.download.api.download.NullEventConfig;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.addownload.cache.DeleteCallback;
import com.ss.android.downloadlib.addownload.compliance.AdComplianceManager;
import com.ss.android.downloadlib.addownload.compliance.ComplianceCallback;
import com.ss.android.downloadlib.addownload.compliance.ComplianceReporter;
import com.ss.android.downloadlib.addownload.handler.ActionCallback;
import com.ss.android.downloadlib.addownload.handler.HandlerChain;
import com.ss.android.downloadlib.addownload.handler.PreDownloadHandlerChain;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.AppVersionCache;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.addownload.model.AppInstallStatus;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.events.DownloadReminderScheduler;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.AsyncExecutor;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.schedule.MessageHandler;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.downloadlib.util.DeepLinkOpener;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.downloadlib.utils.PermissionUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdDownloadTask implements BaseDownloadTask, MessageHandler.MessageCallback {
    private static final String TAG = "ci";
    /**
     * Held weakly so this task does not keep the caller's context reachable; getContext falls back
     * to the global context from DownloadConfigHolder once it is cleared.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set by start() and cleared by removeListener when the last listener goes; handleMessage
     * ignores download updates while it is false.
     */
    private boolean downloading;
    /**
     * Optional third lookup key passed to InfoLoadTask; setFileName ignores empty values, so once
     * set it cannot be cleared back to empty.
     */
    private String fileName;
    /**
     * True only when the event config's download scene is 0; it selects the button-listener branch
     * in startDownloadFlow.
     */
    private boolean isDefaultScene;
    /**
     * Used once: notifyItemClick clears it after the first call, and later clicks go to the
     * default event listener.
     */
    private SoftReference<OnItemClickListener> itemClickListener;
    /**
     * At most one lookup is tracked; startInfoQuery and removeListener cancel an unfinished one,
     * and onInfoReady then discards its result because isCancelled() is true.
     */
    private InfoLoadTask loadTask;
    /**
     * Wall-clock millis of the last time the listener map became empty, returned by getIdleTime;
     * it stays 0 until that happens.
     */
    private long idleTimestamp;
    private DownloadShortInfo shortInfo;
    /**
     * Latest known state of this task's download, set by InfoLoadTask, by what==3 messages and by
     * the chain callbacks. Null means no known task, which needsNewDownload treats as needing a
     * new download.
     */
    private DownloadInfo downloadInfo;
    /**
     * Held softly and used once by handleComplianceResult, which clears it after a successful
     * hand-off.
     */
    private SoftReference<IDownloadButtonClickListener> buttonClickListener;
    /**
     * Bound to the main looper, so handleMessage and posted runnables such as notifyInstalled run
     * on the UI thread; removeListener purges everything queued on it.
     */
    private final MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * Keyed by a caller-chosen int. Values are either a listener or a Weak/SoftReference to one,
     * depending on config, so every read in this class goes through
     * DownloadTaskController.getStatusListeners. Key 0 cannot be removed on its own, because
     * removeListener treats 0 as "all"; Integer.MIN_VALUE holds the default listener added by
     * start().
     */
    private final Map<Integer, Object> listenerMap = new ConcurrentHashMap();
    /**
     * One listener object shared by every Downloader registration of this task; it is built around
     * handler, the same handler that delivers what==3 messages to handleMessage.
     */
    private final IDownloadListener downloadListener = new DownloadTaskController.DownloadStatusListener(this.handler);
    /**
     * Stays -1 until a model or an id is applied; a controller or event config set before that is
     * registered in AdInfoManager under -1.
     */
    private long downloadId = -1;
    private DownloadModel downloadModel = null;
    private DownloadEventConfig eventConfig = null;
    private DownloadController controller = null;
    private DownloadTaskController taskHelper = new DownloadTaskController(this);
    /**
     * Runs the pre-download step before each start. Its paused flag, set when a running download
     * is paused, makes pending OnCompleteListener callbacks return without acting.
     */
    private DownloadStarter eventHelper = new DownloadStarter(this.handler);
    /**
     * Read once at construction; it chooses which setMainThreadListener overload InfoLoadTask uses
     * when it attaches downloadListener.
     */
    private final boolean isMainThreadListenerEnabled = DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{6946, 86, 86, 70, 77, 85, 76, 78, 77, 67, 70, 71, 80, 125, 65, 67, 78, 78, 64, 67, 65, 73, 125, 86, 85, 75, 65, 71}));

    /**
     * Completion hook given to DownloadStarter.startDownload; both uses here check
     * eventHelper.isPaused() before doing anything.
     */
    interface OnCompleteListener {
        void onComplete();
    }

    interface OnIdResolved {
        void onId(long id);
    }

    /**
     * The BaseDownloadTask setters below delegate to the typed AdDownloadTask methods and return
     * this for chaining.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask addStatusListener(int i, DownloadStatusChangeListener statusChangeListener) {
        return putStatusListener(i, statusChangeListener);
    }

    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setContext(Context context) {
        return bindContext(context);
    }

    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setController(DownloadController downloadController) {
        return applyController(downloadController);
    }

    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setEventConfig(DownloadEventConfig downloadEventConfig) {
        return applyEventConfig(downloadEventConfig);
    }

    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setDownloadModel(DownloadModel downloadModel) {
        return applyDownloadModel(downloadModel);
    }

    /**
     * A null context keeps any earlier reference, but it is still passed to
     * DownloadConfigHolder.initIfNeeded.
     */
    public AdDownloadTask bindContext(Context context) {
        if (context != null) {
            this.contextRef = new WeakReference<>(context);
        }
        DownloadConfigHolder.initIfNeeded(context);
        return this;
    }

    /**
     * A null listener is ignored, and a listener already stored under the same key is replaced.
     * Two config ints choose how it is stored: the first equal to 1 keeps a strong reference;
     * otherwise the second equal to 1 wraps it in a WeakReference; otherwise in a SoftReference.
     * In the last two modes, a listener the caller no longer references can drop out of
     * notifications.
     */
    public AdDownloadTask putStatusListener(int i, DownloadStatusChangeListener statusChangeListener) {
        if (statusChangeListener != null) {
            if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{39556, 230, 229, 231, 239, 219, 241, 247, 225, 219, 247, 235, 226, 240, 246, 225, 226, 219, 232, 237, 247, 240, 225, 234, 225, 246})) == 1) {
                this.listenerMap.put(Integer.valueOf(i), statusChangeListener);
            } else if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{44965, 208, 214, 192, 250, 210, 192, 196, 206, 215, 192, 195, 250, 201, 204, 214, 209, 192, 203, 192, 215})) == 1) {
                this.listenerMap.put(Integer.valueOf(i), new WeakReference(statusChangeListener));
            } else {
                this.listenerMap.put(Integer.valueOf(i), new SoftReference(statusChangeListener));
            }
        }
        return this;
    }

    /**
     * A null model changes nothing. Ad models with id <= 0 or an empty log extra are only logged
     * and are still applied.
     */
    public AdDownloadTask applyDownloadModel(DownloadModel downloadModel) {
        if (downloadModel != null) {
            if (downloadModel.isAd()) {
                if (downloadModel.getId() <= 0 || TextUtils.isEmpty(downloadModel.getLogExtra())) {
                    ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{50145, 146, 132, 149, 165, 142, 150, 143, 141, 142, 128, 133, 172, 142, 133, 132, 141, 193, 128, 133, 193, 132, 147, 147, 142, 147}));
                }
            } else if (downloadModel.getId() == 0 && (downloadModel instanceof AdDownloadModel)) {
                // A non-ad AdDownloadModel with id 0 is logged. When the setting is on, it gets
                // the download URL's hashCode as its id, so it is keyed by a non-constant value in
                // AdInfoManager.
                ExceptionReporter.getInstance().logInfo(false, decrypt_string.decrypt(new int[]{14115, 80, 70, 87, 103, 76, 84, 77, 79, 76, 66, 71, 110, 76, 71, 70, 79, 3, 74, 71, 30, 19}));
                if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{48846, 168, 167, 182, 145, 163, 161, 170, 171, 162, 145, 167, 170}))) {
                    ((AdDownloadModel) downloadModel).setId(downloadModel.getDownloadUrl().hashCode());
                }
            }
            // Registered in AdInfoManager before the id is copied, so later lookups by downloadId
            // find this model.
            AdInfoManager.getInstance().putModel(downloadModel);
            this.downloadId = downloadModel.getId();
            this.downloadModel = downloadModel;
            // Ad models get extra value 3. A stored AdDownloadInfo is changed and persisted
            // through saveInfo only when its value differs, so a repeat apply does not write
            // again.
            if (DownloadUtils.isAdDownloadModel(downloadModel)) {
                ((AdDownloadModel) downloadModel).setExtraValue(3L);
                AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(this.downloadId);
                if (adInfo != null && adInfo.getExtraValue() != 3) {
                    adInfo.setExtraValue(3L);
                    AdEventDispatcher.getInstance().saveInfo(adInfo);
                }
            }
        }
        return this;
    }

    /**
     * Reads downloadModel and downloadId, so the model should be applied first. A null controller
     * is replaced by a NullDownloadController through getController.
     */
    public AdDownloadTask applyController(DownloadController downloadController) {
        this.controller = downloadController;
        // A model setting equal to 1 forces link mode 1 on the controller.
        if (DownloadSettingUtils.getModelDownloaderSettings(this.downloadModel).getInt(decrypt_string.decrypt(new int[]{5036, 202, 195, 222, 207, 201, 243, 205, 217, 216, 195, 243, 195, 220, 201, 194})) == 1) {
            getController().setLinkMode(1);
        }
        // When this setting is on and the model's extra JSON holds a positive value under the key,
        // the new-activity path is turned off. This line dereferences downloadModel, so a model
        // must be set.
        if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{65160, 238, 225, 240, 215, 251, 224, 231, 255, 215, 236, 225, 233, 228, 231, 239}))) {
            JSONObject extra = this.downloadModel.getExtra();
            if (extra != null && extra.optInt(decrypt_string.decrypt(new int[]{23416, 11, 13, 26, 8, 10, 23, 27, 29, 11, 11})) > 0) {
                getController().setEnableNewActivity(false);
            }
        }
        AdInfoManager.getInstance().putController(this.downloadId, getController());
        return this;
    }

    /**
     * isDefaultScene is recomputed on each call from the config actually in use, which is
     * getEventConfig's fallback when null is passed.
     */
    public AdDownloadTask applyEventConfig(DownloadEventConfig downloadEventConfig) {
        this.eventConfig = downloadEventConfig;
        this.isDefaultScene = getEventConfig().getDownloadScene() == 0;
        AdInfoManager.getInstance().putEventConfig(this.downloadId, getEventConfig());
        return this;
    }

    /**
     * Held softly; passing null clears the listener.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setItemClickListener(OnItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            this.itemClickListener = null;
        } else {
            this.itemClickListener = new SoftReference<>(onItemClickListener);
        }
        return this;
    }

    /**
     * Re-registers the event config and controller, because setDownloadId may have changed
     * downloadId after they were set.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public void start() {
        this.downloading = true;
        AdInfoManager.getInstance().putEventConfig(this.downloadId, getEventConfig());
        AdInfoManager.getInstance().putController(this.downloadId, getController());
        this.taskHelper.bindDownloadId(this.downloadId);
        // Starts the background lookup; its result is applied on the main thread in onInfoReady.
        startInfoQuery();
        // The config int defaults to 1, so unless it is turned off a DefaultStatusChangeListener
        // sits under Integer.MIN_VALUE. It is added only when that slot is empty, so repeated
        // start calls do not stack defaults.
        if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{40585, 236, 231, 232, 235, 229, 236, 214, 236, 228, 249, 253, 240, 214, 229, 224, 250, 253, 236, 231, 236, 251}), 1) == 1 && this.listenerMap.get(Integer.MIN_VALUE) == null) {
            putStatusListener(Integer.MIN_VALUE, new DefaultStatusChangeListener());
        }
    }

    /**
     * Key 0 clears every listener. Returns true only when the map ends up empty, after the task's
     * download state has been released; otherwise returns false.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public boolean removeListener(int i) {
        if (i == 0) {
            this.listenerMap.clear();
        } else {
            this.listenerMap.remove(Integer.valueOf(i));
        }
        // Teardown once no listener is left: detach downloadListener from the Downloader, cancel
        // an unfinished lookup, reset report flags, drop queued main-thread work, and forget the
        // cached infos so the next start reloads them.
        if (this.listenerMap.isEmpty()) {
            this.downloading = false;
            // Recorded for getIdleTime, so the caller can tell how long this task has had no
            // listeners.
            this.idleTimestamp = System.currentTimeMillis();
            DownloadInfo downloadInfo = this.downloadInfo;
            if (downloadInfo != null) {
                Downloader.getInstance(DownloadConfigHolder.getContext()).removeTaskMainListener(downloadInfo.getId());
            }
            InfoLoadTask loadTask = this.loadTask;
            if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.loadTask.cancel(true);
            }
            this.taskHelper.resetReported(this.downloadInfo);
            String str = TAG;
            StringBuilder append = new StringBuilder().append(decrypt_string.decrypt(new int[]{40193, 110, 111, 84, 111, 99, 104, 111, 101, 33, 115, 100, 108, 110, 119, 100, 66, 96, 109, 109, 99, 96, 98, 106, 114, 64, 111, 101, 76, 100, 114, 114, 96, 102, 100, 114, 45, 33, 101, 110, 118, 111, 109, 110, 96, 101, 84, 115, 109, 59}));
            DownloadInfo currentInfo = this.downloadInfo;
            DebugLogger.log(str, append.append(currentInfo == null ? decrypt_string.decrypt(new int[]{10261}) : currentInfo.getUrl()).toString(), null);
            // Passing null removes every callback and message on this handler, including a queued
            // notifyInstalled runnable and undelivered what==3 messages.
            this.handler.removeCallbacksAndMessages(null);
            this.shortInfo = null;
            this.downloadInfo = null;
            return true;
        }
        // When only the default listener under Integer.MIN_VALUE is left, pending callbacks for
        // the current info are flushed, but the task stays attached.
        if (this.listenerMap.size() == 1 && this.listenerMap.containsKey(Integer.MIN_VALUE)) {
            this.taskHelper.flushPendingCallback(this.downloadInfo);
            return false;
        }
        return false;
    }

    /**
     * Does nothing without a known downloadInfo. With cancelDirectly, the task factory's failure
     * handler, if present, is told first, then the Downloader cancels the id with true.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public void cancelDownload(boolean cancelDirectly) {
        if (this.downloadInfo != null) {
            if (cancelDirectly) {
                DownloadNotifyHandler taskFactory = AppDownloader.getInstance().getTaskFactory();
                if (taskFactory != null) {
                    taskFactory.handleDownloadFailure(this.downloadInfo);
                }
                Downloader.getInstance(DownloadFacade.getAppContext()).cancel(this.downloadInfo.getId(), true);
                return;
            }
            // Without cancelDirectly, the cancel is handed to DownloadHandlerService through an
            // intent that carries the action and the int download id as an extra.
            Intent intent = new Intent(DownloadConfigHolder.getContext(), DownloadHandlerService.class);
            intent.setAction(decrypt_string.decrypt(new int[]{33013, 148, 155, 145, 135, 154, 156, 145, 219, 134, 134, 219, 156, 155, 129, 144, 155, 129, 219, 148, 150, 129, 156, 154, 155, 219, 177, 186, 162, 187, 185, 186, 180, 177, 170, 177, 176, 185, 176, 161, 176}));
            int id = this.downloadInfo.getId();
            intent.putExtra(decrypt_string.decrypt(new int[]{6970, 95, 66, 78, 72, 91, 101, 89, 86, 83, 89, 81, 101, 94, 85, 77, 84, 86, 85, 91, 94, 101, 83, 94, 73}), id);
            DownloadConfigHolder.getContext().startService(intent);
        }
    }

    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public boolean isDownloading() {
        return this.downloading;
    }

    /**
     * True only for a known info whose status is not 0; startDownloadTask passes this to
     * isPendingMode.
     */
    public boolean isTaskActive() {
        DownloadInfo downloadInfo = this.downloadInfo;
        return (downloadInfo == null || downloadInfo.getStatus() == 0) ? false : true;
    }

    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public long getIdleTime() {
        return this.idleTimestamp;
    }

    /**
     * Id 0 is only logged. Any other id is adopted only when AdInfoManager already holds a model
     * for it; an unknown id leaves both id and model unchanged. Controller and event config are
     * not re-registered here; start() does that.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setDownloadId(long id) {
        if (id != 0) {
            DownloadModel model = AdInfoManager.getInstance().getDownloadModel(id);
            if (model != null) {
                this.downloadModel = model;
                this.downloadId = id;
                this.taskHelper.bindDownloadId(id);
            }
        } else {
            ExceptionReporter.getInstance().logInfo(false, decrypt_string.decrypt(new int[]{15155, 64, 86, 71, 126, 92, 87, 86, 95, 122, 87}));
        }
        return this;
    }

    /**
     * Click entry point. Only actions 1 and 2 are accepted, and any other value throws
     * IllegalArgumentException. Each path ends in onDownloadReady for 1 or continueDownload for 2,
     * unless another handler takes over the click.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public void performAction(final int i) {
        if (i == 1 || i == 2) {
            this.taskHelper.bindDownloadId(this.downloadId);
            // This only logs when the click event's back dialog is disabled; the flow continues
            // either way.
            if (!AdInfoManager.getInstance().getClickEvent(this.downloadId).isBackDialogEnabled()) {
                ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{51923, 187, 178, 189, 183, 191, 182, 151, 188, 164, 189, 191, 188, 178, 183, 243, 158, 188, 183, 182, 191, 145, 188, 171, 243, 242, 186, 160, 128, 167, 161, 186, 176, 167, 133, 178, 191, 186, 183}));
            }
            // When the task helper allows it, the compliance report is uploaded asynchronously and
            // the rest of the click runs in the callback; the method returns without trying the
            // other paths.
            if (this.taskHelper.isAppDownloaderAllowed(i, this.downloadModel)) {
                ComplianceReporter.getInstance().upload(this.taskHelper.params, new ComplianceCallback() {
                    // A failed upload falls back to the normal flow with the click reported:
                    // action 1 goes to onDownloadReady(true) and action 2 goes to
                    // continueDownload(true).
                    @Override
                    public void onFailed() {
                        String decrypt = decrypt_string.decrypt(new int[]{52127, 179, 235, 237, 230, 207, 250, 237, 249, 240, 237, 242, 221, 234, 235, 235, 240, 241, 220, 243, 246, 252, 244, 165});
                        String decrypt2 = decrypt_string.decrypt(new int[]{31240, 101, 97, 125, 97, 40, 102, 109, 127, 40, 111, 109, 124, 40, 101, 97, 125, 97, 40, 108, 109, 109, 120, 100, 97, 102, 99, 40, 110, 105, 97, 100, 50, 40, 96, 105, 102, 108, 100, 109, 76, 103, 127, 102, 100, 103, 105, 108, 40, 97, 108, 50});
                        int action = i;
                        if (action == 1) {
                            Logger.debugWithThrowable(AdDownloadTask.TAG, decrypt2 + AdDownloadTask.this.downloadId + decrypt, null);
                            AdDownloadTask.this.onDownloadReady(true);
                        } else if (action == 2) {
                            Logger.debugWithThrowable(AdDownloadTask.TAG, decrypt2 + AdDownloadTask.this.downloadId + decrypt, null);
                            AdDownloadTask.this.continueDownload(true);
                        }
                    }

                    // Builds a report JSON holding the returned string and tries to open it
                    // through DeepLinkOpener. An opened result is reported with status 0 and ends
                    // the click; otherwise status 1 is reported and the same fallback as onFailed
                    // runs.
                    @Override
                    public void onSuccess(String str) {
                        JSONObject jSONObject = new JSONObject();
                        int readyAction = 1;
                        try {
                            jSONObject.putOpt(decrypt_string.decrypt(new int[]{5475, 7, 12, 20, 13, 15, 12, 2, 7, 60, 14, 10, 22, 10, 60, 13, 6, 20, 60, 14, 2, 17, 8, 6, 23}), 1);
                            jSONObject.putOpt(decrypt_string.decrypt(new int[]{19281, 53, 62, 38, 63, 61, 62, 48, 53, 14, 60, 56, 36, 56, 14, 60, 48, 35, 58, 52, 37, 14, 53, 52, 52, 33, 61, 56, 63, 58}), str);
                            boolean handleOpenResult = DeepLinkOpener.handleOpenResult(AdDownloadTask.this.getContext(), AdDownloadTask.this.taskHelper.params, str, jSONObject, true, i);
                            String decrypt3 = decrypt_string.decrypt(new int[]{62014, 90, 81, 73, 80, 82, 81, 95, 90, 97, 83, 87, 75, 87, 97, 84, 75, 83, 78, 97, 83, 95, 76, 85, 91, 74, 97, 77, 75, 93, 93, 91, 77, 77});
                            if (handleOpenResult) {
                                jSONObject.putOpt(decrypt3, 1);
                                ComplianceReporter.getInstance().reportStatus(0, AdDownloadTask.this.taskHelper.params, jSONObject);
                                return;
                            } else {
                                jSONObject.putOpt(decrypt3, 0);
                                ComplianceReporter.getInstance().reportStatus(1, AdDownloadTask.this.taskHelper.params, jSONObject);
                            }
                            String decrypt4 = decrypt_string.decrypt(new int[]{57997, 161, 249, 255, 244, 221, 232, 255, 235, 226, 255, 224, 207, 248, 249, 249, 226, 227, 206, 225, 228, 238, 230, 183});
                            String decrypt5 = decrypt_string.decrypt(new int[]{57096, 101, 97, 125, 97, 40, 102, 109, 127, 40, 122, 103, 100, 100, 106, 105, 107, 99, 40, 110, 105, 97, 100, 50, 40, 96, 105, 102, 108, 100, 109, 76, 103, 127, 102, 100, 103, 105, 108, 40, 97, 108, 50});
                            int action = i;
                            if (action == readyAction) {
                                Logger.debugWithThrowable(AdDownloadTask.TAG, decrypt5 + AdDownloadTask.this.downloadId + decrypt4, null);
                                AdDownloadTask.this.onDownloadReady(true);
                            } else if (action == 2) {
                                Logger.debugWithThrowable(AdDownloadTask.TAG, decrypt5 + AdDownloadTask.this.downloadId + decrypt4, null);
                                AdDownloadTask.this.continueDownload(true);
                            }
                        } catch (Exception e) {
                            // Any exception in this callback is reported here; if it is thrown
                            // before the fallback, no download path runs for this click.
                            ExceptionReporter.getInstance().onException(e, decrypt_string.decrypt(new int[]{43866, 61, 63, 52, 63, 40, 59, 46, 63, 122, 55, 51, 47, 51, 122, 52, 63, 45, 122, 55, 59, 40, 49, 63, 46, 122, 42, 59, 40, 59, 55, 122, 63, 40, 40, 53, 40}));
                        }
                    }
                });
                return;
            }
            // A true result from handleDownloadStart means the helper has taken the click.
            // Otherwise a quick-app open is tried, and the click reaches onDownloadReady (1) or
            // continueDownload (2) only if that did not open.
            if (!this.taskHelper.handleDownloadStart(getContext(), i, this.isDefaultScene)) {
                boolean openedQuickApp = openQuickApp(i);
                String decrypt = decrypt_string.decrypt(new int[]{43363, 11, 2, 13, 7, 15, 6, 39, 12, 20, 13, 15, 12, 2, 7, 67, 10, 7, 89});
                if (i != 1) {
                    if (i == 2 && !openedQuickApp) {
                        DebugLogger.log(TAG, decrypt + this.downloadId + decrypt_string.decrypt(new int[]{52669, 145, 205, 255, 254, 135}), null);
                        continueDownload(true);
                        return;
                    }
                    return;
                }
                if (!openedQuickApp) {
                    DebugLogger.log(TAG, decrypt + this.downloadId + decrypt_string.decrypt(new int[]{64392, 164, 248, 193, 203, 178}), null);
                    onDownloadReady(true);
                    return;
                }
            }
            return;
        }
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{8955, 158, 137, 137, 148, 137, 219, 154, 152, 143, 146, 148, 149, 175, 130, 139, 158}));
    }

    /**
     * True only when the config int (default 0) is 0, the model has a quick-app model with a
     * non-empty open URL, DownloadActionHandler reports the current info as not downloading, and
     * some activity resolves an intent for that URL. It dereferences downloadModel, so a model
     * must be set.
     */
    public boolean tryOpenQuickApp() {
        if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{29120, 177, 181, 169, 163, 171, 159, 161, 176, 176, 159, 165, 174, 161, 162, 172, 165, 159, 179, 183, 169, 180, 163, 168}), 0) == 0) {
            if (this.downloadModel.getQuickAppModel() == null || TextUtils.isEmpty(this.downloadModel.getQuickAppModel().getOpenUrl()) || !DownloadActionHandler.isNotDownloading(this.downloadInfo)) {
                return false;
            }
            Context context = getContext();
            Uri parse = Uri.parse(this.downloadModel.getQuickAppModel().getOpenUrl());
            return ToolUtils.hasActivityForIntent(context, new Intent(decrypt_string.decrypt(new int[]{7213, 76, 67, 73, 95, 66, 68, 73, 3, 68, 67, 89, 72, 67, 89, 3, 76, 78, 89, 68, 66, 67, 3, 123, 100, 104, 122}), parse));
        }
        return false;
    }

    /**
     * Maps action 1 to check type 5 and action 2 to check type 4, and marks an AdDownloadModel
     * with funnel type 3 before opening the URL. On success a click event is sent and
     * DownloadActionHandler is asked for a status check of that type; on failure a quick-app event
     * with false and 0 is sent. Returns whether the URL opened.
     */
    private boolean openQuickApp(int i) {
        if (tryOpenQuickApp()) {
            int checkType = -1;
            String url = this.downloadModel.getQuickAppModel().getOpenUrl();
            if (i == 1) {
                checkType = 5;
            } else if (i == 2) {
                checkType = 4;
            }
            DownloadModel downloadModel = this.downloadModel;
            if (downloadModel instanceof AdDownloadModel) {
                ((AdDownloadModel) downloadModel).setFunnelType(3);
            }
            boolean tryResolve = DeepLinkOpener.openViewUrl(DownloadConfigHolder.getContext(), url);
            if (tryResolve) {
                DownloadEventSender.getInstance().sendClickEvent(this.downloadId, i);
                Message obtain = Message.obtain();
                obtain.what = checkType;
                obtain.obj = Long.valueOf(this.downloadModel.getId());
                DownloadActionHandler.getInstance().requestStatusCheck(this, checkType, this.downloadModel);
            } else {
                DownloadEventSender.getInstance().sendQuickAppEvent(this.downloadId, false, 0);
            }
            return tryResolve;
        }
        return false;
    }

    /**
     * Action 2 path: dismissNotification may cancel the notification, then startDownloadFlow runs
     * with the same reportClick.
     */
    public void continueDownload(boolean reportClick) {
        dismissNotification(reportClick);
    }

    /**
     * Fires the item click listener once and then clears it; without a live listener, the default
     * event listener from DownloadConfigHolder receives the event.
     */
    private void notifyItemClick() {
        if (this.itemClickListener != null && this.itemClickListener.get() != null) {
            this.itemClickListener.get().onItemClick(this.downloadModel, getEventConfig(), getController());
            this.itemClickListener = null;
            return;
        }
        DownloadConfigHolder.getDefaultEventListener().onEvent(getContext(), this.downloadModel, getController(), getEventConfig());
    }

    /**
     * Action 1 path: sends click type 1 when asked, then checkAndStart decides between downloading
     * and only reporting the item click.
     */
    public void onDownloadReady(boolean reportClick) {
        if (reportClick) {
            DownloadEventSender.getInstance().sendClickEvent(this.downloadId, 1);
        }
        checkAndStart();
    }

    /**
     * When the model setting equals 1 and a task is known, its notification is cancelled before
     * the flow continues.
     */
    private void dismissNotification(boolean reportClick) {
        if (DownloadSettingUtils.getModelDownloaderSettings(this.downloadModel).getInt(decrypt_string.decrypt(new int[]{51485, 115, 114, 105, 116, 123, 116, 126, 124, 105, 116, 114, 115, 66, 114, 109, 105, 66, 47})) == 1 && this.downloadInfo != null) {
            DownloadNotifier.getInstance().cancel(this.downloadInfo.getId());
        }
        startDownloadFlow(reportClick);
    }

    /**
     * Posted to the main handler so listeners are called on the UI thread. Listeners and short
     * info are read when the runnable runs, not when it is posted.
     */
    public void notifyInstalled() {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                for (DownloadStatusChangeListener downloadStatusChangeListener : DownloadTaskController.getStatusListeners(AdDownloadTask.this.listenerMap)) {
                    downloadStatusChangeListener.onInstalled(AdDownloadTask.this.getShortInfo());
                }
            }
        });
    }

    /**
     * Applies only what==3 messages while downloading. The message object becomes the current
     * downloadInfo before DownloadTaskController updates the short info and listeners; messages
     * that arrive after removeListener are ignored because downloading is false.
     */
    @Override
    public void handleMessage(Message message) {
        if (message != null && this.downloading && message.what == 3) {
            this.downloadInfo = (DownloadInfo) message.obj;
            this.taskHelper.handleDownloadMessage(message, getShortInfo(), this.listenerMap);
        }
    }

    private Context getContext() {
        if (this.contextRef != null && this.contextRef.get() != null) {
            return this.contextRef.get();
        }
        return DownloadConfigHolder.getContext();
    }

    /**
     * Builds a new NullEventConfig on each call while none is set, so callers must not rely on
     * getting the same instance back.
     */
    private DownloadEventConfig getEventConfig() {
        return this.eventConfig == null ? new NullEventConfig.Builder().build() : this.eventConfig;
    }

    /**
     * Stores a NullDownloadController on first use, so after the first call controller is never
     * null.
     */
    private DownloadController getController() {
        if (this.controller == null) {
            this.controller = new NullDownloadController();
        }
        return this.controller;
    }

    /**
     * For a linked download, startDownloadFlow runs with reportClick false, because
     * onDownloadReady has already sent the click; otherwise only the item click is reported.
     */
    private void checkAndStart() {
        String str = TAG;
        DebugLogger.log(str, decrypt_string.decrypt(new int[]{45124, 52, 13, 7, 0}), null);
        if (this.taskHelper.isLinkedDownload(this.downloadInfo)) {
            DebugLogger.log(str, decrypt_string.decrypt(new int[]{49613, 189, 132, 142, 137, 237, 143, 142}), null);
            startDownloadFlow(false);
            return;
        }
        DebugLogger.log(str, decrypt_string.decrypt(new int[]{556, 92, 101, 111, 104, 12, 101, 111}), null);
        notifyItemClick();
    }

    /**
     * Chooses between starting a new download and acting on the existing one according to its
     * status. reportClick is passed on so that doDownload or handleStatusChange can record the
     * click.
     */
    private void startDownloadFlow(final boolean reportClick) {
        String str = TAG;
        DebugLogger.log(str, decrypt_string.decrypt(new int[]{3554, 146, 160, 161, 166}), null);
        // New-download branch. In the default scene with a button listener, the listener gets the
        // compliance dialog, and a download starts only if that hand-off succeeded and the
        // controller asks for auto download on card show; without a button listener it downloads
        // at once.
        if (needsNewDownload()) {
            DownloadClickEvent clickEvent = AdInfoManager.getInstance().getClickEvent(this.downloadId);
            if (this.isDefaultScene) {
                if (shouldHandleButtonClick()) {
                    if (handleComplianceResult(false) && clickEvent.controller != null && clickEvent.controller.isAutoDownloadOnCardShow()) {
                        doDownload(reportClick, true);
                    }
                } else {
                    doDownload(reportClick, true);
                }
            } else {
                // Outside the default scene, an ad can be taken over by AdComplianceManager when
                // the controller enables the dialog and the deep link is valid; if the manager
                // handles the click, nothing more happens here.
                if (this.downloadModel.isAd() && clickEvent.controller != null && clickEvent.controller.enableShowComplianceDialog() && clickEvent.model != null
                        && AdComplianceManager.getInstance().isValidAdDeepLink(clickEvent.model)
                        && AdComplianceManager.getInstance().handleDownloadClick(clickEvent)) {
                    return;
                }
                doDownload(reportClick, true);
            }
            return;
        }
        DebugLogger.log(str, decrypt_string.decrypt(new int[]{41952, 144, 162, 163, 164, 192, 131, 143, 142, 148, 137, 142, 149, 133, 192, 132, 143, 151, 142, 140, 143, 129, 132, 204, 192, 147, 148, 129, 148, 149, 147, 218}) + this.downloadInfo.getStatus(), null);
        // Existing task: the model's Wi-Fi-only flag is copied onto the info before acting on it.
        DownloadInfo downloadInfo = this.downloadInfo;
        if (downloadInfo != null) {
            DownloadModel downloadModel = this.downloadModel;
            if (downloadModel != null) {
                downloadInfo.setOnlyWifi(downloadModel.isNeedWifi());
            }
        }
        // Status, id and adInfo are captured as finals for the callbacks below, which can run
        // after downloadInfo has been replaced.
        final int status = this.downloadInfo.getStatus();
        final int id = this.downloadInfo.getId();
        final AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(this.downloadInfo);
        // Status -2 or -1: record the start time and bytes so far on adInfo, clear the
        // reserve-Wi-Fi flag, and run the pre-download step with current and total bytes. On
        // completion, unless the task was paused meanwhile, handleTaskStatus acts on the captured
        // status.
        if (status == -2 || status == -1) {
            this.taskHelper.handleStatusChange(this.downloadInfo, reportClick);
            if (adInfo != null) {
                adInfo.setStartTime(System.currentTimeMillis());
                adInfo.setDownloadedBytes(this.downloadInfo.getCurBytes());
            }
            this.downloadInfo.setDownloadFromReserveWifi(false);
            this.eventHelper.setDownloadParams(new DownloadClickEvent(this.downloadId, this.downloadModel, getEventConfig(), getController()));
            this.eventHelper.startDownload(id, this.downloadInfo.getCurBytes(), this.downloadInfo.getTotalBytes(), new OnCompleteListener() {
                @Override // com.ss.android.downloadlib.addownload.AdDownloadTask.OnCompleteListener
                public void onComplete() {
                    if (AdDownloadTask.this.eventHelper.isPaused()) {
                        return;
                    }
                    AdDownloadTask.this.handleTaskStatus(id, status, AdDownloadTask.this.downloadInfo);
                }
            });
            // For -2 only, an ad setting (default 0) equal to 1 shows toast type 13 after 500 ms
            // on the main handler.
            if (status == -2 && DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{24122, 73, 82, 85, 77, 101, 74, 91, 79, 73, 95, 101, 89, 85, 84, 78, 83, 84, 79, 95, 101, 78, 85, 91, 73, 78}), 0) == 1) {
                DownloadTaskManager.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        DownloadConfigHolder.getDownloadConfig().showToast(13, DownloadConfigHolder.getContext(), AdDownloadTask.this.downloadModel, decrypt_string.decrypt(new int[]{60697, 110827, 101755, 111636, 107282, 90724}), null, 0);
                    }
                }, 500L);
            }
        } else if (DownloadStatus.isDownloading(status)) {
            // Running download: the click is ignored when the model does not allow pausing.
            // Otherwise eventHelper is marked paused, which stops pending OnCompleteListener
            // callbacks, a reminder is scheduled, and a handler chain decides how to proceed.
            if (!this.downloadModel.enablePause()) {
                return;
            }
            this.eventHelper.setPaused(true);
            DownloadReminderScheduler.getInstance().scheduleReminder(AdInfoManager.getInstance().getAdInfo(this.downloadId));
            // An ad setting equal to 1 selects PreDownloadHandlerChain, which also receives a
            // delete callback that cancels the download directly; otherwise HandlerChain is used.
            // Both proceed callbacks do the same work.
            if (DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adInfo).getIntWithDefault(decrypt_string.decrypt(new int[]{23378, 49, 51, 60, 49, 55, 62, 13, 34, 51, 39, 33, 55, 13, 61, 34, 38, 59, 63, 59, 33, 55, 13, 33, 37, 59, 38, 49, 58}), 0) == 1) {
                DeleteCallback deleteCallback = new DeleteCallback() {
                    @Override // com.ss.android.downloadlib.addownload.cache.DeleteCallback
                    public void delete() {
                        AdDownloadTask.this.cancelDownload(true);
                    }
                };
                PreDownloadHandlerChain.getInstance().dispatch(adInfo, status, new ActionCallback() {
                    @Override
                    public void proceed(AdDownloadInfo info) {
                        // When the setting is on and the info was cleared meanwhile, it is
                        // reloaded from the Downloader by the captured id.
                        if (AdDownloadTask.this.downloadInfo == null && DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{57875, 117, 122, 107, 76, 123, 114, 125, 119, 127, 118, 76, 99, 114, 102, 96, 118}))) {
                            AdDownloadTask.this.downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(id);
                        }
                        AdDownloadTask.this.taskHelper.handleStatusChange(AdDownloadTask.this.downloadInfo, reportClick);
                        // If Wi-Fi is connected and the task is waiting to resume on Wi-Fi, that
                        // wait is stopped and an event is sent instead of controlling the
                        // download.
                        if (AdDownloadTask.this.downloadInfo != null && IoUtils.isWifiConnected(DownloadConfigHolder.getContext()) && AdDownloadTask.this.downloadInfo.isPauseReserveOnWifi()) {
                            AdDownloadTask.this.downloadInfo.stopPauseReserveOnWifi();
                            DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{24603, 120, 122, 117, 120, 126, 119, 68, 107, 122, 110, 104, 126, 68, 105, 126, 104, 126, 105, 109, 126, 68, 108, 114, 125, 114, 68, 120, 122, 117, 120, 126, 119, 68, 116, 117, 68, 108, 114, 125, 114}), adInfo);
                            return;
                        }
                        AdDownloadTask.this.handleTaskStatus(id, status, AdDownloadTask.this.downloadInfo);
                    }
                }, deleteCallback);
            } else {
                HandlerChain.getInstance().dispatch(adInfo, status, new ActionCallback() {
                    @Override
                    public void proceed(AdDownloadInfo info) {
                        if (AdDownloadTask.this.downloadInfo == null && DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{16900, 98, 109, 124, 91, 108, 101, 106, 96, 104, 97, 91, 116, 101, 113, 119, 97}))) {
                            AdDownloadTask.this.downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(id);
                        }
                        AdDownloadTask.this.taskHelper.handleStatusChange(AdDownloadTask.this.downloadInfo, reportClick);
                        if (AdDownloadTask.this.downloadInfo != null && IoUtils.isWifiConnected(DownloadConfigHolder.getContext()) && AdDownloadTask.this.downloadInfo.isPauseReserveOnWifi()) {
                            AdDownloadTask.this.downloadInfo.stopPauseReserveOnWifi();
                            DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{46635, 91, 74, 94, 88, 78, 116, 89, 78, 88, 78, 89, 93, 78, 116, 92, 66, 77, 66, 116, 72, 74, 69, 72, 78, 71, 116, 68, 69, 116, 92, 66, 77, 66}), adInfo);
                            return;
                        }
                        AdDownloadTask.this.handleTaskStatus(id, status, AdDownloadTask.this.downloadInfo);
                    }
                });
            }
        } else {
            // Any other status: the change is recorded and then passed to handleTaskStatus.
            this.taskHelper.handleStatusChange(this.downloadInfo, reportClick);
            handleTaskStatus(id, status, this.downloadInfo);
        }
    }

    /**
     * Sends click type 2 when asked, makes sure the model has a save path, and starts a new task,
     * through a permission check when the model option is 0. notifyPending is forwarded to
     * startDownloadTask.
     */
    public void doDownload(boolean reportClick, final boolean notifyPending) {
        if (reportClick) {
            DownloadEventSender.getInstance().sendClickEvent(this.downloadId, 2);
        }
        // When ToolUtils.isAndroid13Target() is false, one permission named through decrypt_string
        // is checked; otherwise three are checked. If none is granted and the controller does not
        // use the new activity, the model's file path is set to the task helper's download
        // directory.
        if (!ToolUtils.isAndroid13Target()) {
            boolean isEnabled = PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{26702, 47, 32, 42, 60, 33, 39, 42, 96, 62, 43, 60, 35, 39, 61, 61, 39, 33, 32, 96, 25, 28, 7, 26, 11, 17, 11, 22, 26, 11, 28, 0, 15, 2, 17, 29, 26, 1, 28, 15, 9, 11}));
            if (!isEnabled && !getController().enableNewActivity()) {
                this.downloadModel.setFilePath(this.taskHelper.getDownloadDir());
            }
        } else if (!PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{47854, 143, 128, 138, 156, 129, 135, 138, 192, 158, 139, 156, 131, 135, 157, 157, 135, 129, 128, 192, 188, 171, 175, 170, 177, 163, 171, 170, 167, 175, 177, 167, 163, 175, 169, 171, 189})) && !PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{35500, 205, 194, 200, 222, 195, 197, 200, 130, 220, 201, 222, 193, 197, 223, 223, 197, 195, 194, 130, 254, 233, 237, 232, 243, 225, 233, 232, 229, 237, 243, 237, 249, 232, 229, 227})) && !PermissionUtils.hasPermission(decrypt_string.decrypt(new int[]{10742, 151, 152, 146, 132, 153, 159, 146, 216, 134, 147, 132, 155, 159, 133, 133, 159, 153, 152, 216, 164, 179, 183, 178, 169, 187, 179, 178, 191, 183, 169, 160, 191, 178, 179, 185})) && !getController().enableNewActivity()) {
            this.downloadModel.setFilePath(this.taskHelper.getDownloadDir());
        }
        // Option 0 goes through downloadWithStorageCheck. A denial is only logged and no download
        // starts; a grant continues to startNewTask.
        if (DownloadSettingUtils.getModelIntOption(this.downloadModel) == 0) {
            DebugLogger.log(TAG, decrypt_string.decrypt(new int[]{4508, 236, 222, 223, 216, 188, 242, 243, 232, 188, 239, 232, 253, 238, 232}), null);
            this.taskHelper.downloadWithStorageCheck(new DownloadPermissionListener() {
                @Override // com.ss.android.download.api.config.DownloadPermissionListener
                public void onGranted() {
                    DebugLogger.log(AdDownloadTask.TAG, decrypt_string.decrypt(new int[]{59997, 45, 31, 30, 25, 125, 46, 41, 60, 47, 41, 125, 57, 50, 42, 51, 49, 50, 60, 57}), null);
                    AdDownloadTask.this.startNewTask(notifyPending);
                }

                @Override // com.ss.android.download.api.config.DownloadPermissionListener
                public void onDenied(String str) {
                    DebugLogger.log(AdDownloadTask.TAG, decrypt_string.decrypt(new int[]{49348, 180, 134, 135, 128, 228, 171, 170, 128, 161, 170, 173, 161, 160}), null);
                }
            });
        } else {
            startNewTask(notifyPending);
        }
    }

    /**
     * With the setting on: a null info, status 0 or -4, or status -3 with no bytes returns true.
     * Other cases defer to IoUtils.needsRedownload, and an exception there gives false. Example:
     * status -3 with curBytes 0 skips the inner block and returns true. With the setting off: null
     * returns true; status -3 or a resumable id returns true only for status 0, so -3 gives false;
     * anything else returns true.
     */
    private boolean needsNewDownload() {
        if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{10788, 66, 77, 92, 123, 71, 72, 77, 71, 79, 123, 87, 80, 69, 86, 80}))) {
            if (this.downloadInfo != null) {
                if (this.downloadInfo.getStatus() != -3 || this.downloadInfo.getCurBytes() > 0) {
                    if (this.downloadInfo.getStatus() == 0 || this.downloadInfo.getStatus() == -4) {
                        return true;
                    }
                    try {
                        return IoUtils.needsRedownload(this.downloadInfo.getStatus(), this.downloadInfo.getSavePath(), this.downloadInfo.getName());
                    } catch (Exception e) {
                        return false;
                    }
                }
                return true;
            }
            return true;
        } else if (this.downloadInfo == null) {
            return true;
        } else {
            if (this.downloadInfo.getStatus() == -3 || Downloader.getInstance(DownloadConfigHolder.getContext()).canResume(this.downloadInfo.getId())) {
                return this.downloadInfo.getStatus() == 0;
            }
            return true;
        }
    }

    /**
     * With the setting on, a status other than -3 whose id DownloadManagerProvider no longer holds
     * starts over through doDownload(false, false), which sends no click and skips the pending
     * callback. Every other case passes the id and status to AppDownloader.controlDownload.
     */
    private void handleTaskStatus(int id, int status, DownloadInfo downloadInfo) {
        if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{10045, 91, 84, 69, 98, 94, 81, 84, 94, 86, 98, 78, 73, 92, 79, 73}))) {
            if (!(status == -3 || DownloadManagerProvider.getInstance().hasTask(id))) {
                doDownload(false, false);
                return;
            } else {
                AppDownloader.getInstance().controlDownload(DownloadConfigHolder.getContext(), id, status);
                return;
            }
        }
        AppDownloader.getInstance().controlDownload(DownloadConfigHolder.getContext(), id, status);
    }

    /**
     * Runs the pre-download step with zero id and byte counts; the real start happens in the
     * callback, unless the task was paused meanwhile.
     */
    private void startNewTask(final boolean notifyPending) {
        this.eventHelper.setDownloadParams(new DownloadClickEvent(this.downloadId, this.downloadModel, getEventConfig(), getController()));
        this.eventHelper.startDownload(0, 0L, 0L, new OnCompleteListener() {
            @Override // com.ss.android.downloadlib.addownload.AdDownloadTask.OnCompleteListener
            public void onComplete() {
                if (!AdDownloadTask.this.eventHelper.isPaused()) {
                    AdDownloadTask.this.startDownloadTask(notifyPending);
                }
            }
        });
    }

    /**
     * Tells each listener that a download is starting, then asks the task helper to start it with
     * downloadListener attached. The returned int is only compared with 0 and logged.
     */
    private void startDownloadTask(boolean notifyPending) {
        for (DownloadStatusChangeListener downloadStatusChangeListener : DownloadTaskController.getStatusListeners(this.listenerMap)) {
            downloadStatusChangeListener.onDownloadStart(this.downloadModel, getController());
        }
        int startAppDownload = this.taskHelper.startAppDownload(DownloadConfigHolder.getContext(), this.downloadListener);
        String str = TAG;
        DebugLogger.log(str, decrypt_string.decrypt(new int[]{41624, 250, 253, 255, 241, 246, 220, 247, 239, 246, 184, 241, 252, 162}) + startAppDownload, null);
        if (startAppDownload != 0) {
            // Started: with no info yet, or when the setting is on, only a pending callback is
            // ensured, and only if requested. Otherwise the existing info's status change is
            // recorded without a click.
            if (this.downloadInfo == null || DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{21961, 175, 160, 177, 150, 170, 165, 160, 170, 162, 150, 186, 189, 168, 187, 189}))) {
                if (notifyPending) {
                    this.taskHelper.ensurePendingCallback();
                }
            } else {
                this.taskHelper.handleStatusChange(this.downloadInfo, false);
            }
        } else {
            // Start result 0: a placeholder info with status -1 goes through handleMessage as a
            // what==3 message, so listeners see it only while downloading. A failed event with
            // code 2 is also sent.
            DownloadInfo info = new DownloadInfo.Builder(this.downloadModel.getDownloadUrl()).build();
            info.setStatus(-1);
            sendInfoMessage(info);
            DownloadEventSender.getInstance().sendFailedEvent(this.downloadId, new BaseException(2, decrypt_string.decrypt(new int[]{37486, 29, 26, 15, 28, 26, 78, 10, 1, 25, 0, 2, 1, 15, 10, 78, 8, 15, 7, 2, 11, 10, 66, 78, 7, 10, 83, 94})));
            ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{32859, 57, 62, 60, 50, 53, 31, 52, 44, 53}));
        }
        // In pending mode the item click is reported as well, after the start attempt, whichever
        // way it went.
        if (this.taskHelper.isPendingMode(isTaskActive())) {
            DebugLogger.log(str, decrypt_string.decrypt(new int[]{58517, 247, 240, 242, 252, 251, 209, 250, 226, 251, 181, 220, 214, 181, 252, 241, 175}) + startAppDownload, null);
            notifyItemClick();
        }
    }

    /**
     * Does nothing without listeners. Otherwise it notifies them and marks the info -4;
     * onInfoReady's found-task branch then drops that info, and needsNewDownload, with its setting
     * on, treats -4 as needing a new download.
     */
    public void onIdle() {
        if (this.listenerMap.size() == 0) {
            return;
        }
        for (DownloadStatusChangeListener downloadStatusChangeListener : DownloadTaskController.getStatusListeners(this.listenerMap)) {
            downloadStatusChangeListener.onIdle();
        }
        if (this.downloadInfo != null) {
            this.downloadInfo.setStatus(-4);
        }
    }

    /**
     * Uses the same what value, 3, that handleMessage accepts, so the info is applied on the main
     * thread like a real update.
     */
    private void sendInfoMessage(DownloadInfo downloadInfo) {
        Message obtain = Message.obtain();
        obtain.what = 3;
        obtain.obj = downloadInfo;
        this.handler.sendMessage(obtain);
    }

    /**
     * Cancels an unfinished lookup so its stale result is discarded, then queries by download URL
     * and package name, adding fileName only when it is set. It dereferences downloadModel, so a
     * model must be set.
     */
    private void startInfoQuery() {
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new InfoLoadTask();
        if (!TextUtils.isEmpty(this.fileName)) {
            AsyncExecutor.execute(this.loadTask, new String[]{this.downloadModel.getDownloadUrl(), this.downloadModel.getPackageName(), this.fileName});
        } else {
            AsyncExecutor.execute(this.loadTask, new String[]{this.downloadModel.getDownloadUrl(), this.downloadModel.getPackageName()});
        }
    }

    /**
     * Created on first use and reset to null by removeListener, so a new listener cycle starts
     * from a fresh instance.
     */
    private DownloadShortInfo getShortInfo() {
        if (this.shortInfo == null) {
            this.shortInfo = new DownloadShortInfo();
        }
        return this.shortInfo;
    }

    /**
     * Only marks the id as finished in AdInfoManager; listeners and downloadInfo are left
     * unchanged.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public void onDownloadFinished() {
        AdInfoManager.getInstance().markFinished(this.downloadId);
    }

    /**
     * Finds an existing DownloadInfo for the model off the main thread, then applies it on the
     * main thread through onPostExecute.
     */
    private class InfoLoadTask extends CompatAsyncTask {
        private InfoLoadTask() {
        }

        @Override // com.bytedance.sdk.component.executor.task.CompatAsyncTask
        protected Object doInBackground(Object[] objArr) {
            return loadDownloadInfo((String[]) objArr);
        }

        @Override // com.bytedance.sdk.component.executor.task.CompatAsyncTask
        protected void onPostExecute(Object obj) {
            onInfoReady((DownloadInfo) obj);
        }

        /**
         * The parameters are URL, package name and an optional file name. Returns null for a null
         * array or an empty URL. The lookup name is the file name when given, otherwise a fixed
         * fallback.
         */
        protected DownloadInfo loadDownloadInfo(String... strArr) {
            DownloadInfo downloadInfo = null;
            if (strArr != null && (strArr.length < 1 || !TextUtils.isEmpty(strArr[0]))) {
                String str = strArr.length >= 3 && !TextUtils.isEmpty(strArr[2]) ? strArr[2] : decrypt_string.decrypt(new int[]{50963});
                String url = strArr[0];
                // With a model file path set, the Downloader is searched by name and path, or by
                // URL and path when the name is empty.
                if (!(AdDownloadTask.this.downloadModel == null || TextUtils.isEmpty(AdDownloadTask.this.downloadModel.getFilePath()))) {
                    if (!TextUtils.isEmpty(str)) {
                        int downloadId = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadId(str, AdDownloadTask.this.downloadModel.getFilePath());
                        downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
                    } else {
                        downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(url, AdDownloadTask.this.downloadModel.getFilePath());
                    }
                }
                // If nothing is found, AppDownloader searches by name, or by URL when the name is
                // empty.
                if (downloadInfo == null) {
                    if (!TextUtils.isEmpty(str)) {
                        return AppDownloader.getInstance().findDownloadInfo(DownloadConfigHolder.getContext(), str);
                    }
                    return AppDownloader.getInstance().findDownloadInfo(DownloadConfigHolder.getContext(), url);
                }
                return downloadInfo;
            }
            return null;
        }

        /**
         * Ignored once cancelled or when no model is set. The installed app is checked against the
         * model's version, and the result is recorded in AppVersionCache before deciding which
         * info to keep.
         */
        protected void onInfoReady(DownloadInfo downloadInfo) {
            super.onPostExecute(downloadInfo);
            if (!isCancelled() && AdDownloadTask.this.downloadModel != null) {
                try {
                    DownloadModel downloadModel = AdDownloadTask.this.downloadModel;
                    AppInstallStatus checkAppInstallStatus = ToolUtils.checkAppInstallStatus(downloadModel.getPackageName(), downloadModel.getVersionCode(), downloadModel.getVersionName());
                    AppVersionCache.getInstance().record(downloadModel.getVersionCode(), checkAppInstallStatus.getRetryCount(), AdInfoManager.getInstance().getAdInfo(downloadInfo));
                    boolean isActive = checkAppInstallStatus.isActive();
                    // A real task (non-zero id) whose app is active, or whose file is not missing
                    // after success: downloadListener moves to it, unless the current info was
                    // marked -4 by onIdle, in which case the info is dropped. Listeners are then
                    // notified with the result.
                    if (downloadInfo != null && downloadInfo.getId() != 0 && (isActive || !Downloader.getInstance(DownloadConfigHolder.getContext()).isDownloadSuccessAndFileNotExist(downloadInfo))) {
                        Downloader.getInstance(DownloadConfigHolder.getContext()).removeTaskMainListener(downloadInfo.getId());
                        if (AdDownloadTask.this.downloadInfo != null && AdDownloadTask.this.downloadInfo.getStatus() == -4) {
                            AdDownloadTask.this.downloadInfo = null;
                        } else {
                            AdDownloadTask.this.downloadInfo = downloadInfo;
                            if (AdDownloadTask.this.isMainThreadListenerEnabled) {
                                Downloader.getInstance(DownloadConfigHolder.getContext()).setMainThreadListener(AdDownloadTask.this.downloadInfo.getId(), AdDownloadTask.this.downloadListener, false);
                            } else {
                                Downloader.getInstance(DownloadConfigHolder.getContext()).setMainThreadListener(AdDownloadTask.this.downloadInfo.getId(), AdDownloadTask.this.downloadListener);
                            }
                        }
                        AdDownloadTask.this.taskHelper.notifyListeners(AdDownloadTask.this.downloadInfo, AdDownloadTask.this.getShortInfo(), DownloadTaskController.getStatusListeners(AdDownloadTask.this.listenerMap), isActive);
                    } else {
                        // Otherwise, a finished task whose file is missing has its notification
                        // cancelled and is forgotten, while an info still held from before gets
                        // downloadListener attached again.
                        if (downloadInfo != null && Downloader.getInstance(DownloadConfigHolder.getContext()).isDownloadSuccessAndFileNotExist(downloadInfo)) {
                            DownloadNotifier.getInstance().cancel(downloadInfo.getId());
                            AdDownloadTask.this.downloadInfo = null;
                        }
                        if (AdDownloadTask.this.downloadInfo != null) {
                            Downloader.getInstance(DownloadConfigHolder.getContext()).removeTaskMainListener(AdDownloadTask.this.downloadInfo.getId());
                            if (AdDownloadTask.this.isMainThreadListenerEnabled) {
                                Downloader.getInstance(AdDownloadTask.this.getContext()).setMainThreadListener(AdDownloadTask.this.downloadInfo.getId(), AdDownloadTask.this.downloadListener, false);
                            } else {
                                Downloader.getInstance(AdDownloadTask.this.getContext()).setMainThreadListener(AdDownloadTask.this.downloadInfo.getId(), AdDownloadTask.this.downloadListener);
                            }
                        }
                        // An active app with no usable task is shown through a synthetic info with
                        // status -3; otherwise listeners go idle and the info is cleared.
                        if (isActive) {
                            AdDownloadTask.this.downloadInfo = new DownloadInfo.Builder(AdDownloadTask.this.downloadModel.getDownloadUrl()).build();
                            AdDownloadTask.this.downloadInfo.setStatus(-3);
                            AdDownloadTask.this.taskHelper.notifyListeners(AdDownloadTask.this.downloadInfo, AdDownloadTask.this.getShortInfo(), DownloadTaskController.getStatusListeners(AdDownloadTask.this.listenerMap), isActive);
                        } else {
                            for (DownloadStatusChangeListener downloadStatusChangeListener : DownloadTaskController.getStatusListeners(AdDownloadTask.this.listenerMap)) {
                                downloadStatusChangeListener.onIdle();
                            }
                            AdDownloadTask.this.downloadInfo = null;
                        }
                    }
                    // Runs for every outcome above, including a null info.
                    AdDownloadTask.this.taskHelper.reportDownloadOnce(AdDownloadTask.this.downloadInfo);
                } catch (Exception e) {
                    // Any exception here is only printed, so listeners may already have received
                    // part of the updates.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Empty names are ignored, so an earlier name stays in place.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setFileName(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.fileName = str;
        }
        return this;
    }

    /**
     * Held softly; passing null clears the listener.
     */
    @Override // com.ss.android.downloadlib.addownload.BaseDownloadTask
    public BaseDownloadTask setButtonClickListener(IDownloadButtonClickListener iDownloadButtonClickListener) {
        if (iDownloadButtonClickListener == null) {
            this.buttonClickListener = null;
        } else {
            this.buttonClickListener = new SoftReference<>(iDownloadButtonClickListener);
        }
        return this;
    }

    /**
     * False without a listener; otherwise DownloadUtils decides from the model and the referent,
     * which is null once the soft reference is cleared.
     */
    public boolean shouldHandleButtonClick() {
        if (this.buttonClickListener == null) {
            return false;
        }
        return DownloadUtils.isAdWithListener(this.downloadModel, this.buttonClickListener.get());
    }

    /**
     * Hands the dialog to a live button listener: the compliance dialog with true, or the
     * market-failed dialog when marketFailed is true. On success the listener is dropped, so it is
     * used once, and true is returned. A thrown exception or a missing listener logs a warning and
     * returns false; after an exception the listener is kept.
     */
    public boolean handleComplianceResult(final boolean marketFailed) {
        IDownloadButtonClickListener listener;
        if (this.buttonClickListener != null && this.buttonClickListener.get() != null) {
            try {
                if (!marketFailed) {
                    listener = this.buttonClickListener.get();
                    listener.handleComplianceDialog(true);
                } else {
                    listener = this.buttonClickListener.get();
                    listener.handleMarketFailedComplianceDialog();
                }
                this.buttonClickListener = null;
                return true;
            } catch (Exception e) {
                ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{64505, 148, 189, 150, 142, 151, 149, 150, 152, 157, 187, 140, 141, 141, 150, 151, 186, 149, 144, 154, 146, 181, 144, 138, 141, 156, 151, 156, 139, 217, 145, 152, 138, 217, 139, 156, 154, 128, 154, 149, 156, 157}));
                return false;
            }
        }
        ExceptionReporter.getInstance().logWarning(decrypt_string.decrypt(new int[]{64505, 148, 189, 150, 142, 151, 149, 150, 152, 157, 187, 140, 141, 141, 150, 151, 186, 149, 144, 154, 146, 181, 144, 138, 141, 156, 151, 156, 139, 217, 145, 152, 138, 217, 139, 156, 154, 128, 154, 149, 156, 157}));
        return false;
    }
}
