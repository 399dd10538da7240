/*
 * Watches, on a worker thread, whether the app behind one ad download is installed, and reports
 * the ad's event through AdDownloadManager once it is. submitDownload logs and hands a
 * DownloadRunnable to the shared executor. The runnable flags the info as ignored while the check
 * runs. handleDownloadRequest either polls on a fixed schedule or calls waitAndRetry, which
 * derives its poll count from a configured duration and may run a second round with the configured
 * retry settings. Every round goes through pollUntilReady, which sleeps the worker thread between
 * checks, so one request can hold a worker for many minutes.
 */
package com.ss.android.downloadlib.addownload;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.AdDownloadLogger;
import com.ss.android.downloadlib.util.ToolUtils;

import org.json.JSONObject;

/**
 * Process-wide singleton. On a worker thread it polls ToolUtils.isAppInstalled for one ad
 * and reports the ad event at most once per poll.
 */
public class AdStatusPoller {
    private static final String LOG_TAG = "xz";

    private AdStatusPoller() {
    }

    public static AdStatusPoller getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Class initialization creates INSTANCE once, the first time getInstance touches this holder,
     * so no explicit locking is needed.
     */
    private static class InstanceHolder {
        private static AdStatusPoller INSTANCE = new AdStatusPoller();
    }

    /**
     * Returns at once; the check runs later on a DownloadExecutors worker, and its outcome is
     * never passed back to the caller.
     */
    public void submitDownload(AdDownloadInfo adInfo) {
        AdDownloadLogger.getInstance().d(LOG_TAG, decrypt_string.decrypt(new int[]{53378, 246, 240, 251, 206, 235, 241, 246, 231, 236, 203, 236, 241, 246, 227, 238, 238, 196, 235, 236, 235, 241, 234}), decrypt_string.decrypt(new int[]{26966, 79446, 77981, 129356, 124561, 124472, 123572, 71657, 70493, 73607, 81274, 78559, 123283, 78554, 68422, 75741, 75680}));
        DownloadExecutors.getInstance().executeWork(new DownloadRunnable(adInfo));
    }

    private class DownloadRunnable implements Runnable {
        private final AdDownloadInfo adInfo;

