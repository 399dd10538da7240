package com.vivo.mobilead.util.broadcast;

/**
 * Receives the SDK's in-app broadcast messages.
 */
public interface BroadcastListener {

    void onMessage(IntentMessage message);
}
