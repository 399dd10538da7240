/*
 * Decides whether the enabler plugin may load on this device, as a lazily created singleton built
 * on PluginLoader. checkEnvironment runs a chain of gates in fixed order, and the first failure
 * returns false: SDK level, presence of a JSON config, expiry time, parseConfig, the download URL
 * split, the plugin version range, a non-empty version, and finally an allow list. The environment
 * check also fills the inherited fields pluginName, pluginKey, maxRetries and version, so those
 * values are set only once the matching gates have passed. initialize starts the inherited load
 * with a fixed name.
 */
package com.qq.e.comm.plugin.enabler;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.loader.PluginConfig;
import com.qq.e.comm.plugin.loader.PluginLoader;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.e.comm.plugin.remote.RemotePlugin;
import com.qq.ads.comm.plugin.util.CpuAbiDetector;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.HashUtil;
import com.qq.ads.comm.plugin.util.StringUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PluginEnabler extends PluginLoader<RemotePlugin> {
   /**
    * volatile so the double-checked lock in getSharedInstance hands other threads a fully constructed
    * instance.
    */
   private static volatile PluginEnabler sharedInstance = null;

   private PluginEnabler() {
   }

   /**
    * Double-checked locking: the unsynchronized first test skips the lock once the instance
    * exists, and the second test inside the lock stops two racing threads from each building one.
    */
   public static PluginEnabler getSharedInstance() {
      if (sharedInstance == null) {
         synchronized(PluginEnabler.class) {
            if (sharedInstance == null) {
               sharedInstance = new PluginEnabler();
            }
         }
      }

      return sharedInstance;
   }

   // Only SDK levels 19..33 are supported; level 23 also needs CpuAbiDetector's check to pass.
   private boolean isSdkUnsupported() {
      int sdk = Build.VERSION.SDK_INT;
      return sdk < 19 || sdk > 33 || sdk == 23 && !CpuAbiDetector.is64Bit();
   }

   /**
    * Hands the context and a fixed plugin name to the inherited load; the checks in
    * checkEnvironment are run from that inherited code.
    */
   public void initialize(Context context) {
      this.load(context, decrypt_string.decrypt(new int[]{36653, 72, 114, 92, 92, 114, 78, 66, 64, 114, 72, 84, 72, 94}));
   }

   @Override
   protected PluginConfig getPluginConfig() {
      return PluginConfig.ENABLER;
   }

   /**
    * Needs no extra work once the plugin is loaded, so it reports readiness unconditionally.
    */
   @Override
   protected boolean onPluginReady() {
      return true;
   }

   /**
    * Returns true in exactly three places: an allow list of "*", a device id match, or a
    * secure-setting hash match. A malformed config makes the JSONObject constructor throw, and
    * that exception propagates to the caller instead of returning false.
    */
   @Override
   protected boolean checkEnvironment() throws Throwable {
      if (this.isSdkUnsupported()) {
         return false;
      } else {
         String config = null;
         // The config may first come from the extra user data.
         if (AppInfoUtil.isDebuggable()) {
            config = CipherUtil.encryptString(GlobalSetting.getExtraUserData().get(decrypt_string.decrypt(new int[]{18974, 122, 123, 124, 107, 121, 65, 114, 113, 121})));
         }

         if (TextUtils.isEmpty(config)) {
            config = PluginManager.getInstance().getHelper().getStringOrNull(decrypt_string.decrypt(new int[]{30185, 140, 138, 128, 142, 154}));
         }

         if (TextUtils.isEmpty(config)) {
            return false;
         } else {
            JSONObject json = new JSONObject(config);
            // The config carries an expiry in epoch milliseconds; a missing key gives optLong's 0,
            // which is always in the past, so such a config is rejected.
            if (json.optLong(decrypt_string.decrypt(new int[]{34039, 147, 155})) <= System.currentTimeMillis()) {
               return false;
            } else {
               // The full raw config text, not a single field, is what gets stored as pluginName.
               this.pluginName = config;
               if (!this.parseConfig(json)) {
                  return false;
               } else {
                  String url = this.downloadUrl;
                  String[] parts = url.split(decrypt_string.decrypt(new int[]{25286, 153}));
                  // Fewer than two pieces means the separator did not split the URL; otherwise the
                  // last piece, e.g. the file name after the final separator, becomes pluginKey.
                  if (parts.length < 2) {
                     return false;
                  } else {
                     this.pluginKey = parts[parts.length - 1];
                     // Defaults to 3 retries when the key is absent.
                     this.maxRetries = json.optInt(decrypt_string.decrypt(new int[]{10075, 63, 60, 40}), 3);
                     int pluginVersion = SDKStatus.getPluginVersion();
                     // optInt yields 0 for missing bounds, so a config with neither bound accepts
                     // only plugin version 0; e.g. bounds 10 and 20 accept versions 10 through 20
                     // inclusive.
                     int minVersion = json.optInt(decrypt_string.decrypt(new int[]{52589, 29, 30, 27}));
                     int maxVersion = json.optInt(decrypt_string.decrypt(new int[]{12954, 234, 255, 236}));
                     if (pluginVersion >= minVersion && pluginVersion <= maxVersion) {
                        this.version = json.optString(decrypt_string.decrypt(new int[]{7430, 107, 103, 104}));
                        if (TextUtils.isEmpty(this.version)) {
                           return false;
                        } else {
                           // optString returns an empty string for a missing key, which falls into
                           // the length-0 rejection below.
                           String allowList = json.optString(decrypt_string.decrypt(new int[]{54067, 90, 64}));
                           int length = allowList.length();
                           if (length == 0) {
                              return false;
                           } else if (length == 1 && allowList.charAt(0) == '*') {
                              return true;
                           } else {
                              // The mask selects which identity checks run; e.g. mask 3 tries the
                              // device id first and then the secure setting, while mask 0 disables
                              // both and rejects.
                              int mask = json.optInt(decrypt_string.decrypt(new int[]{62233, 112, 109}));
                              if (mask == 0) {
                                 return false;
                              } else {
                                 // Allow-list entries are split into a set so each identity check
                                 // is a single lookup; duplicates collapse.
                                 Set allowed = new HashSet(Arrays.asList(allowList.split(decrypt_string.decrypt(new int[]{58282, 134}))));
                                 Context context = PluginManager.getInstance().getAppContext();
                                 // Bit 1: compare the id from DeviceIdProvider with the allow list.
                                 if ((mask & 1) == 1) {
                                    String deviceId = DeviceIdProvider.getInstance().getHashedId(context);
                                    if (!TextUtils.isEmpty(deviceId) && allowed.contains(deviceId)) {
                                       return true;
                                    }
                                 }

                                 // Bit 2: compare the hash of a secure setting with the allow list.
                                 if ((mask & 2) == 2) {
                                    // The secure setting's name is kept Base64-encoded here and
                                    // decoded by StringUtil.decodeBase64 just before the lookup.
                                    String encodedName = decrypt_string.decrypt(new int[]{46921, 16, 36, 49, 120, 19, 17, 27, 63, 43, 122, 27, 38, 17, 123, 124, 33, 43, 30, 28, 116});

                                    // Any failure while decoding the name or reading the setting
                                    // is swallowed, and the method then falls through to the final
                                    // false.
                                    try {
                                       String settingName = StringUtil.decodeBase64(encodedName);
                                       String value = Settings.Secure.getString(context.getContentResolver(), settingName);
                                       if (!TextUtils.isEmpty(value) && allowed.contains(HashUtil.md5String(value))) {
                                          return true;
                                       }
                                    } catch (Throwable ignored) {
                                    }
                                 }

                                 return false;
                              }
                           }
                        }
                     } else {
                        return false;
                     }
                  }
               }
            }
         }
      }
   }
}
