/*
 * Builds request URLs and the device and app parameter map for ad requests. applyParams walks a
 * map and calls appendParam per entry. appendParam encodes the key and the value's first segment
 * through appendEncodedParam, and when the value splits into several segments it turns the rest
 * into pairs with parseParams and hands them back to applyParams, so the two recurse.
 * fillDeviceInfo fills a caller's map with system, app, screen, network, config and permission
 * values, taking a numeric permission code from getPermissionState.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.AdConfig;
import com.vivo.mobilead.util.DeviceState;
import com.vivo.mobilead.util.NetworkUtils;
import com.vivo.mobilead.util.PhoneInfo;
import com.vivo.mobilead.util.SystemInfo;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 请求参数
 */
public class RequestParams {

    /**
     * 组装url
     * @param urlpath 基础url
     * @param params 需要拼装的参数
     * @return 拼装后的url
     */
    public static String applyParams(String urlpath, Map<String, String> params){
        // A null URL or map returns urlpath unchanged; an empty map skips the loop but still runs
        // the marker check.
        if (urlpath != null && params != null) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                String key = next.getKey();
                String value = next.getValue();
                // Null keys are dropped here; appendParam also drops empty keys.
                if (key != null) {
                    urlpath = appendParam(urlpath, key, value);
                }
            }

