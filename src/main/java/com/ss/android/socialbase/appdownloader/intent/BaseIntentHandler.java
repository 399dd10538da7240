package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;

import com.ss.android.socialbase.downloader.settings.DownloadSettings;

/**
 * Builds the intent that opens a downloaded file (for example an installer page) for a file at
 * savePath, with the download's settings at hand.
 */
public abstract class BaseIntentHandler {
    protected final Context context;
    protected final DownloadSettings downloadSettings;
    protected final String savePath;

    public BaseIntentHandler(Context context, DownloadSettings downloadSettings, String savePath) {
        this.context = context;
        this.downloadSettings = downloadSettings;
        this.savePath = savePath;
    }

    /** The intent, or null when none can be built. */
    public abstract Intent buildIntent();
}
