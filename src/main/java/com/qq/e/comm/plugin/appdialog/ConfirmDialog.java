/*
 * Shows a bottom sheet in portrait or a right-side panel in landscape for an app download action,
 * and passes the user's answer to a ConfirmCallback. The constructor picks an action type from the
 * download status, the cached config level and the network type, and records a matching dialog
 * style. It then builds the content: a web page for type 1, a download banner otherwise.
 * Close-image and button clicks reach onClick, which calls onCancel or onConfirm and dismisses;
 * back presses and outside touches go through cancel(). The dismiss listener releases the content
 * view, reports whether the user acted and clears the shared show time.
 */
package com.qq.e.comm.plugin.appdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.apkmanager.ApkManagerClient;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfigFlags;
import com.qq.e.comm.plugin.apkmanager.install.TaskInfo;
import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.device.NetworkType;
import com.qq.e.comm.plugin.intent.dialog.ConfirmCallback;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "c";
    /**
     * Separate from AdDialog's timestamp: the time of this class's last show(), reset to 0 on
     * dismiss. show() ignores calls made within 1000 ms of it.
     */
    private volatile static long lastShowTime = 0L;

    private final Context context;
    private final ConfirmCallback listener;
    private final AdData adData;
    /**
     * Minimum count from the ad's config flags, passed to DownloadBannerView.
     */
    private final int adPosition;
    private final boolean isStyleThree;
    private final int dialogType;
    private DialogContentView contentView;
    /**
     * Set once the user confirms, cancels or closes; passed to onDismissResult.
     */
    private boolean handled = false;
    /**
     * Captured once at construction, so layout, corner shape and window placement follow it even
     * if the device rotates later.
     */
    private final int orientation;
    private final int actionType;

    public ConfirmDialog(Context context, AdData adData, ConfirmCallback listener, int dialogType) {
        super(
                context,
                BitmapResUtil.getResourceId(
                        context,
                        com.common.decrypt_string.decrypt(new int[]{44894, 26, 55, 63, 50, 49, 57, 24, 43, 50, 50, 13, 61, 44, 59, 59, 48})
                )
        );
        this.context = context;
        this.adData = adData;
        this.listener = listener;
        this.dialogType = dialogType;
        orientation = context.getResources().getConfiguration().orientation;
        // Action type is 2 while downloading. Otherwise it is the cached level, except that level
        // 3 drops to 2 when the download is paused or the network is not Wi-Fi. Example: level 3
        // on a mobile network gives 2.
        if (ApkStatus.isDownloading(dialogType)) {
            actionType = 2;
        } else {
            int actionType = ApkConfigFlags.getCachedLevel(adData);
            if (actionType == 3 && (
                    ApkStatus.isPaused(dialogType)
                            || PluginManager.getInstance().getStore().getNetworkType() != NetworkType.WIFI)) {
                actionType = 2;
            }
            this.actionType = actionType;
        }
        adPosition = ApkConfigFlags.getMinCount(adData);
        // Computed from the final action type, so a level 3 that was lowered does not get style
        // three.
        isStyleThree = actionType == 3;
        TaskInfo record = TaskInfoCache.get(adData.getAdBundle().getPosId());
        // Types 1, 2 and 3 record dialog styles 6, 7 and 8; any other level leaves the cached
        // style unchanged.
        if (actionType == 1) {
            record.dialogStyle = 6;
        } else if (actionType == 2) {
            record.dialogStyle = 7;
        } else if (actionType == 3) {
            record.dialogStyle = 8;
        }
        // Must run before initView(), because a window feature cannot be requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // In landscape above API 19 the dialog uses sticky immersive mode and hides the status
        // bar.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = this.getWindow();
            if (null != window) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }
        // An outside touch cancels the dialog, which reaches cancel() below and counts as handled.
        setCanceledOnTouchOutside(true);
        initView();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.d(TAG, com.common.decrypt_string.decrypt(new int[]{39, 99, 78, 70, 75, 72, 64, 7, 72, 73, 99, 78, 84, 74, 78, 84, 84}));
                // Releases the content view before the callback hears the result.
                contentView.release();
                if (listener != null) {
                    listener.onDismissResult(handled);
                }
                ConfirmDialog.lastShowTime = 0L;
            }
        });
    }


    /**
     * Builds the content for the action type and gives it a white background rounded only on the
     * edges facing the screen's interior. It also sets the button text from the download status
     * and routes clicks to this dialog.
     */
    private void initView() {
        this.contentView = actionType == 1 ?
                new WebPageView(context, this, adData.getPageUrl())
                : new DownloadBannerView(context, this, adData, isStyleThree,
                adPosition,
                dialogType);
        GradientDrawable ground = new GradientDrawable();
        ground.setStroke(0, 0);

        final int radius = 12; // 12 dp
        float radiusPx = DensityUtil.dp2px(context, radius);
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left. Portrait
        // rounds the top corners of the bottom sheet, landscape rounds the left corners of the
        // right panel, and any other orientation stays square.
        float[] r = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            r = new float[]{radiusPx, radiusPx, radiusPx, radiusPx, 0, 0, 0, 0};
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            r = new float[]{radiusPx, radiusPx, 0, 0, 0, 0, radiusPx, radiusPx};
        }

        ground.setCornerRadii(r);
        ground.setColor(Color.WHITE);
        contentView.setBackgroundDrawable(ground);
        if (ApkStatus.isPaused(dialogType)) {
            contentView.setButtonText(com.common.decrypt_string.decrypt(new int[]{2819, 94664, 88176, 86154, 99270}));
        } else if (ApkStatus.isDownloading(dialogType)) {
            // Value from queryStatus for this placement, inserted into the button label while a
            // download is active.
            int progress = ApkManagerClient.getInstance().queryStatus(adData.getAdBundle().getPosId());
            contentView.setButtonText(String.format(com.common.decrypt_string.decrypt(new int[]{24177, 69754, 119052, 69724, 89, 84, 21, 84, 84, 88}), progress));
        } else {
            contentView.setButtonText(com.common.decrypt_string.decrypt(new int[]{24052, 75583, 69255, 70655, 119433}));
        }

        // Attaches this dialog as the click listener of both the close image and the button; the
        // content view must have created both before this call.
        contentView.setButtonListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        setContentView(contentView, params);
    }

    /**
     * Unlike the AdDialog version, this runs on the caller's thread. It dismisses only when no
     * Activity is found for the context or that Activity is still alive, and it logs errors
     * instead of throwing them.
     */
    private void dismissIfActivityDestroyed() {
        try {
            Activity activity = ActivityUtil.getActivityFromContext(context);
            if (activity == null || ActivityUtil.isActivityAlive(activity)) {
                ConfirmDialog.this.dismiss();
            }
        } catch (Throwable t) {
            Logger.e(TAG, com.common.decrypt_string.decrypt(new int[]{60532, 0, 6, 13, 48, 29, 7, 25, 29, 7, 7, 84, 49, 12, 23, 17, 4, 0, 29, 27, 26}), t);
        }
    }

    @Override
    public void cancel() {
        Logger.d(TAG, com.common.decrypt_string.decrypt(new int[]{20156, 248, 213, 221, 208, 211, 219, 156, 223, 221, 210, 223, 217, 208}));
        super.cancel();
        handled = true;
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The close image calls onCancel and then dismisses. The action button calls onConfirm,
        // and the dialog stays open when that returns false. Any other view is passed to the
        // content view and never dismisses. With a null listener, image and button clicks do
        // nothing.
        if (v == contentView.getImageView()) {
            Logger.d(TAG, com.common.decrypt_string.decrypt(new int[]{40903, 119123, 71238, 123623, 114942, 124240, 231, 132, 171, 168, 180, 162}));
            if (listener == null) {
                return;
            }
            listener.onCancel();
            handled = true;
        } else if (v == contentView.getButton()) {
            Logger.d(TAG, com.common.decrypt_string.decrypt(new int[]{21628, 72424, 122365, 76124, 68421, 77547, 92, 63, 19, 18, 26, 21, 14, 17}));
            if (listener == null) {
                return;
            }
            boolean allow = listener.onConfirm();
            handled = true;
            if (!allow) {
                return;
            }
        } else {
            contentView.handleClick(v);
            return;
        }
        dismissIfActivityDestroyed();
    }

    @Override
    protected void onStart() {
        // The screen width in pixels sets the web-page height below.
        int width = DensityUtil.getScreenWidth(this.context);

        Window window = this.getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            if (actionType == 1) {
                // In portrait the web page's height is 60% of the screen width; for example, a
                // 1080 px wide screen gives 648 px.
                wl.height = (int) (width * 0.6);
            } else {
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            wl.gravity = Gravity.BOTTOM;
            wl.windowAnimations = BitmapResUtil.getResourceId(
                    context,
                    com.common.decrypt_string.decrypt(new int[]{59966, 122, 87, 95, 82, 81, 89, 127, 80, 87, 83, 95, 74, 87, 81, 80, 107, 78})
            );
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The landscape panel is a fixed 375 dp wide, fills the full height and sits on the
            // right edge.
            wl.width = DensityUtil.dp2px(this.context, 375);
            wl.height = WindowManager.LayoutParams.MATCH_PARENT;
            wl.gravity = Gravity.RIGHT;
            wl.windowAnimations = BitmapResUtil.getResourceId(
                    context,
                    com.common.decrypt_string.decrypt(new int[]{37856, 164, 137, 129, 140, 143, 135, 161, 142, 137, 141, 129, 148, 137, 143, 142, 178, 137, 135, 136, 148})
            );
        }
        // Dims whatever lies behind the dialog by half.
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    // Clears the window animation once the dialog is shown, so the style chosen
                    // above is used for the entrance only; any failure is ignored.
                    ConfirmDialog.this.getWindow().setWindowAnimations(0);
                } catch (Throwable t) {
                }
            }
        });
        // Lets the content view prepare itself each time the dialog starts.
        contentView.onPrepare();
    }

    @Override
    public void show() {
        // Ignores the call within 1000 ms of another ConfirmDialog show that has not been
        // dismissed. No content check is needed because the constructor always builds a view.
        if (lastShowTime != 0 && (System.currentTimeMillis() - lastShowTime < 1000)) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        super.show();
        if (listener != null) {
            // Unlike AdDialog, no show event is reported here.
            listener.onShowResult(true);
        }
    }
}
