package com.vivo.unionsdk.open;

import android.content.Context;

import app.ids.support.IdentifierSupport;

/**
 * Reads the device's ids (OAID, VAID, AAID) through the app's id client IdentifierSupport once and
 * keeps them; an id the provider does not give stays empty.
 */
public class MiitIds {

    private static IdInfo cached;

    public static synchronized IdInfo getCachedIds() {
        return cached;
    }

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (cached != null) {
            return cached;
        }
        if (context == null) {
            return new IdInfo("", "", "");
        }
        String packageName = context.getPackageName();
        IdInfo info = new IdInfo(orEmpty(IdentifierSupport.getOaid(context)), orEmpty(IdentifierSupport.getVaidDefault(context)),
                orEmpty(IdentifierSupport.getAaidFor(context, packageName)));
        if (!info.getOaid().isEmpty() || !info.getVaid().isEmpty() || !info.getAaid().isEmpty()) {
            cached = info;
        }
        return info;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
