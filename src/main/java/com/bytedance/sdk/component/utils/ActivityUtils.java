package com.bytedance.sdk.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

/** Starting activities from any context, and finding the activity a view is shown in. */
public class ActivityUtils {

    /** Told whether the activity could be started. */
    public interface StartCallback {
        void onSuccess();

        void onFailure(Throwable e);
    }

    /** Starts the activity; from a context that is no activity the intent gets FLAG_ACTIVITY_NEW_TASK. */
    public static boolean startActivity(Context context, Intent intent, StartCallback callback) {
        if (context == null || intent == null) {
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException());
            }
            return false;
        }
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            if (callback != null) {
                callback.onSuccess();
            }
            return true;
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return false;
        }
    }

    /** The activity behind the view's context, or null. */
    public static Activity getActivity(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        return null;
    }
}
