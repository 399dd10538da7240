/*
 * Holds the downloader's process-wide configuration and shared services as static state that every
 * other part reads through these getters. init (once) or applyBuilderSync copies the non-null
 * parts of a DownloaderBuilder into the fields, and init then fills the still-missing components
 * with defaults and starts the service side. Many getters also create their default lazily with
 * double-checked locking on a volatile field, so they work even before init. HTTP calls go through
 * executeConnectionWithRetry and executeRequestWithRetry, which try the configured and the
 * built-in default service in an order chosen by a mode number. Listener lists are guarded by
 * synchronizing on each list object.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.bytedance.sdk.component.executor.pool.ManagedScheduledThreadPoolExecutor;
import com.bytedance.sdk.component.executor.pool.ManagedThreadPoolExecutor;
import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.constants.LoadType;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.DownloadTaskListener;
import com.ss.android.socialbase.downloader.depend.ExpSettings;
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorListener;
import com.ss.android.socialbase.downloader.depend.IDownloadProgressListener;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.CacheDownloadManager;
import com.ss.android.socialbase.downloader.impls.DefaultChunkCntCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadCache;
import com.ss.android.socialbase.downloader.impls.DefaultRetryPolicy;
import com.ss.android.socialbase.downloader.impls.DownloadDispatcher;
import com.ss.android.socialbase.downloader.impls.DownloadHandleService;
import com.ss.android.socialbase.downloader.impls.DownloadHandlerFactory;
import com.ss.android.socialbase.downloader.impls.DownloadTaskManager;
import com.ss.android.socialbase.downloader.impls.KeyHasher;
import com.ss.android.socialbase.downloader.impls.MainDownloadService;
import com.ss.android.socialbase.downloader.impls.OkHttpDownloadService;
import com.ss.android.socialbase.downloader.impls.OkHttpHeadFetcher;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.monitor.EventReporter;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.monitor.MonitorEventListener;
import com.ss.android.socialbase.downloader.network.HttpResponse;
import com.ss.android.socialbase.downloader.network.IDownloadDns;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.IHeadHttpService;
import com.ss.android.socialbase.downloader.network.NetworkCallback;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.schedule.NamedThreadFactory;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONObject;

public class DownloadFacade {
    private static volatile RequestHandler requestHandler;
    private static volatile ChunkCntCalculator chunkCntCalculator;
    private static volatile DownloadCache downloadCache;
    private static volatile ITaskStatusInfo launchHandler;
    private static volatile DownloadStore taskStore;
    private static volatile IDownloadHttpService httpService;
    private static volatile IDownloadHttpService defaultHttpService;
    private static volatile IHeadHttpService headHttpService;
    private static volatile IHeadHttpService defaultHeadHttpService;
    private static volatile IDownloadDns downloadDns;
    private static volatile IDownloadDns systemDns;
    private static volatile ServiceProvider downloadProvider;
    private static volatile DownloadServiceDelegate notificationSender;
    private static volatile DownloadServiceDelegate notificationHandler;
    private static volatile HashProvider downloadDispatcher;
    private static volatile DownloadTaskManager downloadSetting;
    private static volatile ExpSettings expSettings;
    private static volatile ExecutorService cpuExecutor;
    private static volatile ExecutorService mixFrequentExecutor;
    private static volatile ExecutorService mixDefaultExecutor;
    private static volatile ExecutorService apkExecutor;
    private static volatile ExecutorService ioExecutor;
    private static volatile ExecutorService chunkExecutor;
    private static volatile ExecutorService dbExecutor;
    private static volatile ExecutorService readExecutor;
    private static volatile OkHttpClient okHttpClient = null;
    private static volatile ExecutorService okHttpDispatcherExecutor = null;
    private static volatile Context appContext;
    private static volatile RetryPolicy downloadStoreProvider;
    private static volatile MonitorConfig monitorConfig;
    private static volatile TtnetHandler ttnetHandler;
    private static volatile ScheduledExecutorService scheduledExecutor;
    /**
     * Default write buffer of 8192 bytes; applyBuilder replaces it only with a builder value above
     * 1024, so 512 is ignored and 4096 is taken.
     */
    private static int writeBufferSize = 8192;
    private static volatile List<IDownloadProgressListener> downloadCompleteHandlers = new ArrayList<>();
    private static final List<DownloadCompleteHandler> downloadListeners = new ArrayList<>();
    private static volatile DownloadReceiver downloadReceiver;
    private static boolean receiverRegistered = false;
    /**
     * One more thread than there are processors, e.g. 9 on an 8-core device; the IO and DB pools
     * below reuse this count.
     */
    private static final int cpuThreadCount = Runtime.getRuntime().availableProcessors() + 1;
    /**
     * Twice the processors plus one, e.g. 17 on an 8-core device, for the chunk pool.
     */
    private static final int chunkThreadCount = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private static final int ioThreadCount = cpuThreadCount;
    private static final int dbThreadCount = ioThreadCount;
    private static volatile EventReporter downloadLogger;
    /**
     * Stays 0 unless the builder gives a positive value; init clamps it into 1..cpuThreadCount, so
     * 0 or 20 on an 8-core device both become 9.
     */
    private static int maxDownloadPoolSize;
    private static final List<IDownloadMonitorListener> monitorListeners = new ArrayList<>();
    private static final List<DownloadTaskListener> taskListeners = new ArrayList<>();
    /**
     * Overwritten by every applyBuilder call, unlike most fields, which only change when the
     * builder value is non-null.
     */
    private static boolean autoRefreshUnsuccessTask = true;

    private static boolean downloadFlagEnabled = false;
    /**
     * Only ever turned on by applyBuilder; startMultiProcessService sets it and clears it again
     * only when starting the service fails.
     */
    private static volatile boolean multiProcess = false;
    private static int downloadExpSwitch;
    private static MonitorEventListener emptyEventListener;
    /**
     * Recomputed by each setHttpService call from whether httpService is non-null.
     */
    private static boolean httpServiceReady;
    /**
     * Set as the last step of init, under the class lock, so it is true only after defaults,
     * receiver and constants are all in place.
     */
    private static volatile boolean initialized = false;
    private static DownloadNotifier notifier;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private DownloadFacade() {
    }

    /**
     * Supplied through setDownloadProvider; its getNotifier result becomes notificationHandler in
     * init and in getNotificationHandler.
     */
    public interface ServiceProvider {

        public interface FailureCallback {
            void onComplete();
        }

        DownloadServiceDelegate getNotifier();

        DownloadTaskController getDownloadHandler();

        DownloadBinderProvider createTask(FailureCallback callback);
    }

    /**
     * Applies a builder under the class lock without the initialized check and without filling
     * defaults, so it can change settings after init has run.
     */
    static synchronized void applyBuilderSync(DownloaderBuilder downloadFacadeBuilder) {
        applyBuilder(downloadFacadeBuilder);
    }

    /**
     * Startup sequence: apply the builder, create default components for every field still null,
     * clamp the pool size, register the receiver, prepare or start the service side, then set the
     * constants and the initialized flag. Only the first call does anything; later calls log and
     * return, and their builder is ignored.
     */
    static void init(DownloaderBuilder downloadFacadeBuilder) {
        synchronized (DownloadFacade.class) {
            if (initialized) {
                Logger.error(decrypt_string.decrypt(new int[]{44685, 201, 226, 250, 227, 225, 226, 236, 233, 206, 226, 224, 253, 226, 227, 232, 227, 249, 192, 236, 227, 236, 234, 232, 255}), decrypt_string.decrypt(new int[]{21395, 240, 252, 254, 227, 252, 253, 246, 253, 231, 179, 251, 242, 224, 179, 250, 253, 250, 231}));
                return;
            }
            // Read before the builder is applied, so the branch below can tell whether
            // multi-process mode was switched on by this builder rather than earlier.
            boolean wasMultiProcess = multiProcess;
            applyBuilder(downloadFacadeBuilder);
            if (taskStore == null) {
                taskStore = new CacheDownloadManager();
            }
            if (notificationSender == null) {
                notificationSender = new MainDownloadService();
            }
            // Without a provider the handler stays null here; getNotificationHandler later falls
            // back to its own default.
            if (notificationHandler == null && downloadProvider != null) {
                notificationHandler = downloadProvider.getNotifier();
            }
            if (downloadDispatcher == null) {
                downloadDispatcher = new KeyHasher();
            }
            if (downloadSetting == null) {
                downloadSetting = new DownloadDispatcher();
            }
            if (chunkCntCalculator == null) {
                chunkCntCalculator = new DefaultChunkCntCalculator();
            }
            if (downloadCache == null) {
                downloadCache = new DefaultDownloadCache();
            }
            if (downloadStoreProvider == null) {
                downloadStoreProvider = new DefaultRetryPolicy();
            }
            if (maxDownloadPoolSize <= 0 || maxDownloadPoolSize > cpuThreadCount) {
                maxDownloadPoolSize = cpuThreadCount;
            }
            // Needs appContext from the builder; if registration throws, the failure is printed
            // and receiverRegistered stays false.
            registerReceiver();
            // Multi-process mode switched on just now outside the downloader process: start its service.
            if (!multiProcess || wasMultiProcess || IoUtils.isDownloaderProcess()) {
                // On the main thread the prepare step is handed to the download executor so the
                // caller is not blocked; on any other thread it runs inline.
                if (IoUtils.isMainThread()) {
                    ExecutorService executor = getDownloadExecutor();
                    if (executor != null) {
                        executor.execute(new Runnable() {
                            public void run() {
                                Context context = getAppContext();
                                if (context != null) {
                                    IoUtils.prepare(context);
                                }
                            }
                        });
                    }
                } else {
                    Context context = getAppContext();
                    if (context != null) {
                        IoUtils.prepare(context);
                    }
                }
            } else {
                // Multi-process was switched on by this builder and this is not the downloader
                // process, so the handler's service is started instead of preparing locally.
                DownloadHandlerFactory.getHandler(true).startService();
            }
            initConstants();
            initialized = true;
        }
    }

    /**
     * Each builder value is applied only when set (non-null, non-zero or non-empty), so a partial
     * builder never clears what is already configured. Order matters: the TTNet block comes after
     * the explicit HTTP services, so an enabled TTNet handler replaces them and a disabled one
     * replaces them with the built-in defaults.
     */
    private static void applyBuilder(DownloaderBuilder downloadFacadeBuilder) {
        if (downloadFacadeBuilder != null) {
            if (downloadFacadeBuilder.getContext() != null) {
                setAppContext(downloadFacadeBuilder.getContext());
            }
            if (downloadFacadeBuilder.getDownloadCache() != null) {
                setTaskStore(downloadFacadeBuilder.getDownloadCache());
            }
            if (downloadFacadeBuilder.getIdGenerator() != null) {
                setDownloadDispatcher(downloadFacadeBuilder.getIdGenerator());
            }
            if (downloadFacadeBuilder.getChunkCntCalculator() != null) {
                setChunkCntCalculator(downloadFacadeBuilder.getChunkCntCalculator());
            }
            if (downloadFacadeBuilder.getNotificationClickCallback() != null) {
                setDownloadLogger(downloadFacadeBuilder.getNotificationClickCallback());
            }
            // A value of 0 skips the setter entirely; init's clamp then picks the default.
            if (downloadFacadeBuilder.getMaxDownloadPoolSize() != 0) {
                setMaxDownloadPoolSize(downloadFacadeBuilder.getMaxDownloadPoolSize());
            }
            if (downloadFacadeBuilder.getHttpService() != null) {
                setHttpService(downloadFacadeBuilder.getHttpService());
            }
            if (downloadFacadeBuilder.getHeadHttpService() != null) {
                setHeadHttpService(downloadFacadeBuilder.getHeadHttpService());
            }
            if (downloadFacadeBuilder.getDownloadLaunchHandler() != null) {
                setLaunchHandler(downloadFacadeBuilder.getDownloadLaunchHandler());
            }
            if (downloadFacadeBuilder.getCPUThreadExecutor() != null) {
                setCpuExecutor(downloadFacadeBuilder.getCPUThreadExecutor());
            }
            if (downloadFacadeBuilder.getIOThreadExecutor() != null) {
                setIoExecutor(downloadFacadeBuilder.getIOThreadExecutor());
            }
            if (downloadFacadeBuilder.getMixDefaultDownloadExecutor() != null) {
                setMixDefaultExecutor(downloadFacadeBuilder.getMixDefaultDownloadExecutor());
            }
            if (downloadFacadeBuilder.getMixFrequentDownloadExecutor() != null) {
                setMixFrequentExecutor(downloadFacadeBuilder.getMixFrequentDownloadExecutor());
            }
            if (downloadFacadeBuilder.getMixApkDownloadExecutor() != null) {
                setApkExecutor(downloadFacadeBuilder.getMixApkDownloadExecutor());
            }
            if (downloadFacadeBuilder.getDBThreadExecutor() != null) {
                setDbExecutor(downloadFacadeBuilder.getDBThreadExecutor());
            }
            if (downloadFacadeBuilder.getChunkThreadExecutor() != null) {
                setChunkExecutor(downloadFacadeBuilder.getChunkThreadExecutor());
            }
            if (downloadFacadeBuilder.getOkHttpDispatcherExecutor() != null) {
                setOkHttpDispatcherExecutor(downloadFacadeBuilder.getOkHttpDispatcherExecutor());
            }
            // Copied only when non-empty, and setDownloadListeners adds only while the static list
            // is still empty, so the first non-empty list wins.
            if (!downloadFacadeBuilder.getDownloadCompleteHandlers().isEmpty()) {
                setDownloadListeners(downloadFacadeBuilder.getDownloadCompleteHandlers());
            }
            if (downloadFacadeBuilder.getMonitorConfig() != null) {
                monitorConfig = downloadFacadeBuilder.getMonitorConfig();
            }
            if (downloadFacadeBuilder.getWriteBufferSize() > 1024) {
                writeBufferSize = downloadFacadeBuilder.getWriteBufferSize();
            }
            if (downloadFacadeBuilder.getChunkAdjustCalculator() != null) {
                setDownloadCache(downloadFacadeBuilder.getChunkAdjustCalculator());
            }
            // A builder without multi-process leaves the flag as it was rather than clearing it.
            if (downloadFacadeBuilder.isDownloadInMultiProcess()) {
                multiProcess = true;
            }
            if (downloadFacadeBuilder.getDownloadExpSwitch() != 0) {
                downloadExpSwitch = downloadFacadeBuilder.getDownloadExpSwitch();
            }
            if (downloadFacadeBuilder.getDownloadSetting() != null) {
                setExpSettings(downloadFacadeBuilder.getDownloadSetting());
            }
            if (downloadFacadeBuilder.getDownloadDns() != null) {
                downloadDns = downloadFacadeBuilder.getDownloadDns();
            }
            if (downloadFacadeBuilder.getTTNetHandler() != null) {
                ttnetHandler = downloadFacadeBuilder.getTTNetHandler();
                if (ttnetHandler.isEnabled()) {
                    setHttpService(ttnetHandler.getHttpService());
                    setHeadHttpService(ttnetHandler.getHeadHttpService());
                } else {
                    setHttpService(getDefaultHttpService());
                    setHeadHttpService(getDefaultHeadHttpService());
                }
            }
            // Applied unconditionally, so the builder's value always replaces the previous one.
            setAutoRefreshUnsuccessTask(downloadFacadeBuilder.needAutoRefreshUnSuccessTask());
            if (downloadFacadeBuilder.getDownloadMonitorListener() != null) {
                setEmptyEventListener(downloadFacadeBuilder.getDownloadMonitorListener());
            }
        }
    }

    /**
     * Creates the receiver once and registers it for a single action; the registered flag prevents
     * registering the same receiver twice.
     */
    private static void registerReceiver() {
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
        }
        if (!receiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(decrypt_string.decrypt(new int[]{24785, 176, 191, 181, 163, 190, 184, 181, 255, 191, 180, 165, 255, 178, 190, 191, 191, 255, 146, 158, 159, 159, 148, 146, 133, 152, 135, 152, 133, 136, 142, 146, 153, 144, 159, 150, 148}));
                appContext.registerReceiver(downloadReceiver, intentFilter);
                receiverRegistered = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing unless the receiver was registered and a context exists; clearing the flag
     * keeps the receiver object for a later registration.
     */
    static synchronized void unregisterReceiver() {
        try {
            if (!(!receiverRegistered || downloadReceiver == null || appContext == null)) {
                appContext.unregisterReceiver(downloadReceiver);
                receiverRegistered = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns early when multi-process is already on. Otherwise sets the flag, starts
     * DownloadHandleService with a fixed action and, outside the downloader process, the handler's
     * service too; if any of this throws, the flag is reset so a later call can try again.
     */
    public static void startMultiProcessService() {
        synchronized (DownloadFacade.class) {
            if (multiProcess) {
                return;
            }
            multiProcess = true;
            try {
                Intent intent = new Intent(getAppContext(), DownloadHandleService.class);
                intent.setAction(decrypt_string.decrypt(new int[]{627, 16, 28, 30, 93, 0, 0, 93, 18, 29, 23, 1, 28, 26, 23, 93, 23, 28, 4, 29, 31, 28, 18, 23, 22, 1, 93, 18, 16, 7, 26, 28, 29, 93, 62, 38, 63, 39, 58, 44, 35, 33, 60, 48, 54, 32, 32, 44, 61, 60, 39, 58, 53, 42}));
                getAppContext().startService(intent);
                if (!IoUtils.isDownloaderProcess()) {
                    DownloadHandlerFactory.getHandler(true).startService();
                }
            } catch (Throwable e) {
                multiProcess = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Read under the class lock, the same lock startMultiProcessService holds while changing the
     * flag.
     */
    public static synchronized boolean isDownloadInMultiProcess() {
        boolean z;
        synchronized (DownloadFacade.class) {
            z = multiProcess;
        }
        return z;
    }

    public static IDownloadHttpService getHttpService() {
        return httpService;
    }

    /**
     * Null is ignored; there is no duplicate check, so adding one listener twice makes it appear
     * twice.
     */
    public static void addDownloadCompleteHandler(IDownloadProgressListener iDownloadProgressListener) {
        if (iDownloadProgressListener != null) {
            synchronized (downloadCompleteHandlers) {
                downloadCompleteHandlers.add(iDownloadProgressListener);
            }
        }
    }

    /**
     * Returns the list object itself, not a copy; the lock is released before the caller uses it,
     * so later adds are visible to the caller.
     */
    public static List<IDownloadProgressListener> getDownloadCompleteHandlers() {
        List<IDownloadProgressListener> list;
        synchronized (downloadCompleteHandlers) {
            list = downloadCompleteHandlers;
        }
        return list;
    }

    /**
     * Null and listeners already present are ignored.
     */
    public static void addMonitorListener(IDownloadMonitorListener iDownloadMonitorListener) {
        synchronized (monitorListeners) {
            if (!(iDownloadMonitorListener == null || monitorListeners.contains(iDownloadMonitorListener))) {
                monitorListeners.add(iDownloadMonitorListener);
            }
        }
    }

    public static void removeMonitorListener(IDownloadMonitorListener iDownloadMonitorListener) {
        synchronized (monitorListeners) {
            if (iDownloadMonitorListener != null && monitorListeners.contains(iDownloadMonitorListener)) {
                monitorListeners.remove(iDownloadMonitorListener);
            }
        }
    }

    /**
     * START calls onStart and END calls onEnd on each non-null listener; any other type calls
     * nothing. Callbacks run while the list lock is held, and END then empties the list, so a
     * listener must register again for the next cycle.
     */
    public static void notifyMonitorListeners(LoadType loadType) {
        synchronized (monitorListeners) {
            for (IDownloadMonitorListener iDownloadMonitorListener : monitorListeners) {
                if (iDownloadMonitorListener != null) {
                    if (loadType == LoadType.START) {
                        iDownloadMonitorListener.onStart();
                    } else if (loadType == LoadType.END) {
                        iDownloadMonitorListener.onEnd();
                    }
                }
            }
            if (loadType == LoadType.END) {
                monitorListeners.clear();
            }
        }
    }

    /**
     * Callbacks run in list order while the list lock is held; the int is passed through
     * unchanged.
     */
    public static void notifyTaskListenersStart(DownloadTask downloadTask, int i) {
        synchronized (taskListeners) {
            for (DownloadTaskListener downloadTaskListener : taskListeners) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onTaskStart(downloadTask, i);
                }
            }
        }
    }

    public static void notifyTaskListenersEnd(DownloadTask downloadTask, int i) {
        synchronized (taskListeners) {
            for (DownloadTaskListener downloadTaskListener : taskListeners) {
                if (downloadTaskListener != null) {
                    downloadTaskListener.onTaskEnd(downloadTask, i);
                }
            }
        }
    }

    public static IHeadHttpService getHeadHttpService() {
        return headHttpService;
    }

    public static EventReporter getDownloadLogger() {
        return downloadLogger;
    }

    /**
     * Plain variant: no extra header, mode 0, no reporting. With z true the order is configured
     * service then default; with z false only the configured service is tried.
     */
    public static NetworkCallback executeConnection(boolean z, int i, String str, List<HttpHeader> list) throws Exception {
        return executeConnectionWithRetry(z, i, str, null, list, 0, false, null);
    }

    /**
     * Tries each service type in the order from getRetryOrder. A non-null result returns at once;
     * a null result moves to the next type without recording anything; an exception is remembered
     * and the next type is tried. If all fail, the last exception is thrown; if all returned null,
     * null is returned. Example: with mode 0, the configured service throws IOException and the
     * default returns a callback, so the callback is returned and the exception dropped.
     */
    public static NetworkCallback executeConnectionWithRetry(boolean z, int i, String str, String requestHeaderValue, List<HttpHeader> list, int retryMode, boolean reportResult, DownloadInfo downloadInfo) throws Exception {
        int[] iArr;
        List<HttpHeader> headers;
        // A non-empty requestHeaderValue takes precedence over z and retryMode: it adds a header carrying requestHeaderValue and
        // limits the attempt to the built-in default service. When a list is passed, the header
        // goes into that same list, so the caller sees it afterwards.
        if (!TextUtils.isEmpty(requestHeaderValue)) {
            if (list == null) {
                headers = new ArrayList<>();
            } else {
                headers = list;
            }
            headers.add(new HttpHeader(decrypt_string.decrypt(new int[]{17483, 56, 56, 20, 47, 20, 57, 46, 58, 62, 46, 56, 63, 20, 35, 36, 56, 63, 20, 34, 59, 20, 122, 122, 127}), requestHeaderValue));
            iArr = getRetryOrder(1);
        } else if (!z) {
            iArr = getRetryOrder(2);
            headers = list;
        } else {
            int[] retryOrder = getRetryOrder(retryMode);
            headers = list;
            iArr = retryOrder;
        }
        Exception lastException = null;
        for (int serviceType : iArr) {
            try {
                NetworkCallback executeSingleConnection = executeSingleConnection(i, str, requestHeaderValue, headers, serviceType, reportResult, downloadInfo);
                if (executeSingleConnection != null) {
                    return executeSingleConnection;
                }
            } catch (Exception e) {
                lastException = e;
                // For an expired-redownload task whose error and headers match the
                // expired-redownload check, the error is logged and rethrown at once instead of
                // falling through to the next service type.
                if (downloadInfo != null && downloadInfo.isExpiredRedownload() && IoUtils.isExpiredRedownloadError(e) && IoUtils.hasExpiredRedownloadHeaders(headers)) {
                    Logger.debugDefault(decrypt_string.decrypt(new int[]{55674, 30, 25, 27, 25, 18, 64, 64, 18, 14, 14, 10, 90, 31, 2, 25, 31, 10, 14, 19, 21, 20, 90, 73, 74, 78, 86, 90, 14, 18, 8, 21, 13, 90, 31, 2, 25, 31, 10, 19, 14, 21, 20, 86, 90, 20, 21, 14, 90, 8, 31, 14, 8, 3, 90}) + e);
                    throw e;
                }
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        return null;
    }

    /**
     * Runs one attempt on the service picked by serviceType: 1 is the configured service, anything else the
     * default. With z true the elapsed time and outcome are reported on both success and failure.
     * Non-IO throwables are reported with a null exception and still rethrown.
     */
    private static NetworkCallback executeSingleConnection(int i, String str, String requestHeaderValue, List<HttpHeader> list, int serviceType, boolean z, DownloadInfo downloadInfo) throws BaseException, IOException {
        IDownloadHttpService iDownloadHttpService;
        if (serviceType == 1) {
            iDownloadHttpService = getHttpService();
        } else {
            iDownloadHttpService = getDefaultHttpService();
        }
        // A missing service is an error with code 1022 whose message ends in the service type, and
        // it counts as a failed attempt in the retry loop.
        if (iDownloadHttpService == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{33565, 117, 105, 105, 109, 78, 120, 111, 107, 116, 126, 120, 61, 115, 114, 105, 61, 120, 101, 116, 110, 105, 49, 61, 115, 120, 105, 81, 116, 127, 61, 32, 61}) + serviceType));
        }
        // The start time is taken only when reporting, so no clock read happens otherwise.
        long currentTimeMillis = z ? System.currentTimeMillis() : 0;
        NetworkCallback downloadWithConnection;
        try {
            downloadWithConnection = iDownloadHttpService.downloadWithConnection(i, str, list);
        } catch (Throwable e) {
            IOException ioException = e instanceof IOException ? (IOException) e : null;
            if (z) {
                DownloadMonitor.reportHttpResult(null, str, requestHeaderValue, System.currentTimeMillis() - currentTimeMillis, decrypt_string.decrypt(new int[]{25153, 38, 36, 53}), serviceType, ioException, downloadInfo);
            }
            throw e;
        }
        if (z) {
            DownloadMonitor.reportHttpResult(downloadWithConnection, str, requestHeaderValue, System.currentTimeMillis() - currentTimeMillis, decrypt_string.decrypt(new int[]{48017, 246, 244, 229}), serviceType, null, downloadInfo);
        }
        return downloadWithConnection;
    }

    /**
     * Plain variant with mode 0 and no reporting, so the configured head service is tried first,
     * then the default.
     */
    public static HttpResponse executeRequest(String str, List<HttpHeader> list) throws Exception {
        return executeRequestWithRetry(str, list, 0, false, null);
    }

    /**
     * Same loop as executeConnectionWithRetry but without the extra header and without the early
     * abort: every exception falls through to the next service type, and the last one is thrown
     * after all fail.
     */
    public static HttpResponse executeRequestWithRetry(String str, List<HttpHeader> list, int i, boolean z, DownloadInfo downloadInfo) throws Exception {
        int[] retryOrder = getRetryOrder(i);
        Exception exc = null;
        for (int serviceType : retryOrder) {
            try {
                HttpResponse executeSingleRequest = executeSingleRequest(str, list, serviceType, z, downloadInfo);
                if (executeSingleRequest != null) {
                    return executeSingleRequest;
                }
            } catch (Exception e) {
                exc = e;
            }
        }
        if (exc != null) {
            throw exc;
        }
        return null;
    }

    /**
     * Same rules as executeSingleConnection, but for head requests; the report passes null where
     * the connection report passes requestHeaderValue.
     */
    private static HttpResponse executeSingleRequest(String str, List<HttpHeader> list, int i, boolean z, DownloadInfo downloadInfo) throws BaseException, IOException {
        IHeadHttpService iHeadHttpService;
        if (i == 1) {
            iHeadHttpService = getHeadHttpService();
        } else {
            iHeadHttpService = getDefaultHeadHttpService();
        }
        if (iHeadHttpService == null) {
            throw new BaseException(1022, new IOException(decrypt_string.decrypt(new int[]{37403, 115, 111, 111, 107, 72, 126, 105, 109, 114, 120, 126, 59, 117, 116, 111, 59, 126, 99, 114, 104, 111, 55, 59, 117, 126, 111, 87, 114, 121, 59, 38, 59}) + i));
        }
        long currentTimeMillis = z ? System.currentTimeMillis() : 0;
        HttpResponse response;
        try {
            response = iHeadHttpService.requestHead(str, list);
        } catch (Throwable e) {
            IOException ioException = e instanceof IOException ? (IOException) e : null;
            if (z) {
                DownloadMonitor.reportHttpResult(null, str, null, System.currentTimeMillis() - currentTimeMillis, decrypt_string.decrypt(new int[]{60507, 51, 62, 58, 63}), i, ioException, downloadInfo);
            }
            throw e;
        }
        if (z) {
            DownloadMonitor.reportHttpResult(response, str, null, System.currentTimeMillis() - currentTimeMillis, decrypt_string.decrypt(new int[]{1250, 138, 135, 131, 134}), i, null, downloadInfo);
        }
        return response;
    }

    // 1 selects the configured service, 0 the built-in default one.
    private static int[] getRetryOrder(int i) {
        // Mode 1 gives default only, 2 configured only, 3 default then configured; any other
        // value, including 0, gives configured then default.
        if (i == 1) {
            return new int[]{0};
        }
        if (i == 2) {
            return new int[]{1};
        }
        if (i == 3) {
            return new int[]{0, 1};
        }
        return new int[]{1, 0};
    }

    /**
     * Created once on first use; the volatile read plus the locked second check keeps two threads
     * from building two instances.
     */
    public static IDownloadHttpService getDefaultHttpService() {
        if (defaultHttpService == null) {
            synchronized (DownloadFacade.class) {
                if (defaultHttpService == null) {
                    defaultHttpService = new OkHttpDownloadService();
                }
            }
        }
        return defaultHttpService;
    }

    public static IHeadHttpService getDefaultHeadHttpService() {
        if (defaultHeadHttpService == null) {
            synchronized (DownloadFacade.class) {
                if (defaultHeadHttpService == null) {
                    defaultHeadHttpService = new OkHttpHeadFetcher();
                }
            }
        }
        return defaultHeadHttpService;
    }

    /**
     * Null is ignored. When the task store is the default CacheDownloadManager, setting a handler
     * also asks it to schedule its reserve check.
     */
    public static synchronized void setRequestHandler(RequestHandler handler) {
        synchronized (DownloadFacade.class) {
            if (handler != null) {
                requestHandler = handler;
                if (taskStore instanceof CacheDownloadManager) {
                    ((CacheDownloadManager) taskStore).scheduleReserveCheck();
                }
            }
        }
    }

    /**
     * Each executor setter ignores null, so once an executor is configured it can be replaced but
     * not cleared.
     */
    private static void setCpuExecutor(ExecutorService executorService) {
        if (executorService != null) {
            cpuExecutor = executorService;
        }
    }

    private static void setIoExecutor(ExecutorService executorService) {
        if (executorService != null) {
            ioExecutor = executorService;
        }
    }

    private static void setMixDefaultExecutor(ExecutorService executorService) {
        if (executorService != null) {
            mixDefaultExecutor = executorService;
        }
    }

    private static void setMixFrequentExecutor(ExecutorService executorService) {
        if (executorService != null) {
            mixFrequentExecutor = executorService;
        }
    }

    private static void setApkExecutor(ExecutorService executorService) {
        if (executorService != null) {
            apkExecutor = executorService;
        }
    }

    private static void setDbExecutor(ExecutorService executorService) {
        if (executorService != null) {
            dbExecutor = executorService;
        }
    }

    public static void setChunkExecutor(ExecutorService executorService) {
        if (executorService != null) {
            chunkExecutor = executorService;
        }
    }

    public static void setOkHttpDispatcherExecutor(ExecutorService executorService) {
        if (executorService != null) {
            okHttpDispatcherExecutor = executorService;
        }
    }

    /**
     * addAll copies the element references into the static final list; the caller's list is not
     * kept.
     */
    private static void setDownloadListeners(List<DownloadCompleteHandler> list) {
        if (downloadListeners.isEmpty()) {
            synchronized (downloadListeners) {
                downloadListeners.addAll(list);
            }
        }
    }

    /**
     * Only the fallback for isDownloadExpEnabled, used when the settings value is absent.
     */
    public static void setRetrySwitch(boolean isSupportRetry) {
        downloadFlagEnabled = isSupportRetry;
    }

    /**
     * Reads an int from the default settings with the retry switch as fallback (1 or 0) and treats
     * anything above 0 as enabled. Example: key absent and switch on gives 1, true; key present as
     * 0 gives false whatever the switch says.
     */
    public static boolean isDownloadExpEnabled() {
        return DownloadSettings.getDefault().optInt(decrypt_string.decrypt(new int[]{20004, 87, 83, 77, 80, 71, 76, 123, 74, 75, 80, 123, 69, 81, 80, 75, 123, 70, 75, 75, 80, 123, 87, 65, 86, 82, 77, 71, 65}), downloadFlagEnabled ? 1 : 0) > 0;
    }

    public static synchronized MonitorConfig getMonitorConfig() {
        MonitorConfig config;
        synchronized (DownloadFacade.class) {
            config = monitorConfig;
        }
        return config;
    }

    public static void executeCpuTask(Runnable runnable) {
        executeCpuTask(runnable, false);
    }

    public static void executeDownloadTask(Runnable runnable) {
        executeDownloadTask(runnable, false);
    }

    /**
     * With z true and the caller off the main thread, the task runs synchronously before this
     * returns; otherwise it is queued on the CPU pool. Null tasks are ignored.
     */
    public static void executeCpuTask(Runnable runnable, boolean z) {
        if (runnable != null) {
            if (z && !IoUtils.isMainThread()) {
                runnable.run();
            } else {
                getCpuExecutor().execute(runnable);
            }
        }
    }

    /**
     * Same rule as executeCpuTask, but queued on the download executor.
     */
    public static void executeDownloadTask(Runnable runnable, boolean z) {
        if (runnable != null) {
            if (z && !IoUtils.isMainThread()) {
                runnable.run();
            } else {
                getDownloadExecutor().execute(runnable);
            }
        }
    }

    /**
     * Opposite rule from the other execute methods: only main-thread callers are queued on the DB
     * pool; any other thread runs the task inline, so DB work never runs on the main thread
     * through this method.
     */
    public static void executeDbTask(Runnable runnable) {
        if (runnable != null) {
            if (IoUtils.isMainThread()) {
                getDbExecutor().execute(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Null yields a null Future instead of an exception; other tasks go to the shared scheduler,
     * created with one core thread.
     */
    public static Future scheduleTask(Runnable runnable, long j, TimeUnit timeUnit) {
        if (runnable == null) {
            return null;
        }
        return getScheduledExecutor().schedule(runnable, j, timeUnit);
    }

    /**
     * Fixed pool of cpuThreadCount threads with an unbounded queue, so extra tasks wait in the
     * queue rather than adding threads. Core threads may time out after 15 seconds idle, letting
     * an idle pool shrink to zero; if enabling that throws, the pool is still used.
     */
    public static ExecutorService getCpuExecutor() {
        if (cpuExecutor == null) {
            synchronized (DownloadFacade.class) {
                if (cpuExecutor == null) {
                    int i = cpuThreadCount;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{32295, 99, 72, 80, 73, 75, 72, 70, 67, 115, 79, 85, 66, 70, 67, 119, 72, 72, 75, 10, 68, 87, 82, 10, 65, 78, 95, 66, 67}), true);
                    ThreadPoolExecutor executor = new ManagedThreadPoolExecutor(i, i, 15L, timeUnit, linkedBlockingQueue, namedThreadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    cpuExecutor = executor;
                }
            }
        }
        return cpuExecutor;
    }

    /**
     * Returns the executor set through setIoExecutor, falling back to the shared CPU pool when
     * none was given.
     */
    public static ExecutorService getDownloadExecutor() {
        if (ioExecutor != null) {
            return ioExecutor;
        }
        return getCpuExecutor();
    }

    /**
     * Falls back to getIoExecutor, the mix-default pool, when no frequent executor was configured.
     */
    public static ExecutorService getMixFrequentExecutor() {
        if (mixFrequentExecutor != null) {
            return mixFrequentExecutor;
        }
        return getIoExecutor();
    }

    public static ExecutorService getApkExecutor() {
        if (apkExecutor != null) {
            return apkExecutor;
        }
        return getIoExecutor();
    }

    /**
     * Builds mixDefaultExecutor, not ioExecutor, when none was configured: ioThreadCount threads,
     * unbounded queue and 15-second core timeout, like the CPU pool.
     */
    public static ExecutorService getIoExecutor() {
        if (mixDefaultExecutor == null) {
            synchronized (DownloadFacade.class) {
                if (mixDefaultExecutor == null) {
                    int i = ioThreadCount;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{30634, 238, 197, 221, 196, 198, 197, 203, 206, 254, 194, 216, 207, 203, 206, 250, 197, 197, 198, 135, 199, 195, 210, 135, 204, 195, 210, 207, 206}), true);
                    ThreadPoolExecutor executor = new ManagedThreadPoolExecutor(i, i, 15L, timeUnit, linkedBlockingQueue, namedThreadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    mixDefaultExecutor = executor;
                }
            }
        }
        return mixDefaultExecutor;
    }

    /**
     * Same construction as the CPU pool but sized chunkThreadCount, e.g. 17 threads on an 8-core
     * device.
     */
    public static ExecutorService getChunkExecutor() {
        if (chunkExecutor == null) {
            synchronized (DownloadFacade.class) {
                if (chunkExecutor == null) {
                    int i = chunkThreadCount;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{56910, 10, 33, 57, 32, 34, 33, 47, 42, 26, 38, 60, 43, 47, 42, 30, 33, 33, 34, 99, 45, 38, 59, 32, 37, 99, 40, 39, 54, 43, 42}), true);
                    ThreadPoolExecutor executor = new ManagedThreadPoolExecutor(i, i, 15L, timeUnit, linkedBlockingQueue, namedThreadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    chunkExecutor = executor;
                }
            }
        }
        return chunkExecutor;
    }

    /**
     * Threads that read response bodies ahead of the writer (PooledStreamReader). They get a pool
     * of their own, so a reader never waits behind the chunk workers it feeds.
     */
    public static ExecutorService getReadExecutor() {
        if (readExecutor == null) {
            synchronized (DownloadFacade.class) {
                if (readExecutor == null) {
                    // A cached pool creates threads on demand with no upper bound and reuses idle
                    // ones, so readers are never queued behind each other.
                    readExecutor = java.util.concurrent.Executors.newCachedThreadPool(
                            new NamedThreadFactory("download-read", true));
                }
            }
        }
        return readExecutor;
    }

    /**
     * Same shape as the CPU pool; dbThreadCount equals cpuThreadCount.
     */
    public static ExecutorService getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (DownloadFacade.class) {
                if (dbExecutor == null) {
                    int i = dbThreadCount;
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                    NamedThreadFactory namedThreadFactory = new NamedThreadFactory(decrypt_string.decrypt(new int[]{4464, 52, 31, 7, 30, 28, 31, 17, 20, 36, 24, 2, 21, 17, 20, 32, 31, 31, 28, 93, 20, 18, 93, 22, 25, 8, 21, 20}), true);
                    ThreadPoolExecutor executor = new ManagedThreadPoolExecutor(i, i, 15L, timeUnit, linkedBlockingQueue, namedThreadFactory);
                    try {
                        executor.allowCoreThreadTimeOut(true);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    dbExecutor = executor;
                }
            }
        }
        return dbExecutor;
    }

    /**
     * Built once from newOkHttpClientBuilder; a dispatcher executor set after the first call does
     * not affect this client.
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (DownloadFacade.class) {
                if (okHttpClient == null) {
                    okHttpClient = newOkHttpClientBuilder().build();
                }
            }
        }
        return okHttpClient;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (DownloadFacade.class) {
                if (scheduledExecutor == null) {
                    scheduledExecutor = new ManagedScheduledThreadPoolExecutor(1, new NamedThreadFactory(decrypt_string.decrypt(new int[]{1266, 182, 157, 133, 156, 158, 157, 147, 150, 166, 154, 128, 151, 147, 150, 162, 157, 157, 158, 223, 161, 145, 154, 151, 150, 135, 158, 151}), true));
                }
            }
        }
        return scheduledExecutor;
    }

    /**
     * Each call returns a fresh builder with 30-second connect, read and write timeouts, retry on
     * connection failure, redirects followed and HTTP/1.1 as the only protocol. The configured
     * dispatcher executor is used when set, otherwise OkHttp's own dispatcher.
     */
    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        OkHttpClient.Builder readTimeout = new OkHttpClient.Builder().connectTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS);
        OkHttpClient.Builder followRedirects = readTimeout.writeTimeout(30000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).followRedirects(true);
        followRedirects.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (okHttpDispatcherExecutor != null) {
            followRedirects.dispatcher(new Dispatcher(okHttpDispatcherExecutor));
        }
        return followRedirects;
    }

    /**
     * Null unless the builder supplied a DNS; getSystemDns is the separate fallback.
     */
    public static IDownloadDns getDownloadDns() {
        return downloadDns;
    }

    /**
     * Wraps OkHttp's Dns.SYSTEM once, so lookups use the platform resolver and an unknown host
     * surfaces as UnknownHostException.
     */
    public static IDownloadDns getSystemDns() {
        if (systemDns == null) {
            synchronized (DownloadFacade.class) {
                if (systemDns == null) {
                    systemDns = new IDownloadDns() {
                        @Override
                        public List<InetAddress> lookup(String str) throws UnknownHostException {
                            return Dns.SYSTEM.lookup(str);
                        }
                    };
                }
            }
        }
        return systemDns;
    }

    /**
     * Null until setRequestHandler has received a non-null handler.
     */
    public static synchronized RequestHandler getRequestHandler() {
        RequestHandler handler;
        synchronized (DownloadFacade.class) {
            handler = requestHandler;
        }
        return handler;
    }

    /**
     * Null keeps the current service, but the ready flag is still recomputed: null before any
     * service leaves it false, null after one keeps it true.
     */
    public static void setHttpService(IDownloadHttpService iDownloadHttpService) {
        if (iDownloadHttpService != null) {
            httpService = iDownloadHttpService;
        }
        httpServiceReady = httpService != null;
    }

    /**
     * No ready flag here; head requests reach getDefaultHeadHttpService only through the retry
     * order.
     */
    public static void setHeadHttpService(IHeadHttpService iHeadHttpService) {
        if (iHeadHttpService != null) {
            headHttpService = iHeadHttpService;
        }
    }

    /**
     * Same default as init creates, so code reaching the store before init still gets a working
     * instance.
     */
    public static DownloadStore getTaskStore() {
        if (taskStore == null) {
            synchronized (DownloadFacade.class) {
                if (taskStore == null) {
                    taskStore = new CacheDownloadManager();
                }
            }
        }
        return taskStore;
    }

    private static void setTaskStore(DownloadStore downloadStore) {
        if (downloadStore != null) {
            taskStore = downloadStore;
        }
    }

    /**
     * Lazily defaults to a MainDownloadService, the same default init installs.
     */
    public static DownloadServiceDelegate getNotificationSender() {
        if (notificationSender == null) {
            synchronized (DownloadFacade.class) {
                if (notificationSender == null) {
                    notificationSender = new MainDownloadService();
                }
            }
        }
        return notificationSender;
    }

    /**
     * The provider's handler when setDownloadProvider was called before the first call here, else
     * the handler of the independent process download service (impls.IndependentDownloadServiceHandler).
     */
    public static DownloadServiceDelegate getNotificationHandler() {
        if (notificationHandler == null) {
            synchronized (DownloadFacade.class) {
                if (notificationHandler == null) {
                    notificationHandler = downloadProvider != null ? downloadProvider.getNotifier() : new com.ss.android.socialbase.downloader.impls.IndependentDownloadServiceHandler();
                }
            }
        }
        return notificationHandler;
    }

    /**
     * Returns the static list itself, so callers see later additions and share its lock.
     */
    public static List<DownloadCompleteHandler> getDownloadListeners() {
        return downloadListeners;
    }

    /**
     * Defaults to a KeyHasher; getDownloadId uses whichever provider is set here.
     */
    public static HashProvider getDownloadDispatcher() {
        if (downloadDispatcher == null) {
            synchronized (DownloadFacade.class) {
                if (downloadDispatcher == null) {
                    downloadDispatcher = new KeyHasher();
                }
            }
        }
        return downloadDispatcher;
    }

    /**
     * Defaults to a new DownloadDispatcher instance, held in a field typed DownloadTaskManager.
     */
    public static DownloadTaskManager getDownloadSetting() {
        if (downloadSetting == null) {
            synchronized (DownloadFacade.class) {
                if (downloadSetting == null) {
                    downloadSetting = new DownloadDispatcher();
                }
            }
        }
        return downloadSetting;
    }

    private static void setDownloadDispatcher(HashProvider hashProvider) {
        if (hashProvider != null) {
            downloadDispatcher = hashProvider;
        }
    }

    /**
     * Non-positive values are dropped, leaving init's clamp to choose the size.
     */
    private static void setMaxDownloadPoolSize(int i) {
        if (i > 0) {
            maxDownloadPoolSize = i;
        }
    }

    private static void setDownloadLogger(EventReporter downloadMonitor) {
        if (downloadMonitor != null) {
            downloadLogger = downloadMonitor;
        }
    }

    /**
     * 0 unless a builder supplied a non-zero switch.
     */
    public static int getDownloadExpSwitch() {
        return downloadExpSwitch;
    }

    /**
     * Falls back to the built-in default settings when no settings object was given or it returns
     * null.
     */
    public static JSONObject getExpSettings() {
        if (expSettings == null || expSettings.getSettings() == null) {
            return DownloadConstants.defaultSettings;
        }
        return expSettings.getSettings();
    }

    /**
     * Fills the name and its upper-case copy only when the name is empty; a name set beforehand is
     * kept, and its upper-case copy is then left as it is.
     */
    public static void initConstants() {
        if (TextUtils.isEmpty(DownloadConstants.sdkName)) {
            DownloadConstants.sdkName = decrypt_string.decrypt(new int[]{62539, 36, 59, 59, 36});
            DownloadConstants.sdkNameUpper = DownloadConstants.sdkName.toUpperCase();
        }
    }

    /**
     * Accepts null, after which getExpSettings returns the defaults; the global settings load runs
     * after the new object is stored, so it sees it.
     */
    public static void setExpSettings(ExpSettings settings) {
        expSettings = settings;
        DownloadSettings.loadGlobalSettings();
    }

    private static void setAutoRefreshUnsuccessTask(boolean z) {
        autoRefreshUnsuccessTask = z;
    }

    public static boolean isAutoRefreshUnsuccessTask() {
        return autoRefreshUnsuccessTask;
    }

    /**
     * Read under the class lock; applyBuilder writes the field, and init calls applyBuilder while
     * holding that lock.
     */
    public static synchronized int getWriteBufferSize() {
        int i;
        synchronized (DownloadFacade.class) {
            i = writeBufferSize;
        }
        return i;
    }

    /**
     * Defaults to DefaultChunkCntCalculator, matching the default init installs.
     */
    public static ChunkCntCalculator getChunkCntCalculator() {
        if (chunkCntCalculator == null) {
            synchronized (DownloadFacade.class) {
                if (chunkCntCalculator == null) {
                    chunkCntCalculator = new DefaultChunkCntCalculator();
                }
            }
        }
        return chunkCntCalculator;
    }

    private static void setChunkCntCalculator(ChunkCntCalculator calculator) {
        if (calculator != null) {
            chunkCntCalculator = calculator;
        }
    }

    /**
     * Null is ignored, so getLaunchHandler returns null only if no handler was ever set.
     */
    public static void setLaunchHandler(ITaskStatusInfo iTaskStatusInfo) {
        if (iTaskStatusInfo != null) {
            launchHandler = iTaskStatusInfo;
        }
    }

    public static ITaskStatusInfo getLaunchHandler() {
        return launchHandler;
    }

    /**
     * Defaults to DefaultDownloadCache; the builder fills this field from its chunk adjust
     * calculator.
     */
    public static DownloadCache getDownloadCache() {
        if (downloadCache == null) {
            synchronized (DownloadFacade.class) {
                if (downloadCache == null) {
                    downloadCache = new DefaultDownloadCache();
                }
            }
        }
        return downloadCache;
    }

    private static void setDownloadCache(DownloadCache cache) {
        if (cache != null) {
            downloadCache = cache;
        }
    }

    /**
     * Returns the RetryPolicy held in downloadStoreProvider, defaulting to DefaultRetryPolicy.
     */
    public static RetryPolicy getStoreProvider() {
        if (downloadStoreProvider == null) {
            synchronized (DownloadFacade.class) {
                if (downloadStoreProvider == null) {
                    downloadStoreProvider = new DefaultRetryPolicy();
                }
            }
        }
        return downloadStoreProvider;
    }

    /**
     * A lazily created default handler is only stored; unlike the builder path, it does not switch
     * the HTTP services.
     */
    public static TtnetHandler getTtnetHandler() {
        if (ttnetHandler == null) {
            synchronized (DownloadFacade.class) {
                if (ttnetHandler == null) {
                    ttnetHandler = new TtnetHandler.DefaultTtnetHandler();
                }
            }
        }
        return ttnetHandler;
    }

    public static synchronized Context getAppContext() {
        Context context;
        synchronized (DownloadFacade.class) {
            context = appContext;
        }
        return context;
    }

    /**
     * Only the first non-null context is kept, and its application context is stored so an
     * Activity passed in is not held; the lifecycle monitor is registered once, with that context.
     */
    public static synchronized void setAppContext(Context context) {
        synchronized (DownloadFacade.class) {
            if (context != null && appContext == null) {
                appContext = context.getApplicationContext();
                ActivityLifecycleMonitor.getInstance().register(appContext);
            }
        }
    }

    /**
     * Null info gives 0. A non-empty task key takes the place of the URL, e.g. key "k1" hashes
     * ("k1", savePath), while an empty key hashes (url, savePath).
     */
    public static int getDownloadId(DownloadInfo downloadInfo) {
        String url;
        if (downloadInfo == null) {
            return 0;
        }
        String taskKey = downloadInfo.getTaskKey();
        if (TextUtils.isEmpty(taskKey)) {
            url = downloadInfo.getUrl();
        } else {
            url = taskKey;
        }
        return getDownloadId(url, downloadInfo.getSavePath());
    }

    /**
     * The same url and save path always go through the same provider's computeHash, so repeated
     * calls for one task agree while the provider is unchanged.
     */
    public static int getDownloadId(String url, String savePath) {
        HashProvider dispatcher = getDownloadDispatcher();
        if (dispatcher == null) {
            return 0;
        }
        return dispatcher.computeHash(url, savePath);
    }

    /**
     * False until setHttpService has received a non-null service.
     */
    public static synchronized boolean isHttpServiceReady() {
        boolean z;
        synchronized (DownloadFacade.class) {
            z = httpServiceReady;
        }
        return z;
    }

    /**
     * Returns the listener set through setEmptyEventListener, which the builder's monitor listener
     * also uses; otherwise a listener whose methods ignore every event is created and cached.
     */
    public static MonitorEventListener getEmptyEventListener() {
        if (emptyEventListener == null) {
            emptyEventListener = new MonitorEventListener() {
                @Override
                public void monitorEvent(int i, String str, JSONObject jSONObject) {
                }

                @Override
                public void monitorStatus(int i, String str, JSONObject jSONObject) {
                }
            };
        }
        return emptyEventListener;
    }

    public static DownloadNotifier getNotifier() {
        return notifier;
    }

    public static void setNotifier(DownloadNotifier downloadNotifier) {
    }

    public static void setEmptyEventListener(MonitorEventListener monitorEventListener) {
        emptyEventListener = monitorEventListener;
    }

    /**
     * True only after init has completed its whole sequence.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Stores the provider, null included, after logging it. It affects notificationHandler only
     * when set before init or before the first getNotificationHandler call, since that field is
     * not replaced afterwards.
     */
    public static void setDownloadProvider(ServiceProvider serviceProvider) {
        String decrypt_string2 = com.common.decrypt_string.decrypt(new int[]{48583, 180, 162, 179, 142, 169, 163, 162, 183, 162, 169, 163, 162, 169, 179, 148, 162, 181, 177, 174, 164, 162, 132, 181, 162, 166, 179, 168, 181, 253, 253, 164, 181, 162, 166, 179, 168, 181, 250});
        Logger.verbose(com.common.decrypt_string.decrypt(new int[]{43655, 240, 237, 227}), decrypt_string2 + serviceProvider);
        downloadProvider = serviceProvider;
    }

    /**
     * Logs the readiness before returning it, so each check leaves a trace in the verbose log.
     */
    public static boolean isDownloadProviderReady() {
        String str = com.common.decrypt_string.decrypt(new int[]{10488, 139, 141, 136, 136, 151, 138, 140, 181, 141, 148, 140, 145, 168, 138, 151, 155, 194, 194, 197}) + (downloadProvider != null);
        Logger.verbose(com.common.decrypt_string.decrypt(new int[]{36531, 196, 217, 215}), str);
        return downloadProvider != null;
    }

    public static ServiceProvider getDownloadProvider() {
        return downloadProvider;
    }
}
