/*
 * Gathers process and memory facts for crash reports. collectMemory fills a JSON object with
 * per-process memory from Debug.MemoryInfo, system-wide figures from ActivityManager, and Java and
 * native heap sizes, and it also records two boolean flags through CrashEntity.putFilter. Process
 * name lookups go through a static cache that setProcessName can preset; they fall back from
 * ActivityManager to reading a file whose path is built from the pid. getStringField and
 * getIntField read static fields by reflection from the class found by getBuildConfigClass, and
 * both the class and the field handles are cached in static fields.
 */
package com.ralnevan.insight.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.handler.MemoryInfo;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

public final class SystemMonitor {

    /**
     * Holds the class found by getBuildConfigClass; it stays null if that lookup failed.
     */
    private static Class<?> activityClass;
    /**
     * Reflective field handles, cached after the first successful lookup of each.
     */
    private static Field stringField;
    private static Field intField;
    /**
     * Set after the first class lookup attempt, whether it succeeded or not, so a failed lookup is
     * not repeated.
     */
    private static boolean fieldLookupDone;
    /**
     * The cached process name; once it is non-empty it is returned as is.
     */
    private static String processName;

    // Converts a kilobyte count to bytes; negative values become 0.
    private static long toBytes(int kb) {
        // Example: 5 becomes 5 << 10 = 5120. The cast to long before the shift keeps large counts
        // from overflowing an int.
        return kb < 0 ? 0 : (long) kb << 10;
    }

