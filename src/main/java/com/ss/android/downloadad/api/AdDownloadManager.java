/*
 * Entry points the ad layer calls to run a download: showing the download prompt for an ad,
 * reattaching a listener to a download that already exists, opening a finished file, asking
 * whether a model has a download, and handling an ad's URI. The prompt and URI calls take the
 * model, event config and controller as separate objects.
 */
package com.ss.android.downloadad.api;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * What the host's ad code asks of the ad download library: the download prompt of an ad, binding
 * to a known download, opening a downloaded file, and handling an ad's deep link.
 */
public interface AdDownloadManager {
    Dialog showDownloadDialog(Context context, String adId, boolean supportMultipleDownload, DownloadModel downloadModel,
                              DownloadEventConfig downloadEventConfig, DownloadController downloadController,
                              DownloadStatusChangeListener downloadStatusChangeListener, int status);

    /**
     * The same as the shorter overload, plus a listener for the prompt's button clicks.
     */
    Dialog showDownloadDialog(Context context, String adId, boolean supportMultipleDownload, DownloadModel downloadModel,
                              DownloadEventConfig downloadEventConfig, DownloadController downloadController,
                              DownloadStatusChangeListener downloadStatusChangeListener, int status,
                              IDownloadButtonClickListener downloadListener);

    /**
     * Looked up by modelId, which AdDownloadModel takes from its ad id.
     */
    boolean openExistingDownload(Context context, long modelId, String adId, DownloadStatusChangeListener downloadStatusChangeListener, int status);

    boolean openDownloadedFile(long modelId, int status);

    boolean hasDownload(long modelId);

    boolean handleUri(Context context, Uri uri, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig, DownloadController downloadController);

    /**
     * Adds a button-click listener to the five-argument form.
     */
    boolean handleUri(Context context, Uri uri, DownloadModel downloadModel, DownloadEventConfig downloadEventConfig,
                      DownloadController downloadController, IDownloadButtonClickListener downloadListener);
}
