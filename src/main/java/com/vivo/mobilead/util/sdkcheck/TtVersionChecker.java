/*
 * Returns true only when the version reported by the TTAdSdk ad manager exactly equals one fixed,
 * encoded expected string.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.common.decrypt_string;

public class TtVersionChecker {
    public static boolean checkTtVersion() {
        String version = TTAdSdk.getAdManager().getSDKVersion();
        return decrypt_string.decrypt(new int[]{33504, 214, 206, 212, 206, 214, 206,
                214}).equals(version);
    }
}
