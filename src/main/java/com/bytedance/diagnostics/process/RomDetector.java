/*
 * Inspects the device build and runtime. A brand check compares a property string, read from a
 * shell command's first output line when none is given, and then Build.BRAND and
 * Build.MANUFACTURER against a decoded prefix. A hook-framework check records whether a named
 * class loads into the shared HookFlags.hookPresent, running the lookup once per process. A last
 * check matches Build.DISPLAY and Build.USER against decoded text.
 */
package com.bytedance.diagnostics.process;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.diagnostics.hook.HookFlags;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Locale;

public class RomDetector {
    private static boolean hookFrameworkChecked = false;

    public static boolean isBrandMatch(String prop) {
        // An empty or null argument triggers a shell read of a property. A failed read gives null,
        // which skips straight to the Build-field check.
        if(TextUtils.isEmpty(prop)) {
            prop = getSystemProperty();
        }

        // Lowercasing uses the default locale, so results can vary with locale-specific case
        // rules.
        if(!TextUtils.isEmpty(prop) && prop.toLowerCase(Locale.getDefault()).startsWith(decrypt_string.decrypt(new int[]{32623, 10, 2, 0, 27, 6, 0, 1, 26, 6}))) {
            return true;
        } else {
            return isBrandOrManufacturerMatch();
        }
    }

    public static String getSystemProperty() {
        return readCommandOutput(decrypt_string.decrypt(new int[]{34253, 191, 162, 227, 175, 184, 164, 161, 169, 227, 187, 168, 191, 190, 164, 162, 163, 227, 168, 160, 184, 164}));
    }

    // Runs a shell command for the given property and returns the first line of its output.
    private static String readCommandOutput(String property) {
        // Returns null when exec or reading fails. Only the first output line is read, and it is
        // null if the command prints nothing.
        String content = null;
        BufferedReader bufferedReader = null;

        try {
            Runtime runtime = Runtime.getRuntime();
            StringBuilder command = new StringBuilder();
            // The command is a decoded prefix followed directly by the argument. Runtime.exec
            // splits this string on whitespace into program and arguments.
            String commandPrefix = decrypt_string.decrypt(new int[]{14973, 26, 24, 9, 13, 15, 18, 13, 93});
            command.append(commandPrefix).append(property);
            Process process = runtime.exec(command.toString());
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            content = bufferedReader.readLine();
            bufferedReader.close();
        } catch (Throwable ignore) {
            ;
        } finally {
            // Closing in finally covers the case where readLine throws before the explicit close.
            IoUtils.closeQuietly(bufferedReader);
        }

        return content;
    }

    /**
     * Returns true if the lowercased BRAND starts with the decoded prefix, or else if MANUFACTURER
     * does. Empty values fail their check, and any exception gives false.
     */
    public static boolean isBrandOrManufacturerMatch() {
        boolean result = false;
        String brand = decrypt_string.decrypt(new int[]{51514, 82, 79, 91, 77, 95, 83});

        try {
            if(TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.toLowerCase(Locale.getDefault()).startsWith(brand)) {
                if(TextUtils.isEmpty(Build.MANUFACTURER)) {
                    return result;
                }

                if(!Build.MANUFACTURER.toLowerCase(Locale.getDefault()).startsWith(brand)) {
                    return result;
                }
            }

            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    public static boolean isHookFrameworkPresent() {
        // The lookup runs once. Afterwards the method returns HookFlags.hookPresent, which other
        // code may also set. Class.forName never returns null, so the true branch runs only when
        // the class loads.
        if(!hookFrameworkChecked) {
            String framework = decrypt_string.decrypt(new int[]{41330, 31, 27, 7, 27, 92, 29, 1, 92, 48, 7, 27, 30, 22});

            try {
                if(Class.forName(framework) != null) {
                    HookFlags.hookPresent = true;
                    hookFrameworkChecked = true;
                    return HookFlags.hookPresent;
                }
            } catch (Exception ignore) {
                // Only Exception is caught. An Error from loading propagates and leaves
                // hookFrameworkChecked false, so the lookup is tried again.
                ;
            }

            hookFrameworkChecked = true;
        }

        return HookFlags.hookPresent;
    }

    public static boolean isEmulatorBuild() {
        // True if Build.DISPLAY contains the first decoded text or Build.USER equals the second
        // exactly.
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[]{22061, 107, 65, 84, 64, 72}))|| Build.USER.equals(decrypt_string.decrypt(new int[]{23447, 241, 251, 238, 250, 242}));
    }

}
