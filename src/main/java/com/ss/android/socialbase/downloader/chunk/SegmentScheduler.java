/*
 * Runs one download over several worker threads that each fetch byte ranges (segments) from a
 * rotating list of source URLs and DNS-resolved endpoints. download() builds the URL list and
 * initial segments, starts workers and a sampling timer, starts DNS probing, then blocks on `lock`
 * until a first response, a fatal error or the end of all workers; after that it starts a speed
 * monitor and runs the ChunkWriter until the data is written. Workers call back through the
 * SegmentCallback methods to take, claim, commit and release segments; those callbacks, the timer
 * tasks and DNS callbacks share `activeChunks`, `pendingChunks`, `workers` and `urlEntries` under
 * the scheduler's own monitor. The volatile flags are read without that monitor to stop work
 * early.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DownloadException;
import com.ss.android.socialbase.downloader.exception.RetryException;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.monitor.DownloadMonitor;
import com.ss.android.socialbase.downloader.schedule.DelayedMessageHandler;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.SpeedMeter;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadResponse;
import com.ss.android.socialbase.downloader.network.DnsCache;
import com.ss.android.socialbase.downloader.schedule.DownloadTaskListener;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * 文件下载调度器
 * 负责管理下载任务的完整生命周期，包括数据分片、Worker 线程调度和进度监控
 */
public class SegmentScheduler implements SegmentCallback, DnsCache.DnsCallback {
    
    // ==================== 核心组件 ====================
    private final DownloadInfo downloadInfo;           // 下载任务信息
    private final SegmentConfig config;                // 下载配置
    private final BufferPool store;          // 下载数据存储管理器
    private final ChunkWriter dispatcher; // 下载请求调度器
    private final List<SegmentWorker> workers;        // 分片下载工作线程列表
    /**
     * Order matters here: nextUrlEntry rotates through it by index and chooseUrl takes the first
     * matching entry, so where addHostEntries inserts resolved endpoints decides which source
     * workers switch to first.
     */
    private final List<FileKey> urlEntries;             // 可用的下载源列表（主源、备份源及DNS解析结果）
    private final DownloadTaskListener listener;            // 下载进度监听器
    
    // ==================== 调度状态 ====================
    private final Object lock;             // 等待首个响应的锁
    /**
     * Runs both sampleTask and monitorTask; download() releases it in its finally block on every
     * exit path.
     */
    private final DelayedMessageHandler timer;        // 延迟Handler
    private final boolean debugEnabled;          // 日志开关
    private final SpeedMeter speedMeter;     // 速度测量工具

    /**
     * Segments not yet handed out; pickChunk and the end of runDispatcher drain it into
     * activeChunks.
     */
    private final LinkedList<Segment> pendingChunks; // 待分配的分片列表
    /**
     * Kept in ascending start order by insertChunk; indexOfChunkAt, rebalanceChunks, estimateGain
     * and the neighbour scans in claimChunk all rely on that order.
     */
    private final List<Segment> activeChunks;           // 活跃的分片列表
    /**
     * Written by onWorkerFailed and recordError; thrown later by waitForSignal or runDispatcher on
     * the download thread.
     */
    private BaseException error;             // 下载过程中的错误
    /**
     * Set by applyResponse to the first response from an entry whose isDirectory flag is true;
     * once set it also stops sampleTask.
     */
    private DownloadResponse successResponse;
    /**
     * Set by applyResponse to the first response from any other entry; it is also the reference
     * for checkResponseConsistency when successResponse is still null.
     */
    private DownloadResponse failedResponse;
    
    /**
     * Set once every worker is idle after a failure; runDispatcher then throws the stored error.
     */
    private volatile boolean hasFatalError;        // 是否发生致命错误
    /**
     * Starts true so the first spawnWorkers call creates a single worker; cleared by onResolved,
     * or by probeHosts when probing is off, after which more workers may be spawned.
     */
    private volatile boolean probing;                   // 是否正在等待DNS解析
    private volatile boolean closed;              // 是否已关闭
    private volatile boolean cancelled;           // 是否已取消
    /**
     * Written by remainingBytesExceeded; waitForSignal will not block when it is already true.
     */
    private volatile boolean sizeReached;         // 是否已达到预期大小
    
    /**
     * Base delay of sampleTask, taken from the configured retry interval in initState; zero or
     * less disables sampling.
     */
    private long blockSize;                  // 单线程采样间隔
    /**
     * Zero or less means the size is unknown; then only one worker is spawned, splitting and
     * rebalancing are skipped and remainingBytes cannot derive a remainder.
     */
    private long totalBytes;                         // 文件总大小
    /**
     * Grows only when splitting is enabled; used modulo the current urlEntries size, which can
     * grow as DNS results arrive.
     */
    private int rotationIndex;               // 下载源轮换位置
    
    // ==================== 进度监控 ====================
    private long syncInterval;                       // 监控超时时间
    /**
     * Reset only by startMonitor and after a successful worker replacement, so once a timeout has
     * elapsed monitorTick keeps trying every 2 s until one worker is replaced.
     */
    private long lastMonitorTime;               // 上次监控时间
    /**
     * Counts replacements made by monitorTick; nothing in the shown code reads it.
     */
    private int monitorCount;                   // 监控替换worker的次数
    /**
     * Multiplies the per-worker average in tryReplaceWorker to form the slow-speed threshold.
     */
    private float speedFactor;                  // 慢速worker判定系数
    
    // ==================== 任务类型 ====================
    private final DelayedMessageHandler.DelayedTask sampleTask;      // 单线程采样任务
    
    /**
     * Only builds state; no worker, timer task or network call is started until download() runs.
     */
    public SegmentScheduler(DownloadInfo downloadInfo, SegmentConfig downloadConfig, DownloadTaskListener downloadListener) {
        this.lock = new Object();
        this.cancelled = false;
        this.closed = false;
        this.workers = new ArrayList<>();
        this.urlEntries = new ArrayList<>();
        this.probing = true;
        this.pendingChunks = new LinkedList<>();
        this.activeChunks = new ArrayList<>();
        this.hasFatalError = false;
        
        this.downloadInfo = downloadInfo;
        this.config = downloadConfig;
        this.store = new BufferPool(downloadConfig.getBufferSize(), downloadConfig.getWriteBufferSize());
        this.listener = downloadListener;
        this.dispatcher = new ChunkWriter(downloadInfo, downloadListener, store);
        this.timer = new DelayedMessageHandler();
        this.speedMeter = new SpeedMeter();

        // Debug logging is on only when this download's setting value equals 1.
        this.debugEnabled = DownloadSettings.getSettings(downloadInfo.getId())
                .getInt(decrypt_string.decrypt(new int[]{46537, 173, 172, 171, 188, 174})) == 1;
        
        // Restarts workers that have been running longer than blockSize without receiving any
        // bytes, until a first response arrives; its return value is the delay before the next run
        // and -1 ends it.
        this.sampleTask = new DelayedMessageHandler.DelayedTask() {
            private int tickCount = 0;
            
            @Override
            public long getDelay() {
                // Read without the monitor because the flags are volatile, so a cancelled or
                // closed download stops sampling without waiting for the lock.
                if (cancelled || closed) {
                    return -1; // 停止任务
                }
                
                synchronized (SegmentScheduler.this) {
                    // 已收到响应，停止采样
                    if (successResponse != null || failedResponse != null) {
                        return -1;
                    }
                    
                    // Read under the monitor because initState writes it and worker callbacks
                    // share the scheduler's state.
                    long interval = blockSize;
                    if (interval <= 0) {
                        return -1;
                    }
                    
                    tickCount++;
                    
                    // 查找启动超过间隔仍未收到数据的worker，worker[0]除外
                    long now = System.currentTimeMillis();
                    // Passing false leaves worker 0 out, so the first connection is never
                    // restarted by sampling.
                    SegmentWorker idleWorker = findIdleWorker(false, now, interval);
                    
                    if (idleWorker != null) {
                        Log.i(decrypt_string.decrypt(new int[]{44850, 97, 87, 85, 95, 87, 92, 70, 118, 91, 65, 66, 83, 70, 81, 90, 87, 64}), decrypt_string.decrypt(new int[]{28005, 6, 10, 11, 11, 0, 6, 17, 50, 4, 17, 6, 13, 0, 23, 95, 69, 22, 18, 12, 17, 6, 13, 48, 23, 9, 69, 4, 11, 1, 69, 23, 0, 6, 10, 11, 11, 0, 6, 17}));
                        
                        // 切换下载源后重新启动worker
                        switchUrl(idleWorker);
                        // The worker is restarted after switchUrl so its new attempt uses the
                        // newly assigned source, or the same one if chooseUrl found none.
                        idleWorker.start();
                        
                        // 间隔随采样次数递增，倍数为 (tickCount / num_of_url + 1)
                        long numOfUrls = urlEntries.size();
                        // Integer division slows the sampling as ticks grow: with 2 URL entries
                        // and tickCount 3, 3/2 = 1, plus 1 gives 2, so the next run waits twice
                        // the interval. urlEntries always holds at least the primary entry, so the
                        // divisor is not zero.
                        long increaseMultiplier = (tickCount / numOfUrls) + 1;
                        long nextInterval = interval * increaseMultiplier;
                        
                        return nextInterval;
                    }
                    
                    return interval;
                }
            }
        };
        
    }
    
    // ==================== 公共方法 ====================
    
    /**
     * 启动下载任务
     *
     * @param segments 预定义的分片列表，为null则使用默认分片
     * @return 是否下载成功
     */
    public boolean download(List<Segment> segments) throws BaseException, InterruptedException {
        final String TAG = decrypt_string.decrypt(new int[]{37771, 237, 226, 229, 234, 231, 231, 242, 171, 251, 234, 254, 248, 238});
        final String MSG = decrypt_string.decrypt(new int[]{48978, 1, 55, 53, 63, 55, 60, 38, 22, 59, 33, 34, 51, 38, 49, 58, 55, 32});
        // The steps must run in this order: URL entries feed nextUrlEntry, segments must exist
        // before workers ask for them, and initState needs the config values before the sample
        // timer fires.
        try {
            // 初始化下载源列表
            addUrlEntries();
            // 初始化分片列表
            initChunks(segments);
            // 创建工作线程
            spawnWorkers();
            // 初始化状态变量
            initState();
            
            // 解析下载源的DNS
            probeHosts();
            
            // 等待首个响应或失败
            long waitStart = System.currentTimeMillis();
            // The elapsed time is recorded in the finally block so it is counted even when
            // waitForSignal throws the stored error.
            try {
                waitForSignal();
            } finally {
                long waitTime = System.currentTimeMillis() - waitStart;
                downloadInfo.increaseAllConnectTime(waitTime);
                downloadInfo.setFirstSpeedTime(waitTime);
            }
            
            // A cancel or close during the wait returns without starting the monitor or the
            // dispatcher; the finally block then skips close().
            if (closed || cancelled) {
                return true;
            }
            
            // 启动进度监控
            listener.onTotalBytesKnown(totalBytes);
            // Started only after the first response so speed samples are not taken while
            // connections are still being set up.
            startMonitor();
            
            // 开始下载数据，直到完成
            runDispatcher();
        } finally {
            // Any exit that did not come from cancel() or close(), including a thrown error, still
            // stops workers, pauses the dispatcher and shuts the store.
            if (!closed && !cancelled) {
                Logger.info(MSG, TAG);
                close();
            }
            // Runs on every exit so both timer tasks stop being scheduled.
            timer.release();
        }
        return true;
    }
    
    /**
     * Loads the known size and fills pendingChunks in start order, either from a saved segment
     * list or as one open range.
     */
    private void initChunks(List<Segment> segments) {
        // Falls back to the expected length when the size is unknown; both may still be zero or
        // less, which keeps the single-worker path.
        totalBytes = downloadInfo.getTotalBytes();
        if (totalBytes <= 0) {
            totalBytes = downloadInfo.getExpectFileLength();
            Logger.info(decrypt_string.decrypt(new int[]{5365, 166, 144, 146, 152, 144, 155, 129, 177, 156, 134, 133, 148, 129, 150, 157, 144, 135}), decrypt_string.decrypt(new int[]{48182, 95, 88, 95, 66, 101, 83, 81, 91, 83, 88, 66, 69, 12, 22, 81, 83, 66, 115, 78, 70, 83, 85, 66, 112, 95, 90, 83, 122, 83, 88, 81, 66, 94, 22, 11, 22}) + totalBytes);
        }
        
        // Held because worker threads may already read pendingChunks on a retry of this method.
        synchronized (this) {
            pendingChunks.clear();
            // A saved list is rebuilt with gaps closed so the whole file is covered before workers
            // start; an empty or null list means a fresh download.
            if (segments != null && !segments.isEmpty()) {
                // 使用传入的分片列表
                for (Segment segment : segments) {
                    // Each saved segment is wrapped in a new Segment instance and placed by start
                    // offset; no index is assigned while it is only pending.
                    insertChunk(pendingChunks, new Segment(segment), false);
                }
                // 填补分片之间的空隙
                fillGaps(pendingChunks);
                // Brings the persisted byte count in line with what the restored segments already
                // hold.
                syncProgress(pendingChunks);
            } else {
                // 没有分片，创建一个全范围下载分片
                insertChunk(pendingChunks, new Segment(0, -1), false);
            }
            Logger.info(decrypt_string.decrypt(new int[]{47043, 144, 166, 164, 174, 166, 173, 183, 135, 170, 176, 179, 162, 183, 160, 171, 166, 177}),
                    decrypt_string.decrypt(new int[]{34120, 33, 38, 33, 60, 27, 45, 47, 37, 45, 38, 60, 59, 114, 104, 60, 39, 60, 41, 36, 4, 45, 38, 47, 60, 32, 104, 117, 104}) + totalBytes);
        }
    }
    
