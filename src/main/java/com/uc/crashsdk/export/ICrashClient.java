package com.uc.crashsdk.export;

import java.io.File;

/** The app's crash client: told of each log, asked before uploads and for extra callback info. */
public interface ICrashClient {
    void onLogGenerated(File logFile, String processInfo);

    void onClientProcessLogGenerated(String processName, File logFile, String processInfo);

    File onBeforeUploadLog(File logFile);

    void onCrashRestarting(boolean close);

    void onAddCrashStats(String key, int extraId, int count);

    String onGetCallbackInfo(String key, boolean isJavaCrash);
}
