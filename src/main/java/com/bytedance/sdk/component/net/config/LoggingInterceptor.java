package com.bytedance.sdk.component.net.config;

import com.bytedance.sdk.component.config.AdConfigManager;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.http.client.Interceptor;

import java.io.IOException;

/**
 * Tells the network config of its SDK instance how each request went: the answer, or the error
 * (which it passes on).
 */
public class LoggingInterceptor implements Interceptor {
  private volatile int instanceId;

  public void setInstanceId(int instanceId) {
    this.instanceId = instanceId;
  }

  @Override
  public ClientResponse intercept(Chain chain) throws IOException {
    ClientRequest request = chain.request();
    try {
      ClientResponse response = chain.proceed(request);
      AdConfigManager.getInstance().get(instanceId).onResponse(request, response);
      return response;
    } catch (IOException e) {
      AdConfigManager.getInstance().get(instanceId).onError(request, e);
      throw e;
    }
  }
}
