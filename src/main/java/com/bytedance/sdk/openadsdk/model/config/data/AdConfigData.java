package com.bytedance.sdk.openadsdk.model.config.data;

import com.bytedance.sdk.openadsdk.model.config.privacy.LocationData;

/**
 * What the app allows the SDK to do, given at init: location and app list use, OAID, download
 * confirmations, the log id, and whether ads run at all. Nothing in the tree gives one, so each
 * value is its default.
 */
public class AdConfigData {
    private boolean enabled = true;
    private int status;
    private boolean canUseLocation = true;
    private LocationData locationData;
    private boolean oaidEnabled = true;
    private boolean appListAllowed = true;
    private String logId;
    private boolean appDownloadSwitch = true;
    private boolean enableDownloadConfirm;
    private boolean enableDownloadConfirmOneKey;
    private boolean enableMinDownloadConfirm;
    private boolean enableIntercept;

    public boolean isEnabled() {
        return enabled;
    }

    public int getStatus() {
        return status;
    }

    public boolean canUseLocation() {
        return canUseLocation;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    public boolean isOaidEnabled() {
        return oaidEnabled;
    }

    public boolean isAppListAllowed() {
        return appListAllowed;
    }

    public String getLogId() {
        return logId;
    }

    public boolean getAppDownloadSwitch() {
        return appDownloadSwitch;
    }

    public boolean isEnableDownloadConfirm() {
        return enableDownloadConfirm;
    }

    public boolean isEnableDownloadConfirmOneKey() {
        return enableDownloadConfirmOneKey;
    }

    public boolean isEnableMinDownloadConfirm() {
        return enableMinDownloadConfirm;
    }

    public boolean isEnableIntercept() {
        return enableIntercept;
    }
}