    /**
     * Returns the text of the file whose path is the decoded prefix, then this process's pid, then
     * the decoded suffix, or null if the file cannot be opened or read.
     */
    private static String readProcessStatus() {
        BufferedReader in = null;
        try {
            StringBuilder sb = new StringBuilder(decrypt_string.decrypt(new int[]{56059, 212, 139, 137, 148, 152, 212}));
            String sb1 = decrypt_string.decrypt(new int[]{34011, 244, 184, 182, 191, 183, 178, 181, 190});
            sb.append(Process.myPid());
            sb.append(sb1);

            String path = sb.toString();
            in = new BufferedReader(new InputStreamReader(new FileInputStream(path), decrypt_string.decrypt(new int[]{42760, 97, 123, 103, 37, 48, 48, 61, 49, 37, 57})));
            StringBuilder r = new StringBuilder();

            int c;
            // read() returns -1 at end of stream; the > 0 test also stops at the first NUL
            // character.
            while ((c = in.read()) > 0) {
                r.append((char) c);
            }
            return r.toString();
        } catch (Throwable ignore) {
        } finally {
            // Runs even when reading fails; in is still null if the stream could not be opened.
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    /**
     * Every section is wrapped in a try and every failure is swallowed, so dst may end up with
     * only some of its entries.
     */
    public static void collectMemory(android.content.Context ctx, org.json.JSONObject dst) {

        String key = decrypt_string.decrypt(new int[]{2784, 134, 137, 140, 148, 133, 146, 147});
        String info = decrypt_string.decrypt(new int[]{48447, 76, 74, 82, 82, 94, 77, 70, 17, 88, 77, 94, 79, 87, 86, 92, 76});
        try {
            // Debug.MemoryInfo reports these counts in kilobytes, which is why most of them pass
            // through toBytes. Entries written without toBytes keep whatever unit their source
            // returns.
            Debug.MemoryInfo mi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(mi);
            JSONObject nmem = new JSONObject();
            try {
                String dalvikPrivateDirty = decrypt_string.decrypt(new int[]{22274, 102, 99, 110, 116, 107, 105, 82, 112, 107, 116, 99, 118, 103, 70, 107, 112, 118, 123});
                nmem.put(dalvikPrivateDirty, toBytes(mi.dalvikPrivateDirty));
                nmem.put(decrypt_string.decrypt(new int[]{21861, 1, 4, 9, 19, 12, 14, 53, 22, 22}), toBytes(mi.dalvikPss));
                nmem.put(decrypt_string.decrypt(new int[]{34096, 84, 81, 92, 70, 89, 91, 99, 88, 81, 66, 85, 84, 116, 89, 66, 68, 73}), toBytes(mi.dalvikSharedDirty));
                nmem.put(decrypt_string.decrypt(new int[]{18578, 252, 243, 230, 251, 228, 247, 194, 224, 251, 228, 243, 230, 247, 214, 251, 224, 230, 235}), toBytes(mi.nativePrivateDirty));
                nmem.put(decrypt_string.decrypt(new int[]{43534, 96, 111, 122, 103, 120, 107, 94, 125, 125}), toBytes(mi.nativePss));
                nmem.put(decrypt_string.decrypt(new int[]{6871, 185, 182, 163, 190, 161, 178, 132, 191, 182, 165, 178, 179, 147, 190, 165, 163, 174}), toBytes(mi.nativeSharedDirty));
                nmem.put(decrypt_string.decrypt(new int[]{26774, 249, 226, 254, 243, 228, 198, 228, 255, 224, 247, 226, 243, 210, 255, 228, 226, 239}), toBytes(mi.otherPrivateDirty));
                nmem.put(decrypt_string.decrypt(new int[]{15623, 104, 115, 111, 98, 117, 87, 116, 116}), toBytes(mi.otherPss));
                nmem.put(decrypt_string.decrypt(new int[]{30102, 249, 226, 254, 243, 228, 197, 254, 247, 228, 243, 242, 210, 255, 228, 226, 239}), mi.otherSharedDirty);
                try {
                    // The same decoded string serves both as the stat name queried and as the JSON
                    // key. An empty, missing or non-numeric stat is skipped without abandoning the
                    // other entries.
                    String ystr = mi.getMemoryStat(info);
                    if (!TextUtils.isEmpty(ystr)) {
                        nmem.put(info, toBytes(Integer.parseInt(ystr)));
                    }
                } catch (Throwable ignored) {
                }
                nmem.put(decrypt_string.decrypt(new int[]{22128, 4, 31, 4, 17, 28, 32, 2, 25, 6, 17, 4, 21, 51, 28, 21, 17, 30}), MemoryInfoHelper.getTotalPrivateClean(mi));
                nmem.put(decrypt_string.decrypt(new int[]{50938, 142, 149, 142, 155, 150, 170, 136, 147, 140, 155, 142, 159, 190, 147, 136, 142, 131}), mi.getTotalPrivateDirty());
                nmem.put(decrypt_string.decrypt(new int[]{47797, 193, 218, 193, 212, 217, 229, 198, 198}), toBytes(mi.getTotalPss()));
                nmem.put(decrypt_string.decrypt(new int[]{38287, 251, 224, 251, 238, 227, 220, 231, 238, 253, 234, 235, 204, 227, 234, 238, 225}), MemoryInfoHelper.getTotalSharedClean(mi));
                nmem.put(decrypt_string.decrypt(new int[]{22285, 121, 98, 121, 108, 97, 94, 101, 108, 127, 104, 105, 73, 100, 127, 121, 116}), toBytes(mi.getTotalSharedDirty()));
                nmem.put(decrypt_string.decrypt(new int[]{59740, 40, 51, 40, 61, 48, 15, 43, 61, 44, 44, 61, 62, 48, 57, 12, 47, 47}), toBytes(MemoryInfoHelper.getTotalSwappablePss(mi)));

                // nmem is attached only after every entry is in. Any failure above returns from
                // the method, so the system and heap sections are then skipped as well.
                dst.put(decrypt_string.decrypt(new int[]{26426, 87, 95, 87, 85, 72, 67, 101, 83, 84, 92, 85}), nmem);
            } catch (Throwable ignored) {
                return;
            }
            try {
                // si stays null when the ActivityManager service is unavailable, and that later
                // gates the memory class entries.
                ActivityManager.MemoryInfo si = null;

                ActivityManager am = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{33847, 86, 84, 67, 94, 65, 94, 67, 78}));
                if (am != null) {
                    JSONObject smem = new JSONObject();
                    si = new ActivityManager.MemoryInfo();
                    am.getMemoryInfo(si);
                    smem.put(decrypt_string.decrypt(new int[]{44782, 143, 152, 143, 135, 130, 163, 139, 131}), si.availMem);
                    smem.put(decrypt_string.decrypt(new int[]{57303, 187, 184, 160, 154, 178, 186, 184, 165, 174}), si.lowMemory);
                    smem.put(decrypt_string.decrypt(new int[]{29990, 82, 78, 84, 67, 85, 78, 73, 74, 66}), si.threshold);

                    smem.put(decrypt_string.decrypt(new int[]{5532, 232, 243, 232, 253, 240, 209, 249, 241}), ProcessInfoHelper.getTotalMem(si));
                    dst.put(decrypt_string.decrypt(new int[]{10344, 27, 17, 27, 55, 5, 13, 5, 7, 26, 17, 55, 1, 6, 14, 7}), smem);
                }

                JSONObject hmem = new JSONObject();

                long nativeSize = Debug.getNativeHeapAllocatedSize();
                // 200 * 1024 * 1024 = 209,715,200 bytes; any larger native allocation sets the
                // flag to true.
                boolean is = nativeSize > 200 * 1024 * 1024;
                CrashEntity.putFilter(dst, key, decrypt_string.decrypt(new int[]{50385, 191, 176, 165, 184, 167, 180, 142, 185, 180, 176, 161, 142, 189, 180, 176, 186}), String.valueOf(is));

                hmem.put(decrypt_string.decrypt(new int[]{36152, 86, 89, 76, 81, 78, 93, 103, 80, 93, 89, 72, 103, 75, 81, 66, 93}), Debug.getNativeHeapSize());
                hmem.put(decrypt_string.decrypt(new int[]{24962, 236, 227, 246, 235, 244, 231, 221, 234, 231, 227, 242, 221, 227, 238, 238, 237, 225, 221, 241, 235, 248, 231}), Debug.getNativeHeapAllocatedSize());
                hmem.put(decrypt_string.decrypt(new int[]{9356, 226, 237, 248, 229, 250, 233, 211, 228, 233, 237, 252, 211, 234, 254, 233, 233, 211, 255, 229, 246, 233}), Debug.getNativeHeapFreeSize());
                Runtime runtime = Runtime.getRuntime();
                long maxSize = runtime.maxMemory();
                long freeSize = runtime.freeMemory();
                long totalSize = runtime.totalMemory();
                hmem.put(decrypt_string.decrypt(new int[]{49003, 6, 10, 19, 52, 6, 14, 6, 4, 25, 18}), maxSize);
                hmem.put(decrypt_string.decrypt(new int[]{24404, 50, 38, 49, 49, 11, 57, 49, 57, 59, 38, 45}), freeSize);
                hmem.put(decrypt_string.decrypt(new int[]{52162, 182, 173, 182, 163, 174, 157, 175, 167, 175, 173, 176, 187}), totalSize);
                // Flags heap use (total minus free) above 95% of the maximum. With a 512 MiB
                // maximum the limit is 486.4 MiB, so 500 MiB total with 10 MiB free (490 MiB used)
                // gives true.
                boolean isOOM = totalSize - freeSize > maxSize * 0.95f;
                String strIsOom = decrypt_string.decrypt(new int[]{3450, 16, 27, 12, 27, 37, 18, 31, 27, 10, 37, 22, 31, 27, 17});
                CrashEntity.putFilter(dst, key, strIsOom, String.valueOf(isOOM));

                // si is non-null only if am was, so am cannot be null here.
                if (si != null) {
                    hmem.put(decrypt_string.decrypt(new int[]{11429, 200, 192, 200, 202, 215, 220, 250, 198, 201, 196, 214, 214}), am.getMemoryClass());
                    hmem.put(decrypt_string.decrypt(new int[]{4767, 243, 254, 237, 248, 250, 192, 242, 250, 242, 240, 237, 230, 192, 252, 243, 254, 236, 236}), am.getLargeMemoryClass());
                }
                dst.put(decrypt_string.decrypt(new int[]{34596, 69, 84, 84, 123, 73, 65, 73, 75, 86, 93, 123, 77, 74, 66, 75}), hmem);
            } catch (Throwable ignored) {
            }
        } catch (Throwable ignore) {
        }
    }

