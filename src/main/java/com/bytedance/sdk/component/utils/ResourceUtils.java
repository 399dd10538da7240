package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks the SDK's resources up by name in the host application's package, so that the SDK
 * works without a generated R class of its own. A name that is not there gives 0 as id, null as
 * drawable and "" as text.
 */
public class ResourceUtils {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getResources().getString(id);
    }

    /** The text of the string resource with this name (dialog titles and the like). */
    public static String getResource(Context context, String name) {
        return getString(context, name);
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getDrawableId(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getColor(Context context, String name) {
        int id = getColorId(context, name);
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
