/*
 * Reads SDK configuration from four places: a properties file in the assets, a properties text
 * passed in, the manifest meta-data and the entry names of the installed package. It also checks
 * connectivity. Each reader catches its own I/O or lookup failure and returns an empty map, null
 * or an empty string, so a missing source does not stop the caller. The methods share no state and
 * can be called in any order.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Helpers for the SDK's configuration: asset properties, manifest meta-data, the channel mark in
 * the package, the network state.
 */
public class SDKTools {

    /**
     * The key=value pairs of a properties file in the assets; empty if it cannot be read.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetPath) {
        Map<String, String> configs = new HashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetPath);
            Properties properties = new Properties();
            // Properties accepts key=value, key:value and key value lines and skips lines starting
            // with # or !. A key repeated in the file keeps its last value.
            properties.load(in);
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            YDLogger.getInstance().e("getAssetPropConfig " + assetPath + ": " + e.getMessage());
        } finally {
            // Closing in finally releases the asset stream even when load fails partway through.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return configs;
    }

    /**
     * The key=value lines of a decoded config text; empty for null.
     */
    public static Map<String, String> transStringToMap(String text) {
        Map<String, String> configs = new HashMap<>();
        if (text == null) {
            return configs;
        }
        Properties properties = new Properties();
        try {
            // Reading from a StringReader touches no file, so the empty-map return below is
            // reached only if Properties.load itself throws an IOException.
            properties.load(new StringReader(text));
        } catch (IOException e) {
            return configs;
        }
        for (String key : properties.stringPropertyNames()) {
            configs.put(key, properties.getProperty(key));
        }
        return configs;
    }

    /**
     * The application's manifest meta-data value for key as text, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // containsKey separates an absent key from one present with a null value, but both
            // cases end up returning null.
            if (metaData != null && metaData.containsKey(key)) {
                Object value = metaData.get(key);
                // String.valueOf turns non-text meta-data into text. For example, a manifest value
                // 123 is read back as an Integer and returned as "123".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The logic channel marked in the installed package by an entry META-INF/PREFIX+channel; empty
     * if there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (sourceDir == null) {
            return "";
        }
        // Example: with prefix "ch_", an entry named META-INF/ch_abc makes this method return
        // "abc".
        String start = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Only the first match in the zip's entry order counts. An entry named exactly
                // META-INF/ plus the prefix returns an empty string.
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (IOException e) {
            YDLogger.getInstance().e("getLogicChannel: " + e.getMessage());
        } finally {
            // Runs after the early return inside the loop as well, so the package file is closed
            // on every path.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        // trim makes a string of only spaces, such as "   ", count as empty, just like null and
        // "".
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. isConnected then rejects
        // a network that is still connecting.
        return info != null && info.isConnected();
    }
}