    // 等待首个响应或失败的信号
    private void waitForSignal() throws BaseException, InterruptedException {
        // The condition is checked under the same lock that applyResponse and signalFinished
        // notify, so a signal sent before this point cannot be missed.
        synchronized (lock) {
            // There is a single wait with no loop; any wake-up proceeds to the checks below.
            if (successResponse == null && failedResponse == null && !hasFatalError
                    && !sizeReached && !workers.isEmpty()) {
                lock.wait();
            }
        }
        // A response from either kind of entry means the download can continue, even if an error
        // was stored meanwhile.
        if (successResponse != null || failedResponse != null) {
            return;
        }
        // With no response and no error the method simply returns, for example after all workers
        // finished or the expected size was reached.
        if (error != null) {
            throw error;
        }
    }
    
    // 运行请求调度器，直到所有数据下载完成
    private void runDispatcher() throws BaseException {
        // Blocks on the dispatcher until it stops writing data from the store.
        try {
            // 开始下载数据，直到完成
            dispatcher.download(store);
        } catch (ChunkRetryException e) {
            // 该异常不视为下载失败
        } catch (BaseException e) {
            Logger.error(decrypt_string.decrypt(new int[]{61095, 244, 194, 192, 202, 194, 201, 211, 227, 206, 212, 215, 198, 211, 196, 207, 194, 213}),
                    decrypt_string.decrypt(new int[]{21755, 159, 146, 136, 139, 154, 143, 152, 147, 168, 158, 156, 150, 158, 149, 143, 136, 193, 219, 151, 148, 148, 139, 186, 149, 159, 172, 137, 146, 143, 158, 219, 158, 219, 198, 219}) + e);
            // Stops the store and all workers before rethrowing so no worker keeps downloading
            // after the write side failed.
            recordError(e);
            throw e;
        }
        
        // After a cancel or close the segment bookkeeping below is skipped.
        if (closed || cancelled) {
            return;
        }
        
        // 移动所有pending分片到active
        try {
            // Moves every segment still pending into activeChunks with an index, then derives the
            // downloaded byte count from the full list.
            synchronized (this) {
                while (!pendingChunks.isEmpty()) {
                    Segment chunk = pendingChunks.poll();
                    if (chunk != null) {
                        insertChunk(activeChunks, chunk, true);
                    }
                }
                syncProgress(activeChunks);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        // 检查是否有致命错误
        if (hasFatalError && error != null) {
            // Logged and thrown only after the segment list was synced, so progress reflects what
            // was written before the fatal error.
            Logger.error(decrypt_string.decrypt(new int[]{40518, 21, 35, 33, 43, 35, 40, 50, 2, 47, 53, 54, 39, 50, 37, 46, 35, 52}),
                    decrypt_string.decrypt(new int[]{20970, 142, 131, 153, 154, 139, 158, 137, 130, 185, 143, 141, 135, 143, 132, 158, 153, 208, 202, 134, 133, 133, 154, 171, 132, 142, 189, 152, 131, 158, 143, 202, 202, 140, 139, 131, 134, 143, 142, 175, 146, 137, 143, 154, 158, 131, 133, 132, 202, 215, 202}) + error);
            throw error;
        }
        
        // A mismatch between current and total bytes is reported together with the segment layout
        // for diagnosis.
        if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
            DownloadMonitor.reportChunkInfo(downloadInfo, activeChunks);
        }
        Logger.info(decrypt_string.decrypt(new int[]{48551, 244, 194, 192, 202, 194, 201, 211, 227, 206, 212, 215, 198, 211, 196, 207, 194, 213}), decrypt_string.decrypt(new int[]{62947, 135, 138, 144, 147, 130, 151, 128, 139, 176, 134, 132, 142, 134, 141, 151, 144, 217, 217, 135, 140, 148, 141, 143, 140, 130, 135, 195, 133, 138, 141, 138, 144, 139, 134, 135}));
    }
    
    /**
     * Recomputes the downloaded byte count from segments and stores it when it differs from the
     * stored value.
     */
    private void syncProgress(List<Segment> list) {
        // 统计分片的已下载字节数
        long totalChunkBytes = ChunkUtils.getDownloadedBytes(list);
        Logger.info(decrypt_string.decrypt(new int[]{26685, 94, 85, 88, 94, 86, 121, 82, 74, 83, 81, 82, 92, 89, 127, 68, 73, 88, 78, 7, 29, 90, 88, 73, 126, 72, 79, 127, 68, 73, 88, 78, 29, 0, 29}) + downloadInfo.getCurBytes() + decrypt_string.decrypt(new int[]{17871, 227, 239, 187, 160, 187, 174, 163, 141, 182, 187, 170, 188, 239, 242, 239}) + downloadInfo.getTotalBytes() + decrypt_string.decrypt(new int[]{320, 108, 96, 36, 47, 55, 46, 44, 47, 33, 36, 37, 36, 2, 57, 52, 37, 51, 96, 125, 96}) + totalChunkBytes);
        // Clamps only when the total is known: with 1200 counted and a total of 1000, 1000 is
        // stored.
        if (totalChunkBytes > downloadInfo.getTotalBytes() && downloadInfo.getTotalBytes() > 0) {
            totalChunkBytes = downloadInfo.getTotalBytes();
        }
        // 更新DownloadInfo中的下载字节数
        if (downloadInfo.getCurBytes() != downloadInfo.getTotalBytes() && downloadInfo.getCurBytes() != totalChunkBytes) {
            // Skipped when the stored count already equals the total or the computed value, so a
            // finished download is never rewritten.
            downloadInfo.setCurBytes(totalChunkBytes);
        }
    }
    
    /**
     * Grows the worker list toward a target count; calling it again only adds the missing workers,
     * so repeated calls do not duplicate them.
     */
    private void spawnWorkers() {
        // 根据文件大小和预分配大小决定单线程或多线程模式
        int workerCount;
        // While the size is unknown or DNS probing is still pending, one connection is used.
        if (totalBytes <= 0 || probing) {
            workerCount = 1;
        } else {
            workerCount = config.getThreadCount();
            // threadCount = min(threadCount, 文件大小 / 预分配大小)
            int maxThreadsByPrealloc = (int) (totalBytes / config.getMinPreallocBytes());
            if (workerCount > maxThreadsByPrealloc) {
                workerCount = maxThreadsByPrealloc;
            }
        }
        
        Logger.info(decrypt_string.decrypt(new int[]{50323, 192, 246, 244, 254, 246, 253, 231, 215, 250, 224, 227, 242, 231, 240, 251, 246, 225}),
                decrypt_string.decrypt(new int[]{54879, 59, 54, 44, 47, 62, 43, 60, 55, 13, 58, 62, 59, 11, 55, 45, 58, 62, 59, 101, 127, 43, 48, 43, 62, 51, 19, 58, 49, 56, 43, 55, 127, 98, 127}) + totalBytes + decrypt_string.decrypt(new int[]{17923, 47, 35, 119, 107, 113, 102, 98, 103, 64, 108, 118, 109, 119, 35, 62, 35}) + workerCount);
        // A file smaller than one block gives 0 above; at least one worker is kept.
        if (workerCount <= 0) {
            workerCount = 1;
        }
        
        // workers is also read and modified by worker callbacks and DNS callbacks, so it is grown
        // under the monitor.
        synchronized (this) {
            // Each new worker takes the next URL entry in rotation, so with splitting enabled
            // workers spread across sources.
            while (workers.size() < workerCount) {
                // 检查是否被暂停或取消
                if (closed || cancelled) {
                    return;
                }
                // 轮流使用下载源
                FileKey entry = nextUrlEntry();
                startWorker(entry);
                // With preallocation disabled each call adds at most one worker; commitChunk calls
                // this again after each committed response, growing the pool step by step.
                if (config.isPreallocDisabled()) {
                    return;
                }
            }
        }
    }
    
    /**
     * Builds the initial source list: the primary URL first, then each non-empty backup URL in
     * order.
     */
    private void addUrlEntries() {
        urlEntries.add(new FileKey(downloadInfo.getUrl(), true));
        List<String> backupUrls = downloadInfo.getBackUpUrls();
        if (backupUrls != null) {
            for (String url : backupUrls) {
                if (!TextUtils.isEmpty(url)) {
                    urlEntries.add(new FileKey(url, false));
                }
            }
        }
        // The target worker count follows the number of sources, so spawnWorkers can open one
        // connection per entry.
        config.setThreadCount(urlEntries.size());
    }
    
    /**
     * Copies timing values from config; the monitor timeout and the slow-speed factor are only
     * used after the first response.
     */
    private void initState() {
        blockSize = config.getRetryIntervalMs();
        syncInterval = config.getReadTimeoutMs();
        speedFactor = config.getPreloadRatio();
        
        // sampleTask is scheduled only when blockSize is positive, with blockSize as its
        // first delay.
        if (blockSize > 0) {
            // blockSize is also the first delay, so no worker is examined before it has had a full
            // interval.
            timer.sendDelayedTask(sampleTask, blockSize);
        }
    }
    
    /**
     * The monitor runs only with a positive read timeout; its first run is immediate, but no
     * replacement happens until a full timeout has passed since lastMonitorTime.
     */
    private void startMonitor() {
        if (syncInterval > 0) {
            lastMonitorTime = System.currentTimeMillis();
            timer.sendDelayedTask(monitorTask, 0);
        }
    }
    
    // ==================== 端点探测相关 ====================
    
    // 异步解析下载源的DNS，未开启时直接创建工作线程
    private void probeHosts() {
        // The retry count doubles as the DNS probing mode: zero or less skips probing, any
        // positive value resolves the primary URL, and values above 2 also resolve backups.
        int probeRetries = config.getRetryCount();
        // Without probing, workers are spawned right away with the full worker count.
        if (probeRetries <= 0) {
            probing = false;
            spawnWorkers();
            return;
        }
        DnsCache dnsResolver = DnsCache.getInstance();
        String primaryHost = downloadInfo.getUrl();
        // The full primary URL is handed to the resolver and onResolved is called back with its
        // addresses.
        dnsResolver.resolveAsync(primaryHost, this, 2000L);
        
        // 模式大于2时同时解析备用地址
        if (probeRetries > 2) {
            // Each non-empty backup URL is resolved as well, and each result arrives through its
            // own onResolved call.
            List<String> backupUrls = downloadInfo.getBackUpUrls();
            if (backupUrls != null) {
                for (String backupUrl : backupUrls) {
                    if (!TextUtils.isEmpty(backupUrl)) {
                        dnsResolver.resolveAsync(backupUrl, this, 2000L);
                    }
                }
            }
        }
    }
    
    // DNS解析回调，将解析结果加入下载源列表并重新创建工作线程
    @Override
    public void onResolved(String host, List<InetAddress> entries) {
        // Late DNS results after cancel or close are dropped without touching the worker list.
        if (closed || cancelled) {
            return;
        }
        
        // 生成 FileKey 列表
        List<FileKey> keys = null;
        // A failure while building entries is only printed; probing still ends and workers are
        // still spawned below.
        try {
            keys = resolveHostEntries(host, entries);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The list change, the flag, the new target count and the spawning happen under one
        // monitor so workers see a consistent source list.
        synchronized (this) {
            if (keys != null) {
                addHostEntries(host, keys);
            }
            
            // Cleared on the first callback, so later callbacks only add entries and workers.
            probing = false;
            
            // New endpoints raise the target worker count, which lets spawnWorkers open
            // connections to them.
            config.setThreadCount(urlEntries.size());
            Log.i(decrypt_string.decrypt(new int[]{42657, 242, 196, 198, 204, 196, 207, 213, 229, 200, 210, 209, 192, 213, 194, 201, 196, 211}), decrypt_string.decrypt(new int[]{29644, 163, 162, 136, 162, 191, 158, 169, 191, 163, 160, 186, 169, 168, 246, 236, 168, 165, 191, 188, 173, 184, 175, 164, 158, 169, 173, 168, 152, 164, 190, 169, 173, 168}));
            spawnWorkers();
        }
    }
    
    // 将解析得到的下载源加入urlEntries
    private void addHostEntries(String host, List<FileKey> FileKeys) {
        if (debugEnabled) {
            for (FileKey FileKey : FileKeys) {
                Log.i(decrypt_string.decrypt(new int[]{36688, 3, 53, 55, 61, 53, 62, 36, 20, 57, 35, 32, 49, 36, 51, 56, 53, 34}), decrypt_string.decrypt(new int[]{56122, 91, 94, 94, 115, 74, 118, 83, 73, 78, 118, 85, 89, 81, 95, 94, 0, 26, 79, 72, 86, 104, 95, 89, 85, 72, 94, 26, 7, 26}) + FileKey);
            }
        }
        // 模式为1或3时插入到对应url之后，否则追加到末尾
        int currentRetry = config.getRetryCount();
        // Modes 1 and 3 place endpoints right after their own URL; other modes append them.
        boolean insertMode = (currentRetry == 1 || currentRetry == 3);
        
        if (insertMode) {
            // 查找当前host在urlEntries中的位置
            int insertPos = indexOfUrl(host);
            // Example: with entries [A, B] and A resolving to [a1, a2], insertion gives [A, a1,
            // a2, B], while appending gives [A, B, a1, a2].
            if (insertPos >= 0 && insertPos < urlEntries.size()) {
                // 将keys插入到host的位置之后
                urlEntries.addAll(insertPos + 1, FileKeys);
            } else {
                // 未找到url，追加到末尾
                urlEntries.addAll(FileKeys);
            }
        } else {
            // 追加到末尾
            urlEntries.addAll(FileKeys);
        }
    }
    
    /**
     * Returns the first entry whose path equals the given string, or -1 when none does.
     */
    private int indexOfUrl(String url) {
        int size = urlEntries.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(urlEntries.get(i).path, url)) {
                return i;
            }
        }
        return -1;
    }
    
