/*
 * Logger that puts a per-instance prefix in front of every message. Each public method checks
 * Log.isLoggable for a fixed tag at its own level (3, 4, 5 or 6), builds the text through zzf, and
 * returns Android's Log result, or 0 when that level is off. zzc also attaches a Throwable. zza,
 * zzb and zze log fixed text and format it with the caller's arguments.
 */
package com.google.android.play.core.review.internal;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class zzi {
    /**
     * The prefix is built once per instance and reused on every log call.
     */
    private final String zza;

    public zzi(String str) {
        // The uid and pid are read when the instance is created, so the prefix shows the process
        // that created this logger.
        int myUid = Process.myUid();
        int myPid = Process.myPid();
        // The prefix is built as fixed text, then the uid, fixed text, the pid, fixed text, and
        // finally the caller's str.
        this.zza = decrypt_string.decrypt(new int[]{11989, 128, 156, 145, 239, 245, 142}).concat(String.valueOf(myUid)).concat(decrypt_string.decrypt(new int[]{53945, 228, 153, 153, 233, 240, 253, 131, 153, 226}).concat(String.valueOf(myPid))).concat(decrypt_string.decrypt(new int[]{14088, 85, 40})).concat(str);
    }

    /**
     * Locale.US keeps number formatting the same on every device. With no arguments, message is used
     * as written, so a stray % can't throw.
     */
    private static String zzf(String prefix, String message, Object... objArr) {
        // For example, "count %d" with {3} becomes "count 3". With no arguments, nothing is
        // formatted.
        if (objArr.length > 0) {
            try {
                message = String.format(Locale.US, message, objArr);
            } catch (IllegalFormatException e) {
                // A mismatch, such as "%d" given a String or too few arguments, is logged together
                // with the exception instead of being thrown.
                String concat = decrypt_string.decrypt(new int[]{45251, 150, 173, 162, 161, 175, 166, 227, 183, 172, 227, 165, 172, 177, 174, 162, 183, 227}).concat(message);
                Log.e(decrypt_string.decrypt(new int[]{54449, 225, 221, 208, 200, 242, 222, 195, 212}), concat, e);
                // The unformatted message is kept, and the arguments are appended after it, joined
                // by a fixed separator between fixed delimiters, so their values still reach the
                // log.
                message = message + decrypt_string.decrypt(new int[]{53355, 75, 48}).concat(String.valueOf(TextUtils.join(decrypt_string.decrypt(new int[]{44866, 110, 98}), objArr))).concat(decrypt_string.decrypt(new int[]{1267, 174}));
            }
        }
        // The result is the prefix, a fixed separator, then the message.
        return prefix + decrypt_string.decrypt(new int[]{33240, 248, 226, 248}) + message;
    }

    // Logs a fixed message; the given message is not used.
    public final int zza(String str, Object... objArr) {
        String decrypt = decrypt_string.decrypt(new int[]{61239, 103, 91, 86, 78, 116, 88, 69, 82});
        // Level 3 is Log.DEBUG. When the tag is not loggable at this level, nothing is formatted
        // and 0 is returned.
        if (Log.isLoggable(decrypt, 3)) {
            return Log.d(decrypt, zzf(this.zza, decrypt_string.decrypt(new int[]{32152, 217, 244, 234, 253, 249, 252, 225, 184, 251, 247, 246, 246, 253, 251, 236, 253, 252, 184, 236, 247, 184, 236, 240, 253, 184, 235, 253, 234, 238, 241, 251, 253, 182}), objArr));
        }
        return 0;
    }

    // Logs a fixed message; the given message is not used.
    public final int zzb(String str, Object... objArr) {
        String decrypt = decrypt_string.decrypt(new int[]{20428, 156, 160, 173, 181, 143, 163, 190, 169});
        // Level 6 is Log.ERROR. The check happens before formatting, so a disabled level costs no
        // string building.
        if (Log.isLoggable(decrypt, 6)) {
            return Log.e(decrypt, zzf(this.zza, decrypt_string.decrypt(new int[]{6142, 174, 146, 159, 135, 222, 173, 138, 145, 140, 155, 222, 159, 142, 142, 222, 151, 141, 222, 155, 151, 138, 150, 155, 140, 222, 144, 145, 138, 222, 151, 144, 141, 138, 159, 146, 146, 155, 154, 222, 145, 140, 222, 144, 145, 138, 222, 138, 150, 155, 222, 145, 152, 152, 151, 157, 151, 159, 146, 222, 136, 155, 140, 141, 151, 145, 144}), objArr));
        }
        return 0;
    }

    /**
     * Logs at error level with the caller's message, and passes the Throwable so its stack trace
     * appears in the log.
     */
    public final int zzc(Throwable th, String str, Object... objArr) {
        String decrypt = decrypt_string.decrypt(new int[]{24672, 48, 12, 1, 25, 35, 15, 18, 5});
        if (Log.isLoggable(decrypt, 6)) {
            return Log.e(decrypt, zzf(this.zza, str, objArr), th);
        }
        return 0;
    }

    public final int zzd(String str, Object... objArr) {
        String decrypt = decrypt_string.decrypt(new int[]{27954, 98, 94, 83, 75, 113, 93, 64, 87});
        // Level 4 is Log.INFO. This method and zzc are the only ones that format the caller's own
        // message.
        if (Log.isLoggable(decrypt, 4)) {
            return Log.i(decrypt, zzf(this.zza, str, objArr));
        }
        return 0;
    }

    // Logs a fixed message; the given message is not used.
    public final int zze(String str, Object... objArr) {
        String decrypt = decrypt_string.decrypt(new int[]{27681, 113, 77, 64, 88, 98, 78, 83, 68});
        // Level 5 is Log.WARN.
        if (Log.isLoggable(decrypt, 5)) {
            return Log.w(decrypt, zzf(this.zza, decrypt_string.decrypt(new int[]{61814, 38, 30, 25, 24, 19, 5, 29, 15, 86, 6, 23, 21, 29, 23, 17, 19, 86, 31, 5, 86, 24, 25, 2, 86, 5, 31, 17, 24, 19, 18, 86, 91, 91, 86, 6, 25, 5, 5, 31, 20, 26, 15, 86, 5, 19, 26, 16, 91, 20, 3, 31, 26, 2, 86, 6, 23, 21, 29, 23, 17, 19, 88, 86, 53, 25, 3, 26, 18, 86, 24, 25, 2, 86, 0, 19, 4, 31, 16, 15, 88}), objArr));
        }
        return 0;
    }
}
