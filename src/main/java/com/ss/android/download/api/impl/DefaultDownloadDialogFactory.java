package com.ss.android.download.api.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.android.download.api.config.DownloadDialogFactory;
import com.ss.android.download.api.download.DownloadModel;

/**
 * The library's notices when the host set no factory: a platform toast with the message.
 */
public class DefaultDownloadDialogFactory implements DownloadDialogFactory {

    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
