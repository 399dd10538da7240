/*
 * Sends typed events to a network request, but only while the shared singleton's handler field is
 * non-null. reportException turns an exception into a parameter array through ExceptionParams and
 * hands it to reportEvent. reportEvent logs the call, maps the event type through t.a and sends
 * the parameters through the mapped object. Event types with no mapping are logged and dropped.
 */
package com.welsavel.ignite.authenticator.events;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.utils.events.ExceptionParams;
import com.fyber.inneractive.sdk.network.t;
import com.fyber.inneractive.sdk.network.w;
import com.fyber.inneractive.sdk.util.IAlog;

/**
 * Reports events and exceptions through the network layer while a handler is set.
 */
public final class EventReporter {

    /**
     * Only this instance's handler is read, so setting handler here turns reporting on or off for
     * every caller of the static methods.
     */
    public static final EventReporter INSTANCE = new EventReporter();

    /**
     * While null, reportEvent still writes its debug line but sends nothing.
     */
    public EventHandler handler;

    public static void reportException(EventType eventType, Exception exception) {
        // Null is passed as the second argument, so the parameter array is built from the
        // exception alone.
        final Object[] eventParams = ExceptionParams.buildEventParams(exception, null);
        reportEvent(eventType, eventParams);
    }

    public static void reportEvent(EventType eventType, Object... eventParams) {
        AppLogger.debug(decrypt_string.decrypt(new int[]{53652, 177, 231, 180, 174, 180, 240, 253, 231, 228, 245, 224, 247, 252, 253, 250, 243, 180, 241, 226, 241, 250, 224}), decrypt_string.decrypt(new int[]{25945, 16, 62, 55, 48, 45, 60, 28, 47, 60, 55, 45, 29, 48, 42, 41, 56, 45, 58, 49, 60, 43}));

        if (INSTANCE.handler != null) {
            // A null result means the event type has no mapping, and nothing is sent for it.
            final t network = t.a(eventType);
            if (network == null) {
                IAlog.f(decrypt_string.decrypt(new int[]{40632, 157, 203, 152, 130, 152, 247, 214, 221, 152, 252, 236, 152, 253, 202, 202, 215, 202, 130, 152, 157, 203, 152, 209, 203, 152, 213, 209, 203, 203, 209, 214, 223, 152, 209, 214, 152, 241, 249, 234, 221, 200, 215, 202, 204, 253, 202, 202, 215, 202, 152, 213, 217, 200}), decrypt_string.decrypt(new int[]{17873, 152, 182, 191, 184, 165, 180, 148, 167, 180, 191, 165, 149, 184, 162, 161, 176, 165, 178, 185, 180, 163, 134, 163, 176, 161, 161, 180, 163}), eventType);
            } else {
                new w(network).a(eventParams).a((String) null);
            }
        }
    }
}
