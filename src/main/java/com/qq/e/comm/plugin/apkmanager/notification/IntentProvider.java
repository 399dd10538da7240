/*
 * Supplies the pending intents a download's notification opens, handed to DownloadCallback through
 * setIntentProvider.
 */
package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.PendingIntent;

public interface IntentProvider {
    PendingIntent getActivityIntent();

    PendingIntent getActivityIntentAlt();

    PendingIntent getContentIntent();

    PendingIntent getFallbackServiceIntent();

    PendingIntent getServiceIntent();
}
