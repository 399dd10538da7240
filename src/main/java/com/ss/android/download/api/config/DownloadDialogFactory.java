package com.ss.android.download.api.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DialogModel;

/**
 * Shows the library's short notices and prompts for the host.
 */
public interface DownloadDialogFactory {
    void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);

    /** Shows the prompt and returns its dialog, or null when none is shown. */
    Dialog showDialog(DialogModel model);
}
