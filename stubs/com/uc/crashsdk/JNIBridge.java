package com.uc.crashsdk;

/**
 * Stand-in for the crash SDK's native library (JNI, not rebuilt here). The SDK only calls it in
 * native mode, which it never enters without the library: the values it is handed are dropped,
 * and each call answers as a library that is not there (0, false, -1 for a file handle).
 */
public final class JNIBridge {
    private JNIBridge() {
    }

    public static long set(int key, boolean value) {
        return 0;
    }

    public static long set(int key, long value) {
        return 0;
    }

    public static long set(int key, String value) {
        return 0;
    }

    public static long cmd(int command) {
        return 0;
    }

    public static long nativeSet(int key, long value, String text, Object extra) {
        return 0;
    }

    public static long nativeCmd(int command, long value, String text, Object extra) {
        return 0;
    }

    public static boolean nativeChangeState(String path, String payload, boolean reopen) {
        return false;
    }

    public static int nativeOpenFile(String path) {
        return -1;
    }

    public static boolean nativeLockFile(int fd, boolean lock) {
        return false;
    }

    public static void nativeCloseFile(int fd) {
    }

    public static void nativeLog(int priority, String tag, String message) {
    }

    public static void nativeSetForeground(boolean foreground) {
    }
}
