/*
 * Wraps Notification.Builder behind a small chained API used by the download notifier. create
 * builds the nested DefaultNotificationBuilder, which applies NotificationHelper's shared setup
 * and a system download icon, and returns null if that construction throws, so callers must check
 * for null. Each setter forwards to the wrapped builder and returns this. build falls back to the
 * older getNotification and then to null.
 */
package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.notification.NotificationHelper;
import com.qq.ads.comm.plugin.util.Logger;

/**
 * A 通知 构造器
 * that wraps Notification.Builder.
 */
abstract class NotificationBuilder {


    /**
     * Any Throwable from construction is logged at debug level and swallowed, so the result is
     * null instead of an exception.
     */
    public static NotificationBuilder create(Context context) {

        NotificationBuilder builder = null;
        try {
            builder = new DefaultNotificationBuilder(context);
        } catch (Throwable e) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{50126,  136,  175,  167,  162,  238,  186,  161,  238,  167,  160,  167,  186,  238,  128,  161,  186,  167,  168,  167,  173,  175,  186,  167,  161,  160,  140,  187,  167,  162,  170,  171,  188}));
        }
        return builder;
    }

    public abstract Notification build();

    public abstract NotificationBuilder setProgress(int max, int progress, boolean indeterminate);

    public abstract NotificationBuilder setContentIntent(PendingIntent intent);

    public abstract NotificationBuilder setLargeIcon(Bitmap bmp);

    public abstract NotificationBuilder setContentText(String text);

    public abstract NotificationBuilder setAutoCancel(boolean autoCancel);

    public abstract NotificationBuilder setContentTitle(String title);

    /**
     * All values live in the wrapped builder, so a value set for one post carries over to later
     * builds until it is overwritten; DownloadNotifier relies on this for its icon and title.
     */
    private static class DefaultNotificationBuilder extends NotificationBuilder {
        private Notification.Builder builder;

        private DefaultNotificationBuilder(Context context) {
            builder = new Notification.Builder(context);
            // The small icon is set after initBuilder, so it replaces any small icon that
            // initBuilder set.
            NotificationHelper.initBuilder(context, builder);
            builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        }

        @Override
        public Notification build() {
            // Falls back to the deprecated getNotification when build() throws. If both fail it
            // returns null, which showNotification ignores.
            try {
                return builder.build();
            } catch (Throwable e) {
                try {
                    return builder.getNotification();
                } catch (Throwable ignored) {
                    return null;
                }
            }
        }

        @Override
        public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
            builder.setProgress(max, progress, indeterminate);
            return this;
        }

        @Override
        public NotificationBuilder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        @Override
        public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        @Override
        public NotificationBuilder setContentText(String text) {
            builder.setContentText(text);
            return this;
        }

        @Override
        public NotificationBuilder setAutoCancel(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        @Override
        public NotificationBuilder setContentTitle(String title) {
            builder.setContentTitle(title);
            return this;
        }
    }
}
