/*
 * Returns true only when the version reported by KsAdSDK exactly equals one fixed, encoded
 * expected string.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.common.decrypt_string;
import com.kwad.sdk.api.KsAdSDK;

public class KsVersionChecker {
    public static boolean checkKsVersion() {
        String version = KsAdSDK.getSDKVersion();
        return decrypt_string.decrypt(new int[]{48691, 0, 29, 0, 29, 6, 2, 29, 2}).equals(version);
    }
}
