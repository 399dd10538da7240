/*
 * Decides whether an ad's splash report parameters point at a live link by matching the URL
 * against two fixed prefixes. hasLiveUrl only unwraps the config and hands the parameters to
 * isLiveUrl.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.common.decrypt_string;

public class LiveLinkChecker {
    public static boolean hasLiveUrl(AdData config) {
        if (config == null) return false;
        
        ReportParams info = config.getSplashConfig();
        return isLiveUrl(info);
    }
    
    public static boolean isLiveUrl(ReportParams info) {
        if (info == null) return false;
        
        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) return false;
        
        // startsWith is case-sensitive, so only an exact-case prefix counts.
        return url.startsWith(decrypt_string.decrypt(new int[]{51760, 67, 94, 67, 67, 84, 91, 2, 3, 2, 9})) || 
               url.startsWith(decrypt_string.decrypt(new int[]{56702, 13, 16, 13, 13, 26, 21, 79, 79, 76, 70}));
    }
}
