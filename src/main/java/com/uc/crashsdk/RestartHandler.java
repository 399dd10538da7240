package com.uc.crashsdk;

/** Restarts the app after a crash: the client is told first, then the restart alarm is set. */
final class RestartHandler {
    private RestartHandler() {
    }

    static boolean prepareRestart(boolean close) {
        CrashCallbackDispatcher.notifyCrashRestarting(close);
        return CrashStateManager.scheduleRestart();
    }
}
