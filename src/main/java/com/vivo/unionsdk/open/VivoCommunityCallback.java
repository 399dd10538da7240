package com.vivo.unionsdk.open;

/**
 * Told the community (forum) info of the game.
 */
public interface VivoCommunityCallback {
    void onCommunityResult(boolean success, String url, String message);
}
