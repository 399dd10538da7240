/*
 * Runs the checks that may interrupt a download before it continues, using a lazily created
 * singleton that holds PreDownloadHandler, DownloadSizeHandler and ProgressDownloadHandler in that
 * order. dispatch looks up the DownloadInfo and proceeds at once unless its MIME type equals one
 * fixed string. It then asks a new ReserveDownloadHandler first and the list after it. The first
 * handler to return true owns the ActionCallback and the DeleteCallback from then on; when none
 * does, dispatch calls proceed.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadInfoProvider;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.cache.DeleteCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class PreDownloadHandlerChain {
    private static PreDownloadHandlerChain instance;
    private List<PreDownloadChainHandler> handlers;

    public static PreDownloadHandlerChain getInstance() {
        if (instance == null) {
            // Locks on HandlerChain.class, the same monitor that HandlerChain.getInstance uses.
            synchronized (HandlerChain.class) {
                if (instance == null) {
                    instance = new PreDownloadHandlerChain();
                }
            }
        }
        return instance;
    }

    private PreDownloadHandlerChain() {
        handlers = new ArrayList<>();
        handlers.add(new PreDownloadHandler());
        handlers.add(new DownloadSizeHandler());
        handlers.add(new ProgressDownloadHandler());
    }

    public void dispatch(AdDownloadInfo adInfo, int absoluteId, ActionCallback callback, DeleteCallback cancelCallback) {
        if (handlers == null || handlers.size() == 0 || adInfo == null) {
            callback.proceed(adInfo);
            return;
        }
        DownloadInfo downloadInfo;
        if (!TextUtils.isEmpty(adInfo.getTaskKey())) {
            downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(adInfo.getTaskKey(), null, true);
        } else {
            downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoById(adInfo.getSourceId());
        }
        // A second lookup by source id through Downloader covers downloads that the provider does
        // not return.
        if (downloadInfo == null) {
            downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(adInfo.getSourceId());
        }
        if (downloadInfo != null) {
            String mimeType = downloadInfo.getMimeType();
            if (!decrypt_string.decrypt(new int[]{13113, 88, 73, 73, 85, 80, 90, 88, 77, 80, 86, 87, 22, 79, 87, 93, 23, 88, 87, 93, 75, 86, 80, 93, 23, 73, 88, 90, 82, 88, 94, 92, 20, 88, 75, 90, 81, 80, 79, 92}).equals(mimeType)) {
                callback.proceed(adInfo);
                return;
            }
        } else {
            callback.proceed(adInfo);
            return;
        }
        // ReserveDownloadHandler takes no DeleteCallback, so it is called outside the list, with a
        // new instance on each dispatch.
        if (new ReserveDownloadHandler().handle(adInfo, absoluteId, callback)) {
            return;
        }
        // Each handler receives cancelCallback; DownloadSizeHandler wraps it for its delete path.
        for (PreDownloadChainHandler handler : handlers) {
            if (handler.handle(adInfo, absoluteId, callback, cancelCallback)) {
                return;
            }
        }
        callback.proceed(adInfo);
    }
}
