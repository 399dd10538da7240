/*
 * Returns true only when the version reported by SDKStatus exactly equals one fixed, encoded
 * expected string.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;

public class GdtVersionChecker {
    public static boolean checkGdtVersion() {
        String version = SDKStatus.getSDKVersion();
        return decrypt_string.decrypt(new int[]{13925, 81, 75, 80, 93, 85}).equals(version);
    }
}
