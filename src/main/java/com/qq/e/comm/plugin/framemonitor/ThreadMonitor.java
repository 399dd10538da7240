/*
 * Keeps one lazily built BlockMonitor for the process, configured from plugin settings read
 * through PluginManager's helper. start builds and starts it only when a setting is nonzero.
 * release stops it and drops the reference, so the next start builds a new one from the current
 * settings. Building and releasing both lock on BlockMonitor.class.
 */
package com.qq.e.comm.plugin.framemonitor;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;

public class ThreadMonitor
{
  private static final String TAG = "i";
  /**
   * volatile so that the unlocked null checks in getInstance and release see an instance that
   * another thread assigned under the lock.
   */
  private static volatile BlockMonitor instance;
  
  private static BlockMonitor getInstance()
  {
    if (instance == null) {
      synchronized (BlockMonitor.class)
      {
        if (instance == null)
        {
          BlockMonitor localb = new BlockMonitor();
          Pair localPair = readSamplingConfig();
          // The monitor is fully configured before it is published to instance, so no thread can
          // get an unconfigured one.
          localb.setThresholds(((Integer)localPair.first).intValue(), ((Integer)localPair.second).intValue()).setSamplingEnabled(isSamplingEnabled());
          instance = localb;
        }
      }
    }
    return instance;
  }
  
  private static Pair<Integer, Integer> readSamplingConfig()
  {
    // The setting is read as two integers joined by a delimiter; the first becomes the first
    // threshold argument and the second the second.
    String str = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[] { 46730,239,231,254,238 }), decrypt_string.decrypt(new int[] { 45488,135,128,128,156,129,128,128 }));
    try
    {
      String[] arrayOfString = str.split(decrypt_string.decrypt(new int[] { 42657,141 }));
      return new Pair(Integer.valueOf(Integer.parseInt(arrayOfString[0])), Integer.valueOf(Integer.parseInt(arrayOfString[1])));
    }
    catch (Exception localException) {}
    // A value with fewer than two parts or a non-numeric part throws inside the try and falls back
    // to 700 and 100.
    return new Pair(Integer.valueOf(700), Integer.valueOf(100));
  }
  
  private static boolean isSamplingEnabled()
  {
    // Only a value of exactly 1 enables sampling; the default is 0.
    return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 51399,162,170,179,180 }), 0) == 1;
  }
  
  private static boolean isLogEnabled()
  {
    // Unlike sampling, any nonzero value counts as enabled.
    return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 56571,158,150,143,136 }), 0) != 0;
  }
  
  public static boolean isMonitorEnabled()
  {
    // Defaults to 1, so monitoring is on unless the setting holds some other value.
    return PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[] { 15478,16,6,5,41,19,24,23,20,26,19 }), 1) == 1;
  }
  
  public static void start()
  {
    if (isLogEnabled())
    {
      getInstance().start();
      return;
    }
    Logger.logMessage(TAG, decrypt_string.decrypt(new int[] { 45567,140,139,158,141,139,186,137,150,147,178,154,139,151,144,155,178,144,145,150,139,144,141,197,223,153,158,150,147,154,155 }));
  }
  
  public static void release()
  {
    // A cheap check without the lock; it is repeated under the lock because another thread may
    // have released in between.
    if (instance == null) {
      return;
    }
    synchronized (BlockMonitor.class)
    {
      if (instance == null) {
        return;
      }
      instance.stop();
      instance = null;
      return;
    }
  }
}
