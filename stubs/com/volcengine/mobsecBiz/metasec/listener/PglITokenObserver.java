// Stand-in for the closed metasec security SDK (com.volcengine.mobsecBiz.metasec, a native
// library not in the tree): the token observer the SDK calls when a device token is loaded.
package com.volcengine.mobsecBiz.metasec.listener;

public interface PglITokenObserver {
    void onTokenLoaded(String token);
}
