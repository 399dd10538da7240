package com.bytedance.sdk.openadsdk.core.device2;

import com.bytedance.sdk.component.adlog.api.net.LogSender;
import com.bytedance.sdk.openadsdk.core.net.NetClient;

/**
 * The log library's sender over the SDK's network client (written for
 * DeviceInfoCollector.createSender). The LogSender contract in the tree has no members yet, so
 * it only holds the client.
 */
public class DeviceConfig2 implements LogSender {
    private final NetClient netClient;

    public DeviceConfig2(NetClient netClient) {
        this.netClient = netClient;
    }

    public NetClient getNetClient() {
        return netClient;
    }
}
