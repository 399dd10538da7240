package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.open.MiitIds;

/**
 * Device facts: the product name and the device ids (OAID/VAID/AAID) the system gives.
 */
public class Device {

    public static String getProductName() {
        return Build.MODEL;
    }

    /**
     * The device ids (OAID and co.) exist from Android 10 on.
     */
    public static boolean isSupportVaid() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Whether the host app must fetch the device ids itself: the ids exist and the SDK has none yet.
     */
    public static boolean needHostGetDeviceId() {
        return isSupportVaid() && MiitIds.getCachedIds() == null;
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return MiitIds.getDeviceAvalidIds(context);
    }
}
