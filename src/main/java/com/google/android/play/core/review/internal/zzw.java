/*
 * Decides whether a package named by a decoded string may be used: it must be installed and
 * enabled, and one of its signatures must hash, via zzv, to an expected decoded value. A second
 * expected value is tried only when Build.TAGS contains one of two decoded markers. A missing or
 * disabled package gives false, and an empty or absent signature array passes a message to zza.zze
 * before returning false.
 */
package com.google.android.play.core.review.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.common.decrypt_string;

public final class zzw {
    private static final zzi zza = new zzi(decrypt_string.decrypt(new int[]{28526, 62, 6, 1, 0, 11, 29, 5, 23, 56, 11, 28, 7, 8, 7, 13, 15, 26, 7, 1, 0, 59, 26, 7, 2, 29}));

    // Checks that the service package is enabled and signed with one of the expected certificates
    public static boolean zza(final Context context) {
        final String packageName = decrypt_string.decrypt(new int[]{48231, 4, 8, 10, 73, 6, 9, 3, 21, 8, 14, 3, 73, 17, 2, 9, 3, 14, 9, 0});
        try {
            if (context.getPackageManager().getApplicationInfo(packageName, 0).enabled) {
                final Signature[] array = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
                if (array != null && array.length != 0) {
                    // Each signature is hashed once; a match with the first value returns true at
                    // once, and otherwise the build tags decide whether the second value is tried
                    // for the same signature.
                    for (int length = array.length, i = 0; i < length; ++i) {
                        final String digestBase64 = zzv.zza(array[i].toByteArray());
                        if (decrypt_string.decrypt(new int[]{57956, 92, 52, 85, 23, 51, 84, 33, 52, 46, 7, 23, 8, 19, 83, 49, 30, 54, 23, 13, 60, 40, 82, 80, 19, 73, 43, 81, 84, 33, 0, 73, 54, 38, 45, 39, 16, 5, 29, 85, 3, 86, 80, 41}).equals(digestBase64)) {
                            return true;
                        }
                        // The signature is skipped only when both tag checks fail; either marker
                        // in Build.TAGS leads on to the second comparison.
                        if (!Build.TAGS.contains(decrypt_string.decrypt(new int[]{55018, 142, 143, 156, 199, 129, 143, 147, 153})))
                                {
                            if (!Build.TAGS.contains(decrypt_string.decrypt(new int[]{40753, 69, 84, 66, 69, 28, 90, 84, 72, 66})))
                                    {
                                continue;
                            }
                        }
                        if (decrypt_string.decrypt(new int[]{8454, 65, 94, 81, 127, 62, 94, 64, 53, 112, 79, 107, 106, 53, 89, 75, 96, 104, 107, 85, 107, 127, 115, 77, 68, 118, 82, 53, 68, 54, 98, 81, 100, 78, 84, 84, 89, 50, 101, 97, 119, 43, 97, 71}).equals(digestBase64)) {
                            return true;
                        }
                    }
                }
                else {
                    zzw.zza.zze(decrypt_string.decrypt(new int[]{59192, 104, 80, 87, 86, 93, 75, 83, 65, 24, 72, 89, 91, 83, 89, 95, 93, 24, 81, 75, 24, 86, 87, 76, 24, 75, 81, 95, 86, 93, 92, 24, 21, 21, 24, 72, 87, 75, 75, 81, 90, 84, 65, 24, 75, 93, 84, 94, 21, 90, 77, 81, 84, 76, 24, 72, 89, 91, 83, 89, 95, 93, 22, 24, 123, 87, 77, 84, 92, 24, 86, 87, 76, 24, 78, 93, 74, 81, 94, 65, 22}), new Object[0]);
                }
            }
            else {
                return false;
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }

        // Reached when no signature matched or the signature array was empty or absent.
        return false;
    }
}
