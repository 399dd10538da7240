/*
 * Shows one APK download task as a single system notification and updates it as the download moves
 * through its stages. Each callback (start, progress, success, failure, retry, pause) posts a
 * Runnable through ThreadUtil.post. That Runnable changes the shared NotificationBuilder and posts
 * the result under the same tag and id, so each post replaces the previous notification. The cover
 * Future and the IntentProvider are set after construction and may still be null when callbacks
 * run, in which case the icon or click target is left as it was. Progress posts are throttled by
 * lastProgress and lastUpdateTime, which start resets.
 */
package com.qq.e.comm.plugin.apkmanager.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.notification.NotificationHelper;
import com.qq.ads.comm.plugin.util.FileSizeUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.concurrent.Future;

public class DownloadNotifier implements DownloadCallback {
    private final ApkDownloadTask task;
    /**
     * May be null when NotificationBuilder.create failed; every callback then does nothing.
     */
    private final NotificationBuilder builder;
    /**
     * May be null; showNotification then skips posting.
     */
    private final NotificationManager notificationManager;
    /**
     * Tag and id are read once from the task extras; reusing them for every notify call makes each
     * post replace the same notification.
     */
    private String notificationTag;
    private int notificationId;


    /**
     * Read only after the future has completed, so the icon can arrive some time after the
     * download starts.
     */
    private Future<Bitmap> coverFuture;
    private IntentProvider intentProvider;

    // progress throttle
    private int lastProgress = -1;
    /**
     * Wall-clock milliseconds of the last progress post. It is 0 at first, so the one-second check
     * in onProgress passes immediately.
     */
    private long lastUpdateTime;
    /**
     * Set as soon as a completed future is read, so the cover is read at most once, even when get
     * failed or returned null.
     */
    private boolean iconLoaded = false;

    public DownloadNotifier(Context context, ApkDownloadTask task) {
        this.task = task;
        this.builder = NotificationBuilder.create(context);
        this.notificationManager = NotificationHelper.getNotificationManager(context);
        this.notificationTag = task.getStringExtra(decrypt_string.decrypt(new int[]{51006,  80,  81,  74,  87,  88,  71,  106,  95,  89}));
        this.notificationId = task.getIntExtra(decrypt_string.decrypt(new int[]{30158,  160,  161,  186,  167,  168,  183,  135,  170}));
    }

