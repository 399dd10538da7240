// Stand-in for the MSA (China Mobile Security Alliance) device-id SDK. The ids come from the
// phone maker's id service, which this host has not: like the SDK on such a device, InitSdk
// answers INIT_ERROR_DEVICE_NOSUPPORT at once and never calls the listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    /** The SDK's code for a device whose maker has no id service. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
