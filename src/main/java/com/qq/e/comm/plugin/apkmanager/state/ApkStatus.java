package com.qq.e.comm.plugin.apkmanager.state;

/**
 * Reads the package states kept by ApkStateStore: 0 none, 1 installed, 4 downloading, 8
 * downloaded (file ready), 16 failed, 32 paused, 64 cancelled, 128 installing.
 */
public final class ApkStatus {

    private ApkStatus() {
    }

    public static boolean isInstalled(int state) {
        return state == 1;
    }

    public static boolean isDownloading(int state) {
        return state == 4;
    }

    public static boolean isDownloaded(int state) {
        return state == 8;
    }

    public static boolean isPaused(int state) {
        return state == 32;
    }

    public static boolean isInstalling(int state) {
        return state == 128;
    }

    // Whether the slot's download switch decides for an ad type (handler.AdSwitches).
    // Nothing in the tree names such a type, so none is.
    public static boolean isSwitchControlled(int adType) {
        return false;
    }

    // Whether an ad type is an app-download type (handler.ReportingTask's task-info code).
    // Nothing in the tree names such a type, so none is.
    public static boolean isDownloadType(int adType) {
        return false;
    }

    // Progress only survives a state that goes on from it: downloading, downloaded, paused or
    // installing. None, installed, failed and cancelled start again from 0.
    public static boolean clearsProgress(int state) {
        return state == 0 || state == 1 || state == 16 || state == 64;
    }
}
