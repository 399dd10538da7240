/*
 * Supplies the PendingIntents used as click targets on the download notification. Activity
 * variants open the ad activity with two fixed extras, service variants send a copy of the base
 * intent with DownloadIntents' extra flag set, and getContentIntent wraps the base intent itself
 * as an activity. The activity and service Intents are built on first use and cached, so later
 * calls reuse them. getServiceIntent and getFallbackServiceIntent give the same result, as do
 * getActivityIntent and getActivityIntentAlt.
 */
package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.DownloadIntents;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.AdComponentNames;

public class NotificationIntents implements IntentProvider {

    private final Intent baseIntent;
    private final ApkDownloadTask task;

    private final Context context;

    private Intent serviceIntent;
    private Intent activityIntent;

    public NotificationIntents(Intent baseIntent, ApkDownloadTask task, Context context) {
        this.baseIntent = baseIntent;
        this.task = task;
        this.context = context;
    }

    /**
     * Above API 30 the flag is FLAG_MUTABLE. Below that it is FLAG_UPDATE_CURRENT, unless the
     * build codename equals a decoded string, in which case it is FLAG_MUTABLE.
     */
    private PendingIntent buildPendingIntent(boolean asActivity) {

        // flags depend on the API level and the build codename
        int flags;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_MUTABLE;
        } else {
            String codename = Build.VERSION.CODENAME;
            if (!decrypt_string.decrypt(new int[]{52975,  188}).equals(codename)) {
                flags=  PendingIntent.FLAG_UPDATE_CURRENT;
            }else {
                flags = PendingIntent.FLAG_MUTABLE;
            }
        }
        if (asActivity) {
            if (activityIntent == null) {
                activityIntent = new Intent();
                activityIntent.setClassName(context, AdComponentNames.getAdActivityName());
                activityIntent.putExtra(decrypt_string.decrypt(new int[]{10481,  150,  149,  133,  174,  144,  146,  133,  152,  135,  152,  133,  136,  174,  149,  148,  157,  148,  150,  144,  133,  148,  174,  159,  144,  156,  148}),
                        decrypt_string.decrypt(new int[]{13644,  40,  35,  59,  34,  32,  35,  45,  40,  1,  45,  34,  45,  43,  41}));
                activityIntent.putExtra(decrypt_string.decrypt(new int[]{62877,  252,  237,  237,  244,  249}), PluginManager.getInstance().getLoader().getIdentifier());
            }
            // Every activity PendingIntent uses request code 0 and the same cached Intent, so all
            // notifications in this process share one.
            return PendingIntent.getActivity(context, 0, activityIntent, flags);
        } else {
            if (serviceIntent == null) {
                // A copy is made so that setting the flag does not alter the caller's baseIntent.
                serviceIntent = new Intent(baseIntent);
                DownloadIntents.setExtraFlag(serviceIntent, true);
            }
            // task.getLevel() is the request code, so tasks with different levels get separate
            // service PendingIntents even from equal Intents.
            return PendingIntent.getService(context, task.getLevel(), serviceIntent, flags);
        }
    }

    @Override
    public PendingIntent getContentIntent() {
        // FLAG_IMMUTABLE from API 23; no flags below that.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, task.getLevel(), baseIntent, flags);
    }

    @Override
    public PendingIntent getActivityIntent() {
        return buildPendingIntent(true);
    }

    @Override
    public PendingIntent getServiceIntent() {
        return buildPendingIntent(false);
    }

    @Override
    public PendingIntent getFallbackServiceIntent() {
        return buildPendingIntent(false);
    }

    @Override
    public PendingIntent getActivityIntentAlt() {
        return buildPendingIntent(true);
    }

}
