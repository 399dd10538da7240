/*
 * Tracks failed downloads and resumes them when a network, lifecycle or timer event gives them
 * another chance. handleFailure registers a per-task RetryState and counts it in activeCount.
 * Network and foreground or background events go through sendRetryMessage. That method applies a
 * cooldown to non-immediate events and posts a delayed batch message to a main-thread Handler,
 * which hands the work to retryTasks on the CPU executor. Separately, handleFailure can post a
 * delayed message whose what is the task id; it leads to retryDownload. Both paths end in
 * resumeDownload, which uncounts the state and then drops it, restarts the task or registers it
 * again through handleFailure.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.IDownloadHandler;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.BytesRequiredException;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Singleton that is both the Handler callback for its own messages and a foreground/background
 * listener, so every trigger lands in one object and shares activeCount and the cooldown
 * timestamp.
 */
public class NetworkRetryManager implements Handler.Callback, ActivityLifecycleMonitor.ForegroundListener {
    /**
     * Volatile so the double-checked locking in getInstance never sees a partly built instance.
     */
    private static volatile NetworkRetryManager instance;
    /**
     * Bound to the main looper with this as callback, so batch messages (what 0) and per-task
     * messages (what = task id) are both handled in handleMessage on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Writes happen under a lock on the array itself; getOrCreateState reads it first without the
     * lock and then checks again under it.
     */
    private final SparseArray<RetryState> retryStates = new SparseArray<>(); // 存储所有任务的重试状态（按任务ID索引）
    /**
     * Changes only under the retryStates lock and only when a state's counted flag flips, so each
     * state adds at most one. sendRetryMessage and retryTasks read it without the lock as a quick
     * exit when it is zero.
     */
    private int activeCount = 0; // 活跃重试任务计数（所有参与重试的任务）
    /**
     * Guarded by synchronized(this) in sendRetryMessage; holds the time of the last trigger that
     * was allowed through, in wall-clock milliseconds.
     */
    private long lastTriggerTime;
    private final Context context;
    /**
     * Set lazily, either by the network-callback registration or by the first getNetworkType call.
     */
    private ConnectivityManager connectivityManager;
    /**
     * When true, handleFailure records the time, bumps the count and widens the interval right
     * after notifying the listener. Without it, listener-mode states never advance on their own.
     */
    private final boolean retryEnabled;
    /**
     * Static and read when a state is created: createState enables notifyListener only if a
     * listener is already set at that moment. It therefore has to be set before the first failure
     * of a task.
     */
    private static RetryListener downloadListener;

    public interface RetryListener {
        /**
         * retryTime is the state's current interval in milliseconds. oldNetworkType is the 0/1/2
         * value from getNetworkType (none, non-Wi-Fi, Wi-Fi) passed into handleFailure.
         */
        void onRetry(DownloadInfo info, long retryTime, boolean isOnlyWifi, int oldNetworkType);
    }

    /**
     * context is assigned first because the runnable queued by registerNetworkCallback reads it.
     * Registering with ActivityLifecycleMonitor makes onForeground and onBackground act as retry
     * triggers.
     */
    private NetworkRetryManager() {
        context = DownloadFacade.getAppContext();
        registerNetworkCallback();
        retryEnabled = IoUtils.isResumeSupported();
        ActivityLifecycleMonitor.getInstance().addListener(this);
    }

    public static NetworkRetryManager getInstance() {
        if (instance == null) {
            synchronized (NetworkRetryManager.class) {
                if (instance == null) {
                    instance = new NetworkRetryManager();
                }
            }
        }
        return instance;
    }

    public static void setDownloadListener(RetryListener listener) {
        downloadListener = listener;
    }

