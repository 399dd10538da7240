package com.welsavel.ignite.authenticator.listeners.internal;

/** Takes the service broadcasts that the receiver picks up. */
public interface InternalListener {
}
