package com.bytedance.sdk.openadsdk.open.api.splash.listener;

/**
 * Written from its caller (the splash view hands it to its countdown card): the app's listener of
 * clicks on the card a splash leaves on screen. Nothing in the tree calls a member of it.
 */
public interface SplashCardInteractionListener {
}
