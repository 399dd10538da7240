package com.qq.e.comm.plugin.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.e.comm.plugin.addata.VideoAdData;
import com.qq.e.comm.plugin.handler.AdContext;
import com.qq.e.comm.plugin.handler.DownloadInfo;
import com.qq.e.comm.plugin.handler.ReportDispatcher;
import com.qq.e.comm.plugin.intent.dialog.ConfirmDialogHandler;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ViewReporter;

/**
 * Starts an ad's app download and reports it. The constructor builds a dialog handler that is kept
 * as loadTask for every ReportDispatcher call. startDownload marks the container, then, only when
 * a host is present, builds an AdContext from the DownloadInfo and sends it to finishTask or
 * startTask by type. onApkDownloaded does the same for a finished APK with mode 2. Both then
 * report the view and dispatch event 105, or only log a warning if preconditions fail.
 */
public class AdDownloadStarter {
    private static final String TAG = "c";
    private final Context context;
    private final AdContainer container;
    private final VideoAdData adData;

    /**
     * Shared by every finishTask and startTask call this starter makes.
     */
    private final ConfirmHandler loadTask;

    /**
     * Holds the URL read back from ViewEventDispatcher in onApkDownloaded, not the URL passed in.
     */
    private String resultUrl;
    /**
     * Read by AdDownloadStarterDoneCallback; while it is null, completion posts no events.
     */
    ADListener listener;

    public AdDownloadStarter(Context context, AdContainer container, VideoAdData adData) {
        this.context = context;
        this.container = container;
        this.adData = adData;
        // The handler gets this starter as its outer reference, and the container serves as its
        // ApkDownloadListener.
        ConfirmDialogHandler dialogHandler = new AdDownloadStarterDialogHandler(this, context, container);
        dialogHandler.initStateListener(adData);
        this.loadTask = dialogHandler;
    }

    void setListener(ADListener listener) {
        this.listener = listener;
    }

    void startDownload(DownloadInfo downloader) {
        // State 200 is set before the host check, so it changes even when no download starts.
        container.setState(200);
        if (container.host != null) {
            // The container's view is cleared before the task is sent.
            container.setView((View) null);
            String url = downloader.url;
            AdContext.Builder builder = new AdContext.Builder(adData).setUrl(url).setPackageName(downloader.packageName).setAppName(downloader.appName).setMode(downloader.downloadMode).setSource(downloader.source);
            // 类型为1、2、3时走 finishTask，否则补充来源与模式后走 startTask
            if (isSuccessCode(downloader.type)) {
                ReportDispatcher.finishTask(builder.build(), loadTask);
            } else {
                // Other types set the market source and mode on the same builder, after the
                // download's own source and mode.
                ReportDispatcher.startTask(builder.setSource(downloader.marketSource).setMode(downloader.marketMode).build(), loadTask);
            }
            // Reporting and event 105 follow on both branches, once the task has been handed off.
            ViewReporter.reportWithData(container.getKey(), adData, url);
            container.dispatchEvent(105, new Object[0]);
        } else {
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{54071,114,79,71,69,82,68,68,118,83,115,86,67,86,116,88,89,67,69,88,91,91,82,69,23,84,91,94,84,92,23,82,69,69,88,69,23,23,90,118,83,97,94,82,64,116,88,89,67,69,88,91,91,82,69,13,23}) + container.host);
        }
    }

    private boolean isSuccessCode(int code) {
        // Example: type 2 gives true and routes to finishTask; type 0 or 4 gives false and routes
        // to startTask.
        return code == 1 || code == 2 || code == 3;
    }

    public void onApkDownloaded(String url) {
        // TextUtils.isEmpty treats null as empty, so a null or empty URL and a missing host both
        // end in the warning only.
        if (TextUtils.isEmpty(url) || container.host == null) {
            Logger.logWarning(TAG, new StringBuilder().append(decrypt_string.decrypt(new int[]{48693,112,77,69,71,80,70,70,116,81,113,84,65,84,118,90,91,65,71,90,89,89,80,71,21,86,89,92,86,94,21,80,71,71,90,71,21,69,84,71,84,88,70,15,21})).append(url).append(decrypt_string.decrypt(new int[]{63000,56,117,89,124,78,113,125,111,91,119,118,108,106,119,116,116,125,106,34,56})).append(container.host).toString());
        } else {
            container.setView((View) null);

            // The URL argument is recorded under the container key; the task and the report below
            // use the URL read back for that key.
            ViewEventDispatcher.getInstance().record(container.getKey(), adData, url);
            TouchReporter tr = ViewEventDispatcher.getInstance().getTouchReporter(container.getKey());
            if (tr != null) {
                // The index is set only when a reporter exists for this key; a null result skips
                // that step.
                tr.setIndex(2);
            }
            resultUrl = ViewEventDispatcher.getInstance().getUrl(container.getKey());
            // Mode is fixed at 2 here and no source is set, unlike startDownload.
            ReportDispatcher.startTask(new AdContext.Builder(adData).setUrl(resultUrl).setMode(2).build(), loadTask);
            ViewReporter.reportWithData(container.getKey(), adData, resultUrl);
            container.dispatchEvent(105, new Object[0]);
        }
    }
}
