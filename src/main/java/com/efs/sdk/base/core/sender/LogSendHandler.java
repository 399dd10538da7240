/*
 * Runs two independent upload loops on one handler thread: message 0 with its completion message 1
 * handles event logs, and message 10 with its completion message 11 handles code logs. Each pass
 * needs the process lock and a network status outside two skip values. It loads a batch of cached
 * LogDto items and submits one worker task per item, recording a random correlation id in a
 * pending list. Workers report back through notifyLogSent or notifyCodeLogSent; once the list
 * drains, the next pass starts at once or after a back-off. Pending lists and retry counters
 * change only inside handleMessage, which runs on one looper thread.
 */
package com.efs.sdk.base.core.sender;

import android.os.Handler;
import android.os.Message;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.IFileFilter;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.stat.DefaultLogSender;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.ThreadPoolHolder;
import com.efs.sdk.base.core.util.concurrent.WorkThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public final class LogSendHandler extends Handler {
    public int batchSize = 5; // 加载事件日志缓存文件的数量
    public int codeBatchSize = 1000; // 加载代码日志缓存文件的数量
    /**
     * Correlation ids of event-log tasks still in flight; the next event pass is posted only after
     * this list has drained.
     */
    private List<String> pendingIds = new ArrayList<String>(); // 事件日志
    private List<String> pendingCodeIds = new ArrayList<String>(); // 代码日志
    /**
     * Counts reported event-log failures across passes and is reset only when it reaches 5, so a
     * pass ending in success leaves it unchanged.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private AtomicInteger codeRetryCount = new AtomicInteger(0);
    public IFileFilter codeFilter; // 代码日志文件过滤器
    public LogSender defaultSender = new HttpLogSender(); // 事件日志发送器
    private LogSender codeSender = new HttpLogSenderAlt(); // 代码日志发送器
    private LogSender fileSender = new DefaultLogSender(); // 特定日志类型的发送器
    private IFileFilter logFilter = new LogFileFilter();

    private LogSendHandler() {
        // Binds to the shared handler thread's looper, so every message below is handled serially
        // on that thread.
        super(ThreadPoolHolder.handlerThread.getLooper());
    }

    /**
     * Holder idiom: class initialization creates the single instance on the first getInstance
     * call.
     */
    private static final class SenderHolder {
        private static final LogSendHandler instance = new LogSendHandler();
    }

    public static LogSendHandler getInstance() {
        return SenderHolder.instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 只允许在拿过锁的进程进行日志发送
        if (!ProcessLock.LockHolder.getInstance().isReady()) {
            return;
        }
        int what = msg.what;
        // From their use below, these are the log tag, the two network status values that suppress
        // sending, and the text logged when a pass is skipped.
        String TAG = decrypt_string.decrypt(new int[]{ 62807, 50, 49, 36, 121, 36, 50, 57, 51, 8, 59, 56, 48 });
        String SKIP_NET_STATUS_2 = decrypt_string.decrypt(new int[]{ 7151, 139, 134, 156, 140, 128, 129, 129, 138, 140, 155, 138, 139 });
        String SKIP_NET_MSG = decrypt_string.decrypt(new int[]{ 7442, 126, 125, 117, 50, 113, 115, 124, 124, 53, 102, 50, 112, 119, 50, 97, 119, 124, 118, 50, 112, 119, 113, 115, 103, 97, 119, 50, 124, 119, 102, 50, 97, 102, 115, 102, 103, 97, 50, 123, 97, 50 });
        String SKIP_NET_STATUS = decrypt_string.decrypt(new int[]{ 13968, 244, 245, 254, 249, 245, 244 });
        if (what == 0) {
            String netStatus = GlobalInfoManager.getInstance().getNetStatus();
            // The status is matched case-insensitively against either value; on a match nothing is
            // loaded and the pass retries after the send interval.
            if (!SKIP_NET_STATUS.equalsIgnoreCase(netStatus) && !SKIP_NET_STATUS_2.equalsIgnoreCase(netStatus)) {
                List<LogDto> logDtoList = Collections.emptyList();
                try {
                    // A throwing cache read is swallowed, leaving the empty list, which falls
                    // through to the delayed reschedule below.
                    logDtoList = CacheManager.getInstance().getLogDto(batchSize, logFilter);
                } catch (Throwable e) {
                }
                for (LogDto logDto : logDtoList) {
                    // 该类型不经过频率限制，并使用单独的发送器
                    String bypassLogType = decrypt_string.decrypt(new int[]{ 43800, 111, 121 });
                    if (!bypassLogType.equals(logDto.getLogType()) && !FrequencyLimiter.getInstance().allowSend(logDto.getLogType(), logDto.getBodySize())) {
                        continue;
                    }
                    LogSender sender = defaultSender;
                    if (bypassLogType.equals(logDto.getLogType())) {
                        sender = fileSender;
                    }
                    final String correlationId = UUID.randomUUID().toString();
                    // The id is pending before submission, so its completion message, including
                    // the one posted just below, finds and removes it.
                    pendingIds.add(correlationId);
                    Future<?> taskHandle = WorkThreadUtil.submit(new CodeLogSendTask(logDto, sender, correlationId));
                    // With no future returned, the id is reported at once with -1, which message 1
                    // counts as a failure, so the loop still advances.
                    if (taskHandle == null) {
                        notifyLogSent(correlationId, -1);
                    }
                }
                // With nothing submitted no completion will arrive, so the next pass is scheduled
                // here; otherwise message 1 schedules it.
                if (pendingIds.size() <= 0) {
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                }
            } else {
                Log.i(TAG, SKIP_NET_MSG.concat(String.valueOf(netStatus)));
                sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
            }
        } else if (what == 1) {
            int result = 0;
            if (msg.obj != null) {
                pendingIds.remove(msg.obj.toString());
            }
            if (msg.arg1 != 0) {
                // Example: counter at 4 and the last completion fails, so result is 5 and the loop
                // backs off; if that completion succeeds, result stays 0, the next pass starts at
                // once and the counter keeps 4.
                result = retryCount.incrementAndGet();
            }
            if (pendingIds.isEmpty()) {
                // Below five the next batch is fetched immediately; at five the counter resets and
                // the pass waits getLogSendDelayMills.
                if (result < 5) {
                    sendEmptyMessage(0);
                } else {
                    retryCount.set(0);
                    sendEmptyMessageDelayed(0, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(TAG, decrypt_string.decrypt(new int[]{ 37510, 244, 227, 247, 243, 227, 245, 242, 166, 227, 244, 244, 233, 244, 166, 229, 232, 242, 166, 225, 242, 166, 179, 170, 166, 232, 227, 254, 242, 166, 244, 227, 247, 243, 227, 245, 242, 166, 226, 227, 234, 231, 255, 166, 183, 182, 245 }));
                }
            }
        } else if (what == 10) {
            // codeFilter is null until assigned, so it must be set before any message 10 is
            // handled; without a task the code loop stops and nothing is rescheduled.
            if (!codeFilter.hasTask()) {
                Log.i(TAG, decrypt_string.decrypt(new int[]{ 41766, 11, 24, 6, 72, 73, 72, 67, 6, 82, 71, 85, 77, 8, 6, 84, 67, 82, 83, 84, 72, 8 }));
                return;
            }
            String netStatus = GlobalInfoManager.getInstance().getNetStatus();
            if (!SKIP_NET_STATUS.equalsIgnoreCase(netStatus) && !SKIP_NET_STATUS_2.equalsIgnoreCase(netStatus)) {
                List<LogDto> logDtoList = Collections.emptyList();
                try {
                    // Up to codeBatchSize items are loaded through codeFilter; a throwing read
                    // leaves the empty list.
                    logDtoList = CacheManager.getInstance().getLogDtoCodeLog(codeBatchSize, codeFilter);
                } catch (Throwable e) {
                }
                for (LogDto logDto : logDtoList) {
                    final String correlationId = UUID.randomUUID().toString();
                    pendingCodeIds.add(correlationId);
                    Future<?> taskHandle = WorkThreadUtil.submit(new LogSendTask(logDto, codeSender, correlationId));
                    if (taskHandle == null) {
                        notifyCodeLogSent(correlationId, -1);
                    }
                }
                if (pendingCodeIds.size() <= 0) {
                    // With nothing submitted: a non-empty cached list and a live task finishes the
                    // filter and retries after the send interval; a non-empty list with no task
                    // only logs and stops; a null or empty list retries after 300000 ms.
                    if (CacheManager.getInstance().getCodeLogList() != null && !CacheManager.getInstance().getCodeLogList().isEmpty()) {
                        if (codeFilter.hasTask()) {
                            Log.i(TAG, decrypt_string.decrypt(new int[]{ 3700, 89, 74, 84, 16, 17, 21, 24, 84, 16, 27, 26, 17, 84, 21, 26, 16, 84, 28, 21, 7, 84, 0, 21, 7, 31, 90, 84, 26, 17, 12, 0, 84, 29, 26, 0, 17, 6, 2, 21, 24, 90 }));
                            codeFilter.finish();
                            sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills());
                        } else {
                            Log.i(TAG, decrypt_string.decrypt(new int[]{ 28439, 58, 41, 55, 115, 114, 118, 123, 55, 115, 120, 121, 114, 55, 118, 121, 115, 55, 121, 120, 121, 114, 55, 99, 118, 100, 124, 57, 55, 101, 114, 99, 98, 101, 121, 57 }));
                        }
                    } else {
                        Log.i(TAG, decrypt_string.decrypt(new int[]{ 52167, 234, 249, 231, 163, 162, 166, 171, 231, 163, 168, 169, 162, 231, 166, 169, 163, 231, 169, 168, 169, 162, 231, 171, 168, 160, 233, 231, 181, 162, 179, 178, 181, 169, 233 }));
                        sendEmptyMessageDelayed(10 ,300000);
                    }
                }
            } else {
                Log.i(TAG, SKIP_NET_MSG.concat(String.valueOf(netStatus)));
                Log.i(TAG, decrypt_string.decrypt(new int[]{ 23800, 213, 198, 216, 150, 151, 150, 157, 216, 150, 157, 140, 214, 216, 151, 142, 157, 138, 214 }));
                // The code-log network skip waits a fixed 300000 ms instead of the configured
                // interval.
                sendEmptyMessageDelayed(10, 300000);
            }
        } else if (what == 11) {
            int result = 0;
            if (msg.obj != null) {
                pendingCodeIds.remove(msg.obj.toString());
            }
            if (msg.arg1 != 0) {
                result = codeRetryCount.incrementAndGet();
            }
            if (pendingCodeIds.isEmpty()) {
                // A zero result means the last reported task succeeded, so the filter is finished
                // before message 10 runs its hasTask check again.
                if (result == 0) {
                    Log.i(TAG, decrypt_string.decrypt(new int[]{ 42618, 9, 31, 20, 30, 90, 9, 31, 25, 31, 9, 9, 84 }));
                    codeFilter.finish();
                }
                if (result < 5) {
                    sendEmptyMessage(10);
                } else {
                    codeRetryCount.set(0);
                    sendEmptyMessageDelayed(10, ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills());
                    Log.i(TAG, decrypt_string.decrypt(new int[]{ 37510, 244, 227, 247, 243, 227, 245, 242, 166, 227, 244, 244, 233, 244, 166, 229, 232, 242, 166, 225, 242, 166, 179, 170, 166, 232, 227, 254, 242, 166, 244, 227, 247, 243, 227, 245, 242, 166, 226, 227, 234, 231, 255, 166, 183, 182, 245 }));
                }
            }
        }
    }

    /**
     * Posts message 1 from whatever thread calls it, so the pending list and counter are only
     * updated on the handler thread.
     */
    final void notifyLogSent(Object token, int retry) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = token;
        msg.arg1 = retry;
        sendMessage(msg);
    }

    /**
     * Code-log counterpart of notifyLogSent, posting message 11 for the code pending list and
     * counter.
     */
    final void notifyCodeLogSent(Object token, int retry) {
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = token;
        msg.arg1 = retry;
        sendMessage(msg);
    }
}
