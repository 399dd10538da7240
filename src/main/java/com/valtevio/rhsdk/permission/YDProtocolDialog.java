package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Asked when the user goes on without ticking the agreement: agreeing now lets the game go on;
 * refusing ends the game.
 */
public class YDProtocolDialog {

    public static void showDialog(final Activity context, final String protocolUrl, final IProtocolListener listener) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(protocolUrl)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onAgreed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    context.finish();
                })
                .show();
    }
}
