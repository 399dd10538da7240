package com.qq.e.comm.plugin.monitor;

import com.qq.e.comm.plugin.request.AdRequestInfo;

/**
 * The package monitor: told of each ad package whose install state decided the install filter.
 * What it does with them runs outside this build, so it keeps nothing.
 */
public class PM {
    private static final PM INSTANCE = new PM();

    public static PM getInstance() {
        return INSTANCE;
    }

    public void reportEvent(String pkgName, AdRequestInfo requestInfo) {
    }
}
