/*
 * Gates ad downloads on per-ad settings and, when a delay check is enabled, times a reservation
 * through AppDownloader. Both public entry points give up early when the setting is off or the
 * info is null, and then compare the ad's open time with an interval from the JSON config, given
 * in seconds, before calling scheduleCheck with a listener. The static registered flag is shared
 * by both methods, so only one listener is installed at a time, and that listener's onReleased
 * clears the flag. startDownload also hands the ad to the status poller when queueing is enabled
 * and saves it through the event dispatcher.
 */
package com.ss.android.downloadlib;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.AdStatusPoller;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.addownload.model.DownloadClickEvent;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.AdDownloadLogger;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.depend.ReservationListener;

public class DownloadStarter {

    /**
     * True from the moment scheduleCheck installs a listener until that listener's onReleased
     * runs; a listener whose reservation is never released leaves it true and blocks every later
     * install.
     */
    private static boolean registered;

    private static final String TAG = "lb";

    private static class StarterHolder {
        private static DownloadStarter INSTANCE = new DownloadStarter();
    }

    public static DownloadStarter getInstance() {
        return StarterHolder.INSTANCE;
    }

    private DownloadStarter() {
    }

    /**
     * Steps in order: settings gate, null gate, ignored gate, optional delay check, optional queue
     * submission, then saveInfo. Only the last three are inside the try, so a failure there is
     * reported with a fixed message and no exception details, and every step after the failing one
     * is skipped.
     */
    public void startDownload(DownloadClickEvent downloadClickEvent, final AdDownloadInfo adDownloadInfo) {
        boolean enabled = DownloadSettingUtils.isEnabled(adDownloadInfo);
        String tag = decrypt_string.decrypt(new int[]{47833, 186, 177, 188, 186, 178, 148, 184, 171, 178, 188, 173, 144,
                183, 170, 173, 184, 181, 181, 159, 176, 183, 176, 170, 177, 156, 175, 188, 183, 173});
        if (!enabled) {
            AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{34220, 121516, 120031, 123526, 121516, 119171, 128, 140, 117665,
                    117459, 127108, 120580, 124333, 121811, 123137, 127869, 119168, 66897, 120631}));
            return;
        }
        if (adDownloadInfo == null) {
            AdDownloadLogger.getInstance().e(TAG, tag, decrypt_string.decrypt(new int[]{39183, 97, 110, 123, 102, 121, 106, 75, 96, 120, 97, 99, 96, 110,
                    107, 66, 96, 107, 106, 99, 120629, 123765, 35, 120578, 123433, 118023, 65931, 130576}));
            return;
        }
        // An ad marked ignored, for instance by the onReserved below while a check is pending, is
        // neither queued nor saved again.
        if (adDownloadInfo.isIgnored()) {
            AdDownloadLogger.getInstance().e(TAG, tag, decrypt_string.decrypt(new int[]{39614, 127453, 118166, 126063, 118418, 119955, 146, 119987, 68467,
                    115635, 126063, 118418}));
            return;
        }
        try {
            AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{11536, 113048, 95977, 96342, 95111, 89060, 85893, 95087, 96602,
                    60, 94736, 95451, 83408, 82011, 95897, 107989, 95900, 85760, 91035, 91110}));
            if (DownloadSettingUtils.isDelayCheckEnabled(adDownloadInfo)) {
                AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{2444, 87692, 86087, 99927, 98752, 88868, 92557, 88051,
                        93473, 98141, 89504}));
                // Interval in seconds; optInt falls back to 600 when the key is missing or not a
                // number.
                final int checkInterval = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{25001, 196, 200, 219, 194, 204, 221, 246, 192, 199, 218,
                        221, 200, 197, 197, 246, 207, 192, 199, 192, 218, 193, 246, 202, 193, 204, 202, 194, 246, 221,
                        192, 196, 204}), 600);
                // The long cast keeps the seconds-to-milliseconds product from overflowing int.
                // With the default 600, an open time of 0 always starts a check; with open time T
                // and now T+300000 ms, 300000 is not above 600000, so the else branch only logs
                // and the ad still goes on to the queue step.
                if (adDownloadInfo.getOpenTime() == 0 || System.currentTimeMillis() - adDownloadInfo.getOpenTime() > ((long) checkInterval) * 1000) {
                    // Stamped before scheduling so that onReserved can log how long the
                    // reservation took from this point.
                    adDownloadInfo.setOpenTime(System.currentTimeMillis());
                    scheduleCheck(checkInterval, new ReservationListener() {
                        @Override
                        public void onReserved() {
                            String str = decrypt_string.decrypt(new int[]{855, 94143, 86747, 89384, 92154, 95622,
                                    87931, 90439, 86472, 123, 94143, 86747, 99136, 91809})
                                    + (System.currentTimeMillis() - adDownloadInfo.getOpenTime());
                            AdDownloadLogger.getInstance().d(TAG, decrypt_string.decrypt(new int[]{16087, 180, 191, 178, 180, 188, 154, 182, 165,
                                    188, 178, 163, 158, 185, 164, 163, 182, 187, 187, 145, 190, 185, 190, 164, 191,
                                    146, 161, 178, 185, 163}), str);
                            // Marks the ad ignored and stores it, so startDownload calls for this
                            // ad return early until onReleased clears the mark.
                            adDownloadInfo.setIgnored(true);
                            AdInfoManager.getInstance().putInfo(adDownloadInfo);
                        }

                        @Override
                        public void onReleased() {
                            String tag2 = decrypt_string.decrypt(new int[]{4457, 10, 1, 12, 10, 2, 36, 8, 27, 2, 12,
                                    29, 32, 7, 26, 29, 8, 5, 5, 47, 0, 7, 0, 26, 1, 44, 31, 12, 7, 29});
                            AdDownloadLogger.getInstance().d(TAG, tag2, decrypt_string.decrypt(new int[]{28725, 77386, 70808, 67300, 74777, 71107,
                                    124353, 69350, 71530, 25, 81422, 74397, 129494, 124497, 81587, 77386, 70808,
                                    67300, 74777}));
                            // The install check only adds a log line; the ad is unignored either
                            // way.
                            if (!ToolUtils.isAppInstalled(adDownloadInfo)) {
                                AdDownloadLogger.getInstance().d(TAG, tag2, decrypt_string.decrypt(new int[]{22911, 77742, 68947, 75692, 81440, 71394,
                                        75849, 79326, 81526, 66291, 80751, 66294, 119226}));
                            }
                            adDownloadInfo.setIgnored(false);
                            AdInfoManager.getInstance().putInfo(adDownloadInfo);
                            // The check is over, so the next scheduleCheck registers its own
                            // listener.
                            registered = false;
                        }
                    });
                } else {
                    AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{7693, 92387, 85056, 86208, 84261, 82034, 96928, 92380,
                            84513, 92297, 92946, 97093, 96530, 85896, 33, 86016, 102870, 104001, 102336, 83712, 94949,
                            85889}));
                }
            }
            if (DownloadSettingUtils.isQueueEnabled(adDownloadInfo)) {
                AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{52769, 102689, 104974, 82255, 83395, 110750, 111658, 85724,
                        105658, 13, 98685, 98331, 103832, 114271, 109674, 107924}));
                // Runs whether or not a delay check was just started.
                AdStatusPoller.getInstance().submitDownload(adDownloadInfo);
            }
            // Reached after either branch of the delay check, so the info is saved even while a
            // reservation is pending.
            AdEventDispatcher.getInstance().saveInfo(adDownloadInfo);
        } catch (Exception e) {
            ExceptionReporter.getInstance().logInfo(false, decrypt_string.decrypt(new int[]{16779, 79706, 71079, 70861, 73500, 71345, 75748, 72194, 117070, 72199,
                    74651, 69376, 69501, 70234, 78996, 73353, 73651}));
        }
    }

    /**
     * Unlike startDownload, this method never queues or saves the ad directly: with the delay
     * check disabled it does nothing past the gates, and with it enabled it either schedules a
     * check for the rest of the interval or logs and returns.
     */
    public void resumeDownload(final AdDownloadInfo adDownloadInfo) {
        boolean enabled = DownloadSettingUtils.isEnabled(adDownloadInfo);
        String tag = decrypt_string.decrypt(new int[]{6341, 166, 173, 160, 166, 174, 136, 164, 183, 174, 160, 177, 140,
                171, 182, 177, 164, 169, 169, 131, 172, 171, 172, 182, 173, 128, 179, 160, 171, 177, 131, 170, 183, 151,
                160, 167, 170, 170, 177});
        if (!enabled) {
            AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{52586, 111573, 112481, 82436, 83592, 109905, 103018, 105497,
                    109120, 103018, 104773, 70, 105354, 108046, 99175, 110349, 83238, 105526, 103423, 89425, 82683}));
            return;
        }
        if (adDownloadInfo == null) {
            AdDownloadLogger.getInstance().e(TAG, tag, decrypt_string.decrypt(new int[]{32463, 161, 174, 187, 166, 185, 170, 139, 160, 184, 161, 163, 160,
                    174, 171, 130, 160, 171, 170, 163, 78069, 66741, 227, 78018, 67049, 76487, 124491, 72144}));
            return;
        }
        // A cancelled ad is skipped once more than 30 seconds have passed since its open time;
        // with open time T, a call at T+31000 ms returns here, while one at T+20000 ms goes on to
        // the delay check.
        if (adDownloadInfo.cancelFlag.get() && System.currentTimeMillis() - adDownloadInfo.getOpenTime() > 30000) {
            AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{35041, 121277, 120436, 67366, 116449, 123840, 116327, 205, 116460,
                    67386, 65709, 71980, 119276, 121277, 120436}));
            return;
        }
        if (DownloadSettingUtils.isDelayCheckEnabled(adDownloadInfo)) {
            // optInt yields an int of seconds, 600 by default; multiplying by 1000L widens the
            // value to long before the product is formed, giving 600000 ms by default.
            long checkInterval = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{43224, 181, 185, 170, 179, 189, 172, 135, 177, 182, 171,
                    172, 185, 180, 180, 135, 190, 177, 182, 177, 171, 176, 135, 187, 176, 189, 187, 179, 135, 172, 177,
                    181, 189}), 600) * 1000L;
            // End of the check window: the open time plus the interval.
            long openTime = adDownloadInfo.getOpenTime() + checkInterval;
            if (System.currentTimeMillis() < openTime) {
                // The remaining time is passed in whole seconds and integer division truncates it:
                // with open time T, the default interval and now T+599500 ms, 500 ms remain and
                // scheduleCheck receives 0.
                scheduleCheck((int) ((openTime - System.currentTimeMillis()) / 1000), new ReservationListener() {
                    @Override
                    public void onReserved() {
                        AdDownloadLogger.getInstance().d(TAG, decrypt_string.decrypt(new int[]{42827, 40, 35, 46, 40, 32, 6, 42, 57, 32, 46, 63, 2, 37,
                                56, 63, 42, 39, 39, 13, 34, 37, 34, 56, 35, 14, 61, 46, 37, 63, 13, 36, 57, 25, 46, 41, 36,
                                36, 63}), decrypt_string.decrypt(new int[]{16551, 118652, 80556, 116748, 75751, 139, 119146, 75031,
                                76879, 69931, 73432, 74762, 79478, 70795, 74423, 70200, 139, 76740, 73640, 74432, 116971,
                                69904, 70792, 70139, 73266, 118940, 118582}));
                        // compareAndSet sets the flag only if it was clear, leaving an already set
                        // flag as it is; the save then stores the cancelled state.
                        adDownloadInfo.cancelFlag.compareAndSet(false, true);
                        AdEventDispatcher.getInstance().saveInfo(adDownloadInfo);
                    }

                    @Override
                    public void onReleased() {
                        String tag2 = decrypt_string.decrypt(new int[]{48267, 232, 227, 238, 232, 224, 198, 234, 249, 224,
                                238, 255, 194, 229, 248, 255, 234, 231, 231, 205, 226, 229, 226, 248, 227, 206, 253, 238,
                                229, 255, 205, 228, 249, 217, 238, 233, 228, 228, 255});
                        AdDownloadLogger.getInstance().d(TAG, tag2, decrypt_string.decrypt(new int[]{22764, 68016, 67193, 77373, 68800, 80523, 118944, 66400,
                                78649, 192, 119055, 118408, 67219, 80961, 77373, 68800}));
                        if (!ToolUtils.isAppInstalled(adDownloadInfo)) {
                            AdDownloadLogger.getInstance().d(TAG, tag2, decrypt_string.decrypt(new int[]{60187, 105930, 114487, 103880, 101444, 107654, 105005,
                                    100282, 101394, 110743, 100619, 110738, 91102}));
                        }
                        // Clears the cancellation only if it is still set, and also lifts any
                        // ignored mark left by startDownload's listener before saving.
                        adDownloadInfo.cancelFlag.compareAndSet(true, false);
                        adDownloadInfo.setIgnored(false);
                        AdEventDispatcher.getInstance().saveInfo(adDownloadInfo);
                        // The check is over, so the next scheduleCheck registers its own listener.
                        registered = false;
                    }
                });
                return;
            } else {
                // The window has already passed, so no check is scheduled.
                AdDownloadLogger.getInstance().d(TAG, tag, decrypt_string.decrypt(new int[]{25126, 81269, 77931, 67536, 128978, 126971, 72605, 129968,
                        67847, 68326, 69485, 67536, 128978, 126883, 78812, 76960, 80985, 67211, 71481, 67438, 66873, 10,
                        76843, 78763, 65601, 125546, 78714, 81075, 72048, 71491}));
                return;
            }
        }
    }

    /**
     * The int argument is in seconds as both callers use it. startRetry runs on every call, even
     * when this call's listener is not the one registered (while an earlier check is still on).
     */
    public void scheduleCheck(int i, ReservationListener callback) {
        AdDownloadLogger.getInstance().d(TAG, decrypt_string.decrypt(new int[]{30938, 168, 191, 189, 179, 169, 174, 191, 168, 151, 187, 168, 177, 191,
                174, 147, 180, 169, 174, 187, 182, 182, 156, 179, 180, 179, 169, 178, 152, 168, 181, 187, 190, 185, 187,
                169, 174}), decrypt_string.decrypt(new int[]{33350, 119022, 123463, 121913, 124651, 128151, 120426, 128194,
                123207, 130219, 124848, 71602, 117884, 124}) + i);
        // The controller holds one listener: a new one is registered only once the listener in
        // place has had its release, so each release reaches the listener that was reserved.
        if (!registered) {
            AppDownloader.getInstance().setReservationListener(callback);
            // Set right after installing and cleared only in an onReleased, so a second call made
            // before the release drops its callback; that callback's onReserved and onReleased
            // then never run, while startRetry below still does.
            registered = true;
        }
        AppDownloader.getInstance().startRetry(i);
    }
}
