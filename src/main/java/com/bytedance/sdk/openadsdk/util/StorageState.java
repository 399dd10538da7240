/*
 * Returns the external storage state, or a fixed fallback string if the platform call throws.
 */
package com.bytedance.sdk.openadsdk.util;

import android.os.Environment;

import com.common.decrypt_string;

public class StorageState {
    public static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Throwable e) {
            return decrypt_string.decrypt(new int[]{20986});
        }
    }
}
