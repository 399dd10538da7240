package com.bytedance.sdk.openadsdk.useragent.provider;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;

/**
 * The user agent the SDK's requests send: the web view's default one as DeviceStatusUtils loads
 * and stores it (loadUserAgent), else the system's (getSystemUserAgent).
 */
public class UserAgentProvider {

    /** The given agent when it is set, else the loaded one, else the system's. */
    public static String getUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        String agent = DeviceStatusUtils.loadUserAgent();
        return !TextUtils.isEmpty(agent) ? agent : DeviceStatusUtils.getSystemUserAgent();
    }
}