    private void showNotification(Notification notification) {
        if (notificationManager != null && notification != null) {
            try {
                // A RuntimeException from the system call is swallowed so it does not escape the
                // posted Runnable.
                notificationManager.notify(notificationTag, notificationId, notification);
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void onNotificationShown() {
    }

    /**
     * Shared by start, onProgress, onSuccess and onFailure: sets the title to a decoded prefix
     * plus the download URL, then tries the cover icon. onRetry repeats these steps inline.
     */
    private void setupBuilder() {
        if (builder != null) {
            builder.setAutoCancel(false)
                    .setContentTitle(decrypt_string.decrypt(new int[]{10154,  85193,  94338,  92577,  108759,  121008}) + task.getDownloadUrl());
            applyCoverIcon();
        }
    }

    private void applyCoverIcon() {
        // isDone is checked first so that get() below returns at once instead of blocking the
        // posting thread.
        if (builder != null && !iconLoaded && coverFuture != null && coverFuture.isDone()) {
            iconLoaded = true;
            try {
                // A cancelled or failed future throws here; the exception is ignored and
                // iconLoaded stays true.
                Bitmap icon = coverFuture.get();
                if (icon != null) {
                    builder.setLargeIcon(icon);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onSuccess() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    setupBuilder();
                    // Fills the bar, even when the last throttled progress post stopped below 100.
                    builder.setProgress(100, 100, false);
                    builder.setContentText(decrypt_string.decrypt(new int[]{128,  85643,  102397,  88844,  90768,  94265,  86395,  88841,  100421}));

                    if (intentProvider != null) {
                        builder.setContentIntent(intentProvider.getFallbackServiceIntent());
                    }

                    Notification notification = builder.build();
                    onNotificationShown();
                    showNotification(notification);
                }
            }
        });
    }

    @Override
    public void onProgress(final long current, final long total) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    // Integer percentage computed in long arithmetic, e.g. current 512 and total
                    // 2048 give 51200 / 2048 = 25. An unknown or zero total gives 0.
                    int progress = total > 0 ? (int) (current * 100 / total) : 0;
                    long now = System.currentTimeMillis();
                    int diff = progress - lastProgress;
                    long elapsed = now - lastUpdateTime;

                    // Posts only when progress is at least two points past the last post and more
                    // than a second has passed. For example, from 20 a value of 21 is skipped, and
                    // 22 after 1.5 s is shown. Because lastProgress starts at -1, a first value of
                    // 0 is skipped.
                    if (diff > 1 && elapsed > 1000) {
                        lastProgress = progress;
                        lastUpdateTime = now;
                        setupBuilder();

                        // lastProgress was just set to progress, so the bar shows the current
                        // value.
                        builder.setProgress(100, lastProgress, false);
                        // Text is a decoded prefix, the formatted bytes so far, a decoded
                        // separator and the formatted total.
                        builder.setContentText(decrypt_string.decrypt(new int[]{
                                6516,  83078,  82680,  97124,  124526
                        }) + FileSizeUtil.formatSize(current)
                                + decrypt_string.decrypt(new int[]{
                                6546,  190,  96681,  82101,  83357,  124552
                        }) + FileSizeUtil.formatSize(total));

                        if (intentProvider != null) {
                            builder.setContentIntent(intentProvider.getActivityIntentAlt());
                        }

                        Notification notification = builder.build();
                        // The hook runs only on multiples of ten, e.g. at 30 but not at 32.
                        if (progress % 10 == 0) {
                            onNotificationShown();
                        }
                        showNotification(notification);
                    }
                }
            }
        });
    }

    @Override
    public void setIntentProvider(IntentProvider provider) {
        this.intentProvider = provider;
    }

    @Override
    public void onFailure(final String reason) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    setupBuilder();
                    // Indeterminate bar with the failure reason as text.
                    builder.setProgress(100, 100, true);
                    builder.setContentText(reason);

                    if (intentProvider != null) {
                        builder.setContentIntent(intentProvider.getServiceIntent());
                    }

                    Notification notification = builder.build();
                    onNotificationShown();
                    showNotification(notification);
                }
            }
        });
    }

    @Override
    public void setCoverFuture(Future<Bitmap> future) {
        this.coverFuture = future;
    }

    /**
     * Unlike the other callbacks, it skips setupBuilder. The title is the bare URL, the large icon
     * comes from the task instead of the cover future, and the progress bar keeps whatever was
     * last set.
     */
    public void onPaused() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    if (intentProvider != null) {
                        builder.setContentIntent(intentProvider.getContentIntent());
                    }
                    if (task.getIcon() != null) {
                        builder.setLargeIcon(task.getIcon());
                    }
                    builder.setContentText(decrypt_string.decrypt(new int[]{12600,  82305,  90307,  91415,  91024}))
                            .setContentTitle(task.getDownloadUrl())
                            .setAutoCancel(false);
                    Notification notification = builder.build();
                    onNotificationShown();
                    showNotification(notification);
                }
            }
        });
    }

    @Override
    public void onRetry(final String reason) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    builder.setAutoCancel(false)
                            .setContentTitle(decrypt_string.decrypt(new int[]{25170,  66768,  78350,  76889,  126255,  105800}) + task.getDownloadUrl());
                    applyCoverIcon();
                    // Reuses the last throttled percentage; it stays -1 until a progress post has
                    // passed the throttle since start.
                    builder.setProgress(100, lastProgress, false);
                    builder.setContentText(reason);

                    if (intentProvider != null) {
                        builder.setContentIntent(intentProvider.getActivityIntent());
                    }

                    Notification notification = builder.build();
                    onNotificationShown();
                    showNotification(notification);
                }
            }
        });
    }

    @Override
    public void start() {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (builder != null) {
                    setupBuilder();
                    // Resetting the throttle lets a restarted download post its progress from the
                    // beginning.
                    lastProgress = -1;
                    lastUpdateTime = 0;

                    builder.setContentText(decrypt_string.decrypt(new int[]{10308,  89069,  96635,  97337,  91727,  108345,  91753}))
                            .setProgress(100, 100, true);

                    if (intentProvider != null) {
                        builder.setContentIntent(intentProvider.getActivityIntentAlt());
                    }

                    Notification notification = builder.build();
                    onNotificationShown();
                    showNotification(notification);
                }
            }
        });
    }
}
