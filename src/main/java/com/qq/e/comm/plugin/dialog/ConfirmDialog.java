/*
 * Shows a two-button alert on the main thread over the activity the tracker reports as current,
 * and passes the user's answer back through a callback.
 */
package com.qq.e.comm.plugin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.ThreadUtil;

/**
 * A confirm/cancel alert shown over the app's current activity, for callers that hold no activity
 * (the APK service, the install selector). Without a current activity the request is cancelled.
 */
public final class ConfirmDialog {
    private ConfirmDialog() {
    }

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static void show(final String message, final String confirmText, final String cancelText,
                            final Callback callback) {
        // Looking up the activity and building the dialog both happen on the UI thread, so show
        // may return before the user answers.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                // A finishing activity cannot host a new window, so it is handled like no activity
                // and the caller hears cancel.
                if (activity == null || activity.isFinishing()) {
                    callback.onCancel();
                    return;
                }
                // Not cancelable: back and outside taps do not dismiss it, so the callback fires
                // only from a button.
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onConfirm();
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
