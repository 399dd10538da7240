/*
 * Takes a url and a download id from the launching intent and passes them to DeepLinkOpener, then
 * closes itself. If the intent is missing, or the url or id is missing, it logs the problem and
 * finishes. A force flag together with a package name takes the package-specific path and finishes
 * at once. Otherwise a flag in the JSON config decides whether a dialog is shown, and the activity
 * stays open only to host that dialog. onPause finishes it in every case, so it never stays behind
 * another screen.
 */
package com.ss.android.downloadlib.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.util.DeepLinkOpener;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;

public class JumpKllkActivity extends TTDelegateActivity {

    @Override
    protected void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{24507, 211, 218, 213, 223, 215,
                    222, 242, 213, 207, 222, 213, 207, 155, 210, 200, 155, 213, 206, 215, 215}));
            DownloadInstaller.finishActivity(this);
            return;
        }
        final String url = intent.getStringExtra(decrypt_string.decrypt(new int[]{41329, 1}));
        final long downloadId = intent.getLongExtra(decrypt_string.decrypt(new int[]{40979, 122, 119}), 0L);
        // getLongExtra returns 0 when the extra is absent, so an intent without the id is rejected
        // here in the same way as an empty url.
        if (TextUtils.isEmpty(url) || downloadId == 0L) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{13594, 125, 127, 110, 74, 123,
                    121, 113, 123, 125, 127, 58, 117, 104, 58, 115, 126, 58, 115, 105, 58, 116, 111, 118, 118}));
            DownloadInstaller.finishActivity(this);
            return;
        }
        boolean force = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{31289, 93, 85}), false);
        String packageName = intent.getStringExtra(decrypt_string.decrypt(new int[]{6703, 77, 68}));
        if (force && !TextUtils.isEmpty(packageName)) {
            DeepLinkOpener.handleDownloadIntentWithPackage(this, url, downloadId, packageName, true);
            DownloadInstaller.finishActivity(this);
            return;
        }
        // getJsonConfig never returns null, and optInt falls back to 0, so the dialog is used only
        // when the key holds exactly 1.
        final boolean showDialog = DownloadConfigHolder.getJsonConfig()
                .optInt(decrypt_string.decrypt(new int[]{4308, 181, 182}), 0) == 1;
        DeepLinkOpener.handleDownloadIntent(this, url, downloadId, showDialog);
        // With a dialog shown, the activity is kept open to host it, and onPause closes it once
        // the user leaves.
        if (!showDialog) {
            DownloadInstaller.finishActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        DownloadInstaller.finishActivity(this);
    }
}
