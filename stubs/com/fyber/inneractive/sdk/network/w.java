package com.fyber.inneractive.sdk.network;

/** Stand-in for the Fyber SDK's event sender (outside code): it sends nothing. */
public final class w {
    public w(t type) {
    }

    public w a(Object[] params) {
        return this;
    }

    public void a(String extra) {
    }
}
