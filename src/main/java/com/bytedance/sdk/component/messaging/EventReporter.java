/*
 * Uploads batches of cached items and turns each outcome into retry state. dispatch either hands
 * the batch to a configured upload service or queues a task on an executor picked by the first
 * item's priority. That task uploads through RequestManager and passes the result to
 * handleResponse, which normalizes the status code. handleStatus then runs under the caller's
 * lock: it reports the status, sets the sender's context and delegate flags, and schedules handler
 * messages 2 or 3 with growing delays. pendingCount tracks in-flight uploads, and handlerHolder is
 * refreshed on every dispatch and read back in handleStatus.
 */
package com.bytedance.sdk.component.messaging;

import android.os.Handler;
import android.os.Message;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.bytedance.sdk.component.report.model.CacheItem;
import com.bytedance.sdk.component.cache.api.CacheMetadata;
import com.bytedance.sdk.component.cache.api.CacheListener;
import com.bytedance.sdk.component.event.api.SendCallback;
import com.bytedance.sdk.component.event.api.StatusListener;
import com.bytedance.sdk.component.cache.ManagerRegistry;
import com.bytedance.sdk.component.cache.RequestManager;
import com.bytedance.sdk.component.cache.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.eventlog.cache.messaging.result.UploadResult;
import com.bytedance.sdk.component.cache.BatchResult;
import com.bytedance.sdk.component.eventupload.PriorityTask;
import com.bytedance.sdk.component.cache.log.CacheLog;
import com.bytedance.sdk.component.cache.log.ReportUtils;
import com.bytedance.sdk.component.cache.log.Tracker;
import com.common.decrypt_string;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventReporter {

    private final CacheConfig config;
    private final DispatchController sender;
    private RequestDispatcher handlerHolder;

    /**
     * Time the last 509 retry was scheduled; handleStatus uses it so message 2 is scheduled at
     * most once per 30 seconds.
     */
    private volatile long lastStateTime = 0;
    /**
     * Time the last retry for status -2 or 0 was scheduled; handleStatus uses it so message 3 is
     * scheduled at most once per 15 seconds.
     */
    private volatile long lastRetryTime = 0;

    /**
     * Attempt counter for message 2; scheduleMessage turns it into the delay multiplier, and the
     * 200 and -1 cases and reset zero it.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);
    /**
     * Attempt counter for message 3, used the same way as retryCount.
     */
    private final AtomicInteger delayedCount = new AtomicInteger(0);

    /**
     * Incremented just before an upload is handed off; decremented when sendBatch finishes or
     * throws, and when sendToService's upload call throws.
     */
    public final AtomicInteger pendingCount = new AtomicInteger(0);

    public EventReporter(CacheConfig config, DispatchController sender) {
        this.config = config;
        this.sender = sender;
    }

    public void dispatch(List<CacheItem> items, boolean skipResultCheck,
                         String eventId, int actualBatchSize,
                         Object lockObj, BatchResult batchResult) {
        // Refreshed on every call, so handleStatus always works with the dispatcher that was
        // current for the latest batch.
        handlerHolder = sender.getRequestDispatcher();
        final long startTime = System.currentTimeMillis();

        ReportUtils.logBatchSummary(items, actualBatchSize, eventId, config);

        // A configured upload service takes precedence; otherwise the load result is recorded and
        // the batch goes to the executor path.
        if (config.getUploadService() != null) {
            sendToService(items, skipResultCheck, startTime, lockObj, actualBatchSize);
        } else {
            ReportUtils.recordLoadResult(items, eventId, batchResult);
            submitTask(items, skipResultCheck, startTime, actualBatchSize, lockObj);
        }
    }

    private void submitTask(final List<CacheItem> items,
                            final boolean skipResultCheck,
                            final long startTime,
                            final int actualBatchSize,
                            final Object lockObj) {
        CacheMetadata metadata = config.getMetadata();
        // With no metadata or no executor the batch is dropped silently, and pendingCount is not
        // touched.
        if (metadata == null) return;

        Executor executor = metadata.getExecutor();
        // Reads the first item, so an empty list throws here before anything is counted. A batch
        // whose first item has priority 1 runs on the priority executor.
        if (items.get(0).getPriority() == 1) {
            executor = metadata.getPriorityExecutor();
        }

        if (executor == null) return;

        // Counted before execute so that the time the task waits in the queue also counts as
        // pending.
        pendingCount.incrementAndGet();

        executor.execute(new PriorityTask(decrypt_string.decrypt(new int[]{9484, 111, 127, 102, 83, 96, 99, 107, 83, 121, 124, 96, 99, 109, 104})) {
            @Override
            public void run() {
                sendBatch(items, skipResultCheck, startTime, actualBatchSize, lockObj);
            }
        });
    }

    private void sendBatch(List<CacheItem> items,
                           boolean skipResultCheck,
                           long startTime,
                           int actualBatchSize,
                           Object lockObj) {
        try {
            CacheItem firstEvent = items.get(0);
            // The first item's type picks the route for the whole batch: type 0 goes through
            // upload, any other type is sent as one JSON body.
            int eventType = firstEvent.getType();

            Tracker.track(DispatchController.Event.uploadStart(), 1, config);

            UploadResult responseResult;
            if (eventType == 0) {
                responseResult = RequestManager.getInstance().upload(items);
                // Listeners are told only when the result asks for a retry; stats are updated only
                // for a non-null result.
                notifyListeners(responseResult, items);
                if (responseResult != null) {
                    ReportUtils.updateStats(items, responseResult.code, config);
                }
            } else {
                // Each item's JSON goes into one array stored under a single key. If building
                // fails, the error is logged and the partly filled body is still sent.
                JSONObject requestBody = new JSONObject();
                try {
                    JSONArray logArray = new JSONArray();
                    for (CacheItem item : items) {
                        logArray.put(item.getJson());
                    }
                    requestBody.put(decrypt_string.decrypt(new int[]{46572, 159, 152, 141, 152, 159, 179, 128, 133, 159, 152}), logArray);
                } catch (Exception e) {
                    CacheLog.error(decrypt_string.decrypt(new int[]{57741, 231, 254, 226, 227, 173, 232, 245, 238, 232, 253, 249, 228, 226, 227, 183}) + e.getMessage(), config);
                }
                responseResult = RequestManager.getInstance().sendEvent(requestBody);
            }

            // Decremented before the response is handled, so the count logged in handleResponse no
            // longer includes this batch.
            pendingCount.decrementAndGet();
            handleResponse(skipResultCheck, responseResult, items, startTime, lockObj, actualBatchSize);

        } catch (Throwable e) {
            CacheLog.error(decrypt_string.decrypt(new int[]{55453, 244, 243, 243, 248, 239, 189, 248, 229, 254, 248, 237, 233, 244, 242, 243, 167}) + e.getMessage(), config);
            Tracker.track(DispatchController.Event.uploadFailed(), 1, config);
            pendingCount.decrementAndGet();
        }
    }

    private void notifyListeners(UploadResult result, List<CacheItem> items) {
        // Nothing is reported unless the result is non-null and asks for a retry, and there is at
        // least one registered listener.
        if (result == null || !result.needRetry) return;

        List<CacheListener> listeners = ManagerRegistry.getListeners();
        if (items == null || listeners == null || listeners.size() == 0) return;

        for (CacheItem item : items) {
            // Only priority-1 items are reported, each to every non-null listener with its event
            // id and detail.
            if (item.getPriority() == 1) {
                String logId = ReportUtils.getEventId(item, config);
                String logData = ReportUtils.getDetail(item, config);
                for (CacheListener listener : listeners) {
                    if (listener != null) listener.onReport(logId, logData);
                }
            }
        }
    }

    private void sendToService(List<CacheItem> items,
                               boolean skipResultCheck,
                               long startTime,
                               Object lockObj,
                               int actualBatchSize) {
        // Counted and tracked as started before the service is called; if the upload call throws
        // synchronously, the failure is tracked and the count rolled back.
        pendingCount.incrementAndGet();
        Tracker.track(DispatchController.Event.uploadStart(), 1, config);

        try {
            config.getUploadService().upload(items, new SendCallback() {
            });
        } catch (Exception e) {
            CacheLog.error(decrypt_string.decrypt(new int[]{61434, 149, 143, 142, 159, 136, 218, 159, 130, 153, 159, 138, 142, 147, 149, 148, 69856}) + e.getMessage(), config);
            Tracker.track(DispatchController.Event.uploadFailed(), 1, config);
            pendingCount.decrementAndGet();
        }
    }

    /**
     * Does nothing when skipResultCheck is true. Otherwise it maps the result code onto the small
     * set of statuses handleStatus switches on, and a null result becomes -1.
     */
    private void handleResponse(boolean skipResultCheck,
                               UploadResult result,
                               List<CacheItem> events,
                               long startTime,
                               Object lockObj,
                               int type) {
        if (!skipResultCheck) {
            if (result != null) {
                int statusCode = result.code;

                // negative codes map to -2
                if (statusCode < 0) {
                    statusCode = -2;
                }

                // Codes 510 and 511 are treated like a generic failure, e.g. 511 becomes -2.
                if (statusCode == 510 || statusCode == 511) {
                    statusCode = -2;
                }

                // Without needRetry, 500–508 and anything above 513 become -2. For example 503
                // with needRetry false becomes -2, while with needRetry true it stays 503 and
                // later matches no case. 509, 512 and 513 always pass through unchanged.
                if (!result.needRetry && ((statusCode >= 500 && statusCode < 509) || statusCode > 513)) {
                    statusCode = -2;
                }

                if (events != null) {
                    CacheLog.debug(decrypt_string.decrypt(new int[]{25655, 71, 69, 82, 71, 69, 88, 84, 82, 68, 68, 101, 82, 68, 66, 91, 67, 23, 84, 88, 83, 82, 23, 94, 68, 23}) + statusCode + decrypt_string.decrypt(new int[]{40996, 4, 87, 94, 30}) + events.size() + decrypt_string.decrypt(new int[]{11383, 87, 87, 20, 24, 2, 25, 3, 77}) + pendingCount.get(), config);
                }
                // The type passed along is the actualBatchSize value that dispatch received.
                handleStatus(statusCode, events, startTime, lockObj, type);
            } else {
                handleStatus(-1, events, startTime, lockObj, type);
            }
        }
    }

    private void handleStatus(int status, List<CacheItem> events, long startTime, Object lockObj, int type) {
        // Read once before locking, so a dispatch running at the same time cannot swap the holder
        // partway through.
        RequestDispatcher holder = this.handlerHolder;
        synchronized (lockObj) {
            // Returning here skips both the notify on lockObj and the closing log.
            if (events == null || holder == null) return;

            Handler handler = holder.getHandler();

            ReportUtils.recordRequestResult(status, events, startTime, config);

            // The holder's executor and the status listener both see the normalized status for
            // these events.
            holder.getExecutor().remove(status, events);
            CacheMetadata stats = config.getMetadata();
            if (stats != null) {
                StatusListener listener = stats.getStatusListener();
                if (listener != null) listener.onStatusChanged(status, events);
            }

            // 200 and -1 clear the back-off state, 509 and 0/-2 schedule a delayed retry
            switch (status) {
                case 200:
                    // Recovery work runs only if either back-off flag is set: both flags are
                    // cleared, queued messages 2 and 3 are cancelled, timers and counters are
                    // zeroed, and task 2 is submitted on the holder.
                    if (sender.context || sender.delegate) {
                        sender.context = false;
                        sender.delegate = false;

                        if (handler.hasMessages(2)) handler.removeMessages(2);
                        if (handler.hasMessages(3)) handler.removeMessages(3);

                        lastRetryTime = 0;
                        lastStateTime = 0;
                        retryCount.set(0);
                        delayedCount.set(0);

                        CacheLog.debug(decrypt_string.decrypt(new int[]{38354, 255, 255, 182, 187, 161, 162, 179, 166, 177, 186, 128, 183, 161, 167, 190, 166, 242, 180, 190, 167, 161, 186, 255, 255}), config);

                        Tracker.track(DispatchController.Event.uploadRecovered(), 1, config);
                        holder.submitTask(2, decrypt_string.decrypt(new int[]{22073, 81, 88, 87, 93, 85, 92, 102, 75, 92, 74, 76, 85, 77}));
                    }
                    break;

                case -1:
                    // A null result (-1) is handled exactly like 200.
                    if (sender.context || sender.delegate) {
                        sender.context = false;
                        sender.delegate = false;
                        if (handler.hasMessages(2)) handler.removeMessages(2);
                        if (handler.hasMessages(3)) handler.removeMessages(3);

                        lastRetryTime = 0;
                        lastStateTime = 0;
                        retryCount.set(0);
                        delayedCount.set(0);

                        CacheLog.debug(decrypt_string.decrypt(new int[]{38354, 255, 255, 182, 187, 161, 162, 179, 166, 177, 186, 128, 183, 161, 167, 190, 166, 242, 180, 190, 167, 161, 186, 255, 255}), config);

                        Tracker.track(DispatchController.Event.uploadRecovered(), 1, config);
                        holder.submitTask(2, decrypt_string.decrypt(new int[]{22073, 81, 88, 87, 93, 85, 92, 102, 75, 92, 74, 76, 85, 77}));
                    }
                    break;

                case 509:
                    // Status 509 sets context and clears delegate, then schedules message 2 unless
                    // one is already queued or the last one was scheduled under 30 seconds ago.
                    sender.context = true;
                    sender.delegate = false;
                    CacheLog.debug(decrypt_string.decrypt(new int[]{62162, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 242, 242, 161, 183, 160, 164, 183, 160, 242, 176, 167, 161, 171, 242, 161, 166, 179, 160, 166, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 242}), config);
                    if (handler.hasMessages(2)) {
                        CacheLog.debug(decrypt_string.decrypt(new int[]{34930, 19, 30, 0, 23, 19, 22, 11, 82, 1, 23, 0, 4, 23, 0, 82, 16, 7, 1, 11, 82, 31, 23, 1, 1, 19, 21, 23}), config);
                        // This return, and the one for the 30-second gate, leave the whole method,
                        // so a type 2 waiter is not notified on these paths.
                        return;
                    }
                    long now = System.currentTimeMillis();
                    // With lastStateTime at 0 the difference is the full current time, so the
                    // first 509 always passes this gate.
                    if (now - lastStateTime < 30000) {
                        CacheLog.debug(decrypt_string.decrypt(new int[]{18723, 66, 79, 81, 70, 66, 71, 90, 3, 80, 70, 81, 85, 70, 81, 3, 65, 86, 80, 90, 112175, 87, 76, 76, 3, 80, 75, 76, 81, 87}), config);
                        return;
                    }
                    lastStateTime = now;
                    CacheLog.debug(decrypt_string.decrypt(new int[]{50898, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 242, 242, 161, 183, 160, 164, 183, 160, 242, 176, 167, 161, 171, 242, 161, 183, 188, 182, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 242}), config);
                    // Only one back-off message stays queued: a pending message 3 is dropped
                    // before message 2 is scheduled with base 30000 ms.
                    if (handler.hasMessages(3)) handler.removeMessages(3);
                    scheduleMessage(2, 30000, handler);
                    break;

                case -2:
                case 0:
                    // Statuses -2 and 0 set delegate and clear context, mirroring 509 with message
                    // 3, a 15-second gate and base 15000 ms; any pending message 2 is cancelled.
                    sender.context = false;
                    sender.delegate = true;
                    if (handler.hasMessages(3)) {
                        CacheLog.debug(decrypt_string.decrypt(new int[]{45893, 36, 41, 55, 32, 36, 33, 60, 101, 55, 42, 48, 49, 44, 43, 32, 101, 32, 55, 55, 42, 55, 101, 40, 32, 54, 54, 36, 34, 32}), config);
                        return;
                    }
                    now = System.currentTimeMillis();
                    if (now - lastRetryTime < 15000) {
                        CacheLog.debug(decrypt_string.decrypt(new int[]{48284, 253, 240, 238, 249, 253, 248, 229, 188, 238, 243, 233, 232, 245, 242, 249, 188, 249, 238, 238, 243, 238, 176, 232, 243, 243, 188, 239, 244, 243, 238, 232}), config);
                        return;
                    }
                    lastRetryTime = now;
                    if (handler.hasMessages(2)) handler.removeMessages(2);
                    scheduleMessage(3, 15000, handler);
                    break;
            }

            // For type 2 one waiter on lockObj is woken; this is legal because the monitor is held
            // here.
            if (type == 2) {
                CacheLog.debug(decrypt_string.decrypt(new int[]{49113, 170, 188, 183, 189, 249, 183, 182, 173, 176, 191, 160}), config);
                lockObj.notify();
            }

        }

        // Logs outside the lock the holder's running state, the sender's pending item count and
        // the type name.
        if (sender != null) {
            CacheLog.info(decrypt_string.decrypt(new int[]{10097, 4, 1, 29, 30, 16, 21, 81, 5, 25, 3, 20, 16, 21, 81, 3, 20, 4, 2, 20, 81, 30, 3, 81, 18, 29, 30, 2, 20, 81, 92, 92, 79, 81, 3, 4, 31, 75}) + holder.isRunning() + decrypt_string.decrypt(new int[]{21753, 217, 136, 140, 156, 140, 156, 170, 144, 131, 156, 195}) + sender.getPendingItems().size() + decrypt_string.decrypt(new int[]{61871, 143, 194, 202, 220, 220, 206, 200, 202, 149}) + ReportUtils.getTypeName(type), config);
        }
    }

    /**
     * Posts message arg to the handler after a delay that grows with the matching counter. A null
     * handler is logged, and nothing is scheduled or counted.
     */
    public void scheduleMessage(int arg, long delayMs, Handler handler) {
        if (handler == null) {
            CacheLog.error(decrypt_string.decrypt(new int[]{26848, 141, 168, 129, 142, 132, 140, 133, 146, 192, 221, 221, 192, 142, 149, 140, 140}), config);
            return;
        }

        // Taken from the platform's message pool, with what set to arg so the handler can tell
        // retry kinds apart.
        Message msg = Message.obtain();
        msg.what = arg;
        String handlerType = decrypt_string.decrypt(new int[]{14114, 81, 71, 76, 70, 111, 77, 76, 75, 86, 77, 80, 111, 71, 81, 81, 67, 69, 71, 24});

        // the delay grows with each attempt and starts over after four
        switch (arg) {
            case 2:
                int retryIndex = retryCount.incrementAndGet();
                // The multiplier cycles 1,2,3,4,1: with 30000 ms the attempts wait 30, 60, 90, 120
                // seconds and then 30 again.
                long calculatedDelay = (((retryIndex - 1) % 4) + 1) * delayMs;
                CacheLog.debug(handlerType + arg + decrypt_string.decrypt(new int[]{11064, 24, 24, 90, 77, 75, 65, 2}) + retryIndex + decrypt_string.decrypt(new int[]{5990, 70, 70, 10, 92}) + calculatedDelay, config);
                handler.sendMessageDelayed(msg, calculatedDelay);
                break;
            case 3:
                int delayIndex = delayedCount.incrementAndGet();
                CacheLog.debug(handlerType + arg + decrypt_string.decrypt(new int[]{8454, 38, 38, 99, 116, 116, 105, 116, 60}) + delayIndex, config);
                // Same cycle on delayedCount: with 15000 ms the attempts wait 15, 30, 45, 60
                // seconds and then 15.
                handler.sendMessageDelayed(msg, ((delayIndex - 1) % 4 + 1) * delayMs);
                break;
            default:
                // Any other arg is only logged; no message is sent and no counter moves.
                CacheLog.error(decrypt_string.decrypt(new int[]{28819, 224, 246, 253, 247, 222, 252, 253, 250, 231, 252, 225, 222, 246, 224, 224, 242, 244, 246, 179, 246, 225, 225, 252, 225, 179, 224, 231, 242, 231, 246}), config);
        }
    }

    /**
     * Clears both timers, both counters and the context flag. It leaves delegate as it is and
     * removes no queued handler messages.
     */
    public void reset() {
        sender.context = false;
        lastRetryTime = 0;
        lastStateTime = 0;
        retryCount.set(0);
        delayedCount.set(0);
    }
}
