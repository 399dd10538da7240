package com.bytedance.sdk.openadsdk.useragent.provider;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bytedance.sdk.openadsdk.core.AppContext;

/** The user agent the SDK's requests send: the web view's default one, else the VM's. */
public class UserAgentProvider {

    /** The given agent when it is set, else the system's. */
    public static String getUserAgent(String userAgent) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                String agent = WebSettings.getDefaultUserAgent(context);
                if (!TextUtils.isEmpty(agent)) {
                    return agent;
                }
            } catch (Throwable e) {
                // no web view on this device: fall back to the VM's agent
            }
        }
        return System.getProperty("http.agent");
    }
}
