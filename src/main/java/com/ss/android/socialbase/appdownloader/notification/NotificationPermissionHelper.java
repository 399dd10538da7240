/*
 * Asks the user to turn on notifications and reports the outcome to every caller that asked while
 * the prompt was up. showPermissionDialog queues each callback in the shared static list and
 * builds one alert only when none is showing. The negative button, the back key or an error run
 * finishCallbacks(false), which closes the alert and cancels every queued callback. The positive
 * button hands the callback of the caller that built the alert to showFragmentDialog, which
 * attaches a headless PermissionSettingFragment to launch the settings screen.
 * showPermissionDialog and finishCallbacks both lock on the class.
 */
package com.ss.android.socialbase.appdownloader.notification;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.depend.DialogCallback;
import com.ss.android.socialbase.appdownloader.view.PermissionSettingFragment;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;

import java.util.ArrayList;
import java.util.List;

public class NotificationPermissionHelper {
    /**
     * The alert currently shown, or null; an instance that is no longer showing is replaced on the
     * next request.
     */
    private static AlertDialog dialog;
    /**
     * Last fragment found or added under FRAGMENT_TAG.
     */
    private static PermissionSettingFragment fragment;
    private static final String FRAGMENT_TAG = "it";
    /**
     * Callbacks waiting on the current prompt; finishCallbacks resolves and empties them together.
     */
    private static List<DialogCallback> callbacks = new ArrayList();

    /**
     * Check if notifications are enabled using NotificationManagerCompat.
     */
    public static boolean areNotificationsEnabled() {
        // Any failure yields true, so callers go ahead as if notifications were enabled.
        try {
            return NotificationManagerCompat.from(DownloadFacade.getAppContext()).areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
            return true;
        }
    }

    public static synchronized void finishCallbacks(boolean confirmed) {
        try {
            AlertDialog alertDialog = dialog;
            if (alertDialog != null) {
                alertDialog.cancel();
                dialog = null;
            }
            // The list is copied and cleared before any callback runs, so a callback that asks for
            // the prompt again starts a new round instead of being resolved by this one.
            List<DialogCallback> pending = new ArrayList<>(callbacks);
            callbacks.clear();
            for (DialogCallback dialogCallback : pending) {
                // Null entries are skipped; an exception from one callback stops the rest and is
                // only printed.
                if (dialogCallback != null) {
                    if (confirmed) {
                        dialogCallback.onConfirm();
                    } else {
                        dialogCallback.onCancel();
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void showPermissionDialog(final Activity activity, final DialogCallback dialogCallback) {
        synchronized (NotificationPermissionHelper.class) {
            // A null callback is ignored and never queued.
            if (dialogCallback == null) {
                return;
            }
            try {
                // With no usable activity, the caller is cancelled at once and not queued.
                if (activity == null || activity.isFinishing()) {
                    dialogCallback.onCancel();
                    return;
                }
                Context appContext = DownloadFacade.getAppContext();
                // Resource ids are looked up by name in the application context.
                int titleRes = ResourceLookup.identifierForContext(appContext, decrypt_string.decrypt(new int[]{14524, 200, 200, 227, 221, 204, 204, 216, 211, 203, 210, 208, 211, 221, 216, 217, 206, 227, 210, 211, 200, 213, 218, 213, 223, 221, 200, 213, 211, 210, 227, 206, 217, 205, 201, 217, 207, 200, 227, 200, 213, 200, 208, 217}));
                int messageRes = ResourceLookup.identifierForContext(DownloadFacade.getAppContext(), decrypt_string.decrypt(new int[]{22989, 185, 185, 146, 172, 189, 189, 169, 162, 186, 163, 161, 162, 172, 169, 168, 191, 146, 163, 162, 185, 164, 171, 164, 174, 172, 185, 164, 162, 163, 146, 191, 168, 188, 184, 168, 190, 185, 146, 160, 168, 190, 190, 172, 170, 168}));
                int positiveRes = ResourceLookup.identifierForContext(DownloadFacade.getAppContext(), decrypt_string.decrypt(new int[]{50109, 201, 201, 226, 220, 205, 205, 217, 210, 202, 211, 209, 210, 220, 217, 216, 207, 226, 211, 210, 201, 212, 219, 212, 222, 220, 201, 212, 210, 211, 226, 207, 216, 204, 200, 216, 206, 201, 226, 223, 201, 211, 226, 196, 216, 206}));
                int negativeRes = ResourceLookup.identifierForContext(DownloadFacade.getAppContext(), decrypt_string.decrypt(new int[]{37442, 54, 54, 29, 35, 50, 50, 38, 45, 53, 44, 46, 45, 35, 38, 39, 48, 29, 44, 45, 54, 43, 36, 43, 33, 35, 54, 43, 45, 44, 29, 48, 39, 51, 55, 39, 49, 54, 29, 32, 54, 44, 29, 44, 45}));
                // The callback is queued before the check, so a request made while the alert is
                // showing simply waits for its outcome.
                callbacks.add(dialogCallback);
                AlertDialog alertDialog = dialog;
                if (alertDialog == null || !alertDialog.isShowing()) {
                    dialog = new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes).setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Only the callback captured when this alert was built is passed on;
                            // the others stay queued until finishCallbacks runs.
                            NotificationPermissionHelper.showFragmentDialog(activity, dialogCallback);
                            dialogInterface.cancel();
                            NotificationPermissionHelper.dialog = null;
                        }
                    }).setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            NotificationPermissionHelper.finishCallbacks(false);
                        }
                    }).setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            // Back key is consumed; releasing it cancels all pending callbacks
                            if (keyCode != KeyEvent.KEYCODE_BACK) {
                                return false;
                            }
                            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                                NotificationPermissionHelper.finishCallbacks(false);
                            }
                            // Consuming every back event keeps the non-cancelable alert open on
                            // key down, and cancellation fires once, on release.
                            return true;
                        }
                    }).setCancelable(false).show();
                }
            } catch (Throwable e) {
                // On any failure, every queued callback, including this one, is cancelled.
                e.printStackTrace();
                finishCallbacks(false);
            }
        }
    }

    public static void showFragmentDialog(Activity activity, DialogCallback dialogCallback) {
        try {
            if (activity != null && !activity.isFinishing()) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                // A fragment already attached under the tag is reused, so repeated calls do not
                // add duplicates.
                PermissionSettingFragment permissionSettingFragment = (PermissionSettingFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                fragment = permissionSettingFragment;
                if (permissionSettingFragment == null) {
                    fragment = new PermissionSettingFragment();
                    fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    try {
                        // Running the commit now attaches the fragment before launchSettings is
                        // called; a failure here is printed and the launch still goes ahead.
                        fragmentManager.executePendingTransactions();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                fragment.launchSettings();
                return;
            }
            // Without a live activity, the caller is confirmed, not cancelled.
            dialogCallback.onConfirm();
        } catch (Throwable e) {
            try {
                e.printStackTrace();
                // Errors also end in onConfirm; a second error thrown by the callback is only
                // printed.
                dialogCallback.onConfirm();
            } catch (Throwable inner) {
                inner.printStackTrace();
            }
        }
    }
}
