/*
 * Decides whether a permission is granted by asking AppOpsManager on API 19 and above, and the
 * PackageManager below that. On the AppOps path, the permission name is first turned into an op
 * string. Three fixed permissions map to fixed op names; any other permission has a prefix
 * rewritten and the result lowercased. Only MODE_ALLOWED counts as granted and every other mode
 * gives false, while any exception during the lookup gives true.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

public final class PermissionChecker {

    private static final String TAG = "z";

    private PermissionChecker() {
    }


    /**
     * The choice depends only on the API level, and both paths check against the app's own package
     * name from the context.
     */
    public static boolean isGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkAppOps(context, permission);
        } else {
            return checkManifestPermission(context, permission);
        }
    }

    /**
     * The op is derived before anything else, so a null permission throws NullPointerException at
     * the first equals; that exception is caught, and the method returns true.
     */
    private static boolean checkAppOps(Context context, String permission) {
        Logger.log(TAG, decrypt_string.decrypt(new int[]{27251, 16, 27, 22, 16, 24, 35, 22, 1, 30, 26, 0, 0, 26, 29, 56, 58, 39, 56, 50, 39, 61, 22, 4, 103807, 3, 22, 1, 30, 26, 0, 0, 26, 28, 29, 103785}) + permission);
        String op;
        // Starting at MODE_ALLOWED means the result stays allowed if the AppOps lookup below is
        // skipped.
        int mode = AppOpsManager.MODE_ALLOWED;
        try {
            if (permission.equals(decrypt_string.decrypt(new int[]{12197, 196, 203, 193, 215, 202, 204, 193, 139, 213, 192, 215, 200, 204, 214, 214, 204, 202, 203, 139, 228, 230, 230, 224, 246, 246, 250, 230, 234, 228, 247, 246, 224, 250, 233, 234, 230, 228, 241, 236, 234, 235}))) {
                op = decrypt_string.decrypt(new int[]{27739, 58, 53, 63, 41, 52, 50, 63, 97, 56, 52, 58, 41, 40, 62, 4, 55, 52, 56, 58, 47, 50, 52, 53});
            } else if (permission.equals(decrypt_string.decrypt(new int[]{7707, 122, 117, 127, 105, 116, 114, 127, 53, 107, 126, 105, 118, 114, 104, 104, 114, 116, 117, 53, 90, 88, 88, 94, 72, 72, 68, 93, 82, 85, 94, 68, 87, 84, 88, 90, 79, 82, 84, 85}))) {
                op = decrypt_string.decrypt(new int[]{52258, 67, 76, 70, 80, 77, 75, 70, 24, 68, 75, 76, 71, 125, 78, 77, 65, 67, 86, 75, 77, 76});
            } else if (permission.equals(decrypt_string.decrypt(new int[]{35387, 90, 85, 95, 73, 84, 82, 95, 21, 75, 94, 73, 86, 82, 72, 72, 82, 84, 85, 21, 105, 126, 122, 127, 100, 107, 115, 116, 117, 126, 100, 104, 111, 122, 111, 126}))) {
                op = decrypt_string.decrypt(new int[]{6058, 203, 196, 206, 216, 197, 195, 206, 144, 216, 207, 203, 206, 245, 218, 194, 197, 196, 207, 245, 217, 222, 203, 222, 207});
            } else {
                // replaceFirst treats opStr as a regular expression and replaces only its first
                // match; toLowerCase then applies to the whole resulting string, not just the
                // replaced part.
                String opStr = decrypt_string.decrypt(new int[]{31238, 103, 104, 98, 116, 105, 111, 98, 40, 118, 99, 116, 107, 111, 117, 117, 111, 105, 104, 40});
                String replaceStr = decrypt_string.decrypt(new int[]{26906, 123, 116, 126, 104, 117, 115, 126, 32});
                op = permission.replaceFirst(opStr, replaceStr).toLowerCase();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String appOpsSvcName = decrypt_string.decrypt(new int[]{51497, 72, 89, 89, 70, 89, 90});
                final AppOpsManager appOps = (AppOpsManager) context.getSystemService(appOpsSvcName);
                // Binder.getCallingUid returns this process's own uid when no incoming binder call
                // is being handled, so the op is normally checked for this app's uid and package.
                mode = appOps.checkOp(op, Binder.getCallingUid(), context.getPackageName());
                Logger.log(TAG, decrypt_string.decrypt(new int[]{18254, 45, 38, 43, 45, 37, 30, 43, 60, 35, 39, 61, 61, 39, 32, 5, 7, 26, 5, 15, 26, 0, 43, 57, 112706, 34, 33, 45, 47, 58, 39, 33, 32, 1, 62, 98, 62, 43, 60, 35, 39, 61, 61, 39, 33, 32, 112724}) + mode + decrypt_string.decrypt(new int[]{63799, 27}) + op);
            }
        } catch (Exception e) {
            // A failed check counts as granted
            Logger.log(TAG, decrypt_string.decrypt(new int[]{55419, 114488, 85547, 110779, 114590, 100737, 85346, 114061, 83619, 87007, 87983, 102053, 114546, 114488, 85547, 75639, 100217, 99907, 104088, 106618, 75617}) + e);
            return true;
        }
        // MODE_IGNORED, MODE_ERRORED, MODE_DEFAULT or any other mode falls through to false.
        if (mode == AppOpsManager.MODE_ALLOWED) {
            return true;
        }
        // This try guards only the log call, and its outcome does not change the false result.
        try {
            Logger.log(TAG, decrypt_string.decrypt(new int[]{33118, 61, 54, 59, 61, 53, 14, 59, 44, 51, 55, 45, 45, 55, 48, 21, 23, 10, 21, 31, 10, 16, 59, 41, 97874, 56, 63, 50, 45, 59, 114, 46, 59, 44, 51, 55, 45, 45, 55, 49, 48, 97860}) + op);
        } catch (Exception e) {
            Logger.log(TAG, decrypt_string.decrypt(new int[]{55419, 114488, 85547, 110779, 114590, 100737, 85346, 114061, 83619, 87007, 87983, 102053, 114546, 114488, 85547, 75639, 100217, 99907, 104088, 106618, 75617}) + e);
        }
        return false;
    }

    private static boolean checkManifestPermission(Context context, String permission) {
        // Install-time check against the app's own package, used below KITKAT where AppOpsManager
        // does not exist.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
