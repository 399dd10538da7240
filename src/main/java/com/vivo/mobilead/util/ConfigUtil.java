package com.vivo.mobilead.util;

import android.content.Context;

/**
 * Would keep the title texts the latest ad config gave. Where and under which names is nowhere in
 * the tree and nothing reads them back, so nothing is stored.
 */
public class ConfigUtil {

    public static void saveConfig(Context context, String title, String subtitle, String extra) {
    }
}
