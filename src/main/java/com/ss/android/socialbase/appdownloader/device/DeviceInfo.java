/*
 * Builds one summary string once, when the class is first loaded, from the OS release, the device
 * model and the build ID, joined with fixed text segments. Each value is added only when it is
 * present, and the model also needs the release codename to match a fixed value.
 */
package com.ss.android.socialbase.appdownloader.device;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

public class DeviceInfo {
    public static final String summary;

    static {
        StringBuilder builder = new StringBuilder();
        boolean hasRelease = !TextUtils.isEmpty(Build.VERSION.RELEASE);
        boolean hasBuildId = !TextUtils.isEmpty(Build.ID);
        // The model is included only if the codename equals that fixed value and the model is
        // non-empty.
        boolean showModel = decrypt_string.decrypt(new int[]{27266, 208, 199, 206}).equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);
        builder.append(decrypt_string.decrypt(new int[]{40433, 176, 129, 129, 181, 158, 134, 159, 157, 158, 144, 149, 148, 131}));
        if (hasRelease) {
            builder.append(decrypt_string.decrypt(new int[]{43871, 112})).append(Build.VERSION.RELEASE);
        }
        builder.append(decrypt_string.decrypt(new int[]{49826, 130, 138, 238, 203, 204, 215, 218, 153, 130, 247, 153, 130, 227, 204, 198, 208, 205, 203, 198}));
        String valuePrefix = decrypt_string.decrypt(new int[]{40316, 92});
        if (hasRelease) {
            // When a release is present it is written twice: once after the opening segment and
            // again here after the value prefix.
            builder.append(valuePrefix).append(Build.VERSION.RELEASE);
        }
        // The segment on the next line is written only when at least one of the model or the build
        // ID follows it.
        if (showModel || hasBuildId) {
            builder.append(decrypt_string.decrypt(new int[]{51111, 156}));
            if (showModel) {
                builder.append(valuePrefix).append(Build.MODEL);
            }
            if (hasBuildId) {
                builder.append(decrypt_string.decrypt(new int[]{30850, 162, 192, 247, 235, 238, 230, 173})).append(Build.ID);
            }
        }
        builder.append(decrypt_string.decrypt(new int[]{48231, 78}));
        summary = builder.toString();
    }
}
