/*
 * Handles the downloader's low-disk-space callback by running a throttled cleanup and telling the
 * caller whether enough space was freed. onInsufficientSpace first checks an enable setting and a
 * minimum interval since the last cleanup stored in DownloadCacheManager. It then records the new
 * time, runs the link config's cleanSpace and both CacheCleaner passes, and compares storage
 * before and after. If space is still short it may sleep a configured time and measure once more.
 * It then logs, reports the figures for the download set by setDownloadId, and calls
 * onSpaceReleased only on success.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import com.common.decrypt_string;
import com.ss.android.downloadlib.AdDownloadManager;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.depend.DiskSpaceCallback;
import com.ss.android.socialbase.downloader.depend.DiskSpaceHandler;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

/* 下载中,如果空间不足进行清理 */
public class DownloadMonitorTask implements DiskSpaceHandler{

    /**
     * Must be set before the handler is used, since the settings and the stats lookup both key on
     * it; otherwise the default 0 is used.
     */
    private int downloadId;

    public void setDownloadId(int downloadId){
        this.downloadId = downloadId;
    }

    @Override
    public boolean onInsufficientSpace(long diskSpaceBytes, long requiredSpaceBytes, DiskSpaceCallback taskStatusInterface){
        DownloadSettings settings = DownloadSettings.getSettings(downloadId);

        if (!isWaitTimeElapsed(settings)) {
            return false;
        }

        long appTimeBegin = System.currentTimeMillis();
        // The time is stored before cleaning, so any call that arrives during or shortly after
        // this cleanup is turned away by isWaitTimeElapsed.
        DownloadCacheManager.getInstance().updateLastTime();
        long freeSpaceBefore = ToolUtils.getStorageSizeOr(0L);

        cleanExpiredFiles();

        long freeSpaceAfter = ToolUtils.getStorageSizeOr(0L);
        // Taken before any sleep, so the reported cleanup time excludes the wait, which is
        // reported separately as timeSlept.
        long appTimeEnd = System.currentTimeMillis();
        long timeSlept = 0L;

        if (freeSpaceAfter < requiredSpaceBytes) {
            // Waits only when cleanup left less than requiredSpaceBytes; storage is read again
            // only if a wait actually happened.
            timeSlept = sleepForConfig(settings);
            if (timeSlept > 0) {
                freeSpaceAfter = ToolUtils.getStorageSizeOr(0L);
            }
        }

        String freeSpaceMsg = decrypt_string.decrypt(new int[]{57847, 148, 155, 146, 150, 153, 162, 135, 179, 158, 132, 156, 219, 215, 149, 142, 131, 146, 165, 146, 134, 130, 158, 133, 146, 147, 215, 202, 215}) + requiredSpaceBytes
                + decrypt_string.decrypt(new int[]{63348, 88, 84, 22, 13, 0, 17, 53, 2, 21, 29, 24, 21, 22, 24, 17, 53, 18, 0, 17, 6, 84, 73, 84}) + freeSpaceAfter
                + decrypt_string.decrypt(new int[]{47270, 138, 134, 197, 202, 195, 199, 200, 195, 194, 134, 155, 134}) + (freeSpaceAfter - freeSpaceBefore);
        DebugLogger.log(decrypt_string.decrypt(new int[]{55292, 189, 140, 140, 184, 147, 139, 146, 144, 147, 157, 152, 184, 149, 143, 151, 175, 140, 157, 159, 153, 180, 157, 146, 152, 144, 153, 142}), freeSpaceMsg, null);

        long appTimeSpent = appTimeEnd - appTimeBegin;
        reportDownloadStats(freeSpaceBefore, freeSpaceAfter, requiredSpaceBytes, appTimeSpent, timeSlept);

        // Returning false tells the downloader space is still short, and the callback is not
        // invoked in that case.
        if (freeSpaceAfter < requiredSpaceBytes) {
            return false;
        }

        if (taskStatusInterface != null) {
            taskStatusInterface.onSpaceReleased();
        }

        return true;
    }

