/*
 * Runs a dedicated handler thread that drains a shared priority queue of cache items and passes
 * them, in batches, to an EventReporter. Callers add items with enqueue, or control entries with
 * submitTask, and either call can wake the thread by posting message 1. That message runs a
 * blocking poll loop until the running flag turns false. For each polled entry, processNext asks
 * the cache layer for a batch, drops a batch that repeats, and then delivers the batch at once or
 * holds it until a size threshold is reached or a delayed message 11 flushes it. After a
 * non-immediate delivery in state 2, the thread waits up to five seconds on a shared lock and, if
 * woken in time, queues another control entry so the cycle goes on.
 */
package com.bytedance.sdk.component.messaging;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.sdk.component.cache.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.cache.BatchResult;
import com.bytedance.sdk.component.cache.CacheLayer;
import com.bytedance.sdk.component.cache.DedupingCache;
import com.bytedance.sdk.component.event.core.task.ResultTask;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.cache.log.Tracker;
import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The methods that use the handler without a null check are reached only from handler messages or
 * from the loop those messages start, so the handler already exists when they run.
 */
public class RequestDispatcher extends HandlerThread implements Handler.Callback {

    /**
     * Milliseconds before message 11 fires when the metadata gives no policy; the static block
     * sets it to 200.
     */
    private static int defaultDelay;
    /**
     * Pending-item count at which accumulate flushes at once. It is static, so a policy batch size
     * read by any instance replaces it for every instance.
     */
    private static int batchThreshold;
    private final DispatchController controller;
    /**
     * Items held back by accumulate until their count reaches batchThreshold or message 11 fires.
     * Both flush paths copy the list and then clear it.
     */
    private final List<CacheItem> pending;
    /**
     * Shared with the creator of this dispatcher. ResultTask entries go through it alongside
     * ordinary items and are told apart with instanceof in runLoop and drainQueue.
     */
    private final PriorityBlockingQueue<CacheItem> queue;
    private final CacheConfig context;
    /**
     * Counts consecutive 60-second polls that returned nothing. processTask and handleResult reset
     * it to zero, so only an unbroken run of timeouts reaches the finish check.
     */
    private final AtomicInteger retryCount;
    private final long timeoutMs;
    private final long timeoutNanos;
    private final String tagMain;
    private final String tagSend;
    private final String tagWait;
    private final String tagRequeue;
    /**
     * Maps the frame-type key of the last fetched batch to that batch. processNext uses it in
     * states 1 and 2 to spot a fetch that returns the same items again, and clears it in every
     * other state.
     */
    private final HashMap<String, List<CacheItem>> lastBatches;
    protected CacheLayer executor;
    /**
     * Null until onLooperPrepared runs on the new thread. It is volatile because enqueue and
     * ensureStarted read it from caller threads.
     */
    private volatile Handler handler;
    /**
     * Dispatch state. processTask sets it to 4, 5 or 7, handleResult and runLoop set it to 1 or 2
     * or to the task's attempt, and every later dispatch, fetch, delivery and busy check reads it.
     */
    private volatile int state;
    /**
     * Result of the last executor.remove for a repeated batch; every later deliver passes it to
     * the scheduler.
     */
    private BatchResult lastBatch;
    /**
     * Loop flag for runLoop. It is volatile so that changes made on the handler thread are seen by
     * callers of enqueue and ensureStarted.
     */
    private volatile boolean running;
    private EventReporter scheduler;
    /**
     * Latest status code and text, written together by setStatus. processNext logs them and folds
     * them into the fetch reason.
     */
    private volatile int statusCode;
    private volatile String statusText;
    /**
     * Monitor that awaitAck waits on. deliver also hands it to scheduler.dispatch.
     */
    private final Object lock;

    static {
        RequestDispatcher.defaultDelay = 200;
        RequestDispatcher.batchThreshold = 10;
    }

    public RequestDispatcher(final PriorityBlockingQueue<CacheItem> queue, final CacheConfig context, final DispatchController controller) {
        // The thread name starts with the config key, so each cache config gets its own named
        // thread.
        super(context.getKey() + decrypt_string.decrypt(new int[]{54399, 32, 19, 16, 24}));
        this.running = true;
        this.lock = new Object();
        this.retryCount = new AtomicInteger(0);
        this.timeoutMs = 5000L;
        this.timeoutNanos = 5000000000L;
        this.pending = new ArrayList<CacheItem>();
        this.tagMain = decrypt_string.decrypt(new int[]{29346, 195, 196, 214, 199, 208, 253, 215, 210, 206, 205, 195, 198});
        this.tagSend = decrypt_string.decrypt(new int[]{2331, 127, 114, 104, 107, 122, 111, 120, 115, 68, 117, 126, 108, 68, 126, 109, 126, 117, 111});
        this.tagWait = decrypt_string.decrypt(new int[]{42347, 5, 4, 31, 2, 13, 18, 52, 7, 14, 10, 24, 31, 52, 4, 5, 8, 14});
        this.tagRequeue = decrypt_string.decrypt(new int[]{18981, 85, 87, 64, 85, 68, 87, 64, 122, 80, 85, 73, 74, 68, 65});
        this.statusCode = 0;
        this.statusText = decrypt_string.decrypt(new int[]{37257, 205, 204, 207, 200, 220, 197, 221});
        this.lastBatches = new HashMap<String, List<CacheItem>>();
        this.queue = queue;
        this.context = context;
        this.controller = controller;
        // Both helpers share this config, and the reporter also shares the controller, whose
        // stopped and suspended flags drive most branches below.
        this.executor = new DedupingCache(context);
        this.scheduler = new EventReporter(context, controller);
    }

    public CacheLayer getExecutor() {
        return this.executor;
    }

    /**
     * Clearing the flag ends runLoop after its current iteration, which can be a poll of up to 60
     * seconds. That frees the handler thread to process queued messages such as 11.
     */
    public void setRunning(final boolean running) {
        this.running = running;
    }

    public Handler getHandler() {
        return this.handler;
    }

