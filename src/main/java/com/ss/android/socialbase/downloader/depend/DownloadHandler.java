package com.ss.android.socialbase.downloader.depend;

import android.content.Intent;

/**
 * May start an install intent itself; true when it did.
 */
public interface DownloadHandler {
    boolean handleIntent(Intent intent);
}
