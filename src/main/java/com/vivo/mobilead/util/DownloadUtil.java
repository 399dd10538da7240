package com.vivo.mobilead.util;

import com.vivo.ad.model.AdConfig;

/**
 * Download settings of an ad.
 */
public class DownloadUtil {

    /** Whether the ad's download shows the current toast: no rule in the tree sets it, so no. */
    public static boolean isCurToast(AdConfig ad) {
        return false;
    }
}
