/*
 * Logging helpers that join their arguments with a decoded separator and write them to the Android
 * log under a decoded tag. They write only while the static open flag is true. The TAG constant is
 * not used by these calls.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

public class LogUtils {
    private static final String TAG = "okhttpLib";
    private static boolean open = true;

    public static void i(Object... con) {
        if (open) {
            String msg = buildStr(con);
            Log.i(decrypt_string.decrypt(new int[]{0x60ff, 0x90, 0x94, 0x97, 0x8b, 0x8b, 0x8f, 0xb3, 0x96, 0x9d}), msg);
        }
    }

    public static void e(Object... con) {
        if (open) {
            String msg = buildStr(con);
            Log.e(decrypt_string.decrypt(new int[]{0x9892, 0xfd, 0xf9, 0xfa, 0xe6, 0xe6, 0xe2, 0xde, 0xfb, 0xf0}), msg);
        }
    }

    public static void printCallStackByThrowable() {
        if (open) {
            Throwable throwable = new Throwable();
            Log.getStackTraceString(throwable);
        }
    }

    private static String buildStr(Object... con) {
        StringBuilder sb = new StringBuilder();
        int tmp = 0;
        // The separator goes after every element except the last, so arguments a, b, c give a,
        // separator, b, separator, c; an empty array gives an empty string and a null element
        // appends "null".
        for (Object str : con) {
            sb.append(str);
            if (tmp < con.length - 1) {
                sb.append(decrypt_string.decrypt(new int[]{0xbc5c, 0x7c, 0x70, 0x7c}));
            }
            tmp++;
        }
        return sb.toString();
    }
}
