package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.Intent;

/** Starting an activity for an intent without letting a missing target throw. */
public class IntentUtils {

    /** Told whether the activity was started. */
    public interface Callback {
        void onSuccess();

        void onFailure(Throwable e);
    }

    /**
     * Starts the activity for intent and says so through callback (may be null). Returns false
     * when there is no context or intent, or starting throws (no activity takes the intent).
     */
    public static boolean startActivity(Context context, Intent intent, Callback callback) {
        if (context == null || intent == null) {
            if (callback != null) {
                callback.onFailure(new IllegalArgumentException("no context or intent"));
            }
            return false;
        }
        try {
            context.startActivity(intent);
        } catch (Throwable e) {
            if (callback != null) {
                callback.onFailure(e);
            }
            return false;
        }
        if (callback != null) {
            callback.onSuccess();
        }
        return true;
    }
}
