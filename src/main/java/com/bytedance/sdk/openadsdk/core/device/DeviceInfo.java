package com.bytedance.sdk.openadsdk.core.device;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.provider.Settings;

import com.bytedance.sdk.openadsdk.core.AppContext;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/** Device facts the reports add: screen kind and state, brightness, locale and local addresses. */
public class DeviceInfo {
    private static volatile String ipv4;

    public static boolean isTelevision(Context context) {
        UiModeManager manager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return manager != null && manager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** A large or extra-large screen (a tablet). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The first non-loopback address of the named interface (any interface for null): IPv4 when
     * ipv6 is false, else IPv6. Null when there is none.
     */
    private static String findAddress(String interfaceName, boolean ipv6) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (interfaceName != null && !interfaceName.equals(nif.getName())) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    if (ipv6 ? address instanceof Inet6Address : address instanceof Inet4Address) {
                        String text = address.getHostAddress();
                        int zone = text.indexOf('%');
                        return zone < 0 ? text : text.substring(0, zone);
                    }
                }
            }
        } catch (Throwable e) {
            // no interfaces readable: no address
        }
        return null;
    }

    /** The local IPv4 address of the named interface, or of any interface for null. */
    public static String getLocalIp(String interfaceName) {
        return findAddress(interfaceName, false);
    }

    public static String getIpv6Address() {
        return findAddress(null, true);
    }

    /** The local IPv4 address, looked up once. */
    public static String getIpv4Address() {
        if (ipv4 == null) {
            ipv4 = findAddress(null, false);
        }
        return ipv4;
    }

    public static String getLocaleTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /** The screen brightness setting as a fraction 0..1, or -1 when it cannot be read. */
    public static float getBrightness() {
        Context context = AppContext.getContext();
        if (context == null) {
            return -1;
        }
        try {
            int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            return value / 255f;
        } catch (Throwable e) {
            return -1;
        }
    }

    public static boolean isScreenOn() {
        Context context = AppContext.getContext();
        PowerManager manager = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return manager != null && manager.isInteractive();
    }

    /**
     * Reads the device values ahead of their first use (AdSettings does this at start with level
     * 3, ignoring the result). What each level leaves out is not in the tree: all are read.
     */
    public static void buildDeviceInfo(int level) {
        getLocaleTag();
        getIpv4Address();
        getIpv6Address();
        isScreenOn();
    }
}
