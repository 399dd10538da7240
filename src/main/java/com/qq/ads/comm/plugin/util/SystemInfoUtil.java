/*
 * Gives device facts gated by one support check. isSupported reflectively calls a no-argument
 * static method on a class found by name, compares its result with a fixed string and caches the
 * answer in a static field. getDeviceId and getSettingsFlag call that check first and fall back to
 * a fixed string or -1 when it fails. getDeviceId gets its value through callStringMethod, which
 * calls a reflected static method taking one String, and caches the result; the remaining getters
 * return null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.lang.reflect.Method;

public class SystemInfoUtil {
   /**
    * Null until the first getDeviceId call; after that every call returns it unchanged, even when
    * it holds the unsupported fallback.
    */
   private static String cachedDeviceId = null;
   /**
    * Boxed so that null can mean not yet checked; once set, it is never recomputed.
    */
   private static Boolean cachedSupported = null;

   public static String getDeviceId() {
      if(cachedDeviceId != null) {
         return cachedDeviceId;
      } else {
         String deviceId;
         if(!isSupported()) {
            deviceId = decrypt_string.decrypt(new int[]{46639});
         } else {
            // The first argument is the key passed to the reflected method; the second is returned
            // if that call fails.
            deviceId = callStringMethod(decrypt_string.decrypt(new int[]{58781, 245, 234, 194, 238, 254, 179, 255, 232, 244, 241, 249, 179, 237, 241, 252, 233, 251, 242, 239, 240, 179, 235, 248, 239, 238, 244, 242, 243}), decrypt_string.decrypt(new int[]{7709, 45, 51, 45, 51, 45}));
         }

         cachedDeviceId = deviceId;
         return deviceId;
      }
   }

   // Reads a value through a reflected static String method; returns the fallback on failure.
   private static String callStringMethod(String param, String fallback) {
      String result = fallback;
      // A null or empty key skips reflection and returns the fallback.
      if(TextUtils.isEmpty(param)) {
         return result;
      } else {
         Throwable th;
         try {
            Class mClass = Class.forName(decrypt_string.decrypt(new int[]{23015, 134, 137, 131, 149, 136, 142, 131, 201, 136, 148, 201, 180, 158, 148, 147, 130, 138, 183, 149, 136, 151, 130, 149, 147, 142, 130, 148}));
            Method mMethod = mClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{50496, 39, 37, 52}), new Class[]{String.class});
            // Invoking a static method ignores the receiver, so passing the Class object is
            // harmless; a non-String result throws ClassCastException, which the catch turns into
            // the fallback.
            result = (String)mMethod.invoke(mClass, new Object[]{param});
            Logger.logArgs(decrypt_string.decrypt(new int[]{33983, 216, 218, 203, 236, 198, 204, 203, 218, 210, 239, 205, 208, 207, 218, 205, 203, 198, 159, 201, 222, 211, 202, 218, 133, 159}) + result, new Object[0]);
            return result;
         } catch (Throwable error) {
            // Any Throwable, Errors included, is caught; result is returned as it stands, which is
            // the fallback unless invoke already succeeded.
            th = error;
         }

         Logger.log(decrypt_string.decrypt(new int[]{46578, 149, 151, 134, 161, 139, 129, 134, 151, 159, 162, 128, 157, 130, 151, 128, 134, 139, 210, 151, 128, 128, 157, 128, 200, 210}) + th.getMessage());
         return result;
      }
   }

   public static int getSettingsFlag() {
      if(!isSupported()) {
         // This equals the default given to getInt, so callers cannot tell an unsupported device
         // from a missing setting.
         return -1;
      } else {
         Context context = PluginManager.getInstance().getAppContext();
         // getInt with a default returns -1 when the setting is absent or not an integer.
         return Settings.Secure.getInt(context.getContentResolver(), decrypt_string.decrypt(new int[]{26352, 128, 133, 130, 149, 175, 157, 159, 148, 149, 175, 131, 132, 145, 132, 149}), -1);
      }
   }

   public static boolean isSupported() {
      if(cachedSupported != null) {
         return cachedSupported.booleanValue();
      } else {
         try {
            Class systemPropertiesClass = Class.forName(decrypt_string.decrypt(new int[]{47740, 31, 19, 17, 82, 20, 9, 29, 11, 25, 21, 82, 15, 5, 15, 8, 25, 17, 82, 62, 9, 21, 16, 24, 57, 4}));
            Method mSystemProperties = systemPropertiesClass.getMethod(decrypt_string.decrypt(new int[]{64778, 109, 111, 126, 69, 121, 72, 120, 107, 100, 110}), new Class[0]);
            mSystemProperties.setAccessible(true);
            String enableBuild = decrypt_string.decrypt(new int[]{32582, 46, 39, 52, 43, 41, 40, 63});
            // The fixed string is the receiver, so a null result compares as false instead of
            // throwing.
            cachedSupported = Boolean.valueOf(enableBuild.equals(mSystemProperties.invoke(systemPropertiesClass, new Object[0])));
         } catch (Exception e) {
            // Any lookup or invoke failure caches false for the rest of the process.
            cachedSupported = Boolean.valueOf(false);
         }

         return cachedSupported.booleanValue();
      }
   }

   /**
    * The device, runtime and hardware sections of the stats' environment block (stat's
    * ReportHelper). What they hold is not given in the tree, so there are none (null: the block
    * leaves them out).
    */
   public static org.json.JSONObject getDeviceInfo() {
      return null;
   }

   public static org.json.JSONObject getRuntimeInfo() {
      return null;
   }

   public static org.json.JSONObject getHardwareInfo() {
      return null;
   }

   /** The ROM block of the ad request (build, version, name): not in the tree either (none). */
   public static String getBuildInfo() {
      return null;
   }

   public static String getRomVersion() {
      return null;
   }

   public static String getRomName() {
      return null;
   }
}
