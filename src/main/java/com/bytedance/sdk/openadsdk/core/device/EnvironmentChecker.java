/*
 * Decides whether the SDK runs in a debug setting and, if so, turns on debug output across its
 * components. isDebuggable reports true when the SDK manager is in debug mode or the host app's
 * ApplicationInfo carries the debuggable flag. applyDebugSwitch runs a shell command and switches
 * logging on when the first line the command prints parses as true. The two methods share no state
 * and need no call order.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.bytedance.sdk.component.common.debug.DebugSwitch;
import com.bytedance.sdk.component.net.ComponentManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.model.config.privacy.DeviceStatus;
import com.bytedance.sdk.openadsdk.tools.ToolsHelper;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class EnvironmentChecker {

    public static boolean isDebuggable() {
        try {
            if (AdSdkManager.getInstance().isDebugMode()) return true;
            Context context = AppContext.getContext();
            ApplicationInfo appInfo = context.getApplicationInfo();
            // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, set for apps marked debuggable; a
            // null ApplicationInfo counts as not debuggable.
            return appInfo != null && (appInfo.flags & 2) != 0;
        } catch (Exception ignored) {
            // Any failure, such as a null context, yields false rather than propagating.
            return false;
        }
    }

    // Enables debug output in the SDK components when the command prints true.
    public static void applyDebugSwitch(DeviceStatus profile) {
        try {
            // Skips the command when the profile forbids debugging or when logging is already
            // open, so an open log is not switched on a second time.
            if (!profile.isDebugAllowed() || Logger.isLogOpened()) {
                return;
            }
            System.currentTimeMillis();
            Runtime runtime = Runtime.getRuntime();
            String command = decrypt_string.decrypt(new int[]{6661, 98, 96, 113, 117, 119, 106, 117, 37, 97, 96, 103, 112, 98, 43, 113, 113, 102, 118, 111, 43, 97, 96, 103, 112, 98, 104, 106, 97, 96});
            Process process = runtime.exec(command);
            InputStreamReader reader = new InputStreamReader(process.getInputStream());
            // Only the first output line is read; a null line (no output) parses as false, as does
            // any text other than "true" in any letter case.
            String line = new BufferedReader(reader).readLine();
            boolean enabled = Boolean.parseBoolean(line);
            if (enabled) {
                Logger.openLog();
                com.bykv.vk.openvk.component.video.api.digest.VideoLogger.enable();
                ComponentManager.setupDefaults();
                ToolsHelper.enableDebug();
                DebugSwitch.setEnabled(true);
            }
        } catch (Exception ignored) {
        }
    }
}