    /**
     * Does nothing unless a global setting equals 1. The registration itself runs on the CPU
     * executor, not on the caller's thread.
     */
    private void registerNetworkCallback() {
        String netOptRetry = decrypt_string.decrypt(new int[]{51657, 188, 186, 172, 150, 167, 172, 189, 190, 166, 187, 162, 150, 170, 168, 165, 165, 171, 168, 170, 162 });
        if (DownloadSettings.getDefault().getIntWithDefault(netOptRetry, 0) != 1) {
            return;
        }
        DownloadFacade.getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // NetworkRequest and registerNetworkCallback need API 21 (Lollipop). On older
                    // devices, or without a context, only the lifecycle, onNetworkChanged and
                    // onNetworkRecovered triggers remain.
                    if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return;
                    }
                    String connectivity = decrypt_string.decrypt(new int[]{20240, 115, 127, 126, 126, 117, 115, 100, 121, 102, 121, 100, 105 });
                    connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(connectivity);
                    // An empty NetworkRequest matches any network, so onAvailable fires whenever
                    // any network becomes available.
                    connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(),
                            new ConnectivityManager.NetworkCallback() {
                                @Override
                                public void onAvailable(Network network) {
                                    String netReg = decrypt_string.decrypt(new int[]{420, 246, 193, 208, 214, 221, 247, 199, 204, 193, 192, 209, 200, 193, 214 });
                                    String netRecover = decrypt_string.decrypt(new int[]{56169, 7, 12, 29, 30, 6, 27, 2, 73, 6, 7, 40, 31, 8, 0, 5, 8, 11, 5, 12, 83, 73 });
                                    Logger.debug(netReg, netRecover);
                                    // 网络恢复时，触发立即处理（不等待冷却）
                                    sendRetryMessage(MSG_NETWORK_AVAILABLE, true);
                                }
                            });
                } catch (Exception e) {
                    // A failed registration is only printed, so the manager keeps working without
                    // the network callback.
                    e.printStackTrace();
                }
            }
        });
    }

    // 仅处理指定 MIME 类型的下载任务
    public void scheduleRetry(DownloadInfo info) {
        // Only tasks whose MIME type equals the non-empty constant are registered. The Wi-Fi flag
        // is true if the task is Wi-Fi-only or is paused and reserved for Wi-Fi.
        if (info != null && !TextUtils.isEmpty(DownloadConstants.MIME_TYPE)
                && DownloadConstants.MIME_TYPE.equals(info.getMimeType())) {
            handleFailure(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), getNetworkType());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 0 is the batch message from sendRetryMessage; arg1 carries the trigger type (1 to
        // 5) and arg2 carries the immediate flag as 1 or 0.
        if (msg.what == MSG_RETRY_TASKS) {
            // 从消息中获取参数（触发类型、是否立即执行）
            int currentNetwork = msg.arg1;
            boolean isImmediate = msg.arg2 == 1;
            retryTasks(currentNetwork, isImmediate);
        } else {
            // 单任务恢复逻辑（按任务ID延迟触发）
            String retryTask = decrypt_string.decrypt(new int[]{31315, 59, 50, 61, 55, 63, 54, 30, 54, 32, 32, 50, 52, 54, 127, 115, 55, 60, 0, 48, 59, 54, 55, 38, 63, 54, 33, 1, 54, 39, 33, 42, 127, 115, 58, 55, 115, 110, 115 });
            String resumeMsg = retryTask + msg.what;
            String handleMsg = decrypt_string.decrypt(new int[]{47759, 221, 234, 251, 253, 246, 220, 236, 231, 234, 235, 250, 227, 234, 253 });
            Logger.info(handleMsg, resumeMsg);
            retryDownload(msg.what);
        }
        // Returning true marks the message as handled, so the Handler does nothing further with
        // it.
        return true;
    }

    // 网络变化处理
    public void onNetworkChanged() {
        // A non-immediate trigger, so it is dropped if another trigger got through less than
        // RETRY_COOLDOWN ago.
        sendRetryMessage(MSG_NETWORK_CHANGED, false);
    }

    // 发送消息的统一方法（封装参数和冷却逻辑）
    private void sendRetryMessage(int what, boolean isImmediate) {
        // With no counted state there is nothing to retry, so nothing is posted and the cooldown
        // timestamp stays unchanged.
        if (activeCount <= 0) return;

        long now = System.currentTimeMillis();
        synchronized (this) {
            // 非立即模式检查冷却
            if (!isImmediate && now - lastTriggerTime < RETRY_COOLDOWN) {
                return;
            }
            // Updated for immediate triggers too, so an immediate trigger also starts a new
            // cooldown window for later non-immediate ones.
            lastTriggerTime = now;
        }

        String attemptRetry = decrypt_string.decrypt(new int[]{ 18654, 140, 187, 170, 172, 167, 141, 189, 182, 187,
                186, 171, 178, 187, 172 });
        String retryTask = decrypt_string.decrypt(new int[]{ 39947, 120, 104, 99, 110, 111, 126, 103, 110, 74, 103,
                103, 95, 106, 120, 96, 89, 110, 127, 121, 114, 39, 43, 103, 110, 125, 110, 103, 43, 54, 43, 80 });
        String sendTime = decrypt_string.decrypt(new int[]{ 27444, 105, 24, 20, 82, 91, 70, 87, 81, 20, 9, 20, 111 });
        String appState = decrypt_string.decrypt(new int[]{ 39482, 103 });
        Logger.info(attemptRetry, retryTask + what + sendTime + isImmediate + appState);

        // 立即执行时移除已有消息
        if (isImmediate) {
            // Clears pending batch messages so only this one fires and carries the immediate flag.
            // Non-immediate posts are simply added and may queue up with earlier ones.
            handler.removeMessages(MSG_RETRY_TASKS);
        }

        Message msg = Message.obtain();
        msg.what = MSG_RETRY_TASKS;
        msg.arg1 = what; // 存储触发类型
        msg.arg2 = isImmediate ? 1 : 0;
        // Delivered after RETRY_DELAY (2000 ms), not right away.
        handler.sendMessageDelayed(msg, RETRY_DELAY);
    }

    // 重试任务主逻辑
    private void retryTasks(int currentNetwork, boolean isImmediate) {
        DownloadFacade.getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (activeCount <= 0) {
                        return;
                    }
                    int networkType = getNetworkType();
                    // Without any connection the batch is skipped and every state stays counted,
                    // so a later trigger can pick it up.
                    if (networkType == 0) {
                        return;
                    }
                    String retryTask = decrypt_string.decrypt(new int[] { 39465, 123, 76, 93, 91, 80, 122, 74, 65, 76, 77,
                            92, 69, 76, 91 });
                    String preRetry = decrypt_string.decrypt(new int[] { 6725, 33, 42, 22, 38, 45, 32, 33, 48, 41, 32,
                            4, 41, 41, 17, 36, 54, 46, 23, 32, 49, 55, 60, 127, 101, 40, 18, 36, 44, 49, 44, 43, 34, 23,
                            32, 49, 55, 60, 17, 36, 54, 46, 54, 6, 42, 48, 43, 49, 101, 120, 101 });
                    Logger.info(retryTask, preRetry + activeCount);
                    long now = System.currentTimeMillis();
                    List<RetryState> activeStates = new ArrayList<>();

                    // 遍历所有状态，收集活跃任务
                    synchronized (retryStates) {
                        for (int i = 0; i < retryStates.size(); i++) {
                            RetryState RetryState = retryStates.valueAt(i);
                            if (RetryState != null && RetryState.shouldRetry(now, currentNetwork, networkType, isImmediate)) {
                                // An immediate trigger also shrinks the state's interval back to
                                // its base value, undoing earlier growth.
                                if (isImmediate) {
                                    RetryState.resetInterval();
                                }
                                activeStates.add(RetryState);
                            }
                        }
                    }
                    if (activeStates.size() > 0) {
                        for (RetryState RetryState : activeStates) {
                            // scheduleNext is false, so a batch-driven attempt does not widen the
                            // state's interval.
                            resumeDownload(RetryState.taskId, networkType, false);
                        }
                    }

                } catch (Exception e) {
                }
            }
        });
    }

    // 单任务恢复
    public void retryDownload(final int taskId) {
        DownloadFacade.getCpuExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int networkType = getNetworkType();
                    resumeDownload(taskId, networkType, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First uncounts the state under the lock, so it is left out of batch retries until
     * handleFailure counts it again. It then acts on the task's real status; statuses not listed
     * in the switch leave the state in the map but uncounted.
     */
    private void resumeDownload(int taskId, int networkType, boolean scheduleNext) {
        if (context == null) {
            return;
        }
        final RetryState state;
        synchronized (retryStates) {
            state = retryStates.get(taskId);
            if (state == null) {
                return;
            }

            if (state.counted) {
                state.counted = false;
                activeCount--;
                // Clamps the count so an extra decrement can never make it negative.
                if (activeCount < 0) activeCount = 0;
            }
        }
        String taskDownload = decrypt_string.decrypt(new int[]{ 3495, 245, 194, 211, 213, 222, 244, 196, 207, 194,
                195, 210, 203, 194, 213 });
        Logger.info(taskDownload,
                decrypt_string.decrypt(new int[] { 28984, 92, 87, 107, 91, 80, 93, 92, 77, 84, 93, 74, 106, 93, 76, 74,
                        65, 113, 86, 107, 77, 90, 108, 80, 74, 93, 89, 92, 2, 24, 92, 87, 79, 86, 84, 87, 89, 92, 113,
                        92, 24, 5, 24 }) + taskId + decrypt_string.decrypt(new int[] { 55848, 4, 8, 90, 77, 92, 90, 81,
                        107, 71, 93, 70, 92, 8, 21, 8 }) + state.retryCount + decrypt_string.decrypt(new int[] { 38996,
                        120, 116, 57, 3, 53, 61, 32, 61, 58, 51, 6, 49, 32, 38, 45, 0, 53, 39, 63, 39, 23, 59, 33, 58,
                        32, 116, 105, 116 }) + activeCount);

        DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(taskId);
        // The download record no longer exists, so its retry state is dropped for good.
        if (info == null) {
            removeState(taskId);
            return;
        }
        String handleWait = decrypt_string.decrypt(new int[]{ 32530, 64, 119, 102, 96, 107, 65, 113, 122, 119, 118,
                103, 126, 119, 96 });
        String continueWork = decrypt_string.decrypt(new int[] { 21418, 206, 197, 249, 201, 194, 207, 206, 223, 198,
                207, 216, 248, 207, 222, 216, 211, 227, 196, 249, 223, 200, 254, 194, 216, 207, 203, 206, 109734, 195,
                206, 144 }) + taskId;
        Logger.error(handleWait, continueWork);

        int realStatus = info.getRealStatus();
        switch (realStatus) {
            case -5:
            case -2:
                // Status -2 is handled only for tasks paused and reserved for Wi-Fi; otherwise the
                // switch exits and the state stays stored but uncounted.
                if (realStatus == -2 && !info.isPauseReserveOnWifi()) {
                    break;
                }
                if (realStatus == -2) {
                    ReserveWifiStatusListener mStatusListener = Downloader.getInstance(DownloadFacade.getAppContext()).getReserveWifiStatusListener();
                    if (mStatusListener != null) {
                        // Only status -2 notifies the reserve-Wi-Fi listener, with the values 4
                        // and 3; status -5 skips straight to the status update.
                        mStatusListener.onStatusChanged(info, 4, 3);
                    }
                }

                IDownloadHandler iDownloadHandler = DownloadFacade.getRequestHandler();
                if (iDownloadHandler != null) {
                    List<DownloadInfo> allTasks = Collections.singletonList(info);
                    // Hands the single task to the request handler with status 3, then the retry
                    // state is discarded because this path needs no more retries.
                    iDownloadHandler.updateStatus(allTasks, 3);
                }
                removeState(taskId);
                break;
            case -3:
            case -4:
                // For statuses -3 and -4 the retry state is simply dropped.
                removeState(taskId);
                break;
            case -1:
                // 无网络且不通知监听器时重新登记，等待下次触发
                if (networkType == 0 && !state.notifyListener) {
                    handleFailure(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), networkType);
                    return;
                }
                BaseException baseException = info.getFailedException();
                // Any connection counts as recovered, except that storage failures must also pass
                // checkResumable.
                boolean recovered = networkType != 0;
                if (recovered && IoUtils.isStorageException(baseException)) {
                    recovered = checkResumable(info, baseException);
                }

                // The attempt is counted whether or not the task recovers, so both branches move
                // the state toward its maxRetries limit.
                state.incrementRetryCount();
                if (recovered) {
                    String noti = decrypt_string.decrypt(new int[] { 2879, 109, 90, 75, 77, 70, 108, 92, 87, 90, 91, 74,
                            83, 90, 77 });
                    String recoverTask = decrypt_string.decrypt(new int[] { 31277, 73, 66, 126, 78, 69, 72, 73, 88, 65,
                            72, 95, 127, 72, 89, 95, 84, 23, 13, 95, 72, 94, 89, 76, 95, 89, 13, 89, 76, 94, 70, 1, 13, 7,
                            7, 7, 7, 7, 7, 13, 68, 73, 13, 16, 13 });
                    Logger.info(noti, recoverTask + state.taskId);
                    state.setLastRetryTime(System.currentTimeMillis());
                    if (scheduleNext) {
                        state.increaseInterval();
                    }
                    // The state's current count is copied onto the DownloadInfo before any
                    // restart.
                    info.setRetryScheduleCount(state.retryCount);
                    // Restarts only if the plain status is still -1, so a task that changed state
                    // in the meantime is left alone.
                    if (info.getStatus() == -1) {
                        Downloader.getInstance(context).restart(info.getId());
                    }
                } else {
                    if (scheduleNext) {
                        state.increaseInterval();
                    }
                    // Not resumable now, so the task is registered again, counted again and,
                    // unless Wi-Fi-only, gets a new delayed message using the widened interval.
                    handleFailure(info, info.isOnlyWifi() || info.isPauseReserveOnWifi(), networkType);
                }
                break;
        }
    }

    @Override
    public void onForeground() {
        sendRetryMessage(MSG_FOREGROUND, false);
    }

    @Override
    public void onBackground() {
        sendRetryMessage(MSG_BACKGROUND, false);
    }

    /**
     * Returns 2 for a connected Wi-Fi network, 1 for any other connected network, and 0 when
     * nothing is connected or any call throws. It creates connectivityManager lazily, so it works
     * even when the network callback was never registered.
     */
    private int getNetworkType() {
        try {
            if (connectivityManager == null) {
                String connect = decrypt_string.decrypt(new int[] { 40746, 73, 69, 68, 68, 79, 73, 94, 67, 92, 67, 94, 83 });
                connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(connect);
            }
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public void onNetworkRecovered() {
        // An immediate trigger, so it bypasses the cooldown and replaces any pending batch
        // message.
        sendRetryMessage(MSG_NETWORK_RECOVERED, true);
    }

    /**
     * Entry point for registering a failure. A task without a failed exception is ignored, and one
     * whose retryCount is above maxRetries is only logged. Example: with maxRetries 60, counts 0
     * to 60 continue and 61 stops here.
     */
    private void handleFailure(DownloadInfo downloadInfo, boolean isWifi, int netWorkType) {
        final BaseException error = downloadInfo.getFailedException();
        if (error == null) {
            return;
        }
        RetryState state = getOrCreateState(downloadInfo.getId());
        if (state.retryCount > state.maxRetries) {
            String reachMax = decrypt_string.decrypt(new int[] { 63067, 9, 62, 47, 41, 34, 8, 56, 51, 62, 63, 46, 55,
                    62, 41 });
            String retryReachMax = decrypt_string.decrypt(new int[]{ 22197, 193, 199, 204, 230, 193, 212, 199, 193,
                    230, 214, 221, 208, 209, 192, 217, 208, 231, 208, 193, 199, 204, 153, 149, 220, 209, 149, 136, 149 })
                    + state.taskId
                    + decrypt_string.decrypt(new int[]{ 1290, 38, 42, 103, 88, 111, 126, 120, 115, 73, 101, 127, 100,
                    126, 42, 55, 42 })
                    + state.retryCount
                    + decrypt_string.decrypt(new int[]{ 44904, 68, 72, 5, 9, 16, 43, 7, 29, 6, 28, 72, 85, 72 })
                    + state.maxRetries;
            Logger.warn(reachMax, retryReachMax);
            return;
        }

        int errorCode = error.getErrorCode();

        // Failures that are not storage or permission errors, on a task that is not
        // paused-and-reserved-for-Wi-Fi, must have a code in the state's errorCodes. With a
        // missing or empty list, such failures are never registered. Storage and permission errors
        // skip this filter.
        if (!IoUtils.isStorageException(error) && !IoUtils.isPermissionException(error)
                && (!downloadInfo.statusInPause() || !downloadInfo.isPauseReserveOnWifi())) {
            if (!containsErrorCode(state, errorCode)) {
                return;
            }
            String start = decrypt_string.decrypt(new int[] { 29461, 71, 112, 97, 103, 108, 70, 118, 125, 112, 113,
                    96, 121, 112, 103 });
            String taskCode = decrypt_string.decrypt(new int[] { 45779, 178, 191, 191, 188, 164, 243, 182, 161, 161,
                    188, 161, 243, 176, 188, 183, 182, 255, 243, 186, 183, 243, 238, 243 });
            String errorMsg = decrypt_string.decrypt(new int[]{ 4655, 3, 15, 74, 93, 93, 64, 93, 15, 76, 64, 75, 74, 15, 18, 15 });
            Logger.info(start, taskCode + state.taskId + errorMsg + errorCode);
        }
        // Overwritten on every failure, so shouldRetry uses the task's latest Wi-Fi flags.
        state.onlyWifi = isWifi;
        synchronized (retryStates) {
            // The counted flag makes a repeated failure of the same task add only one to
            // activeCount.
            if (!state.counted) {
                state.counted = true;
                activeCount++;
            }
        }
        // Captured before any change below, so the listener and the delayed message both use the
        // interval as it stood on entry.
        int retryTime = state.getCurrentInterval();
        String noti = decrypt_string.decrypt(new int[] { 50356, 230, 209, 192, 198, 205, 231, 215, 220, 209, 208, 193,
                216, 209, 198 });
        String add = decrypt_string.decrypt(new int[] { 27727, 59, 61, 54, 28, 59, 46, 61, 59, 28, 44, 39, 42, 43, 58,
                35, 42, 29, 42, 59, 61, 54, 117, 111, 38, 43, 111, 114, 111 })
                + state.taskId
                + decrypt_string.decrypt(new int[] { 56098, 14, 2, 70, 71, 78, 67, 91, 118, 75, 79, 71, 111, 75, 78, 78,
                81, 2, 31, 2 })
                + retryTime
                + decrypt_string.decrypt(new int[] { 18265, 117, 121, 52, 14, 56, 48, 45, 48, 55, 62, 11, 60, 45, 43, 32,
                13, 56, 42, 50, 42, 121, 100, 121 })
                + activeCount;

        Logger.info(noti, add);
        if (state.notifyListener) {
            if (netWorkType == 0) {
                // With no network the stored interval goes back to base; the listener still
                // receives the value captured before this reset.
                state.resetInterval();
            }
            RetryListener callback = downloadListener;
            if (callback != null) {
                callback.onRetry(downloadInfo, retryTime, isWifi, netWorkType);
            }
            if (retryEnabled) {
                state.setLastRetryTime(System.currentTimeMillis());
                state.incrementRetryCount();
                // Example with default 60 s interval and step: after this call the next retry
                // reports 120000 ms, then 180000 ms, and so on.
                state.increaseInterval();
            }
        } else if (!isWifi) {
            // Only non-Wi-Fi-only tasks get a timer; any earlier timer for the same task is
            // removed first. Wi-Fi-only tasks wait for batch triggers, where shouldRetry also
            // demands Wi-Fi.
            handler.removeMessages(downloadInfo.getId());
            handler.sendEmptyMessageDelayed(downloadInfo.getId(), retryTime);
        }
    }

    /**
     * Returns true when the retry may proceed. freeSpace is the free space that getFileLength
     * reports for the temp path, and it stays 0 if that call throws.
     */
    private boolean checkResumable(DownloadInfo downloadInfo, BaseException error) {
        // needSize is either the byte count carried by BytesRequiredException or the bytes still
        // missing (total minus current). When space covers it, the method returns true. Otherwise,
        // unless a per-task setting equals 1, it returns false.
        long freeSpace = 0L;
        try {
            freeSpace = IoUtils.getFileLength(downloadInfo.getTempPath());
        } catch (BaseException e) {
            e.printStackTrace();
        }
        final long needSize;
        if (error instanceof BytesRequiredException) {
            needSize = ((BytesRequiredException) error).getRequiredBytes();
        } else {
            needSize = downloadInfo.getTotalBytes() - downloadInfo.getCurBytes();
        }
        if (freeSpace < needSize) {
            final DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
            if (settings.getIntWithDefault(decrypt_string.decrypt(new int[] { 46165, 38, 37, 52, 54, 48, 10, 51, 60, 57,
                    57, 10, 37, 52, 39, 33, 10, 49, 58, 34, 59, 57, 58, 52, 49 }), 0) == 1) {
                if (freeSpace > 0) {
                    final int spaceMB = settings.getIntWithDefault(
                            decrypt_string.decrypt(new int[] { 65106, 33, 34, 51, 49, 55, 13, 52, 59, 62, 62, 13, 63, 59,
                                    60, 13, 57, 55, 55, 34, 13, 63, 48 }),
                            100);
                    // A reserve of zero or less skips the space check entirely and allows the
                    // retry.
                    if (spaceMB <= 0) {
                        return true;
                    }
                    // Starting from the 1024L literal keeps the product in long; in int,
                    // 1024*1024*spaceMB would overflow once spaceMB reaches 2048.
                    final long reserveSize = 1024L * 1024 * spaceMB;
                    // Example: 150 MB free with the default 100 MB reserve leaves 50 MB, which is
                    // above zero, so it returns true even though needSize is larger. With 80 MB
                    // free the result is -20 MB and it returns false.
                    final long canDownloadSize = freeSpace - reserveSize;
                    final String suc = decrypt_string.decrypt(new int[] { 13043, 129, 150, 135, 129, 138, 211, 128, 144,
                            155, 150, 151, 134, 159, 150, 201, 211, 146, 133, 146, 154, 159, 146, 145, 159, 150, 211,
                            206, 211 });
                    final String hasPro = decrypt_string.decrypt(new int[]{ 28537, 52, 59, 85, 89, 20, 16, 23, 50, 28, 28, 9, 89, 68, 89 });
                    final String canReserve = decrypt_string.decrypt(new int[]{ 42237, 176, 191, 209, 221, 158, 156, 147, 185,
                            146, 138, 147, 145, 146, 156, 153, 221, 192, 221 });
                    final String reserveSpace = suc + IoUtils.formatSize(freeSpace) + hasPro + spaceMB + canReserve
                            + IoUtils.formatSize(canDownloadSize)
                            + decrypt_string.decrypt(new int[] { 58584, 149, 154 });
                    Logger.info(decrypt_string.decrypt(new int[]{ 5756, 46, 25, 8, 14, 5, 47, 31, 20, 25, 24, 9, 16, 25, 14 }),
                            reserveSpace);
                    if (canDownloadSize <= 0) {
                        String start = decrypt_string.decrypt(new int[] { 5756, 46, 25, 8, 14, 5, 47, 31, 20, 25, 24, 9,
                                16, 25, 14 });
                        String test = decrypt_string.decrypt(new int[] { 24233, 205, 198, 250, 202, 193, 204, 205, 220,
                                197, 204, 219, 251, 204, 221, 219, 208, 224, 199, 250, 220, 203, 253, 193, 219, 204,
                                200, 205, 147, 137, 202, 200, 199, 237, 198, 222, 199, 197, 198, 200, 205, 137, 149,
                                148, 137, 153, 137, 133, 137, 202, 200, 199, 251, 204, 221, 219, 208, 137, 148, 137,
                                207, 200, 197, 218, 204, 137, 136, 136, 136, 136 });
                        Logger.warn(start, test);
                        return false;
                    }
                    return true;
                } else if (settings.getIntWithDefault(
                        decrypt_string.decrypt(new int[]{ 59938, 70, 77, 85, 76, 78, 77, 67, 70, 125, 85, 74, 71, 76, 125, 81, 82, 67, 65,
                                71, 125, 76, 71, 69, 67, 86, 75, 84, 71 }),
                        0) == 1) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private boolean containsErrorCode(RetryState state, int errorCode) {
        // A null or empty list matches nothing, so handleFailure drops filtered failures for such
        // states.
        if (state.errorCodes == null || state.errorCodes.length == 0) {
            return false;
        }
        for (int code : state.errorCodes) {
            if (code == errorCode) {
                return true;
            }
        }
        return false;
    }

    private RetryState getOrCreateState(int taskId) {
        // Fast unlocked read first; on a miss it checks again under the lock so two threads create
        // at most one state per task.
        RetryState RetryState = retryStates.get(taskId);
        if (RetryState == null) {
            synchronized (retryStates) {
                RetryState = retryStates.get(taskId);
                if (RetryState == null) {
                    RetryState = createState(taskId);
                }
                retryStates.put(taskId, RetryState);
            }
        }
        return RetryState;
    }

    private void removeState(int taskId) {
        // Does not touch activeCount; every caller in resumeDownload has already uncounted the
        // state before removing it.
        synchronized (retryStates) {
            retryStates.remove(taskId);
        }
    }

    /**
     * Builds a task's state from its settings. Without the JSON object every value keeps its
     * default: 60 retries, a 60 s interval and step, no listener and no error codes.
     */
    private RetryState createState(int taskId) {
        DownloadSettings settings = DownloadSettings.getSettings(taskId);
        String netOpt = decrypt_string.decrypt(new int[]{ 52063, 45, 58, 43, 45, 38, 0, 44, 60, 55, 58, 59, 42, 51, 58 });
        // Becomes requiredNetwork. With the default 0 it is below every trigger type (1 to 5), so
        // batch retries never select the state and only the per-task timer path resumes it.
        int networkType = settings.getIntWithDefault(netOpt, 0);
        String retryOpt = decrypt_string.decrypt(new int[]{ 49569, 211, 196, 213, 211, 216, 254, 210, 194, 201, 196,
                197, 212, 205, 196, 254, 194, 206, 207, 199, 200, 198 });
        JSONObject retryJson = settings.getJsonObject(retryOpt);

        int maxRetries = DEFAULT_MAX_RETRIES;
        int intervalSeconds = DEFAULT_SECONDS;
        int stepSeconds = DEFAULT_SECONDS;
        boolean notifyListener = false;
        int[] errorCodes = null;

        if (retryJson != null) {
            String maxKey = decrypt_string.decrypt(new int[]{ 4719, 2, 14, 23, 48, 12, 0, 26, 1, 27 });
            maxRetries = retryJson.optInt(maxKey, DEFAULT_MAX_RETRIES);
            String intervalKey = decrypt_string.decrypt(new int[]{ 34148, 13, 10, 16, 1, 22, 18, 5, 8, 59, 23, 1, 7 });
            intervalSeconds = retryJson.optInt(intervalKey, DEFAULT_SECONDS);
            String stepKey = decrypt_string.decrypt(new int[]{ 6744, 49, 54, 44, 61, 42, 46, 57, 52, 7, 43, 61, 59, 7, 57, 59, 59, 61, 52, 61, 42, 57, 44, 49, 55, 54 });
            stepSeconds = retryJson.optInt(stepKey, DEFAULT_SECONDS);
            // Listener mode needs API 21 and a listener already set through setDownloadListener;
            // otherwise notifyListener stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && downloadListener != null) {
                String listenerKey = decrypt_string.decrypt(new int[]{ 45919, 42, 44, 58, 0, 53, 48, 61, 0, 44, 60, 55, 58, 59, 42, 51, 58, 45 });
                notifyListener = retryJson.optInt(listenerKey, 0) == 1;
            }
            String errorKey = decrypt_string.decrypt(new int[]{ 27368, 137, 132, 132, 135, 159, 183, 141, 154, 154, 135, 154, 183, 139, 135, 140, 141 });
            // A missing key yields an empty string, which parseIntArray turns into null.
            errorCodes = parseIntArray(retryJson.optString(errorKey));
        }

        // Seconds become milliseconds here, for example 30 becomes 30000. The RetryState
        // constructor then applies its minimums.
        return new RetryState(taskId, networkType, maxRetries,
                intervalSeconds * 1000, stepSeconds * 1000, notifyListener, errorCodes);
    }

    private int[] parseIntArray(String jsonArray) {
        // Splits on a fixed separator and parses each piece. Any piece that is not an integer
        // makes the whole result null, so one bad entry disables the error-code filter's matches.
        if (TextUtils.isEmpty(jsonArray)) {
            return null;
        }
        String splitStr = decrypt_string.decrypt(new int[]{11218, 254 });
        try {
            String[] split = jsonArray.split(splitStr);
            if (split.length <= 0) {
                return null;
            }
            int[] result = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                result[i] = Integer.parseInt(split[i]);
            }
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Per-task retry settings (final fields) plus mutable progress: interval, count, last attempt
     * time, counted flag and Wi-Fi flag.
     */
    private static class RetryState {
        final int taskId;
        /**
         * A trigger passes only if its type is at most this value. Example: with 3, network
         * available (1), recovered (2) and foreground (3) pass, while background (4) and network
         * changed (5) do not.
         */
        final int requiredNetwork; // 允许触发重试的最大触发类型
        final int maxRetries; // 最大重试次数
        /**
         * Base interval in ms; shouldRetry measures time since the last attempt against it, and
         * resetInterval returns currentInterval to it.
         */
        final int retryInterval; // 重试间隔
        final int intervalStep; // 间隔步长
        final boolean notifyListener; // 是否通知监听器
        final int[] errorCodes;
        /**
         * The delay used for the next per-task message and reported to the listener; it starts at
         * retryInterval and grows by intervalStep.
         */
        private int currentInterval; // 当前间隔（动态调整）
        private int retryCount; // 当前重试次数
        private long lastRetryTime; // 上次重试时间
        /**
         * True while the state is counted in activeCount; handleFailure sets it and resumeDownload
         * clears it, both under the retryStates lock.
         */
        private boolean counted; // 是否已计入活跃状态
        private boolean onlyWifi;

        RetryState(int taskId, int requiredNetwork, int maxRetries,
                   int interval, int step, boolean notifyListener, int[] errorCodes) {
            // 校验参数范围
            int minRetryInterval = 3000;
            // Minimums: an interval under 3000 ms becomes 3000 and a step under 5000 ms becomes
            // 5000. For example, a configured 1 s interval and 0 s step become 3000 and 5000.
            if (interval < minRetryInterval) {
                interval = minRetryInterval;
            }
            int minStep = 5000;
            if (step < minStep) {
                step = minStep;
            }

            this.taskId = taskId;
            this.requiredNetwork = requiredNetwork;
            this.maxRetries = maxRetries;
            this.retryInterval = interval;
            this.intervalStep = step;
            this.currentInterval = interval;
            this.notifyListener = notifyListener;
            this.errorCodes = errorCodes;
        }

        // 判断是否需要重试
        boolean shouldRetry(long now, int userReqNetwork, int currentNetwork, boolean isSwitchEvent) {
            // An uncounted state is already being handled or is waiting for re-registration, so
            // batch retries skip it.
            if (!counted) {
                String skip = decrypt_string.decrypt(new int[]{ 27880, 186, 141, 156, 154, 145, 187, 139, 128, 141, 140,
                        157, 132, 141, 154 });
                String task = decrypt_string.decrypt(new int[]{ 51562, 9, 11, 4, 56, 15, 30, 24, 19, 80, 74, 7, 35, 25, 61,
                        11, 3, 30, 3, 4, 13, 56, 15, 30, 24, 19, 74, 3, 25, 74, 12, 11, 6, 25, 15, 70, 74, 24, 15, 30,
                        31, 24, 4, 74, 12, 11, 6, 25, 15, 75, 75, 75 });
                Logger.info(skip, task);
                return false;
            }
            // 触发类型不满足
            if (requiredNetwork < userReqNetwork) {
                return false;
            }
            // 达到最大重试次数
            if (retryCount >= maxRetries) {
                return false;
            }
            // 仅WiFi任务在非WiFi环境下不重试
            if (onlyWifi && currentNetwork != 2) {
                return false;
            }
            // 非立即模式时检查间隔
            return isSwitchEvent || (now - lastRetryTime) >= retryInterval;
        }

        synchronized void increaseInterval() {
            // Example: interval 60000 and step 60000 give 120000 after one call and 180000 after
            // two.
            currentInterval += intervalStep;
        }

        synchronized void setLastRetryTime(long now) {
            this.lastRetryTime = now;
        }

        synchronized void incrementRetryCount() {
            this.retryCount++;
        }

        void resetInterval() {
            this.currentInterval = retryInterval;
        }

        int getCurrentInterval() {
            return this.currentInterval;
        }
    }

    /**
     * 0 is the batch message's what. 1 to 5 are trigger types carried in arg1 and compared with
     * requiredNetwork; 1 and 2 are sent as immediate, 3 to 5 go through the cooldown.
     */
    private static final int MSG_RETRY_TASKS = 0; // 批量重试任务
    private static final int MSG_NETWORK_AVAILABLE = 1; // 网络可用回调（立即处理，不考虑冷却）
    private static final int MSG_NETWORK_RECOVERED = 2; // 网络恢复（立即处理，不考虑冷却）
    private static final int MSG_FOREGROUND = 3;  // 应用回到前台（需考虑冷却）
    private static final int MSG_BACKGROUND = 4;  // 应用退到后台（需考虑冷却）
    private static final int MSG_NETWORK_CHANGED = 5; // 网络变化（需考虑冷却）
    /**
     * Milliseconds between posting a batch message and handling it.
     */
    private static final int RETRY_DELAY = 2000; // 重试延迟
    /**
     * Milliseconds during which further non-immediate triggers are dropped after one passes.
     */
    private static final int RETRY_COOLDOWN = 10000; // 重试冷却
    /**
     * Used when the retry JSON is absent or lacks its limit key.
     */
    private static final int DEFAULT_MAX_RETRIES = 60; // 默认最大重试次数
    /**
     * Seconds, multiplied by 1000 in createState, used for both the base interval and the step
     * when not configured.
     */
    private static final int DEFAULT_SECONDS = 60; // 默认间隔（秒）
}
