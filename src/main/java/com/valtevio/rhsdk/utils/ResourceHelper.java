package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Finds the SDK's resources by name at run time (the SDK has no R of its own in the game) and shows
 * short tips.
 */
public class ResourceHelper {

    /**
     * The id of resource name of the given type in the app's package; 0 if there is none.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The id of a resource written as "R.type.name"; 0 if the text has not that form or there is
     * no such resource.
     */
    public static int getIdentifier(Context context, String rName) {
        if (rName == null) {
            return 0;
        }
        String[] parts = rName.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        return getIdentifier(context, parts[2], parts[1]);
    }

    /**
     * The view of the window's content with the id resource of that name.
     */
    public static View getViewByWindow(Window window, String idName) {
        return window.findViewById(getIdentifier(window.getContext(), idName, "id"));
    }

    /**
     * Shows the text as a short toast.
     */
    public static void showTipStr(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the string resource of that name as a short toast.
     */
    public static void showTip(Context context, String stringName) {
        if (context == null) {
            return;
        }
        int id = getIdentifier(context, stringName, "string");
        if (id != 0) {
            showTipStr(context, context.getString(id));
        }
    }
}
