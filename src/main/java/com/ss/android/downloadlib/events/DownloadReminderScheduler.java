/*
 * Schedules delayed reminder checks for an ad download in three variants, tagged 1, 2 and 3, that
 * differ in their skip test and settings keys. Each variant runs only when a per-download setting
 * equals 1. It first warms the notification icon cache. After the delay it runs on
 * DownloadExecutors, re-reads the DownloadInfo, and either records a skip reason or calls
 * showDownloadNotification, which may add its own reason code to the same JSON. Every run that
 * fires ends by sending one event carrying that JSON, and a single shared instance is reached
 * through getInstance.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadLogJson;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.notification.DownloadProgressNotification;
import com.ss.android.socialbase.appdownloader.notification.NotificationIconCache;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.NotificationTask;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

/**
 * Holds no fields of its own; every method works from the download id taken from
 * AdDownloadInfo.getSourceId() and the downloader and cache singletons.
 */
public class DownloadReminderScheduler {

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private DownloadReminderScheduler() {
    }

    public static DownloadReminderScheduler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Uses a fixed 5-second delay, where the retry variant below reads its delay from settings.
     */
    public void scheduleReminder(AdDownloadInfo adInfo) {
        postDelayedCheck(adInfo, 5L);
    }

    public void scheduleRetryReminder(AdDownloadInfo adInfo) {
        // postDelayedCheck calls getSourceId on adInfo directly, so a null adInfo ends the call
        // here.
        if (adInfo == null) {
            return;
        }
        DownloadSettings settings = DownloadSettings.getSettings(adInfo.getSourceId());
        // The setting is read as seconds with a default of 5; postDelayedCheck multiplies it by
        // 1000, so a value of 30 gives a 30000 ms delay.
        int retryDelay = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{42377, 231, 230, 253, 224, 214, 234, 230, 231, 253, 224, 231, 252, 236, 214, 237, 236, 229, 232, 240, 214, 250, 236, 234, 250}), 5);
        postDelayedCheck(adInfo, retryDelay);
    }

    private void postDelayedCheck(AdDownloadInfo adInfo, long delay) {
        int downloadId = adInfo.getSourceId();
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        // Any value other than exactly 1 turns this variant off: nothing is cached, scheduled or
        // logged.
        if (settings.getInt(decrypt_string.decrypt(new int[]{63715, 141, 140, 151, 138, 133, 138, 128, 130, 151, 138, 140, 141, 188, 140, 147, 151, 188, 209})) != 1) {
            return;
        }

        // Started before the delay so the icon has time to load before a notification may be
        // built.
        cacheIconUrl(downloadId);
        // The delay is in seconds and is converted to milliseconds when passed, so the 5-second
        // default becomes 5000.
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                // Looked up again at run time because the download may have changed or been
                // removed during the delay.
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
                JSONObject logExtra = new JSONObject();

                // Type 1 marks this variant; the other two write 2 and 3 under the same key, so
                // their events can be told apart.
                ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{19620, 208, 208, 192, 203, 211, 202, 200, 203, 197, 192, 193, 214, 251, 208, 221, 212, 193}), Integer.valueOf(1));
                DownloadLogJson.putDownloadBasics(downloadInfo, logExtra);

                // A notification is tried only for an existing download whose real status is -2
                // and that is not flagged isPauseReserveOnWifi; any other case records reason 1001
                // and shows nothing.
                if (downloadInfo == null || -2 != downloadInfo.getRealStatus() || downloadInfo.isPauseReserveOnWifi()) {
                    ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{23788, 137, 158, 158, 131, 158, 179, 143, 131, 136, 137}), Integer.valueOf(1001));
                } else {
                    showDownloadNotification(downloadId, adInfo, logExtra);
                }

                // Sent on both branches, so each run logs once with either a skip reason or
                // whatever showDownloadNotification added.
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{21042, 86, 93, 69, 92, 94, 93, 83, 86, 109, 92, 93, 70, 91, 84, 91, 81, 83, 70, 91, 93, 92, 109, 70, 64, 75, 109, 65, 90, 93, 69}), logExtra, adInfo);
            }
        }, delay * 1000);
    }

    public void scheduleInstallReminder(AdDownloadInfo adInfo) {
        postDelayedInstallCheck(adInfo, 5L);
    }

    public void scheduleInstallRetry(AdDownloadInfo adInfo) {
        // adInfo must be non-null, since getSourceId is called on it directly.
        DownloadSettings settings = DownloadSettings.getSettings(adInfo.getSourceId());
        // Same seconds-based default of 5 as the other retry methods, read from its own settings
        // key.
        int retryDelay = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{55470, 192, 193, 218, 199, 241, 199, 192, 221, 218, 207, 194, 194, 241, 202, 203, 194, 207, 215, 241, 221, 203, 205, 221}), 5);
        postDelayedInstallCheck(adInfo, retryDelay);
    }

    private void postDelayedInstallCheck(AdDownloadInfo adInfo, long delay) {
        int downloadId = adInfo.getSourceId();
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        // Gated like postDelayedCheck: only a setting value of 1 lets the check run.
        if (settings.getInt(decrypt_string.decrypt(new int[]{29033, 7, 6, 29, 0, 15, 0, 10, 8, 29, 0, 6, 7, 54, 6, 25, 29, 54, 91})) != 1) {
            return;
        }
        cacheIconUrl(downloadId);
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
                JSONObject logExtra = new JSONObject();

                ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{19999, 107, 107, 123, 112, 104, 113, 115, 112, 126, 123, 122, 109, 64, 107, 102, 111, 122}), Integer.valueOf(2));
                DownloadLogJson.putDownloadBasics(downloadInfo, logExtra);

                // If ToolUtils.isAppInstalled reports the app as installed, reason 1002 is
                // recorded instead of a notification; the download status is not checked in this
                // variant.
                if (ToolUtils.isAppInstalled(adInfo)) {
                    ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{22998, 179, 164, 164, 185, 164, 137, 181, 185, 178, 179}), Integer.valueOf(1002));
                } else {
                    showDownloadNotification(downloadId, adInfo, logExtra);
                }

                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{5112, 156, 151, 143, 150, 148, 151, 153, 156, 167, 150, 151, 140, 145, 158, 145, 155, 153, 140, 145, 151, 150, 167, 140, 138, 129, 167, 139, 144, 151, 143}), logExtra, adInfo);
            }
        }, delay * 1000);
    }

    public void scheduleWifiReminder(AdDownloadInfo adInfo) {
        postDelayedWifiCheck(adInfo, 5L);
    }

    public void scheduleWifiRetry(AdDownloadInfo adInfo) {
        DownloadSettings settings = DownloadSettings.getSettings(adInfo.getSourceId());
        int retryDelay = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{20705, 143, 142, 149, 136, 190, 142, 145, 132, 143, 190, 133, 132, 141, 128, 152, 190, 146, 132, 130, 146}), 5);
        postDelayedWifiCheck(adInfo, retryDelay);
    }

    /**
     * Public, unlike the other two delayed checks, so callers may pass their own delay in seconds.
     */
    public void postDelayedWifiCheck(AdDownloadInfo adInfo, long delay) {
        int downloadId = adInfo.getSourceId();
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);
        if (settings.getInt(decrypt_string.decrypt(new int[]{21691, 213, 212, 207, 210, 221, 210, 216, 218, 207, 210, 212, 213, 228, 212, 203, 207, 228, 137})) != 1) {
            return;
        }
        cacheIconUrl(downloadId);
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
                JSONObject logExtra = new JSONObject();

                ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{44055, 99, 99, 115, 120, 96, 121, 123, 120, 118, 115, 114, 101, 72, 99, 110, 103, 114}), Integer.valueOf(3));
                DownloadLogJson.putDownloadBasics(downloadInfo, logExtra);

                // When ToolUtils.isInstalledOutdated returns true for the deep-link web URL,
                // reason 1003 is recorded and no notification is shown.
                if (ToolUtils.isInstalledOutdated(adInfo.getDeepLinkWebUrl())) {
                    ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{399, 234, 253, 253, 224, 253, 208, 236, 224, 235, 234}), Integer.valueOf(1003));
                } else {
                    showDownloadNotification(downloadId, adInfo, logExtra);
                }

                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{9573, 1, 10, 18, 11, 9, 10, 4, 1, 58, 11, 10, 17, 12, 3, 12, 6, 4, 17, 12, 10, 11, 58, 17, 23, 28, 58, 22, 13, 10, 18}), logExtra, adInfo);
            }
        }, delay * 1000);
    }

    /**
     * Writes reason codes into the caller's logExtra, which the caller sends afterwards, so a 1004
     * or 1005 set here appears in the caller's event. Both codes use the same key, and both end
     * the method before any notification work.
     */
    private void showDownloadNotification(int downloadId, AdDownloadInfo adInfo, JSONObject logExtra) {
        if (!NotificationPermissionHelper.areNotificationsEnabled()) {
            ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{18267, 62, 41, 41, 52, 41, 4, 56, 52, 63, 62}), Integer.valueOf(1004));
            return;
        }

        // Read again here rather than passed in, so a null result is possible and is handled
        // below.
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            ToolUtils.putJsonSafely(logExtra, decrypt_string.decrypt(new int[]{18267, 62, 41, 41, 52, 41, 4, 56, 52, 63, 62}), Integer.valueOf(1005));
            return;
        }

        // An existing notification task for this id is cancelled first, so the new one replaces it
        // rather than stacking.
        if (DownloadNotifier.getInstance().getTask(downloadId) != null) {
            DownloadNotifier.getInstance().cancel(downloadId);
        }

        NotificationTask notification = new DownloadProgressNotification(DownloadConfigHolder.getContext(), downloadId, downloadInfo.getTitle(), downloadInfo.getSavePath(), downloadInfo.getName(), downloadInfo.getExtra());
        // Bytes and status are set before the task is registered and refreshed, so the first draw
        // already shows the current progress.
        notification.setCurrentBytes(downloadInfo.getCurBytes());
        notification.setTotalBytes(downloadInfo.getTotalBytes());
        notification.updateStatus(downloadInfo.getStatus(), null, false, false);
        DownloadNotifier.getInstance().addTask(notification);
        notification.refresh(null, false);

        // This event fires only when a notification was built; the caller's own event follows it.
        DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{62377, 205, 198, 222, 199, 197, 198, 200, 205, 246, 199, 198, 221, 192, 207, 192, 202, 200, 221, 192, 198, 199, 246, 218, 193, 198, 222}), logExtra, adInfo);
    }

    /**
     * The icon is loaded only once per id, so later changes to its URL are not picked up. A missing
     * DownloadInfo leaves the cache empty, and a later call tries again.
     */
    public void cacheIconUrl(int downloadId) {
        if (NotificationIconCache.getInstance().getBitmap(downloadId) != null) {
            return;
        }

        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null) {
            return;
        }

        NotificationIconCache.getInstance().loadIcon(downloadId, downloadInfo.getIconUrl());
    }

    /**
     * Class initialization of the holder creates INSTANCE on the first getInstance call, and the
     * JVM runs that initialization once.
     */
    private static class SingletonHolder {
        private static DownloadReminderScheduler INSTANCE = new DownloadReminderScheduler();
    }

}