    public boolean isRunning() {
        return this.running;
    }

    // 1 starts the polling loop, 2 and 3 re-check the thread, 11 flushes the pending items
    @Override
    public boolean handleMessage(final Message message) {
        try {
            switch (message.what) {
                case 1: {
                    final String decrypt = decrypt_string.decrypt(new int[]{35361, 105, 96, 111, 101, 109, 100, 115, 126, 108, 100, 114, 114, 96, 102, 100, 126, 104, 111, 104, 117});
                    CacheLog.debug(decrypt, this.context);
                    // Set before the loop starts so that ensureStarted and enqueue, which read the
                    // flag, do not post another message 1 while the loop is live.
                    this.setRunning(true);
                    // Blocks this handler thread until running turns false. Messages 2, 3 and 11
                    // posted in the meantime wait in the looper until this returns.
                    this.runLoop();
                    break;
                }
                case 2:
                case 3: {
                    final String decrypt3 = decrypt_string.decrypt(new int[]{20516, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9,
                            9, 87, 65, 86, 82, 65, 86, 4, 70, 81, 87, 93, 4, 76, 69, 74, 64, 72, 65, 105, 65, 87, 87,
                            69, 67, 65, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 9, 4});
                    CacheLog.debug(decrypt3, this.context);
                    // initialize may queue control entries through submitTask, which in turn posts
                    // message 1 if the loop is not running.
                    this.initialize();
                    break;
                }
                case 11: {
                    final String decrypt5 = decrypt_string.decrypt(new int[]{64353, 62, 14, 17, 21});
                    final String decrypt6 = decrypt_string.decrypt(new int[]{5407, 123, 112, 63, 106, 111, 115, 112, 126, 123});
                    CacheLog.debug(decrypt5, decrypt6, this.context);
                    // The list is copied before it is cleared, and deliver then reaches
                    // scheduleFlush through awaitAck. Because pending is already empty by then,
                    // scheduleFlush restarts the loop with ensureStarted instead of scheduling
                    // another flush.
                    final List<CacheItem> list = new ArrayList<CacheItem>(this.pending);
                    this.pending.clear();
                    final String decrypt7 = decrypt_string.decrypt(new int[]{22678, 226, 255, 251, 243, 249, 227, 226, 201, 242, 255, 229, 230, 247, 226, 245, 254});
                    this.deliver(list, false, decrypt7);
                    break;
                }
                default:
                    break;
            }
        } catch (Throwable t) {
            // Any throwable from a case is logged and swallowed, so a single bad message never
            // stops the looper.
            CacheLog.error(decrypt_string.decrypt(new int[]{43731, 182, 161, 161, 188, 161, 233}) + t.getMessage(), this.context);
        }
        // Returning true always marks the message as handled, so the Handler does not pass it on
        // to its own handleMessage.
        return true;
    }

    private void initialize() {
        final String decrypt = decrypt_string.decrypt(new int[]{47397, 86, 64, 75, 65, 118, 64, 87, 83, 64, 87, 103, 80, 86, 92, 106, 87, 119, 74, 80, 81, 76, 75, 64, 96, 87, 87, 74, 87, 119, 64, 81, 87, 92, 104, 64, 86, 86, 68, 66, 64});
        final CacheConfig context = this.context;
        CacheLog.debug(decrypt, context);
        // checkHealth may release the controller or queue a code-6 entry. submitTask(1) below runs
        // in either case.
        this.checkHealth();
        final String decrypt2 = decrypt_string.decrypt(new int[]{20490, 104, 127, 121, 115, 85, 111, 120, 120, 101, 120});
        this.submitTask(1, decrypt2);
    }

    private void checkHealth() {
        // A thread that is not alive has no looper to serve this key, so the controller is told to
        // release it.
        if (!this.isAlive()) {
            final String decrypt = decrypt_string.decrypt(new int[]{62693, 145, 141, 197, 129, 128, 132, 129});
            final CacheConfig context = this.context;
            CacheLog.debug(decrypt, context);
            this.controller.release(this.context.getKey());
            return;
        }
        if (!this.isRunning()) {
            final String decrypt2 = decrypt_string.decrypt(new int[]{47342, 131, 129, 128, 135, 154, 129, 156, 206, 206, 131, 162, 129, 137, 186, 134, 156, 139, 143, 138, 206});
            final CacheConfig cacheConfig = this.context;
            CacheLog.debug(decrypt2, cacheConfig);
            final String decrypt3 = decrypt_string.decrypt(new int[]{58093, 156, 152, 132, 153});
            // Code 6 is the one code submitTask queues even when dispatch returns false, so this
            // entry always reaches the queue.
            this.submitTask(6, decrypt3);
        }
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // The handler is bound to this thread's own looper, with this object as callback, so every
        // message is handled by handleMessage on this thread.
        this.handler = new Handler(this.getLooper(), this);
        // Gives the controller the same handler, so the controller can post messages to this
        // thread.
        this.controller.setHandler(this.handler);
        // Starts the poll loop as soon as the looper runs. Items enqueued before this point are
        // already waiting in the queue.
        this.handler.sendEmptyMessage(1);
        final String decrypt = decrypt_string.decrypt(new int[]{2411, 4, 5, 39, 4, 4, 27, 14, 25, 59, 25, 14, 27, 10, 25, 14, 15});
        final CacheConfig context = this.context;
        CacheLog.debug(decrypt, context);
    }

    public boolean dispatch(final int code, final boolean stopped, final String reason, final CacheItem cacheItem) {
        final CacheConfig context = this.context;
        // Without a config there is no metadata to check, so nothing is dispatched.
        if (context == null) {
            return false;
        }
        final CacheMetadata metadata = context.getMetadata();
        // Execution needs metadata that reports itself available for the platform context held by
        // the config. Otherwise the call is logged and returns false.
        if (metadata != null && metadata.isAvailable(this.context.getContext())) {
            // The cache layer's answer decides whether submitTask queues an entry and whether
            // processNext fetches a batch.
            return this.executor.execute(code, stopped, reason, cacheItem);
        }
        final String decrypt = decrypt_string.decrypt(new int[]{41974, 183, 146, 162, 158, 132, 147, 151, 146, 214, 184, 179, 162, 214, 191, 165, 214, 184, 185, 162, 214, 183, 160, 183, 191, 186, 183, 180, 186, 179, 215, 215, 215});
        CacheLog.error(decrypt, this.context);
        return false;
    }

