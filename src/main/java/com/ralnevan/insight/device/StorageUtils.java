/*
 * Measures free and total bytes for three places (the system root directory, external storage and
 * the app's files directory) and packs the six numbers into one JSONObject. getStorageInfo fills
 * the entries in that order. Each measurement helper catches its own errors and reports 0, so a
 * zero can mean either no space or a failed read.
 */
package com.ralnevan.insight.device;

import android.os.Environment;
import android.os.StatFs;

import com.ralnevan.insight.ApmContext;
import com.common.decrypt_string;

import java.io.File;

import org.json.JSONObject;

public final class StorageUtils {
   /**
    * StatFs reports on the whole filesystem that holds the path, not on the directory's own
    * contents; any failure, including a null file, gives 0.
    */
   private static long getTotalSize(File file) {
      try {
         return new StatFs(file.getPath()).getTotalBytes();
      } catch (Throwable e) {
         return 0L;
      }
   }

   public static JSONObject getStorageInfo() {
      JSONObject info = new JSONObject();
      String key = decrypt_string.decrypt(new int[]{43534, 103, 96, 96, 107, 124, 81, 104, 124, 107, 107});
      // Each put has its own try. The first one that throws returns the object holding only the
      // entries added so far, so all later entries are dropped. The last put ignores its error,
      // and the object is returned as it is.
      try {
         info.put(key, getRootFreeSpace());
      } catch (Throwable e) {
         return info;
      }

      key = decrypt_string.decrypt(new int[]{34037, 156, 155, 155, 144, 135, 170, 129, 154, 129, 148, 153});
      try {
         info.put(key, getRootTotalSpace());
      } catch (Throwable e) {
         return info;
      }

      key = decrypt_string.decrypt(new int[]{4423, 52, 35, 36, 38, 53, 35, 24, 33, 53, 34, 34});
      try {
         info.put(key, getExternalFreeSpace());
      } catch (Throwable e) {
         return info;
      }

      key = decrypt_string.decrypt(new int[]{57489, 226, 245, 242, 240, 227, 245, 206, 229, 254, 229, 240, 253});
      try {
         info.put(key, getExternalTotalSpace());
      } catch (Throwable e) {
         return info;
      }

      key = decrypt_string.decrypt(new int[]{7909, 140, 139, 139, 128, 151, 186, 131, 151, 128, 128, 186, 151, 128, 132, 137});
      try {
         info.put(key, getFilesFreeSpace());
      } catch (Throwable e) {
         return info;
      }

      key = decrypt_string.decrypt(new int[]{10050, 43, 44, 44, 39, 48, 29, 54, 45, 54, 35, 46, 29, 48, 39, 35, 46});
      try {
         info.put(key, getFilesTotalSpace());
      } catch (Throwable e) {
      }

      return info;
   }

   private static long getRootFreeSpace() {
      try {
         return getFreeSize(Environment.getRootDirectory());
      } catch (Throwable e) {
         return 0L;
      }
   }

   private static long getFreeSize(File file) {
      try {
         return new StatFs(file.getPath()).getFreeBytes();
      } catch (Throwable e) {
         return 0L;
      }
   }

   private static long getRootTotalSpace() {
      try {
         return getTotalSize(Environment.getRootDirectory());
      } catch (Throwable e) {
         return 0L;
      }
   }

   private static long getFilesFreeSpace() {
      try {
         // The context comes from ApmContext; if it or its files directory cannot be obtained, the
         // error is caught and 0 is reported.
         return getFreeSize(ApmContext.getContext().getFilesDir());
      } catch (Throwable e) {
         return 0L;
      }
   }

   private static long getFilesTotalSpace() {
      try {
         return getTotalSize(ApmContext.getContext().getFilesDir());
      } catch (Throwable e) {
         return 0L;
      }
   }

   /**
    * External sizes come from File.getFreeSpace and getTotalSpace rather than StatFs. They are
    * read only when isExternalStorageMounted is true, and 0 is returned otherwise.
    */
   private static long getExternalFreeSpace() {
      try {
         if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getFreeSpace();
         }
      } catch (Throwable e) {
      }

      return 0L;
   }

   private static long getExternalTotalSpace() {
      try {
         if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory().getTotalSpace();
         }
      } catch (Throwable e) {
      }

      return 0L;
   }

   /**
    * The decoded constant is compared exactly with the state string, with the constant on the left
    * so that a null state gives false.
    */
   private static boolean isExternalStorageMounted() {
      String externalStorageState = Environment.getExternalStorageState();
      return decrypt_string.decrypt(new int[]{61035, 6, 4, 30, 5, 31, 14, 15}).equals(externalStorageState);
   }
}
