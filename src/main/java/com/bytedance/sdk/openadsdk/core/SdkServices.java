package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.log.api.core.service.LogService;

/**
 * The outside services the SDK finds at run time (written for SdkLogger): the log service, looked
 * up through AutoService. None is registered in this app, so there is none.
 */
public final class SdkServices {
    private static final SdkServices INSTANCE = new SdkServices();

    private SdkServices() {
    }

    public static SdkServices getInstance() {
        return INSTANCE;
    }

    public LogService getLogService() {
        return AutoService.getService(LogService.class);
    }
}
