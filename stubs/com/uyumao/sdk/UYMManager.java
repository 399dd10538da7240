// Stand-in for Umeng's uyumao device-data module (com.uyumao.sdk.UYMManager): it keeps the two
// collection switches the app sets.
package com.uyumao.sdk;

import android.content.Context;

public class UYMManager {
    static boolean ym3 = true;
    static boolean ym4 = true;

    public static void enableYm3(Context context, boolean enable) {
        ym3 = enable;
    }

    public static void enableYm4(Context context, boolean enable) {
        ym4 = enable;
    }
}
