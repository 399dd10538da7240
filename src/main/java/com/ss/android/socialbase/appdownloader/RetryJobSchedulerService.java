/*
 * Schedules a delayed download retry as a JobScheduler job and runs it when the system fires the
 * job. scheduleRetry uses the download id as the job id, so onStartJob reads the id back from
 * JobParameters and hands it to NetworkRetryManager.retryDownload. Each schedule first cancels any
 * job with that id, so one download has at most one pending retry job.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.ReserveWifiStatusListener;
import com.ss.android.socialbase.downloader.impls.NetworkRetryManager;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * 通过 JobScheduler 安排下载任务的重试
 */
public class RetryJobSchedulerService extends JobService {

    /**
     * Returning false tells the system the work is done, so no jobFinished call is needed; the job
     * ends once retryDownload returns.
     */
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if (jobParameters == null) {
            return false;
        }
        int downloadId = jobParameters.getJobId();
        Logger.info(decrypt_string.decrypt(new int[]{42974, 140, 187, 170, 172, 167, 141, 189, 182, 187, 186, 171, 178, 187, 172, 141, 187, 172, 168, 183, 189, 187}), decrypt_string.decrypt(new int[]{56691, 28, 29, 32, 7, 18, 1, 7, 57, 28, 17, 95, 83, 26, 23, 83, 78, 83}) + downloadId);
        NetworkRetryManager.getInstance().retryDownload(downloadId);
        return false;
    }

    /**
     * Returning false asks the system not to reschedule a job that was stopped early.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

    /**
     * onCreate runs before any onStartJob, so DownloadFacade already holds this service as its app
     * context when a retry starts.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        DownloadFacade.setAppContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int startMode = super.onStartCommand(intent, flags, startId);
        // With this flag on, the service is not restarted after being killed; otherwise
        // JobService's own start mode is kept.
        if (DownloadFacade.isDownloadExpEnabled()) {
            return Service.START_NOT_STICKY;
        }
        return startMode;
    }

    static void scheduleRetry(DownloadInfo downloadInfo, long minimumLatency, boolean wifiOnly, int type) {
        // A null download, a non-positive delay or a missing app context schedules nothing.
        if (downloadInfo == null || minimumLatency <= 0) {
            return;
        }
        Context context = DownloadFacade.getAppContext();
        if (context == null) {
            return;
        }

        ReserveWifiStatusListener listener;
        // Reports to the reserve-on-wifi listener before scheduling. A second report, with a
        // different first code, follows only if scheduling succeeds.
        if (downloadInfo.isPauseReserveOnWifi()) {
            listener = Downloader.getInstance(DownloadFacade.getAppContext()).getReserveWifiStatusListener();
            if (listener != null) {
                listener.onStatusChanged(downloadInfo, 2, 3);
            }
        }

        try {
            JobScheduler scheduler = (JobScheduler) context.getSystemService(decrypt_string.decrypt(new int[]{28447, 117, 112, 125, 108, 124, 119, 122, 123, 106, 115, 122, 109}));

            if (scheduler == null) {
                return;
            }
            try {
                // Cancelling first makes the new job replace any pending one for the same
                // download. A failure here is printed and scheduling continues.
                scheduler.cancel(downloadInfo.getId());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            long minimumLatencyMillis = 0;
            long finalMinimumLatency;
            // A non-zero type delays by minimumLatency and sets a deadline 60 s after that, unless
            // wifiOnly is set with a type other than 2. Example: type 1, wifiOnly false, latency
            // 5000 gives a minimum of 5000 ms and a deadline of 65000 ms. Type 1 with wifiOnly
            // true, or type 0, gives a minimum of 1000 ms and no deadline.
            if (type != 0 && (!wifiOnly || type == 2)) {
                // 延迟执行，并在延迟后 60 秒设置截止时间
                finalMinimumLatency = minimumLatency;
                minimumLatencyMillis = finalMinimumLatency + 60 * 1000;
            } else {
                // 满足网络条件后尽快执行
                finalMinimumLatency = 1000;
            }

            JobInfo.Builder builder = new JobInfo.Builder(downloadInfo.getId(),
                    new ComponentName(context.getPackageName(), RetryJobSchedulerService.class.getName()))
                    .setMinimumLatency(finalMinimumLatency)
                    .setRequiredNetworkType(wifiOnly ? JobInfo.NETWORK_TYPE_UNMETERED : JobInfo.NETWORK_TYPE_ANY)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false);
            // The deadline is set only in the delayed branch, where it makes the job run even if
            // the network constraint is still unmet.
            if (minimumLatencyMillis > 0) {
                builder.setOverrideDeadline(minimumLatencyMillis);
            }
            // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a positive value means
            // the job was accepted.
            int schedule = scheduler.schedule(builder.build());

            if (schedule > 0 && downloadInfo.isPauseReserveOnWifi()) {
                listener = Downloader.getInstance(DownloadFacade.getAppContext()).getReserveWifiStatusListener();
                if (listener != null) {
                    listener.onStatusChanged(downloadInfo, 3, 3);
                }
            }

            if (!(schedule > 0)) {
                Logger.warn(decrypt_string.decrypt(new int[]{2922, 56, 15, 30, 24, 19, 57, 9, 2, 15, 14, 31, 6, 15, 24, 57, 15, 24, 28, 3, 9, 15}), decrypt_string.decrypt(new int[]{29798, 21, 5, 14, 3, 2, 19, 10, 3, 70, 3, 20, 20, 70, 3, 20, 20, 37, 9, 2, 3, 70, 91, 70}) + schedule);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
