/*
 * Holds the crash monitor's process-wide settings and results in one singleton: the exception
 * filter, the registered crash listeners and the latest ANR report text, with the reporter kept as
 * a static field. Fields are volatile or a copy-on-write list, so threads see each other's writes
 * without locks.
 */
package com.bytedance.init;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The crash monitor's shared state: the filter, the listeners and the last ANR report. */
public class AnrState {
    /** Receives an ANR report once it is ready. */
    public interface Reporter {
        void onReport(String report);
    }

    private static final AnrState INSTANCE = new AnrState();
    private static volatile Reporter reporter;

    /**
     * Copy-on-write so listeners can be iterated while another thread adds one; addCrashListener
     * never adds a null.
     */
    private final List<CrashListener> crashListeners = new CopyOnWriteArrayList<>();
    private volatile ExceptionFilter exceptionFilter;
    private volatile String report;

    public static AnrState getInstance() {
        return INSTANCE;
    }

    public static Reporter getReporter() {
        return reporter;
    }

    public static void setReporter(Reporter r) {
        reporter = r;
    }

    public ExceptionFilter getExceptionFilter() {
        return exceptionFilter;
    }

    public void setExceptionFilter(ExceptionFilter filter) {
        exceptionFilter = filter;
    }

    public List<CrashListener> getCrashListeners() {
        return crashListeners;
    }

    public void addCrashListener(CrashListener listener) {
        if (listener != null) {
            crashListeners.add(listener);
        }
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
