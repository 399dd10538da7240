package com.zk.adengine.lk_sdk.interfaces;

import android.view.View;

import com.zk.adengine.lk_sdk.LockScreenEngine;

/**
 * A plugin class named by the page: it makes its own view and follows the engine's lifecycle.
 */
public interface PluginDelegate {
    View createView(String params, LockScreenEngine engine);

    void pause();

    void resume();

    void destroy();
}
