package com.vivo.mobilead.unified.splash.pro;

import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

/**
 * Events of one splash ad loaded through ProVivoSplashAdPlugin: those of UnifiedVivoSplashAdListener.
 */
public interface ProVivoSplashAdListener extends UnifiedVivoSplashAdListener {
}
