/*
 * Sends one LogDto to the configured send URL: the DTO's metadata is copied into RequestParams,
 * then in-memory bytes are posted for body type 0 or the file is uploaded for body type 1. Any
 * other body type makes no request and returns a freshly constructed HttpResponse. The DTO's
 * flow-limit flag is passed to RequestManager with the request, and the local file is deleted only
 * when the response reports success and the caller asked for deletion.
 */
package com.efs.sdk.base.core.sender;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.request.RequestManager;
import com.efs.sdk.base.core.request.RequestParams;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpLogSenderAlt implements LogSender {

  @Override
  public final HttpResponse send(LogDto logDto, boolean deleteLocalLog) {
    RequestParams options = RequestParams.create();
    options.extraData = logDto.getCp();
    options.channel = logDto.getDe();
    options.encryptType = logDto.getLogProtocol();
    options.hostName = logDto.getLogType();
    options.requestTime = logDto.getBodySize();

    RemoteConfigManager configManager = RemoteConfigManager.getInstance();
    String sendUrl = configManager.getSendUrl(false);

    String str = String.valueOf(sendUrl);
    String decrypt = decrypt_string.decrypt(new int[]{27178, 89, 79, 68, 78, 10, 78, 75, 94, 75, 10, 95, 88, 70, 10, 67, 89, 10}).concat(str);
    String decrypt2 = decrypt_string.decrypt(new int[]{16380, 153, 154, 143, 210, 176, 147, 155, 175, 153, 146, 152, 189, 159, 136, 149, 147, 146, 210, 191, 147, 152, 153, 144, 147, 155});
    Log.i(decrypt2, decrypt);
    HttpResponse httpResponse;
    if (logDto.getLogBodyType() == 0) {
      // Body type 0 sends the DTO's byte data rather than its file.
      httpResponse = RequestManager.getInstance().postBytes(sendUrl, options, logDto.getData(), logDto.isLimitByFlow());
    } else if (1 == logDto.getLogBodyType()) {
      httpResponse = RequestManager.getInstance().uploadFile(sendUrl, options, logDto.getFile(), logDto.isLimitByFlow());
    } else {
      httpResponse = new HttpResponse();
    }
    // Deletion needs both success and the flag, so a failed send keeps the file on disk for a
    // later attempt.
    if (httpResponse.succ && deleteLocalLog) {
      FileUtil.delete(logDto.getFile());
    }
    return httpResponse;
  }
}
