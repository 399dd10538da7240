/*
 * Handles the install guide step after a download. If the app is in the background, it tries to
 * bring it to the front, but only on Android Q and above. It then calls the callback at once. If
 * the app is still not in the foreground, it waits for the next foreground event and may call the
 * callback a second time. The callback must be non-null, because it is called without a check.
 */
package com.ss.android.downloadlib.click;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.guide.install.InstallGuideCallback;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.lifecycle.ActivityLifecycleMonitor;
import com.ss.android.socialbase.downloader.log.Logger;

/**
 * 安装引导
 */
public class InstallGuide {
    public static void handleInstallGuide(final AdDownloadInfo info, final InstallGuideCallback callback) {
        //不在前台时尝试把应用切回前台
        boolean originForegroundState = ActivityLifecycleMonitor.getInstance().isForeground();
        // Below Q the app is not brought forward, so on those versions a background start stays in
        // the background here.
        if (!originForegroundState && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ToolUtils.bringAppToFront();
        }

        boolean nowForegroundState = ActivityLifecycleMonitor.getInstance().isForeground();
        // Install success is marked only on a real background-to-foreground switch caused by the
        // step above. An app that was already in the foreground is not marked.
        if(!originForegroundState && nowForegroundState && info!=null){
            info.setInstallSuccess(true);
        }
        // This runs on every path, before the deferred listener is attached.
        callback.onResult();

        Logger.debug(decrypt_string.decrypt(new int[]{31823, 14, 63, 63, 6, 33, 60, 59, 46, 35, 35, 0, 63, 59, 38, 34, 38, 60, 42, 7, 42, 35, 63, 42, 61}), decrypt_string.decrypt(new int[]{65325, 108, 93, 93, 100, 67, 94, 89, 76, 65, 65, 98, 93, 89, 68, 64, 68, 94, 72, 101, 72, 65, 93, 72, 95, 0, 0, 19, 68, 94, 108, 93, 93, 107, 66, 95, 72, 74, 95, 66, 88, 67, 73, 126, 72, 78, 66, 67, 73, 23, 23, 23}) + nowForegroundState);
        // The listener is registered only while the app is still in the background, so the second
        // callback can only come from this branch.
        if (!nowForegroundState) {
            ActivityLifecycleMonitor.getInstance().addListener(new ActivityLifecycleMonitor.ForegroundListener() {
                @Override
                public void onForeground() {
                    Logger.debug(decrypt_string.decrypt(new int[]{34429, 60, 13, 13, 52, 19, 14, 9, 28, 17, 17, 50, 13, 9, 20, 16, 20, 14, 24, 53, 24, 17, 13, 24, 15}), decrypt_string.decrypt(new int[]{63894, 215, 230, 230, 223, 248, 229, 226, 247, 250, 250, 217, 230, 226, 255, 251, 255, 229, 243, 222, 243, 250, 230, 243, 228, 187, 187, 168, 249, 248, 215, 230, 230, 208, 249, 228, 243, 241, 228, 249, 227, 248, 242}));
                    // The listener removes itself first, so it acts on one foreground event at
                    // most, whatever the later checks decide.
                    ActivityLifecycleMonitor.getInstance().removeListener(this);
                    // The installed flag, the event and the second callback all require that
                    // ToolUtils.isAppInstalled reports false for info.
                    if(info != null && !ToolUtils.isAppInstalled(info)){
                        info.setInstalled(true);
                        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{61843, 250, 253, 224, 231, 242, 255, 255, 204, 247, 246, 255, 242, 234, 204, 250, 253, 229, 252, 248, 246}),info);
                        callback.onResult();
                    }
                }

                @Override
                public void onBackground() {

                }
            });

        }
    }
}
