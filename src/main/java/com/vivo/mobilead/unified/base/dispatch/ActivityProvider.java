package com.vivo.mobilead.unified.base.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finds the activity behind a context, for windows (dialogs) that need one.
 */
public class ActivityProvider {

    /** The activity the context is or wraps, or null. */
    public static Activity getActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    /** The activity behind the context when there is one, else the context itself. */
    public static Context getActivityContext(Context context) {
        Activity activity = getActivity(context);
        return activity != null ? activity : context;
    }
}
