/*
 * Shows a dialog with an app's stored compliance record (name, version, developer and icon),
 * looked up by model id, and sends an event for each user action on it. The constructor fetches
 * the record from ComplianceRecordStore. onCreate dismisses at once when no record exists;
 * otherwise it sets up the window, copies the record's download id and binds the views. The detail
 * and privacy links open separate activities by model id, the give-up link dismisses, and the
 * download area resumes the download by download id before dismissing. Every dismissal, including
 * a cancel by back press or outside touch, also finishes the host activity through the overridden
 * dismiss.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.gromore.R;
import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.ComplianceRecord;
import com.ss.android.downloadlib.addownload.model.ComplianceRecordStore;
import com.ss.android.downloadlib.guide.install.ClipImageView;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;

public class AppInfoDialog extends Dialog {

    private ClipImageView iconView;
    private TextView nameText;
    private TextView versionText;
    private TextView developerText;
    private TextView detailText;
    private TextView privacyText;
    private TextView giveUpText;
    private LinearLayout downloadLayout;
    private Activity activity;
    /**
     * Null when the store has no record for the model id, which is why onCreate checks it before
     * any view is bound.
     */
    private final ComplianceRecord appInfo;
    private final long modelId;
    /**
     * Copied from the record in onCreate, so it stays 0 until then. All events and the resume call
     * use it, while the icon lookup and the two info activities use modelId instead.
     */
    private long downloadId;

    public AppInfoDialog(Activity activity, final long modelId) {
        super(activity);
        this.activity = activity;
        this.modelId = modelId;
        this.appInfo = ComplianceRecordStore.getInstance().getRecord(modelId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (appInfo == null) {
            dismiss();
            return;
        }
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ttdownloader_dialog_appinfo);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }
        // With both set, a back press or an outside tap goes through cancel, which fires the
        // listener below and then dismiss.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        downloadId = appInfo.downloadId;
        bindViews();
        // Exposure event, sent once per successful creation and keyed by the download id.
        ComplianceEvents.sendEvent(decrypt_string.decrypt(new int[]{30309, 9, 21, 58, 4, 21, 21, 58, 1, 12, 4, 9, 10, 2, 58, 22, 13, 10, 18}), downloadId);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{22132, 24, 4, 43, 21, 4, 4, 43, 16, 29, 21, 24, 27, 19, 43, 23, 21, 26, 23, 17, 24}), downloadId);
            }
        });
    }

    /**
     * Looks up the views, so it must run after setContentView in onCreate; calling it earlier
     * would leave every view field null.
     */
    private void bindViews() {
        iconView = findViewById(R.id.iv_app_icon);
        nameText = findViewById(R.id.tv_app_name);
        versionText = findViewById(R.id.tv_app_version);
        developerText = findViewById(R.id.tv_app_developer);
        detailText = findViewById(R.id.tv_app_detail);
        privacyText = findViewById(R.id.tv_app_privacy);
        giveUpText = findViewById(R.id.tv_give_up);
        downloadLayout = findViewById(R.id.ll_download);
        nameText.setText(ToolUtils.joinStrings(new String[]{appInfo.appName, decrypt_string.decrypt(new int[]{1178, 183, 183})}));

        versionText.setText(decrypt_string.decrypt(new int[]{51570, 113466, 110174, 105093, 79464}) + ToolUtils.joinStrings(new String[]{appInfo.versionName, decrypt_string.decrypt(new int[]{1178, 183, 183})}));
        developerText.setText(decrypt_string.decrypt(new int[]{51272, 104264, 105369, 84045, 79698}) + ToolUtils.joinStrings(new String[]{appInfo.developerName, decrypt_string.decrypt(new int[]{27614, 79178, 73462, 74815, 68529, 65725, 81142, 77906, 81498, 75251})}));

        //set app icon
        iconView.setRoundRadius(ToolUtils.dipToPx(DownloadConfigHolder.getContext(), 8));
        // parseColor throws IllegalArgumentException if the decoded string is not a valid color.
        iconView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2783, 252, 154, 157, 154, 157, 154, 157})));

        // The callback may deliver null; in that case the view keeps only its background color,
        // and status 8 is reported by download id.
        BitmapCache.getInstance().requestBitmap(modelId, new BitmapCache.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap iconBitmap) {
                if (iconBitmap != null) {
                    iconView.setImageBitmap(iconBitmap);
                } else {
                    ComplianceEvents.sendStatusById(8, downloadId);
                }
            }
        });

        detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is registered with AdComplianceManager before the detail
                // activity is started with the model id; the privacy link below follows the same
                // order.
                AdComplianceManager.getInstance().setActivity(activity);
                AppDetailInfoActivity.start(activity, modelId);
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{15690, 38, 58, 21, 43, 58, 58, 21, 46, 35, 43, 38, 37, 45, 21, 41, 38, 35, 41, 33, 21, 46, 47, 62, 43, 35, 38}), downloadId);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdComplianceManager.getInstance().setActivity(activity);
                AppPrivacyPolicyActivity.start(activity, modelId);
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{34226, 222, 194, 237, 211, 194, 194, 237, 214, 219, 211, 222, 221, 213, 237, 209, 222, 219, 209, 217, 237, 194, 192, 219, 196, 211, 209, 203}), downloadId);
            }
        });
        giveUpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which also finishes the host activity, and then records the
                // give-up event.
                dismiss();
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{62499, 79, 83, 124, 66, 83, 83, 124, 71, 74, 66, 79, 76, 68, 124, 64, 79, 74, 64, 72, 124, 68, 74, 85, 70, 86, 83}), downloadId);
            }
        });
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent before resumeDownload, and dismiss runs last, so the host
                // activity is finished only after the download has been resumed.
                ComplianceEvents.sendReferEvent(decrypt_string.decrypt(new int[]{19259, 87, 75, 100, 90, 75, 75, 100, 95, 82, 90, 87, 84, 92, 100, 88, 87, 82, 88, 80, 100, 95, 84, 76, 85, 87, 84, 90, 95}), downloadId);
                AdComplianceManager.getInstance().resumeDownload(downloadId);
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Overridden so that every dismissal path, including the early exit in onCreate when there
        // is no record, also finishes the activity passed to the constructor.
        DownloadInstaller.finishActivity(activity);
    }
}
