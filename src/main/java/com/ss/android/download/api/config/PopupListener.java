package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * Told when the library would show a pop-up for an ad download.
 */
public interface PopupListener {
    void onPopup(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String key, int style);
}
