package com.efs.sdk.base.core.sender;

import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.http.HttpResponse;

/** Sends one cached log; deletes it once sent when asked to. */
public interface LogSender {
    HttpResponse send(LogDto logDto, boolean deleteLocalLog);
}
