/*
 * Gives activities a shared loading indicator and two variants of a two-button alert. A single
 * ProgressDialog is held in a field. showProgressDialog creates or reuses it, hideProgressDialog
 * closes it but keeps the object, and isShowingHideProgressDialog closes it and drops the
 * reference so the next show builds a new one. Exceptions in the progress methods are caught and
 * logged through YDLogger, not thrown. The alert methods build a fresh AlertDialog on every call.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

/**
 * Keeps one ProgressDialog and reuses it across show calls from the same activity until
 * isShowingHideProgressDialog clears it.
 */
public class BaseFunction {

    public BaseFunction baseFunction;
    /**
     * Null until the first show with a non-null activity. Only isShowingHideProgressDialog sets it
     * back to null, and only when the dialog was showing.
     */
    private ProgressDialog loadingActivity = null;

    /**
     * A null activity does nothing. A hidden dialog owned by another activity is replaced with a
     * new one for this activity. The message is applied only when the dialog is not already
     * showing.
     */
    public void showProgressDialog(Activity activity, String message) {
        if (activity == null)
            return;

        try {
            // Use the top-level parent activity as the dialog's owner
            while (activity.getParent() != null)
                activity = activity.getParent();

            // Example: a dialog made for activity A and now hidden, shown again for B, is replaced
            // by a new one owned by B. If it is still showing for A, the call for B keeps it and
            // changes nothing.
            if (loadingActivity == null
                    || (!loadingActivity.isShowing() && loadingActivity.getOwnerActivity() != activity)) {
                loadingActivity = new ProgressDialog(activity);
                loadingActivity.setOwnerActivity(activity);
            }

            // Every show of a hidden dialog reapplies the settings and the listener, so a reused
            // dialog picks up the new message.
            if (!loadingActivity.isShowing()) {
                loadingActivity.setIndeterminate(true);
                loadingActivity.setCancelable(true);
                loadingActivity.setMessage(message);
                // The listener is empty, so cancelling by the back key or through
                // hideProgressDialog triggers no extra work.
                loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
                loadingActivity.show();
            }


        } catch (Exception ex) {
            // Any exception is logged with its message and not rethrown, so callers get no signal
            // that the dialog failed to appear.
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{4048, 148, 185, 177, 188, 191, 183, 240, 181, 162, 162, 191, 162, 234}) + ex.getMessage());
        }
    }

    public void hideProgressDialog(Activity activity) {
        try {
            // Does nothing before the first show.
            if (loadingActivity == null)
                return;
            if (loadingActivity.isShowing()) {
                // cancel fires the empty cancel listener before dismiss. The field keeps the
                // dialog, so the next showProgressDialog can reuse it.
                loadingActivity.cancel();
                loadingActivity.dismiss();

            }
        } catch (Exception ex) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{35308, 168, 133, 141, 128, 131, 139, 204, 137, 158, 158, 131, 158, 214}) + ex.getMessage());
        }
    }

    public void isShowingHideProgressDialog() {
        try {
            if (loadingActivity == null)
                return;
            if (loadingActivity.isShowing()) {
                loadingActivity.dismiss();
                // Clearing the field makes the next showProgressDialog create a fresh dialog. A
                // dialog that is already hidden keeps its reference, because this branch runs only
                // while it shows.
                loadingActivity = null;
            }
        } catch (Exception ex) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{63246, 74, 103, 111, 98, 97, 105, 46, 107, 124, 124, 97, 124, 52}) + ex.getMessage());
        }
    }

    /**
     * Each call builds and shows a new AlertDialog. neg is attached to the positive-slot button
     * and pos to the neutral-slot button, and no negative button is set.
     */
    public void showAlertDialog(Activity activity, DialogInterface.OnClickListener neg,
                                DialogInterface.OnClickListener pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(decrypt_string.decrypt(new int[]{41510, 78374, 127964, 121416, 76162}));
        builder.setMessage(decrypt_string.decrypt(new int[]{47818, 128241, 125862, 83398, 117114, 126434, 79122, 122659, 83398, 78667, 128199, 78667, 125767, 117091, 128202, 128464, 83413}));
        // The dialog is cancelable, so the back key closes it without calling either listener.
        builder.setCancelable(true);
        builder.setPositiveButton(decrypt_string.decrypt(new int[]{6594, 82111, 85477, 124622, 84047, 92779, 88002, 87768}), neg);
        builder.setNeutralButton(decrypt_string.decrypt(new int[]{46091, 129542, 81290, 84743, 120346, 81290, 74763, 124401}), pos);
        builder.show();
    }

    /**
     * Same structure with its own decoded texts. The positive-slot button gets an empty handler,
     * so clicking it only closes the dialog, and pos handles the neutral-slot button.
     */
    public void showAlertDialog(Activity activity, DialogInterface.OnClickListener pos) {
        AlertDialog.Builder builderMsg = new AlertDialog.Builder(activity);
        builderMsg.setTitle(decrypt_string.decrypt(new int[]{32179, 126387, 76873, 67037, 128535}));
        builderMsg.setMessage(decrypt_string.decrypt(new int[]{12404, 97871, 90392, 118648, 82884, 91996, 114604, 87453, 118648, 113141, 97913, 113141, 90617, 82909, 97908, 98158, 118635}));
        builderMsg.setCancelable(true);
        DialogInterface.OnClickListener neg = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // do nothing
            }

        };
        builderMsg.setPositiveButton(decrypt_string.decrypt(new int[]{56699, 99334, 100700, 74359, 101622, 110290, 103291, 103009}), neg);
        builderMsg.setNeutralButton(decrypt_string.decrypt(new int[]{1594, 84023, 102331, 129334, 91179, 102331, 103994, 88000}), pos);
        builderMsg.show();
    }

}
