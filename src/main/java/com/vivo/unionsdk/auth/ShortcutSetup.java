/*
 * A single shared instance starts and refreshes dynamic shortcut setup. initialize validates the
 * context and sets up logging. It refreshes config and, when the cache updates, stores a
 * product-match flag. It may trigger a module update check. When Helpers.isVivoMobile() is true,
 * it also schedules a task 300 ms later that requests a shortcut update if none are loaded.
 * refreshShortcuts re-enables the setup, reports one of two events depending on the plugin switch,
 * may check account state, and then runs initialize again. enabled, retryCount and shortcutType
 * are mutable fields on that one instance, with no synchronization.
 */
package com.vivo.unionsdk.auth;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.SdkSettings;
import com.vivo.unionsdk.cache.ConfigManager;
import com.vivo.unionsdk.module.update.check.ModuleUpdater;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;

public class ShortcutSetup {
    private static final String TAG = decrypt_string.decrypt(new int[]{3549, 141, 175, 180, 171, 188, 190, 164, 144, 188, 179, 188, 186, 184, 175 });

    /**
     * Starts true, and refreshShortcuts forces it back to true. While it is true, setRetryCount
     * ignores its argument.
     */
    private boolean enabled = true;
    private int retryCount = 1;
    /**
     * Passed to PluginSwitch.checkSwitch and to one report call. It changes only through
     * setEnabledAndType with a value other than -1.
     */
    private int shortcutType = 1;

