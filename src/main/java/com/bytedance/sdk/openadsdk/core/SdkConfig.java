package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.common.decrypt_string;

/**
 * The SDK's build constants and the app settings given at init (app id, name, channel, debug
 * and feature switches). Nothing in the tree makes the init call, so the app id and config are
 * none, debug is off and the SDK is on; the name falls back to what the app's package says.
 */
public final class SdkConfig {
    /**
     * Version code of this SDK build; features check it against the code they first shipped in.
     * 6466 is the number the first commit has inlined where its code reads this constant
     * (ResourceCacheManager's direct-item version beside its SdkConfig.versionCode branch).
     */
    public static final int versionCode = 6466;
    /** The version the host's check (vivo's TtVersionChecker) wants TTAdSdk to give: its hidden string. */
    public static final String SDK_VERSION = decrypt_string.decrypt(new int[]{33504, 214, 206, 212, 206, 214, 206,
            214});
    /** The channel the SDK gives its config component (SdkInfoProvider.getChannel): its hidden string. */
    public static final String SDK_CHANNEL = decrypt_string.decrypt(new int[]{34791, 136, 151, 130, 137, 134, 131, 148, 131, 140});
    /**
     * What AdResponseParser's response models record under their sdk-info key; the tree gives no
     * value for it and nothing reads it back: none.
     */
    public static final String SDK_INFO = null;
    /** Ad type of this SDK in the host bridge's value sets. */
    public static final int AD_TYPE = 1;

    private static final SdkConfig INSTANCE = new SdkConfig();

    private static final String appId = null;
    private static final String appName = null;
    private static final String channel = null;
    private static final String configId = null;
    private static final String configVersion = null;
    private static final boolean debug = false;
    private static final boolean enabled = true;
    private static final boolean skipAllowed = true;
    private static final boolean altPlayer = false;

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getAppId() {
        return appId;
    }

    public static String getAid() {
        return appId;
    }

    public static String getAppName() {
        if (appName != null) {
            return appName;
        }
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? null : label.toString();
    }

    public static String getChannel() {
        return channel != null ? channel : SDK_CHANNEL;
    }

    public static String getPackageName() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getPackageName();
    }

    public static String getAppVersion() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static String getSdkConfigId() {
        return configId;
    }

    public static String getConfigVersion() {
        return configVersion;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isSkipAllowed() {
        return skipAllowed;
    }

    public static boolean isAltPlayerEnabled() {
        return altPlayer;
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
