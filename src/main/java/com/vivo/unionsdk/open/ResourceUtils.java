package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * Finds the app's own resources by name.
 */
public class ResourceUtils {

    /**
     * The default icon for a shortcut titled title: the drawable named after it, else the app icon.
     */
    public static int getIconDefaultResId(Context context, String title) {
        int id = 0;
        if (title != null) {
            id = context.getResources().getIdentifier(title.toLowerCase(), "drawable", context.getPackageName());
        }
        return id != 0 ? id : context.getApplicationInfo().icon;
    }
}
