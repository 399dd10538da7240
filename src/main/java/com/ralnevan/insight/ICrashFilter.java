package com.ralnevan.insight;

/** Lets the host drop a Java crash before the SDK's callbacks get it. */
public interface ICrashFilter {
    boolean onJavaCrashFilter(Throwable throwable, Thread thread);
}
