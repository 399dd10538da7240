/*
 * Gathers device and app values for SDK requests. The OAID and API id come from the YDSDK
 * singleton, the device id from YDDevicesUtils, the model from Build, the MAC from the network
 * interfaces, and the version name and code from the package manager. The MAC and version getters
 * return "" instead of null when the value cannot be read.
 */
package com.valtevio.rhsdk.utils.phone;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.utils.YDDevicesUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device and app facts the SDK sends with its requests.
 */
public class PhoneInfoUtil {

    public static String getOaid() {
        return YDSDK.getInstance().getMsaOaid();
    }

    public static String getYDApiId() {
        return YDSDK.getInstance().getYDApiId();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getDeviceId(Context context) {
        return YDDevicesUtils.fetchDeviceID(context);
    }

    /**
     * The MAC address of wlan0, or "" when the system does not give it.
     */
    public static String getMAC(Context context) {
        try {
            // Only the interface named wlan0 (in any case) is read; if there is none, the loop
            // ends and "" is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints a byte as two upper-case hex digits, reading negative bytes as
                    // unsigned, so the bytes 0x02 and 0xAB give "02:AB".
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // From Android P on, the long version code is used; before that, the int versionCode
        // field. A package with versionCode 42 yields "42".
        return info == null ? "" : String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode);
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flag 0 asks only for basic package info; any lookup failure becomes null, which both
            // version getters turn into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
