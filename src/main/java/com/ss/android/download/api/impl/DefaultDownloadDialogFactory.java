/*
 * Shows the library's notices with platform widgets: showToast turns a message into a Toast, and
 * showDialog turns a DialogModel into an AlertDialog whose two buttons and cancel go to the
 * model's listener. No state is kept between calls, so one instance can serve every request.
 */
package com.ss.android.download.api.impl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.ss.android.download.api.config.DownloadDialogFactory;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DialogModel;

/**
 * The library's notices when the host set no factory: a platform toast with the message, and a
 * platform alert dialog for a prompt.
 */
public class DefaultDownloadDialogFactory implements DownloadDialogFactory {

    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        // Without a context, or with a null or empty message, no toast is made and nothing is
        // reported back.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Only a duration of 1 gives the long toast; 0, 2 or any other value gives the short one.
        Toast.makeText(context, message, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog showDialog(final DialogModel model) {
        // A null return means no dialog was shown; the builder needs the model's context.
        if (model == null || model.context == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(model.context)
                .setTitle(model.title)
                .setMessage(model.message)
                .setIcon(model.icon)
                .setCancelable(model.cancelable)
                .setPositiveButton(model.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each callback checks the listener because a DialogModel may be built
                        // without one; the platform still closes the dialog after the button
                        // click.
                        if (model.listener != null) {
                            model.listener.onPositiveClick(dialog);
                        }
                    }
                })
                .setNegativeButton(model.negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (model.listener != null) {
                            model.listener.onNegativeClick(dialog);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (model.listener != null) {
                            model.listener.onCancel(dialog);
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
