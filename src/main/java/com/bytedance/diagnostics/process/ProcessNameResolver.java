/*
 * Resolves the current process name by trying three sources in order and caching the first
 * non-empty answer in a static field. The sources are Application.getProcessName on API 28 and
 * above, a reflective call to a static no-argument method of a class loaded by name, and a scan of
 * running app processes for this pid. Failures in the first two are printed and treated as no
 * answer.
 */
package com.bytedance.diagnostics.process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class ProcessNameResolver {
    private static String cachedProcessName;

    /**
     * Each fallback overwrites the cache. When all three give null or empty, that value is stored
     * but not treated as cached, so the next call retries every source. context is used only by
     * the last source.
     */
    public static String resolveProcessName(Context context) {
        if(!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        } else {
            cachedProcessName = getProcessNameApi28();
            if(!TextUtils.isEmpty(cachedProcessName)) {
                return cachedProcessName;
            } else {
                cachedProcessName = getProcessNameViaReflection();
                if(!TextUtils.isEmpty(cachedProcessName)) {
                    return cachedProcessName;
                } else {
                    cachedProcessName = getProcessNameFromActivityManager(context);
                    return cachedProcessName;
                }
            }
        }
    }

    private static String getProcessNameApi28() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return Application.getProcessName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String getProcessNameViaReflection() {
        String processName = null;

        Class clz;
        try {
            // initialize=false means the lookup does not run the class's static initializer. The
            // class is resolved through Application's class loader.
            clz = Class.forName(decrypt_string.decrypt(new int[]{34635, 42, 37, 47, 57, 36, 34, 47, 101, 42, 59, 59, 101, 10, 40, 63, 34, 61, 34, 63, 50, 31, 35, 57, 46, 42, 47}), false, Application.class.getClassLoader());
            Method exception = clz.getDeclaredMethod(decrypt_string.decrypt(new int[]{48650, 105, 127, 120, 120, 111, 100, 126, 90, 120, 101, 105, 111, 121, 121, 68, 107, 103, 111}), new Class[0]);
            // setAccessible lets a non-public method be called. The null receiver requires the
            // method to be static; otherwise invoke throws and the catch returns null.
            exception.setAccessible(true);
            Object retval = exception.invoke((Object)null, new Object[0]);
            // A non-String result, including null, leaves processName null.
            if(retval instanceof String) {
                processName = (String)retval;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return processName;
    }

    private static String getProcessNameFromActivityManager(Context context) {
        if(context == null) {
            return null;
        } else {
            // Returns the name of the first running process whose pid matches this one. It returns
            // null when the service is unavailable, the list is null or no entry matches.
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{56604, 125, 127, 104, 117, 106, 117, 104, 101}));
            if(activityManager != null) {
                List procList = activityManager.getRunningAppProcesses();
                if(procList != null) {
                    Iterator iterator = procList.iterator();

                    while(iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo process = (ActivityManager.RunningAppProcessInfo)iterator.next();
                        if(process.pid == pid) {
                            return process.processName;
                        }
                    }
                }
            }

            return null;
        }
    }
}