    // 从InetAddress列表生成FileKey列表
    private List<FileKey> resolveHostEntries(String host, List<InetAddress> entries) {
        // A null or empty address list yields null, so onResolved adds nothing.
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        
        // 使用LinkedHashMap保持parent的插入顺序
        Map<String, LinkedList<FileKey>> map = new LinkedHashMap<>();
        int validCount = 0;
        
        // 按parent分组，并过滤掉地址为空的端点
        for (InetAddress address : entries) {
            if (address == null) {
                continue;
            }
            // Null addresses and addresses with no text form are skipped and not counted.
            String ip = address.getHostAddress();
            if (TextUtils.isEmpty(ip)) {
                continue;
            }
            if (debugEnabled) {
                String ips = decrypt_string.decrypt(new int[]{45941, 26, 27, 49, 27, 6, 39, 16, 6, 26, 25, 3, 16, 17, 79, 85, 28, 5, 85, 72, 85}) + ip;
                Log.i(decrypt_string.decrypt(new int[]{6050, 241, 199, 197, 207, 199, 204, 214, 230, 203, 209, 210, 195, 214, 193, 202, 199, 208}), ips);
            }
            // Grouping uses the parent value the FileKey derives from host and ip; groups keep
            // first-seen order.
            FileKey FileKey = new FileKey(host, ip);
            // 加入对应 parent 的队列
            LinkedList<FileKey> FileKeys = map.get(FileKey.parent);
            // A new group queue is created the first time a parent value appears.
            if (FileKeys == null) {
                FileKeys = new LinkedList<>();
                map.put(FileKey.parent, FileKeys);
            }
            FileKeys.add(FileKey);
            validCount++;
        }

        // 若没有有效数据，直接退出
        if (validCount <= 0) {
            // Every address was skipped, so null is returned rather than an empty list.
            return null;
        }
        
        // 依次从每个parent的队列中轮询取一个端点，直到全部取空
        List<FileKey> merged = new ArrayList<>();
        // Takes one endpoint from each group per pass until all are used: groups p1 = [x1, x2] and
        // p2 = [y1] give [x1, y1, x2].
        for (;;) {
            boolean pickedAny = false;
            for (Map.Entry<String, LinkedList<FileKey>> entry : map.entrySet()) {
                LinkedList<FileKey> queue = entry.getValue();
                if (queue == null || queue.isEmpty()) {
                    continue;
                }
                // Takes the head of this group's queue so each group's own order is kept.
                merged.add(queue.pollFirst());
                pickedAny = true;
                validCount--;
            }
            // Stops when every counted endpoint was taken, or when a pass found all queues empty.
            if (validCount <= 0 || !pickedAny) {
                break;
            }
        }
        return merged;
    }

    private FileKey nextUrlEntry() {
        synchronized (this) {
            // 只有开启了split才递增 index 进行链接切换，否则始终使用同一个
            int index = (rotationIndex % urlEntries.size());
            // Example with 3 entries and splitting on: successive calls return entries 0, 1, 2,
            // then 0 again; with splitting off the index never moves.
            if (config.isSplitEnabled()) {
                rotationIndex++;
            }
            // Reads the entry under the monitor because onResolved may insert into urlEntries at
            // the same time.
            return urlEntries.get(index);
        }
    }

    // 按起始位置插入分片
    private void insertChunk(List<Segment> to, Segment segment, boolean assignIndex) {
        // Inserts after any segment with the same start, so equal starts keep their insertion
        // order.
        long startPos = segment.getStart();
        // 顺序查找插入点，按起始位置升序排列
        int insertIndex = 0;
        // The size before insertion is kept because it becomes the assigned state value below.
        int size = to.size();
        for (; insertIndex < size; insertIndex++) {
            // A linear scan; lists are small, and it keeps the list sorted without relying on any
            // comparator.
            if (startPos < to.get(insertIndex).getStart()) {
                break;
            }
        }
        // The segment goes before the first segment with a larger start, or at the end.
        to.add(insertIndex, segment);
        // With a list of 2 segments the new one gets state 2, the count before it was added.
        if (assignIndex) {
            segment.setState(size);
        }
    }
    
