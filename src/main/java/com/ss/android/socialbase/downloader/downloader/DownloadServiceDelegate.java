package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadTask;
import android.os.IBinder;
import android.content.Intent;
import android.app.Notification;
import java.lang.ref.WeakReference;

public interface DownloadServiceDelegate {
    void setService(WeakReference service);

    boolean isStarted();

    boolean isForeground();

    IBinder onBind(Intent intent);

    void startForeground(int notificationId, Notification notification);

    void stopForeground(boolean removeNotification);

    void markNotStarted();

    void addTask(DownloadTask task);

    void onStartCommand(Intent intent, int flags, int startId);

    void onDestroy();

    void onDownloadEvent(ServiceConnectionListener eventListener);

    void removeTask(DownloadTask task);

    void onTrimMemory(int level);

    void startService();

    /**
     * Drops the main listener of a download on the service side. Only a handler of a service in
     * another process has such listeners to drop; the in-process base has none.
     */
    default void removeTaskListener(int id) {
    }
}
