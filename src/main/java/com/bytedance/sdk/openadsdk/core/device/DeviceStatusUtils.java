/*
 * Gathers static helpers for an ad SDK: starting and resolving intents for other apps, reading
 * fields out of an ad's extension JSON, collecting device facts (user agent, versions, storage,
 * memory, CPU), building request URLs and event parameter maps, and passing ad objects between
 * activities. Most lookups read a key decoded by decrypt_string from a settings store or a JSON
 * object, and fall back to zero, empty or a decoded default when the value is absent or a call
 * throws, so callers rarely see exceptions. Several volatile static fields hold a value after its
 * first successful read; the numeric ones are re-read only while they are not positive. The
 * permission check in isStorageAllowed gates app launching, install checks and intent resolution.
 * Ads handed to another component travel either as an inline JSON snapshot or under a key into an
 * in-memory or preference-backed cache, chosen by a settings flag and the current process.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bykv.vk.openvk.component.video.api.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.bridge.registry.MethodRegistry;
import com.bytedance.sdk.component.prefs.PreferenceStore;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.bytedance.sdk.openadsdk.core.AdModelCache;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdDeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.AdInfoMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.AdStateMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.AppInfoMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.ClickEventMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.CloseMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.DeviceInfoMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.DownloadMethod;
import com.bytedance.sdk.openadsdk.core.lb.endcard.webview.EndCardWebController;
import com.bytedance.sdk.openadsdk.core.lb.endcard.webview.FunctionDescAction;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.MuteMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.NetworkInfoMethod;
import com.bytedance.sdk.openadsdk.core.lb.endcard.webview.OpenUrlAction;
import com.bytedance.sdk.openadsdk.core.lb.endcard.webview.PermissionPopupAction;
import com.bytedance.sdk.openadsdk.core.lb.endcard.webview.PrivacyPopupAction;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.ReportMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.ShowMethod;
import com.bytedance.sdk.openadsdk.core.bridge.method.impl.VideoStateMethod;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ExtraAdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AllowedHostStore;
import com.bytedance.sdk.openadsdk.core.config.CacheInfo;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.RecordInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.core.feature.switches.impl.FeatureSwitch;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;
import com.bytedance.sdk.openadsdk.bridge.FileAndPermissionUtils;
import com.bytedance.sdk.openadsdk.useragent.provider.UserAgentProvider;
import com.bytedance.sdk.openadsdk.util.StorageState;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStatusUtils {
    /**
     * Starts at -1, which getLastCheckTime returns until some other code assigns a time.
     */
    private static long lastCheckTime = -1;

    /**
     * An empty string means the user agent has not been loaded yet; getUserAgent tests for exactly
     * that. It is volatile because fetchUserAgent may write it from a background task or a
     * main-thread post while other threads read it.
     */
    private static volatile String userAgent = "";
    private static volatile String reservedValue = "";
    private static String uploadInitTag = "upload_init";
    /**
     * One-shot guard for reportNetworkInfo: the first call sets it to true, and every later call
     * returns at once.
     */
    private static boolean hasPreloaded = false;
    private static int unusedCounter = 0;
    private static int unusedFlag = 0;
    /**
     * Filled lazily by getCachedIdentifier; while it still equals that method's decoded default,
     * each call reads the settings store again.
     */
    public static volatile String cachedIdentifier;
    /**
     * For this field and the five after it, zero means not loaded. Their getters go to
     * SettingsStore only while the cached value is not positive, so a stored zero or a missing key
     * is read again on every call.
     */
    public static volatile int cachedTimeout = 0;
    public static volatile int cachedMemoryCount = 0;
    public static volatile int cachedDuration = 0;
    public static volatile long cachedDiskSize = 0;
    public static volatile long cachedFreeSpace = 0;
    public static volatile long cachedStorageSize = 0;
    /**
     * -1 means not loaded; getCachedSetting reloads only while the value is negative, so a stored
     * 0 is kept.
     */
    public static volatile int cachedSetting = -1;
    /**
     * Written as a side effect of processWebHost; it is null after an input that contained the
     * marker fragment.
     */
    public static String webHost = null;
    /**
     * Written as a side effect of processHostValue, following the same three cases as webHost.
     */
    public static String cachedHost = null;
    /**
     * versionName and versionCode are always filled together from one PackageInfo lookup,
     * whichever of getVersionName or getVersionCode runs first.
     */
    private static volatile String versionName;
    private static volatile String versionCode;
    private static volatile String packageName;
    /**
     * One-shot guard so registerSdkComponents puts its handlers into MethodRegistry only on the
     * first call.
     */
    private static volatile boolean registered = false;

    /**
     * Returns true only when a launch intent was found and handed to the platform. If
     * isStorageAllowed reports false, it skips the install check and starts the intent with
     * context.startActivity. If it reports true, it first needs isAppInstalled and starts through
     * ActivityUtils. Both paths add the same decoded boolean extra. Any throwable, including a
     * failed start, makes the result false, and a null context or empty package returns false
     * without trying.
     */
    public static boolean launchApp(Context context, String str) {
        if (context != null && !TextUtils.isEmpty(str)) {
            try {
                boolean isStorageAllowed = isStorageAllowed(context);
                // The extra's name is decoded once here and reused by whichever branch runs.
                String decrypt = decrypt_string.decrypt(new int[]{5120, 83, 84, 65, 82, 84, 95, 79, 78, 76, 89, 95, 70, 79, 82, 95, 65, 78, 68, 82, 79, 73, 68});
                if (!isStorageAllowed) {
                    Intent launchIntent = getLaunchIntent(context, str);
                    if (launchIntent == null) {
                        return false;
                    }
                    launchIntent.putExtra(decrypt, true);
                    context.startActivity(launchIntent);
                    return true;
                } else if (isAppInstalled(context, str)) {
                    Intent launchIntent = getLaunchIntent(context, str);
                    if (launchIntent == null) {
                        return false;
                    }
                    launchIntent.putExtra(decrypt, true);
                    ActivityUtils.startActivity(context, launchIntent, null);
                    return true;
                }
            } catch (Throwable unused) {
            }
        }
        return false;
    }

    /**
     * Returns null when the package manager has no launcher entry for the package, so every caller
     * must check for null before starting the result.
     */
    public static Intent getLaunchIntent(Context context, String str) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(str);
        if (launchIntentForPackage == null) {
            return null;
        }
        // Below API 33 a decoded category is added, but only if the intent does not already carry
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            String decrypt = decrypt_string.decrypt(new int[]{40564, 21, 26, 16, 6, 27, 29, 16, 90, 29, 26, 0, 17, 26, 0, 90, 23, 21, 0, 17, 19, 27, 6, 13, 90, 56, 53, 33, 58, 55, 60, 49, 38});
            if (!launchIntentForPackage.hasCategory(decrypt)) {
                launchIntentForPackage.addCategory(decrypt);
            }
        }
        // Clearing the package keeps the component that getLaunchIntentForPackage set, so the
        // intent still targets that activity.
        launchIntentForPackage.setPackage(null);
        // NEW_TASK is required because the context may be the application rather than an Activity;
        // RESET_TASK_IF_NEEDED lets an existing task of the target app be brought forward in its
        // reset state.
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return launchIntentForPackage;
    }

    /**
     * Uses one of two strategies. When isStorageAllowed is true, it asks PackageManager;
     * getPackageInfo throws for an unknown package, and that throwable becomes false. Otherwise it
     * looks for package folders on shared storage, but only when the settings enable that check;
     * if they don't, the answer is false.
     */
    public static boolean isAppInstalled(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return false;
        }
        boolean isStorageAllowed = isStorageAllowed(context);
        boolean installed = false;
        if (isStorageAllowed) {
            try {
                if (context.getPackageManager().getPackageInfo(str, 0) != null) {
                    installed = true;
                }
            } catch (Throwable unused) {
                return false;
            }
        } else if (AppContext.getSettings().isPackageFileCheckEnabled()) {
            // hasLocalPackageFile checks two decoded folder names under the storage root.
            installed = hasLocalPackageFile(str);
        }
        return installed;
    }

    /**
     * Checks the second decoded folder only when the first path is missing, so the result is true
     * if either path exists.
     */
    private static boolean hasLocalPackageFile(String str) {
        boolean exists = resolveStoragePath(decrypt_string.decrypt(new int[]{11980, 168, 173, 184, 173}), str).exists();
        return !exists ? resolveStoragePath(decrypt_string.decrypt(new int[]{54014, 147, 155, 154, 151, 159}), str).exists() : exists;
    }

    /**
     * The root is taken from a decoded environment variable, with a decoded fixed path used when
     * the variable is unset. The File is root, then a decoded prefix, the folder, a decoded
     * separator and the package name, so folder F and package p give root/<prefix>F<separator>p.
     */
    private static File resolveStoragePath(String folder, String appPackage) {
        String root;
        String decrypt = decrypt_string.decrypt(new int[]{23459, 230, 251, 247, 230, 241, 237, 226, 239, 252, 240, 247, 236, 241, 226, 228, 230});
        String env = System.getenv(decrypt);
        if (env == null) {
            root = decrypt_string.decrypt(new int[]{32881, 94, 2, 21, 18, 16, 3, 21});
        } else {
            root = env;
        }
        return new File(root, decrypt_string.decrypt(new int[]{25121, 96, 79, 69, 83, 78, 72, 69, 14}) + folder + decrypt_string.decrypt(new int[]{25153, 110}) + appPackage);
    }

    /**
     * Nothing is launched here: the result only says whether some activity can handle the intent's
     * data URI. It is false when the intent or context is null or isStorageAllowed reports false.
     */
    public static boolean startIntentIfAvailable(Context context, Intent intent, boolean useCache) {
        if (intent != null && context != null && isStorageAllowed(context)) {
            return canHandleIntentCached(context, intent, useCache);
        }
        return false;
    }

    /**
     * Same as startIntentIfAvailable with the cache lookup off, so PackageManager is always
     * queried, but the fresh answer is still written to the cache.
     */
    public static boolean startIntent(Context context, Intent intent) {
        if (intent != null && context != null && isStorageAllowed(context)) {
            return canHandleIntentCached(context, intent, false);
        }
        return false;
    }

    /**
     * Results are cached by the data URI string, so two intents with the same URI but different
     * actions share one entry. An intent without data returns false before any query. When
     * useCache is set, 86400000 ms (one day) is passed as the age argument to the lookup.
     */
    public static boolean canHandleIntentCached(Context context, Intent intent, boolean useCache) {
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        String uri = data.toString();
        if (useCache) {
            Boolean cached = ExpiringBoolCache.getCached(uri, 86400000L);
            if (cached != null) {
                return cached.booleanValue();
            }
        }
        boolean canResolveIntent = canResolveIntent(context, intent);
        // The fresh answer is stored whether or not useCache was set, so later cached calls can
        // reuse it.
        ExpiringBoolCache.putBoolean(uri, Boolean.valueOf(canResolveIntent));
        return canResolveIntent;
    }

    /**
     * Returns an empty list unless both the settings flag and the ad config allow it. The query
     * runs only on API 23 and later, so older devices also get an empty list.
     */
    public static List<String> getBrowserPackages() {
        List<String> arrayList = new ArrayList<>();
        if (AppContext.getSettings().isBrowserQueryEnabled() && AdSdkManager.getInstance().getAdConfig().isAppListAllowed()) {
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{54298, 123, 116, 126, 104, 117, 115, 126, 52, 115, 116, 110, 127, 116, 110, 52, 123, 121, 110, 115, 117, 116, 52, 87, 91, 83, 84}));
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // MATCH_ALL asks the platform not to filter the results, so activities that would
                // otherwise be hidden are listed too.
                for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)) {
                    if (resolveInfo.activityInfo != null) {
                        String str = resolveInfo.activityInfo.packageName;
                        // Several activities can share a package; the contains check keeps each
                        // package name once, in the order the query returned them.
                        if (!TextUtils.isEmpty(str) && !arrayList.contains(str)) {
                            arrayList.add(str);
                        }
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns false only when the current time, formatted with a decoded pattern, does not sort
     * after the formatted install time. For example, equal strings compare to 0 and give false.
     * The string comparison follows time order only if the pattern is zero-padded and runs from
     * the largest unit down. If package info cannot be read, the answer is true.
     */
    public static boolean isInstallTimeElapsed() {
        boolean elapsed = true;
        PackageInfo packageInfo;
        try {
            packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (Throwable unused) {
            return elapsed;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(decrypt_string.decrypt(new int[]{53409, 216, 216, 216, 216, 236, 236, 197, 197}), Locale.ROOT);
            // SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds, so the
            // Long values need no Date wrapper.
            String installDate = format.format(Long.valueOf(packageInfo.firstInstallTime));
            if (format.format(Long.valueOf(System.currentTimeMillis())).compareTo(installDate) <= 0) {
                elapsed = false;
            }
        } catch (Throwable unused) {
        }
        return elapsed;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities with the default category, which are the ones an
     * implicit startActivity can reach. A null list, an empty list or a throwable gives false.
     */
    private static boolean canResolveIntent(Context context, Intent intent) {
        try {
            List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (queryIntentActivities != null) {
                if (queryIntentActivities.size() > 0) {
                    return true;
                }
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * On the main looper, openPendingLinks is posted to run on a later turn of the main thread. On
     * any other thread it runs right away on the calling thread.
     */
    public static void runSafelyOnMain() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    DeviceStatusUtils.openPendingLinks();
                }
            });
        } else {
            openPendingLinks();
        }
    }

    /**
     * A settings value other than -1 overrides the ad: 1 gives 1 and any other value gives 0.
     * Without an override, the cache info's type string wins, and the extra config is read only
     * when the cache info is null. For example, cache type "2" gives 2, while an override of 5
     * gives 0.
     */
    public static int getAdInteractionType(AdData adResponse) {
        int i = 1;
        int setting = AppContext.getSettings().getInteractionSetting();
        if (setting != -1) {
            if (setting != 0 && setting == 1) {
                return 1;
            }
            return 0;
        }
        int type = 0;
        try {
            CacheInfo cacheInfo = adResponse.getCacheInfo();
            ExtraAdConfig extraConfig = adResponse.getExtraConfig();
            if (cacheInfo != null) {
                String value = cacheInfo.getType();
                if (!TextUtils.isEmpty(value)) {
                    // A non-numeric string throws NumberFormatException here; the catch logs it
                    // and returns 0. An empty or missing type leaves the result at 0.
                    type = Integer.valueOf(value);
                }
            } else if (extraConfig != null) {
                String value = extraConfig.getInteractionType();
                if (!TextUtils.isEmpty(value)) {
                    type = Integer.valueOf(value);
                }
            }
            i = type;
        } catch (Exception e) {
            String message = e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{47614, 138, 146}), message);
            return 0;
        }
        return i;
    }

    /**
     * A skip flag set on AdSdkManager suppresses exactly one run: the run clears the flag and
     * opens nothing. Otherwise, unless the settings disable it or the list is null, it walks the
     * pending links up to the configured limit.
     */
    private static void openPendingLinks() {
        SdkSettings settings = AppContext.getSettings();
        if (!AdSdkManager.getInstance().shouldSkipPendingLinks()) {
            if (settings.isPendingLinksDisabled()) {
                return;
            }
            List<String> pendingLinks = settings.getPendingLinks();
            if (pendingLinks == null) {
                return;
            }
            int limit = settings.getPendingLinkLimit();
            // Stops at whichever is smaller, the limit or the list size. A limit of 3 with 5 links
            // processes indexes 0 to 2, and a limit of 0 or less processes none.
            for (int i = 0; i < limit && i < pendingLinks.size(); i++) {
                String str = pendingLinks.get(i);
                Uri parse = Uri.parse(str);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{53674, 203, 196, 206, 216, 197, 195, 206, 132, 195, 196, 222, 207, 196, 222, 132, 203, 201, 222, 195, 197, 196, 132, 252, 227, 239, 253}));
                intent.setData(parse);
                // Each link becomes an intent with a decoded action and goes through
                // startIntentIfAvailable with the cache on; that resolves the link and records the
                // answer, but launches nothing.
                startIntentIfAvailable(AppContext.getContext(), intent, true);
            }
            return;
        }
        AdSdkManager.getInstance().setSkipPendingLinks(false);
    }

    /**
     * True only when the manager instance exists and does not report itself disabled.
     */
    public static boolean isSdkInitialized() {
        return (AdSdkManager.getInstance() == null || AdSdkManager.getInstance().isDisabled()) ? false : true;
    }

    /**
     * The argument is URI-encoded and placed after a decoded scheme prefix, so reserved characters
     * in it cannot split the URI. A parse failure or a failed start returns false. True means
     * startActivity returned without throwing.
     */
    public static boolean openDeepLink(Context context, String str) {
        Uri uri;
        if (context != null && !TextUtils.isEmpty(str)) {
            try {
                uri = Uri.parse(decrypt_string.decrypt(new int[]{32496, 132, 149, 156, 202}) + Uri.encode(str));
            } catch (Exception unused) {
                return false;
            }
            try {
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{29261, 44, 35, 41, 63, 34, 36, 41, 99, 36, 35, 57, 40, 35, 57, 99, 44, 46, 57, 36, 34, 35, 99, 9, 4, 12, 1}), uri);
                // A non-Activity context has no task to join, so NEW_TASK is needed for the start
                // to succeed.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                ActivityUtils.startActivity(context, intent, null);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    public static int mapNetworkTypeCode(String str) {
        char c;
        switch (str.hashCode()) {
            case -1695837674:
                if (str.equals(decrypt_string.decrypt(new int[]{59072, 162, 161, 174, 174, 165, 178, 159, 161, 164}))) {
                    c = 0;
                    break;
                }
                c = '\uffff';
                break;
            case -1364000502:
                if (str.equals(decrypt_string.decrypt(new int[]{9895, 213, 194, 208, 198, 213, 195, 194, 195, 248, 209, 206, 195, 194, 200}))) {
                    c = 1;
                    break;
                }
                c = '\uffff';
                break;
            case -764631662:
                if (str.equals(decrypt_string.decrypt(new int[]{44228, 162, 177, 168, 168, 183, 167, 182, 161, 161, 170, 155, 173, 170, 176, 161, 182, 183, 176, 173, 176, 173, 165, 168, 155, 165, 160}))) {
                    c = 2;
                    break;
                }
                c = '\uffff';
                break;
            case 174971131:
                if (str.equals(decrypt_string.decrypt(new int[]{3821, 158, 157, 129, 140, 158, 133, 178, 140, 137}))) {
                    c = 3;
                    break;
                }
                c = '\uffff';
                break;
            case 564365438:
                if (str.equals(decrypt_string.decrypt(new int[]{25196, 15, 13, 15, 4, 9, 51, 31, 28, 0, 13, 31, 4, 51, 13, 8}))) {
                    c = 4;
                    break;
                }
                c = '\uffff';
                break;
            case 1844104722:
                if (str.equals(decrypt_string.decrypt(new int[]{56758, 223, 216, 194, 211, 196, 215, 213, 194, 223, 217, 216}))) {
                    c = 5;
                    break;
                }
                c = '\uffff';
                break;
            case 1912999166:
                if (str.equals(decrypt_string.decrypt(new int[]{4942, 42, 60, 47, 57, 17, 47, 42}))) {
                    c = 6;
                    break;
                }
                c = '\uffff';
                break;
            default:
                c = '\uffff';
                break;
        }
        // Maps case index to code: 0 to 2, 1 to 7, 2 to 5, 3 and 4 to 4, 5 to 3, 6 to 6, and no
        // match to 1. For example, c = 3 fails the first three tests and returns 4 at c != 3.
        if (c != 0) {
            if (c != 1) {
                if (c != 2) {
                    if (c != 3 && c != 4) {
                        if (c != 5) {
                            return c != 6 ? 1 : 6;
                        }
                        return 3;
                    }
                    return 4;
                }
                return 5;
            }
            return 7;
        }
        return 2;
    }

    /**
     * Returns null for a null ad or on any throwable; otherwise the name getTypeName gives for the
     * extension JSON's type code.
     */
    public static String getAdTypeName(AdData adResponse) {
        if (adResponse == null) {
            return null;
        }
        try {
            return getTypeName(getAdType(adResponse));
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Returns null for empty or malformed input. A parse error prints its stack trace and is not
     * passed on.
     */
    public static JSONObject parseJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        JSONObject json = null;
        if (str != null && !str.isEmpty()) {
            try {
                json = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    /**
     * Type codes in this and the next three predicates come from getAdType, which gives 0 when the
     * key is missing, so an ad without extension JSON matches none of them.
     */
    public static boolean isSpecialAdType(AdData adResponse) {
        return adResponse != null && getAdType(adResponse) == 9;
    }

    /**
     * Needs both type 5 and sub-type 7; a type-5 ad with another sub-type gives false.
     */
    public static boolean isInteractiveVideo(AdData adResponse) {
        if (adResponse != null) {
            return getAdType(adResponse) == 5 && adResponse.getSubType() == 7;
        }
        return false;
    }

    /**
     * True for type codes 5, 1 and 2.
     */
    public static boolean isPlayableOrVideo(AdData adResponse) {
        if (adResponse != null) {
            int adType = getAdType(adResponse);
            return adType == 5 || adType == 1 || adType == 2;
        }
        return false;
    }

    /**
     * True for type codes 3 and 4.
     */
    public static boolean isLandingPageType(AdData adResponse) {
        if (adResponse != null) {
            int adType = getAdType(adResponse);
            return adType == 3 || adType == 4;
        }
        return false;
    }

    /**
     * The extension JSON holds a second JSON document stored as a string. That string is parsed, a
     * nested object is taken from it, and an int is read; the result is true only for 3 or 6.
     */
    public static boolean isDownloadAd(AdData adResponse) {
        if (adResponse == null) {
            return false;
        }
        JSONObject extJson = adResponse.getExtensionJson();
        if (extJson == null) {
            return false;
        }
        // optString returns an empty string when the key is missing, and parsing an empty string
        // throws, so that case ends in the catch and returns false.
        String optString = extJson.optString(decrypt_string.decrypt(new int[]{15629, 110, 98, 96, 125, 97, 100, 108, 99, 110, 104, 82, 105, 108, 121, 108}));
        try {
            // If the nested object is absent, optJSONObject returns null and optInt throws
            // NullPointerException; the catch logs it and returns false.
            int value = new JSONObject(optString).optJSONObject(decrypt_string.decrypt(new int[]{59364, 133, 128})).optInt(decrypt_string.decrypt(new int[]{54817, 81, 83, 72, 66, 72, 79, 70, 126, 85, 88, 81, 68}));
            return value == 3 || value == 6;
        } catch (Exception e) {
            String str = decrypt_string.decrypt(new int[]{21647, 234, 253, 253, 224, 253, 181}) + e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{21387, 223, 228, 228, 231, 222, 255, 226, 231, 248}), str);
            return false;
        }
    }

    /**
     * True only when the ad, its download info and a non-empty download URL are all present.
     */
    public static boolean hasAppDownloadUrl(AdData adResponse) {
        return (adResponse == null || adResponse.getDownloadInfo() == null || TextUtils.isEmpty(adResponse.getDownloadInfo().getDownloadUrl())) ? false : true;
    }

    /**
     * Picks between two decoded labels based on whether the ad has a download URL.
     */
    public static String getButtonText(AdData adResponse) {
        if (hasAppDownloadUrl(adResponse)) {
            return decrypt_string.decrypt(new int[]{27768, 28, 29, 29, 8, 20, 17, 22, 19, 39, 30, 25, 17, 20});
        }
        return decrypt_string.decrypt(new int[]{39769, 48, 55, 42, 45, 56, 53, 53, 60, 61});
    }

    /**
     * The ad must be non-null. Returns 0 when the extension JSON is missing, or when the key is
     * missing or not a number.
     */
    public static int getAdType(AdData adResponse) {
        JSONObject extJson = adResponse.getExtensionJson();
        if (extJson != null) {
            return extJson.optInt(decrypt_string.decrypt(new int[]{48036, 197, 192, 251, 215, 200, 203, 208, 251, 208, 221, 212, 193}), 0);
        }
        return 0;
    }

    /**
     * Read by checkPermissionsForType to choose a network rule; 0 when the JSON or key is missing.
     */
    public static int getAdFlag(AdData adResponse) {
        JSONObject extJson = adResponse.getExtensionJson();
        if (extJson != null) {
            return extJson.optInt(decrypt_string.decrypt(new int[]{5551, 221, 198, 219}), 0);
        }
        return 0;
    }

    /**
     * The same decoded default is returned when the JSON is missing and when the key is absent.
     */
    public static String getAdTag(AdData adResponse) {
        JSONObject extJson = adResponse.getExtensionJson();
        String decrypt = decrypt_string.decrypt(new int[]{5366});
        if (extJson != null) {
            return extJson.optString(decrypt_string.decrypt(new int[]{15245, 238, 248, 254, 249, 226, 224, 232, 255, 210, 228, 233}), decrypt);
        }
        return decrypt;
    }

    /**
     * Gives 0 for empty or malformed input and for a missing key, because parseJson returns null
     * and getLongField turns null into 0.
     */
    public static long parseLongField(String str) {
        return getLongField(parseJson(str));
    }

    private static long getLongField(JSONObject jSONObject) {
        return jSONObject != null ? jSONObject.optLong(decrypt_string.decrypt(new int[]{19308, 25, 5, 8}), 0L) : 0L;
    }

    /**
     * Same pattern as parseLongField, with an int field and a 0 default.
     */
    public static int parseIntField(String str) {
        return getIntField(parseJson(str));
    }

    private static int getIntField(JSONObject jSONObject) {
        if (jSONObject != null) {
            return jSONObject.optInt(decrypt_string.decrypt(new int[]{52854, 3, 2}), 0);
        }
        return 0;
    }

    /**
     * Same pattern, reading a double with a 0.0 default.
     */
    public static double parseDoubleField(String str) {
        return getDoubleField(parseJson(str));
    }

    /**
     * Reads the same double key straight from the ad's extension JSON instead of from a string.
     */
    public static double getDoubleValue(AdData adResponse) {
        return getDoubleField(adResponse.getExtensionJson());
    }

    private static double getDoubleField(JSONObject jSONObject) {
        return jSONObject != null ? jSONObject.optDouble(decrypt_string.decrypt(new int[]{57046, 166, 183, 181, 189, 137, 162, 191, 187, 179}), 0.0d) : 0.0d;
    }

    public static long getLastCheckTime() {
        return lastCheckTime;
    }

    /**
     * Returns a one-character decoded default when the JSON or key is missing; the ad must be
     * non-null.
     */
    public static String getAdName(AdData adResponse) {
        JSONObject extJson = adResponse.getExtensionJson();
        String decrypt = decrypt_string.decrypt(new int[]{44266});
        if (extJson != null) {
            return extJson.optString(decrypt_string.decrypt(new int[]{10544, 66, 85, 65, 111, 89, 84}), decrypt);
        }
        return decrypt;
    }

    /**
     * The caller's str is the fallback both when the extension JSON is missing and when the key is
     * absent.
     */
    public static String getStringValue(AdData adResponse, String str) {
        JSONObject extJson = adResponse.getExtensionJson();
        if (extJson != null) {
            return extJson.optString(decrypt_string.decrypt(new int[]{51930, 168, 179, 174}), str);
        }
        return str;
    }

    /**
     * 0 when the JSON or key is missing.
     */
    public static int getAdStatus(AdData adResponse) {
        JSONObject extJson = adResponse.getExtensionJson();
        if (extJson != null) {
            return extJson.optInt(decrypt_string.decrypt(new int[]{45022, 174, 172, 183, 189, 183, 176, 185}), 0);
        }
        return 0;
    }

    /**
     * 0 when the JSON or key is missing.
     */
    public static int getAdDuration(AdData adResponse) {
        JSONObject extJson = adResponse.getExtensionJson();
        if (extJson != null) {
            return extJson.optInt(decrypt_string.decrypt(new int[]{25574, 150, 148, 143, 133, 131}), 0);
        }
        return 0;
    }

    /**
     * Prefers the AdInfo title and uses the ad's own title when that is empty. A null ad gives a
     * decoded default, but a missing ad title can still yield null.
     */
    public static String getAdDisplayName(AdData adResponse) {
        if (adResponse == null) {
            return decrypt_string.decrypt(new int[]{39899});
        }
        AdInfo reportInfo = adResponse.getAdInfo();
        String title = reportInfo != null ? reportInfo.getTitle() : null;
        return TextUtils.isEmpty(title) ? adResponse.getTitle() : title;
    }

    /**
     * Tries three sources in order: AdInfo description, the ad's description, then its source
     * name, with a decoded default last. A null ad throws.
     */
    public static String getAdDescription(AdData adResponse) {
        if (adResponse.getAdInfo() != null && !TextUtils.isEmpty(adResponse.getAdInfo().getDescription())) {
            return adResponse.getAdInfo().getDescription();
        }
        if (!TextUtils.isEmpty(adResponse.getDescription())) {
            return adResponse.getDescription();
        }
        return !TextUtils.isEmpty(adResponse.getSourceName()) ? adResponse.getSourceName() : decrypt_string.decrypt(new int[]{52559});
    }

    /**
     * Tries the source name first, then the AdInfo app name, then a decoded default. A null ad
     * throws.
     */
    public static String getAdHeadline(AdData adResponse) {
        if (!TextUtils.isEmpty(adResponse.getSourceName())) {
            return adResponse.getSourceName();
        }
        if (adResponse.getAdInfo() != null && !TextUtils.isEmpty(adResponse.getAdInfo().getAppName())) {
            return adResponse.getAdInfo().getAppName();
        }
        return decrypt_string.decrypt(new int[]{51579});
    }

    /**
     * Reads a decoded system property; if reading throws, a decoded fallback is used, and if it is
     * null, a decoded constant is returned at once. After the locale insertion, the string is
     * escaped the same way as in escapeNonPrintable.
     */
    public static String getSystemUserAgent() {
        String property;
        try {
            property = System.getProperty(decrypt_string.decrypt(new int[]{17743, 39, 59, 59, 63, 97, 46, 40, 42, 33, 59}));
        } catch (Exception unused) {
            property = decrypt_string.decrypt(new int[]{32685, 216, 195, 230, 195, 194, 218});
        }
        StringBuilder sb = new StringBuilder();
        if (property == null) {
            return decrypt_string.decrypt(new int[]{7103});
        }
        // This one-character separator is searched for and also added again after the country, so
        // the inserted locale ends in the same separator.
        String decrypt = decrypt_string.decrypt(new int[]{24546, 217});
        int lastIndexOf = property.lastIndexOf(decrypt);
        if (lastIndexOf != -1 && property.length() > lastIndexOf) {
            int i = lastIndexOf + 1;
            String head = property.substring(0, i);
            String tail = property.substring(i);
            // Inserts the default locale's language and country after the last separator
            property = head.concat(decrypt_string.decrypt(new int[]{18278, 70}) + Locale.getDefault().getLanguage()
                    + decrypt_string.decrypt(new int[]{29628, 145}) + Locale.getDefault().getCountry() + decrypt).concat(tail);
        }
        int length = property.length();
        for (int index = 0; index < length; index++) {
            char charAt = property.charAt(index);
            // Only printable ASCII (32 to 126) is copied as is. Any other char is replaced by a
            // decoded format pattern applied to its code, so a char with code 233 becomes that
            // pattern filled with 233.
            if (charAt > 31 && charAt < 127) {
                sb.append(charAt);
            } else {
                sb.append(String.format(decrypt_string.decrypt(new int[]{33767, 187, 146, 194, 215, 211, 159}), Integer.valueOf(charAt)));
            }
        }
        return sb.toString();
    }

    /**
     * A non-empty cached value is returned without any work; otherwise UserAgentProvider is asked
     * and handed the current empty value.
     */
    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        return UserAgentProvider.getUserAgent(userAgent);
    }

    /**
     * The stored record is a JSON object holding the value and its save time. getString and
     * getLong throw when a field is missing, and the catch then returns whatever userAgent already
     * holds. A fresh stored value is returned with no further work.
     */
    public static String loadUserAgent() {
        try {
            SettingsStore settingsStore = SettingsStore.getInstance();
            String decrypt = decrypt_string.decrypt(new int[]{19804, 47, 56, 55, 3, 48, 51, 63, 61, 48, 3, 43, 57, 62, 3, 41, 61});
            String str = null;
            long savedTime = 0;
            String saved = settingsStore.getString(decrypt, decrypt_string.decrypt(new int[]{50420}));
            if (!TextUtils.isEmpty(saved)) {
                JSONObject jSONObject = new JSONObject(saved);
                str = jSONObject.getString(decrypt_string.decrypt(new int[]{33015, 129, 150, 155, 130, 146}));
                savedTime = jSONObject.getLong(decrypt_string.decrypt(new int[]{37914, 110, 115, 119, 127}));
                userAgent = str;
            }
            // A stored value older than three days is refreshed in the background
            if (!TextUtils.isEmpty(str) && System.currentTimeMillis() - savedTime > 259200000) {
                TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{27267, 247, 247, 174, 244, 230, 225, 246, 226})) {
                    @Override
                    public void run() {
                        DeviceStatusUtils.fetchUserAgent();
                    }
                });
            } else if (TextUtils.isEmpty(str)) {
                // With nothing stored, the agent is fetched on the calling thread, so this call
                // may block until fetchUserAgent finishes.
                fetchUserAgent();
            }
        } catch (Throwable unused) {
        }
        return userAgent;
    }

    /**
     * From API 17, WebSettings.getDefaultUserAgent supplies the value without a view. Below that,
     * a WebView must be created on the main thread: directly if already on it, otherwise through a
     * post.
     */
    private static void fetchUserAgent() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    userAgent = escapeNonPrintable(new SSWebView(AppContext.getContext()).getUserAgentString());
                    return;
                } else {
                    // The posted runnable saves its own result, because the method has already
                    // returned by the time it runs.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                DeviceStatusUtils.userAgent = DeviceStatusUtils.escapeNonPrintable(new SSWebView(AppContext.getContext()).getUserAgentString());
                                SettingsStore.getInstance().saveString(decrypt_string.decrypt(new int[]{56506, 201, 222, 209, 229, 214, 213, 217, 219, 214, 229, 205, 223, 216, 229, 207, 219}), DeviceStatusUtils.userAgent);
                            } catch (Exception unused) {
                            }
                        }
                    });
                    return;
                }
            } else {
                userAgent = escapeNonPrintable(WebSettings.getDefaultUserAgent(AppContext.getContext()));
            }
            // Only the API 17+ path reaches this save; the two older-API branches return before
            // it.
            SettingsStore.getInstance().saveString(decrypt_string.decrypt(new int[]{17263, 28, 11, 4, 48, 3, 0, 12, 14, 3, 48, 24, 10, 13, 48, 26, 14}), userAgent);
        } catch (Throwable unused) {
        }
    }

    /**
     * Empty input gives a decoded constant. Otherwise each char outside printable ASCII 32 to 126
     * is replaced by a decoded format pattern filled with its numeric code.
     */
    public static String escapeNonPrintable(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{56141});
        }
        StringBuilder sb = new StringBuilder();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt > 31 && charAt < 127) {
                sb.append(charAt);
            } else {
                sb.append(String.format(decrypt_string.decrypt(new int[]{60448, 124, 85, 5, 16, 20, 88}), Integer.valueOf(charAt)));
            }
        }
        return sb.toString();
    }

    /**
     * A new random UUID on every call, so callers must store it if they need it stable.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    @HungeonFlag
    public static String getAppPackageName() {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        if (AppContext.getContext() != null) {
            try {
                packageName = AppContext.getContext().getPackageName();
            } catch (Throwable th) {
                Logger.warn(decrypt_string.decrypt(new int[]{13197, 217, 226, 226, 225, 216, 249, 228, 225, 254}), decrypt_string.decrypt(new int[]{52518, 114, 73, 73, 74, 115, 82, 79, 74, 85, 6, 65, 67, 82, 118, 71, 69, 77, 71, 65, 67, 104, 71, 75, 67, 6, 82, 78, 84, 73, 81, 85, 6, 67, 94, 69, 67, 86, 82, 79, 73, 72, 6, 28}), th);
            }
        }
        return packageName;
    }

    /** The device's build (ROM) version text. */
    public static String getBuildVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    /**
     * One PackageInfo lookup fills both versionCode and versionName. If the lookup fails, the
     * warning is logged and null or the earlier value is returned.
     */
    public static String getVersionCode() {
        if (TextUtils.isEmpty(versionCode) && AppContext.getContext() != null) {
            try {
                String appPackageName = getAppPackageName();
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(appPackageName, 0);
                // Reads the int versionCode field and stores it as a string.
                versionCode = String.valueOf(packageInfo.versionCode);
                versionName = packageInfo.versionName;
            } catch (Throwable th) {
                Logger.warn(decrypt_string.decrypt(new int[]{27725, 25, 34, 34, 33, 24, 57, 36, 33, 62}), decrypt_string.decrypt(new int[]{149, 193, 250, 250, 249, 192, 225, 252, 249, 230, 181, 242, 240, 225, 195, 240, 231, 230, 252, 250, 251, 214, 250, 241, 240, 181, 225, 253, 231, 250, 226, 230, 181, 240, 237, 246, 240, 229, 225, 252, 250, 251, 181, 175}), th);
            }
        }
        return versionCode;
    }

    /**
     * Same lookup as getVersionCode, triggered when versionName is empty.
     */
    public static String getVersionName() {
        if (TextUtils.isEmpty(versionName) && AppContext.getContext() != null) {
            try {
                String appPackageName = getAppPackageName();
                PackageInfo packageInfo = AppContext.getContext().getPackageManager().getPackageInfo(appPackageName, 0);
                versionCode = String.valueOf(packageInfo.versionCode);
                versionName = packageInfo.versionName;
            } catch (Throwable th) {
                Logger.warn(decrypt_string.decrypt(new int[]{56116, 96, 91, 91, 88, 97, 64, 93, 88, 71}), decrypt_string.decrypt(new int[]{27894, 162, 153, 153, 154, 163, 130, 159, 154, 133, 214, 145, 147, 130, 160, 147, 132, 133, 159, 153, 152, 184, 151, 155, 147, 214, 130, 158, 132, 153, 129, 133, 214, 147, 142, 149, 147, 134, 130, 159, 153, 152, 214, 204}), th);
            }
        }
        return versionName;
    }

    /**
     * Both paths read the same key with the same decoded default. A missing stored value therefore
     * leaves the default in the field, and the store is read again on the next call.
     */
    public static String getCachedIdentifier() {
        if (!TextUtils.isEmpty(cachedIdentifier)) {
            String str = cachedIdentifier;
            String decrypt = decrypt_string.decrypt(new int[]{51794, 98});
            if (!str.equals(decrypt)) {
                return cachedIdentifier;
            }
            cachedIdentifier = SettingsStore.getInstance().getString(decrypt_string.decrypt(new int[]{35457, 245, 238, 245, 224, 237, 222, 236, 228, 236, 238, 243, 248}), decrypt);
            return cachedIdentifier;
        }
        cachedIdentifier = SettingsStore.getInstance().getString(decrypt_string.decrypt(new int[]{35457, 245, 238, 245, 224, 237, 222, 236, 228, 236, 238, 243, 248}), decrypt_string.decrypt(new int[]{51794, 98}));
        return cachedIdentifier;
    }

    /**
     * Scans a fixed decoded file path line by line for the first line containing str. It splits
     * that line on a decoded regex and returns the second part. A line without the separator
     * throws out of bounds, and any throwable gives null.
     */
    public static String readValueFromFile(Context context, String str) {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(decrypt_string.decrypt(new int[]{46070, 217, 134, 132, 153, 149, 217, 155, 147, 155, 159, 152, 144, 153}));
            // The 4096-char buffer reads the file in larger chunks than FileReader alone.
            bufferedReader = new BufferedReader(fileReader, 4096);
            // Finds the first line containing the key and returns the part after the separator
            String line;
            do {
                line = bufferedReader.readLine();
            } while (line != null && !line.contains(str));
            if (line == null) {
                return null;
            }
            String[] parts = line.split(decrypt_string.decrypt(new int[]{44272, 172, 131, 219}));
            Logger.debug(decrypt_string.decrypt(new int[]{59467, 31, 36, 36, 39, 30, 63, 34, 39, 56}), decrypt_string.decrypt(new int[]{62222, 105, 107, 122, 90, 97, 122, 111, 98, 67, 107, 99, 97, 124, 119, 46, 51, 46}) + parts[1]);
            return parts[1];
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            // Closing the BufferedReader also closes the FileReader inside it; the second close is
            // harmless and its exception is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception unused) {
                }
            }
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * From API 17, availableProcessors is used; Math.max keeps the result non-negative. Older
     * devices count entries in a decoded directory whose names match a decoded regex, and get 0 if
     * the directory is absent or listing fails.
     */
    public static int getCpuCount() {
        int i = Build.VERSION.SDK_INT;
        File[] fileArr = null;
        int count = 0;
        if (i >= 17) {
            return Math.max(Runtime.getRuntime().availableProcessors(), 0);
        }
        try {
            File file = new File(decrypt_string.decrypt(new int[]{14464, 175, 243, 249, 243, 175, 228, 229, 246, 233, 227, 229, 243, 175, 243, 249, 243, 244, 229, 237, 175, 227, 240, 245, 175}));
            if (file.exists()) {
                fileArr = file.listFiles(new FilenameFilter() {
                    private Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[]{29842, 204, 241, 226, 231, 201, 162, 191, 171, 207, 185, 182}));

                    @Override
                    public boolean accept(File dir, String name) {
                        return this.pattern.matcher(name).matches();
                    }
                });
            }
            if (fileArr != null) {
                count = Math.max(fileArr.length, 0);
            }
        } catch (Throwable unused) {
        }
        return count;
    }

    /**
     * This and the next two getters cache only positive values, so a missing key (default 0)
     * triggers a store read on every call.
     */
    public static int getCachedMaxRetry() {
        if (cachedTimeout > 0) {
            return cachedTimeout;
        }
        cachedTimeout = SettingsStore.getInstance().getInt(decrypt_string.decrypt(new int[]{27195, 88, 75, 78, 100, 88, 85, 79}), 0);
        return cachedTimeout;
    }

    public static int getCachedLimit() {
        if (cachedMemoryCount > 0) {
            return cachedMemoryCount;
        }
        cachedMemoryCount = SettingsStore.getInstance().getInt(decrypt_string.decrypt(new int[]{41109, 246, 229, 224, 202, 248, 244, 237, 202, 243, 231, 240, 228}), 0);
        return cachedMemoryCount;
    }

    public static int getCachedDuration() {
        if (cachedDuration > 0) {
            return cachedDuration;
        }
        cachedDuration = SettingsStore.getInstance().getInt(decrypt_string.decrypt(new int[]{3887, 76, 95, 90, 112, 66, 70, 65, 112, 73, 93, 74, 94}), 0);
        return cachedDuration;
    }

    /**
     * Reads indexes i-1 down to 0, each from a decoded prefix plus the index plus a decoded
     * suffix, and parses the first line as an int. The maximum starts at 0, so negative readings
     * never win and all failures return 0. For i = 4 with readings 1800, 2400, a failure and 1200,
     * the result is 2400. An i of 0 or less returns 0.
     */
    public static int readMaxCounter(int i) {
        FileReader fileReader = null;
        int max = 0;
        BufferedReader bufferedReader = null;
        while (--i >= 0) {
            try {
                String path = decrypt_string.decrypt(new int[]{33009, 222, 130, 136, 130, 222, 149, 148, 135, 152, 146, 148, 130, 222, 130, 136, 130, 133, 148, 156, 222, 146, 129, 132, 222, 146, 129, 132})
                        + i + decrypt_string.decrypt(new int[]{35577, 214, 154, 137, 140, 159, 139, 156, 136, 214, 154, 137, 140, 144, 151, 159, 150, 166, 148, 152, 129, 166, 159, 139, 156, 136});
                fileReader = new FileReader(path);
                bufferedReader = new BufferedReader(fileReader);
                int parseInt = Integer.parseInt(bufferedReader.readLine());
                if (parseInt > max) {
                    max = parseInt;
                }
            } catch (Throwable th) {
                try {
                    Logger.error(decrypt_string.decrypt(new int[]{49322, 254, 197, 197, 198, 255, 222, 195, 198, 217}), th.getMessage());
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (fileReader != null) {
                            fileReader.close();
                        }
                    } catch (Exception unused) {
                    }
                }
                continue;
            }
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    /**
     * Same traversal as readMaxCounter but keeps the smallest value. A min of 0 counts as unset,
     * so the first successful reading is always taken: 1800, 1200, 2400 give 1200. A reading of 0
     * is replaced by the next successful one.
     */
    public static int readMinCounter(int i) {
        FileReader fileReader = null;
        int min = 0;
        BufferedReader bufferedReader = null;
        while (--i >= 0) {
            try {
                String path = decrypt_string.decrypt(new int[]{38819, 140, 208, 218, 208, 140, 199, 198, 213, 202, 192, 198, 208, 140, 208, 218, 208, 215, 198, 206, 140, 192, 211, 214, 140, 192, 211, 214})
                        + i + decrypt_string.decrypt(new int[]{12443, 180, 248, 235, 238, 253, 233, 254, 234, 180, 248, 235, 238, 242, 245, 253, 244, 196, 246, 242, 245, 196, 253, 233, 254, 234});
                fileReader = new FileReader(path);
                bufferedReader = new BufferedReader(fileReader);
                int parseInt = Integer.parseInt(bufferedReader.readLine());
                if (parseInt < min || min == 0) {
                    min = parseInt;
                }
            } catch (Throwable th) {
                try {
                    Logger.error(decrypt_string.decrypt(new int[]{38694, 114, 73, 73, 74, 115, 82, 79, 74, 85}), th.getMessage());
                } finally {
                    try {
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (fileReader != null) {
                            fileReader.close();
                        }
                    } catch (Exception unused) {
                    }
                }
                continue;
            }
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (Exception ignored) {
            }
        }
        return min;
    }

    /**
     * Cached once positive; a missing key gives 0 and is read again next time.
     */
    public static long getCachedDiskSize(Context context) {
        if (cachedDiskSize > 0) {
            return cachedDiskSize;
        }
        cachedDiskSize = SettingsStore.getInstance().getLong(decrypt_string.decrypt(new int[]{51350, 255, 248, 226, 243, 228, 248, 247, 250, 201, 229, 226, 249, 228, 247, 241, 243}), 0L);
        return cachedDiskSize;
    }

    /**
     * Total size of the data partition, as block count times block size. On API 18+ the long
     * getters are used; the older int getters are widened to long before the multiply, so the
     * product does not overflow int. Any throwable gives 0.
     */
    public static long getTotalDataSpace() {
        long blockSize;
        long blockCount;
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
            }
        } catch (Throwable unused) {
            return 0L;
        }
        return blockCount * blockSize;
    }

    /**
     * Cached once positive, the same as the other long caches.
     */
    public static long getCachedFreeSpace(Context context) {
        if (cachedFreeSpace > 0) {
            return cachedFreeSpace;
        }
        cachedFreeSpace = SettingsStore.getInstance().getLong(decrypt_string.decrypt(new int[]{9979, 157, 137, 158, 158, 164, 136, 143, 148, 137, 154, 156, 158}), 0L);
        return cachedFreeSpace;
    }

    /**
     * Cached once positive, the same as the other long caches.
     */
    public static long getCachedStorageSize(Context context) {
        if (cachedStorageSize > 0) {
            return cachedStorageSize;
        }
        cachedStorageSize = SettingsStore.getInstance().getLong(decrypt_string.decrypt(new int[]{8509, 78, 89, 94, 92, 79, 89, 98, 78, 73, 82, 79, 92, 90, 88}), 0L);
        return cachedStorageSize;
    }

    /**
     * Computed only when the external storage state equals a decoded value. getExternalFilesDir
     * can return null, and the NullPointerException that follows is logged and gives 0. For
     * example, 4096-byte blocks times 1,000,000 blocks gives 4,096,000,000 bytes.
     */
    public static long getExternalStorageSize() {
        try {
            if (isExternalStorageState()) {
                StatFs statFs = new StatFs(AppContext.getContext().getExternalFilesDir(null).getPath());
                long blockSize = statFs.getBlockSize();
                // The block count is an int, but multiplying by the long block size is done in
                // long; dividing by 1 keeps the value in bytes.
                return (statFs.getBlockCount() * blockSize) / 1;
            }
        } catch (Throwable th) {
            String message = th.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{13181, 41, 18, 18, 17, 40, 9, 20, 17, 14}), message);
        }
        return 0L;
    }

    /**
     * Compares against a decoded state name and gives false if StorageState throws.
     */
    private static boolean isExternalStorageState() {
        try {
            return decrypt_string.decrypt(new int[]{55600, 93, 95, 69, 94, 68, 85, 84}).equals(StorageState.getExternalStorageState());
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * A missing key returns the default -1, which keeps the reload path open; any stored value of
     * 0 or more is cached for good.
     */
    public static int getCachedSetting(Context context) {
        if (cachedSetting < 0) {
            cachedSetting = SettingsStore.getInstance().getInt(decrypt_string.decrypt(new int[]{12633, 48, 42, 6, 43, 54, 54, 45}), -1);
        }
        return cachedSetting;
    }

    /**
     * True if either of two decoded file paths exists; the second is checked only when the first
     * is absent. A throwable gives false.
     */
    public static boolean isDeviceRooted() {
        try {
            return new File(decrypt_string.decrypt(new int[]{18952, 39, 123, 113, 123, 124, 109, 101, 39, 106, 97, 102, 39, 123, 125})).exists() || new File(decrypt_string.decrypt(new int[]{36398, 1, 93, 87, 93, 90, 75, 67, 1, 86, 76, 71, 64, 1, 93, 91})).exists();
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * j is always stored under the first decoded key. The ad id is added only when non-empty, and
     * the primary video model adds its resolution and size. putVideoResolution runs last and adds
     * the player's dimensions only when no resolution is present, so the model's value wins when a
     * model exists.
     */
    public static Map<String, Object> buildEventParams(long j, AdData adResponse, VideoPlayer videoPlayer) {
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{48518, 240, 239, 226, 227, 233, 217, 245, 242, 231, 244, 242, 217, 226, 243, 244, 231, 242, 239, 233, 232}), Long.valueOf(j));
        if (adResponse != null) {
            if (!TextUtils.isEmpty(adResponse.getAdId())) {
                params.put(decrypt_string.decrypt(new int[]{60236, 47, 62, 41, 45, 56, 37, 58, 41, 19, 37, 40}), adResponse.getAdId());
            }
            VideoModel videoModel = VideoSourceInfo.getOrCreatePrimary(adResponse);
            if (videoModel != null) {
                params.put(decrypt_string.decrypt(new int[]{54579, 69, 90, 87, 86, 92, 108, 65, 86, 64, 92, 95, 70, 71, 90, 92, 93}), videoModel.getResolution());
                params.put(decrypt_string.decrypt(new int[]{45699, 245, 234, 231, 230, 236, 220, 240, 234, 249, 230}), Long.valueOf(videoModel.getTotalSize()));
            }
        }
        putVideoResolution(params, videoPlayer);
        return params;
    }

    /**
     * The ad must be non-null, since its id is read first. When a video model exists, its third
     * entry on API 23+ is the model's max cache size widened to long, and on older devices the
     * total size. When z is false, j2 and str are added, with a decoded default for an empty str.
     */
    public static Map<String, Object> buildAdParams(boolean z, AdData adResponse, long j, long j2, String str) {
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{47690, 41, 56, 47, 43, 62, 35, 60, 47, 21, 35, 46}), adResponse.getAdId());
        params.put(decrypt_string.decrypt(new int[]{19642, 214, 213, 219, 222, 229, 206, 211, 215, 223}), Long.valueOf(j));
        VideoModel videoModel = VideoSourceInfo.getOrCreatePrimary(adResponse);
        if (videoModel != null) {
            params.put(decrypt_string.decrypt(new int[]{40270, 56, 39, 42, 43, 33, 17, 61, 39, 52, 43}), Long.valueOf(videoModel.getTotalSize()));
            params.put(decrypt_string.decrypt(new int[]{43563, 93, 66, 79, 78, 68, 116, 89, 78, 88, 68, 71, 94, 95, 66, 68, 69}), videoModel.getResolution());
            params.put(decrypt_string.decrypt(new int[]{3714, 244, 235, 230, 231, 237, 221, 242, 240, 231, 238, 237, 227, 230, 221, 241, 235, 248, 231}), Long.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (long) videoModel.getMaxCacheSize() : videoModel.getTotalSize()));
        }
        if (!z) {
            params.put(decrypt_string.decrypt(new int[]{25670, 35, 52, 52, 41, 52, 25, 37, 41, 34, 35}), Long.valueOf(j2));
            if (TextUtils.isEmpty(str)) {
                str = decrypt_string.decrypt(new int[]{24295, 146, 137, 140, 137, 136, 144, 137});
            }
            params.put(decrypt_string.decrypt(new int[]{29461, 112, 103, 103, 122, 103, 74, 120, 112, 102, 102, 116, 114, 112}), str);
        }
        return params;
    }

    /**
     * Same as buildAdParams without any video entries: id and j always, and j2 plus str (with the
     * decoded default) only when z is false.
     */
    public static Map<String, Object> buildBasicParams(boolean z, AdData adResponse, long j, long j2, String str) {
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{14384, 83, 66, 85, 81, 68, 89, 70, 85, 111, 89, 84}), adResponse.getAdId());
        params.put(decrypt_string.decrypt(new int[]{32104, 4, 7, 9, 12, 55, 28, 1, 5, 13}), Long.valueOf(j));
        if (!z) {
            params.put(decrypt_string.decrypt(new int[]{62462, 155, 140, 140, 145, 140, 161, 157, 145, 154, 155}), Long.valueOf(j2));
            if (TextUtils.isEmpty(str)) {
                str = decrypt_string.decrypt(new int[]{57119, 106, 113, 116, 113, 112, 104, 113});
            }
            params.put(decrypt_string.decrypt(new int[]{3728, 245, 226, 226, 255, 226, 207, 253, 245, 227, 227, 241, 247, 245}), str);
        }
        return params;
    }

    /**
     * The ad must be non-null. Model size and resolution come first; the player's dimensions fill
     * the resolution only when no model supplied one.
     */
    public static Map<String, Object> buildVideoParams(AdData adResponse, long j, VideoPlayer videoPlayer) {
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{5322, 169, 184, 175, 171, 190, 163, 188, 175, 149, 163, 174}), adResponse.getAdId());
        params.put(decrypt_string.decrypt(new int[]{62576, 18, 5, 22, 22, 21, 2, 3, 47, 4, 25, 29, 21}), Long.valueOf(j));
        VideoModel videoModel = VideoSourceInfo.getOrCreatePrimary(adResponse);
        if (videoModel != null) {
            params.put(decrypt_string.decrypt(new int[]{13576, 126, 97, 108, 109, 103, 87, 123, 97, 114, 109}), Long.valueOf(videoModel.getTotalSize()));
            params.put(decrypt_string.decrypt(new int[]{21930, 220, 195, 206, 207, 197, 245, 216, 207, 217, 197, 198, 223, 222, 195, 197, 196}), videoModel.getResolution());
        }
        putVideoResolution(params, videoPlayer);
        return params;
    }

    /**
     * Does nothing when the key is already present or the player is null. Width and height are
     * formatted with a decoded pattern in the default locale, and a throwable leaves the map
     * unchanged.
     */
    private static void putVideoResolution(Map<String, Object> map, VideoPlayer videoPlayer) {
        String decrypt = decrypt_string.decrypt(new int[]{60672, 118, 105, 100, 101, 111, 95, 114, 101, 115, 111, 108, 117, 116, 105, 111, 110});
        if (map.containsKey(decrypt) || videoPlayer == null) {
            return;
        }
        try {
            map.put(decrypt, String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{53717, 240, 177, 2, 240, 177}), Integer.valueOf(videoPlayer.getVideoWidth()), Integer.valueOf(videoPlayer.getVideoHeight())));
        } catch (Throwable unused) {
        }
    }

    /**
     * Compiles the decoded pattern on every call. find() matches any substring. A null str throws
     * inside the try and gives false.
     */
    public static boolean matchesSuspiciousPattern(String str) {
        try {
            return Pattern.compile(decrypt_string.decrypt(new int[]{37424, 107, 121904, 29, 69013, 109})).matcher(str).find();
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * From API 24, the first locale of the resources configuration is used; earlier devices use
     * the JVM default locale. A failure is logged and gives a decoded fallback.
     */
    public static String getAppLanguage(Context context) {
        String language;
        try {
            language = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0)
                    : Locale.getDefault()).getLanguage();
        } catch (Exception e) {
            String exc = e.toString();
            Logger.error(decrypt_string.decrypt(new int[]{31758, 90, 97, 97, 98, 91, 122, 103, 98, 125}), exc);
            language = decrypt_string.decrypt(new int[]{12794});
        }
        return language;
    }

    /**
     * False for a null ad or a double-style ad; otherwise true only for interaction types 4 and 5.
     */
    public static boolean isEndCardAd(AdData adResponse) {
        if (adResponse == null) {
            return false;
        }
        if (AdConfig2.isDoubleStyle(adResponse)) {
            return false;
        }
        int interactionType = adResponse.getInteractionType();
        return interactionType == 5 || interactionType == 4;
    }

    /**
     * Returns false when deep links are not allowed for the ad, or when z or isMiddlePage is set.
     * The URL is the ad's deep link; when that is empty, the download info's open URL is used, but
     * only if its open type is 1. True means AdDeepLinkOpener.open returned without throwing, not
     * that an app opened.
     */
    public static boolean tryOpenDeepLink(boolean z, boolean isMiddlePage, AdData adResponse, String str) {
        if (adResponse == null) {
            return false;
        }
        try {
            if (!adResponse.isDeepLinkAllowed()) {
                return false;
            }
            if (z) {
                return false;
            }
            if (isMiddlePage) {
                return false;
            }
            String deepLinkUrl = adResponse.getDeepLinkUrl();
            if (TextUtils.isEmpty(deepLinkUrl) && adResponse.getDownloadInfo() != null && adResponse.getDownloadInfo().getOpenType() == 1 && !TextUtils.isEmpty(adResponse.getDownloadInfo().getOpenUrl())) {
                deepLinkUrl = adResponse.getDownloadInfo().getOpenUrl();
            }
            if (TextUtils.isEmpty(deepLinkUrl)) {
                return false;
            }
            // str is passed both as is and mapped through mapNetworkTypeCode. A null str throws
            // there and ends in the catch, which returns false.
            AdDeepLinkOpener.open(AppContext.getContext(), deepLinkUrl, adResponse, mapNetworkTypeCode(str), str, null);
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * The rule comes from the settings for this ad's flag. Rule 1 needs Wi-Fi; 2 needs Wi-Fi, 4G
     * or 5G; 3 always refuses; 5 needs Wi-Fi or 5G; any other rule allows. For example, rule 5 on
     * 4G gives false. A null ad is allowed.
     */
    public static boolean checkPermissionsForType(AdData adResponse) {
        if (adResponse == null) {
            return true;
        }
        int rule = AppContext.getSettings().getNetworkRule(getAdFlag(adResponse));
        if (rule != 1) {
            if (rule != 2) {
                if (rule != 3) {
                    return rule != 5 || NetworkUtils.isWifi(AppContext.getContext()) || NetworkUtils.is5G(AppContext.getContext());
                }
                return false;
            }
            return NetworkUtils.is4G(AppContext.getContext()) || NetworkUtils.isWifi(AppContext.getContext()) || NetworkUtils.is5G(AppContext.getContext());
        }
        return NetworkUtils.isWifi(AppContext.getContext());
    }

    /**
     * Returns the host the URL builder should use, and sets webHost as a side effect. Empty input
     * sets webHost to a decoded constant and returns the decoded default host. Input without the
     * decoded marker goes into webHost, and the default host is returned. Input containing the
     * marker clears webHost and is returned as the host.
     */
    private static String processWebHost(String str) {
        String decrypt = decrypt_string.decrypt(new int[]{34877, 92, 77, 84, 16, 92, 94, 94, 88, 78, 78, 19, 77, 92, 83, 90, 82, 81, 84, 83, 16, 78, 89, 86, 16, 73, 82, 72, 73, 84, 92, 82, 12, 19, 94, 82, 80});
        if (TextUtils.isEmpty(str)) {
            webHost = decrypt_string.decrypt(new int[]{23495, 162, 170, 183, 179, 190});
        } else if (!str.contains(decrypt_string.decrypt(new int[]{18419, 146, 131, 154, 222, 146, 144, 144, 150, 128, 128}))) {
            webHost = str;
            return decrypt;
        } else {
            webHost = null;
            return str;
        }
        return decrypt;
    }

    /**
     * Same three cases as processWebHost, with its own decoded default, marker and constant,
     * writing to cachedHost instead.
     */
    private static String processHostValue(String str) {
        String decrypt = decrypt_string.decrypt(new int[]{21069, 33, 34, 42, 96, 44, 61, 36, 99, 61, 44, 35, 42, 34, 33, 36, 35, 96, 62, 41, 38, 96, 57, 34, 56, 57, 36, 44, 34, 96, 47, 99, 46, 34, 32, 98, 62, 40, 63, 59, 36, 46, 40, 98, 127, 98, 44, 61, 61, 18, 33, 34, 42, 98});
        if (TextUtils.isEmpty(str)) {
            cachedHost = decrypt_string.decrypt(new int[]{1343, 90, 82, 79, 75, 70});
        } else if (!str.contains(decrypt_string.decrypt(new int[]{12788, 135, 145, 134, 130, 157, 151, 145, 219, 198, 219, 149, 132, 132, 171, 152, 155, 147}))) {
            cachedHost = str;
            return decrypt;
        } else {
            cachedHost = null;
            return str;
        }
        return decrypt;
    }

    /**
     * Uses the API host with no common parameters.
     */
    public static String buildAdUrl(String str) {
        return buildFormattedUrl(str, false, 0);
    }

    /**
     * Passes 1, so the host comes through processWebHost; no common parameters are appended.
     */
    public static String buildWebUrl(String str) {
        return buildFormattedUrl(str, false, 1);
    }

    /**
     * Uses the API host; z decides both whether the ad parameter is skipped and whether the common
     * parameters are added.
     */
    public static String buildUrl(String str, boolean z) {
        return buildFormattedUrl(str, z, 0);
    }

    /**
     * i == 0 uses the settings API host directly, and any other value routes the web host through
     * processWebHost. The host and path fill a decoded format template.
     */
    private static String buildFormattedUrl(String str, boolean z, int i) {
        String host = i == 0 ? AppContext.getSettings().getApiHost() : processWebHost(AppContext.getSettings().getWebHost());
        String format = String.format(decrypt_string.decrypt(new int[]{40081, 249, 229, 229, 225, 226, 171, 190, 190, 180, 226, 180, 226}), host, str);
        // When AdUrlHelper is enabled, the ad parameter is added unless z is set, and content read
        // from a decoded file name, if present, replaces a placeholder.
        if (AdUrlHelper.isEnabled()) {
            if (!z) {
                format = AdUrlHelper.appendAdParam(format);
            }
            String readFileContent = AdUrlHelper.readFileContent(decrypt_string.decrypt(new int[]{57359, 123, 106, 124, 123, 70, 127, 33, 123, 119, 123}));
            if (readFileContent != null) {
                format = AdUrlHelper.replacePlaceholder(format, readFileContent);
            }
        }
        // Common parameters are added last, after any placeholder replacement, so buildUrl(path,
        // true) gets the API-host URL plus the three query pairs.
        if (z) {
            return appendCommonParams(format);
        }
        return format;
    }

    /**
     * Adds three query pairs, the last carrying getVersionCode. A parse or build exception returns
     * the input unchanged.
     */
    private static String appendCommonParams(String str) {
        try {
            return Uri.parse(str).buildUpon().appendQueryParameter(decrypt_string.decrypt(new int[]{25809, 176, 184, 181}), decrypt_string.decrypt(new int[]{16371, 194, 192, 196, 194})).appendQueryParameter(decrypt_string.decrypt(new int[]{26910, 122, 123, 104, 119, 125, 123, 65, 110, 114, 127, 106, 120, 113, 108, 115}), decrypt_string.decrypt(new int[]{16189, 92, 83, 89, 79, 82, 84, 89})).appendQueryParameter(decrypt_string.decrypt(new int[]{63370, 252, 239, 248, 249, 227, 229, 228, 213, 233, 229, 238, 239}), getVersionCode()).toString();
        } catch (Exception unused) {
            return str;
        }
    }

    /**
     * The host comes from processHostValue. The timestamp is formatted with a decoded pattern in
     * the default locale and time zone, added as a query parameter, and then the ad parameter is
     * appended.
     */
    public static String buildDateUrl() {
        String format = String.format(decrypt_string.decrypt(new int[]{49780, 28, 0, 0, 4, 7, 78, 91, 91, 81, 7}), processHostValue(AppContext.getSettings().getDateHost()));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{52619, 242, 242, 242, 242, 198, 198, 239, 239, 212, 195, 195, 230, 230, 248, 248}));
        Long l = new Long(System.currentTimeMillis());
        String date = simpleDateFormat.format(new Date(l.longValue()));
        return AdUrlHelper.appendAdParam(Uri.parse(format).buildUpon().appendQueryParameter(decrypt_string.decrypt(new int[]{41753, 125, 120, 109, 124, 109, 112, 116, 124}), date).toString());
    }

    /**
     * A fixed decoded host fills the decoded template before the ad parameter is added.
     */
    public static String buildPolicyUrl() {
        return AdUrlHelper.appendAdParam(String.format(decrypt_string.decrypt(new int[]{54149, 237, 241, 241, 245, 246, 191, 170, 170, 160, 246}), decrypt_string.decrypt(new int[]{54846, 95, 78, 78, 82, 81, 89, 16, 92, 71, 74, 91, 90, 95, 80, 93, 91, 16, 80, 91, 74, 17, 77, 91, 76, 72, 87, 93, 91, 17, 12, 17, 95, 78, 78, 97, 82, 81, 89, 97, 74, 91, 77, 74, 17})));
    }

    /**
     * Bytes are divided by 1048576 and truncated to whole MiB: 268435456 gives 256. -1 signals a
     * failure.
     */
    public static int getMaxMemoryMb() {
        try {
            return (int) ((Runtime.getRuntime().maxMemory() * 1.0d) / 1048576.0d);
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * freeMemory is the free part of the heap currently allocated, not of the maximum, so it can
     * be much less than maxMemory minus usage.
     */
    public static int getFreeMemoryMb() {
        try {
            return (int) ((Runtime.getRuntime().freeMemory() * 1.0d) / 1048576.0d);
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * totalMemory is the heap size currently allocated, which can grow up to maxMemory.
     */
    public static int getTotalMemoryMb() {
        try {
            return (int) ((Runtime.getRuntime().totalMemory() * 1.0d) / 1048576.0d);
        } catch (Exception unused) {
            return -1;
        }
    }

    /**
     * Only the first matching pair is applied: if the first decoded fragment occurs, all of its
     * occurrences are replaced; otherwise the second pair is tried. Input matching neither pair,
     * like empty input, gives the one-character decoded default, so the input is discarded.
     */
    public static String replaceHostSuffix(String str) {
        return TextUtils.isEmpty(str) ? decrypt_string.decrypt(new int[]{12367}) : str.contains(decrypt_string.decrypt(new int[]{428, 231, 224, 224, 231})) ? str.replace(decrypt_string.decrypt(new int[]{428, 231, 224, 224, 231}), decrypt_string.decrypt(new int[]{25228, 195, 220, 220, 195})) : str.contains(decrypt_string.decrypt(new int[]{56714, 225, 230, 230, 225})) ? str.replace(decrypt_string.decrypt(new int[]{56714, 225, 230, 230, 225}), decrypt_string.decrypt(new int[]{44998, 169, 182, 182, 169})) : decrypt_string.decrypt(new int[]{12367});
    }

    /**
     * The difference check rejects pairs a full day or more apart before the zone lookups. Pairs
     * closer than that still need equal local epoch days: 23:00 and 01:00 the next local day are
     * two hours apart but give false.
     */
    public static boolean isSameDay(long time1, long time2) {
        long diff = time2 - time1;
        return diff < 86400000 && diff > -86400000 && toEpochDay(time1) == toEpochDay(time2);
    }

    /**
     * Adds the zone offset at that instant, with daylight time included, then divides by a day in
     * ms. In UTC+8, j = 57600000 (16:00 UTC) gives 86400000 / 86400000 = 1. Integer division
     * truncates toward zero, so local times before the epoch also fall into day 0.
     */
    public static long toEpochDay(long j) {
        return (TimeZone.getDefault().getOffset(j) + j) / 86400000;
    }

    /**
     * A null context falls back to the application context; if that is also null, a warning is
     * logged and the result is false. Only when both the app's target SDK and the device are API
     * 30+ is a decoded permission checked. Otherwise the answer is always true. Every call logs
     * the result at warn level.
     */
    public static boolean isStorageAllowed(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        if (context == null) {
            Logger.warn(decrypt_string.decrypt(new int[]{4492, 252, 237, 254, 237, 225, 255, 172, 239, 227, 226, 248, 233, 244, 248, 172, 229, 255, 172, 226, 249, 224, 224}));
            return false;
        }
        boolean denied = false;
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // checkSelfPermission returns 0 for granted, so any other value counts as denied.
            denied = context.checkSelfPermission(decrypt_string.decrypt(new int[]{4877, 108, 99, 105, 127, 98, 100, 105, 35, 125, 104, 127, 96, 100, 126, 126, 100, 98, 99, 35, 92, 88, 72, 95, 84, 82, 76, 65, 65, 82, 93, 76, 78, 70, 76, 74, 72, 94})) != 0;
        }
        boolean allowed = !denied;
        Logger.warn(decrypt_string.decrypt(new int[]{1066, 126, 69, 69, 70, 127, 94, 67, 70, 89}), decrypt_string.decrypt(new int[]{30166, 181, 183, 184, 246, 167, 163, 179, 164, 175, 246, 183, 186, 186, 246, 166, 183, 181, 189, 183, 177, 179, 246, 235, 246}) + allowed);
        return allowed;
    }

    /**
     * Whole days between the times, truncated, plus one, so the count includes both ends. The same
     * instant gives "1", and 36 hours apart gives 1 + 1 = "2". The order of the arguments does not
     * matter because of abs.
     */
    public static String getDayDifference(long time1, long time2) {
        return String.valueOf(((int) (Math.abs(time2 - time1) / 86400000)) + 1);
    }

    /**
     * A null entry or a non-numeric value gives 0.
     */
    public static int parseIntFromInfo(AdCacheEntry adCacheEntry) {
        if (adCacheEntry == null) {
            return 0;
        }
        try {
            return Integer.parseInt(adCacheEntry.getValue());
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * getAppPackageName may return null, and string concatenation then makes the prefix the text
     * "null".
     */
    public static String buildPageUrl() {
        return getAppPackageName() + decrypt_string.decrypt(new int[]{5367, 217, 152, 135, 146, 153, 150, 147, 132, 147, 156, 217, 135, 146, 133, 154, 158, 132, 132, 158, 152, 153, 217, 163, 163, 168, 167, 182, 185, 176, 184, 187, 190, 185});
    }

    /**
     * The int is widened to long; -1 means the application info could not be read. The debug log
     * is guarded so a logging failure cannot change the result.
     */
    public static long getTargetSdkVersion(Context context) {
        int i = -1;
        try {
            i = context.getApplicationInfo().targetSdkVersion;
        } catch (Throwable unused) {
            return i;
        }
        try {
            Logger.debug(decrypt_string.decrypt(new int[]{10915, 247, 204, 204, 207, 246, 215, 202, 207, 208}), new Object[]{decrypt_string.decrypt(new int[]{52319, 43, 62, 45, 56, 58, 43, 12, 59, 52, 9, 58, 45, 44, 54, 48, 49, 127, 98, 127}), Integer.valueOf(i)});
        } catch (Throwable ignored) {
        }
        return i;
    }

    /**
     * The minSdkVersion field exists only from API 24, so earlier devices return -1 without
     * reading it.
     */
    public static long getMinSdkVersion(Context context) {
        int i = -1;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return i;
            }
            i = context.getApplicationInfo().minSdkVersion;
        } catch (Throwable unused) {
            return i;
        }
        try {
            Logger.debug(decrypt_string.decrypt(new int[]{62878, 202, 241, 241, 242, 203, 234, 247, 242, 237}), new Object[]{decrypt_string.decrypt(new int[]{47842, 143, 139, 140, 177, 134, 137, 180, 135, 144, 145, 139, 141, 140, 194, 223, 194}), Integer.valueOf(i)});
        } catch (Throwable ignored) {
        }
        return i;
    }

    /**
     * A package without a launcher entry makes getLaunchIntentForPackage return null, and the
     * chained call then throws; the catch returns the same decoded default used for empty input.
     */
    public static String getLaunchActivityName(String str) {
        if (TextUtils.isEmpty(str)) {
            return decrypt_string.decrypt(new int[]{39271});
        }
        try {
            PackageManager packageManager = AppContext.getContext().getPackageManager();
            return packageManager.getLaunchIntentForPackage(str).resolveActivity(packageManager).getClassName();
        } catch (Exception unused) {
            return decrypt_string.decrypt(new int[]{39271});
        }
    }

    /**
     * Copies seven values from the input bundle, stored under one set of decoded keys, into a new
     * bundle under another set. Missing keys give the Bundle defaults (0, null, 0f, false). The
     * boolean read from z is copied only when i == 0. A null bundle throws.
     */
    public static Bundle buildAdBundle(int i, Bundle bundle) {
        int i2 = bundle.getInt(decrypt_string.decrypt(new int[]{5474, 1, 3, 14, 14, 0, 3, 1, 9, 61, 7, 26, 22, 16, 3, 61, 9, 7, 27, 61, 16, 7, 21, 3, 16, 6, 61, 3, 15, 13, 23, 12, 22}));
        String string = bundle.getString(decrypt_string.decrypt(new int[]{20152, 219, 217, 212, 212, 218, 217, 219, 211, 231, 221, 192, 204, 202, 217, 231, 211, 221, 193, 231, 202, 221, 207, 217, 202, 220, 231, 214, 217, 213, 221}));
        int i3 = bundle.getInt(decrypt_string.decrypt(new int[]{15840, 131, 129, 140, 140, 130, 129, 131, 139, 191, 133, 152, 148, 146, 129, 191, 139, 133, 153, 191, 133, 146, 146, 143, 146, 191, 131, 143, 132, 133}));
        String string2 = bundle.getString(decrypt_string.decrypt(new int[]{11316, 87, 85, 88, 88, 86, 85, 87, 95, 107, 81, 76, 64, 70, 85, 107, 95, 81, 77, 107, 81, 70, 70, 91, 70, 107, 89, 71, 83}));
        float f = bundle.getFloat(decrypt_string.decrypt(new int[]{2194, 241, 243, 254, 254, 240, 243, 241, 249, 205, 247, 234, 230, 224, 243, 205, 249, 247, 235, 205, 224, 247, 229, 243, 224, 246, 205, 226, 224, 253, 226, 253, 225, 247}));
        boolean z = bundle.getBoolean(decrypt_string.decrypt(new int[]{6901, 150, 148, 153, 153, 151, 148, 150, 158, 170, 144, 141, 129, 135, 148, 170, 158, 144, 140, 170, 131, 156, 145, 144, 154, 170, 150, 154, 152, 133, 153, 144, 129, 144, 170, 135, 144, 130, 148, 135, 145}));
        boolean z2 = bundle.getBoolean(decrypt_string.decrypt(new int[]{14863, 108, 110, 99, 99, 109, 110, 108, 100, 80, 106, 119, 123, 125, 110, 80, 100, 106, 118, 80, 102, 124, 80, 124, 106, 125, 121, 106, 125, 80, 121, 106, 125, 102, 105, 118}));
        Bundle result = new Bundle();
        result.putInt(decrypt_string.decrypt(new int[]{48192, 50, 37, 55, 33, 50, 36, 31, 37, 56, 52, 50, 33, 31, 43, 37, 57, 31, 37, 50, 50, 47, 50, 31, 35, 47, 36, 37}), i3);
        result.putString(decrypt_string.decrypt(new int[]{19270, 52, 35, 49, 39, 52, 34, 25, 35, 62, 50, 52, 39, 25, 45, 35, 63, 25, 35, 52, 52, 41, 52, 25, 43, 53, 33}), string2);
        result.putString(decrypt_string.decrypt(new int[]{2314, 120, 111, 125, 107, 120, 110, 85, 111, 114, 126, 120, 107, 85, 97, 111, 115, 85, 120, 111, 125, 107, 120, 110, 85, 100, 107, 103, 111}), string);
        result.putInt(decrypt_string.decrypt(new int[]{33229, 191, 168, 186, 172, 191, 169, 146, 168, 181, 185, 191, 172, 146, 166, 168, 180, 146, 191, 168, 186, 172, 191, 169, 146, 172, 160, 162, 184, 163, 185}), i2);
        result.putFloat(decrypt_string.decrypt(new int[]{40795, 41, 62, 44, 58, 41, 63, 4, 62, 35, 47, 41, 58, 4, 48, 62, 34, 4, 41, 62, 44, 58, 41, 63, 4, 43, 41, 52, 43, 52, 40, 62}), f);
        result.putBoolean(decrypt_string.decrypt(new int[]{35955, 1, 22, 4, 18, 1, 23, 44, 22, 11, 7, 1, 18, 44, 24, 22, 10, 44, 26, 0, 44, 0, 22, 1, 5, 22, 1, 44, 5, 22, 1, 26, 21, 10}), z2);
        if (i == 0) {
            result.putBoolean(decrypt_string.decrypt(new int[]{17396, 134, 145, 131, 149, 134, 144, 171, 145, 140, 128, 134, 149, 171, 159, 145, 141, 171, 156, 149, 135, 171, 130, 157, 144, 145, 155, 171, 151, 155, 153, 132, 152, 145, 128, 145, 171, 134, 145, 131, 149, 134, 144}), z);
        }
        return result;
    }

    /**
     * The separator goes between items only, not after the last: [1, 2, 3] gives 1, sep, 2, sep,
     * 3. An empty array gives an empty string, and null gives a decoded constant.
     */
    public static String joinIntArray(int[] iArr) {
        if (iArr == null) {
            return decrypt_string.decrypt(new int[]{62598});
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < iArr.length; i++) {
            if (i < iArr.length - 1) {
                sb.append(iArr[i] + decrypt_string.decrypt(new int[]{27194, 22}));
            } else {
                sb.append(iArr[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Splits on a decoded regex; String.split drops trailing empty parts. Entries that fail to
     * parse stay 0 instead of failing the whole array. Empty input gives a zero-length array.
     */
    public static int[] splitToIntArray(String str) {
        if (TextUtils.isEmpty(str)) {
            return new int[0];
        }
        String[] split = str.split(decrypt_string.decrypt(new int[]{18012, 112}));
        int[] iArr = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            try {
                iArr[i] = Integer.parseInt(split[i]);
            } catch (Exception unused) {
            }
        }
        return iArr;
    }

    /**
     * Runs at most once per process, on a background task, and only on API 23+. For each of six
     * permission groups, in the fixed order location, camera, audio, phone, calendar and media, a
     * name is added to sb when the group is declared. Exactly one flag char is also added to both
     * the requested and the granted string, so each flag string always has six chars.
     */
    public static void reportNetworkInfo(final Context context, final AdData adResponse) {
        if (hasPreloaded) {
            return;
        }
        hasPreloaded = true;
        TaskExecutor.submit(new NamedTask(decrypt_string.decrypt(new int[]{31819, 40, 35, 46, 40, 32, 20, 35, 42, 57, 47, 60, 42, 57, 46, 20, 59, 46, 57, 38, 34, 56, 56, 34, 36, 37, 20, 34, 37, 45, 36})) {
            @Override
            public void run() {
                try {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    StringBuilder requestedFlags = new StringBuilder();
                    StringBuilder grantedFlags = new StringBuilder();
                    boolean hasLocation = FileAndPermissionUtils.hasRequestedPermission(context, FileAndPermissionUtils.LOCATION);
                    // decrypt is the yes flag and decrypt2 the no flag. Writing y and N: location
                    // declared but not granted plus camera declared gives requested yyNNNN and
                    // granted NyNNNN.
                    String decrypt = decrypt_string.decrypt(new int[]{5172, 5});
                    String decrypt2 = decrypt_string.decrypt(new int[]{17153, 49});
                    if (hasLocation) {
                        sb.append(decrypt_string.decrypt(new int[]{27599, 130, 166, 172, 189, 160, 191, 167, 160, 161, 170, 144}));
                        requestedFlags.append(decrypt);
                        // Only location, calendar and media are checked for an actual grant;
                        // camera, audio and phone copy their requested flag into the granted
                        // string.
                        grantedFlags.append(FileAndPermissionUtils.hasPermission(context, decrypt_string.decrypt(new int[]{12887, 54, 57, 51, 37, 56, 62, 51, 121, 39, 50, 37, 58, 62, 36, 36, 62, 56, 57, 121, 5, 18, 20, 24, 5, 19, 8, 22, 2, 19, 30, 24})) ? decrypt : decrypt2);
                    } else {
                        requestedFlags.append(decrypt2);
                        grantedFlags.append(decrypt2);
                    }
                    if (FileAndPermissionUtils.hasRequestedPermission(context, FileAndPermissionUtils.CAMERA)) {
                        sb.append(decrypt_string.decrypt(new int[]{34087, 106, 70, 64, 66, 83, 72, 74, 66, 83, 66, 85, 120}));
                        requestedFlags.append(decrypt);
                        grantedFlags.append(decrypt);
                    } else {
                        requestedFlags.append(decrypt2);
                        grantedFlags.append(decrypt2);
                    }
                    if (FileAndPermissionUtils.hasRequestedPermission(context, FileAndPermissionUtils.RECORD_AUDIO)) {
                        sb.append(decrypt_string.decrypt(new int[]{25394, 115, 81, 81, 87, 94, 87, 64, 93, 95, 87, 70, 87, 64, 109}));
                        requestedFlags.append(decrypt);
                        grantedFlags.append(decrypt);
                    } else {
                        requestedFlags.append(decrypt2);
                        grantedFlags.append(decrypt2);
                    }
                    if (FileAndPermissionUtils.hasRequestedPermission(context, FileAndPermissionUtils.PHONE_STATE)) {
                        sb.append(decrypt_string.decrypt(new int[]{64211, 148, 170, 161, 188, 140}));
                        requestedFlags.append(decrypt);
                        grantedFlags.append(decrypt);
                    } else {
                        requestedFlags.append(decrypt2);
                        grantedFlags.append(decrypt2);
                    }
                    if (FileAndPermissionUtils.hasRequestedPermission(context, FileAndPermissionUtils.CALENDAR)) {
                        sb.append(decrypt_string.decrypt(new int[]{46337, 66, 96, 108, 100, 115, 96, 94}));
                        requestedFlags.append(decrypt);
                        grantedFlags.append(FileAndPermissionUtils.hasPermission(context, decrypt_string.decrypt(new int[]{53499, 154, 149, 159, 137, 148, 146, 159, 213, 139, 158, 137, 150, 146, 136, 136, 146, 148, 149, 213, 184, 186, 182, 190, 169, 186})) ? decrypt : decrypt2);
                    } else {
                        requestedFlags.append(decrypt2);
                        grantedFlags.append(decrypt2);
                    }
                    if (FileAndPermissionUtils.hasRequestedPermission(context, FileAndPermissionUtils.MEDIA)) {
                        sb.append(decrypt_string.decrypt(new int[]{49364, 132, 188, 187, 160, 187}));
                        requestedFlags.append(decrypt);
                        if (FileAndPermissionUtils.hasMediaPermission(context)) {
                            grantedFlags.append(decrypt);
                        } else {
                            grantedFlags.append(decrypt2);
                        }
                    } else {
                        requestedFlags.append(decrypt2);
                        grantedFlags.append(decrypt2);
                    }
                    // Three strings and one fixed decoded value are put into the event JSON and
                    // logged against adResponse.
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put(decrypt_string.decrypt(new int[]{52948, 164, 184, 181, 173, 181, 182, 184, 177, 139, 181, 162, 181, 189, 184, 181, 182, 184, 177, 139, 188, 181, 166, 176, 163, 181, 166, 177, 139, 186, 181, 185, 177}), sb.toString());
                    jSONObject.put(decrypt_string.decrypt(new int[]{10294, 70, 90, 87, 79, 87, 84, 90, 83, 105, 87, 64, 87, 95, 90, 87, 84, 90, 83, 105, 94, 87, 68, 82, 65, 87, 68, 83, 105, 85, 89, 82, 83}), requestedFlags.toString());
                    jSONObject.put(decrypt_string.decrypt(new int[]{58459, 43, 55, 58, 34, 58, 57, 55, 62, 4, 58, 45, 58, 50, 55, 58, 57, 55, 62, 4, 51, 58, 41, 63, 44, 58, 41, 62, 4, 58, 46, 47, 51, 4, 56, 52, 63, 62}), grantedFlags.toString());
                    jSONObject.put(decrypt_string.decrypt(new int[]{17940, 100, 120, 117, 109, 117, 118, 120, 113, 75, 113, 98, 113, 122, 96}), decrypt_string.decrypt(new int[]{50524, 12, 16, 3, 47, 56, 55, 3, 52, 61, 46, 56, 43, 61, 46, 57, 3, 56, 57, 40, 57, 63, 40}));
                    AdEventLogger.logEvent(adResponse, decrypt_string.decrypt(new int[]{61639, 162, 170, 165, 162, 163, 162, 163, 152, 166, 163}), decrypt_string.decrypt(new int[]{18903, 167, 187, 182, 174, 182, 181, 187, 178, 136, 163, 165, 182, 180, 188}), jSONObject);
                } catch (Throwable unused) {
                }
            }
        });
    }

    /**
     * With the cache setting off, the whole JSON snapshot travels in the intent. Otherwise only a
     * key travels, and the ad is kept under that key: as the object in the in-memory cache in the
     * main process, or as encoded JSON in a named preference store in other processes.
     * getAdFromIntent reads these back in the same order. A null intent throws.
     */
    public static void putAdExtra(Intent intent, AdData adResponse) {
        if (adResponse == null) {
            return;
        }
        if (!AppContext.getSettings().isAdCacheEnabled()) {
            String jSONObject = adResponse.getJsonSnapshot().toString();
            intent.putExtra(decrypt_string.decrypt(new int[]{49284, 233, 241, 232, 240, 237, 219, 244, 246, 235, 231, 225, 247, 247, 219, 233, 229, 240, 225, 246, 237, 229, 232, 233, 225, 240, 229}), jSONObject);
            return;
        }
        // An int plus a String concatenates, so hashCode 12345 and request id r1 give the key
        // 12345r1.
        String str = adResponse.hashCode() + adResponse.getRequestId();
        intent.putExtra(decrypt_string.decrypt(new int[]{35964, 17, 9, 16, 8, 21, 35, 12, 14, 19, 31, 25, 15, 15, 35, 17, 29, 8, 25, 14, 21, 29, 16, 17, 25, 8, 29, 35, 23, 25, 5}), str);
        if (ProcessUtils.isMainProcess(AppContext.getContext())) {
            AdModelCache.put(str, adResponse);
        } else {
            CacheFactory.getStore(decrypt_string.decrypt(new int[]{48988, 47, 44, 3, 49, 57, 40, 61})).put(str, StringCodec.encode(adResponse.getJsonSnapshot().toString()));
        }
    }

    /**
     * Maps a page activity class to its code; an unknown class falls back to 0, the same code as
     * TTWebPageActivity.
     */
    public static int getActivityType(Class cls) {
        if (TTWebPageActivity.class.equals(cls)) {
            return 0;
        }
        if (TTNativePageActivity.class.equals(cls)) {
            return 2;
        }
        if (TTVideoWebPageActivity.class.equals(cls)) {
            return 3;
        }
        if (TTVideoScrollWebPageActivity.class.equals(cls)) {
            return 4;
        }
        return TTPlayableWebPageActivity.class.equals(cls) ? 1 : 0;
    }

    /**
     * The inverse of getActivityType: 1, 2, 3 and 4 map to their classes, and any other value
     * gives TTWebPageActivity, so codes round-trip.
     */
    public static Class getActivityClass(int i) {
        if (i != 1) {
            if (i != 2) {
                return i != 3 ? i != 4 ? TTWebPageActivity.class : TTVideoScrollWebPageActivity.class : TTVideoWebPageActivity.class;
            }
            return TTNativePageActivity.class;
        }
        return TTPlayableWebPageActivity.class;
    }

    /**
     * Map form of putAdExtra, with the same choice between an inline snapshot and a cached key;
     * nothing happens if the ad or map is null.
     */
    public static void putAdInfo(Map<String, Object> map, AdData adResponse) {
        if (adResponse != null && map != null) {
            if (!AppContext.getSettings().isAdCacheEnabled()) {
                String jSONObject = adResponse.getJsonSnapshot().toString();
                map.put(decrypt_string.decrypt(new int[]{62861, 224, 248, 225, 249, 228, 210, 253, 255, 226, 238, 232, 254, 254, 210, 224, 236, 249, 232, 255, 228, 236, 225, 224, 232, 249, 236}), jSONObject);
                return;
            }
            String str = adResponse.hashCode() + adResponse.getRequestId();
            map.put(decrypt_string.decrypt(new int[]{25340, 145, 137, 144, 136, 149, 163, 140, 142, 147, 159, 153, 143, 143, 163, 145, 157, 136, 153, 142, 149, 157, 144, 145, 153, 136, 157, 163, 151, 153, 133}), str);
            if (ProcessUtils.isMainProcess(AppContext.getContext())) {
                AdModelCache.put(str, adResponse);
            } else {
                CacheFactory.getStore(decrypt_string.decrypt(new int[]{10924, 223, 220, 243, 193, 201, 216, 205})).put(str, StringCodec.encode(adResponse.getJsonSnapshot().toString()));
            }
        }
    }

    @SneakyThrows
    public static AdData getAdFromIntent(Intent intent) {
        String decrypt = decrypt_string.decrypt(new int[]{61888, 148, 175, 175, 172, 149, 180, 169, 172, 179});
        if (intent == null) {
            return null;
        }
        String decrypt2 = decrypt_string.decrypt(new int[]{4662, 91, 67, 90, 66, 95, 105, 70, 68, 89, 85, 83, 69, 69, 105, 91, 87, 66, 83, 68, 95, 87, 90, 91, 83, 66, 87});
        try {
            String stringExtra = intent.getStringExtra(decrypt2);
            if (!TextUtils.isEmpty(stringExtra)) {
                AdData parsed = AdParser.parse(new JSONObject(stringExtra));
                if (parsed != null) {
                    return parsed;
                }
            }
        } catch (Exception e) {
            Logger.warn(decrypt, decrypt_string.decrypt(new int[]{55198, 249, 251, 234, 211, 255, 234, 251, 236, 247, 255, 242, 211, 251, 234, 255, 190, 248, 236, 241, 243, 190, 247, 240, 234, 251, 240, 234, 190, 248, 255, 247, 242, 251, 250}), e);
        }
        String cacheKey = intent.getStringExtra(decrypt_string.decrypt(new int[]{28352, 173, 181, 172, 180, 169, 159, 176, 178, 175, 163, 165, 179, 179, 159, 173, 161, 180, 165, 178, 169, 161, 172, 173, 165, 180, 161, 159, 171, 165, 185}));
        AdData adResponse = AdModelCache.get(cacheKey, AdData.class);
        if (adResponse != null) {
            return adResponse;
        }
        PreferenceStore store = CacheFactory.getStore(decrypt_string.decrypt(new int[]{11842, 49, 50, 29, 47, 39, 54, 35}));
        String str = StringCodec.decode(store.getString(cacheKey, decrypt_string.decrypt(new int[]{54294})));
        // The stored entry is removed whatever the outcome
        try {
            if (TextUtils.isEmpty(str)) {
                String decrypt4 = decrypt_string.decrypt(new int[]{44198, 193, 195, 210, 235, 199, 210, 195, 212, 207, 199, 202, 235, 195, 210, 199, 134, 192, 212, 201, 203, 134, 205, 195, 208, 199, 134, 192, 199, 207, 202, 195, 194, 134, 138, 134, 203, 194, 147});
                Logger.error(decrypt, decrypt4 + cacheKey);
                return null;
            }
            return AdParser.parse(new JSONObject(str));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn(decrypt, decrypt_string.decrypt(new int[]{7756, 43, 41, 56, 1, 45, 56, 41, 62, 37, 45, 32, 1, 41, 56, 45, 108, 42, 62, 35, 33, 108, 39, 41, 58, 45, 108, 42, 45, 37, 32, 41, 40}), e);
            return null;
        } finally {
            // Removing the entry even after a successful parse means each stored entry can be read
            // only once; a second call with the same intent finds nothing there.
            store.remove(cacheKey);
        }
    }

    /**
     * Registers 18 bridge handlers under decoded names. ReportMethod is registered twice, under
     * two names and with two separate instances.
     */
    public static void registerSdkComponents() {
        if (registered) {
            return;
        }
        registered = true;
        MethodRegistry registry = MethodRegistry.getInstance();
        AppInfoMethod appInfoMethod = new AppInfoMethod();
        registry.register(decrypt_string.decrypt(new int[]{31120, 255, 224, 245, 254, 207, 227, 241, 227, 227, 207, 252, 249, 230, 245}), appInfoMethod);
        AdInfoMethod adInfoMethod = new AdInfoMethod();
        registry.register(decrypt_string.decrypt(new int[]{41524, 91, 68, 81, 90, 107, 89, 93, 90, 93, 85, 68, 68}), adInfoMethod);
        OpenUrlAction openUrlAction = new OpenUrlAction();
        registry.register(decrypt_string.decrypt(new int[]{30611, 252, 227, 246, 253, 204, 255, 242, 253, 247, 250, 253, 244, 204, 227, 242, 244, 246}), openUrlAction);
        DownloadMethod downloadMethod = new DownloadMethod();
        registry.register(decrypt_string.decrypt(new int[]{17437, 121, 114, 106, 115, 113, 114, 124, 121}), downloadMethod);
        DeviceInfoMethod deviceInfoMethod = new DeviceInfoMethod();
        registry.register(decrypt_string.decrypt(new int[]{64187, 212, 203, 222, 213, 228, 200, 216, 211, 222, 214, 222}), deviceInfoMethod);
        NetworkInfoMethod networkInfoMethod = new NetworkInfoMethod();
        registry.register(decrypt_string.decrypt(new int[]{647, 232, 247, 226, 233, 216, 247, 232, 235, 238, 228, 254}), networkInfoMethod);
        AdStateMethod adStateMethod = new AdStateMethod();
        registry.register(decrypt_string.decrypt(new int[]{55858, 64, 87, 66, 93, 64, 70, 109, 87, 68, 87, 92, 70, 109, 71, 81, 90, 83, 91, 92}), adStateMethod);
        VideoStateMethod videoStateMethod = new VideoStateMethod();
        registry.register(decrypt_string.decrypt(new int[]{32157, 239, 248, 237, 242, 239, 233, 194, 238, 233, 252, 233, 238, 194, 232, 254, 245, 252, 244, 243}), videoStateMethod);
        EndCardWebController endCardWebController = new EndCardWebController();
        registry.register(decrypt_string.decrypt(new int[]{26581, 176, 187, 177, 138, 182, 180, 167, 177}), endCardWebController);
        ClickEventMethod clickEventMethod = new ClickEventMethod();
        registry.register(decrypt_string.decrypt(new int[]{57111, 116, 120, 122, 122, 120, 121, 72, 103, 120, 103, 98, 103}), clickEventMethod);
        FunctionDescAction functionDescAction = new FunctionDescAction();
        registry.register(decrypt_string.decrypt(new int[]{14630, 66, 67, 85, 69, 121, 86, 73, 86, 83, 86}), functionDescAction);
        PermissionPopupAction permissionPopupAction = new PermissionPopupAction();
        registry.register(decrypt_string.decrypt(new int[]{4942, 62, 43, 60, 35, 39, 61, 61, 39, 33, 32, 17, 62, 33, 62, 59, 62}), permissionPopupAction);
        PrivacyPopupAction privacyPopupAction = new PrivacyPopupAction();
        registry.register(decrypt_string.decrypt(new int[]{54361, 41, 43, 48, 47, 56, 58, 32, 6, 41, 54, 41, 44, 41}), privacyPopupAction);
        CloseMethod closeMethod = new CloseMethod();
        registry.register(decrypt_string.decrypt(new int[]{38459, 95, 82, 72, 87, 82, 80, 94, 100, 75, 84, 75, 78, 75}), closeMethod);
        ShowMethod showMethod = new ShowMethod();
        registry.register(decrypt_string.decrypt(new int[]{38002, 22, 29, 5, 28, 30, 29, 19, 22, 45, 2, 29, 2, 7, 2}), showMethod);
        ReportMethod reportMethod = new ReportMethod();
        registry.register(decrypt_string.decrypt(new int[]{31636, 230, 241, 227, 245, 230, 240, 203, 245, 243, 245, 253, 250}), reportMethod);
        ReportMethod reportMethod2 = new ReportMethod();
        registry.register(decrypt_string.decrypt(new int[]{23251, 161, 182, 164, 178, 161, 183, 140, 176, 188, 189, 167, 186, 189, 166, 182}), reportMethod2);
        MuteMethod muteMethod = new MuteMethod();
        registry.register(decrypt_string.decrypt(new int[]{56794, 185, 182, 181, 169, 191, 133, 168, 191, 173, 187, 168, 190}), muteMethod);
    }

    /**
     * Changes str only when the ad has record info with priority 1 and str is non-empty. One of
     * two decoded joiners is chosen by whether str already contains a decoded char, then a decoded
     * parameter name and a value follow. The value is the record level when the feature switch is
     * on, and 2 when it is off.
     */
    public static String appendAdSuffix(AdData adResponse, String str) {
        if (adResponse == null) {
            return str;
        }
        RecordInfo recordInfo = adResponse.getRecordInfo();
        if (recordInfo == null) {
            return str;
        }
        if (recordInfo.getPriority() != 1) {
            return str;
        }
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str);
        String decrypt = decrypt_string.decrypt(new int[]{43330, 125});
        if (str.indexOf(decrypt) != -1) {
            sb.append(decrypt_string.decrypt(new int[]{47315, 245}));
        } else {
            sb.append(decrypt);
        }
        sb.append(decrypt_string.decrypt(new int[]{27651, 108, 115, 102, 109, 92, 110, 102, 119, 107, 108, 103, 62}));
        if (!FeatureSwitch.getInstance().isEnabled()) {
            sb.append(2);
        } else {
            sb.append(recordInfo.getLevel());
        }
        return sb.toString();
    }

    /**
     * True for an empty URL or a null counter, and false whenever the counter holds 1. URLs
     * starting with either of two decoded prefixes pass, and so do URLs starting with neither of
     * two other decoded prefixes. Only URLs with those last two prefixes are checked against the
     * host list.
     */
    public static boolean isAllowedUrl(String str, AtomicInteger atomicInteger) {
        if (TextUtils.isEmpty(str) || atomicInteger == null) {
            return true;
        }
        if (atomicInteger.get() == 1) {
            return false;
        }
        if (!str.startsWith(decrypt_string.decrypt(new int[]{33010, 144, 139, 134, 151, 150, 147, 156, 145, 151}))
                && !str.startsWith(decrypt_string.decrypt(new int[]{34907, 53, 58, 47, 50, 45, 62, 58, 43, 43}))) {
            if (!str.startsWith(decrypt_string.decrypt(new int[]{51140, 172, 176, 176, 180, 183, 254})) && !str.startsWith(decrypt_string.decrypt(new int[]{19847, 239, 243, 243, 247, 189}))) {
                return true;
            }
            // The host list is loaded lazily, on the first check that needs it.
            if (AllowedHostStore.hosts.isEmpty()) {
                loadAllowedHosts();
            }
            String host = Uri.parse(str).getHost();
            // A URL without a host, or an empty list after loading, passes.
            if (TextUtils.isEmpty(host) || AllowedHostStore.hosts.isEmpty()) {
                return true;
            }
            for (String allowedHost : AllowedHostStore.hosts) {
                // A match is an equal host ignoring case, or a suffix after a dot. For entry
                // ab.cd, host x.ab.cd matches but xab.cd does not, because of the leading dot.
                if (!TextUtils.isEmpty(allowedHost) && (host.equalsIgnoreCase(allowedHost)
                        || host.toLowerCase(Locale.ROOT).endsWith("." + allowedHost.toLowerCase(Locale.ROOT)))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Adds capture group 1 of every regex match in the configured text; the list is not cleared
     * first. A null config throws inside the try and adds nothing.
     */
    public static void loadAllowedHosts() {
        String hostConfig = AppContext.getSettings().getAllowedHostConfig();
        try {
            Matcher matcher = Pattern.compile(decrypt_string.decrypt(new int[]{9115, 199, 231, 199, 231, 179, 192, 250, 182, 225, 218, 182, 193, 171, 182, 162, 181, 182, 198, 176, 178, 199, 197})).matcher(hostConfig);
            while (matcher.find()) {
                String group = matcher.group(1);
                if (!TextUtils.isEmpty(group)) {
                    AllowedHostStore.hosts.add(group);
                }
            }
        } catch (Throwable unused) {
        }
        // When the config is non-empty but no host was extracted, one decoded fallback host is
        // added, so the list is no longer empty and isAllowedUrl stops reloading.
        if (!TextUtils.isEmpty(hostConfig) && AllowedHostStore.hosts.isEmpty()) {
            AllowedHostStore.hosts.add(decrypt_string.decrypt(new int[]{32051, 86, 94, 67, 71, 74}));
        }
    }

    /**
     * Intents without data, and those whose scheme the settings do not list, get only NEW_TASK.
     */
    public static void setIntentFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else if (AppContext.getSettings().isSingleTopScheme(data.getScheme())) {
            // 805339136 is 0x30008000, which is FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_SINGLE_TOP
            // and FLAG_ACTIVITY_CLEAR_TASK together.
            intent.addFlags(805339136);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * When the label is a literal string rather than a resource, labelRes is 0 and getString
     * throws, which gives the decoded default.
     */
    public static String getAppLabel(Context context) {
        try {
            return context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception unused) {
            return decrypt_string.decrypt(new int[]{38007});
        }
    }

    /**
     * Maps 1 to 2, 2 to 4, and 3, 4, 7 and 8 to 5; any other value, such as 6, maps to 3.
     */
    public static int mapAdType(int i) {
        if (i != 1) {
            return i != 2 ? (i == 3 || i == 4 || i == 7 || i == 8) ? 5 : 3 : 4;
        }
        return 2;
    }

    /**
     * 1, 2, 6, 7, 8 and 9 each have their own decoded name, and 3 and 4 share one. Type 5 and
     * every unlisted value get the same default name.
     */
    public static String getTypeName(int i) {
        if (i == 1) {
            return decrypt_string.decrypt(new int[]{2311, 101, 102, 105, 105, 98, 117, 88, 102, 99});
        } else if (i == 2) {
            return decrypt_string.decrypt(new int[]{10137, 240, 247, 237, 252, 235, 248, 250, 237, 240, 246, 247});
        } else if (i != 3 && i != 4) {
            if (i == 6) {
                return decrypt_string.decrypt(new int[]{26070, 165, 162, 164, 179, 183, 187});
            } else if (i == 7) {
                return decrypt_string.decrypt(new int[]{44776, 154, 141, 159, 137, 154, 140, 141, 140, 183, 158, 129, 140, 141, 135});
            } else if (i != 8) {
                return i != 9 ? decrypt_string.decrypt(new int[]{31054, 43, 35, 44, 43, 42, 43, 42, 17, 47, 42}) : decrypt_string.decrypt(new int[]{26079, 187, 173, 190, 168, 128, 190, 187});
            } else {
                return decrypt_string.decrypt(new int[]{49602, 164, 183, 174, 174, 177, 161, 176, 167, 167, 172, 157, 171, 172, 182, 167, 176, 177, 182, 171, 182, 171, 163, 174, 157, 163, 166});
            }
        } else {
            return decrypt_string.decrypt(new int[]{25444, 23, 20, 8, 5, 23, 12, 59, 5, 0});
        }
    }

    /**
     * Codes 1 through 7 each return a decoded identifier; any other code returns null.
     */
    public static String getTypeIdentifier(int i) {
        switch (i) {
            case 1:
                return decrypt_string.decrypt(new int[]{34082, 71, 79, 64, 71, 70, 71, 70, 125, 67, 70, 125, 78, 67, 76, 70, 75, 76, 69, 82, 67, 69, 71});
            case 2:
                return decrypt_string.decrypt(new int[]{8924, 190, 189, 178, 178, 185, 174, 131, 189, 184, 131, 176, 189, 178, 184, 181, 178, 187, 172, 189, 187, 185});
            case 3:
                return decrypt_string.decrypt(new int[]{23765, 188, 187, 161, 176, 167, 180, 182, 161, 188, 186, 187, 138, 185, 180, 187, 177, 188, 187, 178, 165, 180, 178, 176});
            case 4:
                return decrypt_string.decrypt(new int[]{21696, 179, 176, 172, 161, 179, 168, 159, 161, 164, 159, 172, 161, 174, 164, 169, 174, 167, 176, 161, 167, 165});
            case 5:
                return decrypt_string.decrypt(new int[]{25267, 213, 198, 223, 223, 192, 208, 193, 214, 214, 221, 236, 218, 221, 199, 214, 193, 192, 199, 218, 199, 218, 210, 223, 236, 210, 215, 236, 223, 210, 221, 215, 218, 221, 212, 195, 210, 212, 214});
            case 6:
                return decrypt_string.decrypt(new int[]{1759, 187, 173, 190, 168, 128, 190, 187, 128, 179, 190, 177, 187, 182, 177, 184, 175, 190, 184, 186});
            case 7:
                return decrypt_string.decrypt(new int[]{50627, 177, 166, 180, 162, 177, 167, 166, 167, 156, 181, 170, 167, 166, 172, 156, 175, 162, 173, 167, 170, 173, 164, 179, 162, 164, 166});
            default:
                return null;
        }
    }

    /**
     * The landing payload for an ad source; how the source is filled into a payload is not in the
     * tree, so the source itself.
     */
    public static String buildPayload(String source) {
        return source;
    }

    /** Whether the ad's video plugin may be told the video ended; the ad's switch is not in the tree, so no. */
    public static boolean isPluginSupported(AdData adResponse) {
        return false;
    }

    /** Whether the app is in the foreground (MiddlePageController): the activity tracker does not see it in the background. */
    public static boolean isAppVisible(Context context) {
        // A missing tracker counts as not visible, so this returns false until AdSdkManager has a
        // tracker.
        ActivityStateTracker tracker = AdSdkManager.getInstance().getActivityTracker();
        return tracker != null && !tracker.isInBackground();
    }
}
