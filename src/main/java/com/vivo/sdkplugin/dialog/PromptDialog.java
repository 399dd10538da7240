/*
 * Shows a confirmation prompt when one entry of the inherited params map matches either of two
 * decoded values, and reports what happened. initDialog reads that entry, logs it, and builds a
 * report map. On a match it creates a non-cancelable ConfirmDialog and records which value
 * matched; otherwise it calls cancelDialog. It sends the report either way and shows the dialog
 * only if one exists. refreshDialog re-arms the dialog's click guard and shows it again, and
 * ConfirmDialog's button opens a browser page and sends its own report.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.ui.BasePrompt;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PromptDialog extends BasePrompt {
    /**
     * Stays null when the entry matches neither value, which is why initDialog and refreshDialog
     * both check it before use.
     */
    private BaseDialog dialog;

    public PromptDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    @Override  // com.vivo.unionsdk.ui.BasePrompt
    protected int getDialogType() {
        return 1;
    }

    @Override  // com.vivo.unionsdk.ui.BasePrompt
    public boolean allowsBackPress() {
        return true;
    }

    @Override  // com.vivo.unionsdk.ui.BasePrompt
    protected void initDialog() {
        super.initDialog();
        String type = params.get(decrypt_string.decrypt(new int[]{58630,114,127,118,99}));
        String logPrefix = decrypt_string.decrypt(new int[]{24173,2,3,46,31,8,12,25,8,77,25,20,29,8,77,80,77});
        String logMessage = logPrefix + type;
        LOG.d(decrypt_string.decrypt(new int[]{49157,80,117,98,119,100,97,96,83,96,119,118,108,106,107,68,102,113,108,115,108,113,124}), logMessage);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{34404,15,1,29}), decrypt_string.decrypt(new int[]{46614,36,46,46}));
        // String.valueOf turns a missing entry into the text "null", so the equals checks below
        // never throw and a missing entry falls through to cancelDialog.
        String s = String.valueOf(type);
        s.hashCode();
        String firstType = decrypt_string.decrypt(new int[]{30158,252});
        boolean equals = s.equals(firstType);
        String typeKey = decrypt_string.decrypt(new int[]{8420,148,139,148,187,144,157,148,129});
        // The first value is tested before the second. Both match paths build the same dialog and
        // differ only in the value written under typeKey.
        if (!equals) {
            String secondType = decrypt_string.decrypt(new int[]{6053,148});
            if (s.equals(secondType)) {
                dialog = new ConfirmDialog(activity, type);
                dialog.setCancelable(false);
                hashMap.put(typeKey, secondType);
            } else {
                // No dialog is made here, yet the report below is still sent, carrying only the
                // entry put on the line after the HashMap is created.
                cancelDialog();
            }
        } else {
                dialog = new ConfirmDialog(activity, type);
                dialog.setCancelable(false);
                hashMap.put(typeKey, firstType);
        }
        // Sent before the dialog is shown, so the report goes out even for the cancel path.
        ReportClient.reportPackage(hashMap, activity);
        if (dialog != null) {
            // Routes any cancel of the dialog back to cancelDialog, so the prompt and its dialog
            // close together.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override  // android.content.DialogInterface$OnCancelListener
                public void onCancel(DialogInterface dialogInterface) {
                    cancelDialog();
                }
            });
            dialog.show();
        }
    }

    @Override  // com.vivo.unionsdk.ui.BasePrompt
    protected void refreshDialog() {
        super.refreshDialog();
        LOG.d(decrypt_string.decrypt(new int[]{4829,136,173,186,175,188,185,184,139,184,175,174,180,178,179,156,190,169,180,171,180,169,164}), decrypt_string.decrypt(new int[]{7142,137,136,180,131,149,146,135,148,146}));
        BaseDialog baseDialog = dialog;
        if (baseDialog != null) {
            // Clears the guard that the button click set, so the button works again after the
            // dialog is shown anew; without it, a re-shown dialog would ignore clicks.
            baseDialog.resetActionPending();
            dialog.show();
        }
    }

    /**
     * Fixed-text dialog whose single right button opens a decoded web address and reports the
     * click. status keeps the value that selected it and is compared at click time.
     */
    public static class ConfirmDialog extends BaseDialog {
        private String status;

        public ConfirmDialog(Context context, String str) {
            super(context);
            this.status = str;
            // Runs in the constructor after status is stored, so the views and the click listener
            // exist as soon as the object is built.
            setupViews();
        }

        @Override  // com.vivo.sdkplugin.dialog.BaseDialog
        public void initContentView() {
            // Colour 0 is fully transparent, so only the ContentView's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ContentView contentView = new ContentView(context, ContentView.Style.DEFAULT);
            setContentView(contentView);
            contentLayout = contentView;
        }

        public void setupViews() {
            String title = decrypt_string.decrypt(new int[]{29425,135,152,135,158,76152,74649,71164,73808,69923,80903,74166,68694,69921,123747});
            setTitle(title);
            String contentDetail = decrypt_string.decrypt(new int[]{36667,121307,125515,126037,119986,122451,114918,126367,94263,71739,121980,127388,126185,115149,69320,124987,125579,130419,124951,126326,122068,127452,127446,114756,129555,49});
            setContent(contentDetail);
            String buttonText = decrypt_string.decrypt(new int[]{58073,104466,111018,99373,100201});
            setRightButtonText(buttonText).setOnClickListener(new View.OnClickListener() {
                @Override  // android.view.View$OnClickListener
                public void onClick(View view) {
                    // actionPending makes a first click open the browser and report once. Later
                    // clicks do nothing until refreshDialog resets the flag.
                    if (ConfirmDialog.this.actionPending) {
                        return;
                    }
                    ConfirmDialog.this.actionPending = true;
                    Context hostContext = ConfirmDialog.this.getHostContext();
                    String url = decrypt_string.decrypt(new int[]{52282,82,78,78,74,73,0,21,21,64,82,91,84,20,76,83,76,85,20,89,85,87,20,89,84,21,93,91,87,95,91,89,78,83,76,83,78,67,21,77,81,8,15,10,12,10,12,10,9,14,8,11,94,12,9,5,28,89,79,73,78,85,87,23,76,95,72,73,83,85,84,7,86,83,86,83,78,82});
                    Helpers.openByBrowser(hostContext, url);
                    HashMap<String, String> reportMap = new HashMap<>();
                    String firstKey = decrypt_string.decrypt(new int[]{9006,69,75,87});
                    String firstValue = decrypt_string.decrypt(new int[]{27207,117,127,126});
                    reportMap.put(firstKey, firstValue);
                    String currentStatus = ConfirmDialog.this.status;
                    String matchedStatus = decrypt_string.decrypt(new int[]{56053,196});
                    // TextUtils.equals is null-safe, so a null status takes the else branch rather
                    // than throwing.
                    boolean statusMatches = TextUtils.equals(currentStatus, matchedStatus);
                    String typeKey = decrypt_string.decrypt(new int[]{61461,101,122,101,74,97,108,101,112});
                    if (statusMatches) {
                        reportMap.put(typeKey, matchedStatus);
                    } else {
                        String otherStatus = decrypt_string.decrypt(new int[]{30410,248});
                        reportMap.put(typeKey, otherStatus);
                    }
                    String clickKey = decrypt_string.decrypt(new int[]{27195,89,78,79,79,84,85,100,85,90,86,94});
                    // This key always gets matchedStatus, whichever branch above ran.
                    reportMap.put(clickKey, matchedStatus);
                    Context dialogContext = ConfirmDialog.this.context;
                    ReportClient.reportPackage(reportMap, dialogContext);
                }
            });
            String logTag = decrypt_string.decrypt(new int[]{6147,86,115,100,113,98,103,102,85,102,113,112,106,108,109,66,96,119,106,117,106,119,122});
            String logMessage = decrypt_string.decrypt(new int[]{10285,120,93,73,76,89,72,123,72,95,94,68,66,67,105,68,76,65,66,74,13,94,69,66,90,13});
            LOG.d(logTag, logMessage);
        }
    }

}
