package com.vivo.unionsdk.module.core;

import android.content.Context;

/**
 * A part of the SDK that ModuleRegistry starts with the app's context.
 */
public interface Module {
    void init(Context context);
}