            // Runs after all pairs are appended: if the URL lacks the marker, replaceFirst treats
            // the second string as a regex and swaps its first match for the marker, leaving the
            // URL as is when nothing matches.
            String marker = decrypt_string.decrypt(new int[]{60283, 68});
            if (!urlpath.contains(marker)) {
                urlpath = urlpath.replaceFirst(decrypt_string.decrypt(new int[]{38563, 133}), marker);
            }
        }
        return urlpath;
    }


    /**
     * Builds urlpath + separator + encoded key + second separator + encoded value, with both
     * separators produced by decrypt_string.
     */
    private static String appendEncodedParam(String urlpath, String key, String value) {
        String charset =decrypt_string.decrypt(new int[]{35162, 15, 14, 28, 119, 98});
        if (key == null) {
            return urlpath;
        } else {
            // If encoding throws, the stack trace is printed and the raw key is used.
            try {
                key = URLEncoder.encode(key,charset);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null value skips encoding and is concatenated as the text "null".
            if (value != null) {
                try {
                    value = URLEncoder.encode(value, charset);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return urlpath + decrypt_string.decrypt(new int[]{46300, 250}) + key + decrypt_string.decrypt(new int[]{57546, 247}) + value;
        }
    }

    /**
     * 处理参数，value中包含多个参数时拆分后逐个拼装
     * @param urlpath 处理接口
     * @param key param key
     * @param value param value
     * @return 处理后的url
     */
    public static String appendParam(String urlpath, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return urlpath;
        } else {
            String[] parts = null;
            // A null or blank value leaves parts null, so the whole value goes to
            // appendEncodedParam unsplit.
            if (value != null && value.trim().length() > 0) {
                parts = value.split(decrypt_string.decrypt(new int[]{54646, 80}));
            }

            // With two or more parts, only parts[0] is kept for this key; parsing of the rest
            // starts one character past parts[0], so if parts[0] has 3 characters it starts at
            // index 4. The parsed pairs go back through applyParams and may split again.
            return parts != null && parts.length > 1 ? applyParams(appendEncodedParam(urlpath, key, parts[0]), parseParams(value.substring(parts[0].length() + 1))) : appendEncodedParam(urlpath, key, value);
        }
    }


    private static Map<String, String> parseParams(String value) {
        // Always returns a non-null map, empty for null or blank input.
        Map<String, String> params = new HashMap<>();
        if (value != null && value.trim().length() > 0) {
            Pattern p = Pattern.compile(decrypt_string.decrypt(new int[]{60781, 69, 54, 51, 75, 48, 71, 68, 54, 80, 48, 69, 54, 51, 75, 48, 71, 68}));
            Matcher m = p.matcher(value);

            // Each regex match adds group 1 as key and group 2 as value; a repeated key keeps only
            // its last value, and HashMap iteration in applyParams does not follow the order of
            // the text.
            while(m.find()) {
                params.put(m.group(1), m.group(2));
            }
        }
        return params;
    }

    /**
     * 填充设备信息
     * @param deviceInfo mapInfo
     */
    public static void fillDeviceInfo(Map<String, String> deviceInfo) {
        // A null map is ignored.
        if (deviceInfo == null) {
            return;
        }
        // All puts share one try, so an exception at any step is printed and the map keeps only
        // the entries added before it.
        try {
            // Common params go in first, so any same-named key put later overwrites them.
            deviceInfo.putAll(SystemInfo.getCommonParams());
            // Most values pass through urlEncode; product name, screen sizes, channel, language,
            // density, dpi, timezone and the extra values are put as returned.
            deviceInfo.put(decrypt_string.decrypt(new int[]{52054, 55, 56}), urlEncode(Build.VERSION.RELEASE));
            deviceInfo.put(decrypt_string.decrypt(new int[]{49897, 136, 159}), urlEncode(String.valueOf(Build.VERSION.SDK_INT)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{26896, 125, 113, 123, 117}), urlEncode(String.valueOf(Build.MANUFACTURER)));
            final long timeStamp = System.currentTimeMillis();
            deviceInfo.put(decrypt_string.decrypt(new int[]{8769, 53, 40, 44, 36, 50, 53, 32, 44, 49}), urlEncode(String.valueOf(timeStamp)));
            deviceInfo.put(decrypt_string.decrypt(new int[]{49139, 158, 156, 151, 150, 159}), SystemUtils.getProductName());
            final Context context = VivoAdHelper.from().getContext();
            // These keys are added only when VivoAdHelper holds a context; without one they are
            // absent.
            if(context != null) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{63286, 87, 70, 70, 96, 83, 68, 69, 95, 89, 88}), urlEncode(String.valueOf(PhoneInfo.getInstance(context).getAppVersionCode())));
                deviceInfo.put(decrypt_string.decrypt(new int[]{55718, 199, 214, 214, 240, 195, 212, 213, 207, 201, 200, 232, 199, 203, 195}), urlEncode(String.valueOf(PhoneInfo.getInstance(context).getAppVersionName())));
                deviceInfo.put(decrypt_string.decrypt(new int[]{8865, 192, 209, 209, 241, 192, 194, 202, 192, 198, 196}), urlEncode(PhoneInfo.getInstance(context).getAppPackage()));
                deviceInfo.put(decrypt_string.decrypt(new int[]{8503, 86, 71, 71, 68, 67, 88, 69, 82, 97, 82, 69, 68, 94, 88, 89}), String.valueOf(PhoneInfo.getInstance(context).getScreenWidth()));
                deviceInfo.put(decrypt_string.decrypt(new int[]{27301, 194, 196, 200, 192, 198, 192, 203, 209, 192, 215, 243, 192, 215, 214, 204, 202, 203}), String.valueOf(PhoneInfo.getInstance(context).getScreenHeight()));
                String netWork = urlEncode(String.valueOf(NetworkUtils.getNetworkType(VivoAdHelper.from().getContext())));
                deviceInfo.put(decrypt_string.decrypt(new int[]{47921, 82, 94, 95, 95, 84, 82, 69, 101, 72, 65, 84}), netWork);
                deviceInfo.put(decrypt_string.decrypt(new int[]{29298, 1, 17, 0, 23, 23, 28, 1, 27, 8, 23}), urlEncode(PhoneInfo.getInstance(context).getModel()));
                deviceInfo.put(decrypt_string.decrypt(new int[]{44056, 123, 121, 106, 106, 113, 125, 106}), AdConfig.getInstance().getChannel());
                String edition = PhoneInfo.getInstance(context).getEdition();
                // Edition and the config identifier below are added only when non-empty.
                if (!TextUtils.isEmpty(edition)) {
                    deviceInfo.put(decrypt_string.decrypt(new int[]{5162, 70, 75, 68, 77, 95, 75, 77, 79}), urlEncode(edition));
                }
                String iemiNoRtp = AdConfig.getInstance().getImeiNoRtp();
                if (!TextUtils.isEmpty(iemiNoRtp)) {
                    deviceInfo.put(decrypt_string.decrypt(new int[]{30235, 118, 122, 120}), urlEncode(iemiNoRtp));
                }
                deviceInfo.put(decrypt_string.decrypt(new int[]{29469, 127, 124, 105, 105, 120, 111, 100, 81, 120, 107, 120, 113}), PhoneInfo.getInstance(context).getLanguage());
                deviceInfo.put(decrypt_string.decrypt(new int[]{2774, 179, 186, 183, 166, 165, 179, 130, 191, 187, 179}), String.valueOf(PhoneInfo.getInstance(context).getDensity()));
                deviceInfo.put(decrypt_string.decrypt(new int[]{49978, 73, 89, 72, 95, 95, 84, 120, 72, 83, 93, 82, 78, 84, 95, 73, 73}), String.valueOf(PhoneInfo.getInstance(context).getScreenDpi()));
                deviceInfo.put(decrypt_string.decrypt(new int[]{47758, 253, 247, 253, 216, 235, 252, 253, 231, 225, 224}), PhoneInfo.getInstance(context).getTimezone());
                // The code from getPermissionState (0 to 7, or the sim state) is stored as a
                // decimal string.
                deviceInfo.put(decrypt_string.decrypt(new int[]{23007, 179, 176, 188, 190, 171, 182, 176, 177, 141, 186, 172, 170, 179, 171}), String.valueOf(getPermissionState(context)));
            }
            // These entries are put with fixed values whether or not a context exists.
            deviceInfo.put(decrypt_string.decrypt(new int[]{53645, 254, 251}), String.valueOf(6274));
            deviceInfo.put(decrypt_string.decrypt(new int[]{46909, 78, 75, 83}), decrypt_string.decrypt(new int[]{15930, 12, 20, 8, 20, 13, 20, 14}));
            deviceInfo.put(decrypt_string.decrypt(new int[]{33959, 212, 211, 222, 203, 194, 244, 209}), String.valueOf(5));
            deviceInfo.put(decrypt_string.decrypt(new int[]{60985, 74, 93, 82, 109, 64, 73, 92}), decrypt_string.decrypt(new int[]{27520, 179}));
            deviceInfo.put(decrypt_string.decrypt(new int[]{59002, 23, 31, 30, 19, 27, 51, 30}), urlEncode(String.valueOf(VivoAdHelper.from().getAppId())));
            // 标识为空或与固定值相同时，附加权限状态
            String imei = (context != null ? AdConfig.getInstance().getImei() : decrypt_string.decrypt(new int[]{14121}));
            // Without a context the check still runs, but nothing is added because the inner
            // branch needs the context.
            if (TextUtils.isEmpty(imei) || decrypt_string.decrypt(new int[]{43450, 139, 136, 137, 142, 143, 140, 141, 130, 131, 138, 139, 136, 137, 142, 143}).equals(imei)) {
                if (context != null) {
                    int sdkVersion = Build.VERSION.SDK_INT;
                    boolean isHasPhoneState;
                    // From API 23 checkSelfPermission is used; older releases check the same
                    // permission for this process's pid and uid.
                    if (sdkVersion >= 23) {
                        isHasPhoneState = (context.checkSelfPermission(decrypt_string.decrypt(new int[]{19452, 157, 146, 152, 142, 147, 149, 152, 210, 140, 153, 142, 145, 149, 143, 143, 149, 147, 146, 210, 174, 185, 189, 184, 163, 172, 180, 179, 178, 185, 163, 175, 168, 189, 168, 185}))
                                == PackageManager.PERMISSION_GRANTED);
                    } else {
                        isHasPhoneState = (context.checkPermission(decrypt_string.decrypt(new int[]{19452, 157, 146, 152, 142, 147, 149, 152, 210, 140, 153, 142, 145, 149, 143, 143, 149, 147, 146, 210, 174, 185, 189, 184, 163, 172, 180, 179, 178, 185, 163, 175, 168, 189, 168, 185}),
                                android.os.Process.myPid(),
                                android.os.Process.myUid())
                                == PackageManager.PERMISSION_GRANTED);
                    }
                    // Stored as "1" when granted, otherwise "0".
                    deviceInfo.put(decrypt_string.decrypt(new int[]{61625, 208, 221, 220, 215, 205, 208, 223, 208, 220, 203, 233, 220, 203, 212, 208, 202, 202, 208, 214, 215}), String.valueOf(isHasPhoneState ? 1 : 0));
                }
            }
            // Added only when the server time is nonzero; getServerTime is read a second time for
            // the stored value.
            if (TimeUtils.getServerTime() != 0L) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{34714, 234, 234, 243}), String.valueOf(TimeUtils.getServerTime()));
            }

            String oUIA = AdConfig.getInstance().getOuia();
            // The CPU count is added only when this config value is non-empty and a context
            // exists.
            if (!TextUtils.isEmpty(oUIA)){
                deviceInfo.put(decrypt_string.decrypt(new int[]{13500, 208, 211, 223, 221, 200, 213, 211, 210}), urlEncode(oUIA));
                if(context != null)
                    deviceInfo.put(decrypt_string.decrypt(new int[]{6620, 191, 179, 179, 174, 184, 136, 181, 177, 185}), String.valueOf(PhoneInfo.getInstance(context).getCpuCount()));
            }

            // Both extra entries are added every time, after all the others.
            deviceInfo.put(decrypt_string.decrypt(new int[]{17134, 129, 143, 135, 138, 189, 154, 143, 154, 155, 157}), AdConfig.getInstance().getExtraInfo());
            deviceInfo.put(decrypt_string.decrypt(new int[]{33907, 28, 18, 26, 23, 32, 7, 18, 7, 6, 0, 62, 22, 23, 26, 18}), String.valueOf(AdConfig.getInstance().getExtraFlag()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the input unchanged when encoding throws, including the NullPointerException for
     * null input, so null yields null.
     */
    private static String urlEncode(String str) {
        String charset = decrypt_string.decrypt(new int[]{3749, 240, 241, 227, 136, 157});
        try {
            return URLEncoder.encode(str, charset);
        } catch (Exception ec) {
            return str;
        }
    }

    /**
     * 获取可用的设备权限
     * @return permication state
     */
    private static int getPermissionState(Context context) {
        // Returns the first matching code in a fixed order: 0 when privacy is controlled and phone
        // state may not be read, 1 when neither of two permissions is granted, 2 when app ops deny
        // access, 3 for an empty device id, 4 for sim state 4, 7 unless sim state is 5 or 6 with
        // the changed flag set, otherwise the sim state itself.
        String TAG = decrypt_string.decrypt(new int[]{23780, 177, 150, 136, 172, 129, 136, 148, 129, 150, 151});
        if(AdConfig.getInstance().isPrivacyControlled() && !AdConfig.getInstance().canReadPhoneState()) {
            VADLog.d(TAG,decrypt_string.decrypt(new int[]{14825, 217, 196, 91003, 95930, 95822, 88633, 95858, 90739, 95908}));
            return 0;
        }
        // Below API 23 this permission check is skipped, so code 1 can only come from API 23 or
        // later.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(decrypt_string.decrypt(new int[]{9407, 222, 209, 219, 205, 208, 214, 219, 145, 207, 218, 205, 210, 214, 204, 204, 214, 208, 209, 145, 254, 252, 252, 250, 236, 236, 224, 249, 246, 241, 250, 224, 243, 240, 252, 254, 235, 246, 240, 241})) != PackageManager.PERMISSION_GRANTED
                    &&
                    context.checkSelfPermission(decrypt_string.decrypt(new int[]{31314, 51, 60, 54, 32, 61, 59, 54, 124, 34, 55, 32, 63, 59, 33, 33, 59, 61, 60, 124, 19, 17, 17, 23, 1, 1, 13, 17, 29, 19, 0, 1, 23, 13, 30, 29, 17, 19, 6, 27, 29, 28})) != PackageManager.PERMISSION_GRANTED) {
                VADLog.d(TAG,decrypt_string.decrypt(new int[]{6024, 185, 165, 94370, 95232, 94411, 85010, 88261, 94411, 98776}));
                return 1;
            }
        }
        if(DeviceState.isAppOpsDenied(context)) {
            VADLog.d(TAG,decrypt_string.decrypt(new int[]{25673, 123, 100, 66403, 80713, 77926, 126967, 72487, 128389, 70349, 81875, 76548, 66372, 79592}));
            return 2;
        }
        String deviceId = DeviceState.getDeviceId(context);
        // isEmpty is called directly on the result, so getDeviceId must not return null here.
        if(deviceId.isEmpty()) {
            VADLog.d(TAG,decrypt_string.decrypt(new int[]{51364, 151, 137, 110478, 104356, 105611, 227, 244, 247, 109234, 112629, 112248, 103230, 100329}));
            return 3;
        }
        if(DeviceState.simState == 4) {
            VADLog.d(TAG,decrypt_string.decrypt(new int[]{39316, 160, 185, 115214, 120537, 120761}));
            return 4;
        } else if(DeviceState.simState != 5 && DeviceState.simState != 6 ||
                !DeviceState.simStateChanged) {
            VADLog.d(TAG,decrypt_string.decrypt(new int[]{42160, 135, 157, 125903, 119192, 227, 244, 251, 130858, 125949, 121763, 131048}));
            return 7;
        } else {
            // Clearing the flag means one change is reported once: with sim state 5 and the flag
            // set, this call returns 5 and the next call returns 7.
            DeviceState.simStateChanged = false;
            VADLog.d(TAG,DeviceState.simState == 5 ? decrypt_string.decrypt(new int[]{47645, 40, 48, 123271, 128336, 123692, 79672}) : decrypt_string.decrypt(new int[]{46986, 188, 167, 125968, 129223, 120218, 124181}));
            return DeviceState.simState;
        }
    }


}
