package com.zk.adengine.lk_sdk;

import android.content.Context;
import android.view.View;

import com.zk.adengine.lk_interfaces.AdEngineCallback;
import com.zk.adengine.lk_interfaces.AdEventListener;

/**
 * The bridge's handle on one LockScreenEngine: builds the page view and passes lifecycle, mute
 * and variables on to the engine.
 */
public class AdSdk {
    private final LockScreenEngine engine;

    public AdSdk(Context context, AdEngineCallback platform) {
        this.engine = new LockScreenEngine(context, platform);
    }

    /** The host's canvas mode, handed to the engine as its state. */
    public void setMode(int mode) {
        engine.onStateChanged(mode);
    }

    public View createView(String path, AdEventListener listener) {
        return engine.startPage(path, listener);
    }

    public void setMuted(boolean muted) {
        engine.setVideoMute2(muted);
    }

    public void setVariable(String key, String value) {
        engine.setVariableOnUi(key, value);
    }

    /** A variable's number in pixels (the page gives design units). */
    public float getVariable(String key) {
        return engine.getFloatVariable(key);
    }

    public String getValue(String key) {
        return engine.variables.getValue(key);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void destroy() {
        engine.destroy();
    }
}
