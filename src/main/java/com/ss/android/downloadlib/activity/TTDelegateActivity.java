/*
 * A transparent, short-lived activity that other download code starts so it can run work that
 * needs an Activity: permission requests, deep-link and app launches, confirmation prompts and
 * install-guide callbacks. Each static starter builds an explicit intent to this class with
 * FLAG_ACTIVITY_NEW_TASK, adds an integer action type and that action's arguments as extras, and
 * starts it from the holder's context or from the caller's context. onCreate and onNewIntent store
 * the intent in launchIntent and call handleIntent, which switches on the action type.
 * Launch-style actions finish the activity right after handing off; dialog actions leave it open,
 * and onStop closes it once the tracked download has all its bytes. The state shared between calls
 * is the static pendingCallback, which is set before the activity exists, and the
 * dialogShowing/pendingModel pair that onStop reads.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadDialogFactory;
import com.ss.android.download.api.config.DownloadPermissionListener;
import com.ss.android.download.api.model.DialogModel;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.DownloadInfoProvider;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.DownloadProgressUtils;
import com.ss.android.downloadlib.addownload.WifiReserveManager;
import com.ss.android.downloadlib.addownload.cache.ConfirmDialog;
import com.ss.android.downloadlib.addownload.compliance.AppInfoDialog;
import com.ss.android.downloadlib.addownload.handler.ApkDownloadHandler;
import com.ss.android.downloadlib.addownload.handler.ApkInstallHandler;
import com.ss.android.downloadlib.addownload.handler.DownloadSizeHandler;
import com.ss.android.downloadlib.addownload.handler.ProgressDownloadHandler;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.downloadlib.click.AdClickHandler;
import com.ss.android.downloadlib.monitor.ExceptionReporter;
import com.ss.android.downloadlib.event.DownloadEventSender;
import com.ss.android.downloadlib.guide.install.InstallGuideCallback;
import com.ss.android.downloadlib.util.DeepLinkOpener;
import com.ss.android.downloadlib.util.ToolUtils;
import com.ss.android.downloadlib.util.PermissionResultHandler;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Static so that startInstallGuide, which runs with no instance, can hand the callback to the
     * activity it is about to launch; handleIntent case 9 calls its onShow, and a later
     * startInstallGuide call replaces it.
     */
    private static InstallGuideCallback pendingCallback;
    /**
     * Set once showAdDialog or showDownloadCompleteDialog has gone past its early returns;
     * together with pendingModel it tells onStop to check whether the download has finished.
     */
    private boolean dialogShowing;
    /**
     * Ad download record behind the current prompt; it is null when the intent's id had no record
     * in AdInfoManager, and then onStop skips its check.
     */
    private AdDownloadInfo pendingModel;
    /**
     * Intent being handled; handleIntent clears it when it is done, so a second call with no new
     * intent returns at once. Protected, so subclasses can read it.
     */
    protected Intent launchIntent = null;

    /**
     * Action type 1: handleIntent passes the url and the permission array to
     * requestPermissionsAndRun. FLAG_ACTIVITY_NEW_TASK lets the start work when the holder's
     * context is not an Activity, and nothing is started while that context is null.
     */
    public static void startPermissionRequest(String targetUrl, String[] permissions) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{8119, 195, 206, 199, 210}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{65329, 65, 84, 67, 92, 88, 66, 66, 88, 94, 95, 110, 88, 85, 110, 90, 84, 72}), targetUrl);
        intent.putExtra(decrypt_string.decrypt(new int[]{38212, 52, 33, 54, 41, 45, 55, 55, 45, 43, 42, 27, 39, 43, 42, 48, 33, 42, 48, 27, 47, 33, 61}), permissions);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 2: handleIntent hands the url to openDeepLink, which starts an intent carrying
     * it as data and then finishes this activity.
     */
    public static void launchDeepLink(String url, AdInfo adInfo) {
        Intent intent = createIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{22314, 94, 83, 90, 79}), 2);
        intent.putExtra(decrypt_string.decrypt(new int[]{10421, 218, 197, 208, 219, 234, 192, 199, 217}), url);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 11: handleIntent case 11 passes the string it reads under extraKeyUrl to
     * openAppIntent, which asks ToolUtils for a launch intent.
     */
    public static void launchOpenApp(String pkgName, AdInfo adInfo) {
        Intent intent = createIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{40826, 14, 3, 10, 31}), 11);
        intent.putExtra(decrypt_string.decrypt(new int[]{41595, 11, 26, 24, 16, 26, 28, 30, 36, 21, 26, 22, 30}), pkgName);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 4 with the ad id as a long extra; case 4 reads a long id and shows
     * showDownloadConfirmDialog for the matching record. getAdId runs before the context check, so
     * adInfo must be non-null.
     */
    public static void startDownloadDialog(AdInfo adInfo) {
        Intent intent = createIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{14597, 113, 124, 117, 96}), 4);
        long adId = adInfo.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{45119, 82, 80, 91, 90, 83, 96, 86, 91}), adId);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 9. The callback is stored before the start so the new activity can call onShow
     * as soon as it handles the intent; a second call before that overwrites the first callback.
     */
    public static void startInstallGuide(AdInfo adInfo, InstallGuideCallback callback) {
        Intent intent = createIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{44642, 22, 27, 18, 7}), 9);
        pendingCallback = callback;
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 10; handleIntent case 10 opens AppInfoDialog with the long id.
     */
    public static void startComplianceDialog(long adId) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{10292, 64, 77, 68, 81}), 10);
        intent.putExtra(decrypt_string.decrypt(new int[]{49054, 255, 238, 238, 193, 247, 240, 248, 241, 193, 247, 250}), adId);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 12, handled by DeepLinkOpener.openWithExtras with the link, id, app name and
     * extra JSON.
     */
    public static void startActionWithJson(String deepLink, long downId, String appName, JSONObject extra) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{43718, 178, 191, 182, 163}), 12);
        intent.putExtra(decrypt_string.decrypt(new int[]{32892, 12, 29, 31, 23, 29, 27, 25, 35, 18, 29, 17, 25}), deepLink);
        intent.putExtra(decrypt_string.decrypt(new int[]{54276, 105, 107, 96, 97, 104, 91, 109, 96}), downId);
        intent.putExtra(decrypt_string.decrypt(new int[]{43320, 72, 89, 74, 89, 85}), appName);
        // JSONObject cannot be put into an Intent directly, so it travels as a string; extra must
        // be non-null because toString is called on it.
        String sExtra = extra.toString();
        intent.putExtra(decrypt_string.decrypt(new int[]{59569, 212, 201, 197, 238, 219, 194, 222, 223}), sExtra);

        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 13, handled by DeepLinkOpener.openWithQuery with link, id and app name.
     */
    public static void startDownloadAction(String deepLink, long downId, String appName) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{60586, 222, 211, 218, 207}), 13);
        intent.putExtra(decrypt_string.decrypt(new int[]{47041, 177, 160, 162, 170, 160, 166, 164, 158, 175, 160, 172, 164}), deepLink);
        intent.putExtra(decrypt_string.decrypt(new int[]{25825, 140, 142, 133, 132, 141, 190, 136, 133}), downId);
        intent.putExtra(decrypt_string.decrypt(new int[]{60473, 87, 92, 92, 93, 102, 90, 86, 84, 84, 92, 87, 77}), appName);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 14, handled by DeepLinkOpener.openWithMarketUrl with link, id and app name.
     */
    public static void startInstallAction(String deepLink, long downId, String appName) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{3492, 208, 221, 212, 193}), 14);
        intent.putExtra(decrypt_string.decrypt(new int[]{26054, 182, 167, 165, 173, 167, 161, 163, 153, 168, 167, 171, 163}), deepLink);
        intent.putExtra(decrypt_string.decrypt(new int[]{10297, 84, 86, 93, 92, 85, 102, 80, 93}), downId);
        intent.putExtra(decrypt_string.decrypt(new int[]{48790, 251, 247, 228, 253, 243, 226, 201, 247, 230, 230, 201, 255, 242}), appName);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 15, handled by DeepLinkOpener.openWithScheme; only the string and the id are
     * passed.
     */
    public static void startAppAction(String pkgName, long downId) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{18854, 210, 223, 214, 195}), 15);
        intent.putExtra(decrypt_string.decrypt(new int[]{25605, 117, 100, 102, 110, 100, 98, 96, 90, 107, 100, 104, 96}), pkgName);
        intent.putExtra(decrypt_string.decrypt(new int[]{40846, 227, 225, 234, 235, 226, 209, 231, 234}), downId);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }

    /**
     * Action type 16, handled by DeepLinkOpener.openWithInterceptor. Unlike the other starters,
     * this one builds and starts the intent with the caller's context, so it does not depend on
     * the holder having a context.
     */
    public static void startResumeAction(Context context, String pkgName, long downId) {
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{22496, 148, 153, 144, 133}), 16);
        intent.putExtra(decrypt_string.decrypt(new int[]{60977, 65, 80, 82, 90, 80, 86, 84, 110, 95, 80, 92, 84}), pkgName);
        intent.putExtra(decrypt_string.decrypt(new int[]{2442, 231, 229, 238, 239, 230, 213, 227, 238}), downId);

        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Explicit intent to this activity built from the holder's context; each caller adds its own
     * flags and extras.
     */
    private static Intent createIntent(AdInfo adInfo) {
        Intent intent = new Intent(DownloadConfigHolder.getContext(), TTDelegateActivity.class);

        return intent;
    }

    /**
     * Action type 5 with fixed texts; handleIntent routes type 5 to showDownloadCompleteDialog
     * with a fixed title, and from the extras that path reads only the id.
     */
    public static void startDownloadPrompt(AdInfo adInfo) {
        startPromptWithExtras(adInfo, 5,
                decrypt_string.decrypt(new int[]{806}),
                decrypt_string.decrypt(new int[]{18019}),
                decrypt_string.decrypt(new int[]{25318}),
                decrypt_string.decrypt(new int[]{21128}));
    }

    /**
     * Action type 19; handleIntent case 19 reads a string extra and passes it to
     * showDownloadCompleteDialog, where a non-empty value becomes the cancel button's text.
     */
    public static void startPromptWithTitle(AdInfo adInfo, String title) {
        startPromptWithExtras(adInfo, 19,
                decrypt_string.decrypt(new int[]{26345}),
                decrypt_string.decrypt(new int[]{55051}),
                decrypt_string.decrypt(new int[]{21468}),
                title);
    }

    /**
     * Action type 8: showAdDialog binds the confirm button to ApkDownloadHandler's listener and
     * adds no cancel button for this type, so the cancel text is a fixed value.
     */
    public static void startPromptWithTexts(AdInfo adInfo, String title, String message, String confirmText) {
        startPromptWithExtras(adInfo, 8,
                title, message, confirmText,
                decrypt_string.decrypt(new int[]{16491}));
    }

    /**
     * Action type 21: showAdDialog shows confirm and cancel buttons bound to DownloadSizeHandler's
     * pending action and pending cancel.
     */
    public static void startPromptWithAllTexts(AdInfo adInfo, String title, String message, String confirmText, String cancelText) {
        startPromptWithExtras(adInfo, 21, title, message, confirmText, cancelText);
    }

    /**
     * Action type 7: showAdDialog binds the confirm button to ApkInstallHandler's pending callback
     * and adds no cancel button.
     */
    public static void startAlternatePrompt(AdInfo adInfo, String title, String message, String confirmText) {
        startPromptWithExtras(adInfo, 7, title, message, confirmText,
                decrypt_string.decrypt(new int[]{59789}));
    }

    /**
     * Action type 20: showAdDialog binds the confirm and cancel buttons to
     * ProgressDownloadHandler's listener and delegate.
     */
    public static void startAlternatePromptWithAllTexts(AdInfo adInfo, String title, String message, String confirmText, String cancelText) {
        startPromptWithExtras(adInfo, 20, title, message, confirmText, cancelText);
    }

    /**
     * Shared builder for the prompt starters. Each text is attached only when non-empty, so
     * showAdDialog reads null for the missing ones and passes that null on to the dialog builder.
     * The ad id goes in as a long extra so showAdDialog can fetch the AdDownloadInfo again through
     * AdInfoManager.
     */
    private static void startPromptWithExtras(AdInfo adInfo, int extraType, String title, String message, String confirmText, String cancelText) {
        Intent intent = createIntent(adInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{15285, 193, 204, 197, 208}), extraType);
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{5028, 212, 203, 215, 205, 208, 205, 210, 193, 251, 198, 209, 208, 208, 203, 202, 251, 208, 193, 220, 208}), message);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{62142, 208, 219, 217, 223, 202, 215, 200, 219, 225, 220, 203, 202, 202, 209, 208, 225, 202, 219, 198, 202}), confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{59644, 152, 153, 144, 153, 136, 153, 163, 158, 137, 136, 136, 147, 146, 163, 136, 153, 132, 136}), cancelText);
        }
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{24283, 182, 190, 168, 168, 186, 188, 190, 132, 175, 190, 163, 175}), title);
        }
        long adId = adInfo.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{49735, 42, 40, 35, 34, 43, 24, 46, 35}), adId);
        if (DownloadConfigHolder.getContext() != null) {
            DownloadConfigHolder.getContext().startActivity(intent);
        }
    }


    /**
     * The window is made transparent before anything is shown, so only the dialogs are visible.
     * initIfNeeded runs before handleIntent because the handlers read their context and config
     * from DownloadConfigHolder.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        launchIntent = getIntent();
        DownloadConfigHolder.initIfNeeded(this);
        handleIntent();
    }

    /**
     * Setting alpha 0 on the window's layout params hides the activity's own window but leaves it
     * in place to host dialogs.
     */
    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0f;
        window.setAttributes(lp);
    }

    /**
     * A start that reaches the activity while it is still alive arrives here instead of onCreate.
     * setIntent keeps getIntent in step, and the new intent goes through the same path.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        launchIntent = intent;
        DownloadConfigHolder.initIfNeeded(this);
        handleIntent();
    }

    /**
     * Forwards the system result to the download handler config, the object that
     * requestPermissionsAndRun asked to make the request and that was given the listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        DownloadConfigHolder.getDownloadHandlerConfig().onRequestPermissionsResult(this,
                requestCode, permissions, grantResults);
    }

    /**
     * Closes the invisible activity after a prompt once the tracked download reports curBytes at
     * least totalBytes. The record is looked up by task key when it has one, otherwise by download
     * url. Example: 20971520 of 20971520 bytes finishes; 10485760 of 20971520 leaves the activity
     * and its dialog in place.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialogShowing && pendingModel != null) {
            DownloadInfo downloadInfo;
            if (!TextUtils.isEmpty(pendingModel.getTaskKey())) {
                downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(pendingModel.getTaskKey(), null, true);
            } else {
                downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoByUrl(pendingModel.getDownloadUrl());
            }
            if (downloadInfo != null && downloadInfo.getCurBytes() >= downloadInfo.getTotalBytes()) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * Dispatches on the integer action type. A missing type reads as 0, which reaches default and
     * finishes. extraKeyUrl and extraKeyDownloadId are keys that several cases share.
     */
    protected void handleIntent() {
        if (launchIntent == null) {
            return;
        }
        final int actionType = launchIntent.getIntExtra(decrypt_string.decrypt(new int[]{50807, 3, 14, 7, 18}), 0);
        final String extraKeyUrl = decrypt_string.decrypt(new int[]{34906, 42, 59, 57, 49, 59, 61, 63, 5, 52, 59, 55, 63});
        final String extraKeyDownloadId = decrypt_string.decrypt(new int[]{27396, 105, 107, 96, 97, 104, 91, 109, 96});
        switch (actionType) {
            case 1:
                requestPermissionsAndRun(launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{10098, 2, 23, 0, 31, 27, 1, 1, 27, 29, 28, 45, 27, 22, 45, 25, 23, 11})),
                        launchIntent.getStringArrayExtra(decrypt_string.decrypt(new int[]{5242, 10, 31, 8, 23, 19, 9, 9, 19, 21, 20, 37, 25, 21, 20, 14, 31, 20, 14, 37, 17, 31, 3})));
                break;
            case 2:
                openDeepLink(launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{4386, 77, 82, 71, 76, 125, 87, 80, 78})));
                break;
            case 4:
                showDownloadConfirmDialog(launchIntent.getLongExtra(extraKeyDownloadId, 0));
                break;
            // Type 5 supplies a fixed title here; type 19 below reads its title from the intent
            // instead.
            case 5:
                showDownloadCompleteDialog(launchIntent.getLongExtra(extraKeyDownloadId, 0),
                        decrypt_string.decrypt(new int[]{34001}));
                break;
            // All four prompt types share showAdDialog, which reads the type again to choose its
            // handlers.
            case 7:
            case 8:
            case 20:
            case 21:
                showAdDialog();
                break;
            // The callback is null unless startInstallGuide stored one; the activity closes either
            // way.
            case 9:
                if (pendingCallback != null) {
                    pendingCallback.onShow();
                }
                DownloadInstaller.finishActivity(this);
                break;
            case 10:
                showComplianceDialog(launchIntent.getLongExtra(decrypt_string.decrypt(new int[]{50831, 238, 255, 255, 208, 230, 225, 233, 224, 208, 230, 235}), 0));
                break;
            case 11:
                openAppIntent(launchIntent.getStringExtra(extraKeyUrl));
                break;
            case 12:
                DeepLinkOpener.openWithExtras(this, launchIntent.getStringExtra(extraKeyUrl),
                        launchIntent.getLongExtra(extraKeyDownloadId, 0),
                        launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{15564, 188, 173, 190, 173, 161})),
                        launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{18523, 62, 35, 47, 4, 49, 40, 52, 53})));
                DownloadInstaller.finishActivity(this);
                break;
            case 13:
                DeepLinkOpener.openWithQuery(this, launchIntent.getStringExtra(extraKeyUrl),
                        launchIntent.getLongExtra(extraKeyDownloadId, 0),
                        launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{61415, 137, 130, 130, 131, 184, 132, 136, 138, 138, 130, 137, 147})));
                DownloadInstaller.finishActivity(this);
                break;
            case 14:
                DeepLinkOpener.openWithMarketUrl(this, launchIntent.getStringExtra(extraKeyUrl),
                        launchIntent.getLongExtra(extraKeyDownloadId, 0),
                        launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{50237, 80, 92, 79, 86, 88, 73, 98, 92, 77, 77, 98, 84, 89})));
                DownloadInstaller.finishActivity(this);
                break;
            case 15:
                DeepLinkOpener.openWithScheme(this, launchIntent.getStringExtra(extraKeyUrl),
                        launchIntent.getLongExtra(extraKeyDownloadId, 0));
                DownloadInstaller.finishActivity(this);
                break;
            case 16:
                DeepLinkOpener.openWithInterceptor(this, launchIntent.getStringExtra(extraKeyUrl),
                        launchIntent.getLongExtra(extraKeyDownloadId, 0));
                DownloadInstaller.finishActivity(this);
                break;
            case 19:
                showDownloadCompleteDialog(launchIntent.getLongExtra(extraKeyDownloadId, 0),
                        launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{12623, 43, 42, 35, 42, 59, 42, 16, 45, 58, 59, 59, 32, 33, 16, 59, 42, 55, 59})));
                break;
            default:
                DownloadInstaller.finishActivity(this);
                break;
        }
        // Every case above has finished reading launchIntent, including showAdDialog, which reads
        // it directly, so this clear must stay after the switch.
        launchIntent = null;
    }

    /**
     * Builds the prompt for types 7, 8, 20 and 21 from the intent's texts, binds its buttons to
     * listeners held by the handler classes, and reports a show event with download progress. When
     * the handler for the type lacks a listener, it returns without showing a dialog or setting
     * dialogShowing.
     */
    private void showAdDialog() {
        long id = launchIntent.getLongExtra(decrypt_string.decrypt(new int[]{21800, 69, 71, 76, 77, 68, 119, 65, 76}), 0);
        String title = launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{52376, 245, 253, 235, 235, 249, 255, 253, 199, 236, 253, 224, 236}));
        String message = launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{49784, 8, 23, 11, 17, 12, 17, 14, 29, 39, 26, 13, 12, 12, 23, 22, 39, 12, 29, 0, 12}));
        String confirmText = launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{24338, 124, 119, 117, 115, 102, 123, 100, 119, 77, 112, 103, 102, 102, 125, 124, 77, 102, 119, 106, 102}));
        String cancelText = launchIntent.getStringExtra(decrypt_string.decrypt(new int[]{48902, 98, 99, 106, 99, 114, 99, 89, 100, 115, 114, 114, 105, 104, 89, 114, 99, 126, 114}));
        DownloadInfo downloadInfo;
        // Compared against the same values handleIntent switched on, so 7, 8, 20 or 21 picks a
        // branch below; any other value takes the last branch.
        int textType = launchIntent.getIntExtra(decrypt_string.decrypt(new int[]{10170, 206, 195, 202, 223}), 0);
        // Values reported when there is no record, no download info or no bytes yet: progress -1
        // and sizes 0.
        int progress = -1;
        int curMbSize = 0;
        int totalMbSize = 0;
        AdDownloadInfo model = AdInfoManager.getInstance().getAdInfo(id);
        if (model != null) {
            if (!TextUtils.isEmpty(model.getTaskKey())) {
                downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(model.getTaskKey(), null, true);
            } else {
                downloadInfo = DownloadInfoProvider.getInstance(DownloadConfigHolder.getContext()).getDownloadInfoByUrl(model.getDownloadUrl());
            }
            if (downloadInfo != null) {
                long curBytes = downloadInfo.getCurBytes();
                long totalBytes = downloadInfo.getTotalBytes();
                // Both counts must be positive, which also keeps totalBytes from being a zero
                // divisor in the progress line.
                if (curBytes > 0 && totalBytes > 0) {
                    // Sizes are whole MiB, truncated. Example: 5242880 of 20971520 bytes gives 5
                    // and 20 MiB and a raw progress of 25, which scaleProgress may then adjust for
                    // this download id.
                    curMbSize = (int) (curBytes / 1024 / 1024);
                    totalMbSize = (int) (totalBytes / 1024 / 1024);
                    progress = (int) (curBytes * 100 / totalBytes);
                    progress = DownloadProgressUtils.scaleProgress(downloadInfo.getId(), progress);
                }
            }
        }

        // Not cancelable, so only the dialog's buttons close it.
        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setConfirmText(confirmText);

        String sizeDialogTag = decrypt_string.decrypt(new int[]{17253, 4, 21, 14, 58, 22, 12, 31, 0, 58, 6, 4, 11, 6, 0, 9});
        String progressDialogTag = decrypt_string.decrypt(new int[]{17277, 25, 18, 10, 19, 17, 18, 28, 25, 34, 13, 24, 15, 30, 24, 19, 9, 34, 30, 28, 19, 30, 24, 17});
        String typeDirectDownloadTag = decrypt_string.decrypt(new int[]{33468, 221, 204, 215, 227, 207, 213, 198, 217});
        // also serves as the JSON key for the progress value below
        String typeContinueDownloadTag = decrypt_string.decrypt(new int[]{53341, 57, 50, 42, 51, 49, 50, 60, 57, 2, 45, 56, 47, 62, 56, 51, 41});
        String eventTag;
        // Each branch shows the dialog only when its handler's listeners exist, then picks the
        // event tag for that prompt.
        if (textType == 7) {
            if (ApkInstallHandler.getPendingCallback() == null) {
                return;
            }
            builder.setActionListener(ApkInstallHandler.getPendingCallback());
            builder.build().show();
            eventTag = typeContinueDownloadTag;
        } else if (textType == 8) {
            if (ApkDownloadHandler.getListener() == null) {
                return;
            }
            builder.setActionListener(ApkDownloadHandler.getListener());
            builder.build().show();
            eventTag = typeDirectDownloadTag;
        } else if (textType == 20) {
            // Both the confirm listener and the cancel delegate are required because this type
            // shows two buttons.
            if (ProgressDownloadHandler.getListener() == null || ProgressDownloadHandler.getDelegate() == null) {
                return;
            }
            builder.setActionListener(ProgressDownloadHandler.getListener())
                    .setCancelText(cancelText)
                    .setCancelListener(ProgressDownloadHandler.getDelegate());
            builder.build().show();
            eventTag = progressDialogTag;
        } else if (textType == 21) {
            if (DownloadSizeHandler.getPendingAction() == null || DownloadSizeHandler.getPendingCancel() == null) {
                return;
            }
            builder.setActionListener(DownloadSizeHandler.getPendingAction())
                    .setCancelText(cancelText)
                    .setCancelListener(DownloadSizeHandler.getPendingCancel());
            builder.build().show();
            eventTag = sizeDialogTag;
        } else {
            // Other types get a fixed tag; the check below decides from its emptiness whether
            // anything is recorded.
            eventTag = decrypt_string.decrypt(new int[]{7237});
        }

        // dialogShowing and pendingModel are set only here, so onStop can close the activity once
        // the download is complete.
        if (!TextUtils.isEmpty(eventTag)) {
            dialogShowing = true;
            pendingModel = model;

            // The payload holds the tag, a fixed value, progress, current MiB and total MiB. A
            // JSONException only loses fields; the event is still sent.
            JSONObject json = new JSONObject();
            try {
                json.putOpt(decrypt_string.decrypt(new int[]{14089, 121, 104, 124, 122, 108, 86, 102, 121, 125, 96, 100, 96, 122, 108, 86, 125, 112, 121, 108}), eventTag);
                json.putOpt(decrypt_string.decrypt(new int[]{54484, 164, 181, 161, 167, 177, 139, 187, 164, 160, 189, 185, 189, 167, 177, 139, 181, 183, 160, 189, 187, 186}), decrypt_string.decrypt(new int[]{12263, 148, 143, 136, 144, 184, 131, 142, 134, 139, 136, 128}));

                json.putOpt(typeContinueDownloadTag, progress);
                json.putOpt(decrypt_string.decrypt(new int[]{59357, 185, 178, 170, 179, 177, 178, 188, 185, 130, 190, 168, 175, 175, 184, 179, 169, 130, 191, 164, 169, 184, 174}), curMbSize);
                json.putOpt(decrypt_string.decrypt(new int[]{13253, 161, 170, 178, 171, 169, 170, 164, 161, 154, 177, 170, 177, 164, 169, 154, 167, 188, 177, 160, 182}), totalMbSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Install and direct-download prompts report under one event name, progress and size
            // prompts under another; a tag that matches neither sends nothing.
            if (TextUtils.equals(eventTag, typeContinueDownloadTag) || TextUtils.equals(eventTag, typeDirectDownloadTag)) {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{48256, 240, 225, 245, 243, 229, 223, 239, 240, 244, 233, 237, 233, 243, 229}), json, model);
            } else if (TextUtils.equals(eventTag, progressDialogTag) || TextUtils.equals(eventTag, sizeDialogTag)) {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{48540, 236, 253, 233, 239, 249, 195, 255, 253, 242, 255, 249, 240, 195, 243, 236, 232, 245, 241, 245, 239, 249}), json, model);
            }

        }
    }

    /**
     * Shows a prompt whose confirm button is bound to WifiReserveManager's reserve callback, and
     * returns before anything else when that callback is null. When the id has a record, it first
     * sends an event with the time since the record's start, the downloaded bytes and, if the
     * downloader knows the source id, current and total bytes and their MiB values.
     */
    private void showDownloadCompleteDialog(long id, String title) {
        if (WifiReserveManager.getReserveCallback() == null) {
            return;
        }
        AdDownloadInfo model = AdInfoManager.getInstance().getAdInfo(id);

        if (model != null) {
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfigHolder.getContext())
                    .getDownloadInfo(model.getSourceId());
            JSONObject json = new JSONObject();
            try {
                // Elapsed milliseconds since the record's start time; for example, a start 30000
                // ms ago gives 30000.
                json.putOpt(decrypt_string.decrypt(new int[]{57528, 204, 209, 213, 221, 231, 217, 222, 204, 221, 202, 231, 219, 212, 209, 219, 211}), System.currentTimeMillis() - model.getStartTime());
                json.putOpt(decrypt_string.decrypt(new int[]{13802, 137, 134, 131, 137, 129, 181, 142, 133, 157, 132, 134, 133, 139, 142, 181, 153, 131, 144, 143}), model.getDownloadedBytes());
                if (downloadInfo != null) {
                    json.putOpt(decrypt_string.decrypt(new int[]{39263, 59, 48, 40, 49, 51, 48, 62, 59, 0, 51, 58, 49, 56, 43, 55}), downloadInfo.getCurBytes());
                    json.putOpt(decrypt_string.decrypt(new int[]{65101, 41, 34, 58, 35, 33, 34, 44, 41, 18, 61, 40, 63, 46, 40, 35, 57}), (downloadInfo.getCurBytes() / downloadInfo.getTotalBytes()));
                    json.putOpt(decrypt_string.decrypt(new int[]{64452, 160, 171, 179, 170, 168, 171, 165, 160, 155, 165, 180, 175, 155, 183, 173, 190, 161}), downloadInfo.getTotalBytes());
                    // Truncated to whole MiB; for example, 15728640 bytes gives 15.
                    json.putOpt(decrypt_string.decrypt(new int[]{18287, 11, 0, 24, 1, 3, 0, 14, 11, 48, 12, 26, 29, 29, 10, 1, 27, 48, 13, 22, 27, 10, 28}), (int) (downloadInfo.getCurBytes() / 1024 / 1024));
                    json.putOpt(decrypt_string.decrypt(new int[]{29864, 204, 199, 223, 198, 196, 199, 201, 204, 247, 220, 199, 220, 201, 196, 247, 202, 209, 220, 205, 219}), (int) (downloadInfo.getTotalBytes() / 1024 / 1024));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty title selects this event name and, below, adds a cancel button; an empty
            // one sends the other event and shows only the confirm button.
            if (!TextUtils.isEmpty(title)) {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{48591, 172, 174, 161, 172, 170, 163, 144, 191, 174, 186, 188, 170, 144, 189, 170, 188, 170, 189, 185, 170, 144, 184, 166, 169, 166, 144, 171, 166, 174, 163, 160, 168, 144, 188, 167, 160, 184}), json, model);
            } else {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{8000, 48, 33, 53, 51, 37, 31, 50, 37, 51, 37, 50, 54, 37, 31, 55, 41, 38, 41, 31, 36, 41, 33, 44, 47, 39, 31, 51, 40, 47, 55}), json, model);
            }
        }

        ConfirmDialog.DialogBuilder builder = new ConfirmDialog.DialogBuilder(this)
                .setCancelable(false)
                .setActionListener(WifiReserveManager.getReserveCallback());
        // The title text becomes the cancel button's label, bound to WifiReserveManager's delete
        // callback.
        if (!TextUtils.isEmpty(title)) {
            builder.setCancelText(title)
                    .setCancelListener(WifiReserveManager.getDeleteCallback());
        }
        builder.build().show();
        // Set after show even when model is null; onStop then skips its completion check.
        dialogShowing = true;
        pendingModel = model;
    }

    /**
     * Requests the permissions through the download handler config and reports the result for
     * targetUrl to PermissionResultHandler; either result closes the activity. A missing url or an
     * empty permission array finishes at once.
     */
    private void requestPermissionsAndRun(final String targetUrl, String[] permissions) {
        if (TextUtils.isEmpty(targetUrl) || permissions == null || permissions.length <= 0) {
            DownloadInstaller.finishActivity(this);
            return;
        }
        DownloadPermissionListener permissionListener = new DownloadPermissionListener() {
            // Held weakly so a listener kept by the permission handler does not keep this activity
            // in memory after it finishes.
            private WeakReference<Activity> activityRef = new WeakReference<>(TTDelegateActivity.this);

            @Override
            public void onGranted() {
                PermissionResultHandler.onGranted(targetUrl);
                DownloadInstaller.finishActivity(activityRef.get());
            }

            @Override
            public void onDenied(String rejectedPermission) {
                PermissionResultHandler.onDenied(targetUrl, rejectedPermission);
                DownloadInstaller.finishActivity(activityRef.get());
            }
        };
        // Before Android 6.0 permissions are granted at install time, so the listener is told
        // granted straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请权限
            try {
                DownloadConfigHolder.getDownloadHandlerConfig().requestPermissions(this,
                        permissions,
                        permissionListener);
            } catch (Exception e) {
                // The failure goes to the error listener with a fixed tag before the fallback
                // below runs.
                DownloadConfigHolder.getErrorListener().onError(e, decrypt_string.decrypt(new int[]{55948, 254, 233, 253, 249, 233, 255, 248, 220, 233, 254, 225, 229, 255, 255, 229, 227, 226}));
                //申请失败时按授权成功处理
                permissionListener.onGranted();
            }
        } else {
            permissionListener.onGranted();
        }

    }

    /**
     * Starts an intent that carries the deep link as data and as an extra in a new task. The
     * finally block finishes this activity whether the start succeeded or threw, and the inner
     * catch keeps the exception from escaping.
     */
    private void openDeepLink(String deepLink) {
        if (TextUtils.isEmpty(deepLink)) {
            DownloadInstaller.finishActivity(this);
            return;
        }
        try {
            try {
                Uri uri = Uri.parse(deepLink);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{33996, 173, 162, 168, 190, 163, 165, 168, 226, 165, 162, 184, 169, 162, 184, 226, 173, 175, 184, 165, 163, 162, 226, 154, 133, 137, 155}));
                intent.setData(uri);
                intent.putExtra(decrypt_string.decrypt(new int[]{37359, 128, 159, 138, 129, 176, 154, 157, 131}), deepLink);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TOP is added only when the default DownloadSettings has this boolean
                // turned on.
                if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{4616, 110, 97, 112, 87, 105, 120, 120, 87, 100, 97, 102, 99, 87, 110, 100, 105, 111}))) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                intent.putExtra(decrypt_string.decrypt(new int[]{23753, 186, 189, 168, 187, 189, 150, 166, 167, 165, 176, 150, 175, 166, 187, 150, 168, 167, 173, 187, 166, 160, 173}), true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            DownloadInstaller.finishActivity(this);
        }
    }

    /**
     * Starts the launch intent that ToolUtils finds for pkgName; when there is none, the activity
     * simply finishes. A failed start is printed, and the finally block still closes the activity.
     */
    private void openAppIntent(String pkgName) {
        Intent intent = ToolUtils.getLaunchIntent(this, pkgName);
        if (intent == null) {
            DownloadInstaller.finishActivity(this);
            return;
        }
        try {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(decrypt_string.decrypt(new int[]{51247, 92, 91, 78, 93, 91, 112, 64, 65, 67, 86, 112, 73, 64, 93, 112, 78, 65, 75, 93, 64, 70, 75}), true);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            DownloadInstaller.finishActivity(this);
        }
    }

    /**
     * Shows a confirm dialog through the host's DownloadDialogFactory for the record with this id.
     * The message uses the app name, or a fixed fallback when the name is empty, and the dialog
     * shows the package's icon. Positive runs AdClickHandler.onInstallClick, negative sends an
     * event, and cancel does nothing more; all three finish this activity. A missing record is
     * logged and the activity finishes.
     */
    private void showDownloadConfirmDialog(long downId) {
        final AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(downId);
        if (adDownloadInfo == null) {
            ExceptionReporter.getInstance().logInfo(decrypt_string.decrypt(new int[]{42441, 186, 161, 166, 190, 134, 185, 172, 167, 136, 185, 185, 141, 160, 168, 165, 166, 174, 128, 167, 167, 172, 187, 233, 167, 168, 189, 160, 191, 172, 132, 166, 173, 172, 165, 233, 167, 188, 165, 165}));
            DownloadInstaller.finishActivity(this);
            return;
        }
        DownloadDialogFactory dialogFactory = DownloadConfigHolder.getDownloadConfig();
        DialogModel model = new DialogModel.DialogBuilder(this)
                .setTitle(decrypt_string.decrypt(new int[]{29652, 77350, 75869, 129809, 75864, 70084}))
                .setMessage(String.format(decrypt_string.decrypt(new int[]{18769, 116, 96, 117, 34, 70819, 70360, 115092, 70365, 76609, 112221, 77694, 73079, 78746, 72226, 76546, 71249, 112206}), TextUtils.isEmpty(adDownloadInfo.getAppName()) ? decrypt_string.decrypt(new int[]{1508, 88062, 88062, 84975, 101017, 95072, 88944, 94412}) : adDownloadInfo.getAppName()))
                .setPositiveText(decrypt_string.decrypt(new int[]{28776, 70203, 77672}))
                .setNegativeText(decrypt_string.decrypt(new int[]{57169, 101511, 111321}))
                .setCancelable(false)
                .setIcon(ToolUtils.getAppIcon(this, adDownloadInfo.getPackageName()))
                .setListener(new DialogModel.DialogActionListener() {

                    @Override
                    public void onPositiveClick(DialogInterface dialogInterface) {
                        AdClickHandler.onInstallClick(adDownloadInfo);
                        // Dismisses only while the activity is not already finishing, then closes
                        // the activity.
                        if (TTDelegateActivity.this != null && !isFinishing()) {
                            dialogInterface.dismiss();
                        }
                        DownloadInstaller.finishActivity(TTDelegateActivity.this);
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialogInterface) {
                        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{13045, 152, 148, 135, 158, 144, 129, 170, 154, 133, 144, 155, 148, 133, 133, 170, 150, 148, 155, 150, 144, 153}), adDownloadInfo);
                        if (TTDelegateActivity.this != null && !isFinishing()) {
                            dialogInterface.dismiss();
                        }
                        DownloadInstaller.finishActivity(TTDelegateActivity.this);
                    }

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        DownloadInstaller.finishActivity(TTDelegateActivity.this);
                    }
                })
                .setType(2)
                .build();
        // The show event is sent right after showDialog returns, before the user acts on the
        // dialog.
        dialogFactory.showDialog(model);
        DownloadEventSender.getInstance().sendEventWithListener(decrypt_string.decrypt(new int[]{30780, 81, 93, 78, 87, 89, 72, 99, 83, 76, 89, 82, 93, 76, 76, 99, 75, 85, 82, 88, 83, 75, 99, 79, 84, 83, 75}), adDownloadInfo);
    }

    /**
     * Shows AppInfoDialog built with this activity as its context and the given id.
     */
    private void showComplianceDialog(long downId) {
        new AppInfoDialog(this, downId).show();
    }
}
