/*
 * Routes a download action through an ordered list of DownloadHandler objects held by one lazily
 * created singleton. dispatch calls ActionCallback.proceed straight away unless it finds a
 * DownloadInfo whose MIME type equals one fixed string. Otherwise it offers the action to the
 * handlers in order and stops at the first one that returns true, which then owns the callback. If
 * no handler takes it, dispatch calls proceed itself.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class HandlerChain {
    private static HandlerChain instance;
    private List<DownloadHandler> handlers;

    /**
     * Double-checked creation under the class lock, so the handler list is built once.
     */
    public static HandlerChain getInstance() {
        if (instance == null) {
            synchronized (HandlerChain.class) {
                if (instance == null) {
                    instance = new HandlerChain();
                }
            }
        }
        return instance;
    }

    /**
     * Order matters because the first handler that returns true wins: ReserveDownloadHandler is
     * asked before TaskHandler, ApkInstallHandler and ApkDownloadHandler.
     */
    private HandlerChain() {
        handlers = new ArrayList<>();
        handlers.add(new ReserveDownloadHandler());
        handlers.add(new TaskHandler());
        handlers.add(new ApkInstallHandler());
        handlers.add(new ApkDownloadHandler());
    }

    public void dispatch(AdDownloadInfo adInfo, int absoluteId, ActionCallback callback) {
        // A null adInfo still reaches proceed, with null as its argument.
        if (handlers == null || handlers.size() == 0 || adInfo == null) {
            callback.proceed(adInfo);
            return;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adInfo.getTaskKey())) {
            downloadInfo = DownloadInfoProvider.getInstance((Context) null).getDownloadInfo(adInfo.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadInfoProvider.getInstance((Context) null).getDownloadInfoById(adInfo.getSourceId());
        }
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            if (!decrypt_string.decrypt(new int[]{57207, 22, 7, 7, 27, 30, 20, 22, 3, 30, 24, 25, 88, 1, 25, 19, 89, 22, 25, 19, 5, 24, 30, 19, 89, 7, 22, 20, 28, 22, 16, 18, 90, 22, 5, 20, 31, 30, 1, 18}).equals(mimeType)) {
                callback.proceed(adInfo);
                return;
            }
        } else {
            callback.proceed(adInfo);
            return;
        }
        // A per-source flag that is on only when the setting is exactly 1; the default is 0.
        boolean isAdCache = DownloadSettings.getSettings(adInfo.getSourceId()).getIntWithDefault(decrypt_string.decrypt(new int[]{61218, 82, 67, 87, 81, 71, 125, 77, 82, 86, 75, 79, 75, 81, 71, 125, 81, 85, 75, 86, 65, 74}), 0) == 1;
        // Without the setting only TaskHandler may take over the action
        for (DownloadHandler handler : handlers) {
            // The check short-circuits: with the flag off, handlers other than TaskHandler are
            // never called, not merely ignored.
            if ((isAdCache || handler instanceof TaskHandler) && handler.handle(adInfo, absoluteId, callback)) {
                return;
            }
        }
        callback.proceed(adInfo);
    }
}
