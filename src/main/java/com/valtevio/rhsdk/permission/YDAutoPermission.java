package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.valtevio.rhsdk.YDLogger;

/**
 * Permissions the SDK asks for by itself, straight from the game activity ("direct" mode); the
 * activity hands the answers back through onRequestPermissionsResult.
 */
public class YDAutoPermission {

    private static YDAutoPermission instance;
    private boolean directPermission = false;

    private YDAutoPermission() {
    }

    public static YDAutoPermission getInstance() {
        if (instance == null) {
            instance = new YDAutoPermission();
        }
        return instance;
    }

    public boolean isDirectPermission() {
        return directPermission;
    }

    /**
     * Logs each permission the user refused.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                YDLogger.getInstance().w("permission refused: " + permissions[i] + " (request " + requestCode + ")");
            }
        }
    }
}
