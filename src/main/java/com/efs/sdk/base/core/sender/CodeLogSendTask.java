package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.model.LogDto;

/** Sends one event log on a work thread and tells the handler how it went. */
final class CodeLogSendTask extends LogSendTask {

    CodeLogSendTask(LogDto logDto, LogSender sender, String correlationId) {
        super(logDto, sender, correlationId);
    }

    @Override
    void notifySent(String correlationId, int result) {
        LogSendHandler.getInstance().notifyLogSent(correlationId, result);
    }
}
