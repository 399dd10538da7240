/*
 * Gathers device and process state checks used elsewhere in the plugin. It reports free external
 * storage, charging and full flags read from a sticky Intent, and screen size. It also reports
 * screen-off and keyguard state, whether this package owns the top task or a foreground process,
 * and whether the main thread's outermost stack frame has a given class. isEnvironmentSuspicious
 * picks among the per-process checks by API level and by whether a fixed file exists, falling back
 * to the foreground-process scan. Two static flags are fixed at class load from integer settings
 * combined with the isEnabledForKey gate.
 */
package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import yaq.gdtadv;

public class PermissionUtil {
    /**
     * Fixed once in the static block: true only when its plugin int setting is 1 and
     * isEnabledForKey is false for the same key.
     */
    private static final boolean systemCheckEnabled;
    private static final boolean secondaryCheckEnabled;
    /**
     * Filled by isInConfigList on its first call and reused afterwards, so later changes to the
     * stored setting are not picked up.
     */
    private static List<String> cachedList;

    static {
        // The same key feeds both the int read and isEnabledForKey. With nothing stored, the
        // getInt default of 1 makes the first half true, leaving the outcome to the JSON setting
        // and list.
        systemCheckEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{16087, 186, 190, 167, 182, 179, 179, 165}), 1) == 1 && !PermissionUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{16087, 186, 190, 167, 182, 179, 179, 165}));
        secondaryCheckEnabled = PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{45409, 22, 8, 17, 0, 5, 5, 19}), 1) == 1 && !PermissionUtil.isEnabledForKey(decrypt_string.decrypt(new int[]{45409, 22, 8, 17, 0, 5, 5, 19}));
    }

    /**
     * Returns 0 when the storage state differs from the expected value, when the directory is null
     * or missing, or when anything throws. The block size is held as a long before multiplying, so
     * 4096 bytes times 1,000,000 blocks gives 4,096,000,000 without int overflow.
     */
    public static long getExternalAvailableBytes() {
        long l;
        String s = decrypt_string.decrypt(new int[]{44041, 100, 102, 124, 103, 125, 108, 109});
        try {
            if (s.equals(Environment.getExternalStorageState())) {
                File file = Environment.getExternalStorageDirectory();
                if (file == null || !file.exists()) {
                    return 0L;
                }
                StatFs statFs = new StatFs(file.getPath());
                long blockSize = statFs.getBlockSize();
                l = blockSize * (long)statFs.getAvailableBlocks();
            } else {
                return 0L;
            }
        } catch (Throwable throwable) {
            return 0L;
        }
        return l;
    }

    /**
     * Reads a file whose path is formatted from the pid. It returns true only when neither of two
     * marker substrings appears. An empty read becomes an IOException so that
     * isEnvironmentSuspicious falls back to the foreground-process scan.
     */
    private static boolean checkProcessStatus(int n) throws IOException {
        String string = PermissionUtil.readFileToString(String.format(decrypt_string.decrypt(new int[]{1133, 66, 29, 31, 2, 14, 66, 72, 9, 66, 14, 10, 31, 2, 24, 29}), n));
        Logger.logTagged(decrypt_string.decrypt(new int[]{23195, 252, 255, 239, 196, 239, 250, 252, 196, 235}), decrypt_string.decrypt(new int[]{64719, 172, 167, 170, 172, 164, 137, 160, 189, 170, 168, 189, 160, 186, 161, 171, 154, 188, 170, 140, 136, 189, 160, 186, 191, 239, 245, 239, 172, 168, 189, 160, 186, 191, 239, 242, 239, 234, 188, 239}), new Object[]{string});
        if (TextUtils.isEmpty(string)) {
            throw new IOException(decrypt_string.decrypt(new int[]{8684, 162, 131, 204, 143, 131, 130, 152, 137, 130, 152}));
        }
        return !string.contains(decrypt_string.decrypt(new int[]{20767, 125, 120, 64, 113, 112, 113, 64, 118, 113, 107, 122, 109, 126, 124, 107, 118, 105, 122})) && !string.contains(decrypt_string.decrypt(new int[]{25262, 204, 207, 205, 197, 201, 220, 193, 219, 192, 202}));
    }

    /**
     * Looks for a running process named exactly like this package with importance 100, which is
     * RunningAppProcessInfo.IMPORTANCE_FOREGROUND. A null context, or a null or empty process
     * list, gives false.
     */
    private static boolean isAppInForeground(Context context) {
        boolean bl;
        block4 : {
            bl = false;
            if (context == null) break block4;
            List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{53061, 36, 38, 49, 44, 51, 44, 49, 60}))).getRunningAppProcesses();
            if (list == null || list.isEmpty()) break block4;
            String string = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : list) {
                if (runningAppProcessInfo.importance != 100 || !string.equals(runningAppProcessInfo.processName)) continue;
                bl = true;
                break;
            }
        }
        return bl;
    }

    /**
     * Reads an int extra that defaults to -1. Values 2 and 5 give true; any other value, a missing
     * extra or a null intent gives false.
     */
    public static boolean isBatteryFull(Intent intent) {
        boolean result;
        boolean notFull = false;
        if (intent != null) {
            int n = intent.getIntExtra(decrypt_string.decrypt(new int[]{22073, 74, 77, 88, 77, 76, 74}), -1);
            result = notFull;
            if (n == 2) {
                result = true;
            }
            if (n != 5) return result;
            result = true;
            return result;
        }
        result = notFull;
        return result;
    }

    /**
     * True only when the settings JSON has the sub-object and the key in it holds false. A missing
     * key makes optBoolean return its default of true, so the result is false.
     */
    private static boolean isSettingEnabled(String string) {
        JSONObject jSONObject = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{18937, 152, 158, 139, 156, 156, 166, 137, 139, 144, 143, 152, 154, 128}));
        return jSONObject != null && !jSONObject.optBoolean(string, true);
    }

    /**
     * The pair holds height first, then width. From API 17, getRealMetrics gives the full display
     * size including system decorations; below that, getMetrics is used.
     */
    public static Pair<Integer, Integer> getScreenSize() {
        Display display = ((WindowManager)PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{40354, 213, 203, 204, 198, 205, 213}))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        return new Pair<Integer, Integer>(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    /**
     * Splits the content of a per-pid file and requires more than 40 fields, so a line with 52
     * fields passes and one with 40 throws IOException. A non-numeric field makes parseInt throw
     * NumberFormatException. isEnvironmentSuspicious does not catch that exception, so it
     * propagates out of that method.
     */
    private static boolean checkProcessFlag(int n) throws IOException {
        String string = PermissionUtil.readFileToString(String.format(decrypt_string.decrypt(new int[]{6342, 233, 182, 180, 169, 165, 233, 227, 162, 233, 181, 178, 167, 178}), n));
        Logger.logTagged(decrypt_string.decrypt(new int[]{60378, 189, 190, 174, 133, 174, 187, 189, 133, 170}), decrypt_string.decrypt(new int[]{53933, 206, 197, 200, 206, 198, 235, 194, 223, 200, 202, 223, 194, 216, 195, 201, 248, 222, 200, 254, 217, 204, 217, 141, 151, 141, 222, 217, 204, 217, 141, 144, 141, 136, 222, 141}), new Object[]{string});
        if (TextUtils.isEmpty(string)) {
            throw new IOException(decrypt_string.decrypt(new int[]{44486, 136, 169, 230, 165, 169, 168, 178, 163, 168, 178}));
        }
        String[] fields = string.split(decrypt_string.decrypt(new int[]{7399, 187, 148, 204}));
        if (fields == null || fields.length <= 40) {
            throw new IOException(decrypt_string.decrypt(new int[]{4668, 117, 82, 74, 93, 80, 85, 88, 28, 90, 83, 78, 81, 93, 72, 16, 82, 83, 28, 81, 93, 72, 95, 84, 28, 79, 72, 93, 72, 73, 79}));
        }
        // the 41st field decides the result
        return Integer.parseInt(fields[40]) == 0;
    }

    /**
     * Needs a non-null context and a non-empty task list, otherwise it throws
     * IllegalStateException. getRunningTasks(1) asks only for the most recent task, and the result
     * is true when that task's top activity belongs to this package.
     */
    private static boolean isTopActivityOfApp(Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{54785, 98, 110, 111, 117, 100, 121, 117, 33, 104, 114, 33, 111, 116, 109, 109}));
        }
        ActivityManager activityManager = (ActivityManager)context.getSystemService(decrypt_string.decrypt(new int[]{61233, 80, 82, 69, 88, 71, 88, 69, 72}));
        String string = context.getPackageName();
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (list == null || list.isEmpty()) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{42363, 15, 26, 8, 16, 8, 91, 18, 8, 91, 30, 22, 11, 15, 2}));
        }
        ComponentName componentName = list.get(0).topActivity;
        if (componentName == null) return false;
        if (!string.equals(componentName.getPackageName())) return false;
        return true;
    }

    /**
     * Reads an int extra that defaults to -1. Values 1 and 2 give true; anything else, or a null
     * intent, gives false.
     */
    public static boolean isBatteryCharging(Intent intent) {
        boolean charging = true;
        boolean result = false;
        boolean notCharging = false;
        if (intent != null) {
            int n = intent.getIntExtra(decrypt_string.decrypt(new int[]{15040, 176, 172, 181, 167, 167, 165, 164}), -1);
            result = notCharging;
            if (n != 2) {
                result = notCharging;
                if (n != 1) return result;
            }
            result = charging;
            return result;
        }
        return result;
    }

    /**
     * The && short-circuits, so the cached list is built only after the JSON setting has switched
     * this key off.
     */
    public static boolean isEnabledForKey(String string) {
        return PermissionUtil.isSettingEnabled(string) && PermissionUtil.isInConfigList(string);
    }

    /**
     * Registering a null receiver returns the current sticky Intent matching the filter without
     * keeping a registration. A null context or any exception gives null.
     */
    public static Intent getBatteryStatusIntent(Context context) {
        if (context == null) return null;
        String string = decrypt_string.decrypt(new int[]{46851, 98, 109, 103, 113, 108, 106, 103, 45, 106, 109, 119, 102, 109, 119, 45, 98, 96, 119, 106, 108, 109, 45, 65, 66, 87, 87, 70, 81, 90, 92, 64, 75, 66, 77, 68, 70, 71});
        try {
            return context.registerReceiver(null, new IntentFilter(string));
        }
        catch (Exception exception) {
            return null;
        }
    }

    public static String getAdvString() {
        return (String)gdtadv.getobjresult(390, 1);
    }

    /**
     * Emits the low byte first. For example, 0x0100A8C0 gives 192, 168, 0 and 1, joined by the
     * separator string.
     */
    private static String intToIpAddress(int n) {
        String string = decrypt_string.decrypt(new int[]{5164, 2});
        return (n & 255) + string + (n >> 8 & 255) + string + (n >> 16 & 255) + string + (n >> 24 & 255);
    }

    /**
     * On the first call, splits the stored string, or the built-in default, into the cached list.
     * Every later call just does a contains lookup against it.
     */
    private static boolean isInConfigList(String string) {
        if (cachedList == null) {
            String[] stringArray = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{5835, 164, 173, 167, 191}), decrypt_string.decrypt(new int[]{31573, 49, 48, 35, 60, 54, 48, 10, 60, 49, 121, 52, 59, 49, 39, 58, 60, 49, 10, 60, 49, 121, 55, 38, 38, 60, 49, 121, 38, 38, 60, 49, 121, 54, 48, 57, 57, 10, 60, 49, 121, 56, 52, 54, 10, 52, 49, 49, 39, 48, 38, 38, 121, 33, 52, 60, 49, 121, 58, 52, 60, 49, 121, 59, 48, 33, 58, 37, 121, 56, 60, 37, 52, 49, 49, 39, 121, 34, 60, 37, 52, 49, 49, 39, 121, 54, 52, 48, 38})).split(decrypt_string.decrypt(new int[]{51813, 73}));
            PermissionUtil.cachedList = stringArray.length > 0 ? Arrays.asList(stringArray) : new ArrayList<String>();
        }
        return PermissionUtil.cachedList.contains(string);
    }

    private static String getSecondaryAdvString() {
        return (String)gdtadv.getobjresult(391, 1);
    }

    /**
     * The first line is prefixed by one string and every later line by another, because separator
     * is reassigned inside the loop. The reader is closed on both the success and the failure
     * path, and the caught throwable is rethrown unchanged.
     */
    private static String readFileToString(String path) throws IOException {
        BufferedReader bufferedReader = null;
        String result;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), DefaultCharset.a));
            String line = bufferedReader.readLine();
            String separator = decrypt_string.decrypt(new int[]{50899});
            while (line != null) {
                stringBuilder.append(separator);
                stringBuilder.append(line);
                line = bufferedReader.readLine();
                separator = decrypt_string.decrypt(new int[]{21035, 33});
            }
            result = stringBuilder.toString();
        }
        catch (Throwable throwable) {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
            throw throwable;
        }
        bufferedReader.close();
        return result;
    }

    /**
     * Below API 21, the top-task check answers directly, and any exception falls through to the
     * later checks. From there, the existence of a fixed file chooses between the two per-pid file
     * checks. An IOException from the chosen check is logged, and the foreground-process scan
     * gives the final answer.
     */
    public static boolean isEnvironmentSuspicious(Context context) {
        boolean bl = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                return PermissionUtil.isTopActivityOfApp(context);
            }
            catch (SecurityException securityException) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{3232, 206, 207, 128, 208, 197, 210, 205, 201, 211, 211, 201, 207, 206, 128, 154, 128, 193, 206, 196, 210, 207, 201, 196, 142, 208, 197, 210, 205, 201, 211, 211, 201, 207, 206, 142, 231, 229, 244, 255, 244, 225, 243, 235, 243}), new Object[0]);
            }
            catch (Exception exception) {
                Logger.logException(exception.getMessage(), exception);
            }
        }
        // The same pid is formatted into the path of whichever per-pid file check is chosen below.
        int n = android.os.Process.myPid();
        if (new File(decrypt_string.decrypt(new int[]{45814, 217, 146, 147, 128, 217, 149, 134, 131, 149, 130, 154, 217, 130, 151, 133, 157, 133})).exists()) {
            try {
                bl = PermissionUtil.checkProcessStatus(n);
                return bl;
            }
            catch (IOException iOException) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{4284, 223, 212, 217, 223, 215, 250, 211, 206, 217, 219, 206, 211, 201, 210, 216, 233, 207, 217, 255, 251, 206, 211, 201, 204, 156, 249, 196, 223, 217, 204, 200, 213, 211, 210}), new Object[0]);
            }
        } else {
            try {
                bl = PermissionUtil.checkProcessFlag(n);
                return bl;
            }
            catch (IOException iOException) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{31107, 224, 235, 230, 224, 232, 197, 236, 241, 230, 228, 241, 236, 246, 237, 231, 214, 240, 230, 208, 247, 226, 247, 163, 198, 251, 224, 230, 243, 247, 234, 236, 237}), new Object[0]);
            }
        }
        return PermissionUtil.isAppInForeground(context);
    }

    /**
     * The last element of a thread's stack trace is its outermost frame. So this compares the
     * class that started the main thread with one fixed name. An empty trace gives false.
     */
    public static boolean isStackTraceMatched() {
        boolean bl = false;
        StackTraceElement[] stackTraceElementArray = Looper.getMainLooper().getThread().getStackTrace();
        if (stackTraceElementArray != null && stackTraceElementArray.length > 0) {
            StackTraceElement stackTraceElement = stackTraceElementArray[stackTraceElementArray.length - 1];
            if (stackTraceElement != null) {
                String className = stackTraceElement.getClassName();
                if (decrypt_string.decrypt(new int[]{17618, 182, 183, 252, 160, 189, 176, 164, 252, 179, 188, 182, 160, 189, 187, 182, 252, 170, 162, 189, 161, 183, 182, 252, 138, 162, 189, 161, 183, 182, 144, 160, 187, 182, 181, 183}).equals(className)) {
                    bl = true;
                }
            }
        }
        return bl;
    }

    /**
     * Returns the keyguard restricted-input state. A null context, a missing service or any
     * exception gives false.
     */
    public static boolean isScreenLocked(Context context) {
        boolean bl;
        block3: {
            bl = false;
            if (context == null) break block3;
            String string = decrypt_string.decrypt(new int[]{37737, 2, 12, 16, 14, 28, 8, 27, 13});
            try {
                KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(string);
                if (keyguardManager == null) break block3;
                bl = keyguardManager.inKeyguardRestrictedInputMode();
            }
            catch (Exception exception) {
                return false;
            }
        }
        return bl;
    }

    /**
     * From API 20, the result is true only when every display has state 1, which is
     * Display.STATE_OFF. Below API 20, it is the inverse of PowerManager.isScreenOn. A null
     * context gives false.
     */
    public static boolean isScreenOff(Context context) {
        boolean bl = false;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                DisplayManager displayManager = (DisplayManager)context.getSystemService(decrypt_string.decrypt(new int[]{20190, 186, 183, 173, 174, 178, 191, 167}));
                if (displayManager != null) {
                    Display[] displays = null;
                    try {
                        displays = displayManager.getDisplays();
                    }
                    catch (Exception exception) {
                    }
                    // A null entry is skipped without being counted, so it keeps the result false.
                    // With two displays at states 1 and 2, n ends at 1 and the result stays false.
                    // An empty or unavailable array also gives false.
                    if (displays != null && displays.length > 0) {
                        int displayCount = displays.length;
                        int n = 0;
                        for (int i = 0; i < displayCount; ++i) {
                            Display display = displays[i];
                            if (display == null || display.getState() != 1) continue;
                            ++n;
                        }
                        if (n == displays.length) {
                            bl = true;
                        }
                    }
                }
            } else {
                PowerManager powerManager = (PowerManager)context.getSystemService(decrypt_string.decrypt(new int[]{17190, 86, 73, 81, 67, 84}));
                if (powerManager != null) {
                    bl = !powerManager.isScreenOn();
                }
            }
        }
        return bl;
    }
}
