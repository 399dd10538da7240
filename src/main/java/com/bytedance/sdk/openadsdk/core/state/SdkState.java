package com.bytedance.sdk.openadsdk.core.state;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;

/** Where the SDK stands, as the reports send it. */
public class SdkState {

    /** Initialised, with an app context. */
    public static boolean isReady() {
        return AdSdkManager.getInstance().isAvailable(AppContext.getContext());
    }

    /** 0 not initialised, 1 running, 2 initialised but switched off by the server settings. */
    public static int getStateCode() {
        if (!isReady()) {
            return 0;
        }
        return AdSdkManager.getInstance().isEnabled(false) ? 1 : 2;
    }
}