    /** The first line of a crash log: process, pid and time. */
    public static String getHeaderInfo(Context ctx) {
        // The process name may be the cached value, or the decoded fallback when no name could be
        // found.
        return "process: " + getProcessName(ctx) + ", pid: " + Process.myPid() + ", time: " + System.currentTimeMillis();
    }

    /**
     * A non-empty value makes getProcessName skip its lookups; null or empty lets them run again.
     */
    public static void setProcessName(String pName) {
        processName = pName;
    }

    /**
     * With a null context only the MemoryInfo flag is consulted; otherwise either that flag or the
     * ActivityManager check is enough.
     */
    public static boolean isForegroundProcess(Context ctx) {
        if (ctx == null) {
            return MemoryInfo.getInstance().isForeground();
        }
        return MemoryInfo.getInstance().isForeground() || isAppInForeground(ctx);
    }

    /**
     * Returns this process's entry only when it is in the not-responding state; other error
     * conditions and other processes yield null. context is dereferenced without a null check.
     */
    public static ActivityManager.ProcessErrorStateInfo getErrorProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{22187, 202, 200, 223, 194, 221, 194, 223, 210}));
        if (am == null) {
            return null;
        }
        int pid = Process.myPid();
        List<ActivityManager.ProcessErrorStateInfo> list = am.getProcessesInErrorState();
        if (list != null) {
            for (ActivityManager.ProcessErrorStateInfo errorStateInfo : list) {
                if (errorStateInfo.pid == pid && errorStateInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                    return errorStateInfo;
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context ctx) {
        String pName = getProcessName(ctx);
        // A name that contains the decoded marker is never treated as the main process, whatever
        // the package name is.
        if (pName != null && pName.contains(decrypt_string.decrypt(new int[]{8343, 173}))) {
            return false;
        }

        if (pName != null && pName.equals(ctx.getPackageName())) {
            return true;
        }

        // Falls back to the process name declared in the application info, which can differ from
        // the package name.
        return pName != null && pName.equals(ctx.getApplicationInfo().processName);
    }

    /**
     * The lookup order is the cached name, then the ActivityManager entry whose pid matches, then
     * the status file text. A found name is cached; when all fail, the decoded fallback is
     * returned and the field stays null, so the next call tries again.
     */
    public static String getProcessName(Context ctx) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        int pid = Process.myPid();
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{51692, 141, 143, 152, 133, 154, 133, 152, 149}));
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
                // getRunningAppProcesses can return null; the loop then throws, and the catch
                // moves on to the file read.
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return processName = info.processName;
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        processName = readProcessStatus();

        return processName == null ? decrypt_string.decrypt(new int[]{47040}) : processName;
    }

    /**
     * The field handle is looked up on each call until it is found, then reused. get(null) works
     * only for a static field, and any failure returns the decoded default.
     */
    public static String getStringField(Context ctx) {
        Class<?> buildConfigClass = getBuildConfigClass(ctx);
        String name = decrypt_string.decrypt(new int[]{32899, 213, 198, 209, 208, 202, 204, 205, 220, 205, 194, 206, 198});
        if (stringField == null && buildConfigClass != null) {
            try {
                stringField = buildConfigClass.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
        }

        if (stringField != null) {
            try {
                return String.valueOf(stringField.get(null));
            } catch (Throwable ignore) {
            }
        }

        return decrypt_string.decrypt(new int[]{1250});
    }

    public static int getIntField(Context ctx) {
        Class<?> buildConfigClass = getBuildConfigClass(ctx);
        String name = decrypt_string.decrypt(new int[]{31460, 178, 161, 182, 183, 173, 171, 170, 187, 167, 171, 160, 161});
        if (intField == null && buildConfigClass != null) {
            try {
                intField = buildConfigClass.getDeclaredField(name);
            } catch (NoSuchFieldException ignore) {
            }
        }

        if (intField != null) {
            try {
                // A null or non-Integer value makes the cast or unboxing throw, and the method
                // then returns -1.
                return (Integer) intField.get(null);
            } catch (Throwable ignore) {
            }
        }
        return -1;
    }

    /**
     * Only the first process in the list with foreground importance is checked: the result is
     * whether its first package is this app's. An empty pkgList throws and gives false.
     */
    private static boolean isAppInForeground(Context ctx) {
        String packageName = ctx.getPackageName();
        try {
            ActivityManager am = (ActivityManager) ctx.getSystemService(decrypt_string.decrypt(new int[]{65372, 61, 63, 40, 53, 42, 53, 40, 37}));
            if (am == null) {
                return false;
            }

            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();

            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo proc : procs) {
                    if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return packageName.equals(proc.pkgList[0]);
                    }
                }
            }
        } catch (Throwable ignore) {
        }

        return false;
    }

    /**
     * The class name is the package name of the context given on the first call plus a decoded
     * suffix. fieldLookupDone is set even when Class.forName fails, so a missing class is never
     * looked up again and later calls return null.
     */
    private static Class<?> getBuildConfigClass(Context context) {
        if (activityClass == null && !fieldLookupDone) {
            try {
                String name = context.getPackageName()
                        + decrypt_string.decrypt(new int[]{23438, 160, 204, 251, 231, 226, 234, 205, 225, 224, 232, 231, 233});
                activityClass = Class.forName(name);
            } catch (ClassNotFoundException ignore) {
            }

            fieldLookupDone = true;
        }

        return activityClass;
    }

}
