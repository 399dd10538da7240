/*
 * Builds the provider URI prefix by putting the package name between two fixed strings. The result
 * is kept in static fields, so every caller shares the last prefix built.
 */
package com.bytedance.sdk.component.request.provider;

import com.bytedance.sdk.component.report.model.CacheConfig;
import com.common.decrypt_string;

public class AppPackage {
    /**
     * The static defaults are used until getProviderUriPrefix sees a context.
     */
    private static String packageName = "com.bytedance.openadsdk";
    private static String packageString = decrypt_string.decrypt(new int[]{57326, 141, 129, 128, 154, 139, 128, 154, 212, 193, 193}) + packageName + decrypt_string.decrypt(new int[]{11237, 203, 177, 177, 168, 144, 137, 145, 140, 181, 151, 138, 147, 140, 129, 128, 151});

    public static String getProviderUriPrefix(CacheConfig t) {
        // A call without a context keeps the earlier value, so once any context has been seen its
        // package name stays in use.
        if (t.getContext() != null) {
            packageName = t.getContext().getPackageName();
            packageString = decrypt_string.decrypt(new int[]{93, 62, 50, 51, 41, 56, 51, 41, 103, 114, 114}) + packageName + decrypt_string.decrypt(new int[]{34172, 82, 40, 40, 49, 9, 16, 8, 21, 44, 14, 19, 10, 21, 24, 25, 14});
        }
        return packageString;
    }
}
