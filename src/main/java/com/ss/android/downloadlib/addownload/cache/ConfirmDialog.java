/*
 * Builds the delegate activity's download prompts. The texts go into a DialogModel.DialogBuilder
 * as they are set, and the two listeners are kept on this builder. build() attaches one
 * DialogActionListener that routes the three outcomes to those listeners, then wraps the resulting
 * model. show() passes the model to the library's download config, which does the actual showing.
 */
package com.ss.android.downloadlib.addownload.cache;

import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;

/**
 * The download prompts of the delegate activity, shown through the host's dialog factory: confirm
 * reports onConfirm; cancel reports to the cancel listener when one is set, else onCancel.
 */
public class ConfirmDialog {
    private final DialogModel model;

    private ConfirmDialog(DialogModel model) {
        this.model = model;
    }

    public void show() {
        // ConfirmDialog holds no view of its own, so each call hands the same model to the host's
        // dialog factory again.
        DownloadConfigHolder.getDownloadConfig().showDialog(model);
    }

    public static class DialogBuilder {
        private final DialogModel.DialogBuilder builder;
        private DialogCallback actionListener;
        private DeleteCallback cancelListener;

        public DialogBuilder(Context context) {
            this.builder = new DialogModel.DialogBuilder(context);
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public DialogBuilder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public DialogBuilder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public DialogBuilder setConfirmText(String confirmText) {
            builder.setPositiveText(confirmText);
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            builder.setNegativeText(cancelText);
            return this;
        }

        public DialogBuilder setActionListener(DialogCallback actionListener) {
            this.actionListener = actionListener;
            return this;
        }

        public DialogBuilder setCancelListener(DeleteCallback cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public ConfirmDialog build() {
            // The anonymous listener reads actionListener and cancelListener when a button is
            // clicked, not when it is built, so a listener set after build() still takes effect.
            builder.setListener(new DialogModel.DialogActionListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog) {
                    if (actionListener != null) {
                        actionListener.onConfirm();
                    }
                }

                @Override
                public void onNegativeClick(DialogInterface dialog) {
                    // The cancel listener wins: with both listeners set, the negative button calls
                    // delete() only and never reaches onCancel().
                    if (cancelListener != null) {
                        cancelListener.delete();
                    } else if (actionListener != null) {
                        actionListener.onCancel();
                    }
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (actionListener != null) {
                        actionListener.onCancel();
                    }
                }
            });
            // Each build() call replaces the listener on the same underlying builder before
            // building a model.
            return new ConfirmDialog(builder.build());
        }
    }
}
