package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.settings.SettingsStore;

import java.util.UUID;

/** The app and device identity the SDK reports: app id, app name, device and user id. */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getAid() {
        return SdkConfig.getAid();
    }

    public String getDeviceId() {
        return AdSdkManager.getInstance().getDeviceId();
    }

    public String getUserId() {
        return SettingsStore.getInstance().getUserId();
    }

    public String getAppName() {
        return SdkConfig.getAppName();
    }

    /** The extra device info the device upload sends; what it holds is not in the tree, so none. */
    public Object getInfo() {
        return null;
    }

    /** A fresh per-install value that buckets this install into A/B tests. */
    public String createConfig() {
        return UUID.randomUUID().toString();
    }
}
