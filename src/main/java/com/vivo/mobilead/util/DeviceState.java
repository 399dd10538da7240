package com.vivo.mobilead.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;

/**
 * Device state read for the permission field of ad requests. simState holds the last SIM state
 * seen (TelephonyManager.SIM_STATE_*), simStateChanged whether it changed since requests last
 * read it.
 */
public class DeviceState {

    public static volatile int simState = 0;
    public static volatile boolean simStateChanged = false;

    /** Whether app ops deny this app reading the phone state. */
    public static boolean isAppOpsDenied(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (ops == null) {
                return false;
            }
            int mode = ops.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_READ_PHONE_STATE, Process.myUid(), context.getPackageName());
            return mode == AppOpsManager.MODE_IGNORED || mode == AppOpsManager.MODE_ERRORED;
        } catch (Exception e) {
            return false;
        }
    }

    /** The device's Android id, empty when none can be read. */
    public static String getDeviceId(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
