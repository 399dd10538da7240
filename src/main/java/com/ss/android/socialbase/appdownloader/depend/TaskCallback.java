package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Lets the host supply the notification builder for a channel.
 */
public interface TaskCallback {
    NotificationCompat.Builder createBuilder(Context context, String channelId);
}
