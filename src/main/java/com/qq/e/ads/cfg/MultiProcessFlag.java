package com.qq.e.ads.cfg;

/**
 * Set by a host that shows ads from more than one process, so that shared state goes through
 * the download service.
 */
public class MultiProcessFlag {
    private static volatile boolean multiProcess;

    public static boolean isMultiProcess() {
        return multiProcess;
    }

    public static void setMultiProcess(boolean isMultiProcess) {
        multiProcess = isMultiProcess;
    }

}
