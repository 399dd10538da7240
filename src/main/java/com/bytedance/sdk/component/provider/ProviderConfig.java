/*
 * Holds the package name and the content provider authority that SettingsClient builds its URIs
 * from, and recomputes both from the app context when one is available.
 */
package com.bytedance.sdk.component.provider;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

/**
 * contentProvider 配置
 */

public class ProviderConfig {

    /**
     * Default used until refresh finds a context.
     */
    public static String packageName = "com.bytedance.openadsdk";
    /**
     * The authority is a decoded prefix, then the package name, then a decoded suffix; refresh
     * rebuilds it the same way.
     */
    public static String authority = decrypt_string.decrypt(new int[]{61922, 129, 141, 140, 150, 135, 140, 150, 216, 205, 205}) + packageName + decrypt_string.decrypt(new int[]{16318, 144, 234, 234, 243, 203, 210, 202, 215, 238, 204, 209, 200, 215, 218, 219, 204});

    public static void refresh() {
        Context context = SettingsClient.getContext();
        if (context == null) {
            context = AppContext.getContext();
        }
        // With no context at all, the defaults stay as they are.
        if (context == null)
            return;
        packageName = context.getPackageName();
        authority = decrypt_string.decrypt(new int[]{23763, 176, 188, 189, 167, 182, 189, 167, 233, 252, 252}) + packageName + decrypt_string.decrypt(new int[]{59383, 217, 163, 163, 186, 130, 155, 131, 158, 167, 133, 152, 129, 158, 147, 146, 133});
    }

    static {
        // Runs once at class load; until refresh runs again with a context, the defaults stay.
        refresh();
    }
}
