package com.bytedance.sdk.component.adexpress.dynamic;

/** The host side of a rendered template: it shows the countdown and plays the ad's sound. */
public interface DynamicViewListener {
    void updateCountdown(CharSequence text, int endScene, int showCountDown, boolean isHandleCountdown);

    void setSoundMute(boolean mute);
}
