/*
 * Reacts to downloader callbacks for ad downloads: resume-state changes become a status event, and
 * checkReminders schedules at most a configured number of reminders per download.
 * reportStatusEvent uses the ad info's retry count as a marker. On resume it stores the failed
 * resume count; otherwise it sets -1 and skips later non-resume reports while -1 is stored.
 * checkReminders picks one DownloadReminderScheduler variant per download and counts each
 * scheduling in a per-download value, so repeated calls stop once that count reaches its setting.
 */
package com.ss.android.downloadlib.events;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.depend.DownloadInfoListener;
import com.ss.android.socialbase.downloader.depend.DownloadLaunchListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.List;

import org.json.JSONObject;

public class DownloadStatusHandler implements DownloadInfoListener, DownloadLaunchListener {

    @Override
    public void handleResumeState(DownloadInfo downloadInfo, boolean isResume) {
        if (downloadInfo == null) {
            return;
        }

        // The real status, not getStatus, is what gets reported as the status field.
        int realStatus = downloadInfo.getRealStatus();
        reportStatusEvent(downloadInfo, realStatus, isResume);
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadFinish(List<DownloadInfo> list) {

    }

    public void reportStatusEvent(DownloadInfo downloadInfo, int status, boolean isResume) {
        AdInfoManager.getInstance().refresh();

        AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        if (adInfo == null) {
            return;
        }

        try {
            // On resume the retry count becomes the failed resume count, for example 2 after two
            // failed resumes, and the event is always sent.
            if (isResume) {
                adInfo.setRetryCount(downloadInfo.getFailedResumeCount());
            } else {
                // A non-resume report goes out once: the first one sets -1, and later ones return
                // here until a resume overwrites the count.
                if (adInfo.getRetryCount() == -1) {
                    return;
                }
                adInfo.setRetryCount(-1);
            }

            // Saved before the JSON is built, so the retry-count marker persists even if building
            // or sending throws later.
            AdEventDispatcher.getInstance().saveInfo(adInfo);
            JSONObject json = new JSONObject();
            json.put(decrypt_string.decrypt(new int[]{57390, 74, 65, 89, 64, 66, 65, 79, 74, 113, 71, 74}), downloadInfo.getId());
            json.put(decrypt_string.decrypt(new int[]{3550, 176, 191, 179, 187}), downloadInfo.getName());
            json.put(decrypt_string.decrypt(new int[]{780, 121, 126, 96}), downloadInfo.getUrl());
            json.put(decrypt_string.decrypt(new int[]{1850, 94, 85, 77, 84, 86, 85, 91, 94, 101, 78, 83, 87, 95}), downloadInfo.getDownloadTime());
            json.put(decrypt_string.decrypt(new int[]{56647, 35, 40, 48, 41, 43, 40, 38, 35, 24, 52, 51, 38, 51, 50, 52}), status);
            json.put(decrypt_string.decrypt(new int[]{25409, 34, 52, 51, 30, 35, 56, 53, 36, 50}), downloadInfo.getCurBytes());
            json.put(decrypt_string.decrypt(new int[]{15405, 89, 66, 89, 76, 65, 114, 79, 84, 89, 72, 94}), downloadInfo.getTotalBytes());
            json.put(decrypt_string.decrypt(new int[]{32573, 82, 83, 81, 68, 98, 74, 84, 91, 84}), downloadInfo.isOnlyWifi() ? 1 : 0);
            json.put(decrypt_string.decrypt(new int[]{15830, 181, 190, 163, 184, 189, 137, 181, 185, 163, 184, 162}), downloadInfo.getChunkCount());
            // Resume is encoded as 1 and non-resume as 2, not 0.
            json.put(decrypt_string.decrypt(new int[]{50458, 118, 123, 111, 116, 121, 114, 69, 104, 127, 105, 111, 119, 127, 126}), isResume ? 1 : 2);
            json.put(decrypt_string.decrypt(new int[]{56543, 185, 190, 182, 179, 186, 187, 128, 173, 186, 172, 170, 178, 186, 128, 188, 176, 170, 177, 171}), downloadInfo.getFailedResumeCount());
            DownloadEventSender.getInstance().sendLabeledEvent(decrypt_string.decrypt(new int[]{15874, 103, 111, 96, 103, 102, 103, 102, 93, 99, 102}), decrypt_string.decrypt(new int[]{8931, 135, 140, 148, 141, 143, 140, 130, 135, 188, 150, 141, 128, 140, 142, 147, 143, 134, 151, 134, 135}), json, adInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void checkReminders() {
        // The whole scan runs once, 5000 ms after the call, on DownloadExecutors.
        int delayMillis = 5000;
        DownloadExecutors.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                AdInfoManager.getInstance().refresh();
                // Each ad info is handled on its own, and the first matching branch below decides
                // its single reminder for this pass.
                for (AdDownloadInfo info : AdInfoManager.getInstance().getAdInfos().values()) {
                    int downloadId = info.getSourceId();
                    //当downloadId为0时，直接跳过当前循环
                    if (downloadId == 0) {
                        continue;
                    }

                    // Only downloads whose gate setting is 1 are considered; the others are
                    // skipped without touching their counters.
                    DownloadSettings settings = DownloadSettings.getSettings(downloadId);
                    if (settings.getInt(decrypt_string.decrypt(new int[]{44939, 229, 228, 255, 226, 237, 226, 232, 234, 255, 226, 228, 229, 212, 228, 251, 255, 212, 185})) != 1) {
                        continue;
                    }

                    DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
                    if (downloadInfo == null) {
                        continue;
                    }

                    // Applies when ToolUtils.isAppInstalled is true and isInstalledOutdated is
                    // false for the deep-link web URL, and takes precedence over the status checks
                    // below.
                    if (ToolUtils.isAppInstalled(info) && !ToolUtils.isInstalledOutdated(info.getDeepLinkWebUrl())) {
                        String maxLimitKey = decrypt_string.decrypt(new int[]{38715, 73, 94, 72, 79, 90, 73, 79, 100, 85, 84, 79, 82, 93, 66, 100, 84, 75, 94, 85, 100, 90, 75, 75, 100, 88, 84, 78, 85, 79});
                        // The count is kept on the DownloadInfo under this key. With the default
                        // limit of 1, the first pass sees 0, schedules, and stores 1; later passes
                        // see 1 and schedule nothing.
                        int curCount = downloadInfo.getSpIntVal(maxLimitKey);
                        int maxCount = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{62875, 245, 244, 239, 242, 196, 244, 235, 254, 245, 196, 233, 254, 232, 239, 250, 233, 239, 196, 239, 242, 246, 254, 232}), 1);
                        if (curCount < maxCount) {
                            DownloadReminderScheduler.getInstance().scheduleWifiReminder(info);
                            ++curCount;
                            // Stored as a string and incremented at scheduling time, whether or
                            // not the delayed check later shows a notification or records a skip
                            // reason.
                            downloadInfo.setSpValue(maxLimitKey, String.valueOf(curCount));
                        }
                    } else if (downloadInfo.getRealStatus() == -2) {
                        String maxLimitKey = decrypt_string.decrypt(new int[]{63723, 153, 142, 152, 159, 138, 153, 159, 180, 133, 132, 159, 130, 141, 146, 180, 136, 132, 133, 159, 130, 133, 158, 142, 180, 136, 132, 158, 133, 159});
                        int curCount = downloadInfo.getSpIntVal(maxLimitKey);
                        int maxCount = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{58653, 115, 114, 105, 116, 66, 126, 114, 115, 105, 116, 115, 104, 120, 66, 111, 120, 110, 105, 124, 111, 105, 66, 105, 116, 112, 120, 110}), 1);
                        if (curCount < maxCount) {
                            DownloadReminderScheduler.getInstance().scheduleReminder(info);
                            ++curCount;
                            downloadInfo.setSpValue(maxLimitKey, String.valueOf(curCount));
                        }
                    } else if (downloadInfo.getRealStatus() == -3 && IoUtils.isFileValid(downloadInfo) && !ToolUtils.isAppInstalled(info)) {
                        String maxLimitKey = decrypt_string.decrypt(new int[]{2633, 59, 44, 58, 61, 40, 59, 61, 22, 39, 38, 61, 32, 47, 48, 22, 32, 39, 58, 61, 40, 37, 37, 22, 42, 38, 60, 39, 61});
                        int curCount = downloadInfo.getSpIntVal(maxLimitKey);
                        int maxCount = settings.getIntWithDefault(decrypt_string.decrypt(new int[]{60039, 233, 232, 243, 238, 216, 238, 233, 244, 243, 230, 235, 235, 216, 245, 226, 244, 243, 230, 245, 243, 216, 243, 238, 234, 226, 244}), 1);
                        if (curCount < maxCount) {
                            DownloadReminderScheduler.getInstance().scheduleInstallReminder(info);
                            ++curCount;
                            downloadInfo.setSpValue(maxLimitKey, String.valueOf(curCount));
                        }
                    }
                }
            }
        }, (long) delayMillis);
    }
}
