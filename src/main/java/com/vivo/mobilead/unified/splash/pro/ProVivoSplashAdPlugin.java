package com.vivo.mobilead.unified.splash.pro;

import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdPlugin;

/**
 * A splash ad that needs only a Context: the same splash as UnifiedVivoSplashAdPlugin.
 */
public class ProVivoSplashAdPlugin extends UnifiedVivoSplashAdPlugin {

    public ProVivoSplashAdPlugin(Context context, ProVivoSplashAdListener listener, AdParams adParams) {
        super(context, listener, adParams);
    }
}
