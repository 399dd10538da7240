package com.fyber.inneractive.sdk.network;

/** Stand-in for the Fyber SDK's event type lookup (outside code): no event is known to it. */
public final class t {
    public static t a(Object eventType) {
        return null;
    }
}
