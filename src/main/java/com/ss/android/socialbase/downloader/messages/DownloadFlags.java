/*
 * Reads two per-task integer settings as booleans. A null task gives false. Otherwise the task's
 * DownloadSettings is fetched and the value under a key decoded at call time is compared with
 * exactly 1, so 0, 2 or -1 all give false.
 */
package com.ss.android.socialbase.downloader.messages;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadFlags {
    public static boolean isCacheFlagSet(DownloadInfo task) {
        if (task == null) {
            return false;
        }
        DownloadSettings settings = DownloadSettings.getSettingsFor(task);
        int flag = settings.getInt(decrypt_string.decrypt(new int[]{16336, 191, 160, 164, 185, 189, 185, 170, 181, 143, 184, 181, 177, 180, 143, 162, 181, 161, 165, 181, 163, 164}));

        return flag == 1;
    }

    public static boolean isPersistFlagSet(DownloadInfo task) {
        if (task == null) {
            return false;
        }
        DownloadSettings settings = DownloadSettings.getSettingsFor(task);
        int flag = settings.getInt(decrypt_string.decrypt(new int[]{33549, 98, 125, 121, 100, 96, 100, 119, 104, 82, 126, 108, 123, 104, 82, 125, 108, 121, 101}));

        return flag == 1;
    }
}
