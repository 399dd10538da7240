/*
 * Gets the system notification manager and prepares a Notification.Builder for Android 8 and
 * later. initBuilder makes sure the channel exists and then points the builder at it, so it must
 * run before the builder builds its notification.
 */
package com.qq.e.comm.plugin.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The system notification manager, and the channel that the SDK's notifications post to from
 * Android 8 on (one channel, named after the app).
 */
public class NotificationHelper {

    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void initBuilder(Context context, Notification.Builder builder) {
        // Below API 26 there are no channels and setChannelId does not exist, so the builder is
        // left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = getNotificationManager(context);
        String channelId = context.getPackageName();
        // The channel id is the package name, so the channel is created only on the first call,
        // with low importance, and later calls reuse it. A null manager skips creation but still
        // sets the id.
        if (manager != null && manager.getNotificationChannel(channelId) == null) {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(
                    new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW));
        }
        builder.setChannelId(channelId);
    }
}
