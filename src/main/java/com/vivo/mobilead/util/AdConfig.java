package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * The device identity and privacy state that ad requests carry. Nothing here reads an id the app
 * is not allowed to read: without a media privacy controller, ids the system withholds are empty.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    /** The distribution channel of the media app, from its installer; empty when unknown. */
    public String getChannel() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return "";
        }
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI; apps can no longer read it, so it is empty. */
    public String getImei() {
        return "";
    }

    /** The IMEI as the media reported it when the SDK may not read it itself; none given. */
    public String getImeiNoRtp() {
        return "";
    }

    /** The open anonymous device id; empty until an id provider has given one. */
    public String getOuia() {
        return "";
    }

    /** Extra request info the media passes on; none. */
    public String getExtraInfo() {
        return "";
    }

    public int getExtraFlag() {
        return 0;
    }

    /** Whether the media controls which private data the SDK may use; no controller is set. */
    public boolean isPrivacyControlled() {
        return false;
    }

    public boolean canReadPhoneState() {
        return true;
    }
}