        DownloadRunnable(AdDownloadInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                // The flag is set before polling and cleared in finally, so it stays set exactly
                // as long as the poll runs, even when it throws; exceptions are printed and
                // dropped.
                this.adInfo.setIgnored(true);
                AdStatusPoller.this.handleDownloadRequest(this.adInfo);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                this.adInfo.setIgnored(false);
            }
        }
    }

    private void handleDownloadRequest(AdDownloadInfo adInfo) {
        JSONObject jo = new JSONObject();
        int count = DownloadSettingUtils.getAdRetryCount(adInfo);
        int interval = DownloadSettingUtils.getAdTimeoutOption(adInfo);
        boolean isOldStyle = DownloadSettingUtils.isAdFlagEnabledAlt(adInfo);
        String logKey = decrypt_string.decrypt(new int[]{44749, 185, 191, 180, 129, 164, 190, 185, 168, 163, 132, 163, 190, 185, 172, 161, 161, 139, 164, 163, 164, 190, 165, 136, 187, 168, 163, 185});
        // The waitAndRetry path needs both setting flags; otherwise the fixed schedule below
        // applies.
        if (isOldStyle && DownloadSettingUtils.isAdFlagEnabled(adInfo)) {
            AdDownloadLogger.getInstance().d(LOG_TAG, logKey, decrypt_string.decrypt(new int[]{49126, 127468, 123812, 123253, 123110, 125897, 127338, 115009, 115033, 116205, 77960, 78852, 120614, 119469, 115888, 117379}));
            waitAndRetry(adInfo, count, interval, jo);
            return;
        }
        AdDownloadLogger.getInstance().d(LOG_TAG, logKey, decrypt_string.decrypt(new int[]{5900, 100043, 90660, 83091, 94213, 100820, 105640, 104546, 105710, 93274, 90729}));
        // Fixed schedule: 15 checks 20000 ms apart; with the initial sleep, that is 15 sleeps, so
        // the last check comes after about 300 s.
        pollUntilReady(adInfo, 15, 20000, jo);
    }

    private void waitAndRetry(AdDownloadInfo adInfo, int pollMaxCount, int pollInterval, JSONObject jo) {
        int duration;
        // For listener mode 4 the duration comes from the JSON config, defaulting to 600; it is
        // treated as seconds, since it is multiplied by 1000 below.
        if (adInfo.getListenerMode() == 4) {
            duration = DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{13772, 161, 173, 190, 167, 169, 184, 147, 165, 162, 191, 184, 173, 160, 160, 147, 170, 165, 162, 165, 191, 164, 147, 175, 164, 169, 175, 167, 147, 184, 165, 161, 169}), 600);
        } else {
            duration = DownloadSettingUtils.getAdDurationOption(adInfo);
        }
        // One poll per 20 s of duration, plus one; integer division truncates. Example: 600 →
        // 600000 / 20000 + 1 = 31 polls; 45 → 2 + 1 = 3 polls.
        int pollNumber = duration * 1000 / 20000 + 1;
        AdDownloadLogger.getInstance().d(LOG_TAG, decrypt_string.decrypt(new int[]{51102, 236, 251, 255, 242, 210, 247, 237, 234, 251, 240, 215, 240, 237, 234, 255, 242, 242, 216, 247, 240, 247, 237, 246, 219, 232, 251, 240, 234, 209, 238, 234}), decrypt_string.decrypt(new int[]{45702, 130182, 117793, 81384, 80228, 121255, 120822, 85386, 123381, 126201, 120363, 116633, 120782, 120217, 123651, 115714, 81384, 80228, 121255, 120822, 130236, 188}) + pollNumber);
        if (pollUntilReady(adInfo, pollNumber, 20000, jo)) {
            return;
        }
        // Converted with a long multiplication before comparing with the configured limit in
        // milliseconds.
        long timeoutMills = duration * 1000L;
        long maxTimeout = DownloadSettingUtils.getAdLongOption(adInfo);
        String retryLogKey = decrypt_string.decrypt(new int[]{23239, 179, 181, 190, 139, 174, 180, 179, 162, 169, 142, 169, 180, 179, 166, 171, 171, 129, 174, 169, 174, 180, 175, 130, 177, 162, 169, 179, 136, 183, 179});
        // A second round runs only when the first duration is strictly shorter than the limit.
        // Example: 600 s gives 600000 ms, so a limit of 900000 retries and a limit of 600000 does
        // not.
        if (timeoutMills < maxTimeout) {
            AdDownloadLogger.getInstance().d(LOG_TAG, retryLogKey, decrypt_string.decrypt(new int[]{27740, 78371, 67825, 72003, 67860, 68010, 129448, 79178, 103248, 74332, 70395, 123698, 124862, 79824, 69196, 74312, 65789, 68437, 66716, 65815, 81516, 79829, 124057, 79824, 69196, 74455, 74410, 103248, 78684, 79255, 74448, 70395, 66716, 65815}));
            // The second round uses the retry count and interval read in handleDownloadRequest,
            // not the 20000 ms spacing of the first round.
            if (!pollUntilReady(adInfo, pollMaxCount, pollInterval, jo)) {
                AdDownloadLogger.getInstance().d(LOG_TAG, retryLogKey, decrypt_string.decrypt(new int[]{18393, 78088, 70645, 74287, 119341, 80138, 73862, 245, 67652, 79599, 76664, 73936, 78088, 70645, 71145, 72784, 118556, 72789, 75209, 67922, 67887}));
            }
            return;
        }
        AdDownloadLogger.getInstance().d(LOG_TAG, retryLogKey, decrypt_string.decrypt(new int[]{43643, 124027, 120028, 75029, 74137, 118669, 81807, 128628, 124149, 128004, 118486, 122026, 130647, 118669, 81807, 87, 124015, 118097, 122026, 130647, 129099, 127474, 74430, 127479, 116843, 124144, 124045}));
    }

    /**
     * Sleeps interval before the first check, then checks up to count times with a sleep between
     * checks. It reports the ad and returns true on the first positive check. Example: count 3 and
     * interval 20000 give sleep, check, sleep, check, sleep, check, then false after 60 s. A count
     * of 0 or less still sleeps once, then returns false without checking.
     */
    private boolean pollUntilReady(AdDownloadInfo adInfo, int count, int interval, JSONObject jo) {
        String message = decrypt_string.decrypt(new int[]{56838, 98566, 100301, 86376, 87524, 112326, 111437, 42, 86376, 87524, 113648, 84978, 84978, 84114, 102460}) + interval + decrypt_string.decrypt(new int[]{42692, 232, 76202, 77094, 118245, 115636, 125182}) + count;
        String logKey = decrypt_string.decrypt(new int[]{25604, 118, 97, 101, 104, 72, 109, 119, 112, 97, 106, 77, 106, 119, 112, 101, 104, 104, 66, 109, 106, 109, 119, 108, 65, 114, 97, 106, 112});
        AdDownloadLogger.getInstance().d(LOG_TAG, logKey, message);
        SystemClock.sleep(interval);
        while (count > 0) {
            if (ToolUtils.isAppInstalled(adInfo)) {
                AdDownloadManager.getInstance().reportAdEvent(adInfo.getAdId());
                AdDownloadLogger.getInstance().d(LOG_TAG, logKey, decrypt_string.decrypt(new int[]{12314, 88282, 89425, 90666, 93075, 112863, 86538, 90757, 118550, 94025, 90711, 90739, 98115, 83614, 114548, 113656, 88891, 87402, 97824}) + count);
                return true;
            }
            int remaining = count - 1;
            // Returns right after the last failed check, so no sleep follows the final attempt.
            if (remaining == 0) {
                return false;
            }
            SystemClock.sleep(interval);
            count = remaining;
        }
        return false;
    }
}
