/*
 * Static helpers that turn cache, bitmap, JSON and token requests into gdtadv dispatch calls. Each
 * call passes a selector number and 1, then its own arguments, and casts object results to the
 * declared type. Two on/off flags are read from the plugin helper once, when the class loads.
 * getCacheSize returns 0 without dispatching.
 */
package com.qq.e.comm.plugin.resourcecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdDataEntry;
import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONObject;

import yaq.gdtadv;

public class CacheHelper {

    /**
     * Evaluated once, at class load; the setting defaults to 1, so the flag is true unless the
     * stored value is something other than 1.
     */
    private final static boolean primaryEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{37824,169,179,163,166,183,165}), 1) == 1;
    /**
     * Same rule as primaryEnabled, read from its own setting key.
     */
    private final static boolean secondaryEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{13041,150,135,151,134,148}), 1) == 1;

    private static volatile Integer cachedInt;
    private static volatile Boolean cachedBool;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private CacheHelper() {
    }

    /**
     * Result is the integer the gdtadv dispatch returns for selector 54; the methods below follow
     * the same pattern, each with its own selector.
     */
    public static int queryCode(Context ctx, String tokenId, String md5) {
        return gdtadv.getIresult(54, 1, ctx, tokenId, md5);
    }

    private static int recordInt(Context ctx, String type, String tokenId, String value, String key, int code) {
        return gdtadv.getIresult(55, 1, ctx, type, tokenId, value, key, code);
    }

    private static int recordBool(Context ctx, String type, String tokenId, String value, String key, boolean flag) {
        return gdtadv.getIresult(56, 1, ctx, type, tokenId, value, key, flag);
    }

    private static int recordBytes(Context ctx, String dir, String filename, String loader, String imgUrl, byte[] data) {
        return gdtadv.getIresult(57, 1, ctx, dir, filename, loader, imgUrl, data);
    }

    /**
     * The three check helpers return an int code from gdtadv for selectors 58, 59 and 60.
     */
    private static int checkObject(Object obj) {
        return gdtadv.getIresult(58, 1, obj);
    }

    private static int compareObjects(Object obj, Object other) {
        return gdtadv.getIresult(59, 1, obj, other);
    }

    private static int checkNamed(Object obj, String name) {
        return gdtadv.getIresult(60, 1, obj, name);
    }

    /**
     * Public entry for saving a bitmap; the int result comes straight from selector 61.
     */
    public static int saveBitmap(String dir, String filename, String url, String tag, Bitmap bitmap) {
        return gdtadv.getIresult(61, 1, dir, filename, url, tag, bitmap);
    }

    private static int extractCode(JSONObject json, int defaultValue) {
        return gdtadv.getIresult(62, 1, json, defaultValue);
    }

    private static Pair<Integer, Object> findPair(Context ctx, String json) {
        // Unchecked cast: Pair's element types are not verified here, so a wrong element type only
        // fails where an element is read.
        return (Pair<Integer, Object>) gdtadv.getobjresult(63, 1, ctx, json);
    }

    public static Pair<Integer, Boolean> parseResult(JSONObject json) {
        // Same unchecked cast as findPair, with the second element read as Boolean.
        return (Pair<Integer, Boolean>) gdtadv.getobjresult(64, 1, json);
    }

    private static Object wrapBytes(String dir, String filename, String json, byte[] cache) {
        return gdtadv.getobjresult(65, 1, dir, filename, json, cache);
    }

    public static String getToken() {
        return (String) gdtadv.getobjresult(66, 1);
    }

    public static JSONObject toJson(AdDataEntry ei) {
        // The JSON built here is what CacheWriteTask reads its code from.
        return (JSONObject) gdtadv.getobjresult(67, 1, ei);
    }

    public static boolean checkFlag(boolean flag) {
        // Only the boolean from selector 68 is returned; the flag argument is forwarded unchanged.
        return gdtadv.getZresult(68, 1, flag);
    }

    /** The cache size the ad request sends: not in the tree (0). */
    public static int getCacheSize() {
        return 0;
    }

    public static int getCount() {
        return gdtadv.getIresult(69, 1);
    }

    private static Boolean boxFlag(boolean flag) { return (Boolean) gdtadv.getobjresult(71, 1, flag); }

    /**
     * CacheWriteTask calls this with default 2 on the JSON from toJson.
     */
    public static int readInt(JSONObject json, int defaultValue) { return gdtadv.getIresult(70, 1, json, defaultValue); }

    /**
     * reset takes no arguments and returns nothing; any effect lies in the dispatch for selector
     * 76.
     */
    public static void reset() { gdtadv.getVresult(76, 1); }

    private static JSONObject getConfig() { return (JSONObject) gdtadv.getobjresult(73, 1); }

    public static String getName() { return (String) gdtadv.getobjresult(72, 1); }

    private static Integer getCachedInt() {  return (Integer) gdtadv.getobjresult(75, 1); }

    /**
     * Selectors 72 to 76 run in no fixed order across these one-line helpers, so match by selector
     * and not by position.
     */
    public static int getState() { return gdtadv.getIresult(74, 1); }
}
