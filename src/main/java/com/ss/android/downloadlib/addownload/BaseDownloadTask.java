package com.ss.android.downloadlib.addownload;

import android.content.Context;

import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

/**
 * A download task the task manager keeps per url (or task key) and hands back to the idle pool:
 * set up through its chained setters, then started, acted on, and recycled when idle.
 */
public interface BaseDownloadTask {
    BaseDownloadTask addStatusListener(int position, DownloadStatusChangeListener listener);

    BaseDownloadTask setContext(Context context);

    BaseDownloadTask setController(DownloadController controller);

    BaseDownloadTask setEventConfig(DownloadEventConfig eventConfig);

    BaseDownloadTask setDownloadModel(DownloadModel model);

    BaseDownloadTask setItemClickListener(OnItemClickListener listener);

    BaseDownloadTask setDownloadId(long id);

    BaseDownloadTask setFileName(String fileName);

    BaseDownloadTask setButtonClickListener(IDownloadButtonClickListener listener);

    void start();

    boolean removeListener(int position);

    void cancelDownload(boolean cancelDirectly);

    boolean isDownloading();

    long getIdleTime();

    void performAction(int action);

    void onDownloadFinished();
}
