/*
 * Posts bidding result reports onto one background handler thread, where each report becomes an
 * HTTP request whose URL carries encrypted integer values. There are two entry paths: report leads
 * to doReport, and reportByKey leads to postHandleReport and then handleReport. Each path records
 * a stat event and then consults a config flag and a set of already-handled keys, so that while
 * the flag is on a key and bidding object pair is reported only once. removeUsedKey clears that
 * mark. URLs come from the ad data's video URL or deep link with placeholders replaced, or from a
 * fixed base URL, and encodeUrlParam adds device values before HttpHelper sends them.
 */
package com.qq.ads.comm.plugin.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BiddingReportUtil {
    private static final String TAG = "r";
    /**
     * Maps a key to its encrypted token; cacheEncodedValue fills it and removeToken takes entries
     * out, and nothing else here reads it.
     */
    private static final Map<String, String> tokens = new HashMap();
    /**
     * Holds buildBidKey strings for pairs already handled; isUsed checks it to suppress repeats
     * while isEnabled returns true.
     */
    private static final Set<String> usedKeys = new HashSet();

    /**
     * Returns the entry only when it is boxed as an Integer; a null map, a missing key or another
     * type (for example a Long 5) gives -1, and callers forward that -1 like any other code.
     */
    private static int getInt(Map<String, Object> map, String key) {
        int i = -1;
        if (map != null) {
            Object obj = map.get(key);
            if (obj instanceof Integer) {
                i = ((Integer) obj).intValue();
            }
        }
        return i;
    }

    /**
     * Encrypts the decimal text of the number, so 42 is encrypted as the text "42"; a
     * CryptoException goes to the caller, and every caller here catches and logs it.
     */
    public static String encodeInt(int i) throws CipherUtil.CryptoException {
        return CipherUtil.encryptString(String.valueOf(i));
    }

    /**
     * Extends the string with two name/value pairs via CacheKeyUtil.buildKey: first the value from
     * SystemInfoUtil.getDeviceId, then the URL-encoded device info with one substring replaced. If
     * encoding throws, a fixed fallback value is used for the second pair so the request can still
     * be built.
     */
    private static String encodeUrlParam(String str) {
        String key = CacheKeyUtil.buildKey(str, decrypt_string.decrypt(new int[]{9483, 120, 111, 96, 84, 125, 110, 121, 120, 98, 100, 101}), SystemInfoUtil.getDeviceId());
        String replaceAll;
        try {
            // str is reused here only as a temporary; key was already built from the original
            // argument on the line above.
            str = URLEncoder.encode(PluginManager.getInstance().getLoader().getDeviceInfo(), decrypt_string.decrypt(new int[]{52448, 149, 148, 134, 205, 216}));
            replaceAll = str.replaceAll(decrypt_string.decrypt(new int[]{7741, 97, 22}), decrypt_string.decrypt(new int[]{1867, 110, 121, 123}));
        } catch (Exception e) {
            replaceAll = decrypt_string.decrypt(new int[]{32155});
        }
        return CacheKeyUtil.buildKey(key, decrypt_string.decrypt(new int[]{8453, 100, 117, 117, 90, 115, 96, 119, 118, 108, 106, 107}), replaceAll);
    }

    /**
     * Defers doReport to the background handler so the caller does not wait on encryption or
     * network work; posted reports run one at a time in post order.
     */
    public static void report(final int value, final int value2, final AdData adData, final String str, final ReportContext reportContext, final IBidding iBidding) {
        BackgroundHolder.handler.post(new Runnable() {
            public void run() {
                BiddingReportUtil.doReport(value, value2, adData, str, reportContext, iBidding);
            }
        });
    }

    /**
     * Passes -1 as the second code, the same value getInt gives for a missing entry.
     */
    public static void report(int value, AdData adData, String str, ReportContext reportContext, IBidding iBidding) {
        report(value, -1, adData, str, reportContext, iBidding);
    }

    /**
     * Stores the encrypted form of value under key. A null or empty key is ignored, a repeated key
     * overwrites the earlier token, and when encryption fails nothing is stored and the error is
     * only logged.
     */
    public static void cacheEncodedValue(String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            try {
                String encodeInt = encodeInt(value);
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{36148, 70, 81, 87, 91, 70, 80, 118, 93, 80, 80, 93, 90, 83, 117, 80, 85, 68, 64, 81, 70, 100, 70, 93, 87, 81, 14, 20, 17, 71}), new Object[]{encodeInt});
                tokens.put(key, encodeInt);
            } catch (CipherUtil.CryptoException e) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{62027, 57, 46, 40, 36, 57, 47, 9, 34, 47, 47, 34, 37, 44, 10, 47, 42, 59, 63, 46, 57, 27, 57, 34, 40, 46, 113, 107}) + e.getMessage(), e);
            }
        }
    }

    /**
     * Replaces two placeholder substrings with the encrypted first and second values, adds device
     * values and fires the request. An empty URL sends nothing, and failing to encrypt either
     * value aborts before any request.
     */
    public static void appendEncodedParams(String str, int value, int value2) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String encodedValue = encodeInt(value);
                String encodedValue2 = encodeInt(value2);
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{23702, 228, 243, 230, 249, 228, 226, 213, 249, 251, 230, 243, 226, 255, 226, 255, 249, 248, 193, 255, 248, 172, 182, 179, 229, 186, 182, 230, 247, 245, 253, 243, 242, 198, 228, 255, 245, 243, 172, 182, 179, 229, 186, 182, 254, 255, 241, 254, 243, 229, 226, 218, 249, 229, 229, 198, 228, 255, 245, 243, 172, 182, 179, 229}), new Object[]{Integer.valueOf(value), encodedValue, Integer.valueOf(value2)});
                // String.replace swaps every occurrence and leaves the URL unchanged when the
                // placeholder is absent, so a URL without placeholders is still requested.
                String replace = str.replace(decrypt_string.decrypt(new int[]{35862, 51, 36, 34, 51, 33, 84, 87, 67, 85, 66, 95, 89, 88, 73, 70, 68, 95, 85, 83, 51, 33, 82}), encodedValue);
                str = replace.replace(decrypt_string.decrypt(new int[]{63197, 248, 239, 233, 248, 234, 159, 149, 148, 154, 149, 152, 142, 137, 130, 145, 146, 142, 142, 130, 141, 143, 148, 158, 152, 248, 234, 153}), encodedValue2);
                HttpHelper.request(encodeUrlParam(str), true);
            } catch (CipherUtil.CryptoException e) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{25994, 248, 239, 250, 229, 248, 254, 201, 229, 231, 250, 239, 254, 227, 254, 227, 229, 228, 221, 227, 228, 176, 170}) + e.getMessage(), e);
            }
        }
    }

    /**
     * Fills three placeholders, in order: the encrypted value, the caller's replacement string,
     * and value2 as plain decimal text. The result is then requested with device values added.
     */
    public static void appendReplacedParams(String str, String replacement, int value, int value2) {
        if (!TextUtils.isEmpty(str)) {
            try {
                String encodedValue = encodeInt(value);
                Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{58238, 12, 27, 14, 17, 12, 10, 61, 17, 19, 14, 27, 10, 23, 10, 23, 17, 16, 56, 31, 23, 18, 11, 12, 27, 68, 94, 91, 13, 82, 94, 14, 31, 29, 21, 27, 26, 46, 12, 23, 29, 27, 68, 94, 91, 13, 82, 94, 31, 26, 16, 55, 26, 68, 94, 91, 13}), new Object[]{Integer.valueOf(value), encodedValue, replacement});
                String placeholder = decrypt_string.decrypt(new int[]{65276, 217, 206, 200, 217, 203, 190, 189, 169, 191, 168, 181, 179, 178, 163, 175, 185, 189, 168, 163, 181, 184, 217, 203, 184});
                // An empty value leaves the placeholder in place
                if (TextUtils.isEmpty(replacement)) {
                    replacement = placeholder;
                }
                String replace = str.replace(decrypt_string.decrypt(new int[]{64396, 169, 190, 184, 169, 187, 206, 205, 217, 207, 216, 197, 195, 194, 211, 220, 222, 197, 207, 201, 169, 187, 200}), encodedValue);
                replace = replace.replace(placeholder, replacement);
                // value2 is sent unencrypted, unlike value; for example a value2 of 3 appears in
                // the URL as the text 3.
                HttpHelper.request(encodeUrlParam(replace.replace(decrypt_string.decrypt(new int[]{37410, 7, 16, 22, 7, 21, 96, 99, 119, 97, 118, 107, 109, 108, 125, 110, 109, 113, 113, 7, 21, 102}), String.valueOf(value2))), true);
            } catch (CipherUtil.CryptoException e) {
                Logger.logError(TAG, decrypt_string.decrypt(new int[]{51402, 184, 175, 186, 165, 184, 190, 137, 165, 167, 186, 175, 190, 163, 190, 163, 165, 164, 140, 171, 163, 166, 191, 184, 175, 240, 234}) + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns the entry only when it is a String; otherwise a fixed decrypted default is returned
     * instead.
     */
    private static String getString(Map<String, Object> map, String str) {
        if (map != null) {
            Object obj = map.get(str);
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return decrypt_string.decrypt(new int[]{29845});
    }

    /**
     * Reads two integer codes from the map, each -1 when absent or not an Integer, and sends them
     * down the posted report path.
     */
    public static void reportFromParams(Map<String, Object> map, AdData adData, String str, ReportContext reportContext, IBidding iBidding) {
        report(getInt(map, decrypt_string.decrypt(new int[]{62270, 91, 70, 78, 91, 93, 74, 125, 81, 77, 74, 110, 76, 87, 93, 91})), getInt(map, decrypt_string.decrypt(new int[]{60149, 157, 156, 146, 157, 144, 134, 129, 185, 154, 134, 134, 165, 135, 156, 150, 144})), adData, str, reportContext, iBidding);
    }

    /**
     * Reads two integer codes and one string from the map and passes them, with str as the key for
     * duplicate checks, to the posted handleReport path.
     */
    public static void reportByKey(Map<String, Object> map, String str, AdData adData, ReportContext reportContext, IBidding iBidding) {
        postHandleReport(getInt(map, decrypt_string.decrypt(new int[]{31645, 234, 244, 243, 205, 239, 244, 254, 248})), getInt(map, decrypt_string.decrypt(new int[]{45111, 91, 88, 68, 68, 101, 82, 86, 68, 88, 89})), getString(map, decrypt_string.decrypt(new int[]{54325, 84, 81, 91, 124, 81})), str, adData, reportContext, iBidding);
    }

    /**
     * HashMap.remove returns null when no token was stored, so each stored token can be taken only
     * once.
     */
    public static String removeToken(String str) {
        return tokens.remove(str);
    }

    /**
     * Appends the bidding object's hash code so the same key used with different bidding objects
     * is tracked separately; for example key "a" with hash 17 gives "a17". A null key becomes
     * "null" by concatenation, and a null iBidding throws NullPointerException.
     */
    private static String buildBidKey(String str, IBidding iBidding) {
        return str + iBidding.hashCode();
    }

    /**
     * Records the stat event first, so suppressed duplicates are counted too. It then returns
     * early if the flag is on and this pair was already handled; otherwise it sends the video-URL
     * request when ad data exists and marks the pair as used.
     */
    public static void doReport(int value, int value2, AdData adData, String key, ReportContext reportContext, IBidding bidding) {
        StatReporter.report(1408004, reportContext);
        // Duplicate checks apply only while the config flag is on; with the flag off every call
        // sends again, although pairs are still recorded below.
        boolean z = isEnabled() && isUsed(key, bidding);
        if (z) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{34690, 241, 231, 236, 230, 213, 235, 236, 204, 237, 246, 235, 228, 235, 225, 227, 246, 235, 237, 236, 203, 236, 213, 237, 240, 233, 214, 234, 240, 231, 227, 230, 184, 162, 71247, 122511, 117128, 124199, 163}));
            return;
        }
        Object[] objArr = new Object[2];
        objArr[0] = Integer.valueOf(value);
        objArr[1] = Integer.valueOf(value2);

        String str = decrypt_string.decrypt(new int[]{9006, 93, 75, 64, 74, 121, 71, 64, 96, 65, 90, 71, 72, 71, 77, 79, 90, 71, 65, 64, 103, 64, 121, 65, 92, 69, 122, 70, 92, 75, 79, 74, 20, 14, 77, 65, 93, 90, 126, 92, 71, 77, 75, 20, 14, 11, 93, 2, 14, 70, 71, 73, 70, 75, 93, 90, 98, 65, 93, 93, 126, 92, 71, 77, 75, 20, 14, 11, 93});
        Logger.logFormatted(TAG, str, objArr);
        // Without ad data no request is made, yet the pair is still marked below, so a later call
        // for the same pair is suppressed while the flag is on.
        if (adData != null) {
            appendEncodedParams(adData.getVideoUrl(), value, value2);
        }
        String buildBidKey = buildBidKey(key, bidding);
        usedKeys.add(buildBidKey);
    }

    /**
     * Holds the handler of the background thread that report work is posted to.
     */
    private static class BackgroundHolder {
        static final Handler handler;

        static {
            // The holder class is initialised on the first access to handler, so the thread starts
            // lazily; its single looper runs all posted report work, including every posted change
            // to usedKeys.
            HandlerThread handlerThread = new HandlerThread(decrypt_string.decrypt(new int[]{22024, 111, 108, 124, 87, 107, 58, 123, 87, 106, 87, 124, 96, 122, 109, 105, 108}));
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    /**
     * Posts handleReport to the same background thread, which keeps it in order with report and
     * removeUsedKey work.
     */
    public static void postHandleReport(final int value, final int value2, final String str, final String s, final AdData adData, final ReportContext reportContext, final IBidding iBidding) {
        BackgroundHolder.handler.post(new Runnable() {
            public void run() {
                handleReport(value, value2, str, s, adData, reportContext, iBidding);
            }
        });
    }

    /**
     * Builds a request from a fixed base URL with three added pairs: the key, the constant 2, and
     * the encrypted value. If encryption fails, only the encrypted pair is skipped and the request
     * is still sent.
     */
    private static void sendRequest(String str, int value) {
        String retryRequests = CacheKeyUtil.buildKey(decrypt_string.decrypt(new int[]{54866, 58, 38, 38, 34, 33, 104, 125, 125, 37, 59, 60, 124, 53, 54, 38, 124, 35, 35, 124, 49, 61, 63, 125, 37, 59, 60, 13, 60, 61, 38, 59, 49, 55, 124, 52, 49, 53, 109, 36, 59, 55, 37, 59, 54, 111, 99}), decrypt_string.decrypt(new int[]{1609, 57, 38, 58, 32, 61, 32, 38, 39, 22, 32, 45}), str);
        String urlWithParams = CacheKeyUtil.buildKey(retryRequests, decrypt_string.decrypt(new int[]{64434, 222, 221, 193, 193}), String.valueOf(2));
        String paramKey = decrypt_string.decrypt(new int[]{42580, 35, 61, 58, 11, 36, 38, 61, 55, 49});
        try {
            urlWithParams = CacheKeyUtil.buildKey(urlWithParams, paramKey, encodeInt(value));
        } catch (CipherUtil.CryptoException e) {
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{24070, 116, 99, 118, 105, 116, 114, 69, 105, 107, 118, 99, 114, 111, 114, 111, 105, 104, 64, 103, 111, 106, 115, 116, 99, 68, 99, 101, 103, 115, 117, 99, 72, 105, 71, 98, 60, 38}) + e.getMessage(), e);
        }
        // retryRequests is reused to hold the final URL once device values are added.
        retryRequests = encodeUrlParam(urlWithParams);
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{63660, 222, 201, 220, 195, 222, 216, 226, 195, 216, 239, 195, 193, 220, 201, 216, 197, 216, 197, 195, 194, 140, 217, 222, 192, 150, 140, 137, 223}), new Object[]{retryRequests});
        HttpHelper.request(retryRequests, true);
    }

    /**
     * Follows the same flow as doReport, but records a separate stat event that carries value2.
     * value2 equal to 2 selects sendRequest with the key; any other code uses the ad data's deep
     * link. In both cases the pair is marked as used.
     */
    private static void handleReport(int value, int value2, String str, String key, AdData adData, ReportContext reportContext, IBidding iBidding) {
        StatReporter.report(1408005, reportContext, Integer.valueOf(value2));
        boolean z = isEnabled() && isUsed(key, iBidding);
        if (z) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{11470, 189, 171, 160, 170, 130, 161, 189, 189, 128, 161, 186, 167, 168, 167, 173, 175, 186, 167, 161, 160, 244, 238, 113923, 95683, 90820, 85611, 239}));
            return;
        }
        Object[] objArr = new Object[4];
        String s = decrypt_string.decrypt(new int[]{49919, 140, 154, 145, 155, 179, 144, 140, 140, 177, 144, 139, 150, 153, 150, 156, 158, 139, 150, 144, 145, 197, 223, 143, 141, 150, 156, 154, 197, 223, 218, 140, 211, 223, 141, 154, 158, 140, 144, 145, 197, 223, 218, 140, 211, 223, 158, 155, 145, 182, 155, 197, 223, 218, 140, 211, 223, 143, 144, 140, 182, 155, 197, 223, 218, 140});
        objArr[0] = Integer.valueOf(value);
        objArr[1] = Integer.valueOf(value2);
        objArr[2] = str;
        objArr[3] = key;
        Logger.logFormatted(TAG, s, objArr);

        // For example, value2 = 2 sends the fixed-URL request even when adData is null, while
        // value2 = 1 with null adData sends nothing but still marks the pair.
        if (value2 == 2) {
            sendRequest(key, value);
        } else if (adData != null) {
            appendReplacedParams(adData.getDeepLink(), str, value, value2);
        }
        String buildBidKey = buildBidKey(key, iBidding);
        usedKeys.add(buildBidKey);
    }

    /**
     * Reads an integer config value with default 0; only exactly 1 turns duplicate checks on, so a
     * missing setting leaves them off.
     */
    private static boolean isEnabled() {
        return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{1766, 149, 141, 133, 132, 145, 137, 138, 138, 146}), 0) == 1;
    }

    /**
     * buildBidKey runs twice here, once for the lookup and once for the log line, and both calls
     * give the same string.
     */
    private static boolean isUsed(String token, IBidding iBidding) {
        boolean contains = usedKeys.contains(buildBidKey(token, iBidding));
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{23243, 162, 184, 156, 162, 165, 133, 164, 191, 162, 168, 174, 153, 174, 187, 164, 185, 191, 174, 175, 130, 165, 156, 164, 185, 160, 159, 163, 185, 174, 170, 175, 231, 235, 160, 174, 178, 241}) + buildBidKey(token, iBidding) + decrypt_string.decrypt(new int[]{10710, 250, 246, 181, 185, 184, 162, 183, 191, 184, 165, 236, 246}) + contains);
        return contains;
    }

    /**
     * Clears the mark on the handler thread, so it runs after any report already posted for the
     * same pair; the next report for that pair is then sent again.
     */
    public static void removeUsedKey(final String str, final IBidding iBidding) {
        BackgroundHolder.handler.post(new Runnable() {
            public void run() {
                String buildBidKey = buildBidKey(str, iBidding);
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{29580, 254, 233, 255, 233, 248, 219, 229, 226, 194, 227, 248, 229, 239, 233, 222, 233, 252, 227, 254, 248, 223, 248, 237, 248, 249, 255, 182, 172}) + buildBidKey);
                usedKeys.remove(buildBidKey);
            }
        });
    }
}
