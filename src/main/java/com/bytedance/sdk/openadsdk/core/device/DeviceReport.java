package com.bytedance.sdk.openadsdk.core.device;

import android.view.MotionEvent;

import com.bytedance.sdk.component.panglearmor.SecurityManager;

/**
 * Hands device signals to the protection library (written for AdSettings' start and
 * DynamicRenderer's touches). The library is a closed piece here (SecurityManager stand-in).
 */
public final class DeviceReport {
    private DeviceReport() {
    }

    /** Whether the protection library is there to give its device info. */
    public static boolean getArmorInfo() {
        return SecurityManager.isAvailable();
    }

    /** A touch on an ad view, for the protection library; without the library it is dropped. */
    public static void reportTouch(MotionEvent event) {
        if (event == null || !SecurityManager.isAvailable()) {
            return;
        }
    }
}
