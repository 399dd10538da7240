/*
 * Decides which shortcuts stay valid for the app version installed under a fixed package name and
 * for the current time. isVersionInList, isVersionInRange and isTimeInRange form the shared test.
 * removeInvalidItems applies it to parsed ShortcutItem objects and deletes failures in place.
 * filterShortcutIds applies it to system ShortcutInfo entries and returns the ids that fail.
 * isSdkValid compares the last login time with a configured interval, and isVivoSupported combines
 * package, meta-data, device and clone-environment checks.
 */
package com.vivo.unionsdk.shortcut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.PackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ShortcutUtils {
    /**
     * Leaves the input list untouched and returns the ids the caller should remove. The rules come
     * from string and long extras on each shortcut's intent instead of a ShortcutItem.
     */
    public static List<String> filterShortcutIds(Context context, List<ShortcutInfo> infos) {
        LOG.d(decrypt_string.decrypt(new int[]{11644, 56, 5, 18, 29, 17, 21, 31, 47, 20, 19, 14, 8, 31, 9, 8, 15, 41, 8, 21, 16, 15}), decrypt_string.decrypt(new int[]{29248, 38, 41, 44, 52, 37, 50, 12, 33, 51, 52, 19, 40, 47, 50, 52, 35, 53, 52, 51, 96, 34, 37, 38, 47, 50, 37, 96, 51, 41, 58, 37, 96}) + infos.size());
        List<String> removeIds = new ArrayList<>();
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{4850, 145, 157, 159, 220, 132, 155, 132, 157, 220, 149, 147, 159, 151}));
        for (ShortcutInfo shortcutInfo : infos) {
            // Only runs on API 25 and up, where ShortcutInfo exists, and only for ids with a given
            // prefix. Any other shortcut is never returned for removal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && shortcutInfo.getId().startsWith(decrypt_string.decrypt(new int[]{47443, 37, 58, 37, 60, 12, 38, 61, 58, 60, 61, 12, 32, 59, 60, 33, 39, 48, 38, 39, 12}))) {
                Intent intent = shortcutInfo.getIntent();
                if (intent != null) {
                    // Absent time extras default to 0, so isTimeInRange(0, 0) is false and such a
                    // shortcut is always marked for removal.
                    if (!(isVersionInList(versionCode, intent.getStringExtra(decrypt_string.decrypt(new int[]{50398, 185, 191, 179, 187, 157, 187, 176, 170, 187, 172, 136, 187, 172, 173, 183, 177, 176, 155, 166, 189, 178, 171, 186, 187}))) && isVersionInRange(versionCode, intent.getStringExtra(decrypt_string.decrypt(new int[]{58726, 1, 7, 11, 3, 37, 3, 8, 18, 3, 20, 48, 3, 20, 21, 15, 9, 8, 52, 7, 8, 1, 3}))) && isTimeInRange(intent.getLongExtra(decrypt_string.decrypt(new int[]{60171, 110, 109, 109, 110, 104, 127, 98, 125, 110, 74, 109, 127, 110, 121}), 0L), intent.getLongExtra(decrypt_string.decrypt(new int[]{2150, 3, 0, 0, 3, 5, 18, 15, 16, 3, 36, 3, 0, 9, 20, 3}), 0L)))) {
                        removeIds.add(shortcutInfo.getId());
                    }
                }
            }
        }
        LOG.d(decrypt_string.decrypt(new int[]{11644, 56, 5, 18, 29, 17, 21, 31, 47, 20, 19, 14, 8, 31, 9, 8, 15, 41, 8, 21, 16, 15}), decrypt_string.decrypt(new int[]{59254, 16, 31, 26, 2, 19, 4, 58, 23, 5, 2, 37, 30, 25, 4, 2, 21, 3, 2, 5, 86, 24, 19, 19, 18, 86, 4, 19, 27, 25, 0, 19, 86}) + removeIds.size());
        return removeIds;
    }

    /**
     * Mutates itemList in place. Items that fail the version-list, version-range or time test are
     * dropped.
     */
    public static void removeInvalidItems(Context context, List<ShortcutItem> itemList) {
        LOG.d(decrypt_string.decrypt(new int[]{2689, 197, 248, 239, 224, 236, 232, 226, 210, 233, 238, 243, 245, 226, 244, 245, 242, 212, 245, 232, 237, 242}), decrypt_string.decrypt(new int[]{6249, 15, 0, 5, 29, 12, 27, 58, 1, 6, 27, 29, 10, 28, 29, 26, 73, 11, 12, 15, 6, 27, 12, 73, 26, 0, 19, 12, 73}) + itemList.size());
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{10432, 163, 175, 173, 238, 182, 169, 182, 175, 238, 167, 161, 173, 165}));
        // The removal goes through the iterator because removing from the list during a for-each
        // loop would throw ConcurrentModificationException.
        Iterator<ShortcutItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            ShortcutItem item = iterator.next();
            if (!(isVersionInList(versionCode, item.getVersionList()) && isVersionInRange(versionCode, item.getVersionRange()) && isTimeInRange(item.getStartTime(), item.getEndTime()))) {
                iterator.remove();
            }
        }
        LOG.d(decrypt_string.decrypt(new int[]{2689, 197, 248, 239, 224, 236, 232, 226, 210, 233, 238, 243, 245, 226, 244, 245, 242, 212, 245, 232, 237, 242}), decrypt_string.decrypt(new int[]{56666, 60, 51, 54, 46, 63, 40, 9, 50, 53, 40, 46, 57, 47, 46, 41, 122, 59, 60, 46, 63, 40, 122, 41, 51, 32, 63, 122}) + itemList.size());
    }

    /**
     * An empty or null range means no limit and gives true. Both bounds are inclusive: with bounds
     * 100 and 200, version 100 and version 200 pass, and 201 fails.
     */
    public static boolean isVersionInRange(int versionCode, String versionRange) {
        if (TextUtils.isEmpty(versionRange)) {
            return true;
        }
        try {
            // The separator is a regex for split. split drops trailing empty strings, so a range
            // with nothing after the separator yields one part and acts as a lower bound only.
            String[] str = versionRange.split(decrypt_string.decrypt(new int[]{36433, 125, 13, 34, 123}));
            // A single value is a minimum. With "150", version 149 fails and version 150 passes.
            if (str.length == 1) {
                if (versionCode >= Integer.parseInt(str[0])) {
                    return true;
                }
                return false;
            } else if (str.length == 2 && TextUtils.isEmpty(str[0])) {
                if (versionCode > Integer.parseInt(str[1])) {
                    return false;
                }
                return true;
            } else {
                // Any other shape uses the first two parts, so parts beyond the second are
                // ignored.
                int leftVersion = Integer.parseInt(str[0]);
                int rightVersion = Integer.parseInt(str[1]);
                if (versionCode < leftVersion || versionCode > rightVersion) {
                    return false;
                }
                return true;
            }
        } catch (NumberFormatException e) {
            // A bound that is not an integer does not hide the shortcut: the error is logged and
            // true is returned.
            LOG.e(decrypt_string.decrypt(new int[]{12612, 0, 61, 42, 37, 41, 45, 39, 23, 44, 43, 54, 48, 39, 49, 48, 55, 17, 48, 45, 40, 55}), decrypt_string.decrypt(new int[]{13589, 118, 125, 112, 118, 126, 67, 112, 103, 102, 124, 122, 123, 71, 116, 123, 114, 112, 53, 112, 109, 118, 112, 101, 97, 124, 122, 123}), e);
            return true;
        }
    }

    /**
     * Both ends are inclusive, and the method reads the clock on each call. It is false whenever
     * startTime exceeds endTime or endTime is before now, which includes an endTime of 0.
     */
    public static boolean isTimeInRange(long startTime, long endTime) {
        long now = System.currentTimeMillis();
        if (now >= startTime && now <= endTime) {
            return true;
        }
        return false;
    }

    /**
     * Despite the name, this works as an exclusion list. It returns false when the version appears
     * among the listed parts and true otherwise, including for an empty list.
     */
    public static boolean isVersionInList(int versionCode, String versionList) {
        boolean z = true;
        if (TextUtils.isEmpty(versionList)) {
            return true;
        }
        try {
            String[] version = versionList.split(decrypt_string.decrypt(new int[]{9498, 54, 70, 105, 48}));
            // Matching compares exact strings. If the parts include "101", version 101 gives
            // false, but a part with spaces around it, such as " 101", would not match.
            if (new HashSet<>(Arrays.asList(version)).contains(String.valueOf(versionCode))) {
                z = false;
            }
            return z;
        } catch (Exception e) {
            // Any failure while splitting or matching is logged and treated as not excluded.
            LOG.e(decrypt_string.decrypt(new int[]{36707, 39, 26, 13, 2, 14, 10, 0, 48, 11, 12, 17, 23, 0, 22, 23, 16, 54, 23, 10, 15, 16}), decrypt_string.decrypt(new int[]{61278, 61, 54, 59, 61, 53, 8, 59, 44, 45, 55, 49, 48, 27, 38, 61, 50, 43, 58, 59, 126, 59, 38, 61, 59, 46, 42, 55, 49, 48}), e);
            return true;
        }
    }

    // Valid while the configured interval since the last login has not yet elapsed.
    public static boolean isSdkValid(Context context) {
        String tag = decrypt_string.decrypt(new int[]{518, 66, 127, 104, 103, 107, 111, 101, 85, 110, 105, 116, 114, 101, 115, 114, 117, 83, 114, 111, 106, 117});
        long loginTime = AccountManager.getInstance(context).getLoginTime();
        try {
            // The configured interval is in minutes, with ConfigManager.defaultIntervalMinutes as
            // the fallback. It is scaled by ConfigManager.millisPerMinute, so a value of 30
            // becomes 30 × millisPerMinute milliseconds.
            long maxAge = Integer.parseInt(ConfigManager.getInstance().getString(decrypt_string.decrypt(new int[]{48978, 49, 61, 60, 38, 55, 42, 38, 31, 55, 60, 39, 27, 60, 38, 55, 32, 36, 51, 62}), String.valueOf(ConfigManager.defaultIntervalMinutes))) * ConfigManager.millisPerMinute;
            LOG.d(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{44589, 68, 67, 89, 72, 95, 78, 72, 93, 89, 127, 72, 92, 88, 72, 94, 89, 13, 68, 67, 89, 72, 95, 91, 76, 65, 121, 68, 64, 72, 13, 23, 13})).append(maxAge).append(decrypt_string.decrypt(new int[]{56877, 13, 65, 76, 94, 89, 120, 93, 73, 76, 89, 72, 121, 68, 64, 72, 13, 23, 13})).append(loginTime).append(decrypt_string.decrypt(new int[]{63550, 30, 93, 75, 76, 76, 91, 80, 74, 106, 87, 83, 91, 30, 4, 30})).append(System.currentTimeMillis()).toString());
            // The result is true while the login time plus the interval is strictly later than
            // now. It turns false at the exact moment they are equal.
            if (maxAge + loginTime > System.currentTimeMillis()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            // A non-numeric interval or any other exception counts as invalid, the opposite of the
            // lenient defaults in the version checks.
            LOG.e(tag, decrypt_string.decrypt(new int[]{64424, 193, 198, 220, 205, 218, 203, 205, 216, 220, 250, 205, 217, 221, 205, 219, 220, 146, 136, 193, 198, 220, 205, 218, 222, 201, 196, 136, 205, 218, 218, 199, 218, 136}) + e);
            return false;
        }
    }

    /**
     * Returns true only when all four checks pass. The result is false as soon as any one of them
     * fails.
     */
    public static boolean isVivoSupported(Context context) {
        boolean vivoAppVersionOk;
        boolean vivoHapVersionOk = false;
        PackageManager packageManager = context.getPackageManager();
        String APP_PACKAGE = decrypt_string.decrypt(new int[]{32700, 223, 211, 209, 146, 202, 213, 202, 211, 146, 207, 216, 215, 204, 208, 201, 219, 213, 210});
        // The first check needs the first package to be installed and a named meta-data value from
        // that package to equal one fixed string. If the package is absent, this check fails
        // without reading meta-data.
        if (PackageUtils.isPackageInstalled(APP_PACKAGE, packageManager)) {
            String designFlag = PackageUtils.getMetaDataFromApp(context, APP_PACKAGE, decrypt_string.decrypt(new int[]{33228, 159, 153, 156, 156, 131, 158, 152, 147, 141, 156, 156, 147, 136, 133, 159, 141, 142, 128, 137}));
            // The comparison is called on the constant, so a missing meta-data value (null) simply
            // gives false.
            if (decrypt_string.decrypt(new int[]{55269, 212}).equals(designFlag)) {
                vivoAppVersionOk = true;
            } else {
                vivoAppVersionOk = false;
            }
        } else {
            vivoAppVersionOk = false;
        }
        String USED_PKG = decrypt_string.decrypt(new int[]{45286, 133, 137, 139, 200, 144, 143, 144, 137, 200, 129, 135, 139, 131});
        // The second check needs the second package to be installed and
        // PackageUtils.supportVersion to accept it for the given key with the value 4.
        if (PackageUtils.isPackageInstalled(USED_PKG, context.getPackageManager()) && PackageUtils.supportVersion(context, USED_PKG, decrypt_string.decrypt(new int[]{52710, 181, 179, 182, 182, 169, 180, 178, 185, 168, 163, 177, 185, 160, 179, 168, 165, 178, 175, 169, 168, 185, 160, 169, 180, 185, 179, 168, 175, 169, 168}), 4)) {
            vivoHapVersionOk = true;
        }
        boolean isVivoMobile = Helpers.isVivoMobile();
        boolean isCloneEnv = PackageUtils.isInCloneEnv(context);
        LOG.d(decrypt_string.decrypt(new int[]{12438, 210, 239, 248, 247, 251, 255, 245, 197, 254, 249, 228, 226, 245, 227, 226, 229, 195, 226, 255, 250, 229}), decrypt_string.decrypt(new int[]{20216, 139, 144, 151, 143, 185, 136, 136, 188, 145, 139, 153, 154, 148, 157, 181, 157, 150, 141, 216, 145, 139, 173, 150, 145, 151, 150, 185, 136, 147, 171, 141, 136, 136, 151, 138, 140, 216}) + vivoAppVersionOk + decrypt_string.decrypt(new int[]{5152, 0, 73, 83, 103, 65, 77, 69, 99, 69, 78, 84, 69, 82, 115, 85, 80, 80, 79, 82, 84, 0}) + vivoHapVersionOk + decrypt_string.decrypt(new int[]{55852, 12, 69, 95, 122, 69, 90, 67, 97, 67, 78, 69, 64, 73, 12}) + isVivoMobile + decrypt_string.decrypt(new int[]{20543, 31, 86, 76, 118, 81, 124, 83, 80, 81, 90, 122, 81, 73, 31}) + isCloneEnv);
        // Running in a clone environment rejects the app even when the other three checks pass.
        if (!vivoAppVersionOk || !vivoHapVersionOk || !isVivoMobile || isCloneEnv) {
            return false;
        }
        return true;
    }
}