    public void enqueue(final CacheItem item, final boolean immediate) {
        // A null item is ignored before any logging.
        if (item == null) {
            return;
        }
        CacheLog.debug(decrypt_string.decrypt(new int[]{34368, 47, 52, 40, 37, 50, 96, 52, 40, 50, 37, 33, 36, 96, 41, 39, 46, 47, 50, 37, 96, 50, 37, 51, 53, 44, 52, 96, 122, 96}) + immediate
                + decrypt_string.decrypt(new int[]{50256, 112, 57, 35, 2, 37, 62, 106}) + this.running
                + decrypt_string.decrypt(new int[]{17308, 188, 253, 248, 200, 229, 236, 249, 166, 188}) + (int) item.getType(),
                this.context);
        // An immediate item skips the queue and is passed straight to the reporter as a one-item
        // list. deliver is called with true, so no awaitAck wait follows.
        if (immediate) {
            if (this.handler != null) {
                final ArrayList<CacheItem> list = new ArrayList<CacheItem>(1);
                list.add(item);
                final String decrypt4 = decrypt_string.decrypt(new int[]{15013, 204, 194, 203, 202, 215, 192, 250, 215, 192, 214, 208, 201, 209, 250, 193, 204, 214, 213, 196, 209, 198, 205});
                // This runs on the caller's thread, not on the handler thread, and it needs the
                // handler to exist.
                this.deliver(list, true, decrypt4);
            } else {
                final String decrypt5 = decrypt_string.decrypt(new int[]{43952, 223, 196, 216, 213, 194, 144, 196, 216, 194, 213, 209, 212, 144, 216, 209, 222, 212, 220, 213, 194, 144, 217, 195, 144, 222, 197, 220, 220, 87228, 217, 215, 222, 223, 194, 213, 144, 217, 195, 144, 196, 194, 197, 213});
                final CacheConfig cacheConfig = this.context;
                CacheLog.error(decrypt5, cacheConfig);
            }
        } else {
            // A non-immediate item waits for runLoop. ensureStarted wakes the loop only if it is
            // not running.
            this.queue.add(item);
            final String decrypt6 = decrypt_string.decrypt(new int[]{45897, 45, 32, 58, 57, 40, 61, 42, 33, 22, 39, 44, 62, 22, 44, 63, 44, 39, 61});
            this.ensureStarted(decrypt6);
        }
    }

    public void submitTask(final int code, final String payload) {
        try {
            // The stopped flag is read once and then passed into dispatch.
            final boolean stopped = this.controller.stopped;
            final boolean dispatch = this.dispatch(code, stopped, payload + decrypt_string.decrypt(new int[]{64495, 207, 140, 135, 138, 140, 132}), null);
            CacheLog.warn(decrypt_string.decrypt(new int[]{30738, 124, 125, 102, 123, 116, 107, 50, 96, 103, 124, 93, 124, 113, 119, 50, 113, 122, 119, 113, 121, 40, 50}) + dispatch
                    + decrypt_string.decrypt(new int[]{27168, 0}) + ReportUtils.getTypeName(code)
                    + decrypt_string.decrypt(new int[]{6721, 97, 39, 51, 46, 44}) + payload, this.context);
            // For example, code 1 with a false dispatch returns here and queues nothing, while
            // code 6 goes on to queue a ResultTask either way.
            if (code != 6 && !dispatch) {
                return;
            }
            final ResultTask resultTask = new ResultTask();
            resultTask.setCode(code);
            resultTask.setPayload(payload);
            // The control entry goes through the same priority queue as data items, and runLoop
            // sends it to handleResult.
            this.queue.add(resultTask);
            final String decrypt4 = decrypt_string.decrypt(new int[]{33610, 36, 37, 62, 35, 44, 51, 21, 38, 47, 43, 57, 62, 21, 37, 36, 41, 47});
            // Posts message 1 if the loop has stopped, so that the queued entry is polled.
            this.ensureStarted(decrypt4);
        } catch (Throwable t) {
            CacheLog.error(t.getMessage(), this.context);
        }
    }

    private void handleResult(final CacheItem item, final int queueSize) {
        // Any control entry breaks a run of empty polls.
        this.retryCount.set(0);
        final ResultTask resultTask = (ResultTask) item;
        final int attempt = resultTask.getAttempt();
        // queueSize is the size left after the poll. For example, if the entry was the last one
        // queued, size is 0 and the task's attempt becomes the state directly.
        if (queueSize == 0) {
            this.setStatus(1, resultTask.getPayload());
            this.state = attempt;
            // When the attempt is 6, only the state and status change and nothing is fetched.
            // Every other attempt tracks a drain and goes on to processNext.
            if (this.state != 6) {
                Tracker.track(DispatchController.Event.drainEvent(), 1, this.context);
                this.processNext(item);
            }
        } else if (attempt == 1) {
            this.state = 1;
            this.setStatus(2, resultTask.getPayload());
            this.processNext(item);
        } else if (attempt == 2) {
            final String decrypt = decrypt_string.decrypt(new int[]{49688, 122, 125, 126, 119, 106, 125, 56, 107, 113, 98, 125, 34});
            CacheLog.debug(decrypt + queueSize, this.context);
            // Processes up to 100 queued items first, but only when 100 or more are waiting. After
            // that, state 2 makes awaitAck wait after the next non-immediate delivery.
            this.drainQueue();
            final String decrypt2 = decrypt_string.decrypt(new int[]{34039, 150, 145, 131, 146, 133, 215, 132, 158, 141, 146, 215, 205});
            CacheLog.debug(decrypt2 + queueSize, this.context);
            this.state = 2;
            this.setStatus(3, resultTask.getPayload());
            this.processNext(item);
        }
    }

