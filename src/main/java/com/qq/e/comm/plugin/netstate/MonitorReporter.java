package com.qq.e.comm.plugin.netstate;

import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;

/**
 * Reports what went wrong while the network monitor set itself up: 1 = the system refused the
 * callbacks, 2 = registering them threw (the params carry the stack trace).
 */
class MonitorReporter {
    static final int EVENT_ID = 1403001;

    static void report(int code, ReportParams params) {
        StatReporter.report(EVENT_ID, null, code, params);
    }
}
