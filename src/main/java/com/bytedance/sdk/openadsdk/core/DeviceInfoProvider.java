package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;

import java.util.UUID;

/** The app and device identity the SDK reports: app id, app name, device and user id. */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getAid() {
        return AdSdkManager.getInstance().getAppId();
    }

    public String getDeviceId() {
        return AdSdkManager.getInstance().getDeviceId();
    }

    public String getUserId() {
        return SettingsStore.getInstance().getUserId();
    }

    /** The host app's label, or null before the SDK has a context. */
    public String getAppName() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? null : label.toString();
    }

    /** A fresh per-install value that buckets this install into A/B tests. */
    public String createConfig() {
        return UUID.randomUUID().toString();
    }
}
