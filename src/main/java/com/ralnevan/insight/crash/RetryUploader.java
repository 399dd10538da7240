/*
 * Downloads remote config and retries it against a static budget in `retryCount`. `start` sets the
 * budget to 40 and posts `retryTask`. The task calls `uploadConfig` when the network is available
 * and reposts itself while the budget is above zero: every 15 s in the main process and every 60 s
 * elsewhere. `uploadConfig` spends one unit per call; success sets the budget to 0, and a
 * main-process attempt without a config array spends ten more. `checkAndUpload` is a separate path
 * that fetches only when the cached config has expired.
 */
package com.ralnevan.insight.crash;

import android.util.Log;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.NetworkUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RetryUploader {

    private static int retryCount
            = 0;

    private static Runnable retryTask = new Runnable() {
        @Override
        public final void run() {
            // With no network, `uploadConfig` is not called and the budget is unchanged, so the
            // task keeps rescheduling at the same interval.
            if (NetworkUtils.isNetworkAvailable(ApmContext.getContext())) {
                uploadConfig();
            }
            // Reschedule while retries remain; the main process retries more often
            if (retryCount > 0) {
                if (SystemMonitor.isMainProcess(ApmContext.getContext())) {
                    TaskExecutor.getInstance().postDelayed(this, 15000);
                } else {
                    TaskExecutor.getInstance().postDelayed(this, 60000);
                }
            }
        }
    };

    public static void start() {
        // Resets the budget on every call; a task already scheduled keeps running alongside the
        // new post.
        retryCount = 40;
        TaskExecutor.getInstance().post(retryTask);
    }

    public static void stop() {
    }


    public static boolean isEnabled() {
        return false;
    }

    /**
     * Starts a cache load unless one is running, then fetches config only when online and the
     * cache reports it is expired.
     */
    public static void checkAndUpload() {
        if (!CacheStore.isLoading()) {
            CacheStore.load();
        }
        if (NetworkUtils.isNetworkAvailable(ApmContext.getContext())) {
            if (CacheStore.isExpired()) {
                uploadConfig();
            }
        }
    }

    /**
     * POSTs the JSON from `EntityConfig.create()` to the configured URL. Any `Throwable` is logged
     * and null is returned.
     */
    private static byte[] fetchConfig() {
        try {
            return CrashSender.post(
                    ApmContext.getConfig().getConfigUrl(), EntityConfig.create().toString().getBytes());
        } catch (Throwable e) {
            IoUtils.log(e);
        }
        return null;
    }


    /**
     * Synchronized, so concurrent callers update `retryCount` one at a time.
     */
    private static synchronized void uploadConfig() {
        if (retryCount > 0) {
            --retryCount;
        }
        IoUtils.log((Object) decrypt_string.decrypt(new int[]{33746, 166, 160, 171, 242, 180, 183, 166, 177, 186, 147, 162, 191, 145, 189, 188, 180, 187, 181}));

        if (SystemMonitor.isMainProcess(ApmContext.getContext())) {
            JSONObject configRet = null;
            JSONArray startTasks = null;
            try {
                // A null response, a parse error or a missing array all leave `startTasks` null.
                byte[] ret = fetchConfig();
                if (ret != null) {
                    configRet = new JSONObject(new String(ret));
                    startTasks = configRet.optJSONArray(decrypt_string.decrypt(new int[]{58600, 140, 137, 156, 137}));
                }
            } catch (Throwable e) {
                if (ApmContext.getConfig().isDebugMode()) {
                    Log.e(decrypt_string.decrypt(new int[]{41025, 47, 49, 53, 41}), decrypt_string.decrypt(new int[]{5327, 161, 191, 187, 167, 239, 129, 159, 155, 135, 239, 140, 174, 187, 172, 167, 239, 138, 189, 189, 160, 189}), e);
                }
            }
            IoUtils.log((Object) (decrypt_string.decrypt(new int[]{38237, 60, 59, 41, 56, 47, 125, 59, 56, 41, 62, 53, 28, 45, 48, 30, 50, 51, 59, 52, 58, 125, 51, 56, 41, 125}) + startTasks));
            // Example of repeated failures from 40: 40-1-10=29, then 18, then 7, then -4. The task
            // stops after four attempts.
            if (startTasks != null) {
                RuntimeInfo.applyConfig(startTasks, true);
                retryCount = 0;
            } else {
                retryCount -= 10;
            }
        } else {
            // Outside the main process nothing is fetched; retrying ends once the local cache has
            // loaded.
            CacheStore.load();
            if (CacheStore.isLoaded()) {
                retryCount = 0;
            }
        }
    }

}
