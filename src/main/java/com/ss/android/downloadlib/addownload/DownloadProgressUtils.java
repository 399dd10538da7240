/*
 * Makes reported progress look further along for ad downloads when two per-download int settings
 * are both 1. A percentage p strictly between 0 and 100 becomes floor(sqrt(p) * 10), and byte
 * counts are turned into a percentage, scaled the same way and turned back into bytes.
 */
package com.ss.android.downloadlib.addownload;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadProgressUtils {

    public static int scaleProgress(int id, int origin) {
        if (origin > 0 && origin < 100 && isEnabledForAd(id)) {
            // The result stays within 0 to 100 and is never below the input: 1 becomes 10, 25
            // becomes 50, 99 stays 99.
            return (int) (Math.sqrt(origin) * 10);
        }
        return origin;
    }

    public static long scaleBytes(int id, long current, long total) {
        if (!isEnabledForAd(id)) {
            return current;
        }
        if (current <= 0) {
            return 0L;
        }
        if (total <= 0) {
            return current;
        }
        // Integer division truncates; e.g. current 250 of total 1000 gives 25, which scales to 50
        // and is returned as 500.
        current = current * 100L / total;
        current = scaleProgress(id, (int) current);
        return current * total / 100L;
    }

    public static DownloadShortInfo scaleCurrentBytes(DownloadShortInfo info) {
        if (info == null || !isEnabledForAd((int) info.id)) {
            return info;
        }

        info.currentBytes = scaleBytes((int) info.id, info.currentBytes, info.totalBytes);
        return info;
    }

    private static boolean isEnabledForAd(int id) {
        return DownloadSettings.getSettings(id)
                .getIntWithDefault(decrypt_string.decrypt(new int[]{60023,7,22,2,4,18,40,24,7,3,30,26,30,4,18,40,7,5,18,3,18,25,19,40,19,24,0,25,27,24,22,19,40,7,18,5,20,18,25,3,40,4,0,30,3,20,31}), 0) == 1
                && DownloadSettings.getSettings(id)
                .getIntWithDefault(decrypt_string.decrypt(new int[]{58898,98,115,103,97,119,77,125,98,102,123,127,123,97,119,77,97,101,123,102,113,122}), 0) == 1;
    }
}
