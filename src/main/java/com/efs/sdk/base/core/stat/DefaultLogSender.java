package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.sender.HttpLogSender;
import com.efs.sdk.base.core.sender.LogSender;
import com.efs.sdk.base.http.HttpResponse;

/** Sends the SDK's own stat logs; they are always deleted once sent. */
public final class DefaultLogSender implements LogSender {
    private final LogSender httpSender = new HttpLogSender();

    @Override
    public HttpResponse send(LogDto logDto, boolean deleteLocalLog) {
        return httpSender.send(logDto, true);
    }
}
