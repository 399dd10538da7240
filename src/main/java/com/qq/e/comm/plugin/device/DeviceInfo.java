/*
 * Gathers device and environment details for the SDK: screen metrics, OS version, locale, network,
 * carrier, operator and a read-phone-state permission state. The constructor only records the
 * model and the application context. init() must run before the screen getters, because until then
 * getDpi, getScreenWidth, getScreenHeight and getResourceHeight return 0 and getMetrics returns
 * null. Several string values are computed on first use and cached in volatile fields, with
 * getGatheredId and getSdkVersion using double-checked locking. The permission check is throttled
 * both by time and by a count limit read from the plugin settings.
 */
package com.qq.e.comm.plugin.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.ads.comm.plugin.util.PermissionUtil;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

public class DeviceInfo {
    public final String model;
    /**
     * Static, so the first cell id read by any instance is kept for the whole process, and later
     * locations passed in are ignored.
     */
    private static Integer cellId;
    private String orientationName;
    private int screenHeight;
    private String language;
    private int resourceHeight;
    private DisplayMetrics metrics;
    private int densityDpi;
    /**
     * A string other than the first constructor argument gives getApplicationContext as the
     * context owner, so holding it does not keep an Activity alive.
     */
    private volatile String cachedStr;
    private int screenWidth;
    /**
     * Remaining number of real permission checks; created lazily from a setting on the first check
     * at API M or later.
     */
    private AtomicInteger permissionChecks;
    private boolean hasPermission;
    /**
     * Starts at 0, so the first hasReadPhoneState call always performs a check.
     */
    private long lastPermissionCheck;
    private final Context appContext;
    private volatile String osVersion;
    private volatile String cachedOrientation;
    private volatile String carrier;
    private volatile String gatheredId;
    private volatile String codename;
    private volatile String buildId;

    public DeviceInfo(Context context) {
        model = Build.MODEL;
        appContext = context.getApplicationContext();
    }

    /**
     * Converts pixels to density-independent units when the app declares support for screen
     * densities. For example, 1080 px at density 2.75 gives 392. Without that flag the pixel value
     * is returned unchanged.
     */
    private int scaleForDensity(float density, int pixelSize) {
        if ((appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) != 0) {
            return (int) (pixelSize / density);
        } else {
            return pixelSize;
        }
    }

    private int getCellId(CdmaCellLocation cdmaCellLocation) {
        if (cellId == null) {
            cellId = cdmaCellLocation.getBaseStationId();
        }
        return cellId;
    }

    private int getCellId(GsmCellLocation gsmCellLocation) {
        if (cellId == null) {
            cellId = gsmCellLocation.getCid();
        }
        return cellId;
    }

    private int getDensityDpi(DisplayMetrics displayMetrics) {

        // getSdkInt returns 3 only when reading SDK_INT throws, and in that case DENSITY_LOW is
        // reported.
        if (getSdkInt() > 3) {
            return displayMetrics.densityDpi;

        } else {
            return DisplayMetrics.DENSITY_LOW;
        }
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

    private int getScreenHeight(DisplayMetrics displayMetrics) {
        if (getSdkInt() > 3) {
            return scaleForDensity(displayMetrics.density, displayMetrics.heightPixels);
        } else {
            return displayMetrics.heightPixels;
        }
    }

    private int getScreenWidth(DisplayMetrics displayMetrics) {
        if (getSdkInt() > 3) {
            return scaleForDensity(displayMetrics.density, displayMetrics.widthPixels);
        } else {
            return displayMetrics.widthPixels;
        }
    }

    private String readNativeText() {
        return (String) gdtadv.getobjresult(457, 0, this);
    }

    private int getResourceInt() {
        // Apps below version code 460 skip the lookup and report 0.
        if (DeviceUtil.getVersionCode() < 460) {
            return 0;
        }
        String resourceName = decrypt_string.decrypt(new int[]{53259, 102, 98, 101, 84, 120, 104, 121, 110, 110, 101, 84, 124, 98, 111, 127, 99, 84, 105, 126, 104, 96, 110, 127});
        String resourceType = decrypt_string.decrypt(new int[]{26886, 111, 104, 114, 99, 97, 99, 116});
        int id = 0;
        try {
            // Looks up an integer resource by name in the app's own package. getIdentifier returns
            // 0 when none exists, and any failure also yields 0.
            id = appContext.getResources().getIdentifier(resourceName, resourceType, appContext.getPackageName());
            return (id == 0) ? 0 : appContext.getResources().getInteger(id);
        } catch (Throwable t) {
            return 0;
        }
    }

    public String getBuildId() {
        if (buildId == null) {
            buildId = Build.ID;
        }
        return buildId;
    }

    private volatile String userAgent;

    /** The web view's user agent, kept once the SDK has read it at start. */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    /** The device switch of the request flags' bit 1: nothing in this build sets it (no). */
    public boolean isEnabled() {
        return false;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public String getAndroidId() {
        return com.qq.e.comm.plugin.deviceid.AndroidIdProvider.getAndroidId();
    }

    /** The SIM count, hardware serial and device code: not read anywhere in the tree (none). */
    public int getSimCount() {
        return 0;
    }

    public String getHardwareSerial() {
        return null;
    }

    public String getDeviceCode() {
        return null;
    }

    public static boolean isDeviceIdAllowed() {
        return !PermissionUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{29206, 114, 115, 96, 127, 117, 115, 73, 127, 114})) && GlobalSetting.isAgreeReadDeviceId();
    }

