package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A prompt the union SDK shows over the game: show() builds it (initDialog), showAgain() shows it
 * again (refreshDialog), cancelDialog() ends it.
 */
public abstract class BasePrompt {

    protected final Activity activity;
    protected final Map<String, String> params;
    private boolean cancelled;

    public BasePrompt(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params == null ? new HashMap<String, String>() : params;
    }

    /** The kind of prompt (1 a dialog). */
    protected abstract int getDialogType();

    /** Whether back may close the prompt. */
    public boolean allowsBackPress() {
        return false;
    }

    public final void show() {
        cancelled = false;
        initDialog();
    }

    public final void showAgain() {
        if (!cancelled) {
            refreshDialog();
        }
    }

    protected void initDialog() {
    }

    protected void refreshDialog() {
    }

    public boolean isCancelled() {
        return cancelled;
    }

    protected void cancelDialog() {
        cancelled = true;
    }
}
