/*
 * Fills caller-supplied JSON objects with location, device identifier and installed-app fields,
 * and sets up crash and ANR capture through AppInitializer. The crash setup registers an
 * ExceptionFilter that claims a throwable or ANR only when its stack text contains SDK markers. It
 * then starts AppInitializer with common and header parameter maps built on demand, and after five
 * seconds runs a startup check that reports counters. isFromSdkStack serves both the crash and ANR
 * paths and also writes tags into the CrashExtraParams map before passing it to AppInitializer. A
 * lazily filled hash of the device token is the only static field.
 */
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.init.AppInitializer;
import com.bytedance.init.ExceptionFilter;
import com.bytedance.init.InitConfig;
import com.bytedance.report.upload.Event;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.threadpool.PoolManager;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.HashUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.device.LocationInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.CrashHandler;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.device.LocationHelper;
import com.bytedance.sdk.openadsdk.core.device.RemoteListSync;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.EventReporter;
import com.bytedance.sdk.openadsdk.core.AdConfigLoader;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.CrashExtraParams;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.monitor.StartupChecker;
import com.bytedance.sdk.openadsdk.core.event.EventStats;
import com.bytedance.sdk.openadsdk.core.thread.ThreadPoolConfig;
import com.bytedance.sdk.openadsdk.model.config.data.AdConfigData;
import com.common.decrypt_string;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkInitUtils {
    /**
     * Filled by getHashedId once a non-empty device token is seen; after that, later calls return
     * it without hashing again.
     */
    private static String cachedHashId;

    /**
     * Adds two fixed warning strings to the caller's list only when the config reports enabled;
     * otherwise the list is untouched. The list must accept additions and adConfigData must be
     * non-null.
     */
    public static void addExtraWarnings(AdConfigData adConfigData, List<String> warnings) {
        if (adConfigData.isEnabled()) {
            warnings.add(decrypt_string.decrypt(new int[]{60904, 137, 134, 140, 154, 135, 129, 140, 198, 152, 141, 154, 133, 129, 155, 155, 129, 135, 134, 198, 169, 171, 171, 173, 187, 187, 183, 171, 167, 169, 186, 187, 173, 183, 164, 167, 171, 169, 188, 161, 167, 166}));
            warnings.add(decrypt_string.decrypt(new int[]{23663, 14, 1, 11, 29, 0, 6, 11, 65, 31, 10, 29, 2, 6, 28, 28, 6, 0, 1, 65, 46, 44, 44, 42, 60, 60, 48, 41, 38, 33, 42, 48, 35, 32, 44, 46, 59, 38, 32, 33}));
        }
    }

    public static void flushStats() {
        // Delegates straight to the EventStats queue flush; no state is kept here.
        EventStats.flushQueue();
    }

    /**
     * Writes latitude and longitude as floats. Each value falls back to 0.0 when its own
     * getLocation call returns null, so an object with no location still gets both keys.
     */
    public static void putAdStats(Context context, JSONObject jsonObject) {
        float latitude;
        float longitude = 0.0f;
        LocationInfo location = LocationHelper.getLocation(context);
        if (location == null) {
            latitude = 0.0f;
        } else {
            // Latitude is read from a new getLocation call, not from the location variable tested
            // just above.
            latitude = LocationHelper.getLocation(context).latitude;
        }
        // Longitude has a separate null check on yet another getLocation call and keeps its 0.0
        // default when that call returns null.
        if (LocationHelper.getLocation(context) != null) {
            longitude = LocationHelper.getLocation(context).longitude;
        }
        // A JSON failure is only printed. If the first put succeeded, its key stays in the object
        // even when the second throws.
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{2650, 54, 59, 46, 51, 46, 47, 62, 63}), latitude);
            jsonObject.put(decrypt_string.decrypt(new int[]{7627, 167, 164, 165, 172, 162, 191, 190, 175, 174}), longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up location under the given policy and nests latitude and longitude in a child object.
     * When no location is returned, jsonObject is left unchanged.
     */
    public static void putConfigInfo(JSONObject jsonObject, int policy) {
        LocationInfo location = LocationHelper.getLocationByPolicy(AppContext.getContext(), policy);
        if (location != null) {
            try {
                JSONObject locationJson = new JSONObject();
                locationJson.put(decrypt_string.decrypt(new int[]{55307, 103, 106, 127, 98, 127, 126, 111, 110}), location.latitude);
                locationJson.put(decrypt_string.decrypt(new int[]{3250, 222, 221, 220, 213, 219, 198, 199, 214, 215}), location.longitude);
                // The child object is attached last, so the outer object receives it only if both
                // coordinate puts succeeded. Any exception is swallowed below.
                jsonObject.put(decrypt_string.decrypt(new int[]{8181, 146, 144, 154}), locationJson);
            } catch (Exception ignored) {
                // Location is optional; failures are silently ignored.
            }
        }
    }

    /**
     * The context argument is not used. Writes the device token and a secondary id. If the first
     * put throws, the second is skipped and the error is only printed.
     */
    public static void putDeviceIds(Context context, JSONObject jsonObject) {
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{3191, 2, 19, 30, 19}), AdConfigLoader.getDeviceToken());
            jsonObject.put(decrypt_string.decrypt(new int[]{12030, 147, 157}), AdConfigLoader.getSecondaryId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same device token as putDeviceIds, written under a different key. The context argument is
     * not used here either.
     */
    public static void putDeviceToken(Context context, JSONObject jsonObject) {
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{57284, 173, 169, 161, 173}), AdConfigLoader.getDeviceToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void putInstalledApps(Context context, JSONObject jsonObject) {
        // The array comes from RemoteListSync after a refresh. A null result returns early and
        // adds no key.
        JSONArray apps = RemoteListSync.refreshAndGet(context);
        if (apps == null) {
            return;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{12079, 78, 95, 95, 112, 67, 70, 92, 91}), apps);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps run in a fixed order: flag check, filter registration, AppInitializer.init, then the
     * delayed startup check. When bit 8 is set, none of the later steps run. For example, flags 10
     * (8|2) return right after the counter is reported.
     */
    public static void initCrashReporting(Context context) {
        // Flag bit 8 turns crash reporting off entirely.
        if ((AppContext.getSettings().getCrashFlags() & 8) != 0) {
            // Records a counter on the early-return path. The filter, init and delayed check are
            // all skipped.
            EventReporter.getInstance().reportCounter(decrypt_string.decrypt(new int[]{24129, 32, 49, 44}), 2, 2, 2);
            return;
        }
        // The filter is added before AppInitializer.init is called below.
        AppInitializer.addListener(new ExceptionFilter() {
            @Override // com.bytedance.init.ExceptionFilter
            public boolean handleException(final Throwable throwable, final Thread thread) {
                // Returns true only when the stack matches SDK markers and the handler task was
                // queued. Any throwable, whether from pool configuration, the marker check or the
                // executor, yields false, so the crash is not claimed.
                try {
                    // Applies the default pool config on every call, before the stack check, even
                    // for crashes that turn out not to be from the SDK.
                    PoolManager.INSTANCE.configure(ThreadPoolConfig.defaultConfig);
                    if (!SdkInitUtils.isFromSdkStack(throwable.getStackTrace())) {
                        return false;
                    }
                    try {
                        // CrashHandler runs on an executor thread, not on the crashing thread. The
                        // thread and throwable are captured as final parameters for the task.
                        TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{27956, 64, 64, 107, 87, 70, 85, 71, 92, 107, 92, 85, 90, 80, 88, 81})) {
                            @Override // java.lang.Runnable
                            public void run() {
                                CrashHandler.getInstance().onUncaughtException(thread, throwable);
                            }
                        });
                        return true;
                    } catch (Throwable ignored) {
                        return false;
                    }
                } catch (Throwable ignored) {
                    return false;
                }
            }

            @Override // com.bytedance.init.ExceptionFilter
            public boolean handleAnr() {
                try {
                    // Inspects the main thread's current stack at the moment handleAnr is called.
                    // A match claims the ANR, and any exception falls through to false.
                    if (SdkInitUtils.isFromSdkStack(Looper.getMainLooper().getThread().getStackTrace())) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
                return false;
            }
        });
        // Roughly one launch in ten is sampled.
        final boolean sampled = new SecureRandom().nextInt(10) == 0;
        // The third argument is true when bit 2 of the crash flags is clear. The fourth needs both
        // the one-in-ten sample and bit 1 clear. For example, flags 1 give true and false whatever
        // the sample. Flags 0 with nextInt returning 0 give true and true.
        AppInitializer.init(context.getApplicationContext(), new InitConfig() {
            @Override // com.bytedance.init.InitConfig
            public Map<String, Integer> getIntParams() {
                // This getter, getExtraInfo and getExtraList all return null to AppInitializer.
                return null;
            }

            @Override // com.bytedance.init.InitConfig
            public String getDeviceId() {
                // Falls back to a fixed short constant when AdSdkManager has no device id, so this
                // getter never returns an empty value.
                String deviceId = AdSdkManager.getInstance().getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    return decrypt_string.decrypt(new int[]{63497, 57});
                }
                return deviceId;
            }

            @Override // com.bytedance.init.InitConfig
            public String getExtraInfo() {
                return null;
            }

            @Override // com.bytedance.init.InitConfig
            public List<String> getExtraList() {
                return null;
            }

            @Override // com.bytedance.init.InitConfig
            public String getUserId() {
                return DeviceInfoProvider.getInstance().getUserId();
            }

            @Override // com.bytedance.init.InitConfig
            public Map<String, Object> getCommonParams() {
                // Builds a fresh raw HashMap on every call. Values from Build, the locale and the
                // providers are put as returned, so null values are possible except for the keys
                // guarded by isEmpty checks.
                HashMap params = new HashMap();
                String deviceId = DeviceInfoProvider.getInstance().getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = AdSdkManager.getInstance().getDeviceId();
                }
                // The device id key is omitted only when both DeviceInfoProvider and AdSdkManager
                // give an empty id.
                if (!TextUtils.isEmpty(deviceId)) {
                    params.put(decrypt_string.decrypt(new int[]{50270, 58, 59, 40, 55, 61, 59, 1, 55, 58}), deviceId);
                }
                String networkType = NetworkUtils.getNetworkTypeName(context);
                params.put(decrypt_string.decrypt(new int[]{49092, 165, 167}), networkType);
                String aid = DeviceInfoProvider.getInstance().getAid();
                params.put(decrypt_string.decrypt(new int[]{48352, 129, 137, 132}), aid);
                String appName = DeviceInfoProvider.getInstance().getAppName();
                params.put(decrypt_string.decrypt(new int[]{54892, 13, 28, 28, 51, 2, 13, 1, 9}), appName);
                String versionName = DeviceStatusUtils.getVersionName();
                // Version name is added only when non-empty. The version code below is handled the
                // same way.
                if (!TextUtils.isEmpty(versionName)) {
                    params.put(decrypt_string.decrypt(new int[]{11543, 118, 103, 103, 72, 97, 114, 101, 100, 126, 120, 121}), versionName);
                }
                String versionCode = DeviceStatusUtils.getVersionCode();
                if (!TextUtils.isEmpty(versionCode)) {
                    params.put(decrypt_string.decrypt(new int[]{2060, 122, 105, 126, 127, 101, 99, 98, 83, 111, 99, 104, 105}), versionCode);
                    // The version code is stored twice: as the raw string above and, under this
                    // key, parsed as an Integer. A numeric string such as "4123" becomes 4123. A
                    // non-numeric one such as "4.1" throws NumberFormatException, so 0 is stored
                    // and the message is logged.
                    String versionCodeKey = decrypt_string.decrypt(new int[]{51157, 160, 165, 177, 180, 161, 176, 138, 163, 176, 167, 166, 188, 186, 187, 138, 182, 186, 177, 176});
                    try {
                        params.put(versionCodeKey, Integer.valueOf(versionCode));
                    } catch (Exception e) {
                        params.put(versionCodeKey, 0);
                        Logger.debug(decrypt_string.decrypt(new int[]{39891, 157, 131, 135, 155, 134, 167, 186, 191, 160}), e.getMessage());
                    }
                }
                // This entry and the two after sdkVersion pair fixed keys with fixed encoded
                // values; no runtime data is involved.
                params.put(decrypt_string.decrypt(new int[]{26417, 71, 84, 67, 66, 88, 94, 95, 110, 95, 80, 92, 84}), decrypt_string.decrypt(new int[]{63836, 106, 114, 104, 114, 106, 114, 106}));
                String sdkVersion = SdkConfig.SDK_VERSION;
                params.put(decrypt_string.decrypt(new int[]{55889, 34, 53, 58, 14, 48, 33, 56, 14, 39, 52, 35, 34, 56, 62, 63}), sdkVersion);
                params.put(decrypt_string.decrypt(new int[]{9953, 133, 132, 151, 136, 130, 132, 190, 145, 141, 128, 149, 135, 142, 147, 140}), decrypt_string.decrypt(new int[]{30223, 110, 97, 107, 125, 96, 102, 107}));
                params.put(decrypt_string.decrypt(new int[]{22893, 2, 30}), decrypt_string.decrypt(new int[]{19071, 62, 17, 27, 13, 16, 22, 27}));
                // The same update version code is stored under two keys.
                String updateVersionCode = AdConfigLoader.getUpdateVersionCode();
                params.put(decrypt_string.decrypt(new int[]{64639, 27, 26, 9, 22, 28, 26, 32, 11, 6, 15, 26}), updateVersionCode);
                params.put(decrypt_string.decrypt(new int[]{57334, 146, 147, 128, 159, 149, 147, 169, 155, 153, 146, 147}), updateVersionCode);
                String romVersion = DeviceRomInfo.getDeviceRom();
                params.put(decrypt_string.decrypt(new int[]{17984, 50, 47, 45}), romVersion);
                // Build.CPU_ABI and Build.BRAND are read directly from the platform at call time.
                String cpuAbi = Build.CPU_ABI;
                params.put(decrypt_string.decrypt(new int[]{14380, 79, 92, 89, 115, 77, 78, 69}), cpuAbi);
                String brand = Build.BRAND;
                params.put(decrypt_string.decrypt(new int[]{16938, 78, 79, 92, 67, 73, 79, 117, 72, 88, 75, 68, 78}), brand);
                String packageName = SdkConfig.getPackageName();
                params.put(decrypt_string.decrypt(new int[]{11852, 47, 36, 45, 34, 34, 41, 32}), packageName);
                String language = Locale.getDefault().getLanguage();
                params.put(decrypt_string.decrypt(new int[]{33438, 242, 255, 240, 249, 235, 255, 249, 251}), language);
                String sdkInt = String.valueOf(Build.VERSION.SDK_INT);
                params.put(decrypt_string.decrypt(new int[]{34639, 32, 60, 16, 46, 63, 38}), sdkInt);
                try {
                    String release = Build.VERSION.RELEASE;
                    // Release strings are capped at ten characters.
                    if (release != null && release.length() > 10) {
                        release = release.substring(0, 10);
                    }
                    params.put(decrypt_string.decrypt(new int[]{30992, 127, 99, 79, 102, 117, 98, 99, 121, 127, 126}), release);
                } catch (Exception ignored) {
                }
                String channel = AdConfigLoader.getBuildChannel();
                params.put(decrypt_string.decrypt(new int[]{26853, 138, 149, 128, 139, 144, 129, 140, 129}), channel);
                // Density is stored as a string; screen width and height are joined by a short
                // constant separator into a single value.
                params.put(decrypt_string.decrypt(new int[]{38429, 121, 109, 116}), String.valueOf(ScreenUtils.getDensityDpi(context)));
                params.put(decrypt_string.decrypt(new int[]{41326, 28, 11, 29, 1, 2, 27, 26, 7, 1, 0}), ScreenUtils.getScreenWidth(context) + decrypt_string.decrypt(new int[]{22314, 0}) + ScreenUtils.getScreenHeight(context));
                return params;
            }

            @Override // com.bytedance.init.InitConfig
            public Map<String, Object> getHeaderParams() {
                // Header map, rebuilt on each call. The app id falls back to the provider's aid
                // when AdSdkManager's is empty. String.valueOf turns a null aid into the text
                // "null".
                HashMap params = new HashMap();
                String appId = AdSdkManager.getInstance().getAppId();
                if (TextUtils.isEmpty(appId)) {
                    appId = String.valueOf(DeviceInfoProvider.getInstance().getAid());
                }
                params.put(decrypt_string.decrypt(new int[]{49750, 62, 57, 37, 34, 9, 55, 38, 38, 63, 50}), appId);
                // This value and the value on the key/value pair below use the same encoded
                // constant.
                params.put(decrypt_string.decrypt(new int[]{30824, 27, 12, 3, 55, 30, 13, 26, 27, 1, 7, 6}), decrypt_string.decrypt(new int[]{809, 31, 7, 29, 7, 31, 7, 31}));
                String key = decrypt_string.decrypt(new int[]{34301, 141, 145, 136, 154, 148, 147, 162, 139, 152, 143, 142, 148, 146, 147});
                String value = decrypt_string.decrypt(new int[]{809, 31, 7, 29, 7, 31, 7, 31});
                params.put(key, value);
                params.put(decrypt_string.decrypt(new int[]{18045, 30, 21, 28, 19, 19, 24, 17}), SdkConfig.getPackageName());
                // SDK version appears here under the same encoded key used in the common params.
                String sdkVersionKey = decrypt_string.decrypt(new int[]{59352, 171, 188, 179, 135, 185, 168, 177, 135, 174, 189, 170, 171, 177, 183, 182});
                String sdkVersion = SdkConfig.SDK_VERSION;
                params.put(sdkVersionKey, sdkVersion);
                return params;
            }
        }, (AppContext.getSettings().getCrashFlags() & 2) == 0, sampled && (AppContext.getSettings().getCrashFlags() & 1) == 0);
        // Runs StartupChecker once, 5000 ms after this call, on the main handler. There are three
        // outcomes: a pass reports one counter; a failure with crash checking enabled dispatches
        // an event and reports from its callback; any other failure reports a counter with 32.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The result is logged before branching, whichever path follows.
                final boolean result = StartupChecker.check();
                Logger.debug(decrypt_string.decrypt(new int[]{50730, 100, 122, 126, 98, 127, 94, 67, 70, 89}), decrypt_string.decrypt(new int[]{32173, 207, 222, 196, 151}) + result);
                String counterName = decrypt_string.decrypt(new int[]{23339, 74, 91, 70});
                if (result) {
                    EventReporter.getInstance().reportCounter(counterName, 2, 0, 4);
                } else if (AppContext.getSettings().isCrashCheckEnabled()) {
                    AppInitializer.dispatchEvent(new Event() {
                        @Override // com.bytedance.report.upload.Event
                        public void onResult(boolean success) {
                            Logger.debug(decrypt_string.decrypt(new int[]{19486, 80, 78, 74, 86, 75, 106, 119, 114, 109}), decrypt_string.decrypt(new int[]{17035, 249, 238, 248, 254, 231, 255, 177}) + success);
                            // The callback's code is 16 by default and 8 when the dispatch reports
                            // success.
                            int code = 16;
                            if (success) {
                                code = 8;
                            }
                            EventReporter.getInstance().reportCounter(decrypt_string.decrypt(new int[]{13386, 43, 58, 39}), 0, 1, code);
                        }
                    });
                } else {
                    EventReporter.getInstance().reportCounter(counterName, 1, 1, 32);
                }
            }
        }, 5000L);
    }

    // Checks whether the stack trace touches SDK code and tags the crash extra params accordingly.
    private static boolean isFromSdkStack(StackTraceElement[] elements) {
        // When the crash filter is disabled, returns false at once. Crashes and ANRs are then not
        // claimed and no tags are written.
        if (AdSdkManager.getInstance().isCrashFilterDisabled()) {
            return false;
        }
        // Arrays.toString joins every frame into one string. Matching below is plain substring
        // search on that text, so a marker counts if it appears in any frame.
        String stackText = Arrays.toString(elements);
        boolean fromSdk = true;
        boolean matchesMain = stackText.contains(decrypt_string.decrypt(new int[]{38830, 205, 193, 195, 128, 204, 215, 218, 203, 202, 207, 192, 205, 203, 128, 221, 202, 197, 128, 193, 222, 203, 192, 207, 202, 221, 202, 197}));
        String marker1 = decrypt_string.decrypt(new int[]{42907, 249, 226, 240, 237, 246});
        String marker2 = decrypt_string.decrypt(new int[]{64111, 12, 0, 2, 65, 13, 22, 27, 10, 11, 14, 1, 12, 10, 65, 28, 11, 4, 65, 0, 31, 10, 1, 14, 11, 28, 11, 4, 65, 2, 10, 11, 6, 14, 27, 6, 0, 1});
        String marker3 = decrypt_string.decrypt(new int[]{25342, 157, 145, 147, 208, 156, 135, 138, 155, 154, 159, 144, 157, 155, 208, 141, 154, 149, 208, 153, 140, 145, 147, 145, 140, 155});
        String marker4 = decrypt_string.decrypt(new int[]{58026, 201, 197, 199, 132, 200, 211, 222, 207, 206, 203, 196, 201, 207, 132, 199, 217, 206, 193});
        // fromSdk becomes false only when none of the nine markers appear. Any single match keeps
        // it true.
        if (!matchesMain && !stackText.contains(decrypt_string.decrypt(new int[]{65404, 31, 19, 17, 82, 30, 5, 8, 25, 24, 29, 18, 31, 25, 82, 15, 24, 23, 82, 31, 19, 17, 12, 19, 18, 25, 18, 8})) && !stackText.contains(decrypt_string.decrypt(new int[]{55508, 183, 187, 185, 250, 182, 173, 191, 162, 250, 162, 191})) && !stackText.contains(decrypt_string.decrypt(new int[]{38743, 52, 56, 58, 121, 53, 46, 35, 50, 51, 121, 52, 36, 61, 121, 50, 47, 35, 8, 62, 58, 39, 59})) && !stackText.contains(decrypt_string.decrypt(new int[]{60102, 165, 169, 171, 232, 164, 191, 178, 163, 162, 167, 168, 165, 163, 232, 167, 162, 181, 162, 173})) && !stackText.contains(marker4) && !stackText.contains(marker3) && !stackText.contains(marker2) && !stackText.contains(marker1)) {
            fromSdk = false;
        }
        if (fromSdk) {
            Map<String, String> extraParams = CrashExtraParams.getInstance().getParams();
            // Tags are written only when the params map is non-null. The method still returns true
            // for a matching stack when the map is null.
            if (extraParams != null) {
                boolean contains = stackText.contains(decrypt_string.decrypt(new int[]{12641, 2, 14, 12, 79, 3, 24, 21, 4, 5, 0, 15, 2, 4, 79, 18, 5, 10, 79, 14, 17, 4, 15, 0, 5, 18, 5, 10, 79, 2, 14, 19, 4, 79, 15, 0, 21, 8, 23, 4, 4, 25, 17, 19, 4, 18, 18}));
                // This one constant is the value for all three tag keys set below.
                String flagValue = decrypt_string.decrypt(new int[]{34968, 236, 234, 237, 253});
                if (contains) {
                    extraParams.put(decrypt_string.decrypt(new int[]{33207, 210, 207, 199, 197, 210, 196, 196}), flagValue);
                }
                // The package name is taken at runtime from AdAbHelper's class. It is checked
                // alongside two fixed markers, and any one match sets the tag.
                String livePackage = AdAbHelper.class.getPackage().getName();
                String liveMarker1 = decrypt_string.decrypt(new int[]{13279, 188, 176, 178, 241, 189, 166, 171, 186, 187, 190, 177, 188, 186, 241, 172, 187, 180, 241, 176, 175, 186, 177, 190, 187, 172, 187, 180, 241, 179, 182, 169, 186});
                String liveMarker2 = decrypt_string.decrypt(new int[]{64533, 118, 122, 120, 59, 119, 108, 126, 99, 59, 99, 126, 59, 122, 101, 112, 123, 99, 126, 59, 121, 124, 99, 112});
                if (stackText.contains(livePackage) || stackText.contains(liveMarker1) || stackText.contains(liveMarker2)) {
                    extraParams.put(decrypt_string.decrypt(new int[]{5261, 225, 228, 251, 232, 210, 254, 233, 230}), flagValue);
                }
                String statusKey = decrypt_string.decrypt(new int[]{64539, 118, 126, 127, 114, 122, 111, 114, 116, 117});
                // The status key gets the alternative value when none of marker1 to marker4
                // appear. So a stack that matched only through the other five markers is tagged
                // differently from one that matched these four.
                if (!stackText.contains(marker4) && !stackText.contains(marker3) && !stackText.contains(marker2) && !stackText.contains(marker1)) {
                    extraParams.put(statusKey, decrypt_string.decrypt(new int[]{51847, 225, 230, 235, 244, 226}));
                } else {
                    extraParams.put(statusKey, flagValue);
                }
                // The map is fetched again and handed to AppInitializer after tagging. This code
                // only puts entries, so tags set for an earlier stack remain unless overwritten.
                AppInitializer.addExtraParams(CrashExtraParams.getInstance().getParams());
            }
            return true;
        }
        return false;
    }

    public static void loadConfig(Context context) {
        // The location result is discarded; the call's only effect is whatever getLocation itself
        // does.
        LocationHelper.getLocation(context);
    }

    public static Uri buildUri(String str, String str2) {
        // Ignores both arguments and always returns null.
        return null;
    }

    public static boolean isValidPackage(String packageName) {
        // Returns RemoteListSync.sendReport's result unchanged for the given package name.
        return RemoteListSync.sendReport(packageName);
    }

    private static String getHashedId() {
        // A cached value short-circuits. While the device token is empty, cachedHashId stays null,
        // so each call tries again and returns null until a token exists.
        if (!TextUtils.isEmpty(cachedHashId)) {
            return cachedHashId;
        }
        String deviceToken = AdConfigLoader.getDeviceToken();
        if (!TextUtils.isEmpty(deviceToken)) {
            cachedHashId = HashUtils.hash(deviceToken);
        }
        return cachedHashId;
    }

    public static String getDeviceOaidIfEnabled() {
        // Returns null when OAID is disabled in the ad config; otherwise returns whatever
        // AdConfigLoader holds, which may itself be null or empty.
        if (!AdSdkManager.getInstance().getAdConfig().isOaidEnabled()) {
            return null;
        }
        return AdConfigLoader.getOaid();
    }
}
