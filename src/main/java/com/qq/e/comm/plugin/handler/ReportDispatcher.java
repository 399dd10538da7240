/*
 * Holds the shared counter that CountingTask and ReportingTask raise while a handler chain runs.
 * Each method passes a numeric id, mode 1 and its arguments to gdtadv and returns gdtadv's result.
 */
package com.qq.e.comm.plugin.handler;

import java.util.concurrent.atomic.AtomicInteger;

import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;
import yaq.gdtadv;

public class ReportDispatcher {
    private static final AtomicInteger counter = new AtomicInteger();

    // Method bodies are executed through gdtadv.
    static AtomicInteger getCounter() {
        // CountingTask and ReportingTask call incrementAndGet and decrementAndGet on the object
        // returned here.
        return (AtomicInteger) gdtadv.getobjresult(183, 1);
    }

    public static void startTask(AdContext context, ConfirmHandler handler) {
        gdtadv.getVresult(184, 1, context, handler);
    }

    private static boolean isHandled(AdContext context) {
        return gdtadv.getZresult(185, 1, context);
    }

    public static void finishTask(AdContext context, ConfirmHandler handler) {
        gdtadv.getVresult(186, 1, context, handler);
    }
}
