/*
 * Binds to a remote service in another package on whatever thread runs this task. Under the
 * connection's lock, it builds an explicit Intent for the connection's package and a fixed class
 * name. It then calls bindService with BIND_AUTO_CREATE, passing the connection itself as the
 * ServiceConnection that receives the binding callbacks. A throwable from bindService is logged
 * and, unless its message contains a fixed text, reported as a service-unavailable event. Nothing
 * is thrown out of run().
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.Context;
import android.content.Intent;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.logger.ILogger;
import com.welsavel.ignite.authenticator.utils.events.ExceptionParams;

public final class BindServiceRunnable implements Runnable {

    /**
     * Supplies the lock, the target package name and the context, and receives the binding
     * callbacks.
     */
    public final IgniteConnection service;

    public BindServiceRunnable(final IgniteConnection connection) {
        service = connection;
    }

    @Override
    public void run() {
        // Holding this lock keeps the binding attempt from interleaving with any other code that
        // synchronizes on the same object.
        synchronized (service.lock) {
            final Intent intent = new Intent();
            // An explicit component is needed because Android rejects implicit intents for
            // bindService.
            intent.setClassName(service.packageName, decrypt_string
                    .decrypt(new int[] { 2024, 139, 135, 133, 198, 140, 129, 143, 129, 156, 137, 132, 156, 157, 154, 138, 129, 134, 141, 198, 129, 143, 134, 129, 156, 141, 198, 139, 132, 198, 161, 143, 134, 129, 156, 141, 186, 141, 133, 135, 156, 141, 187, 141, 154, 158, 129, 139, 141 }));
            // With no context, nothing is attempted, logged or reported.
            if (service.context != null) {
                try {
                    // The boolean returned by bindService is not checked, so only a thrown error
                    // is treated as a failure here.
                    service.context.bindService(intent,
                            service, Context.BIND_AUTO_CREATE);
                } catch (final Throwable throwable) {
                    // The logger may be unset, in which case the failure goes unlogged but can
                    // still be reported below.
                    final ILogger logger = AppLogger.INSTANCE.logger;
                    if (null != logger) {
                        logger.e(decrypt_string
                                .decrypt(new int[] {
                                        52466, 180, 147, 155, 158, 151, 150, 210, 134, 157, 210, 144, 155, 156, 150, 210, 187, 149, 156, 155, 134, 151, 160, 151, 159, 157, 134, 151, 161, 151, 128, 132, 155, 145, 151 }),
                                throwable);
                    }
                    // A throwable with a null message is always reported. One whose message
                    // contains the fixed text is only logged.
                    if (throwable.getMessage() == null || !throwable.getMessage()
                            .contains(decrypt_string
                                    .decrypt(new int[] { 62952, 188, 135, 135, 200, 133, 137, 134, 145, 200, 138, 129, 134, 140, 200, 154, 141, 153, 157, 141, 155, 156, 155 }))) {
                        EventReporter.reportEvent(
                                EventType.ONE_DT_GENERAL_ERROR,
                                ExceptionParams.buildEventParams(throwable,
                                        ErrorCode.IGNITE_SERVICE_UNAVAILABLE));
                    }
                }
            }
        }
    }
}
