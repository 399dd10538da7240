/*
 * Reads the version name of one fixed package through PackageManager and caches it for the
 * process. A config flag read at class load can switch the lookup off, and then a fixed string is
 * returned. Each failure in readPackageVersion sends a StatReporter result for event 100192 with
 * its own code from 1 to 6. Failures before a PackageManager is obtained return null; later ones
 * return a default string.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;

public class VersionUtil {
  /**
   * Read once when the class loads, so a later config change has no effect in this process; the
   * lookup is enabled when the value equals 1, which is also the default.
   */
  private static final boolean enabled = (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] {
          28657, 150, 135, 151, 128, 148}), 1) == 1);
  
  /**
   * volatile so the double-checked lock below publishes the value safely across threads.
   */
  private static volatile String cachedVersion = null;
  
  public static String getVersion() {
    if (!enabled)
      return decrypt_string.decrypt(new  int[] {
              21332}); 
    // Double-checked locking: callers lock only while the value is unset, and the inner check
    // stops a second thread from repeating the lookup.
    if (cachedVersion == null)
      synchronized (VersionUtil.class) {
        if (cachedVersion == null)
          cachedVersion = readPackageVersion(decrypt_string.decrypt(new  int[] {
                  45586, 113, 125, 127, 60, 102, 119, 124, 113, 119, 124,
                  102, 60, 127, 125, 112, 123, 126, 119, 99, 99})); 
      } 
    // A null result is not cached, so the next call tries the lookup again, while a default string
    // from readPackageVersion stays cached.
    if (cachedVersion == null) {
        return decrypt_string.decrypt(new  int[] {
                55352});
    }
      return cachedVersion; 
  }

  private static String readPackageVersion(String packageName) {
    PackageManager packageManager;
    String TAG = decrypt_string.decrypt(new  int[] {
            38031, 232, 234, 251, 217, 234, 253, 252, 230, 224, 225, 193, 238,
            226, 234, 175, 234, 253, 253, 224, 253, 163, 175, 234, 247, 236, 234, 255, 251, 230, 224, 225, 175, 178,
            175, 170, 252});
    String DEFAULT_VERSION = decrypt_string.decrypt(new int[] {11166});
    ReportParams params = new ReportParams();
    // Code 1; params are still empty here because the package name is added after this check.
    if (TextUtils.isEmpty(packageName)) {
        Logger.logDebug(decrypt_string.decrypt(new  int[] {
                2755, 164, 166, 183, 149, 166, 177, 176, 170, 172, 173, 141, 162, 174,
                166, 227, 166, 177, 177, 172, 177, 239, 227, 179, 162, 160, 168, 162, 164, 166, 141, 162, 174, 166,
                227, 254, 254, 227, 173, 182, 175, 175}));
      StatReporter.reportResult(100192, null, Integer.valueOf(1),params);
      return null;
    } 
    params.put(decrypt_string.decrypt(new  int[] {
            35723, 251, 224, 236}), packageName);
    Context appContext = PluginManager.getInstance().getAppContext();
    // Code 2 when the plugin has no app context yet; returning null lets getVersion retry later.
    if (appContext == null) {
        Logger.logDebug(decrypt_string.decrypt(new  int[] {
                3625, 78, 76, 93, 127, 76, 91, 90, 64, 70, 71, 103, 72, 68, 76, 9, 76,
                91, 91, 70, 91, 5, 9, 74, 70, 71, 93, 76, 81, 93, 9, 20, 20, 9, 71, 92, 69, 69, 5, 9, 89, 66, 78, 9,
                20, 9}) + packageName);
      StatReporter.reportResult(100192, null, Integer.valueOf(2),params);
      return null;
    } 
    try {
      packageManager = appContext.getPackageManager();
      // Code 3 when no PackageManager is available.
      if (packageManager == null) {
        Logger.logDebug(decrypt_string.decrypt(new  int[] {
                23880, 47, 45, 60, 30, 45, 58, 59, 33, 39, 38, 6, 41, 37,
                45, 104, 45, 58, 58, 39, 58, 100, 104, 56, 37, 104, 117, 117, 104, 38, 61, 36, 36, 100, 104, 56,
                35, 47, 104, 117, 104}) + packageName);
        StatReporter.reportResult(100192, null, Integer.valueOf(3),params);
        return null;
      } 
    } catch (Exception exception) {
        // Code 6 for an exception while getting the PackageManager; the default string returned
        // here is cached by getVersion.
        Logger.logMessage(TAG, exception.toString());
        StatReporter.reportResult(100192, null, Integer.valueOf(6),params);
        return DEFAULT_VERSION;
    }
    try {
      PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
      // versionName is returned as stored and may itself be null, which getVersion treats like a
      // failure.
      if (packageInfo != null)
        return packageInfo.versionName; 
      Logger.logDebug(decrypt_string.decrypt(new  int[] {
              8445, 154, 152, 137, 171, 152, 143, 142, 148, 146, 147,
              179, 156, 144, 152, 221, 152, 143, 143, 146, 143, 209, 221, 148, 147, 155, 146, 221, 192,
              192, 221, 147, 136, 145, 145, 209, 221, 141, 150, 154, 221, 192, 221}) + packageName);
      // Code 4 when getPackageInfo returns null.
      StatReporter.reportResult(100192, null, Integer.valueOf(4), params);
      return DEFAULT_VERSION;
    } catch (PackageManager.NameNotFoundException notFoundException) {
            // Code 5 when the package is not installed; control falls through to the default
            // below.
            Logger.logMessage(TAG, notFoundException.toString());
            StatReporter.reportResult(100192, null, Integer.valueOf(5), params);
    } catch (Exception exception) {
      Logger.logMessage(TAG, exception.toString());
      // Code 6 for any other exception from getPackageInfo.
      StatReporter.reportResult(100192, null, Integer.valueOf(6), params);
    }
    return DEFAULT_VERSION;
  }

}
