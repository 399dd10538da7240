package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A popup the union SDK shows over the game for the client app: show() asks shouldShow, then runs
 * onPreShow and showDialog; close() ends it and runs onDismissed.
 */
public abstract class BasePopup {

    protected final Activity activity;
    protected final Map<String, String> params;
    protected final String packageName;
    private boolean showing;

    public BasePopup(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params == null ? new HashMap<String, String>() : params;
        this.packageName = activity.getPackageName();
    }

    /** The kind of popup (1 a dialog). */
    protected abstract int getDialogType();

    /**
     * Shows unless the activity is gone.
     */
    public boolean shouldShow() {
        return !activity.isFinishing();
    }

    public final void show() {
        if (!shouldShow()) {
            return;
        }
        onPreShow();
        showing = true;
        showDialog();
    }

    protected void onPreShow() {
    }

    protected void showDialog() {
    }

    protected void onDismissed() {
    }

    public boolean isShowing() {
        return showing;
    }

    public void close() {
        if (showing) {
            showing = false;
            onDismissed();
        }
    }
}
