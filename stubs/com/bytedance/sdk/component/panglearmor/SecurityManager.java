// Stand-in for the Pangle armor security module: its payload crypto lives in a native library
// that is not part of this tree. Without the library the module reports itself unavailable and
// every crypto call fails, so callers take their plain-JSON path.
package com.bytedance.sdk.component.panglearmor;

public class SecurityManager {
    private static final SecurityManager INSTANCE = new SecurityManager();

    public static SecurityManager getInstance() {
        return INSTANCE;
    }

    /** Whether the native module loaded; it never does here. */
    public static boolean isAvailable() {
        return false;
    }

    public byte[] encrypt(byte[] data) {
        throw new IllegalStateException("native security module not loaded");
    }

    public byte[] decrypt(byte[] data) {
        throw new IllegalStateException("native security module not loaded");
    }

    public String decryptString(String data) {
        throw new IllegalStateException("native security module not loaded");
    }
}
