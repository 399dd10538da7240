/*
 * Collects identity values about the host app and device for the SDK. Some values are passed
 * straight through from other components. The host's manifest meta-data, the app label and a
 * device serial are cached in static fields, and later calls return those fields without repeating
 * the lookup. The serial is looked up in three places in turn: the in-memory field, a value
 * persisted in SettingsStore, and the build serial from AdConfigLoader, which is kept only after
 * validation. Most failures are caught and turned into a null, zero or fallback result, so callers
 * get no exceptions.
 */
package com.bytedance.sdk.openadsdk.core.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class AppInfoUtils {
    /**
     * Cache for getAppLabel; once it is non-null, the PackageManager is not queried again.
     */
    private static volatile String mApplicationName;
    /**
     * Cache for getMetaDataJson, holding the filtered meta-data as JSON text; it is set only after
     * a successful build.
     */
    private static volatile String mApplicationMetaData;
    /**
     * Cache for getDeviceSerial; it holds either the persisted value or the validated, upper-cased
     * build serial.
     */
    private static String mDeviceSerial;


    /**
     * 获取sdk版本
     */
    public static String getSdkVersion() {
        return DeviceStatusUtils.getVersionName();
    }

    /**
     * 获取设备id
     */
    public static String getDeviceId() {
        return AdSdkManager.getInstance().getDeviceId();
    }

    /**
     * 获取应用名称
     */
    public static String getAppName() {
        return NetworkUtils.getAppName(AppContext.getContext());
    }

    /**
     * 获取应用id
     */
    public static String getAppId() {
        return SdkConfig.getAid();
    }

    /**
     * 获取 application 的 meta data 信息
     *
     * @param context 上下文对象
     * @return application 的 meta data 信息
     */
    public static String getMetaDataJson(Context context) {
        try {
            // A cached result, including an empty object "{}", wins over a fresh read, so
            // meta-data changes are not seen until the process restarts.
            if (mApplicationMetaData != null) {
                return mApplicationMetaData;
            }

            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Decoded once per uncached call and used for two things: the result when
            // ApplicationInfo is null, and the value of any kept entry whose meta-data value is
            // null.
            String nullJson = decrypt_string.decrypt(new int[]{62121}
            );
            if (applicationInfo == null) {
                // This early return skips the cache assignment, so the next call tries the lookup
                // again.
                return nullJson;
            }

            JSONObject jsonObject = new JSONObject();
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null && metaData.keySet() != null) {

                Iterator<String> iter = metaData.keySet().iterator();
                while (iter.hasNext()) {
                    String tmpKey = iter.next();
                    if (tmpKey == null) {
                        continue;
                    }
                    // Only the key is lower-cased for matching, so the filter matches in any case.
                    // The original key is still used in the output object.
                    String TMP_KEY_ROW = tmpKey.toLowerCase();
                    String tmpKeyFilter = decrypt_string.decrypt(new int[]{4076, 143, 132, 141, 130, 130, 137, 128
                    }
                    );
                    if (TMP_KEY_ROW.contains(tmpKeyFilter)) {
                        Object obj = metaData.get(tmpKey);
                        // Every kept value is stored as text through toString, so an int meta-data
                        // entry of 5 becomes the string "5".
                        String tmpValue = obj != null ? obj.toString() : nullJson;
                        jsonObject.putOpt(tmpKey, tmpValue);
                    }
                }
            }

            // The result is cached even when no key matched, and from then on "{}" is returned.
            mApplicationMetaData = jsonObject.toString();
            return mApplicationMetaData;
        } catch (Throwable tr) {
            Logger.error(decrypt_string.decrypt(new int[]{36528, 215, 213, 196, 241, 192, 192, 220, 217, 211, 209, 196, 217, 223, 222, 254, 209, 221, 213, 138
            }
            ), tr);
        }

        // This is reached only after an exception. A non-null cache would already have returned at
        // the top, so the result here is null in practice.
        return mApplicationMetaData;
    }

    /**
     * 获取应用名称
     *
     * @param context 上下文对象
     * @return 应用名称
     */
    public static String getAppLabel(Context context) {
        // This check is not synchronized, so concurrent first calls may each query the
        // PackageManager; each writes the same label.
        if (mApplicationName != null) {
            return mApplicationName;
        }
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any failure in the lookup or in the cast to String leaves the field null, so this
            // call returns null and the next call tries again.
            mApplicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return mApplicationName;
    }

    /**
     * 获取 TargetSdkVersion
     *
     * @param context 上下文对象
     * @return TargetSdkVersion
     */
    public static int getTargetSdkVersion(Context context) {
        // Stays 0 if the package cannot be found, so 0 means "unknown" to callers.
        int targetSdkVersion = 0;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * Returns the first usable serial from the cache, then the store, then the build serial. A
     * build serial that fails isValidDeviceId returns the fallback without being cached or stored,
     * so each later call repeats the check. Any exception also yields the fallback.
     */
    @HungeonFlag
    public static String getDeviceSerial() {
        String key = decrypt_string.decrypt(new int[]{29510, 39, 54, 54, 25, 53, 46, 39, 119
        }
        );
        String fallback = decrypt_string.decrypt(new int[]{30937}
        );
        try {
            if (!TextUtils.isEmpty(mDeviceSerial)) {
                return mDeviceSerial;
            }
            // 获取存储的设备指纹
            mDeviceSerial = SettingsStore.getInstance().getStringIfFresh(key, 2592000000L);
            if (!TextUtils.isEmpty(mDeviceSerial)) {
                return mDeviceSerial;
            }
            String buildSerial = AdConfigLoader.getBuildSerial();
            if (!isValidDeviceId(buildSerial)) {
                return fallback;
            }
            // Upper-casing uses the device's default locale, so the result follows that locale's
            // case rules. The same value is then persisted under the same key with a timestamp.
            mDeviceSerial = buildSerial.toUpperCase(Locale.getDefault());
            SettingsStore.getInstance().saveStringWithTimestamp(key, mDeviceSerial);
            return mDeviceSerial;
        } catch (Exception e) {
            /* ignored */
        }

        return fallback;
    }

    /**
     * Accepts an ID only if splitting it gives at least 20 pieces and at least one piece differs
     * from the check string. For example, 20 pieces that all equal the check string return false.
     * String.split treats its argument as a regular expression and drops trailing empty pieces.
     */
    private static boolean isValidDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        String[] array = deviceId.split(decrypt_string.decrypt(new int[]{62556, 102}
                ));
        // Split never returns null, so only the length test matters here. Fewer than 20 pieces is
        // rejected.
        if (array == null || array.length < 20) {
            return false;
        } else {
            for (String s : array) {
                String check = decrypt_string.decrypt(new int[]{63535, 31, 31}
                );
                if (!check.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回固定字符串
     */
    public static String getFixedToken() {
        // Decodes the same constant on every call; nothing is cached.
        return decrypt_string.decrypt(new int[]{16940, 29, 31, 27, 29}
        );
    }


    /**
     * 返回固定字符串
     */
    public static String getFixedTag() {
        // Decodes the same constant on every call, with no caching.
        return decrypt_string.decrypt(new int[]{10813, 82, 77, 88, 83, 98, 83, 88, 74, 78}
        );
    }

    /**
     * 返回固定字符串
     */
    public static String getFixedMarker() {
        // Decodes a constant per call, like the two methods above.
        return decrypt_string.decrypt(new int[]{35747, 149, 141, 151, 141, 149, 141, 149}
        );
    }
}
