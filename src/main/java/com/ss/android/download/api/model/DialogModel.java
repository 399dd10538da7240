/*
 * Carries the content of one prompt from the library to a DownloadDialogFactory. DialogBuilder
 * collects the values with chained setters, and build copies them into a new DialogModel with
 * final fields, so a built model never changes and one builder can make more than one model.
 */
package com.ss.android.download.api.model;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

/**
 * One prompt the library asks the host's DownloadDialogFactory to show: texts, icon, whether it
 * can be cancelled, its type (which prompt it is) and the listener for the two buttons and cancel.
 */
public class DialogModel {
    public final Context context;
    public final String title;
    public final String message;
    public final String positiveText;
    public final String negativeText;
    public final boolean cancelable;
    public final Drawable icon;
    public final int type;
    public final DialogActionListener listener;

    /**
     * Copies every builder field; a field never set stays null, 0 or false, except cancelable.
     */
    private DialogModel(DialogBuilder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.cancelable = builder.cancelable;
        this.icon = builder.icon;
        this.type = builder.type;
        this.listener = builder.listener;
    }

    /**
     * The default factory calls onPositiveClick for the positive button, onNegativeClick for the
     * negative one and onCancel when a cancelable dialog is dismissed without a button.
     */
    public interface DialogActionListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static class DialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * True unless setCancelable(false) is called, so by default a prompt can be dismissed.
         */
        private boolean cancelable = true;
        private Drawable icon;
        private int type;
        private DialogActionListener listener;

        /**
         * The context is the only value the constructor takes; with a null one the default factory
         * returns no dialog.
         */
        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public DialogBuilder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public DialogBuilder setListener(DialogActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Left at 0 when not called; the default factory does not read it.
         */
        public DialogBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public DialogModel build() {
            return new DialogModel(this);
        }
    }
}
