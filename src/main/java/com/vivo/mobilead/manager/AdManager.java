package com.vivo.mobilead.manager;

/**
 * Whether the SDK may serve ads at all: only once it is initialized.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return VivoAdHelper.from().isInit();
    }
}
