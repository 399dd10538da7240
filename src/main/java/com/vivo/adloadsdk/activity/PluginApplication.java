package com.vivo.adloadsdk.activity;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context a plugin runs with: the host application, but classes come from the
 * plugin's class loader.
 */
public class PluginApplication extends ContextWrapper {

    private final ClassLoader classLoader;

    public PluginApplication(Context base, ClassLoader classLoader) {
        super(base);
        this.classLoader = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }
}
