package com.ss.android.download.api.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;

/**
 * Shows the library's short notices for the host.
 */
public interface DownloadDialogFactory {
    void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);
}
