/*
 * Adapts a NetResponse to the event-log NetResult interface, forwarding each getter to the wrapped
 * response and, when it is null, returning fixed fallbacks: not ready, status -1, a fresh empty
 * header map and constant name and method strings.
 */
package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.component.eventlog.api.net.NetResult;
import com.bytedance.sdk.component.net.NetResponse;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

class FallbackRequestAdapter implements NetResult {

  NetResponse wrapped;

  public FallbackRequestAdapter(NetResponse wrapped) {
    this.wrapped = wrapped;
  }

  @Override
  public boolean isReady() {
    // Null counts as not ready, so a missing response is treated like a failed one.
    return wrapped != null && wrapped.isSuccess();
  }

  @Override
  public String getName() {
    return wrapped != null ? wrapped.getName()
        : decrypt_string.decrypt(new int[]{17239});
  }

  @Override
  public int getStatus() {
    return wrapped != null ? wrapped.getStatus() : -1;
  }

  @Override
  public String getMethod() {
    return wrapped != null ? wrapped.getMethod()
        : decrypt_string.decrypt(new int[]{7114});
  }

  @Override
  public Map<String, String> getHeaders() {
    return wrapped != null ? wrapped.getHeaders() : new HashMap<String, String>();
  }
}
