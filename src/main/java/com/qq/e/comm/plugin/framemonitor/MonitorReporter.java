package com.qq.e.comm.plugin.framemonitor;

import com.qq.ads.comm.plugin.util.Logger;

/**
 * Reports that a monitored step happened (AdHelper: type 1, a landing page opened). The report's
 * event id is not in the tree, so the report is only logged.
 */
public class MonitorReporter {
    private static final MonitorReporter INSTANCE = new MonitorReporter();
    private int type;

    public static MonitorReporter getInstance() {
        return INSTANCE;
    }

    public MonitorReporter setType(int type) {
        this.type = type;
        return this;
    }

    public void report() {
        Logger.logMessage("MonitorReporter", "report type " + type);
    }
}