    public void setCarrier(String carrier) {
        // Only the first non-empty carrier is kept, and later calls are ignored.
        if (!TextUtils.isEmpty(carrier) && TextUtils.isEmpty(this.carrier)) {
            int index = carrier.indexOf(decrypt_string.decrypt(new int[]{29839, 200, 203, 219, 194, 224, 237, 220, 203, 196}));
            // When the marker is found past the start, the text up to one character before it is
            // kept. For an index of 5, substring(0, 4) keeps the first four characters.
            if (index > 0) {
                int end = index - 1;
                this.carrier = carrier.substring(0, end);
            } else {
                this.carrier = carrier;
            }
        }

    }

    /**
     * The operator code is matched against three fixed groups. A null operator or a code in no
     * group gives OTHER.
     */
    public OperatorType getOperatorType() {
        String operator = getOperator();
        if(operator!=null) {
            if (operator.equals(decrypt_string.decrypt(new int[]{53651, 167, 165, 163, 163, 163})) || operator.equals(decrypt_string.decrypt(new int[]{53148, 168, 170, 172, 172, 174})) || operator.equals(decrypt_string.decrypt(new int[]{22673, 165, 167, 161, 161, 166})) || operator.equals(decrypt_string.decrypt(new int[]{29335, 163, 161, 167, 165, 167}))) {
                return OperatorType.PRIMARY;
            } else {
                if (operator.equals(decrypt_string.decrypt(new int[]{16851, 231, 229, 227, 227, 226})) || operator.equals(decrypt_string.decrypt(new int[]{7560, 188, 190, 184, 184, 190}))) {
                    return OperatorType.SECONDARY;
                } else {
                    if (operator.equals(decrypt_string.decrypt(new int[]{14118, 18, 16, 22, 22, 21})) || operator.equals(decrypt_string.decrypt(new int[]{176, 132, 134, 128, 128, 133}))) {
                        return OperatorType.TERTIARY;
                    }
                }
            }
        }
        return OperatorType.OTHER;
    }

    /**
     * The volatile read lets later calls skip the lock. The value is built once inside the
     * synchronized block, and the second null check stops two threads from both building it.
     */
    public String getGatheredId() {
        if (gatheredId != null) {
            return gatheredId;
        } else {
            synchronized (this) {
                if (gatheredId == null) {
                    com.tencent.gatherer.a.a.a.b.b_2 builder = new com.tencent.gatherer.a.a.a.b.b_2();
                    com.tencent.gatherer.a.a.a.b options = builder.b(true).a(true).a();
                    gatheredId = com.tencent.gatherer.a.a.a.c.a(appContext, options);
                }
                return gatheredId;
            }
        }
    }

    public String getCodename() {
        if (codename == null) {
            codename = android.os.Build.VERSION.CODENAME;
        }
        return codename;
    }

    /**
     * A null network type gives null. WIFI and MOBILE_4G each have their own label, and every
     * other type shares one default label.
     */
    public String getPlatformName() {
        NetworkType networkType = NetworkUtil.getNetworkType();
        if (networkType == null) {
            return null;
        }
        switch (networkType) {
            case WIFI:
                return decrypt_string.decrypt(new int[]{28080, 199, 217});
            case MOBILE_4G:
                return decrypt_string.decrypt(new int[]{63299, 54, 45, 40, 45, 44, 52});
            default:
                return decrypt_string.decrypt(new int[]{27561, 204, 205});
        }
    }

