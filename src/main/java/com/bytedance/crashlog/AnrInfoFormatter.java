/*
 * Renders an ActivityManager.ProcessErrorStateInfo as a block of labeled text lines framed by a
 * header banner and a footer banner.
 */
package com.bytedance.crashlog;

import android.app.ActivityManager;

import com.common.decrypt_string;

public class AnrInfoFormatter {

    static String formatErrorInfo(ActivityManager.ProcessErrorStateInfo error) {
        StringBuilder errorInfo = new StringBuilder();

        // Header banner, appended once before the fields.
        errorInfo.append(decrypt_string.decrypt(new int[]{12049, 109, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 49,
                97, 99, 126, 114, 116, 98, 98, 84, 99, 99, 126, 99, 66, 101, 112, 101, 116, 88, 127, 119, 126, 60, 60,
                60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 109, 27}));
        // Each field line is a decoded label, the field value, then the same decoded two-element
        // separator; the order is condition, processName, pid, uid, tag, shortMsg, longMsg.
        errorInfo.append(decrypt_string.decrypt(new int[]{32809, 74, 70, 71, 77, 64, 93, 64, 70, 71, 19, 9})).append(error.condition).append(decrypt_string.decrypt(new int[]{23496, 194}));
        errorInfo.append(decrypt_string.decrypt(new int[]{26455, 39, 37, 56, 52, 50, 36, 36, 25, 54, 58, 50, 109, 119})).append(error.processName).append(decrypt_string.decrypt(new int[]{23496, 194}));
        // pid and uid are ints, so StringBuilder writes them in decimal; e.g. pid 12345 appends
        // the digits 12345.
        errorInfo.append(decrypt_string.decrypt(new int[]{37740, 28, 5, 8, 86, 76})).append(error.pid).append(decrypt_string.decrypt(new int[]{23496, 194}));
        errorInfo.append(decrypt_string.decrypt(new int[]{15523, 214, 202, 199, 153, 131})).append(error.uid).append(decrypt_string.decrypt(new int[]{23496, 194}));
        // A null String field such as tag is written as the text null by StringBuilder.append, so
        // a missing field still produces its line.
        errorInfo.append(decrypt_string.decrypt(new int[]{17254, 18, 7, 1, 92, 70})).append(error.tag).append(decrypt_string.decrypt(new int[]{23496, 194}));
        errorInfo.append(decrypt_string.decrypt(new int[]{17621, 166, 189, 186, 167, 161, 152, 166, 178, 245, 239, 245})).append(error.shortMsg).append(decrypt_string.decrypt(new int[]{23496, 194}));
        errorInfo.append(decrypt_string.decrypt(new int[]{26349, 129, 130, 131, 138, 160, 158, 138, 205, 215, 205})).append(error.longMsg).append(decrypt_string.decrypt(new int[]{23496, 194}));
        // The footer closes the block; nothing follows it, so the result ends with the footer
        // rather than a separator.
        errorInfo.append(decrypt_string.decrypt(new int[]{15312, 253, 253, 253, 253, 253,
                253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 181, 190, 180,
                253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253, 253,
                253, 253, 253, 253, 253, 253, 253}));

        return errorInfo.toString();
    }

}