    /**
     * Passes only when the enable setting equals exactly 1 and at least the configured interval
     * has passed since the last cleanup. The interval defaults to 600000 ms, ten minutes, so a
     * call 599999 ms after the last cleanup is refused and one at 600000 ms passes.
     */
    private boolean isWaitTimeElapsed(DownloadSettings settings){
        String waitForSpaceDetect = decrypt_string.decrypt(new int[]{7715, 64, 79, 70, 66, 81, 124, 80, 83, 66, 64, 70, 124, 86, 80, 70, 124, 71, 74, 80, 72, 124, 75, 66, 77, 71, 79, 70, 81});
        int waitForSpace = settings.getIntWithDefault(waitForSpaceDetect, 0);
        if (waitForSpace != 1){
            return false;
        }

        String bsasdt = decrypt_string.decrypt(new int[]{54995, 176, 191, 182, 178, 161, 140, 160, 163, 178, 176, 182, 140, 190, 186, 189, 140, 167, 186, 190, 182, 140, 186, 189, 167, 182, 161, 165, 178, 191});
        long desigTimeMax = settings.getLongWithDefault(bsasdt, 600000L);

        long appTimeBegin = System.currentTimeMillis();
        long lastTime = DownloadCacheManager.getInstance().getLastTime();
        return appTimeBegin - lastTime >= desigTimeMax;
    }

    private void cleanExpiredFiles(){
        com.ss.android.download.api.config.LinkConfig dialogConfig = DownloadConfigHolder.getDialogConfig();
        if (dialogConfig != null){
            dialogConfig.cleanSpace();
        }
        CacheCleaner.cleanExpiredDownloads();//清理过期无效的下载
        CacheCleaner.cleanSuccessfulDownloads();//清理已下载成功的文件
    }

    /**
     * Returns the wait in milliseconds, or 0 when the setting is unset or not positive. Values
     * above 5000 are capped, so a setting of 8000 sleeps 5000 and returns 5000. An interrupted
     * sleep is printed, and the capped value is still returned.
     */
    private long sleepForConfig(DownloadSettings settings){
        long sleepTime = settings.getLongWithDefault(decrypt_string.decrypt(new int[]{37986, 1, 14, 7, 3, 16, 61, 17, 18, 3, 1, 7, 61, 17, 14, 7, 7, 18, 61, 22, 11, 15, 7}), 0L);

        if (sleepTime <= 0){
            return 0;
        }

        if (sleepTime > 5000L){
            sleepTime = 5000L;
        }

        String downloadDetectMonitor = decrypt_string.decrypt(new int[]{22833, 70, 80, 88, 69, 88, 95, 86, 17, 87, 94, 67, 17, 66, 65, 80, 82, 84, 17, 82, 93, 84, 80, 67, 29, 17, 66, 93, 84, 84, 65, 101, 88, 92, 84, 17, 12, 17}) + sleepTime;
        String downloadDetectTwo = decrypt_string.decrypt(new int[]{18460, 93, 108, 108, 88, 115, 107, 114, 112, 115, 125, 120, 88, 117, 111, 119, 79, 108, 125, 127, 121, 84, 125, 114, 120, 112, 121, 110});
        DebugLogger.log(downloadDetectTwo, downloadDetectMonitor, null);
        try{
            Thread.sleep(sleepTime);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        DebugLogger.log(downloadDetectTwo, decrypt_string.decrypt(new int[]{4373, 98, 116, 124, 97, 124, 123, 114, 53, 112, 123, 113, 52}), null);

        return sleepTime;
    }

    /**
     * The first argument receives the free space measured before cleanup in onInsufficientSpace. A
     * missing download record skips the report, and errors from sendDownloadStats are printed.
     */
    private void reportDownloadStats(long totalSize, long freeSize, long needSize, long downloadTime, long sleepTime){
        DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadId);
        if (downloadInfo == null){
            return;
        }

        // Strictly greater, so free space equal to the need is reported as unavailable, while
        // onInsufficientSpace treats that case as enough.
        boolean diskSpaceAvailable = freeSize > needSize;
        try{
            AdDownloadManager.getInstance().sendDownloadStats(downloadInfo, totalSize, freeSize, needSize, downloadTime, sleepTime, diskSpaceAvailable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
