/*
 * Classifies the device's current connection and turns that class into a short label.
 * getNetworkName runs detectNetworkType, then hands the resulting NetworkType to
 * describeNetworkType. detectNetworkType first asks the connectivity service for the active
 * network, and only when that reports type 0 does it ask the telephony service for the radio type.
 * isNetworkAvailable is a separate yes/no check on the same active-network data. Nothing is
 * cached, so every system service is looked up again on each call.
 */
package com.ralnevan.insight.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralnevan.insight.crash.CrashSender.NetworkType;
import com.common.decrypt_string;

public final class NetworkUtils {
   public static String getNetworkName(Context context) {
      return describeNetworkType(detectNetworkType(context));
   }

   /**
    * Each listed NetworkType maps to its own decoded label. UNKNOWN and any other value fall to
    * the default label, and a null argument makes the switch throw, which gives that same label
    * through the catch.
    */
   private static String describeNetworkType(NetworkType networkType) {
      try {
         switch (networkType) {
         case WIFI_NET:
            return decrypt_string.decrypt(new int[]{40998, 81, 79, 64, 79});
         case NETTYPE_2G:
            return decrypt_string.decrypt(new int[]{42621, 79, 26});
         case NETTYPE_3G:
            return decrypt_string.decrypt(new int[]{64569, 10, 94});
         case NETTYPE_4G:
            return decrypt_string.decrypt(new int[]{20997, 49, 98});
         case WEB_NET:
            return decrypt_string.decrypt(new int[]{60234, 39, 37, 40, 35, 38, 47});
         case NETTYPE_5G:
            return decrypt_string.decrypt(new int[]{46494, 171, 249});
         default:
            break;
         }
      } catch (Exception e) {
         return decrypt_string.decrypt(new int[]{33914});
      }

      return decrypt_string.decrypt(new int[]{33914});
   }

   /**
    * Returns true only when the connectivity service exists and reports an active network that is
    * available. A missing service, no active network or any exception gives false.
    */
   public static boolean isNetworkAvailable(Context context) {
      String name = decrypt_string.decrypt(new int[]{49736, 43, 39, 38, 38, 45, 43, 60, 33, 62, 33, 60, 49});

      try {
         ConnectivityManager cm = (ConnectivityManager)context.getSystemService(name);
         if (cm == null) {
            return false;
         }

         NetworkInfo networkInfo = cm.getActiveNetworkInfo();
         if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
         }
      } catch (Exception e) {
      }

      return false;
   }

   private static NetworkType detectNetworkType(Context ctx) {
      String name = decrypt_string.decrypt(new int[]{44859, 88, 84, 85, 85, 94, 88, 79, 82, 77, 82, 79, 66});

      try {
         ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(name);
         if (cm == null) {
            return NetworkType.UNKNOWN;
         }

         NetworkInfo networkInfo = cm.getActiveNetworkInfo();
         if (networkInfo != null && networkInfo.isAvailable()) {
            int type = networkInfo.getType();
            // Type 1 is reported as WIFI_NET and any other nonzero type as WEB_NET, so only type 0
            // goes on to the telephony lookup below.
            if (1 == type) {
               return NetworkType.WIFI_NET;
            }

            if (type != 0) {
               return NetworkType.WEB_NET;
            }
         } else {
            return NetworkType.UNKNOWN;
         }
      } catch (Throwable e) {
         // A failure while reading connectivity is reported as WEB_NET rather than UNKNOWN.
         return NetworkType.WEB_NET;
      }

      name = decrypt_string.decrypt(new int[]{48213, 37, 61, 58, 59, 48});

      try {
         TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(name);
         int type = telephonyManager.getNetworkType();
         // Radio type 20 gives NETTYPE_5G, 13 gives NETTYPE_4G, the nine codes listed next give
         // NETTYPE_3G, and every other code gives WEB_NET; for example, 2 is in none of these sets
         // and yields WEB_NET. A null TelephonyManager throws here and is caught below as WEB_NET.
         if (type == 20) {
            return NetworkType.NETTYPE_5G;
         }

         if (type != 3 && type != 5 && type != 6 && type != 8 && type != 9 && type != 10 && type != 12 && type != 14 && type != 15) {
            if (type != 13) {
               return NetworkType.WEB_NET;
            } else {
               return NetworkType.NETTYPE_4G;
            }
         } else {
            return NetworkType.NETTYPE_3G;
         }
      } catch (Throwable e) {
         return NetworkType.WEB_NET;
      }
   }
}
