/*
 * Moves SDK data to and from the WebView cookie store, for whitelisted URLs only. writeAppCookies
 * and refreshDeviceCookies check the URL with UrlWhitelistChecker first. They then build
 * name/value maps and pass them to writeCookies, which sets each pair and syncs: device fields are
 * signed by RequestSigner in buildDeviceParams, and app and system fields are added on top. The
 * parse methods go the other way, reading a URL's cookie string through parseCookies and copying
 * named values into AccountInfo or PushMessage. The class holds no state of its own; everything
 * lives in the shared CookieManager singleton.
 */
package com.vivo.unionsdk.cookie;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.common.decrypt_string;
import com.vivo.sdkplugin.message.PushMessage;
import com.vivo.unionsdk.SdkContext;
import com.vivo.unionsdk.pay.AccountInfo;
import com.vivo.unionsdk.cache.DeviceIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CookieHelper {

    /**
     * Returns false without writing when the context is null, the URL fails the whitelist or no
     * cookies exist for it. Otherwise it writes the device cookies and returns true, even if
     * neither named cookie was found. writeAppCookies uses this result to decide whether it must
     * build the device fields itself.
     */
    public static boolean refreshDeviceCookies(Context context, String url) {
        if (context == null || !UrlWhitelistChecker.isWhitelistedUrl(url)) {
            return false;
        }
        String cookie = CookieManager.getInstance().getCookie(url);
        boolean isEmpty = TextUtils.isEmpty(cookie);
        // One shared default for both carried-over values; each is replaced only by a pair whose
        // trimmed name matches.
        String value = decrypt_string.decrypt(new int[]{64613});
        if (isEmpty) {
            return false;
        }
        String[] pairs = cookie.split(decrypt_string.decrypt(new int[]{60110, 245}));
        int length = pairs.length;
        String otherValue = value;
        for (int i = 0; i < length; i++) {
            String pair = pairs[i];
            if (!TextUtils.isEmpty(pair)) {
                // Only pairs that split into exactly two parts count, so a pair with no separator,
                // or with the separator again inside its value, is ignored and the default stays.
                // If a name appears twice, the later pair wins.
                String[] parts = pair.split(decrypt_string.decrypt(new int[]{43110, 91}));
                if (parts.length == 2) {
                    if (TextUtils.equals(parts[0].trim(), decrypt_string.decrypt(new int[]{22162, 228, 251, 228, 253, 205, 243, 241, 241, 253, 231, 252, 230, 
                            205, 241, 253, 253, 249, 251, 247, 205, 251, 227, 253, 253, 205, 228, 251, 228, 253, 230, 253, 249, 247, 252}))) {
                        value = parts[1];
                    } else if (TextUtils.equals(parts[0].trim(), decrypt_string.decrypt(new int[]{51682, 148, 139, 148, 141, 189, 131, 129, 129, 141, 151, 140, 150, 
                            189, 129, 141, 141, 137, 139, 135, 189, 139, 147, 141, 141, 189, 141, 146, 135, 140, 139, 134}))) {
                        otherValue = parts[1];
                    }
                }
            }
        }
        // When the URL contains this fixed fragment, the cookies are written under the fragment
        // itself rather than the full URL; any other whitelisted URL gets them under its own
        // address.
        String stringUrl = decrypt_string.decrypt(new int[]{10991, 193, 153, 134, 153, 128, 193, 140, 128, 130, 193, 140, 129});
        if (!url.contains(stringUrl)) {
            stringUrl = url;
        }
        writeCookies(stringUrl, buildDeviceParams(context, value, otherValue));
        return true;
    }

    /**
     * Writes the combined app cookie set to both the given URL and a fixed URL. When
     * refreshDeviceCookies succeeds, it has already written the device fields to its own target
     * and this map starts empty. When it returns false, the device fields are built here with null
     * carried-over values and share the map.
     */
    public static void writeAppCookies(Context context, String url) {
        if (context == null || !UrlWhitelistChecker.isWhitelistedUrl(url)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!refreshDeviceCookies(context, url)) {
            map = buildDeviceParams(context, null, null);
        }
        String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
        map.put(decrypt_string.decrypt(new int[]{47279, 217, 217, 204, 240, 206, 217}), sdkInt);
        String release = Build.VERSION.RELEASE;
        map.put(decrypt_string.decrypt(new int[]{40497, 71, 71, 82, 110, 80, 95}), release);
        String packageName = context.getPackageName();
        String packageKey = decrypt_string.decrypt(new int[]{4375, 97, 97, 116, 72, 103, 121});
        map.put(packageKey, packageName);
        // The package-name entry is overwritten by the URL's query parameter of the same decoded
        // name, but only when that name occurs in the URL and the parsed query map holds it.
        if ((!TextUtils.isEmpty(url)) && url.contains(decrypt_string.decrypt(new int[]{37564, 204, 221, 223, 215, 221, 219, 217, 242, 221, 209, 217}))) {
            String queryKey = decrypt_string.decrypt(new int[]{37564, 204, 221, 223, 215, 221, 219, 217, 242, 221, 209, 217});
            Map<String, String> uriQueryMap = UrlHelpers.getUriQueryMap(url);
            if (uriQueryMap != null && uriQueryMap.containsKey(queryKey)) {
                map.put(packageKey, uriQueryMap.get(queryKey));
            }
        }
        map.put(decrypt_string.decrypt(new int[]{33086, 72, 72, 93, 97, 81, 76, 87, 89, 87, 80}), String.valueOf(0));
        map.put(decrypt_string.decrypt(new int[]{20955, 173, 173, 184, 132, 168, 191, 176, 173, 190, 169, 168, 178, 180, 181}), Helpers.formatPackageVersion(context));
        map.put(decrypt_string.decrypt(new int[]{9617, 231, 231, 242, 206, 242, 249, 240, 255, 255, 244, 253, 206, 248, 255, 247, 254}), ChannelInfoManager.getInstance().getChannel());
        map.put(decrypt_string.decrypt(new int[]{13135, 57, 57, 44, 16, 38, 60, 16, 57, 38, 57, 32}), Helpers.isVivoMobile() ? decrypt_string.decrypt(new int[]{48917, 36}) : decrypt_string.decrypt(new int[]{32360, 88}));
        map.put(decrypt_string.decrypt(new int[]{37687, 65, 65, 84, 104, 68, 83, 92, 104, 68, 66, 71, 71, 88, 69, 67}), decrypt_string.decrypt(new int[]{48917, 36}));
        CookieHelper.writeCookies(url, map);
        CookieHelper.writeCookies(decrypt_string.decrypt(new int[]{39917, 195, 155, 132, 155, 130, 195, 142, 130, 128, 195, 142, 131}), map);
    }

    /**
     * parseCookies returns an empty map rather than null, so a missing cookie reaches the
     * AccountInfo constructor as null.
     */
    public static AccountInfo parseAccountInfo(String url) {
        Map<String, String> cookies = CookieHelper.parseCookies(url);
        return new AccountInfo(cookies.get(decrypt_string.decrypt(new int[]{41352, 254, 225, 254, 231, 215, 233, 235, 235, 231, 253, 230, 252, 215, 235, 231, 231, 227, 225, 
                237, 215, 225, 249, 231, 231, 215, 231, 248, 237, 230, 225, 236})),
                cookies.get(decrypt_string.decrypt(new int[]{29646, 184, 184, 168, 145, 189, 187, 172, 161, 190, 171, 160, 167, 170})),
                cookies.get(decrypt_string.decrypt(new int[]{42395, 237, 242, 237, 244, 196, 250, 248, 248, 244, 238, 245, 239, 196, 248, 244, 244, 240, 242, 254, 196, 242, 234, 244, 244, 196, 237, 242, 237, 244, 239, 244, 240, 254, 245})));
    }

    /**
     * Each PushMessage field comes from one named cookie and is null when that cookie is absent.
     */
    public static PushMessage parseUpdateInfo(String url) {
        Map<String, String> cookies = CookieHelper.parseCookies(url);
        String content = cookies.get(decrypt_string.decrypt(new int[]{29221, 83, 76, 83, 74, 122, 68, 70, 70, 74, 80, 75, 81, 122, 70, 74, 74, 78, 76, 64, 122, 76, 84, 74, 74, 122, 83, 76, 83, 74, 81, 74, 78, 64, 75}));
        String payload = cookies.get(decrypt_string.decrypt(new int[]{23070, 104, 104, 120, 65, 113, 110, 123, 112, 106, 113, 117, 123, 112}));
        String appName = cookies.get(decrypt_string.decrypt(new int[]{12949, 227, 227, 243, 202, 230, 224, 247, 250, 229, 240, 251, 252, 241}));
        String summary = cookies.get(decrypt_string.decrypt(new int[]{55510, 160, 160, 176, 137, 166, 190, 185, 184, 179}));
        String parentId = cookies.get(decrypt_string.decrypt(new int[]{13186, 244, 235, 244, 237, 221, 227, 225, 225, 237, 247, 236, 246, 221, 225, 237, 237, 233, 235, 231, 221, 235, 243, 237, 237, 221, 237, 242, 231, 236, 235, 230}));
        PushMessage pushMessage = new PushMessage();
        pushMessage.setSummary(summary);
        pushMessage.setAppName(appName);
        pushMessage.setPayload(payload);
        pushMessage.setContent(content);
        // TextUtils.equals treats two nulls as equal, so the parent id stays unset when both
        // cookies are missing or hold the same content.
        if (!TextUtils.equals(parentId, appName)) {
            pushMessage.setParentId(parentId);
        }
        return pushMessage;
    }

    /**
     * The signature is computed over every entry already in the map, so it must be the last put;
     * any field added afterwards, here or by the caller, is not covered. Values are stored through
     * SdkContext.encodeValue, and RequestSigner decodes them again before signing. The
     * elapsedRealtime entry changes over time, so the signature differs between calls.
     */
    private static HashMap<String, String> buildDeviceParams(Context context, String firstValue, String secondValue) {
        HashMap<String, String> map = new HashMap<>();
        addVaidInfo(map, context);
        String productName = SdkContext.encodeValue(Device.getProductName());
        String productKey = decrypt_string.decrypt(new int[]{5226, 28, 28, 9, 53, 7, 5, 14, 15, 6});
        map.put(productKey, productName);
        String secondKey = decrypt_string.decrypt(new int[]{49669, 115, 115, 102, 90, 106, 117, 96, 107, 108, 97});
        map.put(secondKey, SdkContext.encodeValue(secondValue));
        String firstKey = decrypt_string.decrypt(new int[]{27273, 255, 255, 234, 214, 251});
        String encodedFirst = SdkContext.encodeValue(firstValue);
        map.put(firstKey, encodedFirst);
        String elapsedTime = SdkContext.encodeValue(String.valueOf(SystemClock.elapsedRealtime()));
        String timeKey = decrypt_string.decrypt(new int[]{16266, 252, 252, 233, 213, 239, 230, 235, 250, 249, 239, 238, 254, 227, 231, 239});
        map.put(timeKey, elapsedTime);
        String signKey = decrypt_string.decrypt(new int[]{13948, 10, 10, 31, 35, 15});
        map.put(signKey, RequestSigner.signRequest(context, map));
        return map;
    }


    /**
     * Splits the URL's cookie string into trimmed names mapped to untrimmed values. It returns an
     * empty map, never null, when no cookies exist. Pairs that don't split into exactly two parts
     * are dropped, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseCookies(final String s) {
        Map<String, String> hs = new HashMap<String, String>();
        final String cookie = CookieManager.getInstance().getCookie(s);
        if (TextUtils.isEmpty(cookie)) {
            return hs;
        }
        final String[] split = cookie.split(decrypt_string.decrypt(new int[] { 35421, 102 }));
        for (int length = split.length, i = 0; i < length; ++i) {
            final String pair = split[i];
            if (!TextUtils.isEmpty(pair)) {
                final String[] keyValue = pair.split(decrypt_string.decrypt(new int[] { 35531, 246 }));
                if (keyValue.length == 2) {
                    hs.put(keyValue[0].trim(), keyValue[1]);
                }
            }
        }
        return hs;
    }


    /**
     * Adds nothing unless Device.isSupportVaid is true; otherwise both keys are always set. A null
     * IdInfo gives both keys the default. An IdInfo that is not a DeviceIdInfo gives the id key
     * the default but still supplies its vaid. A DeviceIdInfo supplies both values, encoded.
     */
    private static void addVaidInfo(final HashMap<String, String> hashMap, final Context context) {
        if (Device.isSupportVaid()) {
            final IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
            final String vaidKey = decrypt_string.decrypt(new int[] {40307, 5, 5, 16, 44, 5, 18, 26, 23});
            final String defaultValue = decrypt_string.decrypt(new int[] { 36263 });
            final String idKey = decrypt_string.decrypt(new int[] {31184, 166, 166, 179, 143, 191, 177, 185, 180});
            if (deviceAvalidIds != null) {
                if (deviceAvalidIds instanceof DeviceIdInfo) {
                    hashMap.put(idKey, SdkContext.encodeValue(((DeviceIdInfo)deviceAvalidIds).getValue()));
                }
                else {
                    hashMap.put(idKey, defaultValue);
                }
                hashMap.put(vaidKey, SdkContext.encodeValue(deviceAvalidIds.getVaid()));
            }
            else {
                hashMap.put(idKey, defaultValue);
                hashMap.put(vaidKey, defaultValue);
            }
        }
    }


    /**
     * Does nothing for a null URL or a null or empty map. Each entry becomes its own setCookie
     * call of name, separator, value and a fixed suffix, and one sync follows the loop. Any
     * throwable is printed and swallowed, so a failure part-way leaves the earlier pairs set and
     * the caller is not told.
     */
    private static void writeCookies(final String s, final Map<String, String> map) {
        if (s == null || map == null || map.size() <= 0) {
            return;
        }
        try {
            final CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                instance.setCookie(s, entry.getKey() + decrypt_string.decrypt(new int[] { 47702, 107 }) + entry.getValue() + decrypt_string.decrypt(new int[] { 59167, 36, 111, 126, 107, 119, 34, 48, 36 }));
            }
            CookieSyncManager.getInstance().sync();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Stores the account's secret cookies (text of name=value pairs) for the account pages.
     */
    public static void updateCookies(Context context, String secretParam) {
        if (context == null || TextUtils.isEmpty(secretParam)) {
            return;
        }
        // parseCookies uses secretParam as the URL to look up in the cookie store, so the pairs
        // copied are those held for that string; they are rewritten under a fixed URL.
        writeCookies(decrypt_string.decrypt(new int[]{56222, 176, 232, 247, 232, 241, 176, 253, 241, 243, 176, 253, 240}), parseCookies(secretParam));
    }

    /**
     * Uses the asynchronous removeAllCookies on Lollipop and later and the older call before it,
     * then flushes the store.
     */
    public static void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
        } else {
            cookieManager.removeAllCookie();
        }
        cookieManager.flush();
    }

    /**
     * Returns the raw cookie string as CookieManager holds it, which is null when none is set.
     */
    public static String getCookie(String str) {
        return CookieManager.getInstance().getCookie(str);
    }
}
