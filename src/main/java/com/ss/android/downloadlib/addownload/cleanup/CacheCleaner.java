/*
 * Deletes download files from storage in three ways: temp files of unfinished downloads left
 * unmodified past an hour limit, finished files of one MIME type that are old or pass a ToolUtils
 * check, and the whole external cache directory. Both download passes read records from the
 * downloader and limits from DownloadSettings per download id. Both remove each file through
 * wipeFile. Only the expired pass also clears the downloader's stored data. Every method is static
 * and keeps no state, and failures are printed, not thrown.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import android.content.Context;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/* 缓存清理工具类,管理不同清理方式 */
public class CacheCleaner{

    /**
     * Walks each uncompleted download and removes its temp file once it has gone unmodified past
     * the limit; a null or empty list ends the call at once.
     */
    public static void cleanExpiredDownloads(){
        List<DownloadInfo> uncompletedDownloads = AppDownloader.getInstance().getUncompletedDownloads(DownloadConfigHolder.getContext());
        if (uncompletedDownloads == null || uncompletedDownloads.size() <= 0){
            return;
        }

        for (int i = 0; i < uncompletedDownloads.size(); i++){
            DownloadInfo info = uncompletedDownloads.get(i);
            // The temp file is tempPath joined with tempName; lastModified reads 0 for a missing
            // file, which the isFile/exists check below catches.
            File tempFile = new File(info.getTempPath(), info.getTempName());
            long lastModified = tempFile.lastModified();

            String decrypt_24080 = decrypt_string.decrypt(new int[]{61169, 149, 158, 134, 159, 157, 158, 144, 149, 174, 151, 152, 157, 148, 174, 148, 137, 129, 152, 131, 148, 174, 153, 158, 132, 131, 130});
            // The setting is in hours and is converted to milliseconds: 48 gives 48 * 3600000 =
            // 172800000 ms. The long literal makes the multiply run in long, so large hour values
            // don't overflow int.
            long storageTimeLimit = DownloadSettings.getSettings(info.getId()).getIntWithDefault(decrypt_24080, 0) * 3600000L;
            // Zero or negative, including an unset setting, falls back to 604800000 ms, which is
            // seven days.
            long defaultTimeLimit = storageTimeLimit <= 0 ? 604800000L : storageTimeLimit;
            boolean underLimit = System.currentTimeMillis() - lastModified < defaultTimeLimit;
            // True when the path is not an existing regular file, such as a directory or an
            // already removed temp file; such entries are left alone.
            boolean validFile = !tempFile.isFile() || !tempFile.exists();

            if (validFile || underLimit){
                continue;/* 无效文件或下载时间较近,直接跳过 */
            }

            wipeFile(tempFile);
            // The record is cleared only after its file is wiped, so a skipped download keeps both
            // its file and its data.
            Downloader.getInstance(DownloadConfigHolder.getContext()).clearDownloadData(info.getId());

        }
    }

    /**
     * Scans successful downloads of one MIME type. A file is wiped when it is older than the hour
     * limit, or when it is still inside the limit and ToolUtils.isApkNotNewer returns true for its
     * path. Null records and paths with no file are skipped.
     */
    public static void cleanSuccessfulDownloads(){
        String decrypt_38306 = decrypt_string.decrypt(new int[]{42218, 139, 154, 154, 134, 131, 137, 139, 158, 131, 133, 132, 197, 156, 132, 142, 196, 139, 132, 142, 152, 133, 131, 142, 196, 154, 139, 137, 129, 139, 141, 143, 199, 139, 152, 137, 130, 131, 156, 143});
        List<DownloadInfo> downloadedInfos = Downloader.getInstance(DownloadConfigHolder.getContext()).getSuccessedDownloadInfosWithMimeType(decrypt_38306);

        if (downloadedInfos == null || downloadedInfos.isEmpty()){
            return;
        }

        for (int i = 0; i < downloadedInfos.size(); i++){
            DownloadInfo info = downloadedInfos.get(i);
            if (info == null){
                continue;
            }
            // The finished file sits at savePath plus separator plus name, not at the temp path
            // used for unfinished downloads.
            String filePath = info.getSavePath() + File.separator + info.getName();
            File downloadedFile = new File(filePath);
            if(!downloadedFile.exists()){
                continue;
            }

            boolean validFile = false;
            long storageTimeLimit = 0;
            long lastModified = downloadedFile.lastModified();

            String decrypt_34070 = decrypt_string.decrypt(new int[]{43985, 181, 190, 166, 191, 189, 190, 176, 181, 142, 178, 190, 188, 161, 189, 180, 165, 180, 142, 183, 184, 189, 180, 142, 180, 169, 161, 184, 163, 180, 142, 185, 190, 164, 163, 162});
            // Same hours-to-milliseconds rule and same seven-day fallback as for expired
            // downloads, but read under its own setting key.
            storageTimeLimit = DownloadSettings.getSettings(info.getId()).getIntWithDefault(decrypt_34070, 0) * 3600000L;
            long defaultTimeLimit = storageTimeLimit <= 0 ? 604800000L : storageTimeLimit;
            boolean underLimit = System.currentTimeMillis() - lastModified < defaultTimeLimit;
            // 仅在未超出保存时长时才检查apk
            boolean newerApk = underLimit && ToolUtils.isApkNotNewer(DownloadConfigHolder.getContext(), filePath);
            // Only the case inside the limit where the check returns false keeps the file.
            if (newerApk){
                validFile = true;
            }else if (!underLimit){
                validFile = true;
            }else{
                validFile = false;
            }

            if (!validFile){
                continue;
            }

            wipeFile(downloadedFile);
        }
    }

    /**
     * Removes the app's external cache directory, the directory itself included; a null context or
     * no external cache directory does nothing, and any exception is printed.
     */
    public static void cleanExternalCache(Context context){
        if (context == null){
            return;
        }

        File externalCacheFiles = context.getExternalCacheDir();
        if (externalCacheFiles == null){
            return;
        }

        try{
            deleteRecursively(externalCacheFiles.getPath());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Overwrites the file's content with a short fixed string, closes the stream, then deletes the
     * file; the delete runs even when opening or writing fails.
     */
    public static void wipeFile(File newFile){
        FileOutputStream fos = null;
        try{
            fos =  new FileOutputStream(newFile);
            fos.write(decrypt_string.decrypt(new int[]{9035, 122}).getBytes());
            fos.close();
        }catch (Exception exception){
            exception.printStackTrace();
        }finally {
            if (fos != null){
                try{
                    fos.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        newFile.delete();
    }

    /**
     * Deletes a regular file directly, or empties a directory depth first and then removes it. A
     * missing path returns, and a null listing from an unreadable directory leaves the directory
     * in place.
     */
    private static void deleteRecursively(String path){
        File file = new File(path);
        if (!file.exists()){
            return;
        }else if (file.isFile()){
            file.delete();
            return;
        }

        String[] filePaths = file.list();
        if (filePaths == null){
            return;
        }

        for (String filePath : filePaths){
            if (filePath != null){
                String cPath;
                // list() returns bare names, so each is joined to the parent path, adding a
                // separator only when the path lacks a trailing one.
                if (path.endsWith(File.separator)){
                    cPath = path + filePath;
                }else{
                    cPath = path + File.separator + filePath;
                }
                File cFile = new File(cPath);

                if (cFile.isFile()){
                    cFile.delete();
                }
                if (cFile.isDirectory()){
                    deleteRecursively(cPath);
                }
            }
        }
        // A directory can only be deleted once empty, so if any child's delete failed, this delete
        // fails too.
        file.delete();
    }

}
