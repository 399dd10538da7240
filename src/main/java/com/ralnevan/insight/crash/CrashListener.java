package com.ralnevan.insight.crash;

/**
 * Records a Java crash that CrashHandler caught: the time, the thread, the throwable, the name of
 * the crash directory, the digest of the stack (or null) and whether the crash is ignored.
 */
public interface CrashListener {
    void onCrash(long crashTime, Thread thread, Throwable throwable, String crashDirName, String digest, boolean ignored);
}
