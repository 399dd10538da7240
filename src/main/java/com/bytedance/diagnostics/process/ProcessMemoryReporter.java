/*
 * Gathers process and memory diagnostics for an Android app. addMemoryInfo fills a caller's
 * JSONObject with three nested objects: per-process Debug.MemoryInfo figures, system-wide
 * ActivityManager.MemoryInfo figures, and heap and memory-class figures from Debug, Runtime and
 * ActivityManager. The Debug step runs first, and if it throws, the other two are skipped. Process
 * identity comes from getProcessName, which keeps a static cache and delegates to
 * ProcessNameResolver; isMainProcess builds on it. The remaining helpers check foreground state,
 * poll for a not-responding process, and read two static fields of a class found by the app's
 * package name, sharing cached class and field handles with no synchronization.
 */
package com.bytedance.diagnostics.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessMemoryReporter {
   /**
    * Class found by loadProcessClass. It stays null when the lookup fails, and lookupAttempted
    * stops it from being retried.
    */
   private static Class<?> cachedClass;
   /**
    * Field handle for getReflectedInt, resolved on first use. A failed getDeclaredField leaves it
    * null, so later calls repeat the lookup.
    */
   private static Field intField;
   private static boolean lookupAttempted;
   private static Field stringFieldHandle;
   /**
    * Process name cached by getProcessName. Only a non-empty value counts as cached, so a null or
    * empty result is resolved again on the next call.
    */
   private static String stringField;

   public static boolean isSupported(Context context) {
      // Returns false for every context, including null.
      return false;
   }

   public static boolean isAppForeground(Context context) {
      if(context == null) {
         return false;
      } else {
         String packageName = context.getPackageName();

         try {
            // The service is fetched by a decoded name and cast to ActivityManager. A
            // ClassCastException or SecurityException here is caught below and becomes false.
            ActivityManager activityManager = (ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{30376, 201, 203, 220, 193, 222, 193, 220, 209}));
            if(activityManager == null) {
               return false;
            }

            // Requests at most one task, the most recent, and compares its top activity's package
            // with this app's package. Any mismatch, empty list or null top activity falls through
            // to false.
            List taskInfo = activityManager.getRunningTasks(1);
            if(taskInfo == null || taskInfo.isEmpty()) {
               return false;
            }

            ActivityManager.RunningTaskInfo current = (ActivityManager.RunningTaskInfo)taskInfo.get(0);
            if(current.topActivity != null) {
               if(packageName.equals(current.topActivity.getPackageName())) {
                  return true;
               }
            }
         } catch (Throwable ex) {
            return false;
         }

         return false;
      }
   }

   /**
    * Polls up to attempts times and returns the first entry in a not-responding state, or null if
    * none appears. Example: attempts = 5 with no such process sleeps five times, about one second,
    * then returns null. attempts <= 0 returns null at once without sleeping. context must be
    * non-null, since it is used before any check.
    */
   public static ActivityManager.ProcessErrorStateInfo waitForProcessError(Context context, int attempts) {
      ActivityManager mgr = (ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{40527, 46, 44, 59, 38, 57, 38, 59, 54}));
      if(mgr == null) {
         return null;
      } else {
         int interval = 0;

         while(true) {
            if(interval >= attempts) {
               return null;
            }

            // The sleep comes before each query, including the first, so even an immediate match
            // costs at least 200 ms.
            SystemClock.sleep(200L);

            List states = mgr.getProcessesInErrorState();
            if(states != null) {
               Iterator iterator = states.iterator();

               while(iterator.hasNext()) {
                  ActivityManager.ProcessErrorStateInfo state = (ActivityManager.ProcessErrorStateInfo)iterator.next();
                  // 2 is ProcessErrorStateInfo.NOT_RESPONDING
                  if(state.condition == 2) {
                     return state;
                  }
               }
            }

            ++interval;
         }
      }
   }

   /**
    * A name containing the decoded substring is never the main process, even if other checks would
    * match. Otherwise the name must equal the package name, or failing that
    * ApplicationInfo.processName. A null name gives false.
    */
   public static boolean isMainProcess(Context context) {
      String currentProcessName = getProcessName(context);
      if(currentProcessName != null && currentProcessName.contains(decrypt_string.decrypt(new int[]{61328, 170}))) {
         return false;
      } else if(currentProcessName != null && currentProcessName.equals(context.getPackageName())) {
         return true;
      } else {
         return currentProcessName != null && currentProcessName.equals(context.getApplicationInfo().processName);
      }
   }

   public static String getProcessName(Context context) {
      String cachedProgressName = stringField;
      if(!TextUtils.isEmpty(cachedProgressName)) {
         return cachedProgressName;
      } else {
         try {
            // The resolver's answer is stored even when null or empty. Any Throwable leaves the
            // previous value in place.
            stringField = ProcessNameResolver.resolveProcessName(context);
         } catch (Throwable ignore) {
            ;
         }

         // A null result is replaced by a decoded default, but that default is not cached, so the
         // resolver is asked again next time.
         return stringField == null?decrypt_string.decrypt(new int[]{35638}):stringField;
      }
   }

   /**
    * If the Debug figures throw, the method returns without adding the system or runtime objects.
    * Failures in the later two steps are swallowed together. The runtime object is still added
    * when no ActivityManager is available, just without the memory-class entries.
    */
   public static void addMemoryInfo(Context context, JSONObject json) {
      try {
         addDebugMemoryInfo(json);
      } catch (Throwable ex) {
         return;
      }

      try {
         ActivityManager activityManager = (ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{27535, 238, 236, 251, 230, 249, 230, 251, 246}));
         if(activityManager != null) {
            addSystemMemoryInfo(json, activityManager);
         }

         addRuntimeMemoryInfo(json, activityManager);
      } catch (Throwable ignore) {
         ;
      }

   }

   /**
    * Debug native heap values and Runtime values are in bytes. getMemoryClass and
    * getLargeMemoryClass report megabytes and are stored as returned.
    */
   private static void addRuntimeMemoryInfo(JSONObject json, ActivityManager activityManager) throws JSONException {
      JSONObject runtime = new JSONObject();
      long nativeMax = Debug.getNativeHeapSize();
      runtime.put(decrypt_string.decrypt(new int[]{45776, 190, 177, 164, 185, 166, 181, 143, 184, 181, 177, 160, 143, 163, 185, 170, 181}), nativeMax);
      long nativeAlloc = Debug.getNativeHeapAllocatedSize();
      runtime.put(decrypt_string.decrypt(new int[]{62003, 93, 82, 71, 90, 69, 86, 108, 91, 86, 82, 67, 108, 82, 95, 95, 92, 80, 108, 64, 90, 73, 86}), nativeAlloc);
      long nativeFree = Debug.getNativeHeapFreeSize();
      runtime.put(decrypt_string.decrypt(new int[]{58089, 135, 136, 157, 128, 159, 140, 182, 129, 140, 136, 153, 182, 143, 155, 140, 140, 182, 154, 128, 147, 140}), nativeFree);
      Runtime javaRuntime = Runtime.getRuntime();
      long javaMax = javaRuntime.maxMemory();
      runtime.put(decrypt_string.decrypt(new int[]{42635, 230, 234, 243, 212, 230, 238, 230, 228, 249, 242}), javaMax);
      long javaFree = javaRuntime.freeMemory();
      runtime.put(decrypt_string.decrypt(new int[]{9566, 56, 44, 59, 59, 1, 51, 59, 51, 49, 44, 39}), javaFree);
      long javaTotal = javaRuntime.totalMemory();
      runtime.put(decrypt_string.decrypt(new int[]{21802, 94, 69, 94, 75, 70, 117, 71, 79, 71, 69, 88, 83}), javaTotal);
      if(activityManager != null) {
         int memoryClass = activityManager.getMemoryClass();
         runtime.put(decrypt_string.decrypt(new int[]{36781, 192, 200, 192, 194, 223, 212, 242, 206, 193, 204, 222, 222}), memoryClass);
         int largeMemoryClass = activityManager.getLargeMemoryClass();
         runtime.put(decrypt_string.decrypt(new int[]{1415, 235, 230, 245, 224, 226, 216, 234, 226, 234, 232, 245, 254, 216, 228, 235, 230, 244, 244}), largeMemoryClass);
      }

      json.put(decrypt_string.decrypt(new int[]{22214, 167, 182, 182, 153, 171, 163, 171, 169, 180, 191, 153, 175, 168, 160, 169}), runtime);
   }

   /**
    * availMem and threshold are byte counts reported by the system, and lowMemory is its flag. The
    * fourth value comes from MemoryInfoHelper.getMemoryUsage.
    */
   private static void addSystemMemoryInfo(JSONObject json, ActivityManager activityManager) throws JSONException {
      JSONObject memory = new JSONObject();
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      long availMem = memoryInfo.availMem;
      memory.put(decrypt_string.decrypt(new int[]{63269, 68, 83, 68, 76, 73, 104, 64, 72}), availMem);
      boolean lowMemory = memoryInfo.lowMemory;
      memory.put(decrypt_string.decrypt(new int[]{26667, 71, 68, 92, 102, 78, 70, 68, 89, 82}), lowMemory);
      long threshold = memoryInfo.threshold;
      memory.put(decrypt_string.decrypt(new int[]{51976, 124, 96, 122, 109, 123, 96, 103, 100, 108}), threshold);
      long totalMem = MemoryInfoHelper.getMemoryUsage(memoryInfo);
      memory.put(decrypt_string.decrypt(new int[]{17203, 71, 92, 71, 82, 95, 126, 86, 94}), totalMem);
      json.put(decrypt_string.decrypt(new int[]{37575, 180, 190, 180, 152, 170, 162, 170, 168, 181, 190, 152, 174, 169, 161, 168}), memory);
   }

   /**
    * Debug.MemoryInfo reports kilobytes. Most entries pass through kbToBytes, but
    * otherSharedDirty, getTotalPrivateDirty and the two DebugMemoryHelper values are stored
    * without conversion.
    */
   private static void addDebugMemoryInfo(JSONObject json) throws JSONException {
      Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
      Debug.getMemoryInfo(memoryInfo);
      JSONObject memory = new JSONObject();
      long dalvikPrivateDirty = kbToBytes(memoryInfo.dalvikPrivateDirty);
      memory.put(decrypt_string.decrypt(new int[]{1854, 90, 95, 82, 72, 87, 85, 110, 76, 87, 72, 95, 74, 91, 122, 87, 76, 74, 71}), dalvikPrivateDirty);
      long dalvikPss = kbToBytes(memoryInfo.dalvikPss);
      memory.put(decrypt_string.decrypt(new int[]{65307, 127, 122, 119, 109, 114, 112, 75, 104, 104}), dalvikPss);
      long dalvikSharedDirty = kbToBytes(memoryInfo.dalvikSharedDirty);
      memory.put(decrypt_string.decrypt(new int[]{27978, 46, 43, 38, 60, 35, 33, 25, 34, 43, 56, 47, 46, 14, 35, 56, 62, 51}), dalvikSharedDirty);
      long nativePrivateDirty = kbToBytes(memoryInfo.nativePrivateDirty);
      memory.put(decrypt_string.decrypt(new int[]{56453, 235, 228, 241, 236, 243, 224, 213, 247, 236, 243, 228, 241, 224, 193, 236, 247, 241, 252}), nativePrivateDirty);
      long nativePss = kbToBytes(memoryInfo.nativePss);
      memory.put(decrypt_string.decrypt(new int[]{35196, 18, 29, 8, 21, 10, 25, 44, 15, 15}), nativePss);
      long nativeSharedDirty = kbToBytes(memoryInfo.nativeSharedDirty);
      memory.put(decrypt_string.decrypt(new int[]{12244, 186, 181, 160, 189, 162, 177, 135, 188, 181, 166, 177, 176, 144, 189, 166, 160, 173}), nativeSharedDirty);
      long otherPrivateDirty = kbToBytes(memoryInfo.otherPrivateDirty);
      memory.put(decrypt_string.decrypt(new int[]{50361, 214, 205, 209, 220, 203, 233, 203, 208, 207, 216, 205, 220, 253, 208, 203, 205, 192}), otherPrivateDirty);
      long otherPss = kbToBytes(memoryInfo.otherPss);
      memory.put(decrypt_string.decrypt(new int[]{22036, 123, 96, 124, 113, 102, 68, 103, 103}), otherPss);
      int otherSharedDirty = memoryInfo.otherSharedDirty;
      memory.put(decrypt_string.decrypt(new int[]{56572, 147, 136, 148, 153, 142, 175, 148, 157, 142, 153, 152, 184, 149, 142, 136, 133}), otherSharedDirty);
      int graphicsPrivateDirty = DebugMemoryHelper.getGraphicsMemory(memoryInfo);
      memory.put(decrypt_string.decrypt(new int[]{62211, 119, 108, 119, 98, 111, 83, 113, 106, 117, 98, 119, 102, 64, 111, 102, 98, 109}), graphicsPrivateDirty);
      int totalPrivateDirty = memoryInfo.getTotalPrivateDirty();
      memory.put(decrypt_string.decrypt(new int[]{53738, 158, 133, 158, 139, 134, 186, 152, 131, 156, 139, 158, 143, 174, 131, 152, 158, 147}), totalPrivateDirty);
      long totalPss = kbToBytes(memoryInfo.getTotalPss());
      memory.put(decrypt_string.decrypt(new int[]{45567, 139, 144, 139, 158, 147, 175, 140, 140}), totalPss);
      int codePrivateDirty = DebugMemoryHelper.getCodeMemory(memoryInfo);
      memory.put(decrypt_string.decrypt(new int[]{46444, 24, 3, 24, 13, 0, 63, 4, 13, 30, 9, 8, 47, 0, 9, 13, 2}), codePrivateDirty);
      long totalSharedDirty = kbToBytes(memoryInfo.getTotalSharedDirty());
      memory.put(decrypt_string.decrypt(new int[]{26200, 44, 55, 44, 57, 52, 11, 48, 57, 42, 61, 60, 28, 49, 42, 44, 33}), totalSharedDirty);
      long totalSwappablePss = kbToBytes(DebugMemoryHelper.getTotalSwappablePss(memoryInfo));
      memory.put(decrypt_string.decrypt(new int[]{5165, 89, 66, 89, 76, 65, 126, 90, 76, 93, 93, 76, 79, 65, 72, 125, 94, 94}), totalSwappablePss);
      // The nested object is attached only after every field is added, so a throw above leaves
      // json unchanged.
      json.put(decrypt_string.decrypt(new int[]{38823, 202, 194, 202, 200, 213, 222, 248, 206, 201, 193, 200}), memory);
   }

   // Reads a static String field of a class in the app's own package via reflection.
   public static String getReflectedString(Context context) {
      Class cls = loadProcessClass(context);
      // The handle is resolved once and reused. A missing class or field leaves it null and falls
      // through to the decoded default.
      if(stringFieldHandle == null && cls != null) {
         try {
            stringFieldHandle = cls.getDeclaredField(decrypt_string.decrypt(new int[]{5706, 28, 15, 24, 25, 3, 5, 4, 21, 4, 11, 7, 15}));
         } catch (NoSuchFieldException ignore) {
            ;
         }
      }

      if(stringFieldHandle != null) {
         try {
            // The field is static, so the receiver is null. A non-String value throws
            // ClassCastException, which is caught and leads to the default below.
            return (String)stringFieldHandle.get((Object)null);
         } catch (Throwable ignore) {
            ;
         }
      }

      return decrypt_string.decrypt(new int[]{33297});
   }

   // Reads a static int field of a class in the app's own package via reflection.
   public static int getReflectedInt(Context context) {
      Class cls = loadProcessClass(context);
      if(intField == null && cls != null) {
         try {
            intField = cls.getDeclaredField(decrypt_string.decrypt(new int[]{14570, 188, 175, 184, 185, 163, 165, 164, 181, 169, 165, 174, 175}));
         } catch (NoSuchFieldException ignore) {
            ;
         }
      }

      if(intField != null) {
         try {
            // Unboxing a null value or casting a non-Integer throws and yields -1. -1 is also
            // returned when the class or field is missing.
            return (Integer)intField.get((Object)null);
         } catch (Throwable ignore) {
            return -1;
         }
      } else {
         return -1;
      }
   }

   private static Class<?> loadProcessClass(Context context) {
      // The class name is the package name plus a decoded suffix. lookupAttempted is set after the
      // first try whether or not the class is found. Only ClassNotFoundException is caught, so
      // other errors propagate and leave lookupAttempted false.
      if(cachedClass == null && !lookupAttempted) {
         try {
            cachedClass = Class.forName(context.getPackageName() + decrypt_string.decrypt(new int[]{24129, 111, 3, 52, 40, 45, 37, 2, 46, 47, 39, 40, 38}));
         } catch (ClassNotFoundException ignore) {
            ;
         }

         lookupAttempted = true;
      }

      return cachedClass;
   }

   private static long kbToBytes(int value) {
      // Negative inputs become 0. The widening to long before multiplying keeps large values
      // exact: 3,000,000 kB gives 3,072,000,000 bytes, which is beyond int range.
      return value < 0?0L:(long)value * 1024L;
   }
}