    public static ShortcutSetup getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     * Picks one of two config keys by Helpers.isVivoMobile(). The flag is written to SdkSettings
     * only when the listener's onCacheUpdated runs, not by this method itself.
     */
    private void checkProductName(final Context context) {
        final String configKey;
        if (Helpers.isVivoMobile()) {
            configKey = decrypt_string.decrypt(new int[]{28047, 199, 186, 194, 224, 235, 234, 227, 195, 230, 252, 251 });
        } else {
            configKey = decrypt_string.decrypt(new int[]{38829, 236, 253, 230, 224, 194, 201, 200, 193, 225, 196, 222, 217 });
        }
        ConfigManager.getInstance().refreshConfig(context.getPackageName(), new ConfigManager.Listener() {

            @Override
            public void onCacheUpdated() {
                String name = ConfigManager.getInstance().getString(configKey, decrypt_string.decrypt(new int[]{65041 }));
                // The flag is true only for a non-empty value that contains the fixed marker or
                // Device.getProductName(). An empty stored value gives false.
                boolean checked = !TextUtils.isEmpty(name) && (name.contains(decrypt_string.decrypt(new int[]{42386, 243, 254, 254 }))
                    || name.contains(Device.getProductName()));
                // The flag is stored under the same key it was read from.
                SdkSettings.getInstance(context).putBoolean(configKey, checked);
            }
        });

    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * enabled is always overwritten. For example, setEnabledAndType(false, -1) disables the setup
     * and keeps the current shortcutType.
     */
    public void setEnabledAndType(boolean enabled,int type) {
        this.enabled = enabled;
        // 类型为 -1 时保持不变
        if (type != -1) {
            shortcutType = type;
        }
    }
    
    /**
     * Returns right after logging when context is null, so no logging setup, config refresh,
     * update check or delayed task happens.
     */
    public void initialize(final Context context) {
        if (context == null) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{45328, 116, 127, 64, 113, 99, 99, 81, 115, 100, 121, 127, 126, 60, 48, 115, 127, 126, 100, 117, 104, 100, 48, 121, 99, 48, 126, 101, 124, 124, 49 }));
            return;
        }
        // Logging is configured first so that the LOG calls below use it.
        LOG.setLog(context);
        checkProductName(context);
        String updateSwitchKey = decrypt_string.decrypt(new int[]{46724, 241, 247, 225, 215, 224, 239, 200, 235, 229, 224 });
        String switchDefault = decrypt_string.decrypt(new int[]{47783, 150 });
        // True only when the stored value equals the default, so a missing key counts as allowed.
        boolean updateAllowed = TextUtils.equals(ConfigManager.getInstance().getString(updateSwitchKey, switchDefault), switchDefault);
        String minSdkKey = decrypt_string.decrypt(new int[]{3866, 118, 117, 123, 126, 87, 115, 116, 76, 127, 104 });
        String version = String.valueOf(23);
        // 23 serves as both the config default and the conversion fallback. For example, a
        // configured 26 on an SDK 25 device skips the update check.
        int minSDKVersion = Helpers.stringToInt(ConfigManager.getInstance().getString(minSdkKey, version), 23);
        // All four conditions must hold. Non-vivo third-party apps are the only ones that can
        // reach ModuleUpdater.
        if(Helpers.isThirdApp() && updateAllowed && Build.VERSION.SDK_INT >= minSDKVersion && !Helpers.isVivoMobile()) {
            ModuleUpdater.checkUpdate(context);
        }

        LOG.d(TAG, decrypt_string.decrypt(new int[]{48955, 95, 84, 107, 90, 72, 72, 122, 88, 79, 82, 84, 85, 23, 27, 73, 94, 74, 78, 94, 72, 79, 27, 88, 84, 85, 93, 82, 92, 23, 27, 82, 72, 109, 82, 77, 84, 118, 84, 89, 82, 87, 94, 1 }) + Helpers.isVivoMobile());
        if (Helpers.isVivoMobile()) {
            // 300毫秒后执行
            ThreadUtils.runOnUiThread(300L, new SafetyTask() {
                
                @Override
                public void doTask() {
                    String s = decrypt_string.decrypt(new int[]{36890, 105, 127, 110, 94, 99, 116, 123, 119, 115, 121, 73, 114, 117, 104, 110, 121, 111, 110, 105, 58, 119, 82, 123, 105, 73, 127, 110, 94, 99, 116, 123, 119, 115, 121, 73, 114, 117, 104, 110, 121, 111, 110, 105, 58 }) + SdkManager.getInstance().loadedShortcuts;
                    String tag = decrypt_string.decrypt(new int[]{47336, 184, 154, 129, 158, 137, 139, 145, 165, 137, 134, 137, 143, 141, 154 });
                    LOG.d(tag, s);
                    // A shortcut update is requested only when no shortcuts are loaded yet, so an
                    // earlier successful load prevents a repeat request.
                    if (SdkManager.getInstance().loadedShortcuts == null) {
                        SdkManager.getInstance().updateDynamicShortcuts(context, true, new DynamicShortcutsCallback() {

                            @Override
                            public void onDynamicShortcutsStatus(int status) {
                                String s = decrypt_string.decrypt(new int[]{10798, 93, 75, 90, 106, 87, 64, 79, 67, 71, 77, 125, 70, 65, 92, 90, 77, 91, 90, 93, 14, 65, 64, 106, 87, 64, 79, 67, 71, 77, 125, 70, 65, 92, 90, 77, 91, 90, 93, 125, 90, 79, 90, 91, 93, 14 }) + status;
                                LOG.d(decrypt_string.decrypt(new int[]{8795, 11, 41, 50, 45, 58, 56, 34, 22, 58, 53, 58, 60, 62, 41 }), s);
                            }
                        });
                        String s2 = decrypt_string.decrypt(new int[]{47008, 211, 197, 212, 228, 217, 206, 193, 205, 201, 195, 243, 200, 207, 210, 212, 195, 213, 212, 211, 128, 214, 201, 211, 201, 194, 201, 204, 201, 212, 217, 128, 212, 210, 213, 197 });
                        LOG.d(tag, s2);
                    }
                }
            });
        }
    }

    /**
     * context must be non-null: getApplicationContext is called here, before initialize's null
     * check could return early.
     */
    public void refreshShortcuts(Context context) {
        this.enabled =true;
        Context mContext = context.getApplicationContext();
        // The switch result picks which event is reported. The switch is queried again below to
        // decide on the account check.
        boolean checkSwitch = PluginSwitch.getInstance().checkSwitch(context, shortcutType);
        String eventKey = decrypt_string.decrypt(new int[]{5127, 113, 102, 107, 114, 98 });
        String typeKey = decrypt_string.decrypt(new int[]{467, 184, 182, 170 });
        if (checkSwitch) {
            HashMap<String, String> reportParams = new HashMap<>();
            String timestamp = String.valueOf(System.currentTimeMillis());
            reportParams.put(decrypt_string.decrypt(new int[]{43264, 115, 116, 97, 114, 116, 84, 105, 109, 101 }), timestamp);
            reportParams.put(typeKey, decrypt_string.decrypt(new int[]{ 30970, 203, 202, 194 }));
            reportParams.put(eventKey, decrypt_string.decrypt(new int[]{14417, 124, 124 }));
            // This branch reports with the application context and a fixed type of 1.
            ReportClient.reportDefault(reportParams, mContext, 1, mContext.getPackageName(), null);
        }else{
            HashMap<String, String> dMap = new HashMap<>();
            dMap.put(typeKey, decrypt_string.decrypt(new int[]{17859, 242, 247, 241 }));
            // The other branch reports retryCount as the event value and passes shortcutType and
            // the caller's context.
            dMap.put(eventKey, String.valueOf(retryCount));
            ReportClient.reportDefault(dMap, context, shortcutType,
            		context.getPackageName(), null);
        }
        if (!PluginSwitch.getInstance().checkSwitch(context, shortcutType)) {
            SdkManager.getInstance().checkAccountState();
        }
        LOG.d(decrypt_string.decrypt(new int[]{61552, 32, 2, 25, 6, 17, 19, 9, 61, 17, 30, 17, 23, 21, 2 }), decrypt_string.decrypt(new int[]{35148, 40, 35, 28, 45, 63, 63, 13, 47, 56, 37, 35, 34, 108, 37, 63, 108, 60, 45, 63, 63, 98, 98 }));
        // Finishing with initialize repeats the config refresh, the update check and, on vivo
        // devices, the delayed load check on every refresh.
        initialize(context);
    }

    public void setRetryCount(int num) {
        // The retry count changes only after setEnabledAndType(false, …). While enabled is true,
        // for example after refreshShortcuts, the call does nothing.
        if (this.enabled) return;
        this.retryCount = num;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates the one
     * instance lazily and only once.
     */
    private static class SingletonHolder {
        public static final ShortcutSetup INSTANCE = new ShortcutSetup();
    }
}
