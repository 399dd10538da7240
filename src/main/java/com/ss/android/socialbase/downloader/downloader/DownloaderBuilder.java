/*
 * Collects the values the host passes to DownloadFacade.init: a context, storage, id and
 * chunk-count providers, HTTP, head and DNS services, several executors, completion handlers,
 * monitor and experiment settings, and flags. It is built with a context, filled through the
 * chained httpService setter, then read through its getters by whoever consumes it. No getter
 * computes or substitutes a value; each returns its field as stored.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.ExpSettings;
import com.ss.android.socialbase.downloader.depend.ITaskStatusInfo;
import com.ss.android.socialbase.downloader.monitor.EventReporter;
import com.ss.android.socialbase.downloader.monitor.MonitorEventListener;
import com.ss.android.socialbase.downloader.network.IDownloadDns;
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;
import com.ss.android.socialbase.downloader.network.IHeadHttpService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * What the host gives the downloader at start (DownloadFacade.init): context, services,
 * executors and options. Unset values stay null or 0 and the downloader takes its defaults.
 */
public class DownloaderBuilder {
    /**
     * Final and set only by the constructor; Downloader.getInstance may pass null here when it was
     * given no context.
     */
    private final Context context;
    private DownloadStore downloadCache;
    private HashProvider idGenerator;
    private ChunkCntCalculator chunkCntCalculator;
    private EventReporter eventReporter;
    private int maxDownloadPoolSize;
    private IDownloadHttpService httpService;
    private IHeadHttpService headHttpService;
    private ITaskStatusInfo downloadLaunchHandler;
    private ExecutorService cpuThreadExecutor;
    private ExecutorService ioThreadExecutor;
    private ExecutorService mixDefaultDownloadExecutor;
    private ExecutorService mixFrequentDownloadExecutor;
    private ExecutorService mixApkDownloadExecutor;
    private ExecutorService dbThreadExecutor;
    private ExecutorService chunkThreadExecutor;
    private ExecutorService okHttpDispatcherExecutor;
    /**
     * Created empty with the builder and never replaced; the getter returns this same list, so
     * handlers a caller adds to it are the ones later read.
     */
    private final List<DownloadCompleteHandler> downloadCompleteHandlers = new ArrayList<>();
    private MonitorConfig monitorConfig;
    private int writeBufferSize;
    /**
     * Held as a DownloadCache and returned unchanged by getChunkAdjustCalculator.
     */
    private DownloadCache chunkAdjustCalculator;
    private boolean downloadInMultiProcess;
    private int downloadExpSwitch;
    private ExpSettings downloadSetting;
    private IDownloadDns downloadDns;
    private TtnetHandler ttNetHandler;
    /**
     * needAutoRefreshUnSuccessTask() reports true unless this field is changed.
     */
    private boolean needAutoRefreshUnSuccessTask = true;
    private MonitorEventListener downloadMonitorListener;

    /**
     * Every other field starts at its Java default except the completion-handler list and
     * needAutoRefreshUnSuccessTask.
     */
    public DownloaderBuilder(Context context) {
        this.context = context;
    }

    /**
     * Stores the service and returns this builder so the call chains after the constructor, as
     * Downloader.getInstance does with the facade's default HTTP service.
     */
    public DownloaderBuilder httpService(IDownloadHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public Context getContext() { return context; }
    public DownloadStore getDownloadCache() { return downloadCache; }
    public HashProvider getIdGenerator() { return idGenerator; }
    public ChunkCntCalculator getChunkCntCalculator() { return chunkCntCalculator; }
    /**
     * Several getter names differ from their fields: this one returns eventReporter,
     * getDownloadLaunchHandler returns the ITaskStatusInfo hook, and getDownloadCache returns the
     * DownloadStore.
     */
    public EventReporter getNotificationClickCallback() { return eventReporter; }
    public int getMaxDownloadPoolSize() { return maxDownloadPoolSize; }
    public IDownloadHttpService getHttpService() { return httpService; }
    public IHeadHttpService getHeadHttpService() { return headHttpService; }
    public ITaskStatusInfo getDownloadLaunchHandler() { return downloadLaunchHandler; }
    public ExecutorService getCPUThreadExecutor() { return cpuThreadExecutor; }
    public ExecutorService getIOThreadExecutor() { return ioThreadExecutor; }
    public ExecutorService getMixDefaultDownloadExecutor() { return mixDefaultDownloadExecutor; }
    public ExecutorService getMixFrequentDownloadExecutor() { return mixFrequentDownloadExecutor; }
    public ExecutorService getMixApkDownloadExecutor() { return mixApkDownloadExecutor; }
    public ExecutorService getDBThreadExecutor() { return dbThreadExecutor; }
    public ExecutorService getChunkThreadExecutor() { return chunkThreadExecutor; }
    public ExecutorService getOkHttpDispatcherExecutor() { return okHttpDispatcherExecutor; }
    public List<DownloadCompleteHandler> getDownloadCompleteHandlers() { return downloadCompleteHandlers; }
    public MonitorConfig getMonitorConfig() { return monitorConfig; }
    public int getWriteBufferSize() { return writeBufferSize; }
    public DownloadCache getChunkAdjustCalculator() { return chunkAdjustCalculator; }
    public boolean isDownloadInMultiProcess() { return downloadInMultiProcess; }
    public int getDownloadExpSwitch() { return downloadExpSwitch; }
    public ExpSettings getDownloadSetting() { return downloadSetting; }
    public IDownloadDns getDownloadDns() { return downloadDns; }
    public TtnetHandler getTTNetHandler() { return ttNetHandler; }
    public boolean needAutoRefreshUnSuccessTask() { return needAutoRefreshUnSuccessTask; }
    public MonitorEventListener getDownloadMonitorListener() { return downloadMonitorListener; }
}
