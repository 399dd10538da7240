/*
 * Runs once for a download that stopped for lack of space. It sends an event, works out how much
 * storage the rest of the download needs, frees space through the link config and the cache
 * cleaners, and restarts the download if enough is free. When space is still short, it shows a
 * dialog through the link config, or, if there is none, sends a failure event instead. Downloads
 * with no matching ad record are ignored.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

/* 空间不足时清理缓存,空间足够则重新开始下载 */
public class DownloadResumeTask implements Runnable{

    /**
     * May be null; run then returns without doing anything.
     */
    private DownloadInfo downloadInfo;

    public DownloadResumeTask(DownloadInfo info){
        downloadInfo = info;
    }

    @Override
    public void run(){
        if (downloadInfo == null){
            return;
        }

        AdDownloadInfo downloadedInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
        if (downloadedInfo == null){
            return;/* 无法与广告信息绑定的下载 */
        }

        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{8616, 203, 196, 205, 201, 198, 219, 216, 201, 203, 205, 247, 220, 201, 219, 195}), downloadedInfo);

        // Required space is (option + 1) times the total size, minus bytes already written. With
        // option 0.5, 100 MB total and 40 MB done, that is 1.5 * 100 - 40 = 110 MB. The double
        // product is truncated to a long.
        long availableSpace = Double.valueOf((DownloadSettingUtils.getDoubleOption(downloadInfo.getId()) + 1) * downloadInfo.getTotalBytes()).longValue();
        availableSpace -= downloadInfo.getCurBytes();

        // Measured before releaseSpace, so the freed figure sent on success includes what
        // releaseSpace cleared.
        long statSize = ToolUtils.getStorageSizeOr(0L);
        if (DownloadConfigHolder.getLinkConfig() != null){
            DownloadConfigHolder.getLinkConfig().releaseSpace();
        }
        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();
        // The external cache is cleared only when this per-source option is on.
        if (DownloadSettingUtils.isOptionOneInt2(downloadedInfo.getSourceId())){
            CacheCleaner.cleanExternalCache(DownloadConfigHolder.getContext());
        }

        long statSizeAfterCleanup = ToolUtils.getStorageSizeOr(0L);
        // Equal counts as enough, so exactly the required amount allows the restart.
        boolean diskSpaceAvailable = statSizeAfterCleanup >= availableSpace;

        if (diskSpaceAvailable){

            downloadedInfo.setSourceUrl(decrypt_string.decrypt(new int[]{11790, 63}));
            // Saved after the source URL is changed, so the stored copy carries the new value
            // before the restart.
            AdEventDispatcher.getInstance().saveInfo(downloadedInfo);

            JSONObject extra = new JSONObject();
            String decrypt_21137 = decrypt_string.decrypt(new int[]{43433, 216, 220, 192, 221, 204, 246, 202, 197, 204, 200, 199, 246, 218, 192, 211, 204});
            try{
                // Bytes gained by cleanup, after minus before; the value can be negative if
                // storage dropped in the meantime.
                extra.putOpt(decrypt_21137, statSizeAfterCleanup - statSize);
            }catch (JSONException e){
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{63121, 242, 253, 244, 240, 255, 226, 225, 240, 242, 244, 206, 245, 254, 230, 255, 253, 254, 240, 245, 206, 240, 247, 229, 244, 227, 206, 224, 228, 248, 229, 244, 206, 242, 253, 244, 240, 255}), extra, downloadedInfo);

            Downloader.getInstance(DownloadConfigHolder.getContext()).restart(downloadInfo.getId());

        }else if (DownloadConfigHolder.getLinkConfig() != null){

            downloadedInfo.setShowing(false);
            // An empty listener is registered under the ad id, replacing any earlier one for that
            // id.
            DownloadCacheManager.getInstance().putListener(String.valueOf(downloadedInfo.getAdId()), new CleanListener() {
            });

            boolean checkOverlayPermission = DownloadConfigHolder.getLinkConfig().showDialog(downloadInfo.getId(), downloadInfo.getUrl(), true, availableSpace);
            // The dialog flag is set only when showDialog returns true.
            if (checkOverlayPermission){
                downloadedInfo.setDialogShown(true);
            }

        }else{
            // Without a link config no dialog can be shown, so only an event with the fixed code 3
            // is sent.
            JSONObject extra = new JSONObject();
            String decrypt_13373 = decrypt_string.decrypt(new int[]{19269, 54, 45, 42, 50, 26, 33, 44, 36, 41, 42, 34, 26, 55, 32, 54, 48, 41, 49});
            try{
                extra.putOpt(decrypt_13373, 3);
            }catch (JSONException e){
                e.printStackTrace();
            }
            DownloadEventSender.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{18625, 162, 173, 164, 160, 175, 178, 177, 160, 162, 164, 158, 182, 168, 175, 165, 174, 182, 158, 178, 169, 174, 182}), extra, downloadedInfo);
        }

    }
}
