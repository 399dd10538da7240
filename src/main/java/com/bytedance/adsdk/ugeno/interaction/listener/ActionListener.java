package com.bytedance.adsdk.ugeno.interaction.listener;

/** Hears the token of a listener action when its event fires. */
public interface ActionListener {
    void onAction(String token);
}
