/*
 * Supplies the class names of the ad activity, the download service and the landscape and portrait
 * ad activities. Each getter asks CustomPkgConstants for a custom name and falls back to a
 * built-in name produced by decrypt_string only when that call returns null. An empty custom name
 * is not null, so it is returned as it stands. Nothing is cached, so every call queries again and
 * decodes the fallback again.
 */
package com.qq.ads.comm.plugin.util;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;

/**
 * Component names (ADActivity / DownloadService), using the custom package constants when set.
 */
public class AdComponentNames {

    public static String getAdActivityName() {
        String value = CustomPkgConstants.getADActivityName();
        return value == null ? decrypt_string.decrypt(new int[] { 45811, 144, 156, 158, 221, 130, 130, 221, 150, 221, 146, 151, 128,
                221, 178, 183, 178, 144, 135, 154, 133, 154, 135, 138 }) : value;
    }

    public static String getDownloadServiceName() {
        String value = CustomPkgConstants.getDownLoadServiceName();
        // Follows the same null-only fallback as the activity getter; the other two getters repeat
        // it for their own names.
        return value == null ? decrypt_string.decrypt(new int[] { 44138, 9, 5, 7, 68, 27, 27, 68, 15, 68, 9, 5, 7, 7, 68, 46, 5, 29, 4,
                6, 5, 11, 14, 57, 15, 24, 28, 3, 9, 15 }) : value;
    }

    public static String getLandscapeAdActivityName() {
        String value = CustomPkgConstants.getLandscapeADActivityName();
        return value == null ? decrypt_string.decrypt(new int[] { 3981, 238, 226, 224, 163, 252, 252, 163, 232, 163, 236, 233, 254,
                163, 193, 236, 227, 233, 254, 238, 236, 253, 232, 204, 201, 204, 238, 249, 228, 251, 228, 249, 244 }) : value;
    }

    public static String getPortraitAdActivityName() {
        String value = CustomPkgConstants.getPortraitADActivityName();
        return value == null ? decrypt_string.decrypt(new int[] { 60053, 246, 250, 248, 187, 228, 228, 187, 240, 187, 244, 241, 230,
                187, 197, 250, 231, 225, 231, 244, 252, 225, 212, 209, 212, 246, 225, 252, 227, 252, 225, 236 }) : value;
    }
}
