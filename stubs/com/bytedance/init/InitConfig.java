// Stands in for the crash SDK's init config (com.bytedance.init, a closed SDK not in the tree):
// what the host hands the crash reporter about the device, the user and the request headers.
package com.bytedance.init;

import java.util.List;
import java.util.Map;

public interface InitConfig {
    Map<String, Integer> getIntParams();

    String getDeviceId();

    String getExtraInfo();

    List<String> getExtraList();

    String getUserId();

    Map<String, Object> getCommonParams();

    Map<String, Object> getHeaderParams();
}
