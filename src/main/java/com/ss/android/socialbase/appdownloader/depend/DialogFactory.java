package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

/**
 * The host's dialogs for the download prompts; null from createDialogBuilder means the library's
 * own builder is used.
 */
public interface DialogFactory {
    DialogBuilder createDialogBuilder(Context context);
}
