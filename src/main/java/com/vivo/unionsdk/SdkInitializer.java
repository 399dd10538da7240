package com.vivo.unionsdk;

import android.content.Context;

import com.vivo.unionsdk.dynamic.client.internal.ContextHolder;
import com.vivo.unionsdk.utils.LOG;

/**
 * The SDK's first init step: keeps the application context and sets the log up.
 */
public class SdkInitializer {

    public static void init(Context context) {
        ContextHolder.set(context);
        LOG.setLog(context);
    }
}
