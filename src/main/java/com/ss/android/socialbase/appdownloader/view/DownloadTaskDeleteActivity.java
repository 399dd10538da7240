/*
 * Runs an invisible activity that, on resume, loads the download whose id is in the launching
 * intent and asks the user what to do with it. The normal dialog's positive button deletes the
 * task via deleteTask. When the task's setting equals 1, IoUtils.canSwitchToWifiOnly() is true and
 * the download is unfinished, the dialog instead offers to mark the task Wi-Fi-only, and its
 * negative button deletes. The dialog is built once and kept in a field. A host DialogFactory
 * builds it, falling back to DefaultDialogBuilder. Every button and cancel finishes the activity.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.handler.DefaultDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.TipDialog;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadTaskDeleteActivity extends Activity {

    /**
     * Captured in each onResume; showDeleteDialog reads the download id from it.
     */
    private Intent intent;

    /**
     * Built once and reused on later resumes; null after a resume means building failed, so the
     * activity finishes.
     */
    private TipDialog dialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the getIntent call in onResume return this newer intent.
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeTransparent();
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Zero alpha hides the activity's own window so only the dialog window is seen.
        winParams.alpha = 0.0f;
        window.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        intent = getIntent();
        // The dialog is built before the checks below. It is shown only if built and not already
        // visible. If building fails, the activity finishes at once so it does not linger
        // invisibly.
        showDeleteDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void showDeleteDialog() {
        // Repeat resumes keep the dialog already built.
        if (dialog != null) return;
        if (intent == null) return;
        try {
            String idKey = decrypt_string.decrypt(new int[]{52503,114,111,99,101,118,72,116,123,126,116,124,72,115,120,96,121,123,120,118,115,72,126,115,100});
            // A missing extra gives id 0; an id with no stored DownloadInfo returns here, leaving
            // dialog null.
            final int downloadId = intent.getIntExtra(idKey, 0);
            final DownloadInfo downloadInfo = Downloader.getInstance(getApplicationContext()).getDownloadInfo(downloadId);
            if (downloadInfo == null) return;

            String fileTitle = downloadInfo.getTitle();
            if (TextUtils.isEmpty(fileTitle)) {
                // Without a title the message cannot be formatted, so it logs a warning and builds
                // no dialog.
                Log.w(decrypt_string.decrypt(new int[]{12378,30,63,54,63,46,63,27,57,46,51,44,51,46,35}), decrypt_string.decrypt(new int[]{17990,11,47,53,53,47,40,33,102,39,54,54,8,39,43,35,125,102,53,45,47,54,54,47,40,33,102,46,39,40,34,42,35}));
                return;
            }

            String contentText;
            String stringContentText = decrypt_string.decrypt(new int[]{45542,146,146,185,135,150,150,130,137,145,136,138,137,135,130,131,148,185,136,137,146,143,128,143,133,135,146,143,137,136,185,130,137,145,136,138,137,135,130,185,130,131,138,131,146,131});
            int contentResId = ResourceLookup.identifierForContext(this, stringContentText);
            // The content resource is a format string whose placeholder receives the file title.
            contentText = String.format(getString(contentResId), fileTitle);

            int positiveStrId;
            int negativeStrId;
            boolean handleAlertOnWifi = false;

            // A missing factory, or one returning null, falls back to the default builder below.
            DialogFactory dialogFactory = AppDownloader.getInstance().getNotifyCallback();
            DialogBuilder builder = null;
            if (dialogFactory != null) {
                builder = dialogFactory.createDialogBuilder(this);
            }

            if (builder == null) {
                builder = new DefaultDialogBuilder(this);
            }

            if (builder == null) return;
            int titleResId = ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{26747,15,15,36,26,11,11,31,20,12,21,23,20,26,31,30,9,36,15,18,11}));
            positiveStrId = ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{27956,64,64,107,85,68,68,80,91,67,90,88,91,85,80,81,70,107,88,85,86,81,88,107,91,95}));
            negativeStrId = ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{25474,246,246,221,227,242,242,230,237,245,236,238,237,227,230,231,240,221,238,227,224,231,238,221,225,227,236,225,231,238}));


            // The per-task settings decide whether the Wi-Fi prompt replaces the delete prompt.
            final DownloadSettings downloadSettings = DownloadSettings.getSettings(downloadInfo.getId());
            String onlyWifiKey = decrypt_string.decrypt(new int[]{44305,114,112,127,114,116,125,78,102,120,101,121,78,127,116,101,78,126,97,101});
            // All three must hold. With 40 of 100 bytes done and the setting at 1, the prompt
            // switches; at 100 of 100 it does not.
            if (downloadSettings.getIntWithDefault(onlyWifiKey, 0) == 1 && IoUtils.canSwitchToWifiOnly() && downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
                handleAlertOnWifi = true;
            }

            // Replaces both button labels and the message; the title stays. This message is not
            // formatted with the file title.
            if (handleAlertOnWifi) {
                String positiveString = decrypt_string.decrypt(new int[]{7489,53,53,30,32,49,49,37,46,54,47,45,46,32,37,36,51,30,45,32,35,36,45,30,51,36,50,36,51,55,36,30,54,40,39,40});
                positiveStrId = ResourceLookup.identifierForContext(this, positiveString);
                String negativeString = decrypt_string.decrypt(new int[]{19101,233,233,194,252,237,237,249,242,234,243,241,242,252,249,248,239,194,241,252,255,248,241,194,254,252,243,254,248,241,194,249,244,239,248,254,233,241,228});
                negativeStrId = ResourceLookup.identifierForContext(this, negativeString);
                String contentOnWifiString = decrypt_string.decrypt(new int[]{32358,18,18,57,7,22,22,2,9,17,8,10,9,7,2,3,20,57,20,3,21,19,11,3,57,15,8,57,17,15,0,15});
                contentText = getResources().getString(ResourceLookup.identifierForContext(this, contentOnWifiString));
            }

            // Copied into a final local so the anonymous listeners below can read it.
            final boolean wifiWait = handleAlertOnWifi;
            builder.setTitle(titleResId)
                    .setMessage(contentText)
                    .setPositiveButton(positiveStrId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (wifiWait) {
                                // Marks the info Wi-Fi-only and pauses the task. The resume is
                                // posted 100 ms later on the main looper rather than called right
                                // after the pause.
                                downloadInfo.setOnlyWifi(true);
                                Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(downloadInfo.getId());
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Downloader.getInstance(DownloadTaskDeleteActivity.this).resume(downloadInfo.getId());
                                    }
                                }, 100L);
                            } else {
                                // In the normal prompt the positive button deletes the task.
                                deleteTask(downloadInfo, downloadId);
                            }
                            finish();
                        }
                    })
                    .setNegativeButton(negativeStrId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the Wi-Fi prompt deletes on the negative button; the normal
                            // prompt just closes.
                            if (wifiWait) {
                                deleteTask(downloadInfo, downloadId);
                            }
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog finishes without deleting or pausing anything.
                            finish();
                        }
                    });

            dialog = builder.create();
        } catch (Exception e) {
            // Any exception leaves dialog null, so onResume finishes the activity.
            e.printStackTrace();
        }
    }

    /**
     * Runs three steps in order, each skipped when its dependency is null. First the task
     * factory's handleDownloadFailure gets the info. Then the task's notification listener
     * receives event 10 with the same decoded string for both text arguments. Finally the download
     * is cancelled.
     */
    private void deleteTask(DownloadInfo downloadInfo, int downloadId) {
        DownloadNotifyHandler taskFactory = AppDownloader.getInstance().getTaskFactory();
        if (taskFactory != null) {
            taskFactory.handleDownloadFailure(downloadInfo);
        }

        DownloadNotificationListener notificationListener = Downloader.getInstance(DownloadFacade.getAppContext())
                .getDownloadNotificationEventListener(downloadId);
        if (notificationListener != null) {
            String defVal = decrypt_string.decrypt(new int[]{28982});
            notificationListener.onNotificationEvent(10, downloadInfo, defVal, defVal);
        }

        // The cancel goes through the shared facade context, not this activity, and happens only
        // when that context exists.
        if(DownloadFacade.getAppContext() != null){
            Downloader.getInstance(DownloadFacade.getAppContext()).cancel(downloadId);
        }
    }


}
