/*
 * Answers questions about the host app from PackageManager, ApplicationInfo flags and plugin
 * config, and caches several answers in static Boolean fields. Each cache starts null and is
 * filled on the first call that reaches a definite answer, which later calls then return without
 * checking again. Some failure paths return a value without caching it, so those checks run again
 * on the next call.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.io.File;

public class AppInfoUtil {
  private static Boolean cachedDebuggable = null;
  private static Boolean cachedIsCurrentApp = null;

  /**
   * Returns the size in bytes of the installed APK file at sourceDir, or 0 for a null context or
   * when the lookup throws.
   */
  public static long getApkSize(Context context) {
    if (context == null)
      return 0L; 
    try {
      return (new File(context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir)).length();
    } catch (Exception exception) {
        Logger.logArgs(decrypt_string.decrypt(new  int[] {
                25695, 24, 58, 43, 127, 62, 47, 52, 127, 44, 54, 37, 58, 127, 58, 49,
                60, 48, 42, 49, 43, 58, 45, 127, 58, 39, 60, 58, 47, 43, 54, 48, 49, 101, 127}) + exception.getMessage(), new Object[0]);
      return 0L;
    } 
  }
  
  public static boolean isDebuggable() {
    // Computed once; any failure counts as not debuggable and is cached.
    if (cachedDebuggable == null)
      try {
        ApplicationInfo applicationInfo = PluginManager.getInstance().getAppContext().getApplicationInfo();
        // 0x2 is ApplicationInfo.FLAG_DEBUGGABLE.
        if ((applicationInfo.flags & 0x2) != 0) {
          cachedDebuggable = Boolean.TRUE;
        } else {
          cachedDebuggable = Boolean.FALSE;
        } 
      } catch (Exception exception) {
        cachedDebuggable = Boolean.FALSE;
      }  
    return cachedDebuggable.booleanValue();
  }
  
  public static boolean isConfigEnabled() {
    // Enabled when the config int equals 1, which is also the default when the key is absent.
    return (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new  int[] {
            44730, 223, 217, 221, 202, 211}), 1) == 1);
  }
  
  public static boolean isDefaultApp(Context context) {
    if (context == null)
      return false; 
    if (cachedIsDefaultApp != null)
      return cachedIsDefaultApp.booleanValue(); 
    String packageName = context.getApplicationInfo().packageName;
    // An empty package name returns false without caching, so later calls check again.
    if (!TextUtils.isEmpty(packageName)) {
      Intent intent = new Intent(decrypt_string.decrypt(new  int[] {
              4060, 189, 178, 184, 174, 179, 181, 184, 242,
              181, 178, 168, 185, 178, 168, 242, 189, 191, 168, 181, 179, 178, 242, 145, 157, 149, 146}));
      intent.addCategory(decrypt_string.decrypt(new  int[] {
              3367, 70, 73, 67, 85, 72, 78, 67, 9, 78, 73, 83, 66, 73,
              83, 9, 68, 70, 83, 66, 64, 72, 85, 94, 9, 111, 104, 106, 98}));
      // Any Throwable here caches nothing and returns false, so the check runs again next time.
      try {
        // resolveActivity picks the activity that would handle the intent; the app is the default
        // when that activity belongs to its own package.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
          boolean isDefault = packageName.equals(resolveInfo.activityInfo.packageName);
          cachedIsDefaultApp = Boolean.valueOf(isDefault);
          return isDefault;
        } 
        // An intent that resolves to no activity is cached as false.
        cachedIsDefaultApp = Boolean.FALSE;
      } catch (Throwable throwable) {}
    } 
    return false;
  }
  
    private static Boolean cachedIsDefaultApp = null;


    public static boolean isCurrentProcess() {
    if (cachedIsCurrentApp != null)
      return cachedIsCurrentApp.booleanValue(); 
    PluginManager pluginManager = PluginManager.getInstance();
    Context context = pluginManager.getAppContext();
    // Without an app context the answer is true and is not cached.
    if (context == null)
      return true; 
    // True when the host app's package matches the loader's package name.
    boolean isSame = TextUtils.equals(context.getApplicationContext().getPackageName(), pluginManager.getLoader().getPackageName());
    cachedIsCurrentApp = Boolean.valueOf(isSame);
    return isSame;
  }
  
  public static boolean isSystemApp(Context context) {
    boolean result = false;
    // 0x1 is ApplicationInfo.FLAG_SYSTEM; a null context gives false.
    if (context != null && (context.getApplicationInfo().flags & 0x1) != 0)
      result = true; 
    return result;
  }
}
