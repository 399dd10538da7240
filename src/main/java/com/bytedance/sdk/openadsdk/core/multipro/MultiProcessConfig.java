package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

/**
 * Whether the SDK runs across processes. It does when the host declares the SDK's multi-process
 * provider (authority: the host package plus {@link #AUTHORITY_SUFFIX}); then settings and
 * callbacks go through that provider.
 */
public final class MultiProcessConfig {
    /** The provider's name after the host package, as ProviderConfig.refresh builds it. */
    public static final String AUTHORITY_SUFFIX = decrypt_string.decrypt(new int[]{59383, 217, 163, 163, 186, 130, 155, 131, 158, 167, 133, 152, 129, 158, 147, 146, 133});

    private MultiProcessConfig() {
    }

    /** content:// + host package + AUTHORITY_SUFFIX, or null before the SDK has a context. */
    public static String getUriPrefix() {
        Context context = AppContext.getContext();
        return context == null ? null : "content://" + context.getPackageName() + AUTHORITY_SUFFIX;
    }

    public static boolean isMultiProcess() {
        Context context = AppContext.getContext();
        if (context == null) {
            return false;
        }
        try {
            return context.getPackageManager().resolveContentProvider(context.getPackageName() + AUTHORITY_SUFFIX, 0) != null;
        } catch (Throwable t) {
            return false;
        }
    }
}
