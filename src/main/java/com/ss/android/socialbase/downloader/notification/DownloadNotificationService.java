/*
 * Runs as an Android service that receives download notification intents and handles each one on a
 * single worker thread. Notifications are posted with optional throttling, and up to two of them
 * are promoted to foreground-service notifications through per-task controllers. Each of the two
 * foreground slots is held in a static field: -1 means the slot is disabled, 0 means it is free,
 * and any other value is the task id that owns it. Releasing a slot can hand it to another active
 * task of the same kind. Other actions restart failed or wifi-reserved downloads when the network
 * is connected, or pause every download.
 */
package com.ss.android.socialbase.downloader.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.constants.DownloadConstants;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloadManagerProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadTaskController;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.schedule.TaskExecutor;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadNotificationService extends Service {
    private static final String logTag;
    /**
     * Latest notification waiting for a delayed post, keyed by task id. It is read and written
     * only inside synchronized blocks on itself, because scheduling and flushing can run on
     * different threads.
     */
    private final SparseArray<Notification> pendingNotifications = new SparseArray<>(2);
    /**
     * Single background executor. Every intent handler and every delayed post runs on it, so
     * intents are processed one at a time and in order.
     */
    private TaskExecutor worker;
    /**
     * Minimum spacing between throttled posts. onCreate replaces it from settings and resets it to
     * 900 if the value is outside 0..1200.
     */
    private static long progressIntervalMs = 900L;
    /**
     * Foreground slot for tasks not served by the secondary path. It starts at -1 (disabled) until
     * onCreate enables it.
     */
    private static int primaryTaskId = -1;
    /**
     * Foreground slot used when the task's service type is 1 and the code is not in the main
     * process. The static block starts it at -1.
     */
    private static int secondaryTaskId;
    /**
     * Set to false once a released task turns out not to be in the foreground. After that no task
     * is promoted again and slots are not reassigned for the rest of the process.
     */
    private static boolean notificationsEnabled = true;
    /**
     * When true, only notifications with the FLAG_ONGOING_EVENT bit (value 2) may hold a
     * foreground slot.
     */
    private static boolean ongoingOnly;
    /**
     * When true, posts are routed through scheduleNotification, and progress posts are
     * rate-limited by lastProgressNotifyTime.
     */
    private static boolean throttleProgress;
    /**
     * Time of the latest post, or of the latest reserved future post. It can sit ahead of the
     * current time after scheduleNotification runs.
     */
    private static volatile long lastNotifyTime;
    /**
     * Reserved time of the latest throttled post. Progress updates (status 4) are dropped until
     * the interval has passed since this time.
     */
    private static volatile long lastProgressNotifyTime;

    /**
     * Starts the worker and reads the settings. The integer setting works as a bit mask: 1 enables
     * the primary slot, 2 the secondary slot, and 3 both. A slot is only changed while it is still
     * -1, so a slot that is already in use keeps its task id.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        initWorker();
        DownloadFacade.setAppContext(this);
        DownloadSettings defaultDownloadSettings = DownloadSettings.getDefault();
        int intWithDefault = defaultDownloadSettings.getIntWithDefault(decrypt_string.decrypt(new int[]{55081, 77, 70, 94, 71, 69, 70, 72, 77, 118, 90, 76, 91, 95, 64, 74, 76, 118, 79, 70, 91, 76, 78, 91, 70, 92, 71, 77}), 0);
        if ((intWithDefault == 1 || intWithDefault == 3) && DownloadNotificationService.primaryTaskId == -1) {
            DownloadNotificationService.primaryTaskId = 0;
        }
        if ((intWithDefault == 2 || intWithDefault == 3) && DownloadNotificationService.secondaryTaskId == -1) {
            DownloadNotificationService.secondaryTaskId = 0;
        }
        ongoingOnly = defaultDownloadSettings.getBooleanWithDefault(decrypt_string.decrypt(new int[]{41615, 225, 224, 225, 208, 232, 224, 230, 225, 232, 208, 225, 224, 251, 230, 233, 230, 236, 238, 251, 230, 224, 225, 208, 233, 224, 253, 234, 232, 253, 224, 250, 225, 235}), false);
        throttleProgress = defaultDownloadSettings.getBooleanWithDefault(decrypt_string.decrypt(new int[]{55030, 152, 153, 130, 159, 144, 143, 169, 130, 153, 153, 169, 144, 151, 133, 130}), false);
        progressIntervalMs = defaultDownloadSettings.getLongWithDefault(decrypt_string.decrypt(new int[]{12952, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246, 199, 236, 241, 245, 253, 199, 239, 241, 246, 252, 247, 239}), 900L);
        // Example: a configured 1500 fails the upper bound and falls back to 900, and so does a
        // negative value.
        if (DownloadNotificationService.progressIntervalMs < 0 || DownloadNotificationService.progressIntervalMs > 1200) {
            DownloadNotificationService.progressIntervalMs = 900L;
        }
    }

    /**
     * Idempotent: a second call keeps the existing executor instead of starting another thread.
     */
    private void initWorker() {
        if (worker == null) {
            worker = new TaskExecutor(decrypt_string.decrypt(new int[]{42942, 250, 209, 201, 208, 210, 209, 223, 218, 219, 204, 240, 209, 202, 215, 216, 199, 234, 214, 204, 219, 223, 218}));
            worker.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * quit is wrapped so that a failing executor does not stop teardown. Afterwards worker is
     * null, which makes handleIntent drop any further intents.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (worker != null) {
            try {
                worker.quit();
            } catch (Throwable ignore) {
            }
            worker = null;
        }
    }

    /**
     * START_NOT_STICKY: if the process is killed, the system does not restart the service with a
     * null intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        return START_NOT_STICKY;
    }

    /**
     * Intents that are null, have no action, or arrive while worker is null are dropped silently.
     * Everything else is posted to the worker thread.
     */
    private void handleIntent(final Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (worker != null) {
            worker.post(new Runnable() {

                @Override
                public void run() {
                    final NotificationManager notificationManager = (NotificationManager) DownloadNotificationService.this.getSystemService(decrypt_string.decrypt(new int[]{24751, 193, 192, 219, 198, 201, 198, 204, 206, 219, 198, 192, 193}));
                    // The task id extra defaults to 0. Each branch treats 0 as "no task" and does
                    // nothing for it.
                    final int intExtra = intent.getIntExtra(decrypt_string.decrypt(new int[]{53448, 140, 135, 159, 134, 132, 135, 137, 140, 151, 134, 135, 156, 129, 142, 129, 139, 137, 156, 129, 135, 134, 151, 138, 157, 134, 140, 132, 141, 151, 141, 144, 156, 154, 137, 151, 129, 140}), 0);
                    if (action.equals(decrypt_string.decrypt(new int[]{26739, 18, 29, 23, 1, 28, 26, 23, 93, 0, 0, 93, 26, 29, 7, 22, 29, 7, 93, 18, 16, 7, 26, 28, 29, 93, 55, 60, 36, 61, 63, 60, 50, 55, 44, 61, 60, 39, 58, 53, 58, 48, 50, 39, 58, 60, 61, 44, 61, 60, 39, 58, 53, 42}))) {
                        Notification notification = intent.getParcelableExtra(decrypt_string.decrypt(new int[]{27415, 83, 88, 64, 89, 91, 88, 86, 83, 72, 89, 88, 67, 94, 81, 94, 84, 86, 67, 94, 88, 89, 72, 85, 66, 89, 83, 91, 82, 72, 82, 79, 67, 69, 86}));
                        int status = intent.getIntExtra(decrypt_string.decrypt(new int[]{28614, 130, 137, 145, 136, 138, 137, 135, 130, 153, 136, 137, 146, 143, 128, 143, 133, 135, 146, 143, 137, 136, 153, 131, 158, 146, 148, 135, 153, 149, 146, 135, 146, 147, 149}), 0);
                        // Nothing is shown unless the intent carries a nonzero id and a
                        // notification, and the NotificationManager lookup succeeded.
                        if (intExtra != 0 && notification != null && notificationManager != null) {
                            // Status 4 carries progress. It is only shown while the downloader
                            // still reports the task as downloading, so a late progress update
                            // cannot overwrite a final state.
                            if (status == 4) {
                                if (!Downloader.getInstance(DownloadFacade.getAppContext()).isDownloading(intExtra)) {
                                    return;
                                }
                                DownloadInfo downloadInfo = Downloader.getInstance(DownloadFacade.getAppContext()).getDownloadInfo(intExtra);
                                if (DownloadNotificationService.throttleProgress) {
                                    // Example with an interval of 900 ms: if the last throttled
                                    // post was reserved 500 ms ago, this update is dropped; if it
                                    // was 1000 ms ago, it is posted. In either case the per-task
                                    // canNotifyProgress check must also pass.
                                    if (downloadInfo != null && downloadInfo.canNotifyProgress() && System.currentTimeMillis() - DownloadNotificationService.lastProgressNotifyTime > DownloadNotificationService.progressIntervalMs) {
                                        DownloadNotificationService.this.cancelNotification(notificationManager, intExtra, notification);
                                        downloadInfo.setLastNotifyProgressTime();
                                        return;
                                    }
                                    return;
                                } else if (downloadInfo == null || !downloadInfo.canNotifyProgress()) {
                                    return;
                                } else {
                                    DownloadNotificationService.this.cancelNotification(notificationManager, intExtra, notification);
                                    downloadInfo.setLastNotifyProgressTime();
                                    return;
                                }
                            } else if (status == -2 || status == -3) {
                                if (DownloadNotificationService.throttleProgress) {
                                    DownloadNotificationService.this.scheduleNotification(notificationManager, intExtra, notification);
                                    return;
                                }
                                if (DownloadNotificationService.this.worker != null) {
                                    TaskExecutor taskExecutor = DownloadNotificationService.this.worker;
                                    Runnable delayedNotify = new Runnable() {
                                        @Override
                                        public void run() {
                                            DownloadNotificationService.this.cancelNotification(notificationManager, intExtra, notification);
                                        }
                                    };
                                    int delay;
                                    if (status == -2) {
                                        delay = 50;
                                    } else {
                                        delay = 200;
                                    }
                                    taskExecutor.postDelayed(delayedNotify, (long) delay);
                                    return;
                                }
                                return;
                            } else if (DownloadNotificationService.throttleProgress) {
                                DownloadNotificationService.this.scheduleNotification(notificationManager, intExtra, notification);
                                return;
                            } else {
                                DownloadNotificationService.this.cancelNotification(notificationManager, intExtra, notification);
                                return;
                            }
                        } else {
                            return;
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{50267, 58, 53, 63, 41, 52, 50, 63, 117, 40, 40, 117, 50, 53, 47, 62, 53, 47, 117, 58, 56, 47, 50, 52, 53, 117, 31, 20, 12, 21, 23, 20, 26, 31, 4, 21, 20, 15, 18, 29, 18, 24, 26, 15, 18, 20, 21, 4, 24, 26, 21, 24, 30, 23}))) {
                        if (intExtra != 0) {
                            DownloadNotificationService.this.cancelNotification(notificationManager, intExtra);
                            return;
                        }
                        return;
                    } else if (action.equals(decrypt_string.decrypt(new int[]{24706, 227, 236, 230, 240, 237, 235, 230, 172, 236, 231, 246, 172, 225, 237, 236, 236, 172, 193, 205, 204, 204, 199, 193, 214, 203, 212, 203, 214, 219, 221, 193, 202, 195, 204, 197, 199}))) {
                        try {
                            if (IoUtils.hasPermission(DownloadNotificationService.this, decrypt_string.decrypt(new int[]{31048, 41, 38, 44, 58, 39, 33, 44, 102, 56, 45, 58, 37, 33, 59, 59, 33, 39, 38, 102, 9, 11, 11, 13, 27, 27, 23, 6, 13, 28, 31, 7, 26, 3, 23, 27, 28, 9, 28, 13}))) {
                                ConnectivityManager connectivityManager = (ConnectivityManager) DownloadNotificationService.this.getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{29932, 143, 131, 130, 130, 137, 143, 152, 133, 154, 133, 152, 149}));
                                if (connectivityManager != null) {
                                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                                    if (activeNetworkInfo != null) {
                                        if (activeNetworkInfo.isConnected()) {
                                            // The list holds DownloadConstants.DEFAULT_TYPE when
                                            // it is non-empty, followed by one fixed entry. Both
                                            // restart calls receive the same list.
                                            List arrayList = new ArrayList();
                                            if (!TextUtils.isEmpty(DownloadConstants.DEFAULT_TYPE)) {
                                                arrayList.add(DownloadConstants.DEFAULT_TYPE);
                                            }
                                            arrayList.add(decrypt_string.decrypt(new int[]{25766, 203, 207, 203, 195, 249, 210, 223, 214, 195, 249, 214, 202, 193}));
                                            Context applicationContext = DownloadNotificationService.this.getApplicationContext();
                                            if (applicationContext != null) {
                                                Downloader.getInstance(applicationContext).restartAllFailedDownloadTasks(arrayList);
                                                Downloader.getInstance(applicationContext).restartAllPauseReserveOnWifiDownloadTasks(arrayList);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (action.equals(decrypt_string.decrypt(new int[]{24443, 26, 21, 31, 9, 20, 18, 31, 85, 18, 21, 15, 30, 21, 15, 85, 26, 24, 15, 18, 20, 21, 85, 54, 62, 63, 50, 58, 36, 46, 53, 54, 52, 46, 53, 47, 62, 63})) || action.equals(decrypt_string.decrypt(new int[]{8124, 221, 210, 216, 206, 211, 213, 216, 146, 213, 210, 200, 217, 210, 200, 146, 221, 223, 200, 213, 211, 210, 146, 241, 249, 248, 245, 253, 227, 238, 249, 241, 243, 234, 249, 248})) || action.equals(decrypt_string.decrypt(new int[]{40243, 82, 93, 87, 65, 92, 90, 87, 29, 90, 93, 71, 86, 93, 71, 29, 82, 80, 71, 90, 92, 93, 29, 126, 118, 119, 122, 114, 108, 113, 114, 119, 108, 97, 118, 126, 124, 101, 114, 127})) || action.equals(decrypt_string.decrypt(new int[]{31920, 209, 222, 212, 194, 223, 217, 212, 158, 217, 222, 196, 213, 222, 196, 158, 209, 211, 196, 217, 223, 222, 158, 253, 245, 244, 249, 241, 239, 245, 250, 245, 243, 228}))) {
                        try {
                            Downloader.getInstance(DownloadNotificationService.this).pauseAll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    // Coalesces notifications so that they are not posted more often than the configured interval.
    private void scheduleNotification(final NotificationManager notificationManager, final int i, Notification notification) {
        // An id that is already pending only has its stored notification replaced. The delayed
        // flush already queued will then post this newest one, so bursts collapse into a single
        // post.
        synchronized (this.pendingNotifications) {
            int indexOfKey = this.pendingNotifications.indexOfKey(i);
            if (indexOfKey >= 0 && indexOfKey < this.pendingNotifications.size()) {
                this.pendingNotifications.setValueAt(indexOfKey, notification);
                return;
            }
        }
        // The delay is the rest of the interval since lastNotifyTime, clamped to 0..20000 ms.
        // Example: interval 900, last post 300 ms ago gives 600. If the previous post was reserved
        // 600 ms in the future, the delay is 900 + 600 = 1500.
        long currentTimeMillis = progressIntervalMs - (System.currentTimeMillis() - lastNotifyTime);
        if (currentTimeMillis <= 0) {
            currentTimeMillis = 0;
        }
        if (currentTimeMillis > 20000) {
            currentTimeMillis = 20000;
        }
        // Both timestamps are moved to the moment this post will happen. Later calls then queue
        // behind it instead of firing together.
        lastProgressNotifyTime = System.currentTimeMillis() + currentTimeMillis;
        lastNotifyTime = lastProgressNotifyTime;
        if (currentTimeMillis <= 0) {
            cancelNotification(notificationManager, i, notification);
        } else if (this.worker != null) {
            synchronized (this.pendingNotifications) {
                this.pendingNotifications.put(i, notification);
            }
            this.worker.postDelayed(new Runnable() {

                @Override
                public void run() {
                    DownloadNotificationService.this.flushPendingNotification(notificationManager, i);
                }
            }, currentTimeMillis);
        }
    }

    /**
     * Removes the entry under the lock but posts outside it. A second flush for the same id finds
     * null and does nothing.
     */
    private void flushPendingNotification(NotificationManager notificationManager, int i) {
        Notification notification;
        synchronized (this.pendingNotifications) {
            notification = this.pendingNotifications.get(i);
            this.pendingNotifications.remove(i);
        }
        if (notification != null) {
            cancelNotification(notificationManager, i, notification);
        }
    }

    // Whether the notification may be attached to the foreground service.
    private boolean isSuppressed(int i, Notification notification) {
        // Once notificationsEnabled is false, no notification is promoted to the foreground again.
        if (!notificationsEnabled) {
            return false;
        }
        // Returns false when the task already owns a slot, or when neither slot is free (0). A
        // disabled slot (-1) never counts as free.
        if (primaryTaskId == i || secondaryTaskId == i || !(primaryTaskId == 0 || secondaryTaskId == 0)) {
            return false;
        }
        if (ongoingOnly && (notification.flags & 2) == 0) {
            return false;
        }
        // On Android O and later, a notification without a channel id is never used for the
        // foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && TextUtils.isEmpty(notification.getChannelId())) {
            return false;
        }
        return true;
    }

    /**
     * Always ends by posting the notification through NotificationManager.notify. Before that it
     * may move the task into a free foreground slot, or release the slot the task holds.
     */
    private void cancelNotification(NotificationManager notificationManager, int i, Notification notification) {
        if (isSuppressed(i, notification)) {
            try {
                int serviceType = DownloadManagerProvider.getInstance().getServiceType(i);
                // The secondary slot is chosen only for service type 1 outside the main process,
                // the same test used when another task is picked for a freed slot.
                boolean useSecondary = serviceType == 1 && !IoUtils.isMainProcess();
                if ((!useSecondary && primaryTaskId == 0) || (useSecondary && secondaryTaskId == 0)) {
                    DownloadTaskController controller = DownloadManagerProvider.getInstance().getController(i);
                    // The slot is claimed only while the controller's service is alive and not yet
                    // in the foreground. Otherwise the slot stays free and only a log line is
                    // written.
                    if (controller.isServiceAlive() && !controller.isForeground()) {
                        Logger.info(logTag, decrypt_string.decrypt(new int[]{13240, 220, 215, 246, 215, 204, 209, 222, 193, 148, 152, 203, 204, 217, 202, 204, 254, 215, 202, 221, 223, 202, 215, 205, 214, 220, 148, 152, 133, 133, 133, 133, 133, 133, 133, 133, 152, 209, 220, 152, 133, 152}) + i + decrypt_string.decrypt(new int[]{22860, 96, 108, 37, 63, 5, 34, 40, 41, 60, 41, 34, 40, 41, 34, 56, 28, 62, 35, 47, 41, 63, 63, 108, 113, 108}) + useSecondary);
                        if (useSecondary) {
                            secondaryTaskId = i;
                        } else {
                            primaryTaskId = i;
                        }
                        controller.startForeground(i, notification);
                    } else {
                        Logger.info(logTag, decrypt_string.decrypt(new int[]{28403, 151, 156, 189, 156, 135, 154, 149, 138, 201, 211, 144, 146, 157, 160, 135, 146, 129, 135, 181, 156, 129, 150, 148, 129, 156, 134, 157, 151, 211, 206, 211, 135, 129, 134, 150, 223, 211, 145, 134, 135, 211, 131, 129, 156, 139, 138, 211, 144, 146, 157, 211, 157, 156, 135, 211, 128, 135, 146, 129, 135, 181, 156, 129, 150, 148, 129, 156, 134, 157, 151, 223, 211, 154, 128, 186, 157, 151, 150, 131, 150, 157, 151, 150, 157, 135, 163, 129, 156, 144, 150, 128, 128, 211, 206, 211}) + useSecondary);
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        } else if ((primaryTaskId == i || secondaryTaskId == i) && ongoingOnly && (notification.flags & 2) == 0) {
            cancelNotification(notificationManager, i);
        }
        long currentTimeMillis = System.currentTimeMillis();
        // lastNotifyTime only moves forward, so a future time reserved by scheduleNotification is
        // kept.
        if (lastNotifyTime < currentTimeMillis) {
            lastNotifyTime = currentTimeMillis;
        }
        try {
            // Exceptions from notify are ignored, so one failed post does not stop the worker.
            notificationManager.notify(i, notification);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Releases the task's foreground slot if it owns one, and otherwise only cancels its
     * notification.
     */
    private void cancelNotification(NotificationManager notificationManager, int i) {
        if (primaryTaskId == i || secondaryTaskId == i) {
            boolean useSecondary;
            // Only one slot is cleared. The primary slot is checked first, so an id found in both
            // slots would leave the secondary one set.
            if (primaryTaskId == i) {
                useSecondary = false;
                primaryTaskId = 0;
            } else {
                useSecondary = true;
                secondaryTaskId = 0;
            }
            try {
                DownloadTaskController controller = DownloadManagerProvider.getInstance().getController(i);
                boolean isForeground = controller.isForeground();
                String suffix = decrypt_string.decrypt(new int[]{8363, 135, 139, 194, 216, 226, 197, 207, 206, 219, 206, 197, 207, 206, 197, 223, 251, 217, 196, 200, 206, 216, 216, 139, 150, 139});
                // A released task whose controller is not in the foreground turns
                // notificationsEnabled off. This flag is static and never set back to true in this
                // class.
                if (!isForeground) {
                    notificationsEnabled = false;
                    Logger.warn(logTag, decrypt_string.decrypt(new int[]{64274, 102, 96, 107, 50, 102, 125, 50, 97, 102, 125, 98, 84, 125, 96, 119, 117, 96, 125, 103, 124, 118, 50, 101, 122, 119, 124, 50, 123, 97, 50, 124, 125, 102, 50, 84, 125, 96, 119, 117, 96, 125, 103, 124, 118, 62, 50, 123, 118, 50, 47, 50}) + i + suffix + useSecondary);
                }
                Logger.info(logTag, decrypt_string.decrypt(new int[]{15983, 11, 0, 44, 14, 1, 12, 10, 3, 67, 79, 82, 82, 82, 82, 82, 82, 82, 82, 82, 82, 79, 28, 27, 0, 31, 41, 0, 29, 10, 8, 29, 0, 26, 1, 11, 79, 6, 11, 79, 82, 79}) + i + suffix + useSecondary);
                // stopForeground is called inside the try block, so a failure from getController
                // or the controller is printed and the notification is still cancelled below.
                controller.stopForeground(false, true);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            try {
                notificationManager.cancel(i);
            } catch (Throwable ignore) {
            }
            if (notificationsEnabled) {
                try {
                    // Move another active task of the same kind into the freed foreground slot.
                    SparseArray tasks = DownloadNotifier.getInstance().getTasks();
                    // The candidate must be active, must not already be in a slot, and must belong
                    // to the same kind (primary or secondary) as the slot just freed. Tasks are
                    // scanned from the last index down, and the first match wins.
                    NotificationTask pluginController = null;
                    if (tasks != null) {
                        int candidateId = 0;
                        for (int size = tasks.size() - 1; size >= 0; size--) {
                            NotificationTask candidate = (NotificationTask) tasks.valueAt(size);
                            if (candidate != null) {
                                candidateId = candidate.getId();
                                if (!(candidateId == i || candidateId == primaryTaskId || candidateId == secondaryTaskId || !candidate.isActive() || ((DownloadManagerProvider.getInstance().getServiceType(candidate.getId()) == 1 && !IoUtils.isMainProcess()) != useSecondary))) {
                                    pluginController = candidate;
                                    break;
                                }
                            }
                        }
                    }
                    if (pluginController != null) {
                        int pluginTaskId = pluginController.getId();
                        try {
                            // The candidate's current notification is cancelled before refresh
                            // runs.
                            notificationManager.cancel(pluginTaskId);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        // refresh receives null and whether the downloader reports status 1 for
                        // the candidate. Any failure in this hand-over is printed and ignored.
                        boolean running = Downloader.getInstance(this).getStatus(pluginTaskId) == 1;
                        Logger.info(logTag, decrypt_string.decrypt(new int[]{44619, 47, 36, 8, 42, 37, 40, 46, 39, 103, 107, 62, 59, 47, 42, 63, 46, 5, 36, 63, 34, 45, 34, 40, 42, 63, 34, 36, 37, 107, 34, 47, 107, 118, 107}) + pluginTaskId);
                        pluginController.refresh(null, running);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
            return;
        }
        try {
            notificationManager.cancel(i);
        } catch (Throwable ignore) {
        }
    }

    static {
        // Both slots start at -1 so that neither exists until onCreate enables it from settings.
        logTag = "DownloadNotificationService";
        secondaryTaskId = -1;
    }
}
