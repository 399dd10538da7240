package com.ss.android.downloadlib.util;

import com.bytedance.sdk.component.executor.task.CompatAsyncTask;
import com.ss.android.downloadlib.DownloadExecutors;

/**
 * Starts the library's background lookups on its cached pool instead of the platform's serial
 * executor.
 */
public class AsyncExecutor {

    public static void execute(CompatAsyncTask task, Object... params) {
        task.executeOnExecutor(DownloadExecutors.getInstance().getCachedPool(), params);
    }
}
