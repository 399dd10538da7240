/*
 * When a switch in the JSON config is on, deletes a download's file and its downloader record. It
 * then posts to the main thread a toast and a reset of the matching ad task to idle. A single
 * shared instance is created lazily with double-checked locking on a volatile field.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DownloadDataCleaner {

    private static volatile DownloadDataCleaner instance;

    /**
     * Created on the first clean and bound to the main looper, so the posted toast and task reset
     * run on the UI thread whatever thread called clearDownloadData.
     */
    private Handler mainHandler = null;

    public static DownloadDataCleaner getInstance() {
        if (null == instance) {
            synchronized (DownloadDataCleaner.class) {
                if (null == instance) {
                    instance = new DownloadDataCleaner();
                }
            }
        }
        return instance;
    }

    public void clearDownloadData(Context context, DownloadInfo adInfo) {
        if (!isCleanEnabled()) {
            return;
        }
        if (adInfo == null) {
            return;
        }
        try {
            // The file is saved path plus name. The result of delete is ignored, and an exception
            // is printed while the record cleanup still goes ahead.
            File file = new File(adInfo.getSavePath(), adInfo.getName());
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Read before posting because the runnable runs later, and the url is the key used to look
        // up the ad task.
        final String url = adInfo.getUrl();
        // The downloader record is cleared by id on the calling thread, before the toast and the
        // task reset are posted.
        Downloader.getInstance(context).clearDownloadData(adInfo.getId());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadConfigHolder.getDownloadConfig().showToast(3, DownloadConfigHolder.getContext(), null,
                        decrypt_string.decrypt(new int[]{23597, 70182, 119632, 66844, 119048, 107297, 120794, 118240,
                                120824, 107308}), null, 0);
                AdDownloadTask adDownloadTask = DownloadTaskManager.getInstance().getDownloadTask(url);
                if (null != adDownloadTask) {
                    adDownloadTask.onIdle();
                }
            }
        });
    }


    /**
     * Enabled only when the config value is exactly 1; with no config, optInt returns 0 and
     * cleaning is off.
     */
    public boolean isCleanEnabled() {
        return DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{48535, 241, 248, 229, 245,
                254, 243, 200, 254, 249, 225, 246, 251, 254, 243, 227, 242, 200, 243, 248, 224, 249, 251, 248, 246, 243,
                200, 241, 254, 251, 242, 200, 254, 249, 228, 227, 246, 251, 251}), 0) == 1;
    }

}