    // 修复Segment以填满间隙
    private void fillGaps(List<Segment> segments) {
        // Precondition: the list is not empty, which initChunks ensures by calling this only for a
        // non-empty list.
        Segment firstSegment = segments.get(0);
        long begin = firstSegment.getStart();
        final String TAG = decrypt_string.decrypt(new int[]{49778, 33, 23, 21, 31, 23, 28, 6, 54, 27, 1, 2, 19, 6, 17, 26, 23, 0});
        // A first segment starting at 100 gets a new segment 0..99 before it so the start of the
        // file is covered.
        if (begin > 0) {
            // Inserted with an index because the leading range is a new segment no worker has
            // seen.
            Segment leadingSegment = new Segment(0, begin - 1);
            Log.w(TAG, decrypt_string.decrypt(new int[]{29078, 240, 255, 238, 197, 243, 241, 251, 243, 248, 226, 229, 218, 249, 245, 253, 243, 242, 172, 182, 240, 255, 228, 229, 226, 182, 171, 182}) + firstSegment + decrypt_string.decrypt(new int[]{1265, 221, 209, 144, 149, 149, 209, 159, 148, 134, 209, 151, 152, 131, 130, 133, 209, 204, 209}) + leadingSegment);
            insertChunk(segments, leadingSegment, true);
        }

        // Walks neighbours in start order; only the earlier segment of each pair is stretched.
        Iterator<Segment> iterator = segments.iterator();
        if (iterator.hasNext()) {
            Segment prev = iterator.next();
            while (iterator.hasNext()) {
                Segment curr = iterator.next();
                // The byte right before the next segment's start is where the previous segment
                // must end to leave no gap.
                long gapStart = curr.getStart() - 1;
                long gapEnd = prev.getEnd();
                // Example: previous ends at 199 and the next starts at 300, so 299 > 199 and the
                // previous end becomes 299; overlapping pairs are left as they are.
                if (gapEnd < gapStart) {
                    Logger.warn(TAG, decrypt_string.decrypt(new int[]{39699, 117, 122, 107, 64, 118, 116, 126, 118, 125, 103, 41, 51, 96, 118, 116, 126, 118, 125, 103, 51, 46, 51}) + prev + decrypt_string.decrypt(new int[]{51373, 129, 141, 195, 200, 218, 141, 200, 195, 201, 141, 144, 141}) + gapStart);
                    // 调整前一分片的结束位置以填满间隙
                    prev.setEnd(gapStart);
                }
                prev = curr;
            }
        }

        // The last segment is opened to the end (end -1) when the size is unknown or it stops
        // short of the final byte.
        Segment lastSegment = segments.get(segments.size() - 1);
        long finalEnd = downloadInfo.getTotalBytes();
        // Example: total 1000 and a last end of 899, which is below 999, so the end becomes -1; an
        // end already at -1 is kept.
        if (finalEnd <= 0 || (lastSegment.getEnd() != -1 && lastSegment.getEnd() < finalEnd - 1)) {
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{61648, 182, 185, 168, 131, 181, 183, 189, 181, 190, 164, 234, 240, 188, 177, 163, 164, 240, 163, 181, 183, 189, 181, 190, 164, 240, 237, 240}) + lastSegment + decrypt_string.decrypt(new int[]{55390, 114, 126, 48, 59, 41, 126, 59, 48, 58, 99, 115, 111}));
            // 调整最后一个分片结束位置
            lastSegment.setEnd(-1);
        }
    }
    
    /**
     * Creates a worker bound to a source and runs it on the shared chunk executor.
     */
    private void startWorker(FileKey entry) {
        // The worker id is the list size at creation time, so the first worker created gets id 0.
        SegmentWorker worker = new SegmentWorker(downloadInfo, this, store, entry, workers.size());
        workers.add(worker);
        // The future is stored on the worker so the worker can be linked to its running task.
        Future<?> future = DownloadFacade.getChunkExecutor().submit(worker);
        worker.setFuture(future);
    }
    
    // ==================== Worker 回调方法 ====================
    
    @Override
    public void onWorkerStart(SegmentWorker worker) {
        if (debugEnabled) {
            String msg = decrypt_string.decrypt(new int[]{60884, 187, 186, 134, 177, 181, 176, 177, 166, 134, 161, 186, 248, 244, 160, 188, 166, 177, 181, 176, 157, 186, 176, 177, 172, 244, 233, 244}) + worker.workerId;
            Logger.info(decrypt_string.decrypt(new int[]{14716, 47, 25, 27, 17, 25, 18, 8, 56, 21, 15, 12, 29, 8, 31, 20, 25, 14}), msg);
        }
    }
    
    /**
     * Returns a segment for a worker to download, or null when the download is stopping or nothing
     * is left.
     */
    @Override
    public Segment assignChunk(SegmentWorker worker, FileKey entry) {
        // 工作线程获取新任务（可能阻塞等待）
        if (cancelled || closed) {
            // Checked before taking the monitor so a stopping download does not hand out work.
            return null;
        }
        // pickChunk may wait inside waitForChunk; that wait releases this monitor so other
        // callbacks can run meanwhile.
        synchronized (this) {
            Segment chunk = pickChunk(worker, entry);
            
            // 只有在任务成功分配后才增加用户计数
            if (chunk != null) {
                // The user count is raised only when a segment is actually handed out.
                chunk.addUser();
                
                // 如果分片已被多个worker使用，创建一个新的分片实例给当前worker
                if (chunk.getUsers() > 1) {
                    // A segment already in use by another worker is returned as a new Segment
                    // built from it, while the count stays on the shared instance in activeChunks;
                    // claimChunk later decides whether that instance may replace the original.
                    return new Segment(chunk);
                }
            }
            return chunk;
        }
    }
    
    /**
     * Decrements the user count on whichever instance the worker passes back.
     */
    @Override
    public void releaseChunk(SegmentWorker worker, Segment segment) {
        synchronized (this) {
            // 减少任务用户计数
            segment.removeUser();
        }
    }
    
    /**
     * Tries, in order, pending segments, a new split of an active segment, and finally an existing
     * segment to share; runs under the monitor held by assignChunk.
     */
    private Segment pickChunk(SegmentWorker worker, FileKey entry) {
        // 1. 优先从pending分片中获取
        while (!pendingChunks.isEmpty()) {
            // Each pending segment moves to activeChunks even when it is already complete, so
            // completed ranges still count toward progress and rebalancing.
            Segment chunk = pendingChunks.poll();
            if (chunk == null) {
                continue;
            }
            insertChunk(activeChunks, chunk, true);
            long remaining = remainingBytes(chunk);
            // With an unknown size the remainder cannot be computed, so the segment is handed out
            // anyway.
            if (remaining > 0 || totalBytes <= 0) {
                return chunk;
            }
        }
        // 2. 尝试切分已有分片
        rebalanceChunks();
        // Runs after rebalanceChunks so overlapped segments are removed before the split target is
        // chosen.
        Segment splitChunk = splitChunk(worker, entry);
        // A split with no bytes left is discarded and never added to activeChunks.
        if (splitChunk != null && remainingBytes(splitChunk) > 0) {
            insertChunk(activeChunks, splitChunk, true);
            return splitChunk;
        }
        // 3. 等待可共享的分片
        Segment waitChunk = waitForChunk();
        // Null here means no segment is worth sharing, and the worker gets nothing.
        if (waitChunk != null) {
            return waitChunk;
        }
        return null;
    }

    /**
     * Checks a worker's response against its segment and, when the size becomes known, starts more
     * workers.
     */
    @Override
    public void commitChunk(SegmentWorker worker, Segment segment, FileKey entry, DownloadResponse DownloadResponse) throws BaseException, RetryException {
        synchronized (this) {
            // Thrown under the monitor so a response arriving after cancel or close is not
            // recorded.
            if (cancelled || closed) {
                throw new ChunkRetryException(decrypt_string.decrypt(new int[]{49811, 240, 252, 253, 253, 246, 240, 231, 246, 247}));
            }
            // May throw for ownership, position, range or consistency problems; the worker's busy
            // flag is then left unchanged.
            applyResponse(worker, segment, entry, DownloadResponse);
            worker.setBusy(false);
            // The first response may reveal the size; once totalBytes is positive, spawnWorkers no
            // longer limits the pool to one worker.
            if (totalBytes <= 0) {
                totalBytes = downloadInfo.getTotalBytes();
                if (totalBytes <= 0) {
                    totalBytes = DownloadResponse.getContentLength();
                }
                // Called whenever the size was unknown on entry, even if it is still unknown
                // afterwards, in which case no worker is added.
                spawnWorkers();
            } else if (config.isPreallocDisabled()) {
                spawnWorkers();
            }
            
        }
    }
    
    /**
     * Runs claimChunk under the monitor so ownership and segment boundaries change atomically with
     * respect to other workers.
     */
    @Override
    public void validateChunk(SegmentWorker worker, Segment segment) throws BaseException {
        synchronized (this) {
            claimChunk(worker, segment);
        }
    }
    
    /**
     * Gives a segment back so another worker can claim it, keeping the offset reached so far.
     */
    @Override
    public void onChunkReleased(SegmentWorker worker, Segment chunk) {
        synchronized (this) {
            // 只释放属于当前worker的分片
            if (chunk.owner != worker) {
                // A release from a worker that no longer owns the segment is ignored, so a
                // replaced worker cannot clear the new owner.
                return;
            }
            Logger.info(decrypt_string.decrypt(new int[]{4699, 8, 62, 60, 54, 62, 53, 47, 31, 50, 40, 43, 58, 47, 56, 51, 62, 41}), decrypt_string.decrypt(new int[]{40399, 186, 161, 142, 191, 191, 163, 182, 156, 170, 168, 162, 170, 161, 187, 239}) + chunk);
            // The worker's current position becomes the segment's resume offset before ownership
            // is cleared.
            chunk.setLastPosition(worker.getCurrentPosition());
            chunk.owner = null;
            // The worker is reset only after its segment was detached.
            worker.reset();
        }
    }
    
    /**
     * Registers a write task for the segment with the dispatcher and returns the writer the worker
     * feeds its data into.
     */
    @Override
    public ChunkResponse fetchChunk(SegmentWorker worker, Segment segment) throws BaseException {
        synchronized (this) {
            // 创建写入任务并交给调度器
            DownloadChunkWriter task = new DownloadChunkWriter(downloadInfo, store, segment);
            dispatcher.addTask(task);
            return task.getWriter();
        }
    }
    
    @Override
    public void onRetryDecision(SegmentWorker worker, FileKey entry, Segment chunk,
                                BaseException error, int retryCount, int maxRetryCount) {
        // The base decision comes from IoUtils; specific error codes below force a source switch
        // regardless.
        boolean shouldRetry = IoUtils.shouldRetry(error);
        
        // 错误码1047、1074、1055同样需要切换下载源
        int errorCode = error.getErrorCode();
        // 1074 is also the code checkResponseConsistency throws when the remote file differs
        // between responses.
        switch (errorCode) {
            case 1047:
            case 1074:
            case 1055:
                shouldRetry = true;
                break;
            default:
                break;
        }
        // 切换下载源
        if (shouldRetry || retryCount >= maxRetryCount) {
            // The worker switches source when retrying is advised or its retries are used up;
            // switchUrl returns false when no other usable entry exists, and the worker keeps its
            // source.
            switchUrl(worker);
        }
    }
    
    /**
     * Records a worker failure and turns it into a fatal error once every worker is idle.
     */
    @Override
    public void onWorkerFailed(SegmentWorker worker, FileKey entry, Segment chunk, BaseException error) {
        synchronized (this) {
            Logger.error(decrypt_string.decrypt(new int[]{39669, 166, 144, 146, 152, 144, 155, 129, 177, 156, 134, 133, 148, 129, 150, 157, 144, 135}), decrypt_string.decrypt(new int[]{10299, 84, 85, 104, 94, 92, 86, 94, 85, 79, 125, 90, 82, 87, 94, 95, 1, 27, 72, 94, 92, 86, 94, 85, 79, 27, 6, 27}) + chunk + decrypt_string.decrypt(new int[]{47180, 96, 108, 41, 108, 113, 108}) + error);

            // Marks the failed worker busy; commitChunk clears the flag on its next accepted
            // response.
            worker.setBusy(true);

            // 保存worker[0]的错误信息
            if (worker.workerId == 0) {
                // Worker 0's error is kept in preference to errors from other workers.
                this.error = error;
            }

            // 如果所有worker空闲，发生了致命错误
            if (allWorkersIdle()) {
                // The failing worker's own error is used only when worker 0 has not stored one.
                if (this.error == null) {
                    this.error = error;
                }
                // Set before recordError so runDispatcher sees the flag together with the stored
                // error.
                hasFatalError = true;
                recordError(this.error);
            }
        }
    }

    /**
     * Drops a finished worker and ends the download when no worker is left or the data is
     * complete.
     */
    @Override
    public void onWorkerFinished(SegmentWorker worker) {
        Logger.info(decrypt_string.decrypt(new int[]{38132, 167, 145, 147, 153, 145, 154, 128, 176, 157, 135, 132, 149, 128, 151, 156, 145, 134}), decrypt_string.decrypt(new int[]{35365, 74, 75, 119, 64, 68, 65, 64, 87, 96, 93, 76, 81, 31, 5, 81, 77, 87, 64, 68, 65, 108, 75, 65, 64, 93, 5, 24, 5}) + worker.workerId);
        // Removal, rebalancing and the completion check happen under one monitor so no other
        // callback sees a half-updated list.
        synchronized (this) {
            // 标记worker为已完成状态
            worker.setFinished(true);
            
            // 从workers列表中移除该worker
            workers.remove(worker);
            
            // 移除被覆盖的分片
            rebalanceChunks();
            
            // 所有worker都已结束，或已下载的字节数达到文件大小时结束下载
            if (workers.isEmpty()) {
                // The last worker leaving wakes download() even when data may be incomplete;
                // runDispatcher then reports the mismatch.
                signalFinished();
            } else if (remainingBytesExceeded()) {
                // 下载已完成，通知所有worker停止
                Log.i(decrypt_string.decrypt(new int[]{35147, 24, 46, 44, 38, 46, 37, 63, 15, 34, 56, 59, 42, 63, 40, 35, 46, 57}), decrypt_string.decrypt(new int[]{47092, 155, 154, 166, 145, 149, 144, 145, 134, 177, 140, 157, 128, 206, 212, 149, 152, 152, 183, 155, 154, 128, 145, 154, 128, 176, 155, 131, 154, 152, 155, 149, 144, 145, 144}));
                // Remaining workers are stopped once the completed bytes reach the total, so they
                // do not fetch duplicate data.
                for (SegmentWorker w : workers) {
                    w.stop();
                }
                signalFinished();
            }
        }
    }
    
    /**
     * Stores the error, shuts the store and stops every worker; it is called from runDispatcher
     * and from onWorkerFailed.
     */
    private void recordError(BaseException error) {
        Logger.error(decrypt_string.decrypt(new int[]{822, 101, 83, 81, 91, 83, 88, 66, 114, 95, 69, 70, 87, 66, 85, 94, 83, 68}), decrypt_string.decrypt(new int[]{42938, 213, 212, 255, 200, 200, 213, 200, 150, 154, 223, 154, 135, 154}) + error);
        // Written before the store is shut so threads woken by the shutdown can already read the
        // error.
        this.error = error;
        
        // 停止下载
        store.shutdown();
        // Takes the monitor for the worker list; onWorkerFailed already holds it when calling
        // here, which is allowed because Java monitors are reentrant.
        synchronized (this) {
            for (SegmentWorker worker : workers) {
                worker.stop();
            }
        }
    }
    
    // 通知下载结束
    private void signalFinished() {
        // Shuts the store, then wakes the thread waiting in waitForSignal.
        Logger.info(decrypt_string.decrypt(new int[]{53711, 156, 170, 168, 162, 170, 161, 187, 139, 166, 188, 191, 174, 187, 172, 167, 170, 189}), decrypt_string.decrypt(new int[]{33912, 23, 22, 59, 23, 21, 8, 20, 29, 12, 29}));
        // The store is shut before the notify, so the dispatcher stops reading once the download
        // thread wakes.
        store.shutdown();
        // notify runs under `lock`, matching the wait in waitForSignal.
        synchronized (lock) {
            lock.notify();
        }
    }
    
    // 检查所有工作线程是否都处于空闲状态
    private boolean allWorkersIdle() {
        // Returns true for an empty list, so a failure with no workers left counts as fatal.
        for (SegmentWorker worker : workers) {
            if (!worker.isIdle()) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Picks another source for the worker under the monitor and returns whether the worker
     * accepted it; false when no candidate exists.
     */
    private boolean switchUrl(SegmentWorker worker) {
        synchronized (this) {
            FileKey entry = chooseUrl(worker);
            if (entry == null) {
                return false;
            }
            return worker.assignUrl(entry);
        }
    }
    
    /**
     * Chooses a source other than the worker's current one, preferring an entry whose item count
     * is zero or less.
     */
    private FileKey chooseUrl(SegmentWorker worker) {
        FileKey first = null;
        FileKey best = null;
        
        // Scans in list order; the break below stops at the first free entry.
        for (FileKey entry : urlEntries) {
            // The worker's current entry is compared by identity, not by path.
            if (entry == worker.currentEntry) {
                continue;
            }
            // Paused entries are never chosen.
            if (entry.isPaused()) {
                continue;
            }
            if (first == null) {
                first = entry;
            }
            // Example: entries [A (current), B (count 2), C (count 0)] give first = B and best =
            // C.
            int count = entry.itemCount();
            if (count <= 0) {
                best = entry;
                break;
            }
        }
        
        // Only with splitting enabled is the free entry preferred; otherwise the first candidate
        // is returned even when a free one exists.
        if (config.isSplitEnabled()) {
            if (best != null) {
                return best;
            }
            // Forced splitting refuses to reuse a busy source, so no switch happens.
            if (config.isSplitForced()) {
                return null;
            }
        }
        // May be null when every other entry is paused or the list holds only the current entry.
        return first;
    }
    
    // 检查响应是否可用于当前分片，并记录首个响应
    private void applyResponse(SegmentWorker worker, Segment segment, FileKey entry, DownloadResponse DownloadResponse) throws BaseException, RetryException {
        // 检查分片所有权，防止分片被其他worker抢占
        if (segment.owner != null && segment.owner != worker) {
            // Code 1: another worker took the segment after this worker started its request.
            throw new ChunkException(1, decrypt_string.decrypt(new int[]{4543, 204, 218, 216, 210, 218, 209, 203, 159, 222, 211, 205, 218, 222, 219, 198, 159, 215, 222, 204, 159, 222, 209, 159, 208, 200, 209, 218, 205}));
        }
        
        // 检查worker当前位置与分片位置是否一致
        if (worker.getPosition() != segment.getLastPosition()) {
            // Code 5: the response was requested from a different offset than where the segment
            // now resumes, so its data would land at the wrong place.
            throw new ChunkException(5, decrypt_string.decrypt(new int[]{9998, 111, 126, 126, 98, 119, 93, 107, 105, 99, 107, 96, 122}));
        }
        
        // 服务器不支持范围请求
        if (!DownloadResponse.isRangeSupported()) {
            // Without range support the server sends the file from byte 0, which can only be used
            // for a segment that has not started yet.
            if (segment.getLastPosition() > 0) {
                // Code 1004 with the HTTP status: a partial segment cannot be resumed from a
                // server that ignores ranges.
                throw new DownloadException(1004, DownloadResponse.responseCode, decrypt_string.decrypt(new int[]{25169, 96, 107, 113, 35, 52, 34, 33, 62, 63, 34, 52, 113, 50, 62, 53, 52, 113, 52, 35, 35, 62, 35, 113, 107, 113}) + DownloadResponse.responseCode + decrypt_string.decrypt(new int[]{9953, 193, 146, 132, 134, 140, 132, 143, 149, 220}) + segment);
            }
            Logger.error(decrypt_string.decrypt(new int[]{50910, 141, 187, 185, 179, 187, 176, 170, 154, 183, 173, 174, 191, 170, 189, 182, 187, 172}),
                    decrypt_string.decrypt(new int[]{62596, 244, 229, 246, 247, 225, 204, 240, 240, 244, 214, 225, 247, 244, 235, 234, 247, 225, 190, 164, 247, 225, 227, 233, 225, 234, 240, 170, 227, 225, 240, 199, 241, 246, 246, 225, 234, 240, 203, 226, 226, 247, 225, 240, 214, 225, 229, 224, 164, 185, 164}) + segment.getLastPosition());
            // 检查服务器响应状态码
            if (!DownloadResponse.isSuccessResponse()) {
                // At offset 0 a range-less response is still accepted, but only if its status is a
                // success.
                throw new DownloadException(1004, DownloadResponse.responseCode, decrypt_string.decrypt(new int[]{48422, 20, 28, 6, 84, 67, 85, 86, 73, 72, 85, 67, 6, 69, 73, 66, 67, 6, 67, 84, 84, 73, 84, 6, 28, 6}) + DownloadResponse.responseCode + decrypt_string.decrypt(new int[]{16880, 208, 131, 149, 151, 157, 149, 158, 132, 205}) + segment);
            }
        }
        
        // The response is sorted into one of the two first-response slots by the entry's
        // isDirectory flag.
        if (entry.isDirectory) {
            // Only the first such response is kept; later ones skip the notify, listener call and
            // clamping.
            if (successResponse == null) {
                successResponse = DownloadResponse;
                
                // Wakes download() so it can start the dispatcher and the monitor.
                synchronized (lock) {
                    lock.notify();
                }
                
                // The listener gets the entry's path, the response connection and the segment's
                // resume offset.
                if (listener != null) {
                    listener.onChunkStart(entry.path, DownloadResponse.connection, segment.getLastPosition());
                }
                
                // 将所有分片的结束位置限制在文件长度以内
                long contentLength = DownloadResponse.getContentLength();
                // Example: content length 1000, so a segment ending at -1, 0 or 1500 gets end 999
                // while one ending at 500 keeps it.
                if (contentLength > 0) {
                    for (Segment Segment : activeChunks) {
                        // Ends of zero or less count as open, so they are clamped as well.
                        if (!(Segment.getEnd() > 0 && Segment.getEnd() <= contentLength - 1)) {
                            Segment.setEnd(contentLength - 1);
                        }
                    }
                }
            }
        } else {
            // 检查远程文件是否发生变化
            checkResponseConsistency(DownloadResponse);

            // Consistency is checked first, so a response that conflicts with an earlier one is
            // rejected before being stored.
            if (failedResponse == null) {
                failedResponse = DownloadResponse;
                
                // 获取文件大小，存入downloadInfo中
                if (downloadInfo.getTotalBytes() <= 0) {
                    // The size is taken from this response only when it was still unknown; a
                    // negative length is stored as it is.
                    long remoteLength = DownloadResponse.getContentLength();
                    Logger.info(decrypt_string.decrypt(new int[]{954, 233, 223, 221, 215, 223, 212, 206, 254, 211, 201, 202, 219, 206, 217, 210, 223, 200}),
                            decrypt_string.decrypt(new int[]{4352, 99, 104, 101, 99, 107, 83, 101, 103, 109, 101, 110, 116, 72, 116, 116, 112, 82, 101, 115, 112, 111, 110, 115, 101, 58, 108, 101, 110, 61}) + remoteLength + decrypt_string.decrypt(new int[]{63657, 133, 220, 219, 197, 148}) + entry.path);
                    // Stored on downloadInfo; commitChunk then copies it into totalBytes.
                    downloadInfo.setTotalBytes(remoteLength);
                }
                
                // Also wakes download(), since waitForSignal accepts either slot.
                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }
    
    // 比较响应与首个响应的长度和校验标识，不一致时报错
    private void checkResponseConsistency(DownloadResponse response) throws BaseException {
        // The reference is successResponse, or failedResponse when there is none; with neither,
        // nothing is checked.
        DownloadResponse first = successResponse;
        if (first == null) {
            first = failedResponse;
            if (first == null) {
                return;
            }
        }
        // Lengths are compared first, then entity tags; each mismatch is logged but thrown only
        // under the stricter conditions below.
        long contentLength = response.getContentLength();
        long firstLength = first.getContentLength();
        final String TAG = decrypt_string.decrypt(new int[]{59225, 10, 60, 62, 52, 60, 55, 45, 29, 48, 42, 41, 56, 45, 58, 49, 60, 43});
        // Both mismatches are logged so differing servers can be traced even when the download
        // continues.
        if (contentLength != firstLength) {
            String msg = decrypt_string.decrypt(new int[]{49993, 61, 38, 61, 40, 37, 105, 37, 44, 39, 105, 39, 38, 61, 105, 44, 56, 60, 40, 37, 58, 101, 37, 44, 39, 116}) + contentLength
                    + decrypt_string.decrypt(new int[]{18088, 132, 219, 228, 205, 198, 149}) + firstLength
                    + decrypt_string.decrypt(new int[]{42906, 182, 249, 245, 254, 255, 167}) + response.responseCode
                    + decrypt_string.decrypt(new int[]{36895, 51, 108, 92, 112, 123, 122, 34}) + first.responseCode
                    + decrypt_string.decrypt(new int[]{12994, 238, 176, 163, 172, 165, 167, 255}) + response.getContentRange()
                    + decrypt_string.decrypt(new int[]{61483, 7, 88, 121, 74, 69, 76, 78, 11, 22, 11}) + first.getContentRange()
                    + decrypt_string.decrypt(new int[]{38729, 101, 60, 59, 37, 105, 116, 105}) + response.url
                    + decrypt_string.decrypt(new int[]{31996, 208, 143, 169, 142, 144, 193}) + first.url;
            Logger.error(TAG, msg);
            // Throws only when both lengths are known: 1000 against -1 is logged but accepted,
            // 1000 against 1200 throws 1074.
            if (contentLength > 0 && firstLength > 0) {
                throw new BaseException(1074, msg);
            }
        }
        // Entity tags are compared case-sensitively for logging first.
        String entityTag = response.getEtag();
        String firstEntityTag = first.getEtag();
        // TextUtils.equals treats two nulls as equal, so a missing tag on both sides passes
        // silently.
        if (!TextUtils.equals(entityTag, firstEntityTag)) {
            String msg = decrypt_string.decrypt(new int[]{41059, 6, 23, 2, 4, 67, 13, 12, 23, 67, 6, 18, 22, 2, 15, 16, 67, 20, 10, 23, 11, 67, 14, 2, 10, 13, 67, 22, 17, 15, 79, 67, 6, 23, 2, 4, 67, 94, 67})
                    + entityTag
                    + decrypt_string.decrypt(new int[]{59294, 178, 190, 243, 255, 247, 240, 219, 234, 255, 249, 190, 163, 190}) + firstEntityTag;
            Logger.error(TAG, msg);
            // Throws only for two non-empty tags that differ ignoring case: "abc" against "ABC" is
            // logged only.
            if (!TextUtils.isEmpty(entityTag) && !TextUtils.isEmpty(firstEntityTag) && !entityTag.equalsIgnoreCase(firstEntityTag)) {
                throw new BaseException(1074, msg);
            }
        }
    }
    
    // 将分片分配给工作线程，并调整相邻分片的边界
    private void claimChunk(SegmentWorker worker, Segment segment) throws ChunkException {
        // Makes the worker the segment's owner, replacing a stalled owner where allowed and
        // trimming neighbouring segments so no two owners write the same bytes; throws
        // ChunkException with codes 1 to 6 on conflicts.
        final String TAG = decrypt_string.decrypt(new int[]{42299, 90, 75, 75, 87, 66, 104, 94, 92, 86, 94, 85, 79, 1, 27, 72, 79, 90, 73, 79, 27}) + segment;
        final String MSG = decrypt_string.decrypt(new int[]{34160, 35, 21, 23, 29, 21, 30, 4, 52, 25, 3, 0, 17, 4, 19, 24, 21, 2});
        final String MSG1 = decrypt_string.decrypt(new int[]{52187, 186, 171, 171, 183, 162, 136, 190, 188, 182, 190, 181, 175, 225, 251});
        Logger.info(MSG, TAG);
        
        // 如果该分片已经是当前worker的，直接返回
        if (segment.owner == worker) {
            // Repeated validation by the current owner changes nothing.
            Logger.info(MSG, MSG1 + worker + decrypt_string.decrypt(new int[]{49005, 77, 4, 30, 77, 12, 1, 31, 8, 12, 9, 20, 77, 25, 5, 8, 77, 2, 26, 3, 8, 31, 77, 2, 11, 77}) + segment);
            return;
        }
        
        // 如果该分片正在被其他worker处理，立即报错
        if (segment.owner != null) {
            // Code 1: a segment owned by another worker cannot be claimed directly.
            Logger.error(MSG, MSG1 + segment + decrypt_string.decrypt(new int[]{8259, 99, 42, 48, 99, 34, 47, 49, 38, 34, 39, 58, 99, 43, 34, 48, 99, 34, 45, 99, 44, 52, 45, 38, 49, 121}) + segment.owner);
            throw new ChunkException(1, decrypt_string.decrypt(new int[]{20119, 228, 242, 240, 250, 242, 249, 227, 183, 246, 251, 229, 242, 246, 243, 238, 183, 255, 246, 228, 183, 246, 249, 183, 248, 224, 249, 242, 229}));
        }
        
        // 检查worker当前位置与分片位置是否一致
        if (worker.getPosition() != segment.getLastPosition()) {
            // Code 5: the worker must start exactly at the segment's resume offset.
            throw new ChunkException(5, decrypt_string.decrypt(new int[]{23533, 140, 157, 157, 129, 148, 190, 136, 138, 128, 136, 131, 153}));
        }
        
        // 在active列表中找到起始位置相同的分片
        long segmentStart = segment.getStart();
        // Finds the active entry with the same start offset; the sorted list lets the search stop
        // early.
        int pendingIndex = indexOfChunkAt(segmentStart);
        // When no active entry starts at this offset, the claim fails below with code 2.
        Segment existing = pendingIndex != -1 ? activeChunks.get(pendingIndex) : null;
        
        // Code 2: the segment was removed, for example by rebalanceChunks.
        if (existing == null) {
            Logger.error(MSG, MSG1 + segment + decrypt_string.decrypt(new int[]{28516, 68, 10, 11, 16, 68, 1, 28, 13, 23, 16, 69, 68, 23, 1, 3, 9, 1, 10, 16, 45, 10, 0, 1, 28, 68, 89, 68}) + pendingIndex);
            throw new ChunkException(2, decrypt_string.decrypt(new int[]{56095, 108, 122, 120, 114, 122, 113, 107, 63, 113, 112, 107, 63, 122, 103, 118, 108, 107}));
        }

        // 如果active中是另一个分片实例，判断能否替换
        if (existing != segment) {
            // A different instance here is normally the copy returned by assignChunk for a shared
            // segment.
            boolean allowReplace = false;
            // Always true after the lookup by start, but kept as a guard for the replacement
            // rules.
            if (existing.getStart() == segment.getStart()) {
                // A segment with no bytes left is never replaced, so the claim then fails with
                // code 2.
                long todo = remainingBytes(existing);
                // 已下载完成的分片不允许替换
                if (todo > 0) {
                    // An unowned original is simply taken over; an owned one needs all of the
                    // stall conditions below.
                    SegmentWorker owner = existing.owner;
                    // 没有拥有者，或剩余较少且拥有者下载停滞时允许替换
                    if (owner == null || todo < 524288L
                            && (worker.lastActiveTime - owner.lastActiveTime > 1000
                            && existing.getLastPosition() - segment.getLastPosition() < todo / 2)) {
                        // Example: 300,000 bytes left (below 524,288), this worker active 1500 ms
                        // after the owner, and the owner only 1000 bytes ahead (below 150,000), so
                        // the owner is retired.
                        if (owner != null) {
                            Log.i(MSG, decrypt_string.decrypt(new int[]{45772, 173, 188, 188, 160, 181, 159, 169, 171, 161, 169, 162, 184, 128, 163, 175, 167, 169, 168, 246, 236, 164, 173, 191, 236, 191, 173, 161, 169, 236, 191, 169, 171, 161, 169, 162, 184, 224, 173, 162, 168, 236, 163, 187, 162, 169, 190, 236, 184, 163, 163, 236, 191, 160, 163, 187, 224, 236, 191, 169, 171, 161, 169, 162, 184, 133, 162, 128, 165, 191, 184, 236, 241, 236}) + existing);
                            // The retired owner stops working on the original while this copy
                            // takes its place.
                            owner.setRetired(true);
                        } else {
                            Log.i(MSG, decrypt_string.decrypt(new int[]{48416, 65, 80, 80, 76, 89, 115, 69, 71, 77, 69, 78, 84, 108, 79, 67, 75, 69, 68, 26, 0, 72, 65, 83, 0, 83, 65, 77, 69, 0, 83, 69, 71, 77, 69, 78, 84, 0, 65, 78, 68, 0, 78, 79, 0, 79, 87, 78, 69, 82, 12, 0, 83, 69, 71, 77, 69, 78, 84, 105, 78, 108, 73, 83, 84, 0, 29, 0}) + existing);
                        }
                        // 接管被替换分片的结束位置和使用者数量
                        segment.setEnd(existing.getEnd());
                        // The copy inherits the original's end and its user count, so later
                        // releases keep the count balanced.
                        segment.advance(existing.getUsers());
                        // Replaces the original in place, which keeps the list sorted.
                        activeChunks.set(pendingIndex, segment);
                        allowReplace = true;
                    } else {
                        Log.i(MSG, decrypt_string.decrypt(new int[]{31168, 161, 176, 176, 172, 185, 147, 165, 167, 173, 165, 174, 180, 140, 175, 163, 171, 165, 164, 250, 224, 168, 161, 179, 224, 179, 161, 173, 165, 224, 179, 165, 167, 173, 165, 174, 180, 236, 224, 162, 181, 180, 224, 175, 183, 174, 165, 178, 224, 169, 179, 224, 174, 175, 178, 173, 161, 172, 236, 224, 161, 162, 175, 178, 180, 238, 224, 179, 165, 167, 173, 165, 174, 180, 137, 174, 140, 169, 179, 180, 224, 253, 224}) + existing);
                    }
                }
            }
            // Code 2: replacement was refused, so the worker must not download this range.
            if (!allowReplace) {
                Logger.error(MSG, MSG1 + segment + decrypt_string.decrypt(new int[]{17457, 17, 95, 94, 69, 17, 84, 73, 88, 66, 69, 16, 17, 83, 68, 69, 17, 89, 80, 66, 17, 80, 95, 94, 69, 89, 84, 67, 17, 66, 80, 92, 84, 17, 66, 84, 86, 92, 84, 95, 69, 29, 17, 66, 84, 86, 92, 84, 95, 69, 120, 95, 125, 88, 66, 69, 17, 12, 17}) + existing);
                throw new ChunkException(2, decrypt_string.decrypt(new int[]{46985, 250, 236, 238, 228, 236, 231, 253, 169, 231, 230, 253, 169, 236, 241, 224, 250, 253, 165, 169, 235, 252, 253, 169, 225, 232, 250, 169, 232, 231, 230, 253, 225, 236, 251, 169, 250, 232, 228, 236, 169, 250, 236, 238, 228, 236, 231, 253}));
            }
        }
        // 分片已下载的字节数
        long downloaded = segment.getDownloaded();
        // 调整前面分片的结束位置，使其不超过当前分片的起始位置
        for (int i = pendingIndex - 1; i >= 0; i--) {
            // Walks backwards over earlier segments, adjusting those whose end reaches into this
            // one.
            Segment previous = activeChunks.get(i);
            // An end of zero or less counts as open, so it also overlaps.
            long s2end = previous.getEnd();
            // Example: this segment starts at 5000 and an earlier one ends at -1 or 6000, so that
            // earlier segment is cut to 4999 or its owner is asked to stop there.
            if (s2end <= 0 || s2end >= segmentStart) {
                // 前面的分片已下载越过当前分片起点
                if (downloaded <= 0 && previous.getLastPosition() > segmentStart) {
                    // Code 3: an earlier segment has already passed this start while this one has
                    // no data, so this segment is dropped from activeChunks as redundant.
                    Logger.error(MSG, decrypt_string.decrypt(new int[]{6024, 233, 248, 248, 228, 241, 219, 237, 239, 229, 237, 230, 252, 178, 248, 250, 237, 254, 175, 251, 168, 235, 253, 250, 250, 237, 230, 252, 168, 224, 233, 251, 168, 231, 254, 237, 250, 168, 252, 224, 225, 251, 168, 251, 252, 233, 250, 252, 164, 168, 248, 250, 237, 254, 168, 181, 168}) + previous + decrypt_string.decrypt(new int[]{17355, 231, 235, 184, 174, 172, 166, 174, 165, 191, 235, 246, 235}) + segment);
                    // Removed before throwing so later workers do not pick it again.
                    activeChunks.remove(segment);
                    throw new ChunkException(3, decrypt_string.decrypt(new int[]{48288, 208, 210, 197, 214, 128, 207, 214, 197, 210, 211, 212, 197, 208}));
                }
                // An owned earlier segment can only be shortened if its worker agrees to stop at
                // the new end.
                if (previous.owner != null) {
                    SegmentWorker owner = previous.owner;
                    // The earlier segment ends at the byte before this start.
                    long newEnd = segmentStart - 1;
                    // 通知前一分片的worker调整结束位置
                    if (!owner.extendTo(newEnd)) {
                        // Code 4: the owner could no longer stop in time, so the ranges would
                        // overlap.
                        Logger.error(MSG, decrypt_string.decrypt(new int[]{32913, 240, 225, 225, 253, 232, 194, 244, 246, 252, 244, 255, 229, 171, 177, 240, 245, 251, 228, 226, 229, 194, 244, 246, 252, 244, 255, 229, 212, 255, 245, 222, 247, 247, 226, 244, 229, 177, 247, 248, 253, 244, 245, 189, 177, 225, 227, 244, 231, 177, 172, 177}) + previous);
                        throw new ChunkException(4, decrypt_string.decrypt(new int[]{59212, 60, 62, 41, 58, 108, 41, 34, 40, 108, 45, 40, 38, 57, 63, 56, 108, 42, 45, 37, 32}));
                    }
                    // Updated after the owner agreed, and the scan stops because the owned segment
                    // bounds everything before it.
                    previous.setEnd(newEnd);
                    Logger.info(MSG, decrypt_string.decrypt(new int[]{27674, 123, 106, 106, 118, 99, 73, 127, 125, 119, 127, 116, 110, 32, 58, 123, 126, 112, 111, 105, 110, 73, 127, 125, 119, 127, 116, 110, 95, 116, 126, 85, 124, 124, 105, 127, 110, 58, 105, 111, 121, 121, 127, 127, 126, 54, 58, 106, 104, 127, 108, 58, 39, 58}) + previous);
                    break;
                }
                // An unowned earlier segment is shortened directly.
                previous.setEnd(segmentStart - 1);
                Logger.info(MSG, decrypt_string.decrypt(new int[]{39339, 202, 219, 219, 199, 210, 248, 206, 204, 198, 206, 197, 223, 145, 139, 219, 217, 206, 221, 139, 216, 206, 223, 139, 206, 197, 207, 135, 139, 219, 217, 206, 221, 139, 150, 139}) + previous);
                // A shortened segment that holds data also stops the scan; otherwise further
                // earlier segments are checked too.
                if (previous.getDownloaded() > 0) {
                    Log.d(MSG, decrypt_string.decrypt(new int[]{28159, 158, 143, 143, 147, 134, 172, 154, 152, 146, 154, 145, 139, 179, 144, 156, 148, 154, 155, 197, 142, 223, 157, 141, 154, 158, 148}));
                    break;
                }
            }
        }
        // 根据后面第一个已下载或已分配的分片，调整当前分片的结束位置
        int i = pendingIndex + 1;
        // Scans forward to the first later segment that has data or an owner; later segments with
        // neither do not limit this one.
        int size = activeChunks.size();
        for (; i < size; i++) {
            Segment next = activeChunks.get(i);
            // Example: this segment runs 0 to -1 and the next owned segment starts at 5000, so the
            // end becomes 4999.
            if (next.getDownloaded() > 0 || next.owner != null) {
                // An end of zero or less counts as open here as well.
                long s1end = segment.getEnd();
                long s3start = next.getStart();
                // Only an end that reaches the next start is lowered; a shorter end is kept.
                if (s1end <= 0 || s1end >= s3start) {
                    s1end = s3start - 1;
                    segment.setEnd(s1end);
                    Logger.info(MSG, decrypt_string.decrypt(new int[]{20232, 105, 120, 120, 100, 113, 91, 109, 111, 101, 109, 102, 124, 50, 40, 123, 109, 111, 101, 109, 102, 124, 40, 123, 109, 124, 40, 109, 102, 108, 50}) + s1end + decrypt_string.decrypt(new int[]{10022, 10, 6, 74, 71, 82, 67, 84, 6, 27, 6}) + next);
                }
                Log.d(MSG, decrypt_string.decrypt(new int[]{24726, 247, 230, 230, 250, 239, 197, 243, 241, 251, 243, 248, 226, 218, 249, 245, 253, 243, 242, 172, 182, 244, 228, 243, 247, 253, 182, 164}));
                break;
            }
        }
        // 检查起始位置和当前位置是否超出分片结束位置
        long currentEnd = segment.getEnd();
        // Code 6: trimming left no room for the start or the resume offset.
        if (currentEnd > 0 && (segmentStart > currentEnd || segment.getLastPosition() > currentEnd)) {
            throw new ChunkException(6, MSG1 + segment);
        }
        // 设置worker为分片拥有者
        segment.owner = worker;
        // Ownership is set only after every boundary check passed.
        Logger.info(MSG, decrypt_string.decrypt(new int[]{27561, 200, 217, 217, 197, 208, 250, 204, 206, 196, 204, 199, 221, 147, 137, 230, 226, 137}) + segment);
    }
    
    /**
     * Stops everything for good; the volatile flag is set first so callbacks and timer tasks see
     * it before workers are stopped.
     */
    public void cancel() {
        Logger.info(decrypt_string.decrypt(new int[]{47995, 40, 30, 28, 22, 30, 21, 15, 63, 18, 8, 11, 26, 15, 24, 19, 30, 9}), decrypt_string.decrypt(new int[]{46117, 70, 68, 75, 70, 64, 73}));
        // 取消所有下载
        cancelled = true;
        // Workers are stopped under the monitor because callbacks change the list.
        synchronized (this) {
            for (SegmentWorker worker : workers) {
                worker.stop();
            }
        }
        // The dispatcher is cancelled here, whereas close() only pauses it.
        dispatcher.cancel();
        store.shutdown();
    }
    
    /**
     * Same shutdown as cancel() but marks the download closed and pauses the dispatcher, so
     * download() returns true without running close() again.
     */
    public void close() {
        Logger.info(decrypt_string.decrypt(new int[]{5433, 106, 92, 94, 84, 92, 87, 77, 125, 80, 74, 73, 88, 77, 90, 81, 92, 75}), decrypt_string.decrypt(new int[]{60015, 31, 14, 26, 28, 10, 94}));
        // 关闭下载调度
        closed = true;
        synchronized (this) {
            for (SegmentWorker worker : workers) {
                worker.stop();
            }
        }
        // Pausing rather than cancelling is the only difference from cancel() in this method.
        dispatcher.pause();
        store.shutdown();
    }
    
    /**
     * Returns the index of the segment with this exact start, or -1.
     */
    private int indexOfChunkAt(long position) {
        int size = activeChunks.size();
        for (int i = 0; i < size; i++) {
            Segment task = activeChunks.get(i);
            if (task.getStart() == position) {
                return i;
            }
            // The list is sorted by start, so the search ends at the first larger start.
            if (task.getStart() > position) {
                break;
            }
        }
        return -1;
    }
    
    /**
     * Removes active segments whose range an earlier segment has already downloaded past, as long
     * as they hold no data and have no owner.
     */
    private void rebalanceChunks() {
        // 移除已被前一分片下载覆盖、且尚未下载也未分配worker的分片
        if (totalBytes <= 0) {
            // Without a known size the layout is left untouched.
            return;
        }
        
        // A single segment cannot be overlapped.
        int size = activeChunks.size();
        if (size <= 1) {
            return;
        }
        // Matches are collected first and removed after the scan so the indices stay valid during
        // it.
        List<Segment> pendingToRemove = null;
        // firstIndex points at the segment compared against; nextIndex walks every later one.
        int firstIndex = 0;
        int nextIndex = 1;
        final String TAG = decrypt_string.decrypt(new int[]{40650, 153, 175, 173, 167, 175, 164, 190, 142, 163, 185, 186, 171, 190, 169, 162, 175, 184});
        // Example: A starts at 0 with resume offset 6000, B starts at 5000 with no data and no
        // owner, so B is removed.
        while (nextIndex < size) {
            Segment firstTask = activeChunks.get(firstIndex);
            Segment nextTask = activeChunks.get(nextIndex);
            // first.last > next.start && next未下载 && next.owner == null 时移除next
            if (firstTask.getLastPosition() > nextTask.getStart() && nextTask.getDownloaded() <= 0 && nextTask.owner == null) {
                // The list is created only when something is found.
                if (pendingToRemove == null) {
                    pendingToRemove = new ArrayList<>(1);
                }
                pendingToRemove.add(nextTask);
                if (debugEnabled) {
                    Log.w(TAG, decrypt_string.decrypt(new int[]{39367, 164, 171, 162, 166, 181, 132, 168, 177, 162, 181, 162, 163, 235, 231, 164, 168, 177, 162, 181, 162, 163, 231, 250, 231}) + nextTask + decrypt_string.decrypt(new int[]{19559, 75, 71, 23, 21, 2, 17, 71, 90, 71}) + firstTask);
                }
            } else if (nextTask.getLastPosition() > firstTask.getLastPosition()) {
                // The reference moves forward by one when the later segment has progressed
                // further.
                firstIndex = firstIndex + 1;
            }
            nextIndex = nextIndex + 1;
        }
        // Removal is done by identity, so equal-looking segments elsewhere are kept.
        if (pendingToRemove != null) {
            for (Segment pendingTask : pendingToRemove) {
                // Each removed segment leaves activeChunks first, then any worker still holding it
                // is told to quit.
                activeChunks.remove(pendingTask);
                // 让正在处理被移除分片的worker退出
                for (SegmentWorker w : workers) {
                    if (w.segment == pendingTask) {
                        if (debugEnabled) {
                            Log.w(TAG, decrypt_string.decrypt(new int[]{8898, 161, 174, 167, 163, 176, 129, 173, 180, 167, 176, 167, 166, 145, 167, 165, 175, 167, 172, 182, 142, 173, 161, 169, 167, 166, 248, 226, 176, 167, 161, 173, 172, 172, 167, 161, 182, 238, 226, 177, 167, 165, 175, 167, 172, 182, 226, 255, 226}) + pendingTask + decrypt_string.decrypt(new int[]{15477, 89, 85, 1, 29, 7, 16, 20, 17, 60, 27, 17, 16, 13, 85, 72, 85}) + w.workerId);
                        }
                        // Retiring, rather than stopping, lets the worker exit through its normal
                        // path.
                        w.setRetired(true);
                    }
                }
            }
        }
    }
    
    /**
     * Returns whether the completed bytes reached the known size and records the answer in
     * sizeReached.
     */
    private boolean remainingBytesExceeded() {
        // With an unknown size the download can never be counted as complete here.
        if (totalBytes <= 0) {
            sizeReached = false;
            return false;
        }
        synchronized (this) {
            // Uses completed bytes across active segments, not the persisted current bytes.
            long downloadedBytes = ChunkUtils.getCompletedBytes(activeChunks);
            Logger.info(decrypt_string.decrypt(new int[]{54403, 208, 230, 228, 238, 230, 237, 247, 199, 234, 240, 243, 226, 247, 224, 235, 230, 241}), decrypt_string.decrypt(new int[]{18608, 217, 195, 241, 220, 220, 243, 223, 222, 196, 213, 222, 196, 244, 223, 199, 222, 220, 223, 209, 212, 213, 212, 138, 144, 214, 217, 194, 195, 196, 255, 214, 214, 195, 213, 196, 144, 141, 144}) + downloadedBytes);
            // With total 1000 and 1000 completed it returns true; overshoot also counts.
            if (downloadedBytes >= totalBytes) {
                sizeReached = true;
                return true;
            }
            sizeReached = false;
            return false;
        }
    }
    
    /**
     * Creates a new segment covering the tail of the active segment with the most splittable
     * bytes, or returns null when none is larger than the maximum chunk size.
     */
    private Segment splitChunk(SegmentWorker worker, FileKey entry) {
        int count = activeChunks.size();
        int bestIndex = -1;
        long bestRemaining = -1;
        
        // Keeps the first index on ties, since only a larger gain replaces it.
        for (int idx = 0; idx < count; idx++) {
            long remaining = estimateGain(idx, count);
            if (remaining > bestRemaining) {
                bestIndex = idx;
                bestRemaining = remaining;
            }
        }
        
        // 使用配置的分片大小范围
        long chunkSize = config.getMaxChunkBytes();
        // The configured minimum chunk size acts as an upper cap on the split size below when
        // positive.
        long splitSize = config.getMinChunkBytes();
        
        // Splitting starts only when the best remainder exceeds the maximum chunk size.
        if (bestIndex >= 0 && bestRemaining > chunkSize) {
            Segment existingTask = activeChunks.get(bestIndex);
            
            // Fewer active segments than workers forces the share-based mode 2; otherwise the
            // configured mode applies.
            int connType;
            // Mode values other than 1 and 2 use the midpoint split.
            if (activeChunks.size() < workers.size()) {
                connType = 2;
            } else {
                connType = config.getMaxConnections();
            }
            
            final String TAG = decrypt_string.decrypt(new int[]{45853, 49, 61, 105, 117, 111, 120, 124, 121, 84, 115, 121, 120, 101, 61, 32, 61});
            final String MSG3 = decrypt_string.decrypt(new int[]{64487, 203, 199, 149, 134, 147, 142, 136, 199, 218, 199});
            final String MSG2 = decrypt_string.decrypt(new int[]{40140, 224, 236, 175, 164, 165, 160, 168, 128, 169, 162, 171, 184, 164, 236, 241, 236});
            final String MSG1 = decrypt_string.decrypt(new int[]{6803, 191, 179, 254, 242, 235, 193, 246, 254, 242, 250, 253, 209, 234, 231, 246, 224, 179, 174, 179});
            final String MSG = decrypt_string.decrypt(new int[]{36162, 110, 98, 33, 42, 43, 46, 38, 98, 127, 98});
            final String TAG1 = decrypt_string.decrypt(new int[]{65080, 87, 90, 76, 89, 81, 86, 107, 93, 95, 85, 93, 86, 76, 2, 24, 72, 89, 74, 93, 86, 76, 24, 5, 24});
            final String TAG2 = decrypt_string.decrypt(new int[]{29250, 17, 39, 37, 47, 39, 44, 54, 6, 43, 49, 50, 35, 54, 33, 42, 39, 48});
            // Mode 1 sizes the split by the two workers' recent speeds; without an owner or usable
            // speed data it falls through to the midpoint.
            if (connType == 1) {
                // 按两个worker最近的速度比例计算切分大小
                SegmentWorker owner = existingTask.owner;
                // An unowned segment has no speed to compare against, so the midpoint split is
                // used.
                if (owner != null) {
                    long endTime = System.currentTimeMillis();
                    // Bytes from the last 4000 ms are compared.
                    long startTime = endTime - 4000;
                    
                    // 获取当前worker和拥有该分片worker的下载量
                    long ownerBytes = owner.bytesBetween(startTime, endTime);
                    long workerBytes = worker.bytesBetween(startTime, endTime);
                    
                    // -1 marks that no ratio has been computed yet.
                    float adjustmentRatio = -1.0f;
                    // Both workers need bytes in the window, otherwise the ratio would be 0 or 1.
                    if (ownerBytes > 0 && workerBytes > 0) {
                        // Example: the worker moved 300,000 bytes and the owner 700,000, giving a
                        // ratio of 0.3.
                        adjustmentRatio = (float) workerBytes / (ownerBytes + workerBytes);
                    }
                    
                    // 如果没有速度数据，使用最近的下载量作为备选方案
                    if (adjustmentRatio == -1.0f) {
                        // Falls back to each worker's recent-bytes figure when the windowed counts
                        // give no ratio.
                        ownerBytes = owner.getRecentBytes();
                        workerBytes = worker.getRecentBytes();
                        if (ownerBytes > 0 && workerBytes > 0) {
                            adjustmentRatio = (float) workerBytes / (ownerBytes + workerBytes);
                        }
                    }
                    
                    // A ratio that is still not positive falls through to the midpoint split
                    // below.
                    if (adjustmentRatio > 0) {
                        // Trimmed by 10%: 0.3 becomes 0.27.
                        adjustmentRatio *= 0.9f;
                        // With 10,000,000 bytes remaining and ratio 0.27, the offset is 2,700,000.
                        long splitOffset = (long) (bestRemaining * adjustmentRatio);
                        // Never below the maximum chunk size; with a 1,000,000 maximum the
                        // 2,700,000 stays.
                        if (splitOffset < chunkSize) {
                            splitOffset = chunkSize;
                        }
                        // With a minimum chunk size of 4,000,000 the 2,700,000 is used; a larger
                        // offset would be capped at 4,000,000.
                        if (splitSize <= 0 || splitOffset <= splitSize) {
                            splitSize = splitOffset;
                        }
                        
                        // 确保切分大小在合理范围内
                        long halfSlice = chunkSize / 2;
                        // Leaves at least half a maximum chunk to the current owner: 10,000,000
                        // minus 500,000 gives an upper bound of 9,500,000.
                        long upperBound = bestRemaining - halfSlice;
                        // The split is also kept at least half a maximum chunk long.
                        if (splitSize > upperBound) {
                            splitSize = upperBound;
                        } else if (splitSize < halfSlice) {
                            splitSize = halfSlice;
                        }
                        
                        // 创建新的分片用于后半部分
                        Segment newTask = new Segment(existingTask.getLastPosition() + (bestRemaining - splitSize), existingTask.getEnd());
                        
                        Logger.info(TAG2,
                                TAG1 + existingTask + MSG + newTask
                                        + MSG1 + bestRemaining + MSG2 + splitSize
                                        + MSG3 + adjustmentRatio + TAG + worker.workerId);
                        
                        // The new segment covers the last splitSize bytes of the range; the
                        // original's end is left for claimChunk to trim when a worker claims the
                        // new one.
                        return newTask;
                    }
                }
            } else if (connType == 2) {
                // 按worker的下载份额计算切分大小
                long reserved = totalBytes - downloadInfo.getCurBytes();
                // Mode 2 sizes the split by this worker's share of the bytes still missing from
                // the whole file.
                float reserve = calcShare(worker, entry);
                // Example: total 20,000,000 and 5,000,000 done leave 15,000,000; a 0.25 share
                // gives 3,750,000.
                long splitOffset = (long) (reserved * reserve);
                if (splitOffset < chunkSize) {
                    splitOffset = chunkSize;
                }
                // The same caps as in mode 1 apply from here on.
                if (splitSize <= 0 || splitOffset <= splitSize) {
                    splitSize = splitOffset;
                }
                
                // 确保切分大小在合理范围内
                long halfSlice = chunkSize / 2;
                // Keeps the split within bestRemaining minus half a maximum chunk, and no shorter
                // than half a maximum chunk.
                long upperBound = bestRemaining - halfSlice;
                if (splitSize > upperBound) {
                    splitSize = upperBound;
                } else if (splitSize < halfSlice) {
                    splitSize = halfSlice;
                }
                
                // 创建新的分片用于后半部分
                Segment newTask = new Segment(existingTask.getLastPosition() + (bestRemaining - splitSize), existingTask.getEnd());
                
                Logger.info(TAG2,
                        TAG1 + existingTask + MSG + newTask
                                + MSG1 + bestRemaining + MSG2 + splitSize
                                + MSG3 + reserve + TAG + worker.workerId);
                
                // As in mode 1, the new segment starts splitSize bytes before the end of the
                // splittable range.
                return newTask;
            }
            
            // 默认中点分离策略
            Segment newTask = new Segment(existingTask.getLastPosition() + (bestRemaining / 2), existingTask.getEnd());
            
            // Midpoint: with 10,000,000 remaining the new segment starts 5,000,000 past the resume
            // offset.
            Logger.info(TAG2,
                    TAG1 + existingTask + decrypt_string.decrypt(new int[]{46063, 195, 140, 135, 134, 131, 139, 207, 210, 207}) + newTask);
            
            // Reached by modes other than 1 and 2, and by mode 1 when no ratio was found.
            return newTask;
        }
        return null;
    }
    
    // 为工作线程计算下载份额
    private float calcShare(SegmentWorker worker, FileKey entry) {
        // Returns the fraction of the remaining bytes this worker should take in a mode 2 split.
        long workerSpeed = worker.getRecentBytes();
        
        // With at most one worker the configured thread count is used instead.
        int maxThreads = workers.size();
        // A zero or one worker count would otherwise make the share the whole file.
        if (maxThreads <= 1) {
            // 工作线程不足时，使用配置的线程数
            maxThreads = config.getThreadCount();
        }
        
        // The share base is the whole (1.0) unless worker 0 takes a fixed part below.
        float shareBase = 1.0f;
        // Without recent bytes the share comes from the configured ratio.
        if (workerSpeed <= 0) {
            // 没有速度数据，使用配置的基础比率
            float baseRatio = config.getSpeedRatio();
            // A configured ratio outside (0, 1) becomes an even split: 4 threads give 0.25.
            if (baseRatio <= 0 || baseRatio >= 1.0f) {
                baseRatio = 1.0f / maxThreads;
            }
            
            // Worker 0 takes the base ratio itself.
            if (worker.workerId == 0) {
                return baseRatio;
            }
            // Other workers split what worker 0 leaves: ratio 0.4 with 4 threads gives 0.6 / 3 =
            // 0.2 each.
            if (maxThreads > 1) {
                shareBase = 1.0f - baseRatio;
                maxThreads--;
            }
        } else {
            // 按worker最近下载量占总量的比例计算
            long totalSpeed = totalWorkerBytes();
            // Example: 200 recent bytes out of 800 across workers gives 0.25; when the worker
            // holds all of it, an even share is used instead.
            if (totalSpeed > workerSpeed) {
                return (float) workerSpeed / totalSpeed;
            }
        }
        // Reached as the even share for workers with data that hold all of the recent bytes, and
        // for non-zero workers without data.
        return shareBase / maxThreads;
    }
    
    /**
     * Sums the recent-bytes figure of every current worker.
     */
    private long totalWorkerBytes() {
        long total = 0;
        for (SegmentWorker worker : workers) {
            total += worker.getRecentBytes();
        }
        return total;
    }
    
    /**
     * Looks for a segment another worker can join, waiting up to three times 500 ms for its owner
     * to show as slow.
     */
    private Segment waitForChunk() {
        // Counts completed 500 ms waits; the fourth pass returns whatever was picked.
        int attempts = 0;
        while (true) {
            // 选择使用者最少的未完成分片
            Segment result = pickLeastAttempted();
            // Null when every active segment is finished.
            if (result == null) {
                return null;
            }
            
            // The least-used segment is re-picked on each pass because the list may change during
            // the wait.
            SegmentWorker holder = result.owner;
            // An unowned segment is handed out right away.
            if (holder == null) {
                return result;
            }
            
            // A segment already shared by two users is not shared further, and the worker gets
            // nothing.
            if (result.getUsers() >= 2) {
                return null;
            }

            // Speeds are refreshed first so the slow check below sees current numbers.
            long currentTime = System.currentTimeMillis();

            // 更新速度后检查分片拥有者是否下载过慢
            updateSpeeds(currentTime);
            
            // The owner must be idle for over 2000 ms and, over the last 2000 ms, below 500 bytes
            // or below the per-worker average.
            if (currentTime - holder.lastActiveTime > 2000
                    && checkSlowWorker(holder, currentTime - 2000, currentTime, 500, 1.0D)) {
                if (debugEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{61000, 27, 45, 47, 37, 45, 38, 60, 12, 33, 59, 56, 41, 60, 43, 32, 45, 58}), decrypt_string.decrypt(new int[]{43158, 249, 244, 226, 247, 255, 248, 197, 243, 241, 251, 243, 248, 226, 193, 254, 243, 248, 216, 249, 216, 243, 225, 197, 243, 241, 251, 243, 248, 226, 172, 182, 255, 229, 210, 249, 225, 248, 250, 249, 247, 242, 197, 230, 243, 243, 242, 198, 249, 249, 228, 182, 229, 243, 241, 251, 243, 248, 226, 182, 171, 182}) + result + decrypt_string.decrypt(new int[]{29232, 28, 16, 95, 71, 94, 85, 66, 30, 68, 88, 66, 85, 81, 84, 121, 94, 84, 85, 72, 16, 13, 16}) + holder.workerId);
                }
                return result;
            }

            // Trace: passes with attempts 0, 1 and 2 wait; the pass with attempts 3 returns the
            // segment.
            int nextAttempts = attempts + 1;
            // After three waits the segment is shared even though its owner is not slow.
            if (attempts > 2) {
                if (debugEnabled) {
                    Log.i(decrypt_string.decrypt(new int[]{29505, 18, 36, 38, 44, 36, 47, 53, 5, 40, 50, 49, 32, 53, 34, 41, 36, 51}), decrypt_string.decrypt(new int[]{36156, 83, 94, 72, 93, 85, 82, 111, 89, 91, 81, 89, 82, 72, 107, 84, 89, 82, 114, 83, 114, 89, 75, 111, 89, 91, 81, 89, 82, 72, 6, 28, 75, 93, 85, 72, 127, 83, 73, 82, 72, 28, 2, 28, 14, 16, 28, 78, 89, 72, 73, 78, 82, 28, 79, 89, 91, 81, 89, 82, 72, 28, 1, 28}) + result);
                }
                return result;
            }
            
            // 等待500ms后重试
            try {
                // Waiting on this monitor releases it, so other callbacks can change segments
                // during the 500 ms.
                synchronized (this) {
                    // A notify on this monitor would end the wait early, but no shown code calls
                    // one.
                    wait(500L);
                    attempts = nextAttempts;
                }
            } catch (InterruptedException e) {
                // An interrupted worker gets no segment.
                return null;
            }
        }
    }
    
    // 选择使用者最少的未完成分片
    private Segment pickLeastAttempted() {
        // Returns the unfinished segment with the fewest users, the first one on ties.
        Segment pickup = null;
        int minCount = Integer.MAX_VALUE;
        
        // Scans activeChunks in start order, so ties go to the earliest segment.
        for (Segment task : activeChunks) {
            // 如果该分片已完成，跳过
            long remaining = remainingBytes(task);
            // Finished segments are skipped; with an unknown size and no own remainder,
            // remainingBytes returns -1 and the segment is skipped too.
            if (remaining <= 0) {
                continue;
            }
            
            // 获取当前分片的使用者数量
            int taskCount = task.getUsers();
            
            // A strict comparison keeps the earliest segment among equals.
            if (taskCount < minCount) {
                pickup = task;
                minCount = taskCount;
            }
        }
        return pickup;
    }
    
    // 计算分片可切分的剩余字节数
    private long estimateGain(int index, int count) {
        // Returns the bytes that could be split off this segment: its remainder, limited by the
        // gap up to the next segment's start.
        Segment active = activeChunks.get(index);
        // May be -1 when the size is unknown.
        long remaining = remainingBytes(active);
        long midRemaining = -1;
        
        // The last segment has no next, so its remainder is returned unchanged.
        int nextIndex = index + 1;
        Segment next = null;
        if (nextIndex < count) {
            next = activeChunks.get(nextIndex);
        }
        
        // No neighbour means no gap limit.
        if (next == null) {
            return remaining;
        }
        
        // 当前位置到下一个分片起点的距离
        if (nextIndex < count) {
            // The distance from the resume offset to the next start bounds what is left before a
            // neighbour takes over.
            long nextStart = next.getStart();
            long lastPosition = active.getLastPosition();
            // Example: resume offset 7000 and next start 12000 give 5000.
            midRemaining = nextStart - lastPosition;
        }
        
        // 如果remaining为-1（未知总大小），直接返回midRemaining
        if (remaining == -1) {
            // An unknown remainder falls back to the gap.
            return midRemaining;
        }
        
        // 返回较小的值
        if (remaining < midRemaining) {
            // Example: remainder 8000 and gap 5000 give 5000.
            return remaining;
        } else {
            return midRemaining;
        }
    }
    
    /**
     * Returns the segment's own remainder, or derives it from the file size when the segment does
     * not know it.
     */
    private long remainingBytes(Segment segment) {
        // -1 means the segment itself cannot tell, typically for an open end.
        long remaining = segment.getRemaining();
        // Example: total 1000 and resume offset 400 give 600; with an unknown size -1 is returned.
        if (remaining == -1 && totalBytes > 0) {
            remaining = totalBytes - segment.getLastPosition();
        }
        return remaining;
    }
    
    // 查找启动超过间隔仍未收到数据、且启动最早的worker
    private SegmentWorker findIdleWorker(boolean includeSingle, long currentTime, long interval) {
        // Returns the earliest-started worker that has run longer than interval without reporting
        // any bytes, or null.
        SegmentWorker slowestWorker = null;
        long earliestStartTime = Long.MAX_VALUE;

        // Used by sampleTask with worker 0 excluded and by tryReplaceWorker with it included.
        for (SegmentWorker worker : workers) {
            // 除非includeSingle，否则排除worker[0]
            if (worker.workerId == 0 && !includeSingle) {
                // Worker 0 is left out unless includeSingle is true.
                continue;
            }

            // Workers that have not started yet are ignored.
            if (worker.startTime <= 0) {
                continue;
            }

            // 已收到数据的worker跳过
            if (worker.reportedBytes > 0) {
                // Any reported bytes mean the connection works, so the worker is not idle.
                continue;
            }

            // Example: interval 3000 at time 10000: a worker started at 6000 (4000 ms) qualifies,
            // one started at 8000 (2000 ms) does not.
            long workerRuntime = currentTime - worker.startTime;
            if (workerRuntime <= interval) {
                continue;
            }
            // Among qualifying workers the earliest start wins.
            if (slowestWorker != null && worker.startTime >= earliestStartTime) {
                continue;
            }

            slowestWorker = worker;
            earliestStartTime = worker.startTime;
        }

        return slowestWorker;
    }

    /**
     * Schedules monitorTick repeatedly; its return value is the next delay.
     */
    private final DelayedMessageHandler.DelayedTask monitorTask = new DelayedMessageHandler.DelayedTask() {
        @Override
        public long getDelay() {
            // 返回值为下次执行的间隔
            return monitorTick();
        }
    };

    /**
     * Every 2 s refreshes speeds and, once the read timeout has passed since lastMonitorTime,
     * tries to replace one slow or idle worker; returns -1 to stop.
     */
    private long monitorTick() {
        // 检查是否已取消或已关闭
        if (cancelled || closed) {
            return -1; // 停止任务
        }
        // Read once so the speed update and the replacement use the same time.
        long now = System.currentTimeMillis();
        // The worker list and their speeds are read under the monitor since callbacks modify them.
        synchronized (this) {
            // Speeds must be refreshed before tryReplaceWorker reads byte counts for the window.
            updateSpeeds(now);
            long timeout = config.getReadTimeoutMs();
            // Read again from config rather than from syncInterval; both come from the read
            // timeout.
            if (timeout > 0 && lastMonitorTime > 0 && now - lastMonitorTime > timeout) {
                // 超过监控时间后尝试替换慢速或停滞的worker
                if (tryReplaceWorker(now, timeout)) {
                    // The timeout starts again only after a replacement; without one, checks
                    // repeat every 2 s.
                    lastMonitorTime = now;
                    monitorCount++;
                }
            }
        }
        // 返回下次执行的间隔，2s
        return 2000;
    }

    /**
     * 更新速度
     * @param now 当前时间
     */
    private void updateSpeeds(long now) {
        // The overall byte count is sampled so speedMeter can answer range queries for all workers
        // together.
        long currentBytes = downloadInfo.getCurBytes();
        // updateSpeeds must run before checkSlowWorker or tryReplaceWorker read ranges, so those
        // ranges include the latest sample.
        speedMeter.addSample(currentBytes, now);

        // Each worker updates its own speed figure for the same moment.
        for (SegmentWorker worker : workers) {
            worker.updateSpeed(now);
        }
    }

    // 判断worker在时间段内的下载量是否低于下限或低于平均值
    private boolean checkSlowWorker(SegmentWorker worker, long startTime, long endTime, long minBytes, double factor) {
        // Returns true when a worker that has been active moved fewer than minBytes, or less than
        // factor times the per-worker average, between the two times.
        if (worker.lastActiveTime > 0) {
            // 获取总下载量
            long totalSpeed = speedMeter.getBytesBetween(startTime, endTime);
            // With no workers the total itself is used as the average.
            long avgSpeed = totalSpeed;
            int workerCount = workers.size();
            // Example: 4000 bytes in total across 4 workers give an average of 1000.
            if (workerCount > 0) {
                avgSpeed = totalSpeed / workerCount;
            }

            // 获取worker下载量
            long workerSpeed = worker.bytesBetween(startTime, endTime);
            // Example: minBytes 500 and average 1000 with factor 1.0: a worker with 700 bytes is
            // slow, one with 1200 is not.
            if (workerSpeed < minBytes || workerSpeed < avgSpeed * factor) {
                final String TAG = decrypt_string.decrypt(new int[]{52316, 53, 47, 24, 51, 43, 50, 48, 51, 61, 56, 15, 44, 57, 57, 56, 12, 51, 51, 46, 102, 124, 40, 51, 40, 61, 48, 15, 44, 57, 57, 56, 124, 97, 124});
                final String TAG1 = decrypt_string.decrypt(new int[]{51047, 75, 71, 19, 15, 21, 2, 6, 3, 38, 17, 0, 52, 23, 2, 2, 3, 71, 90, 71});
                final String TAG2 = decrypt_string.decrypt(new int[]{63395, 143, 131, 211, 204, 204, 209, 240, 211, 198, 198, 199, 131, 158, 131});
                final String TAG3 = decrypt_string.decrypt(new int[]{31959, 251, 247, 164, 167, 178, 178, 179, 247, 234, 247});
                final String TAG4 = decrypt_string.decrypt(new int[]{43351, 123, 35, 63, 37, 50, 54, 51, 30, 57, 51, 50, 47, 119, 106, 119});
                final String MSG = decrypt_string.decrypt(new int[]{50774, 5, 51, 49, 59, 51, 56, 34, 18, 63, 37, 38, 55, 34, 53, 62, 51, 36});
                Log.i(
                        MSG,
                        TAG +
                                totalSpeed +
                                TAG1 +
                                avgSpeed +
                                TAG2 +
                                minBytes +
                                TAG3 +
                                workerSpeed +
                                TAG4 +
                                worker.workerId
                );
                return true;
            }
        }

        return false;
    }

    // 尝试为慢速或空闲的worker切换下载源并重新启动
    private boolean tryReplaceWorker(long currentTime, long lastMonitorTime) {
        // The second parameter carries the read timeout, so testTime is the start of the window
        // that just elapsed.
        long testTime = currentTime - lastMonitorTime;
        // 计算总下载量
        long totalSpeed = speedMeter.getBytesBetween(testTime, currentTime);
        // Average bytes per worker over the window.
        long avgSpeed = totalSpeed;
        int workerCount = workers.size();
        if (workerCount > 0) {
            avgSpeed = totalSpeed / workerCount;
        }

        // The same window bounds are passed on to findSlowestWorker.
        long replaceTime = testTime;
        long maxTime = currentTime;
        // At least 10 bytes: a total of 400,000 over 4 workers with speedFactor 0.5 gives a
        // threshold of 50,000.
        long testSpeed = (long) Math.max(10.0f, avgSpeed * speedFactor);
        // At least half of the workers (4 / 2 = 2) must have been active before a slowest one is
        // accepted.
        int minIdleTime = workerCount / 2;

        // 查找最慢的worker
        SegmentWorker replaceWorker = findSlowestWorker(replaceTime, maxTime, testSpeed, minIdleTime);

        final String TAG = decrypt_string.decrypt(new int[]{7534, 61, 11, 9, 3, 11, 0, 26, 42, 7, 29, 30, 15, 26, 13, 6, 11, 28});
        // A slow worker is moved to another source and restarted.
        if (replaceWorker != null) {
            // The worker is restarted even when no other source was found, in which case it keeps
            // its current one.
            switchUrl(replaceWorker);
            Logger.warn(TAG, decrypt_string.decrypt(new int[]{34915, 11, 2, 13, 7, 15, 6, 51, 12, 12, 17, 49, 6, 2, 7, 55, 11, 17, 6, 2, 7, 89, 67, 17, 6, 0, 12, 13, 13, 6, 0, 23, 67, 5, 12, 17, 67, 19, 12, 12, 17, 67, 16, 19, 6, 6, 7, 79, 67, 23, 11, 17, 6, 2, 7, 42, 13, 7, 6, 27, 67, 94, 67}) + replaceWorker.workerId);
            replaceWorker.start();
            return true;
        } else {
            // 查找长时间未收到数据的worker
            replaceWorker = findIdleWorker(true, currentTime, lastMonitorTime);
            // Otherwise a worker, worker 0 included, that has run longer than the timeout without
            // bytes is restarted on another source.
            if (replaceWorker != null) {
                switchUrl(replaceWorker);
                Logger.warn(TAG, decrypt_string.decrypt(new int[]{39880, 160, 169, 166, 172, 164, 173, 152, 167, 167, 186, 154, 173, 169, 172, 156, 160, 186, 173, 169, 172, 242, 232, 186, 173, 171, 167, 166, 166, 173, 171, 188, 232, 174, 167, 186, 232, 171, 167, 166, 166, 173, 171, 188, 232, 188, 161, 165, 173, 167, 189, 188, 228, 232, 188, 160, 186, 173, 169, 172, 129, 166, 172, 173, 176, 232, 245, 232}) + replaceWorker.workerId);
                replaceWorker.start();
                return true;
            }
        }

        return false;
    }
    
    // 查找最慢的worker
    private SegmentWorker findSlowestWorker(long startTime, long endTime, long speedThreshold, int minIdleTime) {
        // Returns the worker with the fewest bytes in the window when it is below speedThreshold
        // and at least minIdleTime workers have been active.
        int workerCount = 0;
        long lowestSpeed = Long.MAX_VALUE;
        SegmentWorker slowestWorker = null;
        final String TAG1 = decrypt_string.decrypt(new int[]{41082, 86, 90, 14, 18, 8, 31, 27, 30, 51, 20, 30, 31, 2, 90, 71, 90});
        final String MSG1 = decrypt_string.decrypt(new int[]{43570, 97, 87, 85, 95, 87, 92, 70, 118, 91, 65, 66, 83, 70, 81, 90, 87, 64});
        // Only workers that have been active count toward the minimum.
        for (SegmentWorker worker : workers) {
            // A worker that was never active is neither counted nor compared.
            if (worker.lastActiveTime > 0) {
                workerCount++;
                // Only workers active before the window start are compared, so each had the whole
                // window to transfer data.
                if (worker.lastActiveTime < startTime) {
                    // Bytes moved inside the window serve as the speed.
                    long speed = worker.bytesBetween(startTime, endTime);
                    if (debugEnabled) {
                        Log.i(MSG1, decrypt_string.decrypt(new int[]{35167, 57, 54, 49, 59, 15, 48, 48, 45, 13, 58, 62, 59, 11, 55, 45, 58, 62, 59, 101, 127, 44, 47, 58, 58, 59, 127, 98, 127}) + speed + TAG1 + worker.workerId);
                    }
                    // Negative values are skipped, and a strict comparison keeps the first of
                    // equally slow workers.
                    if (speed < 0 || speed >= lowestSpeed) {
                        continue;
                    }
                    lowestSpeed = speed;
                    slowestWorker = worker;
                }
            }
        }
        
        // All three conditions must hold; example: threshold 50,000, 2 active workers required,
        // lowest 20,000 gives that worker.
        if (slowestWorker != null && workerCount >= minIdleTime && lowestSpeed < speedThreshold) {
            Logger.info(MSG1, decrypt_string.decrypt(new int[]{64800, 70, 73, 78, 68, 112, 79, 79, 82, 114, 69, 65, 68, 116, 72, 82, 69, 65, 68, 26, 0, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 13, 0, 77, 73, 78, 115, 80, 69, 69, 68, 0, 29, 0}) + lowestSpeed + TAG1 + slowestWorker.workerId);
            return slowestWorker;
        }
        
        return null;
    }
}