    public int getDpi() {
        return densityDpi;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getNativeValue() {
        return (String) gdtadv.getobjresult(458, 0, this);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    public Map<String, String> getNativeMap() {
        return (Map<String, String>) gdtadv.getobjresult(459, 0, this);
    }

    public String getLanguage() {
        if (language == null) {
            // Lowercasing with Locale.US keeps the result the same under locales with special
            // casing rules, such as Turkish. An empty language code is replaced by a fixed
            // fallback.
            language = Locale.getDefault().getLanguage().toLowerCase(Locale.US);
            if (language.length() == 0) {
                language = decrypt_string.decrypt(new int[]{58808, 221, 214});
            }
        }
        return language;
    }

    public int getResourceHeight() {
        return resourceHeight;
    }

    public NetworkType getNetworkType() {
        return NetworkUtil.getNetworkType();
    }

    public boolean isWifi() {
        return getNetworkType() == NetworkType.WIFI;
    }

    public String getOperator() {
        return (String) gdtadv.getobjresult(460, 0, this);
    }

    public String getSdkVersion() {
        if (osVersion != null) {
            return osVersion;
        } else {
            synchronized (this) {
                if (osVersion == null) {
                    try {
                        // From API R the value also reflects preview builds through
                        // RELEASE_OR_CODENAME. If that read throws, the code falls back to
                        // RELEASE.
                        osVersion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Build.VERSION.RELEASE_OR_CODENAME : Build.VERSION.RELEASE;
                    } catch (Throwable ignore) {
                        osVersion = Build.VERSION.RELEASE;
                    }
                }
                return osVersion;
            }
        }
    }

    /**
     * Re-read from the current configuration on every call, so it follows rotation. Any
     * orientation other than landscape, including undefined, gets the second label.
     */
    public String getOrientationName() {
        Configuration configuration = appContext.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationName = decrypt_string.decrypt(new int[]{3973, 233});

        } else {
            orientationName = decrypt_string.decrypt(new int[]{48490, 26});
        }
        return orientationName;
    }

    public int getSdkInt() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Exception e) {
            return 3;
        }
    }

    public String getCarrier() {
        return carrier;
    }

    public boolean hasReadPhoneState() {
        long now = System.currentTimeMillis();
        // Within 60 seconds of the last check the cached answer is returned without asking the
        // system.
        if (now - lastPermissionCheck < 60000L) {
            return hasPermission;
        } else {
            lastPermissionCheck = now;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before API M the permission is granted at install, so true is stored and
                // returned.
                return hasPermission = true;
            } else {
                if (permissionChecks == null) {
                    // With no setting present the limit is Integer.MAX_VALUE, which in practice
                    // means unlimited checks.
                    permissionChecks = new AtomicInteger(PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{63731, 129, 131, 128, 131, 144}), Integer.MAX_VALUE));
                }
                // Once the count reaches 0, the last known answer is returned. The timestamp still
                // advances, so the cache window keeps restarting.
                if (permissionChecks.getAndDecrement() <= 0) {
                    return hasPermission;
                } else {
                    try {
                        int result = appContext.checkSelfPermission(decrypt_string.decrypt(new int[]{13439, 30, 17, 27, 13, 16, 22, 27, 81, 15, 26, 13, 18, 22, 12, 12, 22, 16, 17, 81, 45, 58, 62, 59, 32, 47, 55, 48, 49, 58, 32, 44, 43, 62, 43, 58}));
                        // If checkSelfPermission throws, hasPermission keeps its previous value.
                        hasPermission = (result == PackageManager.PERMISSION_GRANTED);
                    } catch (Throwable ignore) {

                    }
                    return hasPermission;
                }
            }
        }
    }

    /**
     * The order matters, because metrics must be set before the dpi and the scaled width and
     * height are derived from it.
     */
    public void init() {
        metrics = getDisplayMetrics(appContext);
        densityDpi = this.getDensityDpi(metrics);
        screenWidth = this.getScreenWidth(metrics);
        screenHeight = this.getScreenHeight(metrics);
        resourceHeight = getResourceInt();
    }

    public boolean isLandscape() {
        // Both orientation checks re-read the configuration through getOrientationName and compare
        // the label with a constant.
        String orientationName = this.getOrientationName();
        return decrypt_string.decrypt(new int[]{6000, 28}).equals(orientationName);
    }

    public boolean isPortrait() {
        String orientationName = this.getOrientationName();
        return decrypt_string.decrypt(new int[]{63546, 74}).equals(orientationName);
    }

    /** Whether the app shows its ads full screen; nothing in the device record tells it, so no. */
    public boolean isFullScreenMode() {
        return false;
    }

    /** The full-screen page's close-download-button switch: its setting key is not in the tree, so off. */
    public boolean isFsCloseDownloadButtonEnabled() {
        return false;
    }

    /**
     * A new Settings instance is returned on each call.
     */
    public Settings getSettings() {
        return new Settings();
    }

    /** The store's settings as AdHelper's event report reads them. */
    public static class Settings {
        /** The mode sent as the report's source: which setting holds it is not in the tree, so 0. */
        public int getMode() {
            return 0;
        }
    }
}
