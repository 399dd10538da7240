/*
 * Shows download confirmation UI for an ad and forwards the user's choice to a ConfirmCallback.
 * The context and downloader are held weakly, so methods that need the context do nothing, or
 * report a failed show, once it is gone. confirmDownload either hands the choice to an
 * app-supplied DownloadConfirmListener or shows the SDK's own dialog through AdViewHelper. Both
 * paths report show and hide to the StateListener built by initStateListener. showConfirmDialog
 * emits the same kind of events directly from dialogCallback. initStateListener must run before
 * these calls for any state events to fire.
 */
package com.qq.e.comm.plugin.intent.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.plugin.appdialog.AdViewHelper;
import com.qq.e.comm.plugin.callback.biz.DialogStateCallback;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;
import com.qq.e.comm.plugin.handler.IntentLauncher;
import com.qq.e.comm.plugin.instance.InstanceCache;
import com.qq.e.comm.plugin.loading.ConfirmDialog;
import com.qq.e.comm.plugin.loading.LoadingDialog;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.e.comm.util.GDTLogger;

import java.lang.ref.WeakReference;

public class ConfirmDialogHandler implements ConfirmHandler {
    /**
     * Relays dialog visibility to dialogCallback; it stays null until initStateListener finds a
     * callback, and every use is null-checked.
     */
    private interface StateListener {
        void onShow();

        void onHide();
    }

    protected DialogStateCallback dialogCallback;
    protected ConfirmDialog confirmDialog;
    /**
     * Weak so the handler does not keep an Activity alive; get() may return null on any call.
     */
    protected WeakReference<Context> contextRef;
    protected WeakReference<ApkDownloadListener> downloaderRef;
    private StateListener stateListener;

    public ConfirmDialogHandler(Context context) {
        this(context, null);
    }

    public ConfirmDialogHandler(final Context context, final ApkDownloadListener downloader) {
        this.contextRef = new WeakReference<Context>(context);
        this.downloaderRef = new WeakReference<ApkDownloadListener>(downloader);
    }

    @Override
    public void release() {

    }

    @Override
    public ApkDownloadListener getDownloader() {
        // Null when no downloader was passed or when it has been collected.
        return downloaderRef.get();
    }

