package com.ss.android.downloadlib.addownload.cache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.socialbase.appdownloader.depend.DialogCallback;

/**
 * The download prompts of the delegate activity: a platform alert with a confirm button and, when
 * a cancel text is given, a cancel button. Confirm reports onConfirm; cancel reports to the cancel
 * listener when one is set, else onCancel.
 */
public class ConfirmDialog {
    private final AlertDialog dialog;

    private ConfirmDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class DialogBuilder {
        private final Context context;
        private boolean cancelable = true;
        private String title;
        private String message;
        private String confirmText;
        private String cancelText;
        private DialogCallback actionListener;
        private DeleteCallback cancelListener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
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
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable)
                    .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (actionListener != null) {
                                actionListener.onConfirm();
                            }
                        }
                    });
            if (cancelText != null) {
                builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.delete();
                        } else if (actionListener != null) {
                            actionListener.onCancel();
                        }
                    }
                });
            }
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (actionListener != null) {
                        actionListener.onCancel();
                    }
                }
            });
            return new ConfirmDialog(builder.create());
        }
    }
}
