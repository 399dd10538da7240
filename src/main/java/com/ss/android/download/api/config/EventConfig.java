package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * Hears the download events of an ad: the click, and a keyed action.
 */
public interface EventConfig {
    void onEvent(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onEvent(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String key, String action);
}