    @Override
    public void showTip(AdDetail adDetail) {
        if (adDetail == null) {
            return;
        }
        String traceId = adDetail.getTraceId();
        // The ad detail's height value is what gets tested as the download state code by
        // ApkStatus.
        int confirmType = adDetail.getHeight();
        // This method only logs. A downloaded state stops here, a paused state and a state of 0
        // log warnings with the trace id, and any other state logs nothing.
        if (ApkStatus.isDownloaded(confirmType)) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{40011,128808,117603,118497,118480,119360,70454,90951,71612,72795,115592,124674,115662}));
            return;
        }
        if (ApkStatus.isPaused(confirmType)) {
            GDTLogger.w(new StringBuilder().append(decrypt_string.decrypt(new int[]{31830,74582,75165,75743,128147})).append(traceId).toString());
        } else if (confirmType == 0) {
            GDTLogger.w(new StringBuilder().append(decrypt_string.decrypt(new int[]{5541,84645,85102,89006,105176})).append(traceId).toString());
        }

    }

    /**
     * A callback already in dialogCallback is kept; otherwise one is looked up by the ad's client
     * session id. If none is found, stateListener is left unassigned and no events fire.
     */
    public void initStateListener(AdData adData) {
        if (adData == null) {
            return;
        }
        if (this.dialogCallback == null) {
            this.dialogCallback =
                    InstanceCache.getInstance(adData.getClientSessionId(), DialogStateCallback.class);
        }
        if(dialogCallback != null){
            this.stateListener = new StateListener() {
                @Override
                public void onShow() {
                    // Events from the confirmDownload paths carry 3, while showConfirmDialog emits
                    // 4 for its own dialog.
                    dialogCallback.onShow().emit(3);
                }

                @Override
                public void onHide() {
                    dialogCallback.onDismiss().emit(3);
                }
            };
        }
    }

    @Override
    public void confirmDownload(final AdData data, final DownloadConfirmListener listener,
            final ConfirmCallback callback,
            int confirmType) {
        // Without an Activity no dialog can be shown, so the caller gets onShowResult(false) and
        // nothing else.
        Activity activity = ActivityUtil.getActivityFromContext(contextRef.get());
        if (activity == null) {
            if (callback != null) {
                callback.onShowResult(false);
            }
            return;
        }
        if (listener != null) {
            // The listener receives model 1 by default, or 257 when ApkStatus reports the state as
            // paused.
            int confirmModel = 1;
            if(ApkStatus.isPaused(confirmType)){
                confirmModel = 257;
            }
            // Success is reported before the listener is called, because the app's listener
            // returns no show result of its own.
            if (callback != null) {
                callback.onShowResult(true);
            }
            listener.onDownloadConfirm(activity, confirmModel, data.getPageUrl(),
                    new DownloadConfirmCallBack() {
                        @Override
                        public void onConfirm() {
                            if (callback != null) {
                                callback.onConfirm();
                            }
                            // Confirm and cancel both end the dialog, so both emit hide.
                            if (stateListener != null) {
                                stateListener.onHide();
                            }

                        }

                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onCancel();
                            }
                            if (stateListener != null) {
                                stateListener.onHide();
                            }
                        }
                    });
            // Show is emitted after onDownloadConfirm returns, so a listener that answers
            // synchronously produces hide before show.
            if (stateListener != null) {
                stateListener.onShow();
            }
        } else {
            // Each wrapper method calls the caller's callback first and then updates the state
            // listener; show is emitted only when the show succeeded.
            AdViewHelper.showDialog(activity, data, new ConfirmCallback() {
                @Override
                public void onShowResult(boolean result) {
                    if (callback != null) {
                        callback.onShowResult(result);
                    }
                    if (stateListener != null) {
                        if (result) {
                            stateListener.onShow();
                        }
                    }
                }
                @Override
                public void onDismissResult(boolean result) {
                    if (callback != null) {
                        callback.onDismissResult(result);
                    }
                    if (stateListener != null) {
                        stateListener.onHide();
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }

                @Override
                public boolean onConfirm() {
                    if (callback != null) {
                        return callback.onConfirm();
                    }
                    // With no callback, the confirmation goes ahead by default.
                    return true;
                }
            }, confirmType);
        }
    }

    @Override
    public void showWebPage(String url) {
        Context context = contextRef.get();
        // A LoadingDialog is only created for an Activity context; for any other context,
        // including a collected one, the URL is not shown.
        if (context instanceof Activity) {
            new LoadingDialog(context).showUrl(url);
        }
    }

    @Override
    public void showConfirmDialog(String details, final ConfirmCallback callback) {
        Activity activity = ActivityUtil.getActivityFromContext(contextRef.get());
        if (activity != null) {
            // The dialog is kept in confirmDialog. callback must be non-null, because each wrapper
            // method calls it without a check.
            this.confirmDialog = new ConfirmDialog(activity, details, new ConfirmCallback() {
                @Override
                public void onShowResult(boolean result) {
                    // Show is emitted whatever the result, unlike the AdViewHelper path;
                    // dialogCallback is only set if initStateListener found one.
                    if(dialogCallback != null){
                        dialogCallback.onShow().emit(4);
                    }
                    callback.onShowResult(result);
                }

                @Override
                public void onDismissResult(boolean result) {
                    if(dialogCallback != null){
                        dialogCallback.onDismiss().emit(4);
                    }
                    callback.onDismissResult(result);
                }

                @Override
                public void onCancel() {
                    callback.onCancel();
                }

                @Override
                public boolean onConfirm() {
                    return callback.onConfirm();
                }
            });
            this.confirmDialog.showDialog();
        }
    }

    /** Told when the confirmed task starts; this handler itself does nothing then. */
    public void onStart() {
    }

    @Override
    public void showErrorTip(boolean result) {
        // Only a false result is logged; true does nothing.
        if (!result) {
            GDTLogger.w(decrypt_string.decrypt(new int[]{37751,73348,72731,117318,73298,93307,114840,70538,128093,116990,72626,118243,124511,107381}));
        }
    }

    @Override
    public boolean checkUrl(String url, AdData data) {
        // Without ad data nothing is launched; otherwise the result of launchAppTracked is
        // returned.
        if (data == null) {
            return false;
        }
        return IntentLauncher.launchAppTracked(url, data);
    }

    @Override
    public void showFailTip() {
        GDTLogger.w(decrypt_string.decrypt(new int[]{21303,78877,74962,68661,68879,109627,76090,67385,115450,121058}));
    }

    @Override
    public void openDeepLink(String url) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        // The URL is appended to a decoded prefix to form the intent's data.
        Uri uri = Uri.parse(decrypt_string.decrypt(new int[]{42779,111,126,119,33}) + url);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{7682,99,108,102,112,109,107,102,44,107,108,118,103,108,118,44,99,97,118,107,109,108,44,70,75,67,78}), uri);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void recordUrl(String url, AdData data) {
        IntentLauncher.launchAppSilently(url, data);
    }
}
