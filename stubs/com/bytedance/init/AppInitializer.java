// Stands in for the crash SDK's entry (com.bytedance.init.AppInitializer, a closed SDK not in the
// tree). It keeps the filters, config and extra params it is given; once initialised with Java
// crash reporting on, an uncaught exception is offered to the filters before the previous
// handler runs. There is no crash upload server here, so a dispatched event is told it was not
// sent.
package com.bytedance.init;

import android.content.Context;

import com.bytedance.report.upload.Event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppInitializer {
    private static final List<ExceptionFilter> FILTERS = new CopyOnWriteArrayList<>();
    private static final Map<String, String> EXTRA_PARAMS = new ConcurrentHashMap<>();
    private static volatile InitConfig config;
    private static volatile boolean initialised;

    public static void addListener(ExceptionFilter filter) {
        if (filter != null) {
            FILTERS.add(filter);
        }
    }

    /** javaCrash turns the uncaught-exception hook on; the ANR sampling flag has nothing to watch here. */
    public static synchronized void init(Context context, InitConfig initConfig, boolean javaCrash, boolean anrSampled) {
        config = initConfig;
        if (initialised || !javaCrash) {
            return;
        }
        initialised = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                for (ExceptionFilter filter : FILTERS) {
                    try {
                        filter.handleException(throwable, thread);
                    } catch (Throwable ignored) {
                        // a failing filter must not hide the crash
                    }
                }
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    public static void addExtraParams(Map<String, String> params) {
        if (params != null) {
            EXTRA_PARAMS.putAll(params);
        }
    }

    public static void dispatchEvent(Event event) {
        if (event != null) {
            event.onResult(false);
        }
    }
}
