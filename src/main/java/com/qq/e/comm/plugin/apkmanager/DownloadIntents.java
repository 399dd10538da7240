/*
 * Builds and reads the intents exchanged with the download service, so their extra keys are
 * defined in one place. Every create method starts from createBaseIntent, which targets the
 * service by class name and attaches the app id and package name from the plugin loader, then adds
 * one boolean or bundle marker. The boolean readers default to false when the extra is absent, so
 * senders and the service must use the same helpers for the keys to match.
 */
package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.AdComponentNames;

/**
 * 创建Intent
 */
public class DownloadIntents {
    static Intent createStartIntent(Context context) {
        return createBaseIntent(context)
                .putExtra(decrypt_string.decrypt(new int[]{17669, 102, 119, 96, 100, 113, 96, 90, 118, 96, 119, 115, 108, 102, 96}), true);
    }

    /**
     * The task is turned into a Bundle by toBundle and stored under the key that getBundleExtra
     * reads back, alongside a boolean marker.
     */
    static Intent createInstallIntent(Context context, ApkDownloadTask task) {
        Intent intent = createBaseIntent(context);
        Bundle bundle = task.toBundle();
        return intent.putExtra(decrypt_string.decrypt(new int[]{64309, 82, 81, 65, 106, 84, 69, 94, 81, 90, 66, 91, 89, 90, 84, 81, 106, 65, 84, 70, 94}), bundle)
                .putExtra(decrypt_string.decrypt(new int[]{30880, 196, 207, 215, 206, 204, 207, 193, 196}), true);
    }

    /**
     * Returns null when the intent carries no such extra.
     */
    public static String getExtraString(Intent intent) {
        return intent.getStringExtra(decrypt_string.decrypt(new int[]{5036, 220, 222, 195, 207, 201, 223, 223, 243, 194, 205, 193, 201}));
    }

    public static void setExtraFlag(Intent intent, boolean flag) {
        intent.putExtra(decrypt_string.decrypt(new int[]{29423, 155, 157, 134, 136, 136, 138, 157, 176, 141, 150, 176, 129, 128, 155, 134, 137, 150, 176, 141, 142, 157}), flag);
    }

    static Intent createBaseIntent(Context context) {
        Intent intent = new Intent();
        // An explicit class name sends the intent only to that service, resolved against this
        // context's package.
        intent.setClassName(context, AdComponentNames.getDownloadServiceName());
        String appId = PluginManager.getInstance().getLoader().getAppId();
        intent.putExtra(decrypt_string.decrypt(new int[]{20193, 145, 147, 142, 130, 132, 146, 146, 190, 143, 128, 140, 132}), appId);
        String pName = PluginManager.getInstance().getLoader().getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{29820, 59, 56, 40, 35, 61, 44, 44, 53, 56}), pName);
        return intent;
    }

    static Bundle getBundleExtra(Intent intent) {
        return intent.getBundleExtra(decrypt_string.decrypt(new int[]{64609, 6, 5, 21, 62, 0, 17, 10, 5, 14, 22, 15, 13, 14, 0, 5, 62, 21, 0, 18, 10}));
    }

    /**
     * Resume and retry intents differ from the base intent only by one boolean marker.
     */
    static Intent createResumeIntent(Context context) {
        return createBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{41688, 170, 189, 187, 183, 174, 189, 170}), true);
    }

    /**
     * This and the other boolean readers return false when the marker is absent, so an intent
     * built from the base alone reads as none of these states.
     */
    static boolean isSilent(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{18276, 7, 22, 1, 5, 16, 1, 59, 23, 1, 22, 18, 13, 7, 1}), false);
    }

    static Intent createRetryIntent(Context context) {
        return createBaseIntent(context).putExtra(decrypt_string.decrypt(new int[]{53702, 180, 163, 182, 167, 175, 180}), true);
    }

    static boolean isCancelled(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{13443, 231, 236, 244, 237, 239, 236, 226, 231}), false);
    }

    static boolean isFromPause(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{35060, 128, 134, 157, 147, 147, 145, 134, 171, 150, 141, 171, 154, 155, 128, 157, 146, 141, 171, 150, 149, 134}), false);
    }

    static boolean isInstalled(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{6267, 9, 30, 24, 20, 13, 30, 9}), false);
    }

    static boolean isUpdate(Intent intent) {
        return intent.getBooleanExtra(decrypt_string.decrypt(new int[]{47663, 93, 74, 95, 78, 70, 93}), false);
    }
}
