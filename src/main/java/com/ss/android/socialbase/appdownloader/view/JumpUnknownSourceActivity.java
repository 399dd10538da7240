/*
 * Runs an invisible activity that shows a dialog tied to a download before passing control on to a
 * target intent. onResume unpacks the target intent, the download id and a JSON string from the
 * launching intent. Without parsable JSON, it closes through DownloadInstaller.finishActivity.
 * Otherwise it builds the non-cancelable dialog once and shows it. The positive button tries
 * AppInstallHelper.installWithFallback, and launches the target intent directly if that returns
 * false. The negative button and cancel launch the target intent when present and report a cancel.
 * The instance is registered with UnknownSourceInstaller on creation and on every new intent.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.UnknownSourceInstaller;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.appdownloader.handler.DefaultDialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.TipDialog;
import com.ss.android.socialbase.appdownloader.depend.DialogBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;

import org.json.JSONObject;

/**
 * Transparent activity that shows the unknown-source install prompt.
 */
public class JumpUnknownSourceActivity extends Activity {

    private Intent intent;

    /**
     * The intent to launch after the dialog; null when the extra is absent.
     */
    private Intent targetIntent;

    private TipDialog dialog;

    /**
     * -1 when the extra is missing; passed unchanged to every AppInstallHelper report.
     */
    private int downloadId;

    /**
     * Parsed from a string extra. It is never reset, so a failed parse on a later resume keeps the
     * earlier value.
     */
    private JSONObject json;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Registering again keeps UnknownSourceInstaller pointing at this instance after a new
        // intent arrives.
        UnknownSourceInstaller.getInstance().setActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeTransparent();
        UnknownSourceInstaller.getInstance().setActivity(this);
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.alpha = 0.0f;
        window.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();

        intent = getIntent();
        if (intent != null) {
            targetIntent = intent.getParcelableExtra(decrypt_string.decrypt(new int[]{21562,83,84,78,95,84,78}));
            downloadId = intent.getIntExtra(decrypt_string.decrypt(new int[]{58583,190,179}), -1);
            try {
                String jsonKey = decrypt_string.decrypt(new int[]{31487,156,144,145,153,150,152});
                String jsonStr = intent.getStringExtra(jsonKey);
                // A missing extra gives a null string, which throws here and is caught, leaving
                // json unchanged.
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (json == null) {
            // Closes through DownloadInstaller rather than a plain finish().
            DownloadInstaller.finishActivity(this);
            return;
        }

        showUnknownSourceDialog();

        // Shows the dialog only if it was built and is not visible; a failed build finishes at
        // once.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        } else if (dialog == null) {
            finish();
        }
    }

    private void showUnknownSourceDialog() {
        // Later resumes reuse the dialog already built.
        if (dialog != null) return;
        if (intent == null) return;

        try {
            int titleResId;
            int positiveStrId;
            int negativeStrId;

            DialogFactory dialogFactory = AppDownloader.getInstance().getNotifyCallback();
            DialogBuilder builder = null;
            if (dialogFactory != null) {
                builder = dialogFactory.createDialogBuilder(this);
            }
            if (builder == null) {
                builder = new DefaultDialogBuilder(this);
            }

            titleResId = ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{58438,50,50,25,39,54,54,34,41,49,40,42,41,39,34,35,52,25,50,47,54}));
            positiveStrId = ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{32420,208,208,251,197,212,212,192,203,211,202,200,203,197,192,193,214,251,200,197,198,193,200,251,203,207}));
            negativeStrId = ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{33407,11,11,32,30,15,15,27,16,8,17,19,16,30,27,26,13,32,19,30,29,26,19,32,28,30,17,28,26,19}));

            // The message comes from the JSON. An empty or absent value falls back to a string
            // resource.
            String contentText = json.optString(decrypt_string.decrypt(new int[]{54497,139,148,140,145,190,148,143,138,143,142,150,143,190,146,142,148,147,130,132,190,149,136,145,146}));
            if (TextUtils.isEmpty(contentText)) {
                contentText = getString(ResourceLookup.identifierForContext(this, decrypt_string.decrypt(new int[]{23606,66,66,105,87,70,70,82,89,65,88,90,89,87,82,83,68,105,92,67,91,70,105,67,88,93,88,89,65,88,105,69,89,67,68,85,83,105,66,95,70,69})));
            }

            builder.setTitle(titleResId)
                    .setMessage(contentText)
                    .setPositiveButton(positiveStrId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A false result launches the target intent directly, and a true
                            // result reports a retry. The start report below is sent in both
                            // cases.
                            if (!AppInstallHelper.installWithFallback(JumpUnknownSourceActivity.this, targetIntent, downloadId, json)) {
                                AppInstallHelper.startActivitySafely(JumpUnknownSourceActivity.this, targetIntent, true);
                            } else {
                                AppInstallHelper.reportInstallRetry(downloadId, json);
                            }
                            AppInstallHelper.reportInstallStart(downloadId, json);
                            finish();
                        }
                    })
                    .setNegativeButton(negativeStrId, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The target intent is launched only when present; the cancel is
                            // reported either way.
                            if (targetIntent != null) {
                                AppInstallHelper.startActivitySafely(JumpUnknownSourceActivity.this, targetIntent, true);
                            }
                            AppInstallHelper.reportInstallCancel(downloadId, json);
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Repeats the negative button's actions so any cancel path behaves the
                            // same.
                            if (targetIntent != null) {
                                AppInstallHelper.startActivitySafely(JumpUnknownSourceActivity.this, targetIntent, true);
                            }
                            AppInstallHelper.reportInstallCancel(downloadId, json);
                            finish();
                        }
                    })
                    .setCancelable(false);

            dialog = builder.create();

        } catch (Exception e) {
            // Any failure leaves dialog null, so onResume finishes the activity.
            e.printStackTrace();
        }
    }

}
