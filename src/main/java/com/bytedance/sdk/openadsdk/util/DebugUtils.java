/*
 * Reports whether the host app is built debuggable, working it out on the first call and caching
 * the result in a static field.
 */
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class DebugUtils {
    private static Boolean cachedDebuggable;
    public static boolean isDebuggable() {
        if (cachedDebuggable != null) {
            return cachedDebuggable;
        }
        // Set to false before the lookup, so a failed lookup is cached as false and never retried.
        cachedDebuggable = false;
        try {
            final Context context = AppContext.getContext();
            final PackageManager packageManager = context.getPackageManager();
            // Only applicationInfo.flags is read from this result; the configuration data it asks
            // for is not used.
            final PackageInfo appInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // The result is the app's FLAG_DEBUGGABLE bit from its ApplicationInfo.
            cachedDebuggable = (0 != (appInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            Logger.logArgs(decrypt_string.decrypt(new int[]{31761,66,126,93,126,112,117,116,99,68,101,120,125}), e);
        }
        return cachedDebuggable;
    }
}
