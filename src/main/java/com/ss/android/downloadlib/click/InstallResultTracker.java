/*
 * Tracks whether an install went through after a download finishes, and reports the result as
 * events and callbacks. handleDownloadComplete first judges success from whether the app could be
 * switched from background to foreground. It then starts a polling chain that checks whether the
 * package is installed. If the app is still in the background, it also adds a one-shot foreground
 * listener. That listener can mark success later and start a second polling chain. Per-ad settings
 * read by the private getters control the poll attempts, the poll spacing, the wait limit and the
 * time window.
 */
package com.ss.android.downloadlib.click;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallResultTracker {

    /**
     * A handler bound to the main looper; the methods shown here never post to it.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void handleDownloadComplete(final AdDownloadInfo info, final InstallResultCallback callback) {
        //不在前台时尝试把应用切回前台
        boolean originForegroundState = ActivityLifecycleMonitor.getInstance().isForeground();
        if (!originForegroundState && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ToolUtils.bringAppToFront();
        }

        boolean nowForegroundState = ActivityLifecycleMonitor.getInstance().isForeground();
        // Success means the app was in the background and is now in the foreground. An app already
        // in the foreground gives false.
        final boolean installSuccess = !originForegroundState && nowForegroundState;

        if (info != null) {
            info.setInstallSuccess(installSuccess);
        }
        // The callback is called before info is checked for null, so it must never be null.
        callback.onInstallResult(installSuccess);

        if (info == null) {
            return;
        }

        // Polling starts whether or not the app is in the foreground, and requires a non-null
        // info.
        scheduleCheck(info, getMaxAttempts(info));

        if (nowForegroundState) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                ActivityLifecycleMonitor.getInstance().removeListener(this);
                DownloadExecutors.getInstance().executeWork(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on the executor rather than the lifecycle callback's thread.
                        // The install query and the settings reads happen there.
                        boolean isInstalled = ToolUtils.isInstalledOutdated(info.getPackageName());
                        long interval = getIntervalMillis(info);

                        // Work continues if the package is not installed, or if the foreground
                        // event came within interval ms of startTime. For example, with the
                        // default 3000 ms, a return after 2000 ms goes on even when installed. An
                        // installed package after 10000 ms stops here.
                        if (!isInstalled || interval >= System.currentTimeMillis() - startTime) {
                            long waitTime = getWaitTimeMillis(info);
                            //超过等待时间只上报，不再标记
                            if (System.currentTimeMillis() - startTime > waitTime) {
                                DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{42847, 59, 58, 58, 47, 51, 54, 49, 52, 0, 59, 58, 51, 62, 38, 0, 43, 54, 50, 58, 48, 42, 43}), info);
                                return;
                            }
                            info.setInstallSuccess(true);
                            DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{2000, 180, 181, 181, 160, 188, 185, 190, 187, 143, 180, 181, 188, 177, 169, 143, 185, 190, 166, 191, 187, 181}), info);
                            callback.onInstallResult(true);
                            // This starts a second polling chain, which can run alongside the one
                            // started at the beginning.
                            scheduleCheck(info, getMaxAttempts(info));
                        }
                    }
                });
            }

            @Override
            public void onBackground() {

            }
        });
    }


    /**
     * Polls recursively. Each attempt waits getRetryCount times 1000 ms, and on each miss maxRetry
     * counts down by one until it reaches 0. With the defaults (10 attempts, 1 s apart), polling
     * stops about 10 s after the first schedule if the package never shows as installed.
     */
    private static void scheduleCheck(final AdDownloadInfo info, final int maxRetry) {
        if (maxRetry <= 0) {
            return;
        }
        int delay = getRetryCount(info) * 1000;
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // The install state is read when the task runs, not when it is scheduled.
                boolean isInstalled = ToolUtils.isInstalledOutdated(info.getPackageName());
                if (isInstalled) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // isInstallSuccess is read at send time, so a success marked later by the
                        // foreground listener gives 1 instead of 2.
                        jsonObject.putOpt(decrypt_string.decrypt(new int[]{40182, 146, 147, 147, 134, 154, 159, 152, 157, 169, 133, 153, 131, 132, 149, 147}), info.isInstallSuccess() ? 1 : 2);
                    } catch (JSONException e) {
                        // A put failure is only printed, and the event is still sent with the JSON
                        // built so far.
                        e.printStackTrace();
                    }
                    DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{50749, 89, 88, 88, 77, 81, 84, 83, 86, 98, 78, 72, 94, 94, 88, 78, 78, 98, 15}), jsonObject, info);
                } else {
                    scheduleCheck(info, maxRetry - 1);
                }
            }
        }, delay);

    }

    private static long getWaitTimeMillis(AdDownloadInfo adDownloadInfo) {
        // The default is 5 × 60 × 1000 = 300000 ms.
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).getLongWithDefault(decrypt_string.decrypt(new int[]{34260, 181, 164, 164, 139, 184, 189, 186, 191, 139, 183, 188, 177, 183, 191, 139, 160, 189, 185, 177, 187, 161, 160}), 5 * 60 * 1000L);
    }

    private static int getRetryCount(AdDownloadInfo adDownloadInfo) {
        // A setting of 0 makes the delay between attempts 0 ms.
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{43054, 79, 94, 94, 113, 66, 71, 64, 69, 113, 77, 70, 75, 77, 69, 113, 74, 75, 66, 79, 87}), 1);
    }

    private static int getMaxAttempts(AdDownloadInfo adDownloadInfo) {
        // With the default of 10, polling runs at most ten times. A value of 0 or less disables
        // it, because of the guard in scheduleCheck.
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{35534, 175, 190, 190, 145, 162, 167, 160, 165, 145, 173, 166, 171, 173, 165, 145, 173, 161, 187, 160, 186}), 10);
    }


    /**
     * Like the other flag getters below, optInt without a default gives 0 for a missing key, so a
     * flag is on only when it is set to 1.
     */
    public static boolean isTrackingEnabled(AdDownloadInfo adDownloadInfo) {
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{35397, 36, 53, 53, 26, 41, 44, 43, 46, 26, 42, 53, 49, 26, 54, 50, 44, 49, 38, 45})) == 1;
    }

    public static boolean isInstallConfigEnabled(AdDownloadInfo adDownloadInfo) {
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{39717, 68, 85, 85, 122, 73, 76, 75, 78, 122, 74, 85, 81, 122, 76, 75, 86, 81, 68, 73, 73, 122, 86, 82, 76, 81, 70, 77})) == 1;
    }

    public static boolean isPermissionEnabled(AdDownloadInfo adDownloadInfo) {
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{10896, 241, 224, 224, 207, 252, 249, 254, 251, 207, 255, 224, 228, 207, 249, 254, 230, 255, 251, 245, 207, 227, 231, 249, 228, 243, 248})) == 1;
    }

    public static boolean isAutoOpenEnabled(AdDownloadInfo adDownloadInfo) {
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{55187, 242, 227, 227, 204, 255, 250, 253, 248, 204, 252, 227, 231, 204, 247, 250, 242, 255, 252, 244, 204, 224, 228, 250, 231, 240, 251})) == 1;
    }

    public static long getIntervalMillis(AdDownloadInfo adDownloadInfo) {
        if(adDownloadInfo == null){
            //默认 3秒间隔
            return 3000;
        }
        // The setting is in seconds and becomes milliseconds here. For example, the default 3
        // gives 3000.
        return DownloadSettingUtils.getAdDownloaderSettings((AdInfo) adDownloadInfo).optInt(decrypt_string.decrypt(new int[]{40762, 91, 74, 74, 101, 86, 83, 84, 81, 101, 85, 74, 78, 101, 88, 91, 89, 81, 101, 78, 83, 87, 95, 101, 86, 83, 87, 83, 78}), 3) * 1000;
    }
}
