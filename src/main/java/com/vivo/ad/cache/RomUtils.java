package com.vivo.ad.cache;

import android.content.Context;
import android.os.Build;

/**
 * The ROM version of a vivo phone.
 */
public class RomUtils {

    /** The build display id (the ROM's own version property is not named in the tree). */
    public static String getRomInfo(Context context) {
        return Build.DISPLAY;
    }
}
