package com.qq.e.comm.plugin.apkmanager.notification;

import android.graphics.Bitmap;

import java.util.concurrent.Future;

/**
 * What an APK download shows to the user while it runs: start, progress, retry, failure and
 * success, with the app's cover and the intents its notification opens.
 */
public interface DownloadCallback {
    void start();

    void onProgress(long current, long total);

    void onRetry(String reason);

    void onFailure(String reason);

    void onSuccess();

    void setIntentProvider(IntentProvider provider);

    void setCoverFuture(Future<Bitmap> future);
}
