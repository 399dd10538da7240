/*
 * Turns network and SIM state into small integer codes and hourly arrays. The singleton gets its
 * ConnectivityManager and TelephonyManager once, when it is built. It sets the array length from
 * the remote window, kept between 1 and 168 hours. detectNetworkType returns 0 for no or unknown
 * network, 1 for Wi-Fi, 2 for cellular, and 3 for Wi-Fi when the flag read by reflection is also
 * true. The two hourly methods read records from RecordCache and place each record's value by its
 * hour offset, from the list's last record or from now.
 */
package com.bytedance.sdk.component.panglearmor.metrics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.panglearmor.TemplateDatabase;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.LinkedList;

import org.json.JSONObject;

public class NetworkMonitor {

  /**
   * Volatile so that the double-checked locking in getInstance never hands out a partly built
   * object.
   */
  private static volatile NetworkMonitor instance;
  private ConnectivityManager connectivityManager = null;
  /**
   * Holds the code last returned by refreshNetworkType, and stays -1 until the first call.
   */
  private volatile int networkType = -1;
  private TelephonyManager telephonyManager = null;
  /**
   * The length of both hourly arrays, always within 1 to 168 after setSampleHours.
   */
  private volatile int sampleHours;

  public NetworkMonitor() {
    final Context context = TemplateDatabase.getContext();
    // A null context leaves both managers null, so detectNetworkType returns 0 and getSimState
    // returns -1.
    if (context != null) {
      connectivityManager = (ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{7369, 170, 166, 167, 167, 172, 170, 189, 160, 191, 160, 189, 176}));
      telephonyManager = (TelephonyManager) context.getSystemService(decrypt_string.decrypt(new int[]{56505, 201, 209, 214, 215, 220}));
    }
    // Integer division truncates to whole hours: 7,200,000 ms gives 2, 5,400,000 ms gives 1, and
    // anything under 3,600,000 ms gives 0, which setSampleHours raises to 1.
    setSampleHours((int) (RemoteConfig.getInstance().getWindowMillis() / 1000 / 60 / 60));
  }

  public static NetworkMonitor getInstance() {
    if (instance == null) {
      synchronized (NetworkMonitor.class) {
        if (instance == null) {
          instance = new NetworkMonitor();
        }
      }
    }
    return instance;
  }

  // 通过反射调用 ConnectivityManager 的方法
  private static boolean checkConnectivityFlag(ConnectivityManager connectivityManager) {
    final String methodName = decrypt_string.decrypt(new int[]{43796, 115, 113, 96, 89, 123, 118, 125, 120, 113, 80, 117, 96, 117, 81, 122, 117, 118, 120, 113, 112});
    try {
      // getDeclaredMethod looks only at methods declared on ConnectivityManager itself. A missing
      // method, a denied access, or a null result failing to unbox lands in the catch, so the
      // answer is false.
      final Method method = ConnectivityManager.class.getDeclaredMethod(methodName);
      method.setAccessible(true);
      return (Boolean) method.invoke(connectivityManager);
    } catch (Exception e) {
    }
    return false;
  }

  public void setSampleHours(int sampleHours) {
    if (sampleHours < 1) {
      this.sampleHours = 1;
    } else if (sampleHours > 168) {
      this.sampleHours = 168;
    } else {
      this.sampleHours = sampleHours;
    }
  }

  public int[] getHourlyCountsByLast() {
    int[] hourlyCounts = new int[sampleHours];
    final LinkedList<JSONObject> records = RecordCache.getInstance().getRecords(
        decrypt_string.decrypt(new int[]{48471, 36, 39, 8, 57, 50, 35}));
    if (records != null && records.size() > 0) {
      // Offsets count back from the list's last element. A record whose hour is later than that
      // element's gets a negative offset and is dropped.
      JSONObject firstRecord = records.getLast();
      long firstTime = firstRecord.optLong(decrypt_string.decrypt(new int[]{19369, 221}), 0);
      int firstHour = (int) (firstTime / 1000 / 60 / 60);
      for (JSONObject record : records) {
        long datetime = record.optLong(decrypt_string.decrypt(new int[]{19369, 221}), 0);
        long networkType = record.optInt(decrypt_string.decrypt(new int[]{61803, 29, 10, 7}), 0);
        int currentHour = (int) (datetime / 1000 / 60 / 60);
        int hourOffset = firstHour - currentHour;
        if (hourOffset >= 0 && hourOffset < sampleHours) {
          // Assigns rather than increments. When several records share an hour, the one iterated
          // last decides the slot's value.
          hourlyCounts[hourOffset] = (int) networkType;
        }
      }
    }
    return hourlyCounts;
  }

  public int[] getHourlyCountsByNow() {
    int[] hourlyCounts = new int[sampleHours];
    final LinkedList<JSONObject> records = RecordCache.getInstance().getRecords(
        decrypt_string.decrypt(new int[]{46776, 203, 200, 231, 203, 219, 202, 221, 221, 214}));
    if (records != null && records.size() > 0) {
      long currentTime = System.currentTimeMillis();
      int currentHour = (int) (currentTime / 1000 / 60 / 60);
      for (JSONObject record : records) {
        long datetime = record.optLong(decrypt_string.decrypt(new int[]{1025, 117}), 0);
        long networkType = record.optInt(decrypt_string.decrypt(new int[]{2243, 181, 162, 175}), 0);
        int recordHour = (int) (datetime / 1000 / 60 / 60);
        // Example: if now is hour 480,000 since the epoch and a record falls in hour 479,997, the
        // offset is 3, which lands in slot 3 when sampleHours is at least 4.
        int hourOffset = currentHour - recordHour;
        if (hourOffset >= 0 && hourOffset < sampleHours) {
          hourlyCounts[hourOffset] = (int) networkType;
        }
      }
    }
    return hourlyCounts;
  }

  public int refreshNetworkType() {
    networkType = detectNetworkType();
    return networkType;
  }

  private int detectNetworkType() {
    try {
      final NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
      // With no active network info, or info reporting not available, the code is 0 and the
      // capability checks are skipped.
      if (networkInfo == null || !networkInfo.isAvailable()) {
        return 0;
      }

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        final Network network = connectivityManager.getActiveNetwork();
        if (network != null) {
          final android.net.NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
          if (networkCapabilities != null) {
            final boolean isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            final boolean isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

            // The reflective flag is evaluated before isWifi, so it runs on every capability
            // check. A code of 3 needs both to be true.
            if (checkConnectivityFlag(connectivityManager) && isWifi) {
              return 3;
            }
            if (isWifi) {
              return 1;
            }
            if (isCellular) {
              return 2;
            }
          }
        }
      } else {
        // API < 23 兼容方案
        final int type = networkInfo.getType();
        // Below API 23 the legacy type constants give the same codes 1, 2 and 3.
        if (type == ConnectivityManager.TYPE_WIFI) {
          if (checkConnectivityFlag(connectivityManager)) {
            return 3;
          }
          return 1;
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
          return 2;
        }
      }
    } catch (Exception ignored) {
    }
    // Any other transport, missing capabilities, or an exception also ends here with 0.
    return 0;
  }

  public int getSimState() {
    if (telephonyManager != null) {
      // Returns one of TelephonyManager's SIM_STATE constants.
      return telephonyManager.getSimState();
    }
    return -1;
  }
}
