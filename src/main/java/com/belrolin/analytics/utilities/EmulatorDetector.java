/*
 * Declares emulator checks over driver lists, telephony identifiers, file paths and installed
 * packages. As written, every method returns false without reading its arguments and every list
 * field is null, so isEmulator reports false for any context and tag.
 */
package com.belrolin.analytics.utilities;

import android.content.Context;

public class EmulatorDetector {

    /**
     * All ten lists are null, and none of the methods below reads them.
     */
    private static final String[] QEMU_DRIVERS = null;
    private static final String[] IMSI_IDS = null;
    private static final String[] DEVICE_IDS = null;
    private static final String[] PHONE_NUMBERS = null;
    private static final String[] PIPES = null;
    private static final String[] GENY_FILES = null;
    private static final String[] X86_FILES = null;
    private static final String[] ANDY_FILES = null;
    private static final String[] NOX_FILES = null;
    private static final String[] SHARED_FOLDERS = null;

    private static boolean isAnyFileExists(String[] files) {
        return false;
    }

    private static boolean isEmulatorsQemuDrivers() {
        return false;
    }

    private static boolean containsIgnoreCase(String haystack, String needle) {
        return false;
    }

    private static boolean isEmulatorImsi(Context ctx) {
        return false;
    }

    private static boolean isEmulatorDeviceId(Context ctx) {
        return false;
    }

    private static boolean isEmulatorPhoneNumber(Context ctx) {
        return false;
    }

    private static boolean isEmulatorOperator(Context ctx) {
        return false;
    }

    private static boolean isEmulatorTelephony(Context ctx) {
        return false;
    }

    private static boolean isEmulatorAdvanced() {
        return false;
    }

    private static boolean isEmulatorBasic(String fp) {
        return false;
    }

    private static boolean isEmulatorByPackages(Context ctx) {
        return false;
    }

    /**
     * Public entry point; it returns false for every context and tag, including null, because
     * neither argument is read.
     */
    public static boolean isEmulator(Context ctx, String tag) {
        return false;
    }
}