    private void runLoop() {
        // The running flag is checked once per iteration, so a flag cleared during processing ends
        // the loop only after that iteration finishes.
        while (this.isRunning()) {
            try {
                // A null result means 60 seconds went by with nothing queued.
                final CacheItem cacheItem = this.queue.poll(60000L, TimeUnit.MILLISECONDS);
                final int size = this.queue.size();
                final String decrypt = decrypt_string.decrypt(new int[]{36532, 196, 219, 216, 216, 148, 199, 221, 206, 209, 142});
                CacheLog.debug(decrypt + size, this.context);
                // ResultTask is tested first because it also goes into the queue. Ordinary items
                // are processed and then followed by a batch fetch.
                if (cacheItem instanceof ResultTask) {
                    this.handleResult(cacheItem, size);
                } else if (cacheItem != null) {
                    this.processTask(cacheItem);
                    this.processNext(cacheItem);
                } else {
                    // For example, on the fourth straight timeout with no reports pending and the
                    // controller neither stopped nor suspended, finish ends the loop. With reports
                    // still pending, the fourth and later timeouts just keep polling.
                    final int incrementAndGet = this.retryCount.incrementAndGet();
                    if (this.canRestart(incrementAndGet)) {
                        this.finish();
                        return;
                    }
                    // Timeouts 1 to 3 each trigger a fetch in state 1 with no item. From the
                    // fourth timeout on, nothing is fetched until an entry arrives.
                    if (incrementAndGet >= 4) {
                        continue;
                    }
                    final String decrypt2 = decrypt_string.decrypt(new int[]{24332, 106, 96, 121, 127, 100, 44, 99, 98, 111, 105, 44, 110, 105, 107, 101, 98, 55, 44, 120, 101, 97, 105, 99, 121, 120, 79, 99, 121, 98, 120, 54});
                    CacheLog.warn(decrypt2 + incrementAndGet, this.context);
                    this.state = 1;
                    final String decrypt3 = decrypt_string.decrypt(new int[]{21480, 138, 137, 156, 139, 128, 183, 135, 134, 139, 141});
                    this.setStatus(4, decrypt3);
                    // A null item lets the cache layer fetch whatever it holds for state 1.
                    this.processNext(null);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                final String decrypt4 = decrypt_string.decrypt(new int[]{37506, 240, 247, 236, 162, 231, 250, 225, 231, 242, 246, 235, 237, 236, 184});
                CacheLog.error(decrypt4 + t.getMessage(), this.context);
                Tracker.track(DispatchController.Event.stopEvent(), 1, this.context);
            }
        }
    }

    // True after four empty polls when nothing is pending and the controller is neither stopped nor suspended
    private boolean canRestart(final int emptyPolls) {
        return emptyPolls >= 4 && this.scheduler.pendingCount.get() == 0 && !this.controller.stopped && !this.controller.suspended;
    }

    private void finish() {
        Tracker.track(DispatchController.Event.finishEvent(), 1, this.context);
        // Clearing the flag returns runLoop, and controller.stop sets up the stopped state that
        // later dispatch calls read.
        this.setRunning(false);
        this.controller.stop();
        final String decrypt = decrypt_string.decrypt(new int[]{52802, 39, 58, 43, 54, 98, 46, 45, 37, 98, 54, 42, 48, 39, 35, 38});
        final CacheConfig cacheConfig = this.context;
        CacheLog.warn(decrypt, cacheConfig);
    }

    private void drainQueue() {
        // Fewer than 100 waiting entries leaves the queue untouched. For example, 150 waiting
        // entries become 50, and 99 stay at 99.
        if (this.queue.size() < 100) {
            return;
        }
        for (int i = 0; i < 100; ++i) {
            final CacheItem cacheItem = this.queue.poll();
            // A ResultTask polled here is logged and not put back, so its control action is lost.
            if (cacheItem instanceof ResultTask) {
                final String decrypt = decrypt_string.decrypt(new int[]{22320, 89, 87, 94, 95, 66, 85, 16, 68, 93});
                final CacheConfig context = this.context;
                CacheLog.debug(decrypt, context);
            } else if (cacheItem != null) {
                // Items drained here get processTask but no processNext of their own. The single
                // processNext in handleResult fetches for all of them.
                this.processTask(cacheItem);
            } else {
                final String decrypt2 = decrypt_string.decrypt(new int[]{14662, 35, 48, 35, 40, 50, 102, 123, 123, 102, 40, 51, 42, 42});
                final CacheConfig cacheConfig = this.context;
                CacheLog.error(decrypt2, cacheConfig);
            }
        }
    }

    private void processTask(final CacheItem event) {
        this.retryCount.set(0);
        // The stopped flag takes priority over suspended. For each case, the status code and the
        // state are set to different values: 5 and 5, 6 and 7, 7 and 4.
        if (this.controller.stopped) {
            final String decrypt = decrypt_string.decrypt(new int[]{29293, 3, 8, 26, 50, 15, 24, 30, 20});
            this.setStatus(5, decrypt);
            this.state = 5;
        } else if (this.controller.suspended) {
            final String decrypt2 = decrypt_string.decrypt(new int[]{39528, 6, 13, 31, 55, 13, 26, 26, 7, 26});
            this.setStatus(6, decrypt2);
            this.state = 7;
        } else {
            final String decrypt3 = decrypt_string.decrypt(new int[]{8739, 77, 70, 84, 124, 70, 85, 70, 77, 87});
            this.setStatus(7, decrypt3);
            this.state = 4;
        }
        Tracker.track(DispatchController.Event.sendEvent(), 1, this.context);
        // The cache layer records the item under the chosen state before the later fetch in
        // processNext reads it back.
        this.executor.onEvent(event, this.state);
        ReportUtils.logEventStatus(this.state, event, this.context);
        ReportUtils.recordDuration(event, this.context);
    }

    /**
     * Code and text are written as a pair but not atomically, so a reader on another thread can
     * see a new code with an old text.
     */
    private void setStatus(final int statusCode, final String statusText) {
        this.statusCode = statusCode;
        this.statusText = statusText;
    }

    private boolean isBusy() {
        // Busy means the controller is stopped while the state is one of 2, 4, 5, 6 or 7. States 1
        // and 3 are never busy.
        if (this.controller.stopped && (this.state == 4 || this.state == 7 || this.state == 6 || this.state == 5 || this.state == 2)) {
            return true;
        }
        return false;
    }

    private boolean tryFallback(final CacheItem item) {
        // In mode A, with an active config, processNext is skipped entirely: no dispatch, no fetch
        // and no flush scheduling.
        if (ReportUtils.hasModeA(this.context)) {
            final CacheConfig context = this.context;
            if (context != null && context.isActive()) {
                final String decrypt = decrypt_string.decrypt(new int[]{19424, 144, 146, 133, 144, 129, 146, 133, 132, 192, 149, 144, 140, 143, 129, 132, 192, 131, 129, 142, 131, 133, 140, 192, 141, 133, 133, 148, 192, 132, 133, 140, 129, 153, 192, 130, 133, 134, 143, 146, 133, 192, 137, 142, 137, 148, 192, 147, 133, 148, 97250});
                CacheLog.warn(decrypt + ReportUtils.buildEventKey(item, this.context), this.context);
                return true;
            }
        }
        // A stopped controller in a busy state skips the fetch. Whether the loop also stops
        // depends on the queue and on pending messages.
        if (this.isBusy()) {
            final String decrypt2 = decrypt_string.decrypt(new int[]{22057, 89, 91, 76, 89, 72, 91, 76, 77, 9, 92, 89, 69, 70, 72, 77, 9, 74, 72, 71, 74, 76, 69, 9, 68, 76, 76, 93, 9, 75, 92, 90, 80, 19});
            CacheLog.warn(decrypt2 + ReportUtils.getTypeName(this.state), this.context);
            Tracker.track(DispatchController.Event.idleEvent(), 1, this.context);
            // With entries still queued, the loop keeps running and just skips this fetch.
            if (this.queue.size() == 0) {
                // With the queue empty and no message 2 pending, the reporter is reset and false
                // lets processNext go on to dispatch.
                if (!this.handler.hasMessages(2)) {
                    final EventReporter reporter = this.scheduler;
                    if (reporter != null) {
                        reporter.reset();
                        return false;
                    }
                }
                // Reached when message 2 is pending or there is no reporter. runLoop then exits
                // after this iteration.
                this.setRunning(false);
            }
            return true;
        }
        return false;
    }

    private void processNext(final CacheItem item) {
        // A true result means the item is not fetched or delivered here.
        if (this.tryFallback(item)) {
            return;
        }
        // The cache layer is asked whether it will serve the current state; only then does it
        // fetch a batch for it.
        boolean dispatched = this.dispatch(this.state, this.controller.stopped,
                decrypt_string.decrypt(new int[]{52603, 21, 30, 30, 31, 46, 11, 23, 20, 26, 31, 91, 24, 19, 30, 24, 16}),
                item);
        final String status = decrypt_string.decrypt(new int[]{28345, 201, 203, 220, 201, 216, 203, 220, 236, 201, 213, 214, 216, 221, 153, 218, 209, 220, 218, 210, 153, 220, 215, 221, 153, 221, 220, 219, 204, 222, 244, 220, 202, 202, 216, 222, 220, 131}) + this.statusCode
                + decrypt_string.decrypt(new int[]{24514, 226, 173, 176, 171, 165, 171, 172, 248}) + this.statusText;
        final String tag = decrypt_string.decrypt(new int[]{11077, 26, 42, 53, 49});
        CacheLog.debug(tag, status, this.context);
        final String flushReason = decrypt_string.decrypt(new int[]{22355, 35, 33, 54, 35, 50, 33, 54, 12, 38, 35, 63, 60, 50, 55});
        if (dispatched) {
            // The fetched list can be null or empty, and both cases are handled below.
            final List<CacheItem> list = this.executor.fetch(this.state, item,
                    this.statusCode + decrypt_string.decrypt(new int[]{24509, 226}) + this.statusText);
            // Only states 1 and 2 remember batches. Any other state forgets the history, so a
            // repeat across a state change is not caught.
            if (this.state != 2 && this.state != 1) {
                this.lastBatches.clear();
            } else {
                // Batches are compared only against the last batch with the same frame-type key.
                final String key = ReportUtils.describeFrameType(list);
                // The same batch came back again: drop it instead of sending it once more
                if (ReportUtils.listsMatch(list, this.lastBatches.get(key), this.context)) {
                    this.lastBatches.clear();
                    this.lastBatch = this.executor.remove(-3, list);
                    final String s31 = decrypt_string.decrypt(new int[]{59235, 60, 7, 6, 15, 6, 23, 6});
                    final String s32 = decrypt_string.decrypt(new int[]{54225, 183, 189, 164, 162, 185, 142, 188, 180, 188, 190, 163, 168, 142, 181, 179, 241, 190, 163, 241, 179, 176, 165, 178, 185, 142, 190, 191, 178, 180, 241, 188, 180, 180, 165, 241, 163, 180, 161, 180, 176, 165, 253, 241, 162, 190, 241, 183, 190, 163, 178, 180, 241, 181, 180, 189, 180, 165, 180});
                    CacheLog.error(s31, s32, this.context);
                    this.scheduleFlush(flushReason);
                    return;
                }
                if (!TextUtils.isEmpty(key)) {
                    // An empty key is not stored, so batches without a key are never checked for
                    // repeats.
                    this.lastBatches.put(key, list);
                }
            }
            // A non-empty batch goes to processBatch, which chooses between immediate delivery and
            // accumulation.
            if (list != null && list.size() != 0) {
                final String s35 = decrypt_string.decrypt(new int[]{49012, 4, 6, 17, 4, 21, 6, 17, 84, 1, 4, 24, 27, 21, 16, 84, 6, 17, 7, 1, 24, 0, 84, 89, 74, 84, 26, 17, 17, 16, 84, 0, 6, 1, 17, 88, 84, 7, 29, 14, 17, 73});
                CacheLog.warn(tag, s35 + list.size(), this.context);
                this.processBatch(list, this.state);
            } else {
                final String s43 = decrypt_string.decrypt(new int[]{49483, 59, 57, 46, 59, 42, 57, 46, 107, 62, 59, 39, 36, 42, 47, 107, 57, 46, 56, 62, 39, 63, 107, 102, 117, 107, 37, 46, 46, 47, 107, 63, 57, 62, 46, 103, 107, 37, 36, 107, 46, 61, 46, 37, 63, 107, 37, 46, 46, 47, 107, 62, 59, 39, 36, 42, 47});
                CacheLog.warn(tag, s43, this.context);
                // Nothing to send, so either the pending flush is scheduled or the loop is
                // restarted, and the result is logged as not dispatched.
                this.scheduleFlush(flushReason);
                dispatched = false;
            }
        } else {
            final String s46 = decrypt_string.decrypt(new int[]{31298, 50, 48, 39, 50, 35, 48, 39, 98, 55, 50, 46, 45, 35, 38, 98, 48, 39, 49, 55, 46, 54, 98, 111, 124, 98, 44, 39, 39, 38, 98, 36, 35, 46, 49, 39});
            CacheLog.warn(tag, s46, this.context);
            // A refused dispatch also resets the repeat history.
            this.lastBatches.clear();
            this.scheduleFlush(flushReason);
        }
        final String s49 = decrypt_string.decrypt(new int[]{43589, 41, 42, 42, 53, 101, 101, 43, 32, 32, 33, 48, 53, 41, 42, 36, 33, 127});
        CacheLog.info(tag, s49 + dispatched, this.context);
    }

    private void scheduleFlush(final String s) {
        // Pending items take precedence, so a delayed flush is scheduled. With nothing pending,
        // the call only makes sure the loop is running.
        if (this.pending.size() != 0) {
            this.scheduleNext();
        } else {
            this.ensureStarted(s);
        }
    }

    private void deliver(final List<CacheItem> list, final String s) {
        this.deliver(list, false, s);
    }

    private void processBatch(final List<CacheItem> list, final int currentState) {
        // Stats are updated with the batch and the current queue size before any routing decision.
        ReportUtils.updateStats(list, this.queue.size(), this.context);
        // processNext only passes a non-empty list, so get(0) does not throw here, but a null
        // first element ends routing.
        final CacheItem cacheItem = list.get(0);
        if (cacheItem == null) {
            final String decrypt = decrypt_string.decrypt(new int[]{53024, 127, 69, 82, 82, 79, 82});
            final String decrypt2 = decrypt_string.decrypt(new int[]{17955, 66, 71, 111, 76, 68, 102, 85, 70, 77, 87, 3, 74, 80, 3, 77, 86, 79, 79});
            final CacheConfig context = this.context;
            CacheLog.error(decrypt, decrypt2, context);
            return;
        }
        final int size = list.size();
        final String tagMain = decrypt_string.decrypt(new int[]{40087, 199, 214, 211, 219, 195});
        // The first item's fields route a single-item batch when neither mode B nor mode D is set.
        // Any larger batch, or either mode, takes the else branch.
        if (size <= 1 && !ReportUtils.hasModeB(this.context) && !ReportUtils.hasModeD(this.context)) {
            // Priority 1 is checked before type, so a priority-1 item of any type is delivered at
            // once.
            if (cacheItem.getPriority() == 1) {
                this.deliver(list, decrypt_string.decrypt(new int[]{45209, 241, 240, 254, 241, 201, 235, 240, 246, 235, 240, 237, 224}));
                final String s4 = decrypt_string.decrypt(new int[]{13594, 73, 115, 116, 125, 118, 127, 58, 114, 115, 125, 114, 58, 106, 104, 115, 117, 104, 115, 110, 99, 58, 117266, 58, 123, 106, 106, 118, 117, 125, 58, 117267});
                CacheLog.info(tagMain, s4, this.context);
            } else if (cacheItem.getType() == 0 && cacheItem.getPriority() == 2) {
                if (cacheItem.getSubType() == 3) {
                    this.deliver(list, decrypt_string.decrypt(new int[]{10894, 248, 235, 252, 253, 231, 225, 224, 209, 248, 189, 209, 253, 231, 224, 233, 226, 235, 209, 234, 231, 252, 235, 237, 250, 226, 247}));
                } else {
                    this.accumulate(list, decrypt_string.decrypt(new int[]{31009, 82, 72, 79, 70, 77, 68, 110, 81, 85, 72, 76, 72, 91, 68}));
                }
            } else if (cacheItem.getType() == 1) {
                final String s8 = decrypt_string.decrypt(new int[]{17835, 248, 223, 202, 223, 216, 139, 201, 202, 223, 200, 195, 139, 217, 206, 219, 196, 217, 223, 139, 113315, 139, 216, 223, 202, 223, 216, 139, 113314});
                CacheLog.info(tagMain, s8, this.context);
                this.deliver(list, decrypt_string.decrypt(new int[]{5772, 255, 248, 237, 248, 255, 211, 232, 229, 254, 233, 239, 248, 224, 245}));
            } else if (cacheItem.getType() == 3) {
                this.deliver(list, decrypt_string.decrypt(new int[]{2532, 133, 128, 176, 157, 148, 129, 187, 146, 215, 187, 128, 141, 150, 129, 135, 144, 136, 157}));
            } else if (cacheItem.getType() == 2) {
                final String s12 = decrypt_string.decrypt(new int[]{9505, 114, 72, 79, 70, 77, 68, 1, 73, 72, 70, 73, 1, 81, 83, 72, 78, 83, 72, 85, 88, 1, 121385, 1, 82, 85, 64, 85, 82, 1, 121384});
                CacheLog.info(tagMain, s12, this.context);
                this.deliver(list, decrypt_string.decrypt(new int[]{15251, 252, 231, 251, 246, 225, 204, 247, 250, 225, 246, 240, 231, 255, 234}));
            } else {
                final String tag = decrypt_string.decrypt(new int[]{39665, 174, 158, 129, 133});
                final String s14 = decrypt_string.decrypt(new int[]{47583, 190, 187, 147, 176, 184, 154, 169, 186, 177, 171, 255, 190, 187, 139, 166, 175, 186, 255, 186, 173, 173, 176, 173});
                CacheLog.debug(tag, s14, this.context);
            }
        } else {
            final String s21 = decrypt_string.decrypt(new int[]{44356, 6, 37, 48, 39, 44, 100, 54, 33, 52, 43, 54, 48, 86604, 100, 40, 43, 39, 37, 40, 100, 43, 54, 100, 55, 48, 37, 48, 55, 100, 86605});
            CacheLog.info(tagMain, s21, this.context);
            // Multi-item batches are held back only in state 4 for type 0 with priority 2 and a
            // subtype other than 3. Every other combination is delivered at once.
            if (cacheItem.getType() == 0 && cacheItem.getPriority() == 2 && currentState == 4) {
                if (cacheItem.getSubType() == 3) {
                    this.deliver(list, decrypt_string.decrypt(new int[]{64593, 39, 52, 35, 34, 56, 62, 63, 14, 39, 98, 14, 51, 48, 37, 50, 57}));
                } else {
                    this.accumulate(list, decrypt_string.decrypt(new int[]{41716, 150, 149, 128, 151, 156, 187, 132, 128, 157, 153, 157, 142, 145}));
                }
            } else {
                // For example, a two-item batch of type 1 in any state reaches this delivery.
                this.deliver(list, decrypt_string.decrypt(new int[]{44065, 67, 64, 85, 66, 73, 115, 68, 64, 69}));
            }
        }
    }

    private void accumulate(final List<CacheItem> list, final String s) {
        // Items are added in batch order, so later flushes send them in the order they were
        // fetched.
        this.pending.addAll(list);
        final String value = decrypt_string.decrypt(new int[]{19235, 86, 83, 79, 76, 66, 71, 97, 66, 87, 64, 75, 108, 83, 87, 74, 78, 74, 89, 70, 25}) + s
                + decrypt_string.decrypt(new int[]{65269, 213, 134, 156, 143, 144, 207}) + this.pending.size();
        CacheLog.debug(decrypt_string.decrypt(new int[]{22307, 124, 76, 83, 87}), value, this.context);
        final CacheMetadata metadata = this.context.getMetadata();
        // The policy batch size replaces the static threshold on every call, even when the policy
        // size is smaller than the number already pending.
        if (metadata != null && metadata.getPolicy() != null) {
            RequestDispatcher.batchThreshold = metadata.getPolicy().getBatchSize();
        }
        // For example, with a threshold of 10 and 9 items pending, one more item makes 10 and
        // triggers an immediate flush. With 8 pending, the timer is scheduled instead.
        if (this.pending.size() >= RequestDispatcher.batchThreshold) {
            // Cancels the timer so it cannot fire later on the list that is about to be cleared.
            if (this.handler.hasMessages(11)) {
                this.handler.removeMessages(11);
            }
            final List<CacheItem> batch = new ArrayList<CacheItem>(this.pending);
            this.pending.clear();
            final String s6 = decrypt_string.decrypt(new int[]{10287, 66, 78, 87, 112, 92, 70, 85, 74, 112, 75, 70, 92, 95, 78, 91, 76, 71});
            this.deliver(batch, false, s6);
        } else {
            // Below the threshold, the flush is left to message 11, and only when the queue is
            // empty.
            this.scheduleNext();
        }
    }

    private void scheduleNext() {
        final CacheMetadata metadata = this.context.getMetadata();
        final int size = this.queue.size();
        final String s = decrypt_string.decrypt(new int[]{4848, 175, 148, 149, 156, 145, 137});
        // The delayed flush is armed only when nothing else is queued. While entries remain, the
        // loop keeps running and later fetches add to pending.
        if (size == 0) {
            // Stops runLoop so the handler thread is free to handle message 11 when it fires.
            this.setRunning(false);
            if (this.handler.hasMessages(11)) {
                this.handler.removeMessages(11);
            }
            // Drops a queued restart. The later flush reaches ensureStarted through awaitAck and
            // scheduleFlush, and that call posts message 1 again if the loop is not running.
            if (this.handler.hasMessages(1)) {
                this.handler.removeMessages(1);
            }
            // Existing message 11 was removed above, so each call resets the timer. For example,
            // with no policy the flush fires 200 ms after the last item was accumulated.
            long delay = RequestDispatcher.defaultDelay;
            if (metadata != null && metadata.getPolicy() != null) {
                delay = metadata.getPolicy().getDelay();
            }
            this.handler.sendEmptyMessageDelayed(11, delay);
            CacheLog.debug(s, decrypt_string.decrypt(new int[]{62067, 27, 18, 29, 23, 31, 22, 1, 83, 0, 22, 29, 23, 83, 23, 22, 31, 18, 10, 73}) + delay
                    + decrypt_string.decrypt(new int[]{45231, 143, 220, 198, 213, 202, 149}) + this.pending.size(), this.context);
        } else {
            CacheLog.debug(s, decrypt_string.decrypt(new int[]{60457, 74, 70, 71, 93, 64, 71, 92, 76, 9, 90, 72, 95, 76, 9, 76, 95, 76, 71, 93, 9, 92, 71, 93, 64, 69, 9, 90, 64, 83, 76, 9, 23, 20, 9, 24, 25, 9, 70451}) + this.running
                    + decrypt_string.decrypt(new int[]{8503, 23}) + this.pending.size(), this.context);
        }
    }

    private void deliver(final List<CacheItem> list, final boolean b, final String s) {
        // Every delivery carries the current state, the shared lock and the last dropped repeat
        // batch.
        this.scheduler.dispatch(list, b, s, this.state, this.lock, this.lastBatch);
        // Immediate deliveries from enqueue pass true and return without waiting or scheduling
        // anything.
        if (!b) {
            this.awaitAck();
        }
    }

    private void ensureStarted(final String s) {
        if (!this.isRunning()) {
            // Before onLooperPrepared there is no handler. The item stays queued, and the initial
            // message 1 from onLooperPrepared starts the loop.
            if (this.handler == null) {
                return;
            }
            // A message 1 that is already queued will start the loop, so a second one is not
            // posted.
            if (!this.handler.hasMessages(1)) {
                final String decrypt = decrypt_string.decrypt(new int[]{30886, 213, 195, 200, 194, 134, 203, 195, 213, 213, 199, 193, 195, 134, 210, 201, 134, 195, 208, 195, 200, 210, 134, 202, 201, 201, 214, 134, 207, 200, 207, 210, 156});
                CacheLog.debug(decrypt + s, this.context);
                this.handler.sendEmptyMessage(1);
            } else {
                final String decrypt2 = decrypt_string.decrypt(new int[]{16161, 86, 64, 72, 85, 1, 73, 64, 79, 69, 77, 68, 83, 1, 76, 68, 82, 82, 64, 70, 68, 1, 72, 79, 72, 85, 27});
                CacheLog.debug(decrypt2 + s, this.context);
            }
        } else {
            final String s4 = decrypt_string.decrypt(new int[]{1487, 170, 185, 170, 161, 187, 239, 163, 160, 160, 191, 239, 174, 163, 189, 170, 174, 171, 182, 245});
            CacheLog.debug(s4 + s, this.context);
        }
    }

    private void awaitAck() {
        // Scheduling comes first, so that a flush or a restart is already arranged whether or not
        // the wait below times out.
        this.scheduleFlush(decrypt_string.decrypt(new int[]{60894, 191, 184, 170, 187, 172, 129, 171, 174, 178, 177, 191, 186}));
        CacheLog.debug(decrypt_string.decrypt(new int[]{11554, 67, 68, 86, 71, 80, 119, 82, 78, 77, 67, 70, 2, 79, 71, 81, 81, 67, 69, 71, 24}) + ReportUtils.getTypeName(this.state), this.context);
        // Only state 2 waits; every other state returns right after scheduling.
        if (this.state != 2) {
            return;
        }
        synchronized (this.lock) {
            try {
                // Blocks for up to five seconds until the lock is notified
                final long start = System.nanoTime();
                this.lock.wait(5000L);
                // Elapsed time is measured with nanoTime because wait gives no sign of whether it
                // ended by notify or by timeout.
                final long elapsed = System.nanoTime() - start;
                CacheLog.debug(decrypt_string.decrypt(new int[]{32813, 76, 75, 89, 72, 95, 120, 93, 65, 66, 76, 73, 13, 73, 72, 65, 89, 76, 23}) + elapsed
                        + decrypt_string.decrypt(new int[]{1167, 175, 252, 251, 238, 253, 251, 181}) + start
                        + decrypt_string.decrypt(new int[]{37759, 95, 28, 16, 17, 27, 22, 11, 22, 16, 17, 69})
                        + (this.controller.stopped || this.controller.suspended), this.context);
                // A wait that ends within 50 ms of the five-second limit also counts as a timeout.
                // For example, an elapsed time of 4.97 s leaves 30 ms, which is under 50 ms, so it
                // returns, while 1 s leaves 4 s and goes on.
                if (elapsed >= 5000000000L || 5000000000L - elapsed < 50000000L) {
                    final String decrypt3 = decrypt_string.decrypt(new int[]{41937, 176, 183, 165, 180, 163, 132, 161, 189, 190, 176, 181, 241, 166, 176, 184, 165, 241, 165, 184, 188, 180, 190, 164, 165});
                    CacheLog.error(decrypt3, this.context);
                    return;
                }
                // A controller stopped or suspended during the wait ends the cycle without queuing
                // more work.
                if (this.controller.stopped || this.controller.suspended) {
                    final String decrypt4 = decrypt_string.decrypt(new int[]{65339, 90, 93, 79, 94, 73, 110, 75, 87, 84, 90, 95, 27, 76, 90, 82, 79, 27, 72, 94, 73, 77, 94, 73, 121, 78, 72, 66});
                    CacheLog.error(decrypt4, this.context);
                    return;
                }
                final String decrypt2 = decrypt_string.decrypt(new int[]{44051, 114, 117, 103, 118, 97, 70, 99, 127, 124, 114, 119, 51, 126, 118, 118, 103, 51, 125, 124, 103, 122, 117, 106, 65, 102, 125, 92, 125, 112, 118, 51, 117, 127, 102, 96, 123, 51, 126, 118, 126, 124, 97, 106, 51, 119, 113, 51, 114, 116, 114, 122, 125});
                CacheLog.warn(decrypt2, this.context);
                Tracker.track(DispatchController.Event.waitEvent(), 1, this.context);
                final String decrypt6 = decrypt_string.decrypt(new int[]{2410, 9, 5, 4, 30, 3, 4, 31, 15});
                // Queues a ResultTask with code 2 when dispatch accepts it. This gives runLoop its
                // next control entry and continues the cycle. The call runs while the lock is
                // still held.
                this.submitTask(2, decrypt6);
            } catch (InterruptedException ex) {
                final String decrypt7 = decrypt_string.decrypt(new int[]{16759, 0, 22, 30, 3, 87, 18, 15, 20, 18, 7, 3, 30, 24, 25, 77});
                CacheLog.error(decrypt7 + ex.getMessage(), this.context);
                ex.printStackTrace();
            }
        }
    }
}
