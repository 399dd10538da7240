/*
 * Supplies the device's secure-settings identifier to callers. It reads the identifier from
 * Settings.Secure at most once per process, through a lazily initialised holder class. The value
 * is handed out only while privacy consent and two config switches allow it, and later calls reuse
 * the stored value.
 */
package com.qq.e.comm.plugin.deviceid;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PermissionUtil;

public class AndroidIdProvider {
    private static final String TAG = "d";

    /**
     * Holder idiom: the JVM runs this class's static initialiser on the first access to androidId,
     * so the read is lazy and runs once even with concurrent callers; a failed read is never
     * retried.
     */
    private static final class AndroidIdHolder {
        static final String androidId;

        static {
            androidId = readSettingsAndroidId();
        }
    }

    public static String getAndroidId() {
        // Checking consent and config before touching the holder means the settings read does not
        // happen at all until both permit it.
        if (GlobalSetting.isAgreePrivacyStrategy() && isAndroidIdAllowed()) {
            return AndroidIdHolder.androidId;
        }
        return null;
    }

    private static boolean isAndroidIdAllowed() {
        ConfigManager configManager = PluginManager.getInstance().getHelper();
        // A missing config entry defaults to 1, so this switch counts as on unless the config sets
        // another value.
        boolean cloudEnabled = configManager.getInt(decrypt_string.decrypt(new int[]{23508, 181, 176, 189, 176, 187, 186}),
                                                    1) == 1;
        // Needs the read-consent flag set and PermissionUtil.isEnabledForKey to return false for
        // its key; either condition alone blocks the value.
        boolean privacyConfirmed =
                GlobalSetting.isAgreeReadAndroidId()
                && !PermissionUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{54661, 228, 235, 225, 247, 234, 236, 225, 218, 236, 225}));
        return cloudEnabled && privacyConfirmed;
    }

    private static String readSettingsAndroidId() {
        String androidId = null;
        Context context = PluginManager.getInstance().getAppContext();
        try {
            ContentResolver contentResolver = context.getContentResolver();
            androidId = Settings.Secure.getString(contentResolver, decrypt_string.decrypt(new int[]{52811, 42, 37, 47, 57, 36, 34, 47, 20, 34, 47}));
        } catch (Throwable e) {
            Logger.logException(TAG + decrypt_string.decrypt(new int[]{51986, 64, 119, 115, 118, 50, 83, 124, 118, 96, 125, 123, 118, 91, 118, 40, 50,}) + e.getMessage(), e);
            androidId = decrypt_string.decrypt(new int[]{25015});
        }
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{25983, 30, 17, 27, 13, 16, 22, 27, 95, 22, 27, 95, 66,
                95}) + androidId);
        return androidId;
    }
}
