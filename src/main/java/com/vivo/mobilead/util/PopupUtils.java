package com.vivo.mobilead.util;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a popup over an activity: at the given anchor, or over the activity's window when there
 * is none.
 */
public class PopupUtils {

    public static void showAtLocation(Activity activity, PopupWindow popupWindow, View anchor, int gravity, int x, int y) {
        View parent = anchor != null ? anchor : activity.getWindow().getDecorView();
        popupWindow.showAtLocation(parent, gravity, x, y);
    }
}
