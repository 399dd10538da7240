package com.vivo.unionsdk.utils;

import java.util.Locale;

/**
 * Region facts for the MIIT (China) rules.
 */
public class MiitHelper {

    /**
     * Whether the device is set outside mainland China (then the outward checks run).
     */
    public static boolean isOutward() {
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }
}
