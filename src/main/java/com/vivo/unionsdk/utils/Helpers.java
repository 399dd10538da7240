package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import com.vivo.unionsdk.client.loader.PluginClassLoader;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Small helpers of the union SDK: package versions, device maker, process, parsing.
 */
public class Helpers {

    /**
     * The installed version code of the package, or -1 if it is not installed.
     */
    public static int getAppVersionCode(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null ? -1 : Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /**
     * The installed version name of the package, or "" if it is not installed.
     */
    public static String getAppVersionName(Context context, String packageName) {
        PackageInfo info = packageInfo(context, packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context, String packageName) {
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's own version as "name(code)".
     */
    public static String formatPackageVersion(Context context) {
        String packageName = context.getPackageName();
        return getAppVersionName(context, packageName) + "(" + getAppVersionCode(context, packageName) + ")";
    }

    public static String getCurrentProcessNameNew(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * SHA-256 (upper-case hex) of the signing certificate of the APK at apkPath; "" if it has none
     * or cannot be read.
     */
    public static String getSignatureSha256(String apkPath) {
        JarFile jar = null;
        try {
            jar = new JarFile(apkPath);
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                InputStream in = jar.getInputStream(entry);
                while (in.read(buffer) != -1) {
                    // certificates are known only once the entry is read to its end
                }
                in.close();
                Certificate[] certificates = entry.getCertificates();
                if (certificates != null && certificates.length > 0) {
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    return toHex(md.digest(certificates[0].getEncoded())).toUpperCase();
                }
            }
        } catch (Exception e) {
            LOG.e("Helpers", "getSignatureSha256 " + apkPath, e);
        } finally {
            FileUtils.closeQuietly(jar);
        }
        return "";
    }

    /**
     * Whether this SDK code runs from a plugin loaded at run time (not from the app's own dex).
     */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Whether the host app is a third party's, not one of the phone maker's own apps.
     */
    public static boolean isThirdApp() {
        // The maker's own package names are not in the tree, so no host is known to be one of them.
        return true;
    }

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void openByBrowser(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LOG.e("Helpers", "openByBrowser " + url, e);
        }
    }

    public static boolean stringToBoolean(String value, boolean defValue) {
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return defValue;
    }

    public static int stringToInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long stringToLong(String value, long defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The numbers of a comma-separated list (or a JSON array); defValue if one is not a number.
     */
    public static long[] stringToLongArray(String value, long[] defValue) {
        if (value == null || value.trim().isEmpty()) {
            return defValue;
        }
        String[] parts = value.replace("[", "").replace("]", "").split(",");
        long[] result = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                result[i] = Long.parseLong(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return defValue;
        }
        return result;
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
