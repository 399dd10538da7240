/*
 * Same adaptation as FallbackRequestAdapter: each getter forwards to the NetResponse held in the
 * field named isReady, or returns a fallback when that field is null.
 */
package com.bytedance.sdk.openadsdk.core.event;

import com.bytedance.sdk.component.eventlog.api.net.NetResult;
import com.bytedance.sdk.component.net.NetResponse;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 对 NetResponse 的适配器实现，负责将内部网络响应转化为组件接口。
 */
class RequestAdapter implements NetResult {

  private NetResponse isReady;

  public RequestAdapter(NetResponse isReady) {
    this.isReady = isReady;
  }

  @Override
  public boolean isReady() {
    // The field isReady is the response; the method isReady() is true only for a non-null
    // successful response.
    return isReady != null && isReady.isSuccess();
  }

  @Override
  public String getName() {
    return isReady != null ? isReady.getName()
        : decrypt_string.decrypt(new int[]{8704});
  }

  @Override
  public int getStatus() {
    return isReady != null ? isReady.getStatus() : -1;
  }

  @Override
  public String getMethod() {
    return isReady != null ? isReady.getMethod()
        : decrypt_string.decrypt(new int[]{18386});
  }

  @Override
  public Map<String, String> getHeaders() {
    // A new empty map each time, so callers changing it do not affect later calls.
    return isReady != null ? isReady.getHeaders() : new HashMap<String, String>();
  }
}
