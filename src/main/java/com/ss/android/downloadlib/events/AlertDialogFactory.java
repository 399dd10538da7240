/*
 * Adapts the library's dialog-builder interface to a DialogModel that the configured download
 * config turns into a real dialog. The anonymous builder puts the title, message, button texts and
 * cancelable flag into the model as each setter is called, and keeps the three listeners in its
 * own fields. create() wraps those fields in one DialogActionListener, sets the model type, builds
 * the model and passes it to showDialog. The returned Dialog is wrapped in DialogHolder, which
 * shows it at once and forwards later show and isShowing calls.
 */
package com.ss.android.downloadlib.events;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.DebugLogger;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.TipDialog;

public class AlertDialogFactory implements DialogFactory {
    /**
     * Used only as the log tag when create() runs.
     */
    private static String TAG = "x";

    @Override
    public DialogBuilder createDialogBuilder(final Context context) {
        return new DialogBuilder() {
            // Setters only fill this model. Nothing is built until create().
            private DialogModel.DialogBuilder model = new DialogModel.DialogBuilder(context);
            private DialogInterface.OnCancelListener cancelListener;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnClickListener positiveListener;

            @Override
            public DialogBuilder setTitle(int titleResId) {
                this.model.setTitle(context.getResources().getString(titleResId));
                return this;
            }

            @Override
            public DialogBuilder setMessage(String message) {
                this.model.setMessage(message);
                return this;
            }

            @Override
            public DialogBuilder setPositiveButton(int textResId, DialogInterface.OnClickListener onClickListener) {
                this.model.setPositiveText(context.getResources().getString(textResId));
                // Only stored here; the model sees it through the action listener installed in
                // create().
                this.positiveListener = onClickListener;
                return this;
            }

            @Override
            public DialogBuilder setNegativeButton(int textResId, DialogInterface.OnClickListener onClickListener) {
                this.model.setNegativeText(context.getResources().getString(textResId));
                this.negativeListener = onClickListener;
                return this;
            }

            @Override
            public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
                // Unlike the other values, the cancel listener is never given to the model
                // directly; it is reached only through onCancel in create().
                this.cancelListener = onCancelListener;
                return this;
            }

            @Override
            public DialogBuilder setCancelable(boolean cancelable) {
                this.model.setCancelable(cancelable);
                return this;
            }

            @Override
            public TipDialog create() {
                // The callbacks read the listener fields when an event fires, not when create()
                // runs, so a listener set on this builder after create() is still used.
                this.model.setListener(new DialogModel.DialogActionListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        if (positiveListener != null) {
                            // Listeners receive the standard button codes.
                            positiveListener.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialogInterface, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // A null dialogInterface is dropped instead of being passed on, so the
                        // cancel listener always receives a non-null interface.
                        if (cancelListener != null && dialogInterface != null) {
                            cancelListener.onCancel(dialogInterface);
                        }
                    }
                });
                DebugLogger.log(AlertDialogFactory.TAG, com.common.decrypt_string.decrypt(new int[]{20387, 196, 198, 215, 247, 203, 198, 206, 198, 199, 226, 207, 198, 209, 215, 231, 207, 196, 225, 214, 202, 207, 199, 198, 209}), null);
                // The type is set last, after the listener, and just before the model is built.
                this.model.setType(3);
                // showDialog may return null; the holder then keeps no dialog, show() does nothing
                // and isShowing() returns false.
                return new DialogHolder(DownloadConfigHolder.getDownloadConfig().showDialog(this.model.build()));
            }
        };
    }

    private static class DialogHolder implements TipDialog {
        private Dialog dialog;

        public DialogHolder(Dialog dialog) {
            if (dialog != null) {
                this.dialog = dialog;
                // Showing from the constructor means create() in the builder returns a dialog that
                // is already visible.
                show();
            }
        }

        @Override
        public void show() {
            // Reads the field into a local before the null check and uses only that local.
            Dialog current = this.dialog;
            if (current != null) {
                current.show();
            }
        }

        @Override
        public boolean isShowing() {
            Dialog current = this.dialog;
            if (current != null) {
                return current.isShowing();
            }
            return false;
        }
    }
}
