/*
 * Backs the DialogBuilder contract with a platform AlertDialog.Builder: each setter passes its
 * value straight to the wrapped builder and returns this so calls chain, and create turns the
 * settings collected so far into one AlertDialog wrapped as a TipDialog.
 */
package com.ss.android.socialbase.appdownloader.handler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.TipDialog;

/**
 * The library's own prompt: a platform AlertDialog.
 */
public class DefaultDialogBuilder implements DialogBuilder {
    /**
     * Holds every setting until create; it is bound to the context given to the constructor, and
     * the dialog it builds uses that context.
     */
    private final AlertDialog.Builder builder;

    public DefaultDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    @Override
    public DialogBuilder setTitle(int titleResId) {
        builder.setTitle(titleResId);
        return this;
    }

    @Override
    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(textResId, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textResId, listener);
        return this;
    }

    @Override
    public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        builder.setOnCancelListener(listener);
        return this;
    }

    @Override
    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    @Override
    public TipDialog create() {
        // The dialog is built once here, so setters called after create do not change the
        // TipDialog already returned; the anonymous wrapper only forwards show and isShowing to
        // this dialog.
        final AlertDialog dialog = builder.create();
        return new TipDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public boolean isShowing() {
                return dialog.isShowing();
            }
        };
    }
}
