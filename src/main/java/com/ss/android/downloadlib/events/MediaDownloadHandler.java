/*
 * Completion step for downloads whose per-download option is enabled. It renames the saved file to
 * the app label parsed from it plus a fixed suffix, then registers the file with the media store.
 * Registration runs only when the rename succeeded or the name already matched. An existing media
 * store row gives the uri at once. Otherwise a media scan is started, and its callback stores the
 * uri in the download's JSON data and saves the info through the task store.
 */
package com.ss.android.downloadlib.events;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.policy.apk.ApkPackageParser;
import com.ss.android.socialbase.downloader.depend.DownloadCompleteHandler;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

public class MediaDownloadHandler implements DownloadCompleteHandler {
    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        if (downloadInfo != null && renameDownloadFile(downloadInfo)) {
            // Reached only when the rename step returned true.
            registerMediaFile(DownloadConfigHolder.getContext(), downloadInfo);
        }
    }

    @Override
    public boolean shouldHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            return DownloadSettingUtils.isDownloadOptionEnabled(DownloadSettings.getSettings(downloadInfo.getId()));
        }
        return false;
    }

    private boolean renameDownloadFile(DownloadInfo downloadInfo) {
        // Built from the info's current name, before any rename.
        String filePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        File file = new File(filePath);
        PackageInfo packageInfo = DownloadInstaller.getPackageInfoOf(downloadInfo, file);
        Context context = DownloadConfigHolder.getContext();
        String appLabel = ApkPackageParser.getAppLabel(context, packageInfo, filePath);
        // A null or empty label means no rename, and so no registration.
        if (!TextUtils.isEmpty(appLabel)) {
            String newName = appLabel + com.common.decrypt_string.decrypt(new int[]{49388, 194, 141, 156, 135});
            // An already matching name counts as success, so registration still runs.
            if (newName.equals(downloadInfo.getName())) {
                return true;
            }
            try {
                File renamedFile = new File(downloadInfo.getSavePath() + File.separator + newName);
                // renameTo reports failure by returning false without throwing. The info's name
                // changes only when it returns true.
                boolean renamed = file.renameTo(renamedFile);
                if (!renamed) {
                    return renamed;
                }
                downloadInfo.setName(newName);
                return renamed;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void registerMediaFile(Context context, final DownloadInfo downloadInfo) {
        String filePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        ContentResolver contentResolver = context.getContentResolver();
        String volumeName = com.common.decrypt_string.decrypt(new int[]{14592, 101, 120, 116, 101, 114, 110, 97, 108});
        Uri contentUri = MediaStore.Files.getContentUri(volumeName);
        String idColumn = com.common.decrypt_string.decrypt(new int[]{24722, 205, 251, 246});
        // Looks up the row whose selected column matches the full file path, passed as a selection
        // argument.
        Cursor cursor = contentResolver.query(contentUri, new String[]{idColumn}, com.common.decrypt_string.decrypt(new int[]{21838, 17, 42, 47, 58, 47, 115, 113, 110}), new String[]{filePath}, null);
        if (cursor == null || !cursor.moveToFirst()) {
            // Not yet in the media store: scan the file and store the resulting uri once known
            MediaScannerConnection.scanFile(context, new String[]{filePath}, new String[]{com.common.decrypt_string.decrypt(new int[]{44879, 46, 63, 63, 35, 38, 44, 46, 59, 38, 32, 33, 96, 57, 33, 43, 97, 46, 33, 43, 61, 32, 38, 43, 97, 63, 46, 44, 36, 46, 40, 42, 98, 46, 61, 44, 39, 38, 57, 42})}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    if (uri != null) {
                        String uriString = uri.toString();
                        String key = com.common.decrypt_string.decrypt(new int[]{25941, 51, 60, 57, 48, 10, 54, 58, 59, 33, 48, 59, 33, 10, 32, 39, 60});
                        downloadInfo.safePutToDBJsonData(key, uriString);
                        // The info is saved here because the uri arrives after the completion step
                        // has finished.
                        DownloadFacade.getTaskStore().updateDownloadInfo(downloadInfo);
                    }
                }
            });
        } else {
            int id = cursor.getInt(cursor.getColumnIndex(idColumn));
            // Builds the row's uri from the same volume's content uri and the row id.
            String uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(volumeName), id).toString();
            // This branch only puts the uri into the info; unlike the scan callback, it does not
            // call updateDownloadInfo.
            downloadInfo.safePutToDBJsonData(com.common.decrypt_string.decrypt(new int[]{22797, 107, 100, 97, 104, 82, 110, 98, 99, 121, 104, 99, 121, 82, 120, 127, 100}), uri);
        }
        // Reached on both branches, so the cursor is closed whether or not a row was found; the
        // scan callback does not use it.
        IoUtils.closeQuietly(new Cursor[]{cursor});
    }
}
