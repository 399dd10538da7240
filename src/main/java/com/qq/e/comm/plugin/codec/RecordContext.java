package com.qq.e.comm.plugin.codec;

import android.content.Context;

/**
 * The context a record codec plugin (loaded by TouchReporter.loadReporterPlugin) works in: the
 * application context, set by the SDK's start (GDTAdSdk.init).
 */
public class RecordContext {
    public static Context current;
}
