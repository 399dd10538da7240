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

public final class HttpLogSender implements LogSender {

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
    String decrypt = decrypt_string.decrypt(new int[]{34138, 41, 63, 52, 62, 122, 62, 59, 46, 59, 122, 47, 40, 54, 122, 51, 41, 122}).concat(str);
    String decrypt2 = decrypt_string.decrypt(new int[]{5841, 180, 183, 162, 255, 157, 190, 182, 130, 180, 191, 181, 144, 178, 165, 184, 190, 191});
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
