package com.qq.e.comm.plugin.codec;

import android.content.Context;

/**
 * The context a record codec plugin (loaded by TouchReporter.loadReporterPlugin) works in. Nothing
 * in the tree sets it, so the plugin gets null.
 */
public class RecordContext {
    public static Context current;
}
