/*
 * Sends one log through a LogSender on whatever thread runs it, always asking the sender to delete
 * the local copy. It then reports 0 for a succeeded response, or -1 otherwise, to LogSendHandler
 * under the correlation id. Subclasses change only which handler method receives that result.
 */
package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

/** Sends one code log on a work thread and tells the handler how it went. */
class LogSendTask implements Runnable {
    private final LogDto logDto;
    private final LogSender sender;
    private final String correlationId;

    LogSendTask(LogDto logDto, LogSender sender, String correlationId) {
        this.logDto = logDto;
        this.sender = sender;
        this.correlationId = correlationId;
    }

    @Override
    public void run() {
        // Starts at -1, so a thrown exception or a null response reports failure.
        int result = -1;
        try {
            HttpResponse response = sender.send(logDto, true);
            result = response != null && response.succ ? 0 : -1;
        } catch (Throwable e) {
            Log.e("efs.send", "send log error", e);
        } finally {
            // Sits in finally, so the handler hears back once per run even when send throws.
            notifySent(correlationId, result);
        }
    }

    void notifySent(String correlationId, int result) {
        LogSendHandler.getInstance().notifyCodeLogSent(correlationId, result);
    }
}
