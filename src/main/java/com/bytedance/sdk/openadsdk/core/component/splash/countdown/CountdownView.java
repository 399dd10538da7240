package com.bytedance.sdk.openadsdk.core.component.splash.countdown;

import android.view.View;

/**
 * Written from its caller (the splash view, which gets it from its TsView): a splash countdown,
 * the view it shows in, its listener and its start.
 */
public interface CountdownView {
    View getView();

    void setCountdownListener(CountdownListener listener);

    void start();
}
