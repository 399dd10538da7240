package com.welsavel.ignite.authenticator.events;

/** The host's event sink; while none is installed, events are only logged. */
public interface EventHandler {
}
