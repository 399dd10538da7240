/*
 * Completion step for downloads whose mime type matches the per-download settings, as checked by
 * shouldHandle. It derives a new file name in the same folder and passes the package name, the
 * original path, that new file and the ad's extra JSON to the configured event delegate. After the
 * delegate returns, it rewrites the DownloadInfo's mime type and name and clears its md5. Without
 * a download info or a delegate, handle does nothing.
 */
package com.ss.android.downloadlib.events;

import com.ss.android.download.api.config.AdDownloadConfig;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;

import java.io.File;

public class DownloadFileHandler implements DownloadCompleteHandler {
    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        AdDownloadConfig downloadEventDelegate = DownloadConfigHolder.getDownloadEventDelegate();
        if (downloadInfo != null && downloadEventDelegate != null) {
            String packageName = downloadInfo.getPackageName();
            String targetFilePath = downloadInfo.getTargetFilePath();
            File targetFile = buildTargetFile(packageName, targetFilePath);
            AdDownloadInfo adInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
            // Null when no ad info is registered for this download; the delegate must accept a
            // null extra.
            JSONObject extraJson = adInfo != null ? ToolUtils.copyJson(adInfo.getExtraJson()) : null;
            downloadEventDelegate.handleDownloadedFile(packageName, targetFilePath, targetFile, extraJson);
            downloadInfo.setMimeType(com.common.decrypt_string.decrypt(new int[]{20057, 56, 41, 41, 53, 48, 58, 56, 45, 48, 54, 55, 118, 47, 55, 61, 119, 56, 55, 61, 43, 54, 48, 61, 119, 41, 56, 58, 50, 56, 62, 60, 116, 56, 43, 58, 49, 48, 47, 60}));
            // Once the delegate has run, the info names the derived file rather than the
            // downloaded one and has no md5.
            downloadInfo.setName(targetFile.getName());
            downloadInfo.setMd5(null);
        }
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            return JsonMerger.matchMimeType(DownloadSettings.getSettings(downloadInfo.getId()), downloadInfo.getMimeType());
        }
        return false;
    }

    // Same folder as the target file; base name without extension, or the package name if there is none
    private File buildTargetFile(String packageName, String targetFilePath) {
        File file = new File(targetFilePath);
        String name = file.getName();
        // For example, "app.apk" gives "app", but "app" and ".cfg" both fall back to the package
        // name, because lastIndexOf must be greater than 0.
        int lastIndexOf = name.lastIndexOf('.');
        String baseName = packageName;
        if (lastIndexOf > 0) {
            baseName = name.substring(0, lastIndexOf);
        }
        // When the path has no parent, File(null, name) yields just the bare name.
        return new File(file.getParent(), baseName + com.common.decrypt_string.decrypt(new int[]{58207, 113, 62, 47, 52}));
    }
}
