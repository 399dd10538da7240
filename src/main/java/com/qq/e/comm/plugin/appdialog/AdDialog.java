/*
 * Shows a full-window ad confirmation dialog whose content comes from a dynamic template, and
 * passes the user's choice to a ConfirmCallback. The constructor fetches the template and its
 * report context. show() will not open the dialog without content, or within a second of another
 * AdDialog being shown. onCreate() sets up the window and installs a click dispatcher. Confirm,
 * close and configuration changes notify the callback, report an event, then dismiss on the UI
 * thread. The dismiss listener reports whether the user chose, clears the shared show time and
 * destroys the template controller.
 */
package com.qq.e.comm.plugin.appdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.dl.DynamicActionDispatcher;
import com.qq.e.comm.plugin.dynamic.DynamicViewController;
import com.qq.e.comm.plugin.dynamic.ExposureManager;
import com.qq.e.comm.plugin.dynamic.ProductSetLoader;
import com.qq.e.comm.plugin.intent.dialog.ConfirmCallback;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.layout.AnimatableView;
import com.qq.e.dl.layout.swipe.SwipeEvent;

public class AdDialog extends Dialog implements ComponentCallbacks {
    private static final String TAG = "com.qq.e.comm.plugin.f0.b";

    /**
     * Shared by every AdDialog instance: the time of the last successful show(), or 0 after any
     * dismiss, used to drop repeated shows. Example: a show at time t followed by another call at
     * t+400 ms returns silently.
     */
    private volatile static long lastShowTime = 0L;
    private final Context context;
    private final ConfirmCallback listener;
    private final AdData adItem;
    private final boolean fullScreen;
    private final DynamicViewController dialogHandler;
    private final String posId;
    private View contentView;
    /**
     * Set only by the template's click or close action; a dismiss caused by a configuration change
     * or anything else reports false.
     */
    private boolean userDecided = false;
    private ReportContext adInfo;

    public AdDialog(Context context, AdData adItem, ConfirmCallback listener) {
        super(context);
        this.context = context;
        this.adItem = adItem;
        this.posId = adItem.getAdBundle().getPosId();
        this.listener = listener;

        // Records dialog style 9 in the task info cached for this placement before anything is
        // shown.
        TaskInfoCache.get(posId).dialogStyle = 9;
        this.fullScreen = PluginManager
                .getInstance()
                .getStore()
                .isFullScreenMode();
        // Template variant 2 in full-screen mode, 1 otherwise. A null result leaves contentView
        // and adInfo null, which makes show() report failure instead of opening.
        dialogHandler = ExposureManager.getInstance().fetchTemplate(context, adItem,
                fullScreen ? 2 : 1);
        if (dialogHandler != null) {
            contentView = dialogHandler.getRootView();
            adInfo = ReportContext.create(adItem, dialogHandler.getAdInfo());
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissResult(userDecided);
                }
                // Clearing the timestamp lets the next dialog show as soon as this one closes,
                // without waiting out the one-second window.
                AdDialog.lastShowTime = 0L;
                if (dialogHandler != null) {
                    dialogHandler.destroy();
                }
            }
        });
    }

    /**
     * Posts the dismiss to the UI thread through ThreadUtil. It dismisses only when no Activity is
     * found for the context or that Activity is still alive, and it logs any error instead of
     * propagating it.
     */
    private void dismissIfActivityDestroyed() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityUtil.getActivityFromContext(AdDialog.this.context);
                    if (activity == null || ActivityUtil.isActivityAlive(activity)) {
                        AdDialog.this.dismiss();
                    }
                } catch (Throwable t) {
                    Logger.e(TAG, com.common.decrypt_string.decrypt(new int[]{60730, 78, 72, 67, 126, 83, 73, 87, 83, 73, 73, 26, 127, 66, 89, 95, 74, 78, 83, 85, 84}), t);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        Window window = getWindow();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;

        window.getAttributes().gravity = Gravity.CENTER;

        // Keeps full screen if the window already carries FLAG_FULLSCREEN or the store asks for
        // full-screen mode; otherwise the flag is cleared.
        boolean isFullScreen = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isFullScreen || fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        View view = window.getDecorView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);
            int uiVisibility = view.getSystemUiVisibility();
            // Above API 19 only: the navigation bar is always hidden with sticky immersive mode,
            // while the status bar is hidden only in full-screen mode.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (fullScreen) {
                    uiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                uiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                uiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            view.setSystemUiVisibility(uiVisibility);
        }
        this.setCanceledOnTouchOutside(false);
        // Registers for configuration callbacks so that a configuration change cancels the dialog;
        // onDetachedFromWindow unregisters them.
        this.getContext().registerComponentCallbacks(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // contentView is non-null here because show() returns before super.show() when it is null,
        // and only super.show() creates the dialog; the same holds for dialogHandler below.
        setContentView(contentView, params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Template clicks and closes arrive in this dispatcher, which decides the callback, the
        // reported event and whether to dismiss.
        dialogHandler.setController(new DynamicActionDispatcher(dialogHandler, adItem) {
            @Override
            public void registerDefaultHandler() {
                // Adds a set filter built from the secondary product set of the resolved ad data.
                DynamicActionDispatcher.SetActionFilter setFilter = new DynamicActionDispatcher.SetActionFilter(
                        ProductSetLoader.loadSecondarySet(resolveAdData(null)));
                handlers.add(setFilter);
            }

            @Override
            public void onClick(AnimatableView view, SwipeEvent action) {
                super.onClick(view, action);
                // Recorded before the callback so that the dismiss listener reports a user
                // decision.
                userDecided = true;
                if (listener != null) {
                    // The callback's return value decides whether the dialog closes; with a null
                    // listener a click neither reports nor dismisses.
                    boolean shouldDismiss = listener.onConfirm();
                    ApkReporter.reportByPackage(posId, 1100958, adInfo);
                    if (shouldDismiss) {
                        dismissIfActivityDestroyed();
                    }
                }
            }

            @Override
            public void onClose(AnimatableView view, SwipeEvent action) {
                super.onClose(view, action);
                userDecided = true;
                if (listener != null) {
                    listener.onCancel();
                    ApkReporter.reportByPackage(posId, 1100959, adInfo);
                }
                // Unlike a click, a close always dismisses, even when there is no listener.
                dismissIfActivityDestroyed();
            }
        });
    }


    @Override
    public void onLowMemory() {
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (listener != null) {
            listener.onCancel();
            ApkReporter.reportByPackage(posId, 1100959, adInfo);
        }
        dismissIfActivityDestroyed();
    }

    @Override
    public void show() {
        // Without template content the dialog never opens, and the callback receives false.
        if (contentView == null) {
            if (listener != null) {
                listener.onShowResult(false);
            }
            return;
        }
        // Ignores the call when another AdDialog was shown less than 1000 ms ago and has not been
        // dismissed since.
        if (lastShowTime != 0 && (System.currentTimeMillis() - lastShowTime < 1000)) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        super.show();

        if (listener != null) {
            listener.onShowResult(true);
            // The show event is reported only when a listener exists.
            ApkReporter.reportByPackage(posId, 1100957, adInfo);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the registration made in onCreate.
        this.getContext().unregisterComponentCallbacks(this);
    }
}
