package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;

/**
 * The host side of the plugin loader: it is told of an installed plugin, queries the server for
 * updates and downloads plugin files.
 */
public interface a {

    /** The plugin was downloaded, checked and installed; it is used from the next start. */
    void a(f task);

    /** Queries the newest plugin for the given source. */
    void a(int source, c result);

    /** Downloads the task's file to task.j; returns the file, or null when it cannot start. */
    File a(Context context, f task, b listener);
}
